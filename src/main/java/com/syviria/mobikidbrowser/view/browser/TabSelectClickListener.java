/*
 * On click, passes the stored tab and true to owner.browser.duplicateTab. Nothing happens if the
 * tab or owner.browser is null.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

import org.mozilla.gecko.np;

final class TabSelectClickListener implements View.OnClickListener {

    private TabsListFragment owner;
    private np tab;

    TabSelectClickListener(TabsListFragment owner, np tab) {
        this.owner = owner;
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        if (tab != null && owner.browser != null) {
            owner.browser.duplicateTab(tab, true);
        }
    }
}
