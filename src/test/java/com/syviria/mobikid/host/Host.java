package com.syviria.mobikid.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.syviria.mobikid.newconfiguration.ConfigurationController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import server.BackendServer;

/**
 * The host's part, as Android would play it under Robolectric: the backend stand-in on loopback with the app pointed
 * at it, an activity started through its own intent and taken through its lifecycle, the activities it starts in turn
 * followed, the main looper run while the app's own threads work, and the screen written as a PNG.
 */
public final class Host {

    private static BackendServer server;

    private Host() {
    }

    /** Starts the backend stand-in once per JVM and points the app at it (before the app reads its root URL). */
    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("mobikid.server", server.getRootUrl());
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the end of the parent's setup and the restart after it leave behind: kid mode on. */
    public static void markSetupDone() {
        ConfigurationController.saveConfigDone(app(), false);
        ConfigurationController.saveConfigStep(app(), ConfigurationController.STEP_DONE);
    }

    /** Runs the main looper for about ms of its clock, giving the app's background threads real time meanwhile. */
    public static void settle(long ms) {
        for (long done = 0; done < ms; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activity that the intent names through its whole start-up (create, start, resume, visible), then
     * follows each activity it starts, as the system would, and returns the one left in front.
     */
    public static Activity start(Intent intent) {
        Activity front = null;
        for (int hops = 0; intent != null && hops < 5; hops++) {
            Class<? extends Activity> type = activityClass(intent);
            if (type == null) {
                break;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            settle(3000);
            Activity started = controller.get();
            if (!started.isFinishing() || front == null) {
                front = started;
            }
            intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null && !started.isFinishing()) {
                controller.pause().stop();
            }
        }
        return front;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Draws what the activity shows into target/screens/NAME.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
