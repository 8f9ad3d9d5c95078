/*
 * Shows a loading animation while the configuration entry is fetched in the background after a
 * restart. onCreateView takes the ConfigurationController from the host activity and inflates the
 * view. onViewCreated then stores the waiting step, sets login status to 0 and starts a
 * ConfigEntryLoader. Its result reaches LoadingConfigCallback, which loads the animation through
 * ImageLoader and reports to LoadingGifListener. Back presses open a yes/no exit dialog that
 * LoadingExitDialogListener handles.
 */
package com.syviria.mobikid.configs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.R;
import com.syviria.mobikid.analytics.AnalyticsTracker;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.utils.GifImageView;
import com.syviria.mobikid.utils.GifStateCallback;

public final class LoadingFragment extends Fragment implements ActionCallback
{
	protected FrameLayout loadingContainer;
	protected GifImageView loadingGif;

	GifStateCallback gifListener;
	ConfigurationController configuration;

	private DialogCallback exitDialogListener;
	private ResultCallback<String> configCallback;
	private View rootView;

	/**
	 * Each listener is built once per instance and keeps a back-reference to this fragment. When
	 * its callbacks fire, it reads the package-private fields loadingGif, loadingContainer,
	 * gifListener and configuration.
	 */
	public LoadingFragment()
	{
		this.exitDialogListener = new LoadingExitDialogListener(LoadingFragment.this);
		this.gifListener = new LoadingGifListener(LoadingFragment.this);
		this.configCallback = new LoadingConfigCallback(LoadingFragment.this);
	}

	@Override
	public final boolean onActionResult(ActionResult action)
	{
		return true;
	}

	/**
	 * Returns true so the back press is consumed here; what happens next depends only on how the
	 * exit dialog is dismissed.
	 */
	@Override
	public final boolean onBackPressed()
	{
		DialogLauncher.showCustomViewDialog(getActivity(), R.string.alert_loading_exit_msg, R.string.alert_loading_exit_title,
		                                    true, this.exitDialogListener, R.string.btn_no, R.string.btn_yes);

		return true;
	}

	private static boolean exiting = false;

	/*
	 * Lifecycle
	 */

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The host activity must implement ConfigurationHost or this cast throws; onViewCreated
		// builds the loader from configuration, so it depends on this assignment having run first.
		this.configuration = ((ConfigurationHost) getActivity()).getConfig();

		this.rootView = inflater.inflate(R.layout.configuration_loading, container, false);

		// loading resources
		this.loadingGif = (GifImageView) this.rootView.findViewById(R.id.ball_gif);
		this.loadingContainer = (FrameLayout) this.rootView.findViewById(R.id.fl_gif);
		this.loadingContainer.setVisibility(View.VISIBLE);

		ToolbarController toolbarController = new ToolbarController(this.rootView, -1);
		toolbarController.setTitle(R.string.configuration_title);

		return this.rootView;
	}

	@Override
	public final void onDestroyView()
	{
		if (this.rootView != null)
		{
			com.syviria.mobikid.utils.AppHelpers.a(null, false, this.rootView);
		}

		// Stops playback before dropping the reference; a loader result that arrives after this
		// finds loadingGif null.
		if (this.loadingGif != null)
		{
			this.loadingGif.stop();
			this.loadingGif = null;
		}

		this.rootView = null;
		super.onDestroyView();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// show alert message
		if (getActivity() != null)
		{
			Toast.makeText(getActivity(), R.string.dialog_reset_message, Toast.LENGTH_LONG).show();
		}

		// Both values are written before the loader starts, so the stored step and login status
		// already reflect a restart in progress while the background work runs.
		ConfigurationController.saveConfigStep(getContext(), ConfigurationController.STEP_WAITING);
		AccountStorage.saveLoginStatus(getActivity(), 0);

		// starting configuration
		ConfigEntryLoader entryLoader = new ConfigEntryLoader(getActivity(), this.configuration.getQueue(),
		                                                      this.configuration.getNetwork(), this.configCallback);

		entryLoader.setHubListener(SetupStep.RESTART);

		// With the loader's own dialog turned off, the container made visible in onCreateView is
		// the only progress shown until LoadingGifListener hides it.
		entryLoader.setShowDialog(false);
		entryLoader.executeOnExecutor(BackgroundTask.threadPoolExecutor);

		// getContext is read again before each analytics call because the fragment can detach
		// meanwhile; each call is skipped on null.
		Context context = getContext();
		if (context != null)
		{
			AnalyticsTracker.sendEvent(context, R.string.ga_b_configuration, R.string.ga_a_configuration, 0);
		}

		context = getContext();
		if (context != null)
		{
			AnalyticsTracker.sendScreenHit(context, R.string.ga_l_configuration);
		}
	}
}
