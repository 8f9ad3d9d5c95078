package com.syviria.framework.fragments.dialogs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Runnable, który pokazuje dialog progresu.
 */
final class ShowProgressRunnable implements Runnable {
	
	/**
	 * Aktywność aplikacji
	 */
	private FragmentActivity activity;
	
	/**
	 * Dialog progresu, który będzie wyświetlany
	 */
	private DialogProgress progress;

	/**
	 * Konstruktor ShowProgressRunnable
	 * @param act - Aktywność aplikacji
	 * @param progbar - Dialog progresu do wyświetlenia
	 */
	ShowProgressRunnable(final FragmentActivity act, 
			final DialogProgress progbar) {
		this.activity = act;
		this.progress = progbar;
	}

	@Override
	public final void run() {
		FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
				
		this.progress.show(transaction, DialogProgress.class.getName());
	}
}
