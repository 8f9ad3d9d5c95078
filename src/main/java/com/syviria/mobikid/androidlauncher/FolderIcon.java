/*
 * A workspace icon for a folder that accepts dragged apps and shortcuts, swapping between a closed
 * and an open icon while a drag hovers over it. The static create method inflates the view and
 * fills in the drawables, title, tag, click listener, folder and launcher. The drop callbacks rely
 * on those fields, so an instance made only through a constructor has none of them set. On drop,
 * the item is added to the folder's contents and its stored container is changed to the folder's
 * id.
 */
package com.syviria.mobikid.androidlauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syviria.mobikid.R;

/**
 * An icon that can appear in the workspace representing a {@link FolderInfo}.
 */
public class FolderIcon extends BubbleTextView implements DropTarget {
    private AndroidLauncherFragment launcher;
    private FolderInfo folderInfo;

    private Drawable normalIcon;
    private Drawable hoverIcon;

    public FolderIcon(Context context) {
        super(context);
    }

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static FolderIcon create(int layoutResId, AndroidLauncherFragment launcher, ViewGroup group,
                             FolderInfo folderInfo) {
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher.getActivity())
                .inflate(R.layout.launcher_folder_icon, group, false);

        final Resources resources = launcher.getResources();

        // Load the normal icons
        final Drawable d = resources.getDrawable(R.drawable.ic_folder_o);
        // The closed icon is the one shown at rest, and onDragExit restores it after a hover.
        icon.normalIcon = d;

        // Load the hover icons
        final Drawable hd = resources.getDrawable(R.drawable.ic_folder_open_o);
        icon.hoverIcon = hd;

        // The icon is placed above the text, and its bounds come from the drawable's intrinsic
        // size.
        icon.setCompoundDrawablesWithIntrinsicBounds(null, icon.normalIcon, null, null);
        icon.setText(folderInfo.title);
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        icon.folderInfo = folderInfo;
        icon.launcher = launcher;

        return icon;
    }

    @Override
    public void onDrop(DragSource source, int x, int y,
                       int xOffset, int yOffset, Object dragInfo) {
        final ShortcutInfo item;
        // App entries are converted to their shortcut item; any other payload is cast to
        // ShortcutInfo, so a payload of a different type throws ClassCastException.
        if (dragInfo instanceof AppInfo) {
            final AppInfo appWidgetInfo = (AppInfo) dragInfo;
            item = appWidgetInfo.getItemInfo();
        } else {
            item = (ShortcutInfo) dragInfo;
        }

        folderInfo.add(item);

        // Persists the move with the folder's id as the container and zero for the remaining three
        // position arguments.
        LauncherModel.moveItemInDatabase(launcher.getActivity(), item, folderInfo.id, 0, 0, 0);
    }

    @Override
    public void onDragEnter(DragObject d) {
        this.setCompoundDrawablesWithIntrinsicBounds(null, hoverIcon, null, null);
    }

    @Override
    public boolean acceptDrop(Object dragInfo) {
        final ItemInfo item = (ItemInfo) dragInfo;
        final int itemType = item.itemType;
        // Only item types 0 and 1 are accepted, and an item whose container is already this folder
        // is refused. The payload is cast to ItemInfo before the check, so it must be one.
        return (itemType == 0 || itemType == 1) &&
                item.container != folderInfo.id;
    }

    @Override
    public void onDragExit(DragObject d) {
        this.setCompoundDrawablesWithIntrinsicBounds(null, normalIcon, null, null);
    }
}
