/*
 * Keeps a BrowserBaseFragment's progress bar, URL text, security level, refresh button and
 * snackbars in step with tab events. Each event passes through three switches in order: the first
 * two run only when Tabs.d().a(tab) is true for that tab, and the third runs for every event. The
 * owner's tabInitialized flag is set on ADDED and cleared on START, so a "tab opened" snackbar
 * appears only for the first START after an ADDED.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.syviria.mobikidbrowser.R;

import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.np;
import org.mozilla.gecko.oh;
import org.mozilla.gecko.oj;

final class BaseTabListener implements oh {
    private BrowserBaseFragment owner;

    BaseTabListener(BrowserBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(np tab, oj type, Object data) {
        if (Tabs.d().a(tab)) {
            switch (type) {
                // START has no break: after setting up the progress bar it falls through into the
                // shared block below.
                case START:
                    if (owner.progressBar != null) {
                        // Only tab.y() == 1 shows the bar, and START first resets its progress to
                        // 10.
                        if (tab.y() == 1) {
                            owner.progressBar.setProgressInternal(10);
                            owner.progressBar.setVisibility(View.VISIBLE);
                        } else {
                            owner.progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                case ADDED:
                case LOADED:
                case LOCATION_CHANGE:
                case STOP:
                case LOAD_ERROR:
                    // Reached by START through fall-through and by the five listed events.
                    // Progress from tab.O() is pushed only while the bar is visible, so a START
                    // with tab.y() != 1 leaves the hidden bar alone.
                    if (owner.progressBar.getVisibility() == View.VISIBLE) {
                        owner.progressBar.a(tab.O());
                    }
                    // Runs even when the bar is hidden, so the URL bar animates for every one of
                    // these events.
                    owner.animateUrlBar(tab);
                    break;
                // Selecting a tab copies its current tab.O() value into the bar, instead of the
                // fixed 10 that START uses.
                case SELECTED:
                    if (owner.progressBar != null) {
                        if (tab.y() == 1) {
                            owner.progressBar.setProgressInternal(tab.O());
                            owner.progressBar.setVisibility(View.VISIBLE);
                        } else {
                            owner.progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case CLOSED:
                    break;
            }
            // Second pass over the same event. SELECTED, START, LOADED, STOP and LOAD_ERROR reach
            // both switches.
            switch (type) {
                case TITLE:
                    owner.updateUrl(tab);
                    break;
                case SELECTED:

                    owner.updateSecurityLevel(tab);

                    // The refresh button stays selected while tab.y() == 1. Otherwise it is
                    // cleared and any refresh that swipeRefreshLayout reports through
                    // isRefreshing() is ended. The same block repeats for START/LOADED and
                    // STOP/LOAD_ERROR.
                    if (owner.refreshButton != null) {
                        if (tab.y() == 1) {
                            owner.refreshButton.setSelected(true);
                        } else {
                            owner.refreshButton.setSelected(false);
                            if (owner.swipeRefreshLayout != null && owner.swipeRefreshLayout.isRefreshing()) {
                                owner.swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                    break;
                case START:
                case LOADED:
                    owner.updateUrl(tab);
                    if (owner.refreshButton != null) {
                        if (tab.y() == 1) {
                            owner.refreshButton.setSelected(true);
                        } else {
                            owner.refreshButton.setSelected(false);
                            if (owner.swipeRefreshLayout != null && owner.swipeRefreshLayout.isRefreshing()) {
                                owner.swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                    break;
                case STOP:
                case LOAD_ERROR:
                    owner.updateUrl(tab);
                    owner.updateSecurityLevel(tab);
                    if (owner.refreshButton != null) {
                        if (tab.y() == 1) {
                            owner.refreshButton.setSelected(true);
                        } else {
                            owner.refreshButton.setSelected(false);
                            if (owner.swipeRefreshLayout != null && owner.swipeRefreshLayout.isRefreshing()) {
                                owner.swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                    break;
            }
        }

        // Runs for every tab event, whether or not Tabs.d().a(tab) held.
        switch (type) {
            case SECURITY_CHANGE:
            case LOCATION_CHANGE:
                owner.updateSecurityLevel(tab);
                break;
            case CLOSED: {
                owner.updateTabCount();
                // The closed tab is kept by the undo action's TabLoadClickListener, so the action
                // can still reach it after the close.
                Snackbar snackbar = Snackbar.make(owner.coordinatorLayout, R.string.message_tab_closed, Snackbar.LENGTH_LONG);
                TextView text = (TextView)snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                text.setTextColor(Color.WHITE);
                snackbar.setAction(R.string.tab_action_undo, new TabLoadClickListener(owner, tab));
                snackbar.show();
                break;
            }
            case SELECTED: {
                owner.dismissDoorHanger();
                break;
            }
            // ADDED arms tabInitialized, and the START case below reads it.
            case ADDED: {
                owner.updateTabCount();
                owner.tabInitialized = true;
                break;
            }
            case START: {
                // Example: ADDED, then START for a tab where Tabs.d().a(tab) is false, shows the
                // snackbar with a select action. A second START for that tab finds the flag
                // already false and shows nothing.
                if (!Tabs.d().a(tab) && owner.tabInitialized) {
                    Snackbar snackbar = Snackbar.make(owner.coordinatorLayout, R.string.message_tab_opened, Snackbar.LENGTH_LONG);
                    TextView text = (TextView)snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                    text.setTextColor(Color.WHITE);
                    snackbar.setAction(R.string.tab_action_select, new TabActionClickListener(owner, tab));
                    snackbar.show();
                }
                // Cleared on every START, whether or not a snackbar was shown.
                owner.tabInitialized = false;
                break;
            }
            default:
                break;
        }
    }
}
