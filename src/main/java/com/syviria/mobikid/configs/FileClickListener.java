/*
 * Opens the locally copied regulations document when its link is tapped: the file name is resolved
 * for the activity, turned into a path by FilePaths, and the resulting file is passed to an
 * AppHelpers call whose intent is started from the fragment.
 */
package com.syviria.mobikid.configs;

import android.view.View;
import android.widget.Toast;

import com.syviria.framework.utils.files.FilePaths;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

import java.io.File;

final class FileClickListener
  extends DebouncedClickListener {


  //
  // Members
  //

  private RegulationsFragment fragment;


  //
  // Constructor
  //

  FileClickListener(RegulationsFragment fragment) {
    this.fragment = fragment;
  }


  //
  // Public methods
  //
  @Override
  public final void onDebouncedClick(View view) {
    // Any exception, including one from starting the activity, is swallowed, so a failed tap has
    // no effect.
    try {
      String fileName = FilePaths.getRegulationsFileName(this.fragment.getActivity());
      File regulationsFile = new File(FilePaths.getFilePath(fileName));

      // The file is produced by the copy task that RegulationsFragment starts; if it is not
      // present yet, or the copy failed, a long toast reports that it is missing.
      if (regulationsFile.exists()) {
        this.fragment.startActivity(
          com.syviria.mobikid.utils.AppHelpers.a(this.fragment.getContext(),
                                                  regulationsFile));

      } else {
        Toast.makeText(this.fragment.getContext(),
                       R.string.regulations_no_file, Toast.LENGTH_LONG)
             .show();
      }
    } catch (Throwable ignore) {
    }
  }


}
