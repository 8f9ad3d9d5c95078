/*
 * Turns SmsSendTask outcomes for AddKidFragment into info dialogs posted with runOnUiThread, so it
 * works from any calling thread. Every callback except onStop and onPause clears pendingRequest,
 * which lets a new send start. onStart always shows the sent confirmation, without reading or
 * updating lastRequestTime. onStep, onSkip and onResume share a 750 ms throttle, and all four show
 * nothing when the fragment has no activity.
 */
package com.syviria.framework.fragments.onboarding;

import android.app.Activity;
import android.os.SystemClock;

import com.syviria.mobikid.model.ActionListener;
import com.syviria.mobikid.R;

final class RequestCallback implements ActionListener {
   final AddKidFragment fragment;

   RequestCallback(AddKidFragment f) {
      super();
      fragment = f;
   }

   @Override
   public final void onStart() {
      fragment.pendingRequest = null;
      final Activity activity = fragment.getActivity();
      if (activity != null) {
         activity.runOnUiThread(new ConfirmEmailRunnable(this));
      }
   }

   @Override
   public final void onStep(int step) {
      fragment.pendingRequest = null;
      // Results arriving within 750 ms of the last shown one are ignored
      if (SystemClock.elapsedRealtime() - fragment.lastRequestTime >= 750L) {
         fragment.lastRequestTime = SystemClock.elapsedRealtime();
         int messageId;
         // Step 0 maps to sms_sim_not_ready; every other value, negative included, maps to
         // sms_no_sim.
         switch (step) {
            case 0 :
               messageId = R.string.sms_sim_not_ready;
               break;
            default :
               messageId = R.string.sms_no_sim;
               break;
         }
         final Activity activity = this.fragment.getActivity();
         if (activity != null) {
            activity.runOnUiThread(new ErrorDialogRunnable(this, messageId));
         }
      }
   }

   @Override
   public final void onStop() {}

   @Override
   public final void onSkip(int step) {
      fragment.pendingRequest = null;
      // Uses the same throttle as onStep. For example, onStep shown at 10000 ms and onSkip at
      // 10500 ms give 500 < 750, so the failure dialog is dropped and lastRequestTime stays 10000.
      if (SystemClock.elapsedRealtime() - fragment.lastRequestTime >= 750L) {
         fragment.lastRequestTime = SystemClock.elapsedRealtime();
         final Activity activity = this.fragment.getActivity();
         if (activity != null) {
            activity.runOnUiThread(new InfoDialogRunnable(this));
         }
      }
   }

   @Override
   public final void onPause() {}

   @Override
   public final void onResume() {
      fragment.pendingRequest = null;
      if (SystemClock.elapsedRealtime() - fragment.lastRequestTime >= 750L) {
         fragment.lastRequestTime = SystemClock.elapsedRealtime();
         final Activity activity = this.fragment.getActivity();
         if (activity != null) {
            activity.runOnUiThread(new ErrorMessageRunnable(this));
         }
      }
   }
}
