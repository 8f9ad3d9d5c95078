/*
 * Renames the folder the form was opened with and saves it through BrowserApp2.addBookmarkDir. It
 * closes the form on success and shows the name error on a false result.
 */
package com.syviria.mobikidbrowser.view.browser.bookmarks;

import android.view.View;
import android.widget.Toast;

import com.syviria.mobikidbrowser.BrowserApp2;
import com.syviria.mobikid.R;

final class UpdateFolderClickListener implements View.OnClickListener {
    private EditFolderFragment fragment;

    UpdateFolderClickListener(EditFolderFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final String name;
        final boolean added;

        if (this.fragment.validateInput()) {
            try {
                // Unlike folder creation, the name is used exactly as typed, without trimming.
                name = this.fragment.nameInput.getText().toString();
                // The folder object is renamed before addBookmarkDir saves it, so it keeps the new
                // name even if the update returns false.
                fragment.folder.setName(name);

                added = BrowserApp2.addBookmarkDir(fragment.folder);
                if (added) {
                    Toast.makeText(this.fragment.getActivity(), R.string.folder_updated, Toast.LENGTH_SHORT).show();
                    this.fragment.getActivity().onBackPressed();
                } else {
                    this.fragment.nameErrorView.setVisibility(View.VISIBLE);
                    this.fragment.errorText.setText(R.string.folder_name_error);
                }
            } catch (Throwable e) {
                // Any exception from renaming or saving shows the update-failed message and leaves
                // the form open.
                Toast.makeText(this.fragment.getActivity(), R.string.folder_update_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
