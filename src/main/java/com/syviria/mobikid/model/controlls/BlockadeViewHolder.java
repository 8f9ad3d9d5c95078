/*
 * Looks up the icon, message, title and root views of a blockade panel by id under one view, and
 * shows or hides the panel through its root.
 */
package com.syviria.mobikid.model.controlls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class BlockadeViewHolder {
    ImageView icon;
    TextView message;
    private TextView title;
    View root;

    public BlockadeViewHolder(Blockade blockade, View view, int icon, int message, int title, int root) {
        this.icon = (ImageView) view.findViewById(icon);
        this.message = (TextView) view.findViewById(message);
        this.title = (TextView) view.findViewById(title);
        this.root = view.findViewById(root);
    }

    /**
     * Showing is posted to the root's message queue, so the root becomes visible on the UI thread
     * after work already queued there. Hiding takes effect at once.
     */
    public final void show() {
        root.post(new ShowViewTask(this));
    }

    public final void hide() {
        this.root.setVisibility(View.GONE);
    }

    public final TextView getTitle() {
        return title;
    }

    public final ImageView getIcon() {
        return icon;
    }

    public final TextView getMessage() {
        return message;
    }

    public final boolean isShown() {
        return root.getVisibility() == View.VISIBLE;
    }
}
