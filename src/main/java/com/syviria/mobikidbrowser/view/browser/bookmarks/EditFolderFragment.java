/*
 * Shows the form for creating a bookmark folder or renaming one, in the same page stack as the
 * bookmark screens. prepare must run before onCreateView. A type 1 action sets the parent for a
 * new folder. A type 5 action sets the folder to rename and turns on edit mode, which selects the
 * button label, toolbar icon and listener. CreateFolderClickListener and UpdateFolderClickListener
 * read nameInput and the error views through package access, and call validateInput first.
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
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDirDB;
import com.syviria.mobikidbrowser.model.util.UiUtils;
import com.syviria.mobikidbrowser.view.browser.toolbar.ToolbarController;
import com.syviria.mobikid.model.controlls.RajdhaniButton;
import com.syviria.mobikid.model.controlls.RajdhaniEditText;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;

public final class EditFolderFragment extends Fragment implements StackedFragment {

	/**
	 * Turned on only by a type 5 action, and nothing here turns it off again.
	 */
	private boolean editMode = false;
	RajdhaniTextView errorText;
	private ToolbarController toolbar;
	RajdhaniEditText nameInput;
	private RajdhaniButton confirmButton;
	private RajdhaniButton cancelButton;
	private View.OnClickListener cancelClickListener, createClickListener, updateClickListener;
	/**
	 * parentDir is used when creating and folder when renaming; each is filled only by its own
	 * action type.
	 */
	BookmarkDirDB parentDir, folder;
	private BrowserApp2 browser;
	View nameErrorView;

	public EditFolderFragment() {
		super();

		cancelClickListener = new CancelFolderClickListener(this);
		createClickListener = new CreateFolderClickListener(this);
		updateClickListener = new UpdateFolderClickListener(this);
	}

	@Override
	public final boolean prepare(ActionResult action) {
		if ((action != null) && (action.getType() == 1)) {
			parentDir = (BookmarkDirDB) action.getValue();
		}

		// BookmarksFragment.editFolder sends this code along with the folder to rename.
		if ((action != null) && (action.getType() == 5)) {
			folder = (BookmarkDirDB) action.getValue();
			editMode = true;
		}

		return true;
	}

	@Override
	public final boolean handleBackPressed() {
		// Back always passes to the caller.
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

		// Exceptions during setup are swallowed. If inflation has already happened, the partly
		// wired view is returned; otherwise the result is null.
		try {
			// The activity must implement ActivityProvider for this cast to succeed.
			browser = ((ActivityProvider) this.getActivity()).getActivity();
			mainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_edit_folder, container, false);

			nameInput = (RajdhaniEditText) mainView.findViewById(R.id.f_bookmark_folder_input_name);
			nameErrorView = mainView.findViewById(R.id.f_folder_add_tabbar_name_error);
			errorText = (RajdhaniTextView) mainView.findViewById(R.id.f_folder_add_tabbar_error_text);
			confirmButton = (RajdhaniButton) mainView.findViewById(R.id.f_edit_bookmark_folder_ok);
			cancelButton = (RajdhaniButton) mainView.findViewById(R.id.f_bookmark_folder_cancel);

			if (editMode) {
				confirmButton.setText(R.string.folder_save);
				confirmButton.setOnClickListener(updateClickListener);
			} else {
				confirmButton.setText(R.string.folder_create);
				confirmButton.setOnClickListener(createClickListener);
			}
			cancelButton.setOnClickListener(cancelClickListener);

			toolbar = new ToolbarController(getActivity());
			toolbar.bindToolbar(mainView, R.id.i_toolbar);
			toolbar.showUpIcon();


			if (editMode) {
				// The toolbar icon reuses the confirm button's listener, so both controls do the
				// same thing.
				toolbar.addIconButton(R.drawable.ic_done,
						R.drawable.selector_browser_button_background, R.id.f_edit_bookmark_folder_ok,
						R.string.tooltip_save_folder, true, updateClickListener);
			} else {
				toolbar.addIconButton(R.drawable.ic_add,
						R.drawable.selector_browser_button_background, R.id.f_edit_bookmark_folder_ok,
						R.string.tooltip_create_folder, true, createClickListener);
			}

			if (editMode) {
				// Only edit mode pre-fills the name, and it does so untrimmed; a new folder starts
				// empty.
				nameInput.setText(folder.getName());
			}
		} catch (Throwable e) {
		}

		return mainView;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// nameInput must still be set here for its window token, since the references are dropped
		// only after the keyboard is hidden.
		UiUtils.hideKeyboard(getActivity(), nameInput.getWindowToken());

		AppHelpers.a("FragmentAddBookmarkDir", true, getView());
		if (toolbar != null) {
			toolbar.release();
			toolbar = null;
		}

		confirmButton = null;
		cancelButton = null;
		nameInput = null;
		nameErrorView = null;

		parentDir = null;
		folder = null;

		createClickListener = null;
		cancelClickListener = null;
		updateClickListener = null;
	}

	/**
	 * Only emptiness is checked. An empty name gets the required-field message and shows
	 * nameErrorView; any other text hides it and returns true.
	 */
	final boolean validateInput() {
		boolean nameOK = true;

		if (TextUtils.isEmpty(nameInput.getText())) {
			nameOK = false;
			errorText.setText(R.string.field_required);
		}

		nameErrorView.setVisibility(nameOK ? View.GONE : View.VISIBLE);
		return nameOK;
	}
}
