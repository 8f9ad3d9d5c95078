/*
 * Validates a PIN typed on the PinFragment pad against the UserSession held by MainManager's data
 * manager. A match leaves the screen and opens deactivation. A mismatch shows a toast and, once
 * the session's fail count is 3 or more, also logs out.
 */
package com.syviria.mobikid.configs;

import android.widget.Toast;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.MainManager;
import com.syviria.mobikid.model.controlls.TextValidator;
import com.syviria.mobikid.model.pin.UserSession;

final class PinFragmentListener implements TextValidator
{
    private PinFragment fragment;

    PinFragmentListener(PinFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final boolean validate(String inputPin)
    {
        boolean pinOk = false;
        MainManager manager = ((MainManagerProvider)this.fragment.getActivity()).getMainManager();

        UserSession session = manager.getDataManager().session;

        if (session.checkPin(inputPin))
        {
            this.fragment.getActivity().onBackPressed();
            this.fragment.getMainManager().showDeactivation();
            pinOk = true;
        }

        if (!pinOk)
        {
            Toast.makeText(this.fragment.getActivity(), R.string.alert_pin_nomatch, Toast.LENGTH_LONG).show();
            
            // The count is read after checkPin. A count of 2 only shows the toast, while a count
            // of 3 or higher also triggers showLogoutAndExit.
            if (session.getPinFailCount() >= 3)
            {
                fragment.showLogoutAndExit();
            }
        }

        return pinOk;
    }
}
