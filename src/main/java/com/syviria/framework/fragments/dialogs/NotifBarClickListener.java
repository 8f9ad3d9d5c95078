package com.syviria.framework.fragments.dialogs;

import android.view.View;

import com.syviria.framework.cache.AppPreferences;

/**
 * Listener zapisujący ustawienie belki notyfikacji.
 * @see DialogNotifBar 
 */
final class NotifBarClickListener implements View.OnClickListener {

	/**
	 * Instancja DialogNotifBar
	 * @see DialogNotifBar
	 */
	private DialogNotifBar bar;
	
	/**
	 * Konstruktor NotifBarClickListener
	 * @param dialog - Instancja DialogNotifBar
	 */
	NotifBarClickListener(final DialogNotifBar dialog) {
		this.bar = dialog;	
	}
	
	@Override
	public final void onClick(final View v) {
		AppPreferences.setShowNotifBar(this.bar.getContext(), !this.bar.checkBox.isChecked());	
		this.bar.dismissOnUiThread();
	}

}
