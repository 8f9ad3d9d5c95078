package com.syviria.mobikid.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * Loads a GIF from its address into a GifImageView. The download runs on its own thread; the
 * view and the callback are served on the main thread.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Shows the image at url in view, then tells callback whether it worked. From Android 9 an
     * animated GIF stays animated; before that its first frame shows.
     *
     * @param context the caller's context, for the resources of the image
     * @param url the address of the GIF
     * @param view where to show it
     * @param callback told the outcome, may be null
     */
    public static void load(Context context, String url, GifImageView view, GifStateCallback callback) {
        new Thread(new DownloadTask(context.getApplicationContext(), url, view, callback)).start();
    }

    private static final class DownloadTask implements Runnable {
        private final Context context;
        private final String url;
        private final GifImageView view;
        private final GifStateCallback callback;

        DownloadTask(Context context, String url, GifImageView view, GifStateCallback callback) {
            this.context = context;
            this.url = url;
            this.view = view;
            this.callback = callback;
        }

        @Override
        public void run() {
            Drawable drawable = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                byte[] data = out.toByteArray();
                if (Build.VERSION.SDK_INT >= 28) {
                    try {
                        drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
                    } catch (Throwable ignore) {
                    }
                }
                if (drawable == null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                    }
                }
            } catch (Throwable t) {
                drawable = null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            new Handler(Looper.getMainLooper()).post(new ShowTask(drawable, view, callback));
        }
    }

    private static final class ShowTask implements Runnable {
        private final Drawable drawable;
        private final GifImageView view;
        private final GifStateCallback callback;

        ShowTask(Drawable drawable, GifImageView view, GifStateCallback callback) {
            this.drawable = drawable;
            this.view = view;
            this.callback = callback;
        }

        @Override
        public void run() {
            boolean success = drawable != null && view != null;
            if (success) {
                view.setImageDrawable(drawable);
            }
            if (callback != null) {
                callback.onStateChanged(success, view);
            }
        }
    }
}
