/*
 * Starts the regulation file copy once the accept progress dialog reports id 0. The dialog is
 * stored on the fragment before the task starts, so LoadListener can dismiss it whenever the copy
 * ends. The FileCopyTask runs on the thread pool with the fragment's loadListener and file list;
 * its false flag differs from the copy in onViewCreated, which passes true and no listener.
 */
package com.syviria.mobikid.configs;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogProgress;
import com.syviria.framework.utils.files.FileCopyTask;

final class ProgressDialogListener
  implements DialogCallback {


  //
  // Members
  //

  private RegulationsFragment fragment;


  //
  // Constructor
  //
  ProgressDialogListener(RegulationsFragment fragment) {
    this.fragment = fragment;
  }


  //
  // Public methods
  //
  @Override
  public final void onDialogResult(DialogBase dialog, int id) {
    if (id == 0) {
      this.fragment.progressDialog = (DialogProgress) dialog;


      // copy and check files
      new FileCopyTask(this.fragment.getActivity(),
                       this.fragment.loadListener,
                       RegulationsFragment.getRegulationFiles(),
                       false)
        .executeOnExecutor(FileCopyTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
  }

  @Override
  public final void onDialogDismiss(DialogBase dialog, int id) {

  }


}
