/*
 * Reacts to clicks on the settings fab. It starts LauncherActivity with a mobiSettBlock extra,
 * using the fab component's context.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.content.Intent;

import com.syviria.fabcomponent.FabButton;
import com.syviria.fabcomponent.FabClickListener;
import com.syviria.fabcomponent.FabComponent;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.LauncherActivity;

final class SettingsFabListener implements FabClickListener {

    SettingsFabListener(SettingsBlock owner){
    }

    @Override
    public final int getId2() {
        // Returns 8, the same value as SettingsFabListenerAlt.
        return 8;
    }

    @Override
    public final void onButtonAction(FabComponent owner, FabButton fab, int id) {
        if (id == R.id.settingsFab){

            Intent settingsIntent = new Intent(owner.getContext(), LauncherActivity.class);
            settingsIntent.putExtra("mobiSettBlock", "");
            // Android needs the new-task flag when startActivity is called from a context that is
            // not an Activity.
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.getContext().startActivity(settingsIntent);
        }
    }
}
