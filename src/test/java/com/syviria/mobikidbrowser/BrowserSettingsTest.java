package com.syviria.mobikidbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.CheckBox;
import android.widget.ListView;

import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.settings.items.SafeSearchItem;
import com.syviria.mobikidbrowser.view.browser.preference.SettingsPagerFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.gecko.Tabs;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The drawer (desktop mode, the settings), the settings pages (how websites are shown, clearing private
 * data), and safe search added to the search engines' result pages.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserSettingsTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static BrowserActivity startBrowser() {
        int kid = KidBrowser.kidMode();
        Host.server().setSiteRule(kid, "www.google.com", 1, null);
        return KidBrowser.start(new Intent(Intent.ACTION_MAIN));
    }

    /** The settings page at the index, shown in the settings screen's pager. */
    private static PreferenceFragmentCompat page(BrowserActivity browser, int index) {
        ((ViewPager) browser.findViewById(com.syviria.mobikid.R.id.pager)).setCurrentItem(index);
        Host.settle(300);
        List<Fragment> top = browser.getSupportFragmentManager().getFragments();
        SettingsPagerFragment settings = (SettingsPagerFragment) top.get(top.size() - 1);
        return (PreferenceFragmentCompat) settings.getChildFragmentManager().getFragments().get(index);
    }

    @Test
    public void drawerAndSettingsChangeTheBrowser() {
        BrowserActivity browser = startBrowser();
        // the drawer's desktop row: the page is asked for as on a computer
        KidBrowser.drawer(browser, 2);
        assertTrue(Tabs.d().b().N());
        CheckBox desktop = (CheckBox) KidBrowser.row(KidBrowser.list(browser, R.id.browser_settings_list), 2)
                .findViewById(com.syviria.mobikid.R.id.secondswitch);
        assertTrue(desktop.isChecked());
        assertFalse(browser.isDrawerOpen());

        // the drawer's settings row; "Show websites as: mobile" turns the page back
        KidBrowser.drawer(browser, 4);
        page(browser, 1).findPreference("mobikid.defaultmode").performClick();
        Host.settle(300);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView modes = choice.getListView();
        modes.performItemClick(modes.getChildAt(0), 0, 0);
        Host.settle(500);
        assertFalse(Tabs.d().b().N());
        assertFalse(desktop.isChecked());

        // clearing private data with nothing ticked clears nothing; with the history ticked it is cleared
        PreferenceFragmentCompat privacy = page(browser, 2);
        privacy.findPreference("android.not_a_preference.privacy.clear").performClick();
        AlertDialog clear = (AlertDialog) ShadowDialog.getLatestDialog();
        clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        privacy.findPreference("android.not_a_preference.privacy.clear").performClick();
        clear = (AlertDialog) ShadowDialog.getLatestDialog();
        clear.getListView().performItemClick(clear.getListView().getChildAt(0), 0, 0);
        clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(500);
        assertEquals(browser.getString(R.string.clear_data_done), ShadowToast.getTextOfLatestToast());
    }

    /** Loads the address and returns the one the tab shows once the browser has checked it. */
    private static String search(BrowserActivity browser, String url) {
        KidBrowser.go(browser, url);
        Host.settle(1500);
        return KidBrowser.url();
    }

    @Test
    public void safeSearchIsAddedToSearchResultPages() {
        BrowserActivity browser = startBrowser();
        assertEquals("https://www.google.com/search?q=cats&safe=active", search(browser, "https://www.google.com/search?q=cats"));
        assertEquals("https://www.bing.com/search?q=cats&adlt=strict", search(browser, "https://www.bing.com/search?q=cats"));
        assertEquals("https://search.yahoo.com/search?p=cats&vm=r", search(browser, "https://search.yahoo.com/search?p=cats"));
        assertEquals("https://duckduckgo.com/?q=cats&kp=1", search(browser, "https://duckduckgo.com/?q=cats"));
        // already safe, not a search, another site: left as they are
        assertEquals("https://www.google.com/search?q=dogs&safe=active",
                search(browser, "https://www.google.com/search?q=dogs&safe=active"));
        assertEquals("https://www.google.com/maps", search(browser, "https://www.google.com/maps"));
        assertEquals("http://kids.example.com/?q=cats", search(browser, "http://kids.example.com/?q=cats"));
        // the parent turned safe search off (the kid-mode settings' switch)
        new SafeSearchItem(browser).run();
        assertEquals("https://www.google.com/search?q=cats", search(browser, "https://www.google.com/search?q=cats"));
    }
}
