/*
 * Wraps an app-compat Toolbar. It adds a custom header holding a title text and a nav button, sets
 * titles and navigation, inflates menus, and adds a progress spinner on demand. showTooltipFor and
 * scheduleTooltip wire the header nav button to debounced listeners. Those listeners fill in the
 * shared TooltipDialog and call back into showTooltip. After reset, setTitle and showSpinner must
 * not be called, because the title view and spinner references are gone.
 */
package com.syviria.mobikid.model.controlls;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.syviria.framework.controls.spinner.MaterialSpinner;
import com.syviria.mobikid.R;
import com.syviria.mobikid.dialog.TooltipDialog;
import com.syviria.mobikid.utils.strings.LocalizedStrings;

public final class ToolbarController {
    private Toolbar toolbar;
    private RajdhaniTextView titleView;
    private ImageView navButton;
    private boolean backShown;
    private MaterialSpinner spinner;
    /**
     * Package-visible so the tooltip listeners can set its content. One instance is reused for
     * every display.
     */
    TooltipDialog tooltip;

    public ToolbarController(View parent, int toolbarId) {
        // -1 means no id was given, so the toolbar is looked up by R.id.toolbar; for example,
        // ToolbarController(root, -1) searches root for R.id.toolbar.
        if (toolbarId != -1) {
            this.toolbar = (Toolbar) parent.findViewById(toolbarId);
        } else {
            this.toolbar = (Toolbar) parent.findViewById(R.id.toolbar);
        }
        // Inflated with no parent and then added, so the header gets its layout params from the
        // toolbar's addView instead of from its XML root.
        View header = LayoutInflater.from(toolbar.getContext()).inflate(R.layout.view_toolbar, null);
        titleView = (RajdhaniTextView) header.findViewById(R.id.title_text);
        navButton = (ImageView) header.findViewById(R.id.nav_button);
        toolbar.addView(header);
        tooltip = new TooltipDialog();
    }

    /**
     * Makes the nav button visible only on the first call, tracked by backShown. The click
     * listener is replaced on every call, so the most recent tooltip setup wins.
     */
    private void showNavButton(View.OnClickListener clickListener) {
        if (!backShown) {
            navButton.setVisibility(View.VISIBLE);
            backShown = true;
        }
        navButton.setOnClickListener(clickListener);
    }

    final void showTooltip() {
        // The toolbar's context must be a FragmentActivity or a theme wrapper whose base context
        // is one; anything else fails the cast.
        ContextThemeWrapper context = (ContextThemeWrapper) toolbar.getContext();
        FragmentActivity activity =  (context instanceof FragmentActivity) ? (FragmentActivity) context :
                (FragmentActivity) context.getBaseContext();
        FragmentManager fm = activity.getSupportFragmentManager();
        // An IllegalStateException from showing the dialog, such as one raised after the
        // activity's state was saved, is swallowed and no tooltip appears.
        try {
            // The tag lookup keeps a second tooltip from being shown while one is already added.
            Fragment dialog = fm.findFragmentByTag(TooltipDialog.class.getName());
            if (dialog == null) {
                FragmentTransaction ft = fm.beginTransaction();
                tooltip.show(ft, TooltipDialog.class.getName());
            }
        } catch (IllegalStateException e) {
        }
    }

    public final void showSpinner() {
        // The spinner is created and added only once. Later calls make it visible again, and
        // hideSpinner sets it to GONE without removing it.
        if (spinner == null) {
            Context context = titleView.getContext();
            spinner = new MaterialSpinner(context);
            // 24 dp and 16 dp are converted with the display density and truncated to int; at
            // density 2.0 this gives a 48 px square spinner with a 32 px right margin.
            int spinnerSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics()
            );
            int spinnerMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()
            );
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(spinnerSize, spinnerSize, Gravity.TOP | Gravity.RIGHT);
            lp.rightMargin = spinnerMargin;
            toolbar.addView(spinner, lp);
        } else {
            spinner.setVisibility(View.VISIBLE);
        }
    }

    public final void setTitle(int resId) {
        String title = LocalizedStrings.getString(titleView.getContext(), resId);
        // The toolbar's built-in title is cleared so that only the header's title text shows.
        toolbar.setTitle("");
        titleView.setText(title);
    }

    /**
     * Uses the toolbar's own navigation icon, which is separate from the header nav button.
     */
    public final void setNavigation(int iconId, View.OnClickListener clickListener) {
        toolbar.setNavigationIcon(iconId);
        toolbar.setNavigationOnClickListener(clickListener);
    }

    public final void setBackNavigation(Activity navigation) {
        toolbar.setNavigationIcon(R.drawable.material_back);
        BackPressListener clickListener = new BackPressListener(this, navigation);
        toolbar.setNavigationOnClickListener(clickListener);
    }

    public final void setMenuListener(Toolbar.OnMenuItemClickListener listener) {
        toolbar.setOnMenuItemClickListener(listener);
    }

    public final void inflateMenu(int menu) {
        toolbar.inflateMenu(menu);
    }

    public final void showTooltipFor(View view) {
        // 3000 is the debounce interval in ms: once a tap opens the tooltip, further taps within 3
        // s are dropped.
        showNavButton(new DelayedTooltipViewClick(this, 3000, view));
    }

    public final void scheduleTooltip(int tooltip) {
        showNavButton(new DelayedTooltipClick(this, 3000, tooltip));
    }

    public final boolean isSpinnerShown() {
        // False before the first showSpinner call, after hideSpinner and after reset.
        return spinner != null && (spinner.getVisibility() == View.VISIBLE);
    }

    public final void hideSpinner() {
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
    }

    public final void reset() {
        // Both setTitle overloads read titleView, and showSpinner reads it when spinner is null,
        // so none of them may follow this.
        spinner = null;
        titleView = null;
        com.syviria.mobikid.utils.AppHelpers.a("ToolbarCreator", false, toolbar);
    }

    public final void setTitle(String title) {
        // The raw string goes through LocalizedStrings.localize before it is shown.
        title = LocalizedStrings.localize(titleView.getContext(), title);
        toolbar.setTitle("");
        titleView.setText(title);
    }

}
