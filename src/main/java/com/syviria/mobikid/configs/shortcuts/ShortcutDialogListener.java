/*
 * Stores the progress dialog into ShortcutTask.dialog when the dialog reports result 0. That
 * assignment lets createShortcuts leave its wait loop; dismissal is ignored.
 */
package com.syviria.mobikid.configs.shortcuts;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogProgress;

final class ShortcutDialogListener implements DialogCallback
{
	private ShortcutTask task;

	ShortcutDialogListener(ShortcutTask task)
	{
		this.task = task;
	}

	@Override
	public final void onDialogResult(DialogBase dialog, int result)
	{
		if(result == 0)
		{
			this.task.dialog = (DialogProgress)dialog;
		}

	}

	@Override
	public final void onDialogDismiss(DialogBase dialog, int result)
	{
	}
}
