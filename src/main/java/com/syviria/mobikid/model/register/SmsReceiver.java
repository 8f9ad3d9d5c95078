/*
 * Listens for incoming SMS broadcasts and passes each broadcast's text and sender to an
 * SmsListener. The constructor registers the receiver at once, and stop later drops the listener
 * and unregisters. onReceive joins the bodies of all PDUs in one broadcast into a single string.
 */
package com.syviria.mobikid.model.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.syviria.framework.utils.FrameworkConfig;

public class SmsReceiver extends BroadcastReceiver {

  private static final boolean logEnabled = FrameworkConfig.DEBUG;

  private SmsListener listener;

  public SmsReceiver(Context context, SmsListener listener) {
    // rejestracja receivera
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.provider.Telephony.SMS_RECEIVED");
    // The receiver is live as soon as it is built. Only broadcasters holding the BROADCAST_SMS
    // permission can reach it.
    context.registerReceiver(this, filter, "android.permission.BROADCAST_SMS", null);

    this.listener = listener;
  }

  public final void stop(Context context) {
    // The listener is cleared first, so a broadcast that arrives while unregistering is not passed
    // on. A failed unregister, such as on a second stop call, is ignored.
    listener = null;
    try {
      context.unregisterReceiver(this);
    } catch (Throwable t) {
      // nie udalo sie wyrejestrowac
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
      String realTextReceived = "";
      String realNumberSender = "";
      Bundle bundle = intent.getExtras();
      SmsMessage[] msgs;
      if (bundle != null) {
        try {
          // pobranie wiadomosci
          Object[] pdus = (Object[]) bundle.get("pdus");
          msgs = new SmsMessage[pdus.length];
          // A long message arrives as several PDUs, and their bodies are joined in order. The
          // sender is overwritten on each pass, so the last PDU's address is the one kept.
          for (int i = 0; i < msgs.length; i++) {
            msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            String tempMessageBuffer = msgs[i].getMessageBody();
            realNumberSender = msgs[i].getOriginatingAddress();
            realTextReceived += tempMessageBuffer;
          }
        } catch (Throwable e) {
          // we had an exception, we can't do anything, go on
        }
        // przekazanie wiadomosci do listenera
        realTextReceived = realTextReceived.toString();
        if (logEnabled) {
          new StringBuilder("Receiver otrzyma\u0142 wiadomo\u015b\u0107 o tre\u015bci: ").append(realTextReceived)
              .append(" , z numeru: ").append(realNumberSender);
        }
        // If reading the PDUs failed, the listener is still called with whatever text was
        // gathered, which may be empty.
        if (listener != null) {
          listener.onSmsReceived(realTextReceived, realNumberSender);
        }
      }
    }
  }
}
