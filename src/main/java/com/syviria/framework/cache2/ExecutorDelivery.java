/*
 * Hands parsed responses and errors to the thread of an Android Handler: each result is wrapped in
 * a ResponseDeliveryRunnable and posted through a HandlerExecutor bound to this object's handler.
 * An error whose network response has status 403 also posts a ClientHolder event on the default
 * EventBus. shutdown stops the handler's Looper, after which posted deliveries no longer run.
 */
package com.syviria.framework.cache2;

import android.os.Build;
import android.os.Handler;

import com.syviria.framework.cache.core.error.PageError;
import com.syviria.mobikid.launchdata.ClientHolder;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executor;

public final class ExecutorDelivery implements ResponseDelivery {
  protected Handler handler;
  private Executor executor;
  

  public ExecutorDelivery(Handler handler) {
    this.handler = handler;
    this.executor = new HandlerExecutor(this);
  }
    
  @Override
  public final void shutdown(){
    try{
      if (this.handler!=null && this.handler.getLooper()!=null){ 
        // quitSafely exists from API 18 and lets messages that are already due run first; older
        // versions use quit, which drops pending messages.
        if (Build.VERSION.SDK_INT>=18){
          handler.getLooper().quitSafely();
        }else{
          handler.getLooper().quit();
        }
      }
    }catch(Throwable t){
      // don't care
    }
  }
  
  @Override
  public final void postError(Request<?> request, int statusCode, PageError pageError){
    request.addMarker("post-error");
    
    Response<?> localResponse = Response.error(pageError);
    this.executor.execute(new ResponseDeliveryRunnable(request, localResponse, statusCode, null));
    // The event is posted from the calling thread, after the error delivery has been queued.
    if ((pageError.getNetworkResponse() != null) && (pageError.getNetworkResponse().getStatusCode() == 403)) {
      EventBus.getDefault().post(new ClientHolder(request));
    }
  }
  
  @Override
  public final void postResponse(Request<?> request, Response<?> response, int statusCode)   {
    postResponse(request, response, statusCode, null);
  }
  
  @Override
  public final void postResponse(Request<?> request, Response<?> response, int statusCode, Runnable runnable) {
    // The request is marked delivered on the calling thread before the runnable is queued.
    request.markDelivered();    
    request.addMarker("post-response");
    this.executor.execute(new ResponseDeliveryRunnable(request, response, statusCode, runnable));
  }
  
}
