/*
 * Submit button handler: it opens the system picker for contact phone entries with request code 1.
 * AddKidFragment.onActivityResult matches that code and copies the picked number into the phone
 * field.
 */
package com.syviria.framework.fragments.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class PickContactClickListener extends DebouncedClickListener {
   private AddKidFragment fragment;

   PickContactClickListener(AddKidFragment f) {
      super();
      fragment = f;
   }

   @Override
   public final void onDebouncedClick(View view) {
      final Intent contactPickIntent = new Intent("android.intent.action.PICK", Uri.parse("content://contacts"));
      final String contactPhoneUri = "vnd.android.cursor.dir/phone_v2";
      contactPickIntent.setType(contactPhoneUri);
      fragment.startActivityForResult(contactPickIntent, 1);
   }
}
