/*
 * Keyboard action handler shared by both AddKidFragment fields. Action 6 on the email field clicks
 * the email send button, and on the phone field the SMS send button, reusing their validation.
 */
package com.syviria.framework.fragments.onboarding;

import android.view.KeyEvent;
import android.widget.TextView;

import com.syviria.mobikid.R;

final class EditorActionHandler implements TextView.OnEditorActionListener {
   private AddKidFragment fragment;

   EditorActionHandler(AddKidFragment f) {
      fragment = f;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // Every action, handled or not, returns true, so the default keyboard handling never runs.
      if (actionId == 6) {
         switch (view.getId()) {
            case R.id.et_addkid_email :
               fragment.emailButton.performClick();
               break;
            case R.id.et_addkid_phone :
               fragment.phonePickButton.performClick();
               break;
         }
      }
      return true;
   }
}
