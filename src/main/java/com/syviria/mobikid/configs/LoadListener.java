/*
 * Receives the end of the regulation file copy that ProgressDialogListener starts. It first closes
 * the progress dialog if the fragment still holds one. On success it tells the host's
 * ConfigurationController that the regulations were accepted. On failure it shows an error dialog
 * whose callback is the fragment's ExitDialogListener.
 */
package com.syviria.mobikid.configs;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.files.FileCopyListener;
import com.syviria.mobikid.R;

final class LoadListener
  implements FileCopyListener {


  //
  // Members
  //

  private RegulationsFragment fragment;


  //
  // Constructor
  //
  LoadListener(RegulationsFragment fragment) {
    this.fragment = fragment;
  }


  //
  // Public methods
  //
  @Override
  public final void onCopyFinished(boolean successful) {
    if (this.fragment.progressDialog != null) {
      this.fragment.progressDialog.dismiss();
    }

    if (successful) {
      ConfigurationHost host = (ConfigurationHost) this.fragment.getActivity();
      host.getConfig().onRegulationsAccepted();
    } else {
      DialogLauncher.showCustomViewDialog(this.fragment.getActivity(),
                                          R.string.dialog_title_file_copy_error,
                                          0, true,
                                          this.fragment.exitDialogListener,
                                          R.string.f_c_e);
    }
  }


}
