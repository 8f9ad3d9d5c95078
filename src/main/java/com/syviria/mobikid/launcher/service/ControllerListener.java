/*
 * Stores the request queue in the service's engine field once it is ready. Once engine is set,
 * later initialize calls skip preferences set-up.
 */
package com.syviria.mobikid.launcher.service;

import com.syviria.framework.cache.RequestQueueListener;
import com.syviria.framework.cache2.RequestQueue;

final class ControllerListener implements RequestQueueListener {
   private MobikidService service;

   ControllerListener(MobikidService service) {
      this.service = service;
   }

   @Override
   public final void onQueueReady(RequestQueue queue) {
      this.service.engine = queue;
   }
}
