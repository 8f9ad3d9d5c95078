/*
 * Runs each task by posting it to the delivery's handler, which is read on every call, so tasks
 * run on that handler's thread.
 */
package com.syviria.framework.cache2;

import java.util.concurrent.Executor;

final class HandlerExecutor implements Executor {
  private ExecutorDelivery delivery;
  
  HandlerExecutor(ExecutorDelivery delivery){
    this.delivery = delivery;
  }
  
  @Override
  public final void execute(Runnable runnable) {
    this.delivery.handler.post(runnable);
  }
  
}
