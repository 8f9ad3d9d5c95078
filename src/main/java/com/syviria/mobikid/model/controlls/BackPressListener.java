/*
 * Click listener that calls onBackPressed on the activity it was built with, so any view it is set
 * on acts as a back button.
 */
package com.syviria.mobikid.model.controlls;

import android.app.Activity;
import android.view.View;

final class BackPressListener implements View.OnClickListener
{
    private Activity activity;

    BackPressListener(ToolbarController controller, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
