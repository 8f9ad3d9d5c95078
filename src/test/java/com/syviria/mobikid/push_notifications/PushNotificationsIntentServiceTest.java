package com.syviria.mobikid.push_notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.launcher.service.KidHost;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.throttle.RequestThrottle;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A push is checked (registration, kid) and acted on by its type. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsIntentServiceTest {

    private static final String GAME = "com.example.game";

    private MobikidService service;

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void reset() {
        if (service != null) {
            service.refreshController();
        }
        RequestThrottle.setLastResult(0);
    }

    @Test
    public void theParentsAnswerByPushUnblocksTheAskedApp() throws Exception {
        int kid = Host.markSetupDone();
        service = GuardHost.startKidMode();
        // the registration reaches the stand-in under the parent's id that the setup stored
        assertTrue(Host.settleUntil(() -> KidHost.registrationId() != null
                && Host.server().getState().contains(KidHost.registrationId()), 10000));
        KidHost.tap(KidHost.newAppInFront(GAME).getAskFab());
        Host.settleUntil(() -> !Host.server().pendingRequestIds().isEmpty(), 10000);
        Host.server().answerRequest(Host.server().pendingRequestIds().get(0), 1, 0, null);

        KidHost.push("push", "REQ_RESP", "kid_id", String.valueOf(kid), "idn", GAME, "granted", "1",
                "reg_id", KidHost.registrationId());
        GuardHost.toFront(GAME);

        assertTrue(Host.settleUntil(() -> GuardHost.blockade() == null, 10000));
    }

    @Test
    public void aPushIsCheckedForItsRegistrationAndKidThenActedOnByType() {
        Account account = AccountStorage.load(Host.app());
        account.setKidId("7");
        AccountStorage.save(Host.app(), account);
        List<PushNotificationData> results = new CopyOnWriteArrayList<>();
        PushNotificationManager.register(Host.app(), "7", "1", null, results::add);
        Host.settleUntil(() -> KidHost.registrationId() != null, 10000);
        String reg = KidHost.registrationId();

        KidHost.push("push", "MASTER_LOCK_ON", "kid_id", "7", "reg_id", "someone-else");
        KidHost.push("push", "MASTER_LOCK_ON", "kid_id", "8", "reg_id", reg);
        assertEquals(0, RequestThrottle.getLastResult());
        assertEquals("someone-else",
                Host.app().getSharedPreferences("invalidRegNotif", 0).getString("invalid_reg", null));

        KidHost.push("push", "MASTER_LOCK_ON", "kid_id", "7", "reg_id", reg);
        assertEquals(1, RequestThrottle.getLastResult());
        KidHost.push("push", "master_lock_off", "kid", "7");
        assertEquals(0, RequestThrottle.getLastResult());

        KidHost.push("push", "REQ_RESP", "kid_id", "7", "reg_id", reg, "idn", "http://example.com", "granted", "1",
                "additional_time", "15");
        Host.settleUntil(() -> !results.isEmpty(), 5000);
        assertEquals(1, results.size());
        assertEquals("example.com", results.get(0).getIdentifier());
        assertEquals(15 * 60000L, results.get(0).getAdditionalTime());

        KidHost.push("push", "PWD_CHANGE", "kid_id", "7", "reg_id", reg);
        Intent started = shadowOf(Host.app()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.syviria.mobikid.password_changed", started.getAction());
        assertEquals(1, shadowOf(Host.app().getSystemService(NotificationManager.class)).size());
    }
}
