package com.syviria.mobikidbrowser.model.access;

import org.mozilla.gecko.util.EventCallback;
import org.mozilla.gecko.util.NativeJSObject;
import org.mozilla.gecko.util.p;

/**
 * Answers the engine's "Download:CanStart": true while downloads are allowed. While they are
 * blocked the download waits, in a tab opened for its URL, until that page is allowed.
 */
final class GeckoListener implements p {
    private SiteAccessManager manager;

    GeckoListener(SiteAccessManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a(String event, NativeJSObject message, EventCallback callback) {
        if ("Download:CanStart".equals(event)) {
            // A message without url, fileName or mimeType is dropped unanswered.
            try {
                SiteAccessManager.onDownloadCanStart(manager, message.getString("url"),
                        message.getString("fileName"), message.getString("mimeType"));
                callback.sendSuccess(!manager.downloadBlocked);
            } catch (Throwable ignored) {
            }
        }
    }
}
