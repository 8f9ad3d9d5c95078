package com.syviria.mobikidbrowser;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikidbrowser.model.db.history.HistoryDB;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pages visited are recorded, listed by date (newest first), opened from the list and cleared. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void clockBack() {
        GuardHost.timeServerGone();
    }

    private static int rows() {
        return new Select().from(HistoryDB.class).execute().size();
    }

    /** The history page of the cards screen, once its list has loaded. */
    private static RecyclerView historyPage(final BrowserActivity browser) {
        KidBrowser.click(browser.findViewById(R.id.tabs_button));
        ((ViewPager) browser.findViewById(R.id.pager)).setCurrentItem(2);
        KidBrowser.waitFor(10000, new KidBrowser.Condition() {
            @Override
            public boolean met() {
                return ((RecyclerView) browser.findViewById(R.id.bookmarks_list)).getAdapter() != null;
            }
        });
        return KidBrowser.list(browser, R.id.bookmarks_list);
    }

    private static String text(RecyclerView list, int position, int child) {
        View row = KidBrowser.row(list, position);
        TextView text = (TextView) (child < 0 ? row.findViewById(R.id.header_text) : ((ViewGroup) row).getChildAt(child));
        return text.getText().toString();
    }

    @Test
    public void recordsListsOpensAndClearsVisitedPages() {
        int kid = KidBrowser.kidMode();
        Host.server().setSiteRule(kid, "kids.example.com", 1, null);
        // the pages are dated by the server's clock
        KidBrowser.timeServerSays();
        BrowserActivity browser = KidBrowser.start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://kids.example.com/")));
        KidBrowser.go(browser, "http://kids.example.com/games");
        KidBrowser.go(browser, "http://kids.example.com/songs");
        assertEquals(3, rows());
        // the same page shown again (a reload) is not recorded twice
        KidBrowser.click(browser.findViewById(R.id.back_button));
        assertEquals(3, rows());

        RecyclerView list = historyPage(browser);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Today", text(list, 0, -1));
        assertEquals("http://kids.example.com/songs", text(list, 1, 1));
        assertEquals("http://kids.example.com/", text(list, 3, 1));
        KidBrowser.click(KidBrowser.row(list, 2));
        assertEquals("http://kids.example.com/games", KidBrowser.url());

        historyPage(browser);
        KidBrowser.click(browser.findViewById(R.id.delete_button));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(500);
        assertEquals(0, rows());
        final RecyclerView cleared = (RecyclerView) browser.findViewById(R.id.bookmarks_list);
        KidBrowser.waitFor(10000, new KidBrowser.Condition() {
            @Override
            public boolean met() {
                return cleared.getAdapter().getItemCount() == 0;
            }
        });
        assertEquals(0, cleared.getAdapter().getItemCount());
    }
}
