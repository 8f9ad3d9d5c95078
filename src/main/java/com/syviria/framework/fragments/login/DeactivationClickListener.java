/*
 * Click handler that removes the current screen from the back stack and then shows deactivation
 * info through the host activity's MainManager.
 */
package com.syviria.framework.fragments.login;

import android.util.Log;
import android.view.View;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.launcher.MainManager;

final class DeactivationClickListener implements View.OnClickListener {
    private PhoneEntryFragment owner;

    DeactivationClickListener(final PhoneEntryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PhoneEntryFragment thiss = owner;
        try {
            final MainManager mainManager = ((MainManagerProvider) thiss.getActivity()).getMainManager();
            mainManager.removeLastScreenFromBackStack(true);
            mainManager.showDeactivationInfo(null);
        } catch (Throwable throwable) {
            Log.e("DeactivationClickListener", "Unable to show deactivation info", throwable);
        }
    }
}
