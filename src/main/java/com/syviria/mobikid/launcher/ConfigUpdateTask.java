/*
 * Runnable that builds a TaggedValue from 16 and hands it to the stored callback. Any Throwable is
 * caught and swallowed, so the calling thread carries on.
 */
package com.syviria.mobikid.launcher;

import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.mobikid.TaggedValue;

final class ConfigUpdateTask implements Runnable {
   private ActionCallback callback;

   ConfigUpdateTask(MainManager manager, ActionCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      try {
         TaggedValue value = new TaggedValue(16);
         this.callback.onActionResult(value);
      } catch (Throwable e) {
         boolean debug = MainManager.showDebug;
      }

   }
}
