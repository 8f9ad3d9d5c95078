package com.syviria.mobikid.update;

import static com.syviria.mobikid.settings.ParentSettings.find;
import static com.syviria.mobikid.settings.ParentSettings.tap;
import static com.syviria.mobikid.settings.ParentSettings.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.model.server.ConnectivityObserver;
import com.syviria.mobikid.model.server.UpdateManager;
import com.syviria.mobikid.model.server.UpdateTimer;
import com.syviria.mobikid.settings.ParentSettings;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The version check from the parent's settings and the download of the new APK. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class UpdateFragmentTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @After
    public void noNewVersion() {
        Host.server().setUpdate(0, 0, "");
        ParentSettings.processEnds();
    }

    @Test
    public void aNewVersionIsDownloadedAndHandedToTheInstaller() {
        ParentSettings.setupDone();
        LauncherActivity home = ParentSettings.kidHome();
        ParentSettings.openSettings(home);
        Host.server().setUpdate(31, 2, ""); // a release newer than the manifest's versionCode 30
        tap(home, "Check for updates");
        assertTrue(top(home) instanceof UpdateFragment);

        // offline, the download is not started
        ConnectivityManager connectivity = home.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        setNetwork(home, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED), false);
        tap(home, home.getString(R.string.update_download));
        assertEquals(home.getString(R.string.global_noNetwork), ShadowToast.getTextOfLatestToast());
        setNetwork(home, online, true);

        DownloadManager downloads = home.getSystemService(DownloadManager.class);
        tap(home, home.getString(R.string.update_download));
        Host.settleUntil(() -> downloads.query(new DownloadManager.Query()).getCount() > 0, 5000);
        Cursor download = downloads.query(new DownloadManager.Query());
        assertEquals(1, download.getCount());
        download.moveToFirst();
        assertEquals(Host.server().getRootUrl() + "apk/mobikid.apk",
                download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertEquals(View.VISIBLE, top(home).getView().findViewById(R.id.statusLayout).getVisibility());

        // the system's download manager finishes: the installer is opened on the file
        long id = download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID));
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent install = null;
        for (long end = System.currentTimeMillis() + 5000; install == null && System.currentTimeMillis() < end; ) {
            Host.settle(200);
            install = shadowOf(Host.app()).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/Download/Mobikid.apk"));
    }

    @Test
    public void theInstalledVersionIsTheNewestSoItIsUpToDate() {
        ParentSettings.setupDone();
        LauncherActivity home = ParentSettings.kidHome();
        ParentSettings.openSettings(home);
        Host.server().setUpdate(30, 2, "");
        tap(home, "Check for updates");
        Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.msg_apk_up_to_date)));
    }

    /** The system's connectivity change, as the app's network watcher receives it. */
    private static void setNetwork(LauncherActivity home, NetworkInfo info, boolean connected) {
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.settleUntil(() -> home.getMainManager().getNetwork().refresh(false) == connected, 5000);
    }

    @Test
    public void withinADayTheLastAnswerIsRepeatedAndAFailedCheckIsUnknown() {
        List<UpdateResult> results = new ArrayList<UpdateResult>();
        // no checker: a check that asked the server would fail here
        UpdateManager manager = new UpdateManager(null, null, new ConnectivityObserver(null), new UpdateTimer((byte) 0));
        manager.addListener(results::add);
        manager.onResult(true, new UpdateResult(2));
        manager.check(false, true);
        assertEquals(2, results.get(1).getCode());
        manager.onError("timeout");
        assertEquals(UpdateResult.UNKNOWN, results.get(2));
    }
}
