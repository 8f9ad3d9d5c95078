/*
 * Creates home-screen shortcuts once, on a background thread, while a progress dialog is shown.
 * onPreExecute opens the dialog, and ShortcutDialogListener hands it back into the dialog field,
 * which createShortcuts polls before doing any work. For each app from getShortcutApps whose
 * configured entry has an enabled limiter, addShortcut places a shortcut, first on screen 2 and
 * then on screens 0, 1, 3 and 4. onPostExecute then dismisses the dialog and shows the start
 * fragment.
 */
package com.syviria.mobikid.configs.shortcuts;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.fragments.dialogs.DialogProgress;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.androidlauncher.CellPosition;
import com.syviria.mobikid.androidlauncher.InstallShortcutReceiver;
import com.syviria.mobikid.androidlauncher.LauncherModel;
import com.syviria.mobikid.launchdata.AppShortcut;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.R;

import java.util.HashMap;
import java.util.List;

public final class ShortcutTask extends BackgroundTask
{
	/**
	 * Written on the UI thread by ShortcutDialogListener and read by the polling loop in
	 * createShortcuts.
	 */
	protected DialogProgress dialog;
	private FragmentActivity activity;
	private ConfigurationController configController;
	private DialogCallback dialogCallback = new ShortcutDialogListener(this);

	public ShortcutTask(FragmentActivity activity)
	{
		this.activity = activity;
		this.configController = ((ConfigurationHost)this.activity).getConfig();
	}

	/**
	 * Returns false only when findFreeCell finds no free cell on this screen. On success the
	 * shortcut is stored in that cell of the home screen, as LauncherActivity stores an
	 * AppShortcut; the launcher is not running during the setup to take one from the EventBus.
	 */
	private boolean addShortcut(String packageName, String className, String label, int screen)
	{
		// findFreeCell fills this with the free cell's x and y, copied into cellX and cellY below.
		int[] placement = new int[2];
		boolean added = true;
		if(InstallShortcutReceiver.findFreeCell(this.activity, placement, screen))
		{
			CellPosition position = new CellPosition();
			position.cellX = placement[0];
			position.cellY = placement[1];
			position.screen = screen;
			Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", label);
			shortcutIntent.putExtra("duplicate", false);
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.setComponent(new ComponentName(packageName, className));
			shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
			AppShortcut item = new AppShortcut("", shortcutIntent, position, true);
			new LauncherModel(this.activity, null).launchApp(this.activity, item.getIntent(), item.getItem(), true);
		}
		else
		{
			added = false;
		}

		return added;
	}

	private Void createShortcuts()
	{
		try
		{
			// wait until the progress dialog has been attached
			while(this.dialog == null)
			{
				Thread.sleep(2L);
			}

			// The preference file and key share the name ICONS_CREATED; once the flag is true,
			// later runs skip the whole pass.
			SharedPreferences preferences = this.activity.getSharedPreferences("ICONS_CREATED", 0);
			if(!preferences.getBoolean("ICONS_CREATED", false))
			{
				List<ComponentKey> keys = com.syviria.mobikid.utils.AppHelpers.getShortcutApps(this.activity);
				if(keys != null && keys.size() > 0)
				{
					HashMap<String, AppEntry> applications = this.configController.getApplications();
					if(applications != null)
					{
						for(ComponentKey key : keys)
						{
							// Apps are matched by package name only; the key's class name is used
							// just for the launch intent.
							AppEntry entry = applications.get(key.getPackageName());
							if(entry != null && entry.getLimiter() != null && entry.getLimiter().isEnabled())
							{
								String packageName = key.getPackageName();
								String className = key.getClassName();
								String label = entry.getLabel();
								if(!this.addShortcut(packageName, className, label, 2))
								{
									// screen 2 was already tried, fall back to the others
									for(int screen = 0; screen < 5; ++screen)
									{
										// For example, with screen 2 full, screen 0 is tried next,
										// and if screen 1 has room the loop stops there. If all
										// five screens are full, the app gets no shortcut.
										if(screen != 2 && this.addShortcut(packageName, className, label, screen))
										{
											break;
										}
									}
								}
							}
						}

						// The flag is set only after a pass over a non-null application map with
						// at least one key. An empty key list or a missing map leaves it false, so
						// the next run tries again.
						preferences.edit().putBoolean("ICONS_CREATED", true).commit();
						applications.clear();
					}
				}
			}
		}
		catch(Throwable ignored)
		{
		}

		// An exception thrown before the commit ends the pass without setting the flag, and
		// onPostExecute still runs.
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return this.createShortcuts();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		super.onPostExecute((Void)result);
		if(this.dialog != null)
		{
			this.dialog.dismiss();
		}

		// Runs whether shortcuts were created, skipped or failed.
		this.configController.showStartFragment();
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		DialogLauncher.showProgress(this.activity, R.string.please_wait, R.string.shortcuts_progress_title, false, this.dialogCallback);
	}
}
