/*
 * Adds full-screen switching, back handling, snackbar messages and tab event wiring on top of
 * BrowserFragment2. One BaseTabListener instance is given to Tabs.a in onCreateView and to Tabs.b
 * in releaseViews, which onDestroyView calls after super.onDestroyView. Back presses the
 * superclass does not consume either exit full screen, move the task back when tabs.b() returns
 * null, or are wrapped in a BackPressedEvent passed to GeckoAppShell.a.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syviria.mobikidbrowser.R;

import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.gecko.GeckoEvent;
import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.np;
import org.mozilla.gecko.oh;

public class BrowserBaseFragment extends BrowserFragment2 {


    public final void setFullScreen(boolean fullScreen, boolean landscape) {
        // swipeRefreshLayout is toggled before the geckoView null check, so it follows the
        // full-screen flag even when there is no geckoView.
        swipeRefreshLayout.setEnabled(!fullScreen);
        if (geckoView == null) {
            return;
        }

        if (actionBar != null) {
            actionBar.setToolbarVisible(!fullScreen);
        }

        if (fullScreen) {
            geckoView.setFullScreenState$7955ef9c(landscape ? org.mozilla.gecko.gfx.v.b : org.mozilla.gecko.gfx.v.c);
        } else {
            geckoView.setFullScreenState$7955ef9c(org.mozilla.gecko.gfx.v.a);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // True when the press was consumed here or by the superclass. It is false only when a
        // BackPressedEvent was passed on, since the back step then happens later in
        // BackNavigationRunnable.
        boolean result = true;
        if (!super.handleBackPressed()) {
            // When geckoView.i() is true, a "FullScreen:Exit" broadcast replaces any tab
            // navigation.
            if (geckoView != null && geckoView.i()) {
                GeckoAppShell.a(GeckoEvent.createBroadcastEvent("FullScreen:Exit", null));
            } else {
                Tabs tabs = Tabs.d();
                np tab = tabs.b();
                if (tab == null) {
                    getActivity().moveTaskToBack(true);
                } else {
                    GeckoAppShell.a(new BackPressedEvent(this, "Browser:OnBackPressed", null, tab, tabs));
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public void releaseViews() {
        super.releaseViews();
        // Passes the same listener object that onCreateView gave to Tabs.a.
        // BrowserFragment.releaseViews reaches this after its own cleanup.
        Tabs.b(tabEventListener);
    }

    public final void setupButtons() {
        super.setupButtons();
        if (findInPageBar != null) {
            findInPageBar.a();
        }
    }


    public final void hideSearch() {
        if (urlEdit != null) {
            urlEdit.setHint(R.string.select_search_page_or_enter_address);
        }
    }

    protected final void showErrorMessage() {
        // Both message helpers build a long snackbar on coordinatorLayout and turn its text white
        // by looking up the design library's snackbar_text view.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.error_blocked_web_page, Snackbar.LENGTH_LONG);
        TextView text = (TextView)snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        text.setTextColor(Color.WHITE);
        snackbar.show();
    }

    protected final void showInfoMessage() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.message_enter_pin, Snackbar.LENGTH_LONG);
        TextView text = (TextView)snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        text.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Shared with BaseTabListener: set on ADDED, and read and cleared on START.
     */
    boolean tabInitialized = false;

    /**
     * The tab listener is registered before the view is built. controller.setGeckoView needs the
     * geckoView that super.onCreateView creates.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Tabs.a(tabEventListener);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        controller.setGeckoView(geckoView);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // releaseViews runs after super.onDestroyView returns, so subclass overrides such as
        // BrowserFragment's also run from here.
        releaseViews();
    }

    /**
     * A single instance per fragment, so the object given to Tabs.b is the one given to Tabs.a.
     */
    private oh tabEventListener = new BaseTabListener(this);
}
