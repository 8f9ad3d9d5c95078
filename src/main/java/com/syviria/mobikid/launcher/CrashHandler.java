/*
 * Registers itself as the JVM-wide default uncaught exception handler when constructed. On any
 * uncaught exception it checks two conditions. When both hold, it passes the throwable and a
 * tagged count of 1 to another class. In every case it ends the process with exit status 1.
 */
package com.syviria.mobikid.launcher;

import com.b.a.a_2;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.androidlauncher.LauncherApplication;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
   private static final boolean debug;

   static {
      debug = FrameworkConfig.DEBUG_CRASH_HANDLER;
   }

   public CrashHandler() {
      Thread.setDefaultUncaughtExceptionHandler(this);
      Thread.getDefaultUncaughtExceptionHandler();
   }

   @Override
   public final void uncaughtException(Thread thread, Throwable e) {
      if(LauncherApplication.isEnabled() && b.a.a.a.e.f()) {
         a_2.a(e);
         a_2.a("from_top_exception_handler", 1);
      }

      System.exit(1);
   }
}
