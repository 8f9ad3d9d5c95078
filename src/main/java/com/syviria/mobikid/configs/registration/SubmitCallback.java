/*
 * Receives the outcome of the profile submission started by ProfileFormFragment.submit. On success
 * it trims the back stack and opens the setup screen. An error or a failed result instead shows a
 * one-button dialog. The paths re-enable the submit button that submit disabled.
 */
package com.syviria.mobikid.configs.registration;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ResultCallback;

/**
 * Callback результата отправки данных формы.
 */
final class SubmitCallback implements ResultCallback<String[]> {
	
	private ProfileFormFragment form;
	
	/**
	 * Конструктор
	 * @param f - фрагмент
	 */
	SubmitCallback(ProfileFormFragment f){
		form = f;
	}
	
	@Override
	public void onError(final String error) {
		final String message = form.getActivity().getString(R.string.error_dialog_failed_title); 
		final String title = error;
		DialogLauncher.showCustomViewDialog(form.getActivity(), title, message,
				false, null, "OK");
		form.submitButton.setEnabled(true);
	}

	@Override
	public void onResult(final boolean success, final String[] data) {
		if (success) {
			final int size = form.navigator.getCurrentStackSize();
			// The blocked stack size is set to one less than the current size before the last
			// screen is removed; for example, a stack of 3 gives 2.
			form.navigator.setBlockedStackSize(size - 1);
			form.navigator.removeLastScreenFromBackStack(true);
			
			// Go to next screen
			form.navigator.showSetupFragment();
			if (null != form.submitButton) {
				form.submitButton.setEnabled(true);
			}
		} else {
			final String title;
			// The first returned value, if there is one, becomes the dialog title; otherwise the
			// error_data_to_server string is used.
			if (null != data && 0 < data.length) {
				title = data[0];
			} else {
				title = form.getActivity().getString(R.string.error_data_to_server); 
			}
			
			final String message =  form.getActivity().getString(R.string.error_dialog_failed_title); 
			
			DialogLauncher.showCustomViewDialog(form.getActivity(), title, message,
					false, null, "OK");
			form.submitButton.setEnabled(true);
		}
	}

}
