/*
 * Service connection whose connect and disconnect callbacks change no state. When the debug flag
 * is on, they only compute the class's canonical name. The manager passed in is not kept.
 */
package com.syviria.mobikid.launcher;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceConnectionLogger implements ServiceConnection {
   ServiceConnectionLogger(MainManager manager) {
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder service) {
      if(MainManager.showDebug) {
         this.getClass().getCanonicalName();
      }

   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      if(MainManager.showDebug) {
         this.getClass().getCanonicalName();
      }

   }
}
