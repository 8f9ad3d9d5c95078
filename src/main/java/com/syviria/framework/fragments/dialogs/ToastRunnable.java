package com.syviria.framework.fragments.dialogs;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Runnable wyświetlający Toast; nieznany czas trwania zamieniany jest na Toast.LENGTH_LONG
 */
final class ToastRunnable implements Runnable {
	
	private int duration;
	private FragmentActivity activity;
	private String message;

	/**
	 * Konstruktor ToastRunnable
	 * @param duration - Czas wyświetlania
	 * @param act - Aktywność aplikacji
	 * @param msg - Treść komunikatu
	 */
	ToastRunnable(final int duration, final FragmentActivity act, final String msg) {
		this.duration = duration;
		this.activity = act;
		this.message = msg;
	}

	@Override
	public final void run() {
		int d = duration;
		if(d != Toast.LENGTH_SHORT && d != Toast.LENGTH_LONG) {
			d = Toast.LENGTH_LONG;
		}
		Toast.makeText(activity, message, d).show();
	}

}
