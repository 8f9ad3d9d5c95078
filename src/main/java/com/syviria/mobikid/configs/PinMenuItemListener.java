/*
 * Handles the PIN screen's toolbar menu. The exit item logs out through PinFragment, the
 * deactivate item pops the screen and opens deactivation info, and any other item returns false so
 * it is left unhandled here.
 */
package com.syviria.mobikid.configs;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.syviria.mobikid.R;

final class PinMenuItemListener implements Toolbar.OnMenuItemClickListener
{
    private PinFragment fragment;

    PinMenuItemListener(PinFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        boolean result = false;
        int itemId = item.getItemId();

        if (itemId == R.id.action_pin_exit)
        {
            fragment.showLogoutAndExit();
            result = true;
        }
        else if (itemId == R.id.action_pin_deactivate)
        {
            // Errors from popping the screen or opening the info screen are swallowed, and the
            // item still counts as handled.
            try
            {
                fragment.getActivity().onBackPressed();
                fragment.getMainManager().showDeactivationInfo(null);
            }
            catch (Throwable ignore)
            {
            }
            result = true;
        }

        return result;
    }
}
