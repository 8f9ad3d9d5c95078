package com.syviria.mobikid.model.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.syviria.framework.fragments.login.PhoneEntryFragment;
import com.syviria.mobikid.R;
import com.syviria.mobikid.androidlauncher.AndroidLauncherFragment;
import com.syviria.mobikid.configs.PinFragment;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.launcher.service.KidHost;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.settings.deactivation.DeactivationFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The right PIN unlocks or leaves kid mode; wrong ones are counted, and three lead to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PinStoreTest {

    private static final String WRONG = "9999";

    private MobikidService service;

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void stopWatch() {
        if (service != null) {
            service.refreshController();
        }
    }

    /** Kid mode's home screen, with the session that the setup's allowed-apps step leaves for the settings screens. */
    private LauncherActivity home() {
        Host.markSetupDone();
        KidHost.session();
        LauncherActivity launcher = KidHost.kidHome();
        service = Host.bindable(MobikidService.class);
        return launcher;
    }

    private static Fragment top(LauncherActivity launcher) {
        List<Fragment> fragments = launcher.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** The kid taps Mobikid's own cell on the home screen (the way out of kid mode). */
    private static void tapMobikid(LauncherActivity launcher) {
        GridView grid = ((AndroidLauncherFragment) launcher.getMainManager().getFragmentLauncher()).getWorkspace();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object cell = grid.getAdapter().getItem(i);
            if (cell instanceof AppEntry && Host.app().getPackageName().equals(((AppEntry) cell).getPackageName())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        Host.settle(1000);
    }

    @Test
    public void onTheBlockScreenAWrongPinIsRefusedAndTheRightOneUnlocksTheApp() throws Exception {
        Host.markSetupDone();
        GuardHost.install("com.example.chat", "Chat");
        service = GuardHost.startKidMode();
        GuardHost.toFront("com.example.chat");
        Blockade blockade = GuardHost.blockadeSaying(Host.app().getString(R.string.block_not_allowed_message));
        KidHost.tap(blockade.getPinPadFab());
        View pad = ((View) blockade.getParent()).findViewById(R.id.pinPad);

        KidHost.enterPin(pad, WRONG);
        GuardHost.toFront("com.example.chat");
        Host.settle(2000);
        assertTrue(pad.isAttachedToWindow());
        assertEquals(1, new PinStore(Host.app()).getPinFailCount());

        KidHost.enterPin(pad, Host.PIN);
        GuardHost.toFront("com.example.chat");
        assertTrue(Host.settleUntil(() -> !pad.isAttachedToWindow(), 10000));
        assertEquals(0, new PinStore(Host.app()).getPinFailCount());
    }

    @Test
    public void theRightPinOnTheHomeScreenOpensTheWayOutOfKidMode() {
        LauncherActivity launcher = home();
        tapMobikid(launcher);
        assertTrue(top(launcher) instanceof PinFragment);

        KidHost.enterPin(top(launcher).getView(), Host.PIN);

        assertTrue(top(launcher) instanceof DeactivationFragment);
    }

    @Test
    public void threeWrongPinsLeadToTheLoginScreenAndItStaysSo() {
        LauncherActivity launcher = home();
        tapMobikid(launcher);
        View pinScreen = top(launcher).getView();

        KidHost.enterPin(pinScreen, WRONG);
        KidHost.enterPin(pinScreen, WRONG);
        assertTrue(top(launcher) instanceof PinFragment);
        assertEquals(launcher.getString(R.string.alert_pin_nomatch), ShadowToast.getTextOfLatestToast());
        KidHost.enterPin(pinScreen, WRONG);
        assertTrue(top(launcher) instanceof PhoneEntryFragment);

        launcher.onBackPressed();
        Host.settle(1000);
        tapMobikid(launcher);
        assertTrue(top(launcher) instanceof PhoneEntryFragment);
    }

    @Test
    public void anEmptyPinIsNotCountedAndFailuresAreForgottenAfterTheResetTime() {
        PinStore pins = new PinStore(Host.app());
        pins.setPin(Host.PIN);

        assertFalse(pins.checkPin(""));
        assertEquals(0, pins.getPinFailCount());
        pins.checkPin(WRONG);
        pins.checkPin(WRONG);
        assertEquals(2, new PinStore(Host.app()).getPinFailCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1).plusSeconds(1));
        assertEquals(0, pins.getPinFailCount());
        assertEquals(0, new PinStore(Host.app()).getPinFailCount());
    }
}
