/*
 * Routes JSON messages from Gecko by event name to static helpers on BrowserActivity. It acts only
 * when the activity was not started by a view intent and ConfigurationController reports a pending
 * configuration; otherwise every message is ignored.
 */
package com.syviria.mobikidbrowser;

import android.content.Context;

import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikidbrowser.model.util.UiUtils;

import org.json.JSONObject;

final class BrowserMessageListener implements org.mozilla.gecko.util.j {
    private BrowserActivity activity;

    BrowserMessageListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(String event, JSONObject message) {
        if (!BrowserActivity.isViewIntent(this.activity.getIntent()) && ConfigurationController.isConfigPending((Context) this.activity)) {
            // Bookmark, content-state and Gecko lifecycle names match case-insensitively, but
            // Search:Keyword must match exactly. Anything a handler throws, such as the
            // JSONException from a missing "query" field, is caught and discarded.
            try {
                if (event.equalsIgnoreCase("Bookmark:Insert")) {
                    BrowserActivity.insertBookmark(this.activity, message);
                } else if (event.equals("Search:Keyword")) {
                    UiUtils.saveSearchHistory(this.activity.getApplicationContext(), message.getString("query"));
                } else if (event.equalsIgnoreCase("Content:StateChange")) {
                    BrowserActivity.readContentState(this.activity, message);
                } else if (event.equalsIgnoreCase("Gecko:Ready")) {
                    // The default-mode preference falls back to "mobile", so desktop mode is
                    // turned on only when it reads exactly "desktop".
                    BrowserActivity.setDesktopMode(com.syviria.mobikid.utils.AppHelpers.b("mobikid.defaultmode", "mobile").equals("desktop"));
                } else if (event.equalsIgnoreCase("Gecko:Exited")) {
                    BrowserActivity.postUiUpdate(this.activity);
                }
            } catch (Throwable ignored) {
            }
        }

    }
}
