/*
 * A titled card that lists permission groups as PermissionItemView rows, one per group, each
 * checked when its group is granted. setPermissions builds the rows, tags each with its index and
 * keeps the list, so ContainerClickListener can map a clicked row back to its group and hand it to
 * permissionListener. setContainerType sets the colors and title. Call it before setPermissions,
 * because rows read the type when they are created.
 */
package com.syviria.mobikid.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.permission.groups.PermissionGroup;
import com.syviria.mobikid.utils.strings.LocalizedStrings;

import java.util.ArrayList;

public class PermissionContainer extends LinearLayout {

    private LinearLayout itemsLayout;
    /**
     * Groups behind the current rows, indexed by the tag set on each row; ContainerClickListener
     * reads it directly, as it does permissionListener.
     */
    ArrayList<PermissionGroup> permissions;
    private TextView titleView;
    PermissionSelectListener permissionListener;
    private int containerType;
    private ArrayList<PermissionItemView> rows;
    private View rootView;

    private DebouncedClickListener itemClickListener = new ContainerClickListener(this);

    public PermissionContainer(Context context) {
        super(context);
        initViews();
    }

    public PermissionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    /**
     * Inflates the card layout without attaching it, then adds it to this layout; the items list
     * and the title view are taken from it.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.permission_container_view, this, false);
        itemsLayout = (LinearLayout) rootView.findViewById(R.id.plist);
        titleView = (TextView) rootView.findViewById(R.id.title);
        addView(rootView);
        rows = new ArrayList<>();
    }

    /**
     * Empties the row layout and the row list, but leaves permissions in place until the next
     * setPermissions call.
     */
    public final void clear() {
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }

        if (rows != null) {
            rows.clear();
        }
    }

    /**
     * Checks or unchecks the first row whose group name equals the group's, ignoring case; does
     * nothing when no row matches.
     */
    public final void setItemChecked(PermissionGroup group, boolean checked) {
        for (PermissionItemView rowv : rows) {
            String pgroup = rowv.getPermissionGroup();
            if (pgroup.equalsIgnoreCase(group.getGroupName())) {
                rowv.setChecked(checked);
                break;
            }
        }
    }

    /**
     * Rows are appended, not replaced, so call clear() first to replace them. Every row except the
     * last shows a separator: with three groups, rows 0 and 1 have one and row 2 does not.
     */
    public final void setPermissions(ArrayList<PermissionGroup> perms) {
        for (int i = 0; i < perms.size(); i++) {
            boolean visibleSeparator = i == perms.size() - 1 ? false : true;
            PermissionGroup group = perms.get(i);

            PermissionItemView piv = new PermissionItemView(getContext());
            String desc = LocalizedStrings.getString(getContext(), group.getDescriptionRes());
            piv.setTitle(group.getTitleRes());
            piv.setDescription(desc);
            piv.setVisibleSeparator(visibleSeparator);
            piv.setTag(i);
            piv.setPermissionGroup(group.getGroupName());
            piv.setOnClickListener(itemClickListener);

            if (containerType == ContainerType.TYPE_SECONDARY) {
                piv.setDescriptionTextColor(R.color.colorGrey);
            }

            itemsLayout.addView(piv);
            rows.add(piv);

            setItemChecked(group, group.isGranted());
        }

        if (permissions != null) {
            this.permissions.clear();
        }

        this.permissions = perms;
    }

    /**
     * True when every row is checked, and also when there are no rows.
     */
    public final boolean isAllChecked() {
        for (PermissionItemView rowv : rows) {
            if (!rowv.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * TYPE_SECONDARY gives a grey title, the grey shadow box and the other-permissions title; any
     * other value gives the primary look.
     */
    public void setContainerType(int containerType) {
        this.containerType = containerType;

        if (this.containerType == ContainerType.TYPE_SECONDARY) {
            titleView.setBackgroundResource(R.color.colorGrey);
            rootView.setBackgroundResource(R.drawable.shadow_box_g);
        } else {
            titleView.setBackgroundResource(R.color.colorBanBG);
            rootView.setBackgroundResource(R.drawable.shadow_box_r);
        }

        if (this.containerType == ContainerType.TYPE_SECONDARY) {
            titleView.setText(R.string.select_other_permissions);
        } else {
            titleView.setText(R.string.select_group_permissions);
        }
    }

    public void setPermissionListener(PermissionSelectListener pListener) {
        this.permissionListener = pListener;
    }
}
