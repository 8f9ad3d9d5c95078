/*
 * Screen that lists the filtered apps in a grid and lets the user toggle each one before applying.
 * onCreateView inflates the layout and wires the grid, apply button and toolbar; onViewCreated
 * then shows a progress dialog and starts a loader thread that builds the adapter. The
 * package-private fields are the state shared with the listener and runnable classes in this
 * package, which drive the load, apply and exit flows. In this class the back key opens an exit
 * dialog instead of leaving.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.helpers.ActivityHelper;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.configs.shortcuts.ShortcutAdapter;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.AppPermission;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

import java.util.HashMap;
import java.util.List;

public class AppsListFragment extends Fragment implements ActionCallback {
	/**
	 * Mirrors the framework debug flag; the helper classes in this package read it.
	 */
	static final boolean debug = FrameworkConfig.DEBUG;
	protected GridView gridView;
	/**
	 * Created by LoadAppsRunnable only while null, so it survives view recreation; it is released
	 * only in onDestroy.
	 */
	protected ShortcutAdapter adapter;
	List<AppPermission> permissions;
	/**
	 * App id to entry map from AppFilters.filterApps; the adapter shows its values, so grid
	 * toggles change these same entries.
	 */
	HashMap<String, AppEntry> appsMap;
	protected FragmentMainManager mainManager;
	private ActivityHelper activityHelper;
	private Button button;
	/**
	 * The progress dialog once shown: set and cleared by DialogDismissListener, polled by
	 * LoadAppsRunnable and dismissed when the LOAD result arrives.
	 */
	protected DialogBase dialog;
	private View rootView;
	/**
	 * Each listener keeps a reference back to this fragment and is created once per instance.
	 */
	private DialogCallback dismissListener = new DialogDismissListener(this);
	private DialogCallback exitListener = new ExitDialogListener(this);
	private View.OnClickListener showDialogClickListener = new ShowDialogClickListener(this);
	ResultListener listener = new ResultDispatcher(this);
	protected DialogCallback confirmListener = new ConfirmDialogListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);

	@Override
	public final boolean onActionResult(ActionResult actionResult) {
		return true;
	}

	/**
	 * Called when the MAP result arrives; inside the configuration activity it casts mainManager
	 * to ConfigurationController and resumes the hub, elsewhere it does nothing.
	 */
	protected void resumeHubIfConfiguring() {
		if (ConfigurationController.isConfigurationActivity(getActivity())) {
			ConfigurationController configController = (ConfigurationController) mainManager;
			configController.resumeHub();
		}
	}

	@Override
	public boolean onBackPressed() {
		// The key is consumed here; the application is only closed by the exit dialog's positive
		// button.
		DialogLauncher.showCustomViewDialog(getActivity(), R.string.exit_dialog_title, R.string.exit_dialog_message, true, exitListener, R.string.exit_dialog_positive, R.string.exit_dialog_negative);
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainManager = FragmentMainManager.getMainManager(getActivity());
		activityHelper = new ActivityHelper(getActivity());

		rootView = inflater.inflate(R.layout.ly_configurable_apps, container, false);

		gridView = (GridView) rootView.findViewById(R.id.applications_list);
		button = (Button) rootView.findViewById(R.id.select_apps_button);
		button.setOnClickListener(showDialogClickListener);
		gridView.setOnItemClickListener(itemClickListener);

		String valueOf = getString(R.string.global_apply).toUpperCase();
		button.setText(valueOf);

		ToolbarController controller = new ToolbarController(rootView, -1);
		controller.setTitle(R.string.header_welcome);
		controller.scheduleTooltip(R.layout.tooltip_allowed_apps);

		return this.rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter outlives the view, so its resources are freed here and not in onDestroyView.
		if (adapter != null) {
			adapter.releaseResources();
			adapter = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only view-bound state is dropped; the adapter and appsMap stay so a new view reuses them
		// without filtering again.
		if (this.permissions != null) {
			this.permissions.clear();
			this.permissions = null;
		}

		if (this.gridView != null) {
			gridView.setAdapter(null);
			gridView = null;
		}

		if (activityHelper != null) {
			activityHelper = null;
		}

		button = null;

		// A progress dialog still open is dismissed so it does not outlive the view.
		if (this.dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		if (rootView != null) {
			com.syviria.mobikid.utils.AppHelpers.a("FragmentApplications", debug, rootView);
		}

		rootView = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Shown before the loader starts, because the loader waits until DialogDismissListener
		// stores the shown dialog.
		DialogLauncher.showProgress(getActivity(), R.string.progress_dialog_message, 0, false, dismissListener);
		LoadAppsRunnable target = new LoadAppsRunnable(this);
		// App filtering runs off the UI thread; the loader posts its result back itself.
		Thread loadAppsThread = new Thread(target);
		loadAppsThread.start();
	}

}
