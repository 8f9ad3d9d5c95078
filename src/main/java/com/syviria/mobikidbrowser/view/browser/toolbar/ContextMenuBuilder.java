package com.syviria.mobikidbrowser.view.browser.toolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.syviria.mobikid.R;

/**
 * Fills the toolbar with the actions of a text selection.
 * Expects an array of objects holding an id and a label.
 */
public final class ContextMenuBuilder {
	/**
	 * A position in this list selects the icon in ICON_IDS, so both must keep the same length and
	 * order.
	 */
	private static final List<String> ACTION_IDS = new ArrayList<>(Arrays.asList("selectall_action", "copy_action", "paste_action", "search_action", "cut_action", "call_action"));
	// Icons in the same order as ACTION_IDS
	private static final int[] ICON_IDS = {
			R.drawable.ic_select_all,
			R.drawable.ic_copy,
			R.drawable.ic_paste,
			R.drawable.ic_search,
			R.drawable.ic_cut,
			R.drawable.ic_call
	};

	public static void populate(ToolbarController toolbarController, JSONArray context) {
		// A malformed item, such as one missing its id or label, ends the loop silently; buttons
		// added before it stay.
		try {
			toolbarController.clearToolbar();
			toolbarController.showBackIcon();

			// The walk runs from last to first, so buttons are added in reverse of the given
			// order.
			for (int i = context.length() - 1; i >= 0; i--) {
				JSONObject item = context.getJSONObject(i);
				String actionId = item.getString("id");

				// Unknown ids are skipped before the lookup, since indexOf would give -1 for them.
				if (!ACTION_IDS.contains(actionId)) {
					continue;
				}

				final String LABEL = item.getString("label");
				int index = ACTION_IDS.indexOf(actionId);

				toolbarController.addLabeledButton(
						ICON_IDS[index],
						R.drawable.selector_browser_button_background,
						LABEL,
						new TextSelectionClickListener(actionId)
				);

			}

		} catch (final Throwable ignore) { }
	}
}
