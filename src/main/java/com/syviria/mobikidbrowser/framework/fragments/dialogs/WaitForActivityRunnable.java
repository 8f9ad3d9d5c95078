/*
 * Background poll for an attached activity that sleeps 200 ms per try; after at most 10000 tries,
 * about 2000 seconds, it requests removal regardless.
 */
package com.syviria.mobikidbrowser.framework.fragments.dialogs;

final class WaitForActivityRunnable implements Runnable {
	private DialogBase dialog;
	
	WaitForActivityRunnable(DialogBase dialog)  {
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		int timeout = 0;
		final int sleepMillis = 200;
		// Polls at most 10000 times for the fragment to be attached.
		while (dialog.getActivity() == null && timeout < 10000) {
			try {
				Thread.sleep(sleepMillis);
			} catch (InterruptedException ie) {}
			timeout++;
		}
		
		dialog.removeFragmentOnUiThread();
	}
}
