/*
 * Tracks the deactivation progress dialog for ShutdownTask: id 0 hands the dialog to the task so
 * onPostExecute can dismiss it, id 1 clears the task's reference, and dismissals are ignored.
 */
package com.syviria.mobikid.configs;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogProgress;

final class ShutdownDialogListener
  implements DialogCallback {


  //
  // Members
  //

  /**
   * Enclosing task.
   */
  private ShutdownTask task;

  //
  // Constructor
  //
  ShutdownDialogListener(ShutdownTask task) {
    this.task = task;
  }


  //
  // Public methods
  //
  @Override
  public final void onDialogResult(DialogBase dialog, int id) {
    if (id == 0) {
      this.task.progressDialog = (DialogProgress) dialog;

    } else if (id == 1) {
      this.task.progressDialog = null;
    }
  }

  @Override
  public final void onDialogDismiss(DialogBase dialog, int id) {

  }


}
