/*
 * Fills a blockade for the settings case, registered under key 1024. It hides the controls, sets
 * the cross icon, a title and a localized message, shows the fab component with the settings fab,
 * and updates for the service. Only then does it attach a listener that opens the launcher's
 * settings entry.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;
import android.view.View;

import com.syviria.fabcomponent.FabClickListener;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.utils.strings.LocalizedStrings;
import com.syviria.mobikid.R;

public final class SettingsBlock extends com.syviria.mobikid.model.controlls.BlockadeController {


    /**
     * Created once per SettingsBlock instance. BlockRegistry keeps one instance, so every
     * handleTask call passes this same listener object to addListener.
     */
    private FabClickListener settingsListener = new SettingsFabListener(this);

    @Override
    public final void handleTask(Blockade blockade, MobikidService service,
                           ActivityManager.RunningTaskInfo task, String packageName) {
        hideControls(blockade);
        String settingsDesc = LocalizedStrings.getString(service, R.string.block_settings_message);

        blockade.getInfoAboutBlock().getIcon().setImageResource(R.drawable.blockade_x);
        blockade.getInfoAboutBlock().getTitle().setText(service.getString(R.string.block_settings_title));
        blockade.getInfoAboutBlock().getMessage().setText(settingsDesc);
        blockade.getFabComponent().setVisibility(true);
        blockade.getSettingsFab().setVisibility(View.VISIBLE);
        blockade.updateForService(service);
        // The listener is added last, after the settings fab is visible and the blockade has been
        // updated.
        blockade.getFabComponent().addListener(settingsListener);
    }


}
