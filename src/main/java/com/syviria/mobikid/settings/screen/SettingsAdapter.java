package com.syviria.mobikid.settings.screen;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.mobikid.R;
import com.syviria.mobikid.plugin.step.BooleanStep;
import com.syviria.mobikid.plugin.step.ConfirmStep;
import com.syviria.mobikid.plugin.step.IntStep;
import com.syviria.mobikid.plugin.step.Step;
import com.syviria.mobikid.plugin.step.TextStep;

import java.util.ArrayList;

/**
 * Settings multiview adapter
 */

public final class SettingsAdapter extends RecyclerView.Adapter {
    /**
     * The same list object the fragment rebuilds in loadItems, so changes appear only after a
     * notify call.
     */
    ArrayList<Step> items;

    public SettingsAdapter(ArrayList<Step> items) {
        this.items = items;
    }

    /**
     * The value from count() is passed straight through as a drawable resource id.
     */
    private static void bindIcon(ImageViewHolder holder, IntStep item) {
        int count = item.count();
        holder.icon.setImageResource(count);
    }

    /**
     * Returns the total number of items (views) in the data set represented by this Adapter.
     *
     * @return The total number of items (views) in this adapter.
     */
    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // The step type picks the layout: 1 icon, 2 checkbox, 3 icon with divider, 4 multiline
        // text; onCreateViewHolder must handle each.
        return items.get(position).getType();
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the
     * given position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in
     *                 the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseHolder baseHolder = (BaseHolder) holder;
        Step item = items.get(position);
        // Every row gets its state text first; type 4 then overwrites it with the step's text.
        baseHolder.titleView.setText(item.getState());
        baseHolder.item = item;
        baseHolder.adapter = this;

        // Each case casts both holder and step, so a step whose type disagrees with its class
        // throws ClassCastException here.
        switch (getItemViewType(position)) {
            case 1:
                bindIcon((ImageViewHolder) baseHolder, (IntStep) item);
                break;

            // Type 3 steps must be both ConfirmStep and IntStep: the divider follows isDone and
            // the icon follows count.
            case 3:
                ToggleHolder baseHolder2 = (ToggleHolder) baseHolder;
                baseHolder2.divider.setVisibility(((ConfirmStep) item).isDone() ? View.VISIBLE : View.GONE);

                bindIcon((ImageViewHolder) baseHolder, (IntStep) item);
                break;

            case 4:
                baseHolder.titleView.setText(((TextStep) item).getText());
                break;

            case 2:
                CheckBoxHolder checkHolder = (CheckBoxHolder) baseHolder;
                // Binding only shows the stored state; the step runs on click, through
                // CheckBoxHolder.
                checkHolder.checkBox.setChecked(((BooleanStep) item).check());
                break;
        }
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to
     * represent an item.
     * <p/>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p/>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type outside 1 to 4 leaves this null, so every step type must fall in that range.
        BaseHolder baseHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1:
                // Inflated without a parent, so the root element's layout params are ignored.
                View view = inflater.inflate(R.layout.listitem_with_icon, null);
                baseHolder = new ImageViewHolder(view);
                break;

            case 2:
                View checkBoxView = inflater.inflate(R.layout.listitem_with_checkbox, null);
                baseHolder = new CheckBoxHolder(checkBoxView);
                break;

            case 3:
                // Type 3 uses the plain item layout, which must contain both the imageView and
                // divider ids.
                View baseView = inflater.inflate(R.layout.listitem, null);
                baseHolder = new ToggleHolder(baseView);
                break;

            case 4:
                View textView = inflater.inflate(R.layout.listitem_multilined, null);
                baseHolder = new BaseHolder(textView);
                break;
        }

        return baseHolder;
    }


}
