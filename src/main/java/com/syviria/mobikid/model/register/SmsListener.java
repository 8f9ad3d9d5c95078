/*
 * Callback that SmsReceiver invokes with the joined message text and the sender number.
 */
package com.syviria.mobikid.model.register;

public interface SmsListener {
  public void onSmsReceived(String text, String from);
}
