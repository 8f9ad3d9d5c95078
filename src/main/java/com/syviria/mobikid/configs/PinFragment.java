/*
 * Shows a PIN pad with a toolbar menu. PinFragmentListener checks each entered PIN against the
 * session, and PinMenuItemListener handles the menu items. Both call back through
 * showLogoutAndExit and getMainManager, which need the host activity to implement
 * MainManagerProvider.
 */
package com.syviria.mobikid.configs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.TaggedValue;
import com.syviria.mobikid.launcher.MainManager;
import com.syviria.mobikid.model.controlls.PinPad;
import com.syviria.mobikid.model.controlls.TextValidator;
import com.syviria.mobikid.model.controlls.ToolbarController;

public final class PinFragment extends Fragment implements ActionCallback
{
    private TextValidator pinListener;

    private View pinPad;
    private PinPad pinView;
    private ToolbarController toolbarListener;
    private Toolbar.OnMenuItemClickListener menuListener;

    /**
     * Pops this screen with the activity's back press, then asks MainManager for the logout screen
     * with a TaggedValue of 5. It is used after repeated wrong PINs and by the exit menu item.
     */
    final void showLogoutAndExit()
    {
        getActivity().onBackPressed();
        getMainManager().showLogoutScreen(new TaggedValue(5));
    }

    /**
     * The host activity must implement MainManagerProvider and must be attached when this is
     * called.
     */
    final MainManager getMainManager()
    {
        return ((MainManagerProvider)getActivity()).getMainManager();
    }

    @Override
    public final boolean onActionResult(ActionResult action)
    {
        return true;
    }

    @Override
    public final boolean onBackPressed()
    {
        // pin fragment has no back
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, so the layout params on the root of authenticate_pin are not
        // resolved against the container.
        this.pinPad = inflater.inflate(R.layout.authenticate_pin, null);
        this.pinView = (PinPad) this.pinPad.findViewById(R.id.pin_pad);
        this.pinListener = new PinFragmentListener(PinFragment.this);
        this.menuListener = new PinMenuItemListener(PinFragment.this);

        this.toolbarListener = new ToolbarController(this.pinPad, -1);
        this.toolbarListener.scheduleTooltip(R.layout.tooltip_pin_screen);

        this.toolbarListener.setBackNavigation(getActivity());

        this.toolbarListener.setTitle(R.string.dialog_menu_info);
        this.toolbarListener.inflateMenu(R.menu.toolbar_menu_pin);

        this.pinView.setPinEnteredListener(this.pinListener);
        this.toolbarListener.setMenuListener(this.menuListener);

        return this.pinPad;
    }
}
