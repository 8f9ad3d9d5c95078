package com.syviria.fabcomponent;

/**
 * Called when the pressed state of the text or of the circle button changes.
 */
interface FabPressListener {

  /**
   * Called when the text view is pressed or released
   *
   * @param pressed True for a press down and false for a release
   */
  void onTextPressChanged(boolean pressed);

  /**
   * Called when the circle button is pressed or released
   *
   * @param pressed True for a press down and false for a release
   */
  void onButtonPressChanged(boolean pressed);

}
