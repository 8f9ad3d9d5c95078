package com.syviria.mobikidbrowser.view.browser.toolbar;

import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.syviria.framework.controls.spinner.MaterialSpinner;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;

import com.syviria.mobikid.utils.AppHelpers;

/**
 * Builds the contents of one Toolbar for an activity. bindToolbar must run first, because
 * showBackIcon, showUpIcon, setTitle and attachNavLayout use the toolbar without checking it.
 */
public final class ToolbarController implements View.OnClickListener {
	/**
	 * One listener serves every added button and shows that button's tag as a toast on long press.
	 */
	private View.OnLongClickListener longClickListener = new ToolbarLongClickListener(this);

	private FragmentActivity activity;
	private Toolbar          toolbar;
	private RelativeLayout   navLayout;
	private MaterialSpinner spinner;
	private RajdhaniTextView titleView;

	/**
	 * @param activity The calling activity.
	 */
	public ToolbarController(FragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Retrieves current toolbar instance.
	 *
	 * @return Current toolbar instance.
	 */
	public final Toolbar getToolbar() {
		return toolbar;
	}

	/**
	 * Adds an ImageButton with an override style to the current toolbar instance.
	 *
	 * @param iconResId  ImageButton icon resource id.
	 * @param bgResId    Unused, the background resource is fixed.
	 * @param id         ImageButton target instance id.
	 * @param stringResId ImageButton description text.
	 * @param visible    Initial visibility state.
	 * @param listener   ImageButton click listener
	 * @return Generated ImageButton instance.
	 */
	public final ImageButton addIconButton(@DrawableRes int iconResId, @DrawableRes int bgResId, @IdRes int id, @StringRes int stringResId, boolean visible, View.OnClickListener listener) {
		// Stays null, and nothing is added, when no toolbar is bound or after release.
		ImageButton icon = null;

		if (activity != null && toolbar != null) {
			icon = new ImageButton(activity);
			icon.setImageResource(iconResId);
			icon.setBackgroundResource(R.drawable.selector_browser_button_background);
			icon.setAdjustViewBounds(true);
			icon.setId(id);
			icon.setOnClickListener(listener);
			icon.setOnLongClickListener(longClickListener);
			icon.setVisibility(visible ? View.VISIBLE : View.GONE);

			Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
					Toolbar.LayoutParams.WRAP_CONTENT,
					Toolbar.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_VERTICAL | Gravity.RIGHT
			);

			// Zero means no description, so the tag stays unset and a long press shows nothing.
			if (stringResId != 0) {
				icon.setTag(stringResId);
			}
			toolbar.addView(icon, layoutParams);
		}
		return icon;
	}

	/**
	 * Adds an ImageButton with an override style to the current toolbar instance.
	 *
	 * @param iconResId  ImageButton icon resource id.
	 * @param bgResId    Unused, the background resource is fixed.
	 * @param label      ImageButton description text.
	 * @param listener   ImageButton click listener
	 * @return Generated ImageButton instance.
	 */
	public final ImageButton addLabeledButton(@DrawableRes int iconResId, @DrawableRes int bgResId, @Nullable String label, View.OnClickListener listener) {
		ImageButton icon = null;

		if (activity != null && toolbar != null) {
			icon = new ImageButton(activity);
			icon.setImageResource(iconResId);
			icon.setBackgroundResource(R.drawable.selector_browser_button_background);
			icon.setAdjustViewBounds(true);

			icon.setOnClickListener(listener);
			icon.setOnLongClickListener(longClickListener);

			Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
					Toolbar.LayoutParams.WRAP_CONTENT,
					Toolbar.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_VERTICAL | Gravity.RIGHT
			);

			// The label text itself becomes the tag; with a null label, a long press shows
			// nothing.
			icon.setTag(label);
			toolbar.addView(icon, layoutParams);
		}
		return icon;
	}

	public final void applyStatusBarColor(int colorResId) {
        // Status bar color exists only from Lollipop on, so older versions are left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            int color = activity.getResources().getColor(colorResId);

            // When both bars are black, the window stops drawing bar backgrounds and the system
            // default shows. setStatusBarColor takes effect only while that flag is set.
            if (color == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            window.setStatusBarColor(color);
        }
    }

	/**
	 * Appends view navigator to this instance.
	 *
	 * @param customLayout Navigator layout.
	 */
	public final void attachNavLayout(View customLayout, @IdRes int resId) {
		navLayout = (RelativeLayout) customLayout.findViewById(R.id.preference_nav_layout);
		toolbar.addView(navLayout);
	}
	/**
	 * Sets if toolbar is visible or not.
	 *
	 * @param state Toolbar visibility state.
	 */
	public final void setToolbarVisible(boolean state) {
		if (toolbar != null) {
			toolbar.setVisibility(state ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Generates toolbar back button.
	 */
	public final void showBackIcon() {
		toolbar.setNavigationIcon(R.drawable.toolbar_navigation_done);
		toolbar.setNavigationOnClickListener(this);
	}

	/**
	 * Sets toolbar title by string resource
	 *
	 * @param resId String resource legend
	 */
	public final void setTitle(@StringRes int resId) {
		String title = activity.getString(resId);

		try {
			// Removes the previous title first, so repeated calls replace the title rather than
			// stack copies.
			if (titleView != null) {
				toolbar.removeView(titleView);
			}
		} catch (Throwable ignore) {}

		title = title == null ? "" : title;

		titleView = new RajdhaniTextView(activity);
		titleView.setText(title);
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleView.setTextAppearance(activity, R.style.BrowserToolbarTitle);
		// isInEditMode is true only in layout previews, so the call below is skipped there.
		if (!titleView.isInEditMode()) {
			titleView.setTypeface(com.syviria.mobikid.model.controlls.FontHelper.getTypeface(activity, 1, com.syviria.mobikid.model.controlls.FontFamily.ROBOTO));
		}
		toolbar.addView(titleView);
	}

	/**
	 * Attached a view toolbar instance.
	 *
	 * @param viewToolbarPresenter View presenter where toolbar is attached.
	 */
	public final void bindToolbar(@NonNull View viewToolbarPresenter, @IdRes int resId) {
		// A null view leaves the earlier toolbar, if any, still bound.
		if (viewToolbarPresenter != null) {
			toolbar = (Toolbar) viewToolbarPresenter.findViewById(R.id.toolbar);
		}
	}

	/**
	 * Generates toolbar up button.
	 */
	public final void showUpIcon() {
		toolbar.setNavigationIcon(R.drawable.toolbar_navigation_back_arrow);
		toolbar.setNavigationOnClickListener(this);
	}

	/**
	 * Removes all items from the Toolbar
	 */
	public final void clearToolbar() {
		// This also drops the title and any nav layout, and detaches this object as the navigation
		// listener.
		if (toolbar != null) {
			toolbar.removeAllViews();
			toolbar.setNavigationIcon(null);
			toolbar.setNavigationOnClickListener(null);
		}
	}

	/**
	 * Cleans up all resources used by this instance.
	 */
	public final void release() {
		// Reported before the fields are cleared, so the toolbar is still passed.
		AppHelpers.a("ToolbarUtils", true, toolbar);

		// After this, the add methods return null and the navigation click does nothing.
		activity = null;
		toolbar = null;
		spinner = null;
	}

	@Override
	public final void onClick(View view) {
		// The back and up icons both act as the back key.
		if (activity != null) {
			activity.onBackPressed();
		}
	}
}
