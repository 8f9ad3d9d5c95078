/*
 * Shows the form for adding a bookmark or editing an existing one, as a page in the
 * StackedFragment stack. prepare must run before onCreateView, because it stores the target
 * folder, the bookmark to edit, or the initial title and URL. The edit flag then decides which
 * button label, toolbar icon and click listener onCreateView wires up. The click listeners are
 * separate classes that reach into the package-visible fields and call validateInput before
 * saving. onDestroyView releases the toolbar and drops the views and listeners.
 */
package com.syviria.mobikidbrowser.view.browser.bookmarks;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.mobikid.utils.AppHelpers;

import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikidbrowser.BrowserApp2;
import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.framework.ActivityProvider;
import com.syviria.mobikidbrowser.framework.pages.StackedFragment;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDB;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDirDB;
import com.syviria.mobikidbrowser.model.util.UiUtils;
import com.syviria.mobikidbrowser.view.browser.toolbar.ToolbarController;
import com.syviria.mobikid.model.controlls.RajdhaniButton;
import com.syviria.mobikid.model.controlls.RajdhaniEditText;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;

public final class AddBookmarkFragment extends Fragment implements StackedFragment {

	/**
	 * Set only by a type 4 action in prepare; it selects UpdateBookmarkClickListener instead of
	 * AddBookmarkClickListener.
	 */
	private boolean editMode = false;
	RajdhaniTextView errorText;
	private ToolbarController toolbar;
	RajdhaniEditText titleInput;
	RajdhaniEditText urlInput;
	private RajdhaniButton confirmButton;
	private RajdhaniButton cancelButton;
	private String initialTitle, initialUrl;
	private View.OnClickListener cancelClickListener, addClickListener, updateClickListener;
	/**
	 * Folder that a new bookmark goes into; AddBookmarkClickListener reads it.
	 */
	BookmarkDirDB parentDir;
	BrowserApp2 browser;
	/**
	 * Bookmark being edited; in edit mode its title and URL fill the form, and
	 * UpdateBookmarkClickListener writes the new values back into it.
	 */
	BookmarkDB bookmark;
	private View titleErrorView;
	View urlErrorView;

	public AddBookmarkFragment() {
		super();

		// Each listener is built once per fragment instance and shared by the confirm button and
		// the toolbar icon.
		cancelClickListener = new CancelBookmarkClickListener(this);
		addClickListener = new AddBookmarkClickListener(this);
		updateClickListener = new UpdateBookmarkClickListener(this);
	}

	@Override
	public final boolean prepare(ActionResult action) {
		// Each call handles one action by its type code: 1 is the target folder, 4 the bookmark to
		// edit, 3 the initial title and 2 the initial URL. Fields set by separate calls
		// accumulate. A null action or an unknown type is ignored, and true is still returned.
		if ((action != null) && (action.getType() == 1)) {
			parentDir = (BookmarkDirDB) action.getValue();
		}

		if ((action != null) && (action.getType() == 4)) {
			bookmark = (BookmarkDB) action.getValue();
			editMode = true;
		}

		if ((action != null) && (action.getType() == 3)) {
			initialTitle = (String) action.getValue();
		}

		if ((action != null) && (action.getType() == 2)) {
			initialUrl = (String) action.getValue();
		}

		return true;
	}

	@Override
	public final boolean handleBackPressed() {
		// Back is never consumed here and always passes to the caller.
		return false;
	}

	@Override
	public final void setResumed(boolean resumed) {

	}

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
								   @Nullable Bundle savedInstanceState) {
		View mainView = null;

		// Any exception during setup is swallowed, and the view is still returned with whatever
		// was wired before the failure. For example, a null initialTitle in add mode stops at trim
		// after the toolbar is already set up.
		try {
			// The hosting activity must implement ActivityProvider; otherwise this cast fails
			// before inflation and null is returned.
			this.browser = ((ActivityProvider) this.getActivity()).getActivity();
			mainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_add_bookmark, container, false);

			this.titleInput = (RajdhaniEditText) mainView.findViewById(R.id.f_bookmark_add_input_title);
			this.urlInput = (RajdhaniEditText) mainView.findViewById(R.id.f_bookmark_add_input_url);
			this.confirmButton = (RajdhaniButton) mainView.findViewById(R.id.f_bookmark_add_ok);
			this.cancelButton = (RajdhaniButton) mainView.findViewById(R.id.f_bookmark_add_cancel);

			if (editMode) {
				this.confirmButton.setText(R.string.bookmark_save);
				this.confirmButton.setOnClickListener(updateClickListener);
			} else {
				this.confirmButton.setText(R.string.bookmark_add);
				this.confirmButton.setOnClickListener(addClickListener);
			}
			this.cancelButton.setOnClickListener(cancelClickListener);

			this.titleErrorView = mainView.findViewById(R.id.f_add_tabbar_tile_error);
			this.urlErrorView = mainView.findViewById(R.id.f_add_tabbar_url_error);
			this.errorText = (RajdhaniTextView) mainView.findViewById(R.id.f_add_tabbar_error_text);

			toolbar = new ToolbarController(getActivity());
			toolbar.bindToolbar(mainView, R.id.i_toolbar);
			toolbar.showUpIcon();

			if (editMode) {
				toolbar.addIconButton(R.drawable.ic_done,
						R.drawable.selector_browser_button_background, R.id.f_edit_bookmark_ok,
						R.string.tooltip_save_bookmark, true, updateClickListener);
			} else {
				toolbar.addIconButton(R.drawable.ic_add,
						R.drawable.selector_browser_button_background, R.id.f_edit_bookmark_ok,
						R.string.tooltip_add_bookmark, true, addClickListener);
			}

			if (editMode) {
				// Stored values are trimmed before display, so saving unchanged text writes the
				// trimmed form.
				titleInput.setText(bookmark.getTitle().trim());
				urlInput.setText(bookmark.getUrl().trim());
			} else {
				titleInput.setText(initialTitle.trim());
				urlInput.setText(initialUrl.trim());
			}
		} catch (Throwable e) {
		}

		return mainView;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// titleInput must still be set here, since its window token is used to hide the keyboard
		// before the references are dropped.
		UiUtils.hideKeyboard(getActivity(), titleInput.getWindowToken());

		AppHelpers.a("FragmentAddBookmark", true, getView());
		if (toolbar != null) {
			toolbar.release();
			toolbar = null;
		}

		confirmButton = null;
		cancelButton = null;
		titleErrorView = null;
		urlErrorView = null;
		titleInput = null;
		urlInput = null;
		browser = null;

		parentDir = null;
		bookmark = null;

		addClickListener = null;
		cancelClickListener = null;
		updateClickListener = null;
	}

	/**
	 * Returns true only when both fields have text, and shows or hides each field's error view to
	 * match. errorText gets the required-field message only for an empty URL; an empty title shows
	 * titleErrorView alone. Text made only of spaces counts as filled.
	 */
	final boolean validateInput() {
		final boolean titleOK, urlFilled, allOK;

		titleOK = !TextUtils.isEmpty(titleInput.getText().toString());

		urlFilled = !TextUtils.isEmpty(urlInput.getText());
		if (!urlFilled) {
			errorText.setText(R.string.field_required);
		}

		titleErrorView.setVisibility(titleOK ? View.GONE : View.VISIBLE);
		urlErrorView.setVisibility(urlFilled ? View.GONE : View.VISIBLE);

		allOK = !((!titleOK) || (!urlFilled));
		return allOK;
	}
}
