package com.syviria.mobikid.launcher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.fragments.navigation.ActivityNavigator;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.TaggedValue;
import com.syviria.mobikid.launchdata.RunningTask;
import com.syviria.mobikid.model.appstate.AppStateLevel;
import com.syviria.mobikid.model.applist.UninstallFragment;
import com.syviria.mobikidbrowser.BrowserActivity;
import com.syviria.mobikid.R;
import de.greenrobot.event.EventBus;

public final class LauncherIntentHandler implements ActivityNavigator {
	private static final boolean debugLog = FrameworkConfig.DEBUG_INTENTS;
	@Override
	public final void navigate(FragmentActivity activity, FragmentMainManager manager,
			Intent intent, boolean restoreState) {
		final MainManager mm = (MainManager) manager;
    	// The first matching extra or action wins. This chain runs independently of the
    	// ACTION_MAIN switch below.
    	if (intent.hasExtra("mobiSettBlock")) {
    		mm.removeAllScreensFromBackStack();
    		mm.showSettings(null);
    	} else if (intent.hasExtra("mobiAppList")) {
    		mm.removeAllScreensFromBackStack();
    		mm.showApplicationManager(new TaggedValue(22, UninstallFragment.getUserAppPackages((MainManagerProvider) activity)));
    	} else if ("com.syviria.mobikid.password_changed".equals(intent.getAction())) {
    		// The flag is saved before the dialog, so the state persists even if the dialog is
    		// never answered.
    		AppStateLevel.INSTANCE.addFlag(4).saveState(activity);
    		DialogLauncher.showCustomViewDialog(activity, R.string.password_changed_message, R.string.password_changed_title, true, new DeactivationDialogListener(this, mm),
    				R.string.password_changed_positive, R.string.common_cancel);
    	} else if ("com.syviria.mobikid.open_site".equals(intent.getAction())) {
    		String site = intent.getStringExtra("packageOrSite");
    		if (!site.startsWith("http://") && !site.startsWith("https://")) {
    			site = "http://" + site;
    		}
    		Uri uri = Uri.parse(site);
    		Intent viewWebPage = new Intent(activity, BrowserActivity.class);
    		viewWebPage.setAction(Intent.ACTION_VIEW);
    		viewWebPage.setData(uri);
    		activity.startActivity(viewWebPage);
    	} else if ("com.syviria.mobikid.open_app".equals(intent.getAction())) {
    		String site = intent.getStringExtra("packageOrSite");
    		PackageManager mgr = activity.getPackageManager();
    		Intent i = mgr.getLaunchIntentForPackage(site);
    		if (i != null) {
    			activity.startActivity(i);
    		}
    	} else if (intent.hasExtra("showDeactivationInfo")) {
    		mm.showDeactivationInfo(null);
    	}
		// A null action is mapped to "" because switching on a null String throws
		// NullPointerException.
		String action = intent.getAction() == null ? "" : intent.getAction();
		switch (action) {
		case Intent.ACTION_MAIN:
			if (debugLog) {
				String line = "intent flag : ";
				line+= intent.getFlags();
			}
			// Flags are compared as whole values, so any extra bit falls to the default branch.
			switch (intent.getFlags()) {
			case 278921216:
			case 278921728:
			case 283115520: {
				// When restoring state the first screen is kept, but the RunningTask event is
				// still sent.
				if (!restoreState) {
					TaggedValue extras = new TaggedValue(20);
					manager.showFirstScreen(activity, extras);
				}
				EventBus.getDefault().post(new RunningTask(RunningTask.DEFAULT_TASK, 1));
				break;
			}
			default:
				try {
					mm.passIntentExtraToConfig(intent.getExtras(), 0, 0);
				} catch (Throwable e) {
					
				}
				break;
			}
			break;
		}
	}
}
