/*
 * Hosts the setup hub, which takes the user one at a time through the setup steps whose checks
 * still fail. onViewCreated shows a progress dialog and starts LoadStepsTask on a new thread.
 * DialogRefListener stores that dialog in progressDialog, and the task waits for it before
 * building the steps list; StepsReadyTask then fills the StepContainer on the UI thread. The
 * package-private fields are shared state that these helper classes read and write. Step changes
 * come back through StepPageListener and StepViewCallback, and onResume re-checks the current step
 * through NextStepTask.
 */
package com.syviria.mobikid.configs.hub.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.analytics.AnalyticsTracker;
import com.syviria.mobikid.configs.hub.steps.Step;
import com.syviria.mobikid.configs.hub.steps.StepCallback;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

import java.util.ArrayList;

public final class ConfigHubFragment extends Fragment implements ActionCallback {
    /**
     * Taken from the host activity in onCreateView and cleared in onDestroyView; LoadStepsTask and
     * the exit dialog do nothing once it is null.
     */
    ConfigurationController appConfig;
    ToolbarController loadingOverlay;
    /**
     * Set by DialogRefListener once the progress dialog is shown; LoadStepsTask polls until this
     * becomes non-null.
     */
    DialogBase progressDialog;
    StepContainer stepContainer;
    /**
     * Steps still to complete, in the order LoadStepsTask adds them; each index matches the
     * StepContainer's step view at the same index.
     */
    ArrayList<Step> steps;
    /**
     * Listeners are held in fields so onDestroyView can drop them along with the views.
     */
    private DialogCallback dialogListener = new CloseAppDialogListener(this);
    private ViewPager.OnPageChangeListener pageListener = new StepPageListener(this);
    private StepCallback stepCallback = new StepViewCallback(this);
    private DialogCallback dialogShowListener = new DialogRefListener(this);


    void logStepAnalytics(Step step) {
        if (step != null) {
            int titleRes = step.getTitleRes();
            AnalyticsTracker.sendScreenHit(getContext(), titleRes);
        }
    }

    /**
     * Maps the container's current index to its Step. Returns null before the views exist, after
     * onDestroyView, with an empty list, or while the container's index is still -1, which it
     * stays until setCurrentStep is first called.
     */
    final Step getCurrentStepModel() {
        if (this.steps != null && this.stepContainer != null) {
            int n = this.stepContainer.getCurrentStep();
            if (this.steps.size() > 0 && n != -1) {
                return this.steps.get(n);
            }
        }
        return null;
    }

    @Override
    public final boolean onActionResult(ActionResult actionResult) {
        return true;
    }

    /**
     * Always consumes the back press and asks for confirmation instead; the app is closed only
     * from CloseAppDialogListener.
     */
    @Override
    public final boolean onBackPressed() {
        DialogLauncher.showCustomViewDialog(this.getActivity(), R.string.hub_exit_message, R.string.hub_exit_title, true, dialogListener, R.string.hub_exit_positive, R.string.hub_exit_negative);
        return true;
    }


    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The host activity must implement ConfigurationHost, or this cast throws.
        this.appConfig = ((ConfigurationHost) this.getActivity()).getConfig();
        View view = layoutInflater.inflate(R.layout.fragment_config_hub, viewGroup, false);
        this.stepContainer = (StepContainer) view.findViewById(R.id.step_card);
        this.loadingOverlay = new ToolbarController(view, R.id.layout_toolbar_only);
        // The callback must be set before StepsReadyTask calls setStepsList, because each StepView
        // copies it only when it is built.
        this.stepContainer.setCallback(this.stepCallback);
        this.stepContainer.setStepChangedListener(this.pageListener);
        // A fresh list for each view, which LoadStepsTask fills in the background.
        this.steps = new ArrayList<>();
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.steps != null) {
            steps.clear();
            steps = null;
        }
        if (this.stepContainer != null) {
            stepContainer.setStepChangedListener(null);
            stepContainer.removeAllViews();
            stepContainer.clear();
            stepContainer = null;
        }
        // Dismisses the progress dialog if loading had not finished, so it does not outlive the
        // view.
        if (this.progressDialog != null) {
            if (!this.progressDialog.isDismissed()) {
                this.progressDialog.dismiss();
            }
            progressDialog = null;
        }

        this.loadingOverlay = null;
        this.appConfig = null;
        // After these fields are cleared, getCurrentStepModel returns null, so NextStepTask and
        // the page and step callbacks stop at their null checks.
        this.dialogListener = null;
        this.pageListener = null;
        this.stepCallback = null;
        this.dialogShowListener = null;
        AppHelpers.a("FragmentAppConfigHub", false, this.getView());
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.stepContainer != null) {
            // Each resume re-verifies the current step 50 ms later, so a step whose check now
            // passes is skipped past on return.
            new Handler().postDelayed(new NextStepTask(this), 50L);
        }
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The progress dialog is requested first; LoadStepsTask blocks until DialogRefListener
        // reports it shown, so StepsReadyTask can later dismiss it.
        DialogLauncher.showProgress(this.getActivity(), R.string.hub_loading_steps, 0, false, this.dialogShowListener);
        LoadStepsTask loadStepsTask = new LoadStepsTask(this);
        // Step checks run on a plain background thread, and their results reach the UI through
        // runOnUiThread.
        new Thread(loadStepsTask).start();
    }
}
