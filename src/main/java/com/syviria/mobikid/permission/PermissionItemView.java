/*
 * Builds one checkbox row with a title, a description and a separator, inflated from
 * view_permission_item. Both constructors run the same inflation, so the row can be created in
 * code or declared in XML. The setters then fill in the text, the tick state and the separator
 * visibility.
 */
package com.syviria.mobikid.permission;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikid.utils.strings.LocalizedStrings;

public final class PermissionItemView extends LinearLayout {
    private AppCompatCheckBox checkBox;
    private RajdhaniTextView descriptionView;
    /**
     * A string the caller attaches and reads back through getPermissionGroup; nothing inside the
     * view uses it.
     */
    private String permissionGroup;
    private View separator;
    private RajdhaniTextView titleView;

    public PermissionItemView(Context context) {
        super(context);
        initViews();
    }

    public PermissionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Passing this as parent with attachToRoot false gives the inflated root LinearLayout
        // params, and the child lookups run on that detached root before addView attaches it.
        View view = layoutInflater.inflate(R.layout.view_permission_item, this, false);

        titleView = (RajdhaniTextView) view.findViewById(R.id.permissionTitle);

        descriptionView = (RajdhaniTextView) view.findViewById(R.id.permissionName);

        checkBox = (AppCompatCheckBox) view.findViewById(R.id.permissionCheckBox);
        separator = view.findViewById(R.id.separator);

        addView(view);
    }

    public final boolean isChecked() {
        return this.checkBox.isChecked();
    }

    public final String getPermissionGroup() {
        return permissionGroup;
    }

    public final void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * Resolves the text through LocalizedStrings, unlike setTitle(int), which hands the id
     * straight to the text view.
     */
    public final void setDescription(int descriptionId) {
        String description = LocalizedStrings.getString(getContext(), descriptionId);
        descriptionView.setText(description);
    }

    public final void setDescription(String description) {
        descriptionView.setText(description);
    }

    /**
     * Expects a color resource id rather than a packed ARGB value, because it is resolved through
     * ContextCompat.getColor.
     */
    public final void setDescriptionTextColor(int color) {
        descriptionView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public final void setPermissionGroup(String permissionGroup) {
        this.permissionGroup = permissionGroup;
    }

    public final void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Hidden means INVISIBLE rather than GONE, so the separator still takes up its space in the
     * layout.
     */
    public final void setVisibleSeparator(boolean visible) {
        separator.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
