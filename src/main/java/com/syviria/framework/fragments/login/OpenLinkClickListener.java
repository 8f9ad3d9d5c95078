/*
 * Opens the forgot-password address from AuthUrls in any app that handles an ACTION_VIEW intent;
 * PhoneEntryFragment binds this to its help button.
 */
package com.syviria.framework.fragments.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syviria.mobikid.model.endpoints.AuthUrls;

final class OpenLinkClickListener implements View.OnClickListener {
    private PhoneEntryFragment owner;

    OpenLinkClickListener(final PhoneEntryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PhoneEntryFragment thiss = owner;
        try {
            final String url = AuthUrls.forgotPasswordUrl;
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // If no app can handle the intent, startActivity throws ActivityNotFoundException,
            // which the empty catch absorbs.
            thiss.startActivity(intent);
        } catch (Throwable throwable) {
        }
    }
}
