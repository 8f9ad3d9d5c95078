package com.syviria.mobikid.host;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;
import com.syviria.mobikidbrowser.BrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app under Robolectric, its host here (the README's start command):
 * mvn -q test -Dtest=AppHost [-Dapp.start=home|setup|browser] [-Dapp.url=URL]
 * home (the default) is LauncherActivity as HOME, setup is ConfigurationActivity as the app's launcher icon, browser is
 * BrowserActivity, with a VIEW intent when app.url is given. The app runs as installed.
 * What the activity in front shows is written to target/screens/START.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void start() throws Exception {
        String start = System.getProperty("app.start", "home");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        intent.setClass(Host.app(), LauncherActivity.class);
        if (start.equals("setup")) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClass(Host.app(), ConfigurationActivity.class);
        } else if (start.equals("browser")) {
            String url = System.getProperty("app.url");
            intent = url != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(url)) : new Intent(Intent.ACTION_MAIN);
            intent.setClass(Host.app(), BrowserActivity.class);
        }
        Activity front = Host.start(intent);
        File png = Host.screenshot(front, start);
        System.out.println("In front: " + front.getClass().getName() + "; screen: " + png.getPath());
    }
}
