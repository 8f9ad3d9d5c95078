/*
 * Handler on the main looper that forwards each message to one MessageListener, swallowing
 * anything the listener throws. create queues a first message with code Integer.MIN_VALUE whose
 * obj is the dispatcher, so the listener learns which dispatcher delivers to it. detach nulls the
 * listener so later messages are dropped, then posts a LooperQuitter. tag and debug are static, so
 * each new dispatcher overwrites the values shared by all.
 */
package com.syviria.mobikidbrowser.framework.asynctask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syviria.framework.utils.concurrent.MessageListener;

public final class ThreadMessageDispatcher extends Handler {
   private static boolean debug = false;
   private static String tag = "ThreadMessageDispatcher";
   private MessageListener listener;
   private int messageCode;

   private ThreadMessageDispatcher(String tag, boolean debug, MessageListener listener, int what, Looper looper) {
      super(looper);
      ThreadMessageDispatcher.tag = tag;
      ThreadMessageDispatcher.debug = debug;
      this.listener = listener;
      this.messageCode = what;
   }

   public static ThreadMessageDispatcher create(String tag, boolean debug, MessageListener callback) {
      ThreadMessageDispatcher dispatcher = new ThreadMessageDispatcher(tag, debug, callback, Integer.MIN_VALUE, Looper.getMainLooper());
      dispatcher.sendMessage(dispatcher.obtainMessage(dispatcher.messageCode, dispatcher));
      return dispatcher;
   }

   public final void detach() {
      this.listener = null;
      this.post(new LooperQuitter());
   }

   @Override
   public final void handleMessage(Message msg) {
      try {
         if(this.listener != null) {
            this.listener.onMessage(msg);
         }
      } catch (Throwable e) {

      }
      super.handleMessage(msg);
   }
}
