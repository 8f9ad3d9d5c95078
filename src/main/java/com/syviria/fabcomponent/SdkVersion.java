package com.syviria.fabcomponent;

import android.os.Build;

/**
 * Platform version checks for the drawables the buttons may use.
 */
final class SdkVersion {

  private SdkVersion() { }

  /** RippleDrawable exists from Lollipop (API 21) on. */
  static boolean isLollipopOrLater() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP; }

  /** View.setBackground exists from Jelly Bean (API 16) on. */
  static boolean isJellyBeanOrLater() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN; }

}
