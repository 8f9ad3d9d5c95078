package com.syviria.mobikidbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDB;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDirDB;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Bookmarks and folders added, edited, opened and deleted, kept in the browser's database. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static List<BookmarkDB> bookmarks() {
        return new Select().from(BookmarkDB.class).execute();
    }

    /** The bookmarks page of the cards screen, as the tabs button and a swipe to it show it. */
    private static RecyclerView bookmarksPage(BrowserActivity browser) {
        KidBrowser.click(browser.findViewById(R.id.tabs_button));
        ((ViewPager) browser.findViewById(R.id.pager)).setCurrentItem(1);
        Host.settle(500);
        return KidBrowser.list(browser, R.id.f_bookmark_list);
    }

    /** A long press on the row, then the menu's item. */
    private static void menu(BrowserActivity browser, int row, int item) {
        KidBrowser.row(KidBrowser.list(browser, R.id.f_bookmark_list), row).performLongClick();
        Host.settle(300);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        Host.settle(500);
    }

    @Test
    public void addsEditsOpensAndDeletesBookmarksAndFolders() {
        int kid = KidBrowser.kidMode();
        Host.server().setSiteRule(kid, "kids.example.com", 1, null);
        BrowserActivity browser = KidBrowser.start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://kids.example.com/")));

        // the star opens the form filled from the page; an empty title is refused
        KidBrowser.click(browser.findViewById(R.id.bookmark));
        TextView title = (TextView) browser.findViewById(R.id.f_bookmark_add_input_title);
        assertEquals("http://kids.example.com/", ((TextView) browser.findViewById(R.id.f_bookmark_add_input_url)).getText().toString());
        title.setText("");
        KidBrowser.click(browser.findViewById(R.id.f_bookmark_add_ok));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.f_add_tabbar_tile_error).getVisibility());
        assertTrue(bookmarks().isEmpty());
        title.setText("Kids");
        KidBrowser.click(browser.findViewById(R.id.f_bookmark_add_ok));
        assertEquals(1, bookmarks().size());
        assertEquals("Kids", bookmarks().get(0).getTitle());
        assertTrue(browser.findViewById(R.id.bookmark).isSelected());

        // a folder on the bookmarks page, listed before the bookmark
        RecyclerView list = bookmarksPage(browser);
        KidBrowser.click(browser.findViewById(R.id.historyTabButton));
        ((TextView) browser.findViewById(R.id.f_bookmark_folder_input_name)).setText("Games");
        KidBrowser.click(browser.findViewById(R.id.f_edit_bookmark_folder_ok));
        assertEquals(1, new Select().from(BookmarkDirDB.class).where("Name = ?", "Games").execute().size());
        assertEquals(2, KidBrowser.list(browser, R.id.f_bookmark_list).getAdapter().getItemCount());

        // the bookmark renamed
        menu(browser, 1, 2);
        ((TextView) browser.findViewById(R.id.f_bookmark_add_input_title)).setText("Kids site");
        KidBrowser.click(browser.findViewById(R.id.f_bookmark_add_ok));
        assertEquals("Kids site", bookmarks().get(0).getTitle());
        assertEquals("http://kids.example.com/", bookmarks().get(0).getUrl());

        // opened from the page elsewhere
        browser.onBackPressed();
        Host.settle(300);
        KidBrowser.go(browser, "http://kids.example.com/games");
        list = bookmarksPage(browser);
        // into the folder and back up to the top
        KidBrowser.click(KidBrowser.row(list, 0));
        assertEquals(0, list.getAdapter().getItemCount());
        browser.onBackPressed();
        Host.settle(300);
        list = KidBrowser.list(browser, R.id.f_bookmark_list);
        assertEquals(2, list.getAdapter().getItemCount());
        KidBrowser.click(KidBrowser.row(list, 1));
        assertEquals("http://kids.example.com/", KidBrowser.url());

        // the folder and the bookmark deleted
        bookmarksPage(browser);
        menu(browser, 0, 2);
        assertEquals(0, new Select().from(BookmarkDirDB.class).where("Name = ?", "Games").execute().size());
        menu(browser, 0, 3);
        assertTrue(bookmarks().isEmpty());
        assertEquals(0, KidBrowser.list(browser, R.id.f_bookmark_list).getAdapter().getItemCount());
        browser.onBackPressed();
        Host.settle(300);
        assertFalse(browser.findViewById(R.id.bookmark).isSelected());
    }

    @Test
    public void aFolderSavedUnderItsOwnNameIsKept() {
        int kid = KidBrowser.kidMode();
        Host.server().setSiteRule(kid, "kids.example.com", 1, null);
        BrowserActivity browser = KidBrowser.start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://kids.example.com/")));
        bookmarksPage(browser);
        KidBrowser.click(browser.findViewById(R.id.historyTabButton));
        ((TextView) browser.findViewById(R.id.f_bookmark_folder_input_name)).setText("Games");
        KidBrowser.click(browser.findViewById(R.id.f_edit_bookmark_folder_ok));
        menu(browser, 0, 1);
        assertEquals("Games", ((TextView) browser.findViewById(R.id.f_bookmark_folder_input_name)).getText().toString());
        KidBrowser.click(browser.findViewById(R.id.f_edit_bookmark_folder_ok));
        assertTrue(browser.findViewById(R.id.f_edit_bookmark_folder_ok) == null); // saved: the form is closed
        assertEquals(1, new Select().from(BookmarkDirDB.class).where("Name = ?", "Games").execute().size());
    }
}
