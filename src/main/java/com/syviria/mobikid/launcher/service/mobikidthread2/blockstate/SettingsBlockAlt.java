/*
 * Fills a blockade registered under key 512, like SettingsBlock but with no title and a different
 * localized message. It shows the settings fab, updates for the service and attaches its own
 * listener.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;
import android.view.View;

import com.syviria.fabcomponent.FabClickListener;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.utils.strings.LocalizedStrings;
import com.syviria.mobikid.R;

public final class SettingsBlockAlt  extends com.syviria.mobikid.model.controlls.BlockadeController {


    /**
     * One listener per instance; the same object goes to addListener on each handleTask call.
     */
    private FabClickListener settingsListener = new SettingsFabListenerAlt(this);

    @Override
    public final void handleTask(Blockade b, MobikidService service,
                           ActivityManager.RunningTaskInfo task, String packageName) {
        hideControls(b);
        String settingsDesc = LocalizedStrings.getString(service, R.string.block_settings_alt_message);

        b.getInfoAboutBlock().getIcon().setImageResource(R.drawable.blockade_x);
        b.getInfoAboutBlock().getMessage().setText(settingsDesc);
        b.getFabComponent().setVisibility(true);
        b.getSettingsFab().setVisibility(View.VISIBLE);
        b.updateForService(service);
        b.getFabComponent().addListener(settingsListener);
    }


}
