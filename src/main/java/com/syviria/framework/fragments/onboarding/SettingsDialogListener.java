/*
 * Callback of the dialog shown when the SMS permission is denied and no rationale may be shown. On
 * dismissal with mode 0 it opens the system app-details settings page for this app. The page is
 * addressed by a package: URI built from getPackageName, so the user can grant the permission
 * there.
 */
package com.syviria.framework.fragments.onboarding;

import android.content.Intent;
import android.net.Uri;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class SettingsDialogListener implements DialogCallback {
   private AddKidFragment fragment;

   SettingsDialogListener(AddKidFragment f) {
      fragment = f;
   }

   @Override
   public final void onDialogResult(DialogBase dialog, int mode) {}

   @Override
   public final void onDialogDismiss(DialogBase dialog, int mode) {
      if (mode == 0) {
         final Intent settingIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
         settingIntent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
         settingIntent.addFlags(268435456);
         fragment.startActivity(settingIntent);
      }
   }
}
