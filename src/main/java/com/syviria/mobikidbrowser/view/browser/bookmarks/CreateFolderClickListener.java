/*
 * Creates a subfolder under the folder form's parentDir from the entered name, then either closes
 * the form or shows the name error.
 */
package com.syviria.mobikidbrowser.view.browser.bookmarks;

import android.view.View;
import android.widget.Toast;

import com.syviria.mobikidbrowser.BrowserApp2;
import com.syviria.mobikid.R;

final class CreateFolderClickListener implements View.OnClickListener {
    private EditFolderFragment fragment;

    CreateFolderClickListener(EditFolderFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final String title;
        final boolean added;

        if (this.fragment.validateInput()) {
            try {
                // The name is trimmed here, but validateInput rejects only empty text. A name made
                // only of spaces therefore passes validation and reaches the save as an empty
                // string.
                title = this.fragment.nameInput.getText().toString().trim();
                // A false result from addSubBookmarkDir is treated as a rejected name and keeps
                // the form open.
                added = BrowserApp2.addSubBookmarkDir(fragment.parentDir, title);
                if (added) {
                    Toast.makeText(this.fragment.getActivity(), R.string.folder_created, Toast.LENGTH_SHORT).show();
                    this.fragment.getActivity().onBackPressed();
                } else {
                    this.fragment.nameErrorView.setVisibility(View.VISIBLE);
                    this.fragment.errorText.setText(R.string.folder_name_error);
                }
            } catch (Throwable e) {
                Toast.makeText(this.fragment.getActivity(), R.string.save_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
