package com.syviria.mobikidbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.syviria.mobikid.androidlauncher.LauncherApplication;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikidbrowser.model.access.SiteAccessManager;
import com.syviria.mobikidbrowser.view.access.BrowserBlockadeView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Each page is decided by the parent's site rules (fetched from the server); a page that is not allowed is
 * covered by the overlay, from which the kid asks the parent and, once answered, refreshes; the time on a limited
 * site is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteBlockingTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void clockBack() {
        GuardHost.timeServerGone();
    }

    private static String text(BrowserBlockadeView overlay, int id) {
        return ((TextView) overlay.findViewById(id)).getText().toString();
    }

    /** Waits (the page check and the request run on the app's own threads) until the overlay shows the title. */
    private static void shows(final BrowserBlockadeView overlay, final String title) {
        KidBrowser.waitFor(10000, new KidBrowser.Condition() {
            @Override
            public boolean met() {
                return overlay.getVisibility() == View.VISIBLE
                        && title.equals(text(overlay, com.syviria.mobikid.R.id.title));
            }
        });
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(title, text(overlay, com.syviria.mobikid.R.id.title));
    }

    @Test
    public void blocksByTheRulesAsksTheParentAndCountsTime() {
        int kid = KidBrowser.kidMode();
        // 62 s a day on kids.example.com; bad.example.com denied; nothing about other.example.com
        Host.server().setSiteRule(kid, "kids.example.com", 1, "[{\"th_dayofweek\": -1, \"th_max_time\": 62000}]");
        Host.server().setSiteRule(kid, "bad.example.com", 0, null);
        KidBrowser.timeServerSays();
        BrowserActivity browser = KidBrowser.start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://kids.example.com/")));
        final SiteAccessManager rules = ((LauncherApplication) Host.app()).model.getBrowserModel();
        final BrowserBlockadeView overlay = (BrowserBlockadeView) browser.findViewById(R.id.blockade_view);
        assertTrue(overlay.getVisibility() != View.VISIBLE);

        // the time on the site is counted: a minute before the limit the kid is told
        final String oneMinuteLeft = browser.getString(R.string.time_limit_one_minute_left) + "kids.example.com";
        assertTrue(KidBrowser.waitFor(10000, new KidBrowser.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.showedToast(oneMinuteLeft);
            }
        }));
        long told = SystemClock.elapsedRealtime(), left = rules.getSiteTime("http://kids.example.com/");

        KidBrowser.go(browser, "http://bad.example.com/page");
        shows(overlay, "Your parent has blocked this page");
        assertEquals("http://bad.example.com/page", text(overlay, com.syviria.mobikid.R.id.url));
        // leaving the limited site charges only the part of a second not charged yet: each second once
        long charged = left - rules.getSiteTime("http://kids.example.com/");
        assertTrue(charged + " ms charged", charged <= SystemClock.elapsedRealtime() - told + 1000);

        // a page the parent has not decided on: the kid asks for it
        KidBrowser.go(browser, "http://other.example.com/");
        Blockade menu = overlay.getBlockadeView();
        shows(overlay, "This page needs your parent's permission");
        KidBrowser.tapFab(menu.getAskFab());
        shows(overlay, "Waiting for your parent to allow this page");
        List<Integer> asked = Host.server().pendingRequestIds();
        assertEquals(1, asked.size());
        assertTrue(Host.server().getState().contains("\"key\": \"other.example.com\""));
        assertEquals(View.VISIBLE, menu.getRefreshFab().getVisibility());

        // the parent allows it; a refresh asks the server for the answer (the rule arrives), the next one shows the page
        Host.server().answerRequest(asked.get(0), 1, 0, null);
        KidBrowser.tapFab(menu.getRefreshFab());
        assertTrue(KidBrowser.waitFor(20000, new KidBrowser.Condition() {
            @Override
            public boolean met() {
                return rules.getSiteTime("http://other.example.com/") > 0;
            }
        }));
        KidBrowser.tapFab(menu.getRefreshFab());
        assertTrue(KidBrowser.waitFor(10000, new KidBrowser.Condition() {
            @Override
            public boolean met() {
                return overlay.getVisibility() != View.VISIBLE;
            }
        }));
        assertEquals("http://other.example.com/", KidBrowser.url());
    }
}
