package com.syviria.mobikidbrowser.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

/**
 * A titled list of choices. The chosen position goes to the listener, and the dialog closes the
 * way every DialogBase does.
 */
public class ChoiceDialog extends DialogBase {
	private String title;
	private CharSequence[] items;
	private DialogInterface.OnClickListener listener;

	public static void show(FragmentActivity activity, String title, String[] items, boolean cancelable,
			DialogInterface.OnClickListener listener) {
		ChoiceDialog dialog = new ChoiceDialog();
		dialog.title = title;
		dialog.items = items;
		dialog.listener = listener;
		dialog.setCancelable(cancelable);
		dialog.show(activity.getSupportFragmentManager().beginTransaction(), tag);
	}

	/**
	 * The same, with the choices taken from a string array resource.
	 */
	public static void show(FragmentActivity activity, String title, int itemsResId, boolean cancelable,
			DialogInterface.OnClickListener listener) {
		show(activity, title, activity.getResources().getStringArray(itemsResId), cancelable, listener);
	}

	@Override
	protected Dialog createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setItems(items, listener);
		return builder.create();
	}

	@Override
	protected void clearState() {
		title = null;
		items = null;
		listener = null;
	}
}
