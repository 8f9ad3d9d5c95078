package com.syviria.mobikid.model.appstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStateLevelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        AppStateLevel.INSTANCE.removeFlag(~AppStateLevel.STATE_OK);
    }

    private int savedLevel() {
        AppStateLevel.INSTANCE.saveState(context);
        SharedPreferences prefs = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        return prefs.getInt("sp_level", 0);
    }

    @Test
    public void theLowestLevelAmongTheSetFlagsIsKeptAndRecomputedOnRemoval() {
        AppStateLevel state = AppStateLevel.INSTANCE;
        assertEquals(0, savedLevel());

        state.addFlag(AppStateLevel.CORRUPTED_FLAG).addFlag(AppStateLevel.UNINSTALL_FLAG);
        assertTrue(state.hasFlag(AppStateLevel.UNINSTALL_FLAG | AppStateLevel.CORRUPTED_FLAG));
        assertEquals(-2, savedLevel());

        state.removeFlag(AppStateLevel.CORRUPTED_FLAG);
        assertFalse(state.hasFlag(AppStateLevel.CORRUPTED_FLAG));
        assertEquals(-1, savedLevel());

        state.removeFlag(AppStateLevel.UNINSTALL_FLAG);
        assertEquals(0, savedLevel());
    }

    @Test
    public void aSavedStateIsLoadedBack() {
        AppStateLevel.INSTANCE.addFlag(AppStateLevel.BLACKLIST_FLAG).saveState(context);
        AppStateLevel.INSTANCE.removeFlag(AppStateLevel.BLACKLIST_FLAG);

        AppStateLevel.INSTANCE.loadState(context);

        assertTrue(AppStateLevel.INSTANCE.hasFlag(AppStateLevel.BLACKLIST_FLAG));
        assertEquals(-1, savedLevel());
    }
}
