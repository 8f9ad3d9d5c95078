/*
 * Behaves the same as SettingsFabListener but is built for SettingsBlockAlt. A settings fab click
 * starts LauncherActivity with a mobiSettBlock extra.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.content.Intent;

import com.syviria.fabcomponent.FabButton;
import com.syviria.fabcomponent.FabClickListener;
import com.syviria.fabcomponent.FabComponent;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.LauncherActivity;

final class SettingsFabListenerAlt implements FabClickListener {

    SettingsFabListenerAlt(SettingsBlockAlt owner){
    }

    @Override
    public final int getId2() {
        // Returns 8, the same value as SettingsFabListener.
        return 8;
    }

    @Override
    public final void onButtonAction(FabComponent owner, FabButton fab, int id) {
        if (id == R.id.settingsFab){

            Intent settingsIntent = new Intent(owner.getContext(), LauncherActivity.class);
            settingsIntent.putExtra("mobiSettBlock", "");
            // The new-task flag lets startActivity work from a context that is not an Activity.
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.getContext().startActivity(settingsIntent);
        }
    }

}
