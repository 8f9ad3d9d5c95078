/*
 * Timed task whose worker is a login request. Each run builds a LoginTask from the account
 * credentials stored on the device, with its dialog turned off, and reports to the callback given
 * at construction.
 */
package com.syviria.mobikid.model.appstate;

import android.support.v4.app.FragmentActivity;

import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.dialogs.LoginTask;

public final class ProgressTask
	extends TimedTaskBase<String, String, String[]>
{
	private FragmentActivity activity2;
	private ResultCallback callback;

	public ProgressTask(FragmentActivity act, ResultCallback listener)
	{
		super(act);
		activity2 = act;
		callback = listener;
	}

	@Override
	public final BackgroundTask createTask()
	{
		LoginTask loginTask = new LoginTask(activity2, callback);
		loginTask.setMessageId(0, R.string.login_progress_login);
		loginTask.setShowDialog(false);

		// Credentials are reloaded on every createTask call, so values saved between polls are
		// used by the next run.
		Account account=AccountStorage.load(activity2);
		String Alogin=account.getLogin();
		String Apass = account.getPassword();

		loginTask.setUsername(Alogin);
		loginTask.setPassword(Apass);

		return loginTask;
	}
}
