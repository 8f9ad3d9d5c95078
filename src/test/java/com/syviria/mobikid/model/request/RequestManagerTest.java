package com.syviria.mobikid.model.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.launcher.service.KidHost;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** From the block screen the kid asks the parent; the request reaches the server; the answer decides. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    private static final String GAME = "com.example.game";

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

    /** Kid mode with a new app the parent has not allowed yet, in front: its block screen offers to ask. */
    private Blockade askScreenOfNewApp() throws Exception {
        Host.markSetupDone();
        service = GuardHost.startKidMode();
        Blockade blockade = KidHost.newAppInFront(GAME);
        assertNotNull(blockade);
        return blockade;
    }

    /** The kid's ask as the server received it: its id (one request, for the app, waiting for the parent). */
    private int askedFor(String type) {
        Host.settleUntil(() -> !Host.server().pendingRequestIds().isEmpty(), 10000);
        List<Integer> pending = Host.server().pendingRequestIds();
        assertEquals(1, pending.size());
        assertTrue(Host.server().getState().contains("\"type\": \"" + type + "\", \"key\": \"" + GAME + "\""));
        return pending.get(0);
    }

    @Test
    public void theKidAsksForANewAppAndTheParentsYesUnblocksIt() throws Exception {
        Blockade blockade = askScreenOfNewApp();

        KidHost.tap(blockade.getAskFab());
        int request = askedFor("INSTALL");
        Host.settleUntil(() -> blockade.getRefreshFab().getVisibility() == 0, 5000);

        Host.server().answerRequest(request, 1, 0, null);
        KidHost.tap(blockade.getRefreshFab());
        GuardHost.toFront(GAME);

        assertTrue(Host.settleUntil(() -> GuardHost.blockade() == null, 10000));
        assertTrue(service.getDataManager().findApp(GAME).getLimiter().isEnabled());
    }

    @Test
    public void theParentsNoKeepsTheAppBlocked() throws Exception {
        Blockade blockade = askScreenOfNewApp();
        KidHost.tap(blockade.getAskFab());
        int request = askedFor("INSTALL");
        Host.settleUntil(() -> blockade.getRefreshFab().getVisibility() == 0, 5000);

        Host.server().answerRequest(request, 0, 0, null);
        KidHost.tap(blockade.getRefreshFab());
        Host.settle(2000);
        GuardHost.toFront(GAME);
        Host.settle(2000);

        assertNotNull(GuardHost.blockade());
        assertTrue(service.getDataManager().findApp(GAME).isPinned());
    }
}
