/*
 * Toolbar button handler for text selection: each click broadcasts a TextSelection:Action event to
 * Gecko carrying the action id given at construction, such as copy_action from ContextMenuBuilder.
 */
package com.syviria.mobikidbrowser.view.browser.toolbar;

import android.view.View;

import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.gecko.GeckoEvent;

public final class TextSelectionClickListener implements View.OnClickListener {
	private String actionId;

	public TextSelectionClickListener(final String actionId) {
		this.actionId = actionId;
	}

	@Override
	public final void onClick(final View view) {
		GeckoAppShell.sendEventToGecko(GeckoEvent.createBroadcastEvent("TextSelection:Action", actionId));
	}
}
