/*
 * Builds a vertical column of option rows from RegisterOption items: setData keeps the given list,
 * or an empty one for null, and adds one PaymentOptionView per item with its name, description,
 * initial checked flag and index. All rows share a single listener created with this container.
 * updateCheckedViews leaves only the row at checkedPosition checked, and destroy releases every
 * row and drops both lists.
 */
package com.syviria.mobikid.configs.register;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syviria.mobikid.model.controlls.listeners.DebouncedItemClickListener;
import com.syviria.mobikid.model.register.RegisterOption;

import java.util.ArrayList;
import java.util.List;

public class PaymentContainerView extends LinearLayout {
    /**
     * Index into paymentViews, 0 until changed; updateCheckedViews reads it.
     */
    int checkedPosition;
    List<PaymentOptionView> paymentViews;
    private DebouncedItemClickListener listener;
    private List<RegisterOption> items;

    public PaymentContainerView(Context context) {
        super(context);
        this.checkedPosition = 0;
        this.listener = new ContainerSelectionListener(this);
        this.init();
    }

    public PaymentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.checkedPosition = 0;
        this.listener = new ContainerSelectionListener(this);
        this.init();
    }

    // Unchecks every option and checks the one at the current checked position.
    static void updateCheckedViews(PaymentContainerView view) {
        for (PaymentOptionView optionView : view.paymentViews) {
            optionView.setChecked(false);
        }
        // With no rows, or with checkedPosition at or past the row count, get throws
        // IndexOutOfBoundsException.
        view.paymentViews.get(view.checkedPosition).setChecked(true);
    }

    private void init() {
        this.setOrientation(1);
        this.paymentViews = new ArrayList<>();
    }

    private void populate() {
        for(int position = 0; position < this.items.size(); ++position) {
            RegisterOption option = this.getItem(position);
            PaymentOptionView optionView = new PaymentOptionView(this.getContext());
            optionView.setLabel(option.getName());
            optionView.setInfo(option.getDescription());
            // Initial checks come from each option's isSent flag rather than from checkedPosition,
            // so several rows or none may start checked.
            optionView.setChecked(option.isSent());
            optionView.setListener(this.listener);
            optionView.setPosition(position);
            this.addView(optionView);
            this.paymentViews.add(optionView);
        }

    }

    public final RegisterOption getItem(int position) {
        // Index 3 of a three-item list gives null; a negative index still reaches List.get, which
        // throws.
        return position > this.items.size() - 1?null:this.items.get(position);
    }

    /**
     * Must not be followed by setData or updateCheckedViews, since both lists are left null.
     */
    public final void destroy() {
        com.syviria.mobikid.utils.AppHelpers.a("", false, this);
        if(this.items != null) {
            this.items.clear();
            this.items = null;
        }

        if(this.paymentViews != null) {
            for (PaymentOptionView paymentView : this.paymentViews) {
                paymentView.release();
            }

            this.paymentViews.clear();
            this.paymentViews = null;
        }

    }

    public int getCheckedPosition() {
        return this.checkedPosition;
    }

    public void setData(List<RegisterOption> data) {
        if(data == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = data;
        }

        if(this.items.size() > 0) {
            this.populate();
        }

    }
}
