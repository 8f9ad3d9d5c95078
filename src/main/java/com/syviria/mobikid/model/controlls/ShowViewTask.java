/*
 * Runnable that makes a BlockadeViewHolder's root view visible; BlockadeViewHolder.show posts it
 * to that root.
 */
package com.syviria.mobikid.model.controlls;

import android.view.View;

final class ShowViewTask implements Runnable {
    private BlockadeViewHolder holder;

    ShowViewTask(BlockadeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.root.setVisibility(View.VISIBLE);
    }
}
