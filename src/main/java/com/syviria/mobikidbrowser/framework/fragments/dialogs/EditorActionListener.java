package com.syviria.mobikidbrowser.framework.fragments.dialogs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
	private DialogEditText editText;
	
	EditorActionListener(DialogEditText editText) {
		this.editText = editText;
	}
	
	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean handled = false;
		
		// Matches the IME Done action or the release of Enter. The Enter key-down is consumed
		// without dismissing, so one press dismisses once.
		if (EditorInfo.IME_ACTION_DONE == actionId || (event != null &&
				event.getAction() == KeyEvent.ACTION_UP &&
				event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			handled = true;
			editText.dismiss();
		} else if (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
				event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			handled = true;
		}
		
		return handled;
	}	
}
