package com.syviria.mobikidbrowser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syviria.mobikid.host.Host;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.gecko.Tabs;
import org.robolectric.RobolectricTestRunner;

/** Browsing from the start page, a link from another app, the URL bar, tabs, back and forward. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void browsesTypedAddressesAndLinksInTabs() {
        int kid = KidBrowser.kidMode();
        Host.server().setSiteRule(kid, "www.google.com", 1, null);
        Host.server().setSiteRule(kid, "kids.example.com", 1, null);
        BrowserActivity browser = KidBrowser.start(new Intent(Intent.ACTION_MAIN));
        TextView urlBar = (TextView) browser.findViewById(R.id.url_text);
        assertEquals("http://www.google.com", KidBrowser.url());
        assertEquals("http://www.google.com", urlBar.getText().toString());

        KidBrowser.go(browser, "http://kids.example.com/games");
        assertEquals("http://kids.example.com/games", KidBrowser.url());
        assertEquals("http://kids.example.com/games", urlBar.getText().toString());
        // an empty address loads nothing
        KidBrowser.go(browser, "");
        assertEquals("http://kids.example.com/games", KidBrowser.url());

        KidBrowser.click(browser.findViewById(R.id.goback));
        assertEquals("http://www.google.com", KidBrowser.url());
        KidBrowser.click(browser.findViewById(R.id.goforward));
        assertEquals("http://kids.example.com/games", KidBrowser.url());

        // a link another app opens in the browser, which is already running (singleTask)
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://kids.example.com/songs"))
                .setClass(Host.app(), BrowserActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(browser, link);
        KidBrowser.waitFor(10000, new KidBrowser.Condition() {
            @Override
            public boolean met() {
                return "http://kids.example.com/songs".equals(KidBrowser.url()) && Tabs.d().b().y() == 2;
            }
        });
        assertEquals(2, Tabs.d().a());
        assertEquals("http://kids.example.com/songs", KidBrowser.url());

        // the tab list: the first tab selected, then the other one closed
        KidBrowser.click(browser.findViewById(R.id.tabs_button));
        RecyclerView tabs = KidBrowser.list(browser, R.id.recyclerView);
        assertEquals(2, tabs.getAdapter().getItemCount());
        KidBrowser.click(KidBrowser.row(tabs, 0));
        assertEquals("http://kids.example.com/games", KidBrowser.url());
        KidBrowser.click(browser.findViewById(R.id.tabs_button));
        tabs = KidBrowser.list(browser, R.id.recyclerView);
        KidBrowser.click(KidBrowser.row(tabs, 1).findViewById(R.id.image));
        assertEquals(1, Tabs.d().a());
        assertEquals(1, KidBrowser.list(browser, R.id.recyclerView).getAdapter().getItemCount());
        assertEquals("http://kids.example.com/games", KidBrowser.url());
    }
}
