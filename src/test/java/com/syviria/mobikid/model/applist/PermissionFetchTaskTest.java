package com.syviria.mobikid.model.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.launcher.service.KidHost;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikidbrowser.model.urlcache.SiteEntry;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** App and site rules are fetched when the server says they changed, and stored. */
@RunWith(RobolectricTestRunner.class)
public class PermissionFetchTaskTest {

    private static final String READER = "com.example.reader";

    private MobikidService service;
    private int kid;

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

    /** Kid mode with the reader allowed at setup, after the first fetch of the rules. */
    private DataManager kidMode() throws Exception {
        GuardHost.install(READER, "Reader");
        kid = Host.markSetupDone();
        KidHost.session();
        service = GuardHost.startKidMode();
        Host.settleUntil(() -> com.syviria.mobikid.utils.AppHelpers.f(Host.app(), "tis_applications") > 0, 10000);
        return service.getDataManager();
    }

    /** The parent's change reaches the kid's phone as the server announces it: a PERM_UPD push. */
    private void parentChangedRules() {
        KidHost.push("push", "PERM_UPD", "kid_id", String.valueOf(kid), "reg_id", KidHost.registrationId());
    }

    /** The reader as the local store keeps it (what the next start of kid mode loads). */
    private static AppEntry stored(String pkg) {
        AppEntry entry = new AppEntry(null, pkg, pkg);
        HashMap<String, AppEntry> apps = new HashMap<>();
        apps.put(pkg, entry);
        UsageStore store = new UsageStore(Host.app(), "default");
        store.loadApplicationState(apps);
        store.close();
        return entry;
    }

    @Test
    public void theParentsChangedRulesAreFetchedAppliedAndStored() throws Exception {
        DataManager data = kidMode();
        assertTrue(data.findApp(READER).getLimiter().isEnabled());

        Host.server().setAppRule(kid, READER, 0, null);
        Host.server().setSiteRule(kid, "example.com", 1, null);
        parentChangedRules();

        assertTrue(Host.settleUntil(() -> !data.findApp(READER).getLimiter().isEnabled(), 10000));
        assertFalse(stored(READER).getLimiter().isEnabled());
        assertTrue(Host.settleUntil(() -> data.getBrowserModel().getSiteRecord("example.com") != null, 10000));
        boolean siteStored = false;
        UsageStore store = new UsageStore(Host.app(), "default");
        for (SiteEntry site : store.loadSites()) {
            siteStored |= site.getUrl().contains("example.com");
        }
        store.close();
        assertTrue(siteStored);
    }

    @Test
    public void limitsAndWindowsComeWithTheRuleAndADeletedRuleBlocksTheAppAgain() throws Exception {
        DataManager data = kidMode();

        Host.server().setAppRule(kid, READER, 1, "[{\"th_dayofweek\": -1, \"th_max_time\": 2},"
                + " {\"ta_dayofweek\": 0, \"ta_from\": 480, \"ta_to\": 720}]");
        parentChangedRules();
        Host.settleUntil(() -> !stored(READER).getLimiter().getAllWindows().isEmpty(), 10000);
        UsageLimiter limits = stored(READER).getLimiter();
        assertEquals(1, limits.getDailyLimits().size());
        assertEquals(2 * 3600000L, limits.getDailyLimits().get(0).getLimitMs());
        assertEquals(1, limits.getAllWindows().size());
        assertEquals(8 * 3600000L, limits.getAllWindows().get(0).getStartMs());
        assertEquals(12 * 3600000L, limits.getAllWindows().get(0).getEndMs());

        Host.server().removeAppRule(kid, READER);
        parentChangedRules();
        assertTrue(Host.settleUntil(() -> data.findApp(READER).isPinned(), 10000));
        assertNotNull(data.findApp(READER));
        assertTrue(stored(READER).isPinned());
    }
}
