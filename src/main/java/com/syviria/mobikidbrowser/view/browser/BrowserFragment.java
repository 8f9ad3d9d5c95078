/*
 * Adds the site blockade to the browser fragment: a SiteAccessManager taken from the DataManager,
 * a BrowserBlockadeView with its container, and helper listeners and callbacks. Setup is spread
 * over the lifecycle. attachController fetches the manager, onCreateView finds the views,
 * onViewCreated passes the tab listener to Tabs.a and registers the Gecko listener, and
 * "Gecko:Ready" then hands the control listener and callback to the manager and view. onResume
 * attaches the activity and pin listener, onPause calls clearAllTabs, and releaseViews undoes the
 * wiring before the superclass cleanup.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikid.model.controlls.ControlCallbacks;
import com.syviria.mobikidbrowser.BrowserActivity;
import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.model.access.BlockadeCallback;
import com.syviria.mobikidbrowser.model.access.SiteAccessManager;
import com.syviria.mobikidbrowser.view.access.BrowserBlockadeView;

import org.mozilla.gecko.EventDispatcher;
import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.oh;

public final class BrowserFragment extends BrowserBaseFragment {

    SiteAccessManager blockadeManager;
    BrowserBlockadeView blockadeView;
    /**
     * Written by BlockadeControlListener.onEnabledChanged and read by its isActive.
     */
    boolean pinPadShown = false;
    View blockadeContainer;
    /**
     * Checked before the blockade work in onResume, onPause, releaseViews, BrowserTabListener and
     * GeckoReadyListener.
     */
    boolean blockadeEnabled = true;
    /**
     * Mirrors the resumed state and is passed to each show2 call in BlockadeUpdateRunnable.
     */
    boolean menuEnabled = true;

    @Override
    public void setResumed(boolean resumed) {
        super.setResumed(resumed);
        menuEnabled = resumed;
        blockadeView.setBlockadeActive(menuEnabled);
    }

    @Override
    public boolean handleBackPressed() {
        boolean result = false;
        // A visible pin pad is switched back to the blockade and consumes the press. Only
        // otherwise do the full-screen and tab back rules run.
        if (blockadeView.getPinPadView() != null && blockadeView.getPinPadView().getVisibility() == View.VISIBLE) {
            blockadeView.showBlockade();
            result = true;
        } else {
            result = super.handleBackPressed();
        }
        return result;
    }

    @Override
    protected void attachController() {
        super.attachController();
        DataManager dataManager =
                com.syviria.mobikid.utils.AppHelpers.b(getActivity());
        if (dataManager == null) {
            // A null DataManager throws here instead of leaving blockadeManager null.
            throw new NullPointerException("data manager is null");
        }
        blockadeManager = dataManager.getBrowserModel();
    }

    @Override
    public void releaseViews() {
        // Order: view callback, tab listener, Gecko listener, manager listeners, then the blockade
        // view, before super.releaseViews. The two listener steps catch any throwable, so the
        // later steps still run.
        blockadeView.setCallback(null);
        try {// release tabs listener
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    Tabs.b(tabEventListener2);
                }
            };
            task.run();
        } catch (Throwable ignore) {
        }

        try {// release gecko listener
            EventDispatcher.getInstance().unregisterGeckoThreadListener(geckoReadyListener, "Gecko:Ready");
        } catch (Throwable ignore) {
        }

        if (blockadeEnabled && blockadeManager != null) {
            final SiteAccessManager model = blockadeManager;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    model.unregisterListeners();
                }
            };
            task.run();
        }

        try {
            if (blockadeView != null) {
                try {
                    blockadeView.getBlockadeView().release();
                } catch (Exception ignore) {
                }
                // After this, isActive returns false, because reading blockadeView throws and is
                // caught.
                blockadeView = null;
            }
        } catch (Throwable ignore) {

        }
        super.releaseViews();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        blockadeView = (BrowserBlockadeView) root.findViewById(R.id.blockade_view);
        blockadeContainer = root.findViewById(R.id.blockade_container);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (blockadeEnabled && blockadeManager != null) {
            // Pausing calls clearAllTabs on the manager, and onResume attaches the activity again.
            blockadeManager.clearAllTabs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (blockadeEnabled && blockadeManager != null) {
            blockadeManager.attachActivity((BrowserActivity) getActivity());
            blockadeView.getPinPadView().setPinEnteredListener(blockadeManager.getEventListener());
            DataManager manager =
                    com.syviria.mobikid.utils.AppHelpers.b(getActivity());
            // Same rule as BlockadeUpdateRunnable: under three pin failures the pin info is
            // hidden, otherwise onReady shows it with the blockade.
            if (manager.session.getPinFailCount() < 3) {
                blockadeControl.onHide();
            } else {
                blockadeControl.onReady();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // create tabs listener
        Tabs.a(tabEventListener2);

        // create gecko listener
        EventDispatcher.getInstance().registerGeckoThreadListener(geckoReadyListener, "Gecko:Ready");
    }

    /**
     * Field initializers run while the fragment is constructed, so all four helper objects exist
     * before any lifecycle method uses them.
     */
    private oh tabEventListener2 =
            new BrowserTabListener(this);


    BlockadeCallback blockadeCallback = new BlockadeCallbackImpl(this);

    ControlCallbacks blockadeControl = new BlockadeControlListener(this);

    /**
     * Receives "Gecko:Ready" after onViewCreated registers it, and releaseViews unregisters it for
     * the same event name.
     */
    private org.mozilla.gecko.util.j geckoReadyListener =
            new GeckoReadyListener(this);
}
