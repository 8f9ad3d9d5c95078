/*
 * Opens the website link on the regulations screen by parsing the wl_carrier string resource as a
 * URI and starting an ACTION_VIEW intent from the fragment. Any exception, such as one from there
 * being no activity to handle the intent, is swallowed and the tap does nothing.
 */
package com.syviria.mobikid.configs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class UrlClickListener
  extends DebouncedClickListener {


  //
  // Members
  //

  private RegulationsFragment fragment;


  //
  // Constructor
  //

  UrlClickListener(RegulationsFragment fragment) {
    this.fragment = fragment;
  }


  //
  // Public methods
  //

  @Override
  public final void onDebouncedClick(View view) {
    try {
      String filePath = this.fragment.getString(R.string.wl_carrier);
      Intent intent = new Intent(Intent.ACTION_VIEW,
                                 Uri.parse(filePath));
      this.fragment.startActivity(intent);

    } catch (Throwable ignore) {
    }
  }


}
