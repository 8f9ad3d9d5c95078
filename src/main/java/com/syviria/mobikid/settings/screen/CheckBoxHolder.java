/*
 * Row holder with a checkbox whose click first runs the step, then reads the step's boolean state
 * back.
 */
package com.syviria.mobikid.settings.screen;

import android.view.View;
import android.widget.CheckBox;

import com.syviria.mobikid.R;
import com.syviria.mobikid.plugin.step.BooleanStep;

/**
 * Base holder typed for boolean change calls
 */
public final class CheckBoxHolder extends BaseHolder {

    CheckBox checkBox;

    public CheckBoxHolder(View itemView) {
        super(itemView);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
    }

    @Override
    protected final void bind() {
        super.bind();
        // Reading check() after run() makes the box show the state the step just produced.
        checkBox.setChecked(((BooleanStep) item).check());
    }
}
