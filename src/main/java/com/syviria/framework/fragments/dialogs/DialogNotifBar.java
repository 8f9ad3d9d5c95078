/*
 * Shows a titleless AlertDialog with one checkbox and one confirm button, whose clicks go to a
 * NotifBarClickListener built with this dialog. showDialog stores the callback and commits a show
 * transaction. createDialog then registers that callback with DialogBase. dismissOnUiThread
 * cancels the AlertDialog that createDialog built.
 */
package com.syviria.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.syviria.mobikid.R;

public class DialogNotifBar extends DialogBase {

	private View.OnClickListener buttonListener = new NotifBarClickListener(this);
	
	private View view;
	private AlertDialog dialog;
	
	/**
	 * Package-private and set to unchecked in each createDialog, so every showing starts with the
	 * box unticked.
	 */
	CheckBox checkBox;
	
	private Button confirmButton;
	
	private DialogCallback callback;

	@Override
	protected final void releaseResources() {
	}

	/**
	 * Works only after createDialog has assigned dialog.
	 */
	protected final void dismissOnUiThread() {
		dialog.cancel();
	}
	
	public static void showDialog(DialogNotifBar info, FragmentActivity activity, DialogCallback callback) {
		info.callback = callback;
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		info.show(ft, DialogInfo.class.getName());
	}
	
	@Override
	protected final Dialog createDialog() {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_notif_bar, null);
		
		checkBox = (CheckBox) view.findViewById(R.id.notif_bar_checkbox);
		checkBox.setChecked(false);
		
		confirmButton = (Button) view.findViewById(R.id.notif_bar_button);
		confirmButton.setOnClickListener(buttonListener);
		
		setListener(callback);
		
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setView(view);
		
		dialog = b.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		return dialog;
	}
	
}
