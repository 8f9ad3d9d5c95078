package com.syviria.mobikid.newconfiguration;

import static com.syviria.mobikid.newconfiguration.ConfigurationController.STEP_DONE;
import static com.syviria.mobikid.newconfiguration.ConfigurationController.STEP_START;
import static com.syviria.mobikid.newconfiguration.ConfigurationController.STEP_WAITING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The setup step that LauncherApplication.onCreate puts right before anything is shown. */
@RunWith(RobolectricTestRunner.class)
public class ConfigStepTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences config() {
        return app.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    }

    @Test
    public void kidModeOnFinishesAnUnfinishedStep() {
        ConfigurationController.saveConfigDone(app, false);
        ConfigurationController.saveConfigStep(app, STEP_WAITING);

        ConfigurationController.updateConfigStep(app);

        assertEquals(STEP_DONE, ConfigurationController.getConfigStep(app));
        assertEquals(-1L, config().getLong("ConfigTime", 0L));
        assertTrue(AccessPreferences.isAccessAll(app));
    }

    @Test
    public void aWaitingSetupTurnsKidModeOnOnlyAfterAReboot() {
        // saved before a reboot: the time since boot is now behind the saved one
        ConfigurationController.saveConfigStep(app, STEP_WAITING);
        config().edit().putLong("ConfigTime", SystemClock.elapsedRealtime() + 60000L).commit();
        ConfigurationController.updateConfigStep(app);
        assertTrue(ConfigurationController.isConfigPending(app));
        assertEquals(STEP_DONE, ConfigurationController.getConfigStep(app));
        assertEquals(-1L, config().getLong("ConfigTime", 0L));

        // no reboot since: the setup starts over, with the accessibility guard off
        config().edit().clear().commit();
        ConfigurationController.saveConfigStep(app, STEP_WAITING);
        ConfigurationController.updateConfigStep(app);
        assertFalse(ConfigurationController.isConfigPending(app));
        assertEquals(STEP_START, ConfigurationController.getConfigStep(app));
        assertFalse(AccessPreferences.isAccessAll(app));
    }

    @Test
    public void anUnknownStepStartsOverAndAFreshInstallStaysUnset() {
        ConfigurationController.updateConfigStep(app);
        assertEquals(ConfigurationController.STEP_UNSET, ConfigurationController.getConfigStep(app));

        ConfigurationController.saveConfigStep(app, 7);
        ConfigurationController.updateConfigStep(app);
        assertEquals(STEP_START, ConfigurationController.getConfigStep(app));
    }
}
