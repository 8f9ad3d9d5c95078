package com.syviria.mobikid.configs;

/**
 * This interface is used to receive a result
 * of executing some kind of action.
 */
public interface ResultCallback {

  /**
   * Method is called on finished the certain action with success or false
   *
   * @param success false if action is not success
   */
  void onResult(boolean success);

}
