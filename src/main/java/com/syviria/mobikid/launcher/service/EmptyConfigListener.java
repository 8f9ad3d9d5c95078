/*
 * Result callback whose constructor ignores its activity and whose onResult ignores the result.
 */
package com.syviria.mobikid.launcher.service;

import com.syviria.mobikid.configs.ResultCallback;

final class EmptyConfigListener implements ResultCallback {
   EmptyConfigListener(BlockApplicationActivity activity) {
   }

   @Override
   public final void onResult(boolean result) {
   }
}
