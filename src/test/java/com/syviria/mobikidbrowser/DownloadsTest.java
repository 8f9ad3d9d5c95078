package com.syviria.mobikidbrowser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syviria.mobikid.host.Host;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.gecko.EventDispatcher;
import org.mozilla.gecko.util.EventCallback;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The engine may download only from an allowed page; the Downloads screen (drawer) lists the files by date,
 * newest first, and opens one with the app for its type.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** The engine asks whether a download may start, as it does for a link to a file; returns the answer. */
    private static Object canStart(String url, String fileName, String mimeType) throws JSONException {
        final Object[] answer = {null};
        JSONObject message = new JSONObject().put("url", url).put("fileName", fileName).put("mimeType", mimeType);
        EventDispatcher.getInstance().dispatch("Download:CanStart", message, new EventCallback() {
            @Override
            public void sendSuccess(Object response) {
                answer[0] = response;
            }
        });
        Host.settle(500);
        return answer[0];
    }

    /** A file the engine saved into the Downloads folder, days ago. */
    private static void downloaded(String name, int daysAgo) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[100]);
        file.setLastModified(System.currentTimeMillis() - daysAgo * 86400000L);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) KidBrowser.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsFromAllowedPagesAreListedByDateAndOpened() throws Exception {
        int kid = KidBrowser.kidMode();
        Host.server().setSiteRule(kid, "kids.example.com", 1, null);
        final BrowserActivity browser = KidBrowser.start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://kids.example.com/")));
        assertEquals(true, canStart("http://kids.example.com/song.mp3", "song.mp3", "audio/mpeg"));
        downloaded("song.mp3", 0);
        downloaded("story.txt", 3);
        // from a page the parent has not allowed, nothing is downloaded
        KidBrowser.go(browser, "http://other.example.com/");
        KidBrowser.waitFor(10000, new KidBrowser.Condition() {
            @Override
            public boolean met() {
                return browser.findViewById(R.id.blockade_view).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(false, canStart("http://other.example.com/game.apk", "game.apk", "application/vnd.android.package-archive"));
        Host.settle(1000);
        DownloadManager manager = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());

        // the drawer's Downloads row
        RecyclerView list = downloadsList(browser);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Today", text(list, 0, R.id.textview_download_header));
        assertEquals("song.mp3", text(list, 1, R.id.textview_download_name));
        assertEquals("Last 7 days", text(list, 2, R.id.textview_download_header));
        assertEquals("story.txt", text(list, 3, R.id.textview_download_name));

        KidBrowser.click(KidBrowser.row(list, 1));
        Intent open = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("audio/mpeg", open.getType());
        assertEquals("song.mp3", open.getData().getLastPathSegment());
    }

    /** Opens Downloads from the drawer and waits for its list to be read. */
    private static RecyclerView downloadsList(final BrowserActivity browser) {
        KidBrowser.drawer(browser, 3);
        KidBrowser.waitFor(10000, new KidBrowser.Condition() {
            @Override
            public boolean met() {
                return ((RecyclerView) browser.findViewById(R.id.recyclerview_downloads)).getAdapter() != null;
            }
        });
        return KidBrowser.list(browser, R.id.recyclerview_downloads);
    }

    @Test
    public void leavingDownloadsBeforeTheListIsReadKeepsTheBrowserRunning() throws Exception {
        KidBrowser.kidMode();
        BrowserActivity browser = KidBrowser.start(new Intent(Intent.ACTION_MAIN));
        downloaded("song.mp3", 0);
        // Downloads opened and left at once: the scan's result comes after the screen is gone
        browser.browserController.openDownloads(null);
        browser.getSupportFragmentManager().executePendingTransactions();
        browser.browserController.onBackPressed();
        browser.getSupportFragmentManager().executePendingTransactions();
        Host.settle(1000);
        assertEquals("http://www.google.com", KidBrowser.url());
    }

    @Test
    public void aFileNoAppOpensLeavesTheListShown() throws Exception {
        KidBrowser.kidMode();
        BrowserActivity browser = KidBrowser.start(new Intent(Intent.ACTION_MAIN));
        downloaded("notes.xyz", 0);
        shadowOf(browser.getApplication()).checkActivities(true);
        RecyclerView list = downloadsList(browser);
        KidBrowser.click(KidBrowser.row(list, 1));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.recyclerview_downloads).getVisibility());
    }
}
