/*
 * Handles Gecko messages that carry a NativeJSObject and an optional callback, dispatching by
 * event name to BrowserActivity helpers. Like BrowserMessageListener, it acts only when the
 * activity was not opened by a view intent and a configuration is pending. Runtime permission
 * prompts go to a permission helper with GrantCallbackRunnable and DenyCallbackRunnable, so the
 * callback is answered with true or false.
 */
package com.syviria.mobikidbrowser;

import android.content.Context;

import com.syviria.mobikid.newconfiguration.ConfigurationController;

import org.mozilla.gecko.util.EventCallback;
import org.mozilla.gecko.util.NativeJSObject;

final class NativeMessageListener implements org.mozilla.gecko.util.p {
    private BrowserActivity activity;

    NativeMessageListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(String event, NativeJSObject message, final EventCallback callback) {
        if (!BrowserActivity.isViewIntent(this.activity.getIntent())) {
            if (!ConfigurationController.isConfigPending((Context) this.activity)) {
                return;
            }

            // Anything thrown here is caught and discarded; e.g. a null callback on
            // Sanitize:ClearHistory throws only after clearHistory has already run.
            try {
                if (event.equalsIgnoreCase("Image:SetAs")) {
                    BrowserActivity.setImageAs(this.activity, message);
                } else if (event.equalsIgnoreCase("DOMFullScreen:Start")) {
                    BrowserActivity.setFullScreen(this.activity, true, message);
                } else if (event.equalsIgnoreCase("DOMFullScreen:Stop")) {
                    BrowserActivity.setFullScreen(this.activity, false, message);
                } else if (event.equalsIgnoreCase("Sanitize:ClearHistory")) {
                    // clearSearchHistory defaults to false when absent; success is reported only
                    // after clearHistory returns.
                    BrowserActivity.clearHistory(this.activity, message.optBoolean("clearSearchHistory", false));
                    callback.sendSuccess(true);
                } else if (!"Snackbar:Show".equals(event) && "RuntimePermissions:Prompt".equals(event)) {
                    String[] permissions = message.getStringArray("permissions");
                    // With no callback or no permission list nothing is requested and no answer is
                    // sent.
                    if (callback != null && permissions != null) {
                        org.mozilla.gecko.i.b_2.a(this.activity).a(permissions).b(new DenyCallbackRunnable(this, callback)).a(new GrantCallbackRunnable(this, callback));
                    }
                }
            } catch (Throwable ignored) {
            }

        }
    }
}
