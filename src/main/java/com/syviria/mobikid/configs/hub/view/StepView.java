/*
 * Owns the on-screen card for one setup step: an action button, a content area filled from the
 * step's layout, an optional animation and a hint line. StepContainer creates it and calls
 * setStep, setCallback and initViews in that order. It calls loadRemoteData when the card becomes
 * visible and releaseViews when it is replaced. Button taps go to performStep, and the step
 * reports back through StepStateListener; a success calls the StepCallback, which lets the hub
 * advance. Remote animation data arrives through ValueCallbackListener and GifStateListener.
 */
package com.syviria.mobikid.configs.hub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.configs.ConfigEntryLoader;
import com.syviria.mobikid.configs.StepStateCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.configs.hub.steps.Step;
import com.syviria.mobikid.configs.hub.steps.StepCallback;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.controlls.RajdhaniButton;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.utils.GifImageView;
import com.syviria.mobikid.utils.GifStateCallback;
import com.syviria.mobikid.utils.strings.LocalizedStrings;
import com.syviria.mobikid.R;

public class StepView {
    /**
     * Taken from the context, which must be a ConfigurationHost; it supplies the remote loader's
     * queue and network and, in PasswordStepView, the session.
     */
    protected ConfigurationController appConfig;
    /**
     * Set by initViews only for steps with a non-zero layout whose getStep() is not
     * SetupStep.NONE; cleared by releaseViews.
     */
    protected GifImageView gifView;
    protected FrameLayout gifContainer;
    protected Context context;
    protected FrameLayout contentContainer;
    protected Step stepModel;
    private StepCallback callback;
    private StepStateCallback stepStateListener = new StepStateListener(this);
    private DebouncedClickListener buttonListener = new ButtonClickListener(this);
    /**
     * Package-private so ValueCallbackListener can hand it to ImageLoader.
     */
    GifStateCallback gifListener = new GifStateListener(this);
    private ResultCallback<String> valueListener = new ValueCallbackListener(this);
    private View rootView;
    private RajdhaniTextView titleText;
    private RajdhaniButton actionButton;


    public StepView(Context context, ViewGroup viewGroup) {
        this.context = context;
        this.appConfig = ((ConfigurationHost) context).getConfig();
        rootView = LayoutInflater.from(context).inflate(R.layout.view_setup_step, viewGroup, false);
        this.actionButton = (RajdhaniButton) rootView.findViewById(R.id.step_action_button);
        this.contentContainer = (FrameLayout) rootView.findViewById(R.id.step_content);
        this.titleText = (RajdhaniTextView) rootView.findViewById(R.id.step_hint_text);
    }

    public void initViews() {
        // Clears content left from an earlier call so repeated calls do not stack layouts.
        this.contentContainer.removeAllViews();
        String string = this.context.getString(this.stepModel.getButtonRes()).toUpperCase();
        this.actionButton.setText(string);
        this.actionButton.setOnClickListener(this.buttonListener);
        if (this.stepModel.getLayoutRes() != 0) {
            int n = this.stepModel.getLayoutRes();
            View view = LayoutInflater.from(this.context).inflate(n, null, false);
            // Animation views are looked up only for steps other than SetupStep.NONE;
            // loadRemoteData applies the same check and expects them to have been found here.
            if (this.stepModel.getStep() != SetupStep.NONE) {
                this.gifView = (GifImageView) view.findViewById(R.id.step_gif);
                this.gifContainer = (FrameLayout) view.findViewById(R.id.step_gif_container);
            }
            this.contentContainer.addView(view);
        }
    }

    public final void setStep(Step step) {
        this.stepModel = step;
        // Gives the step this view's StepStateListener through setConfig.
        this.stepModel.setConfig(this.stepStateListener);
    }

    public final void setCallback(StepCallback stepCallback) {
        this.callback = stepCallback;
    }

    /**
     * Runs the step's perform(). Then, for a required step with a non-zero getImageRes(), it shows
     * that localized string as a long toast.
     */
    protected void performStep() {
        this.stepModel.perform();
        if (this.stepModel.getImageRes() != 0 && this.stepModel.isRequired()) {
            String string = LocalizedStrings.getString(this.context, this.stepModel.getImageRes());
            Toast.makeText(this.context, string, Toast.LENGTH_LONG).show();
        }
    }

    public final void loadRemoteData() {
        // Skipped for SetupStep.NONE or a null context; otherwise initViews must already have
        // found gifContainer and gifView.
        if (this.stepModel.getStep() != SetupStep.NONE && this.context != null) {
            // The placeholder stays visible until GifStateListener swaps in the animation or hides
            // it.
            this.gifContainer.setVisibility(View.VISIBLE);
            this.gifView.setVisibility(View.GONE);
            ConfigEntryLoader configEntryLoader = new ConfigEntryLoader(this.context, this.appConfig.getQueue(), this.appConfig.getNetwork(), this.valueListener);
            configEntryLoader.setHubListener(this.stepModel.getStep());
            // The loader runs without a dialog on BackgroundTask's thread pool, and its result
            // arrives in valueListener.
            configEntryLoader.setShowDialog(false);
            configEntryLoader.executeOnExecutor(BackgroundTask.threadPoolExecutor, new Void[0]);
        }
    }

    /**
     * Besides hiding the hint, it runs the StepCallback, which re-verifies the step and may
     * advance the hub.
     */
    protected final void hideErrorHint() {
        if (this.titleText != null) {
            this.titleText.setVisibility(View.GONE);
        }
        if (this.callback != null) {
            this.callback.run();
        }
    }

    protected final void showErrorHint() {
        // The hint appears only when stepModel.isDone() returns true; otherwise the view is left
        // unchanged.
        if (this.titleText != null && this.stepModel.isDone()) {
            this.titleText.setText(R.string.step_not_done_hint);
            this.titleText.setVisibility(View.VISIBLE);
        }

    }

    public final View getRootView() {
        return this.rootView;
    }

    /**
     * Called by StepContainer when this view is swapped out; afterwards gifView, gifContainer,
     * contentContainer and titleText are all null.
     */
    public final void releaseViews() {
        if (this.gifView != null) {
            this.gifView.stop();
            this.gifView.setVisibility(View.GONE);
        }
        if (this.gifContainer != null) {
            this.gifContainer.destroyDrawingCache();
            this.gifContainer = null;
        }
        if (this.contentContainer != null) {
            this.contentContainer.destroyDrawingCache();
            this.contentContainer = null;
        }
        if (this.titleText != null) {
            this.titleText.destroyDrawingCache();
            this.titleText = null;
        }
        AppHelpers.a("StepView", false, this.rootView);
        if (gifView != null) {
            gifView.destroyDrawingCache();
            gifView = null;
        }

    }

    @Override
    public String toString() {
        return String.valueOf(stepModel.getStepId());
    }
}
