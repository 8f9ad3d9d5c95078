package com.syviria.mobikid.androidlauncher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.LaunchCallbacks;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.MainManager;
import com.syviria.mobikid.model.applist.AppEntry;

import java.util.HashMap;

/**
 * The kid's home screen: the allowed apps and the placed shortcuts in one grid (a Workspace in a
 * DragLayer, built here without a layout file). A tap starts the app through the MainManager,
 * which applies the time and block rules, with an "opening" toast. The screen sits at the bottom
 * of the MainManager's stack, so back never leaves it.
 */
public class AndroidLauncherFragment extends Fragment implements ActionCallback, LaunchCallbacks,
        View.OnClickListener {
    /** Parameter type sent when the app list changed (ConfigUpdateTask, MainManager.updateAppList). */
    private static final int PARAM_APPS_UPDATED = 16;

    /** Cells of one home screen, as the favorites count them. */
    public static int cellCountX = 4;
    public static int cellCountY = 5;

    private LauncherModel model;
    private Workspace workspace;
    /** True until the grid has its items; presses on the handle are ignored meanwhile. */
    private boolean workspaceLoading = true;

    /**
     * The home screen is one scrolling grid shown from its start, so new shortcuts go to the first
     * screen of the favorites first.
     */
    public static int getCurrentScreen() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        DragLayer dragLayer = new DragLayer(context, null);
        dragLayer.setDragController(new DragController());

        this.workspace = new Workspace(context);
        this.workspace.setNumColumns(cellCountX);
        this.workspace.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        this.workspace.setGravity(Gravity.CENTER_HORIZONTAL);
        this.workspace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClick(view);
            }
        });
        dragLayer.addView(this.workspace, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        try {
            this.model = ((LauncherActivity) getActivity()).getModel(this);
            this.workspace.setAdapter(this.model.getAdapter());
        } catch (Throwable e) {
            // without a model the grid stays empty
        }
        refresh();
        return dragLayer;
    }

    @Override
    public void onDestroyView() {
        this.workspace = null;
        super.onDestroyView();
    }

    private MainManager getMainManager() {
        return getActivity() instanceof MainManagerProvider
                ? ((MainManagerProvider) getActivity()).getMainManager() : null;
    }

    /**
     * Fills the grid again from the app list and the favorites.
     */
    public void refresh() {
        if (this.model != null && this.workspace != null) {
            this.model.bindItems();
            this.workspaceLoading = false;
        }
    }

    /**
     * Lets go of the model when the application closes.
     */
    public void release() {
        if (this.model != null) {
            this.model.setFragment(null);
            this.model = null;
        }
        if (this.workspace != null) {
            this.workspace.setAdapter(null);
        }
    }

    public boolean isWorkspaceLocked() {
        return this.workspaceLoading;
    }

    public Workspace getWorkspace() {
        return this.workspace;
    }

    /**
     * A tap on a cell. An app starts through the MainManager; a shortcut to an app the kid has
     * starts that app the same way, any other shortcut starts its intent.
     */
    @Override
    public void onClick(View view) {
        Object item = view.getTag();
        MainManager mainManager = getMainManager();
        if (mainManager == null || getActivity() == null) {
            return;
        }
        if (item instanceof AppEntry) {
            launch(mainManager, (AppEntry) item);
        } else if (item instanceof ShortcutInfo) {
            ShortcutInfo shortcut = (ShortcutInfo) item;
            HashMap<String, AppEntry> apps = mainManager.getApplications();
            AppEntry app = apps != null && shortcut.getTargetPackage() != null
                    ? apps.get(shortcut.getTargetPackage()) : null;
            if (app != null) {
                launch(mainManager, app);
            } else if (shortcut.intent != null) {
                try {
                    Intent intent = new Intent(shortcut.intent);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    showOpening(shortcut.title);
                } catch (Throwable e) {
                    Toast.makeText(getActivity(), R.string.launch_app_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void launch(MainManager mainManager, AppEntry app) {
        // This app's own entry opens the logout screen, not an app.
        if (!getActivity().getPackageName().equals(app.getPackageName())) {
            showOpening(app.getLabel());
        }
        mainManager.launchApplication(app);
    }

    private void showOpening(CharSequence name) {
        Toast.makeText(getActivity().getApplicationContext(),
                getString(R.string.app_is_opening_now, name), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onActionResult(ActionResult result) {
        if (result != null && result.getType() == PARAM_APPS_UPDATED) {
            refresh();
            return true;
        }
        return false;
    }

    /**
     * The MainManager keeps this blocked screen at the bottom of its stack.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event, boolean down) {
        return down;
    }

    /**
     * Back never leaves the home screen.
     */
    @Override
    public void goBack() {
    }

    /**
     * -1: neither consumed nor refused, the activity handles the key as usual.
     */
    @Override
    public int handleKeyEvent(KeyEvent event) {
        return -1;
    }

    /**
     * Home pressed again: the grid goes back to its start.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (this.workspace != null && intent != null && intent.hasCategory(Intent.CATEGORY_HOME)) {
            this.workspace.setSelection(0);
        }
    }

    /**
     * The grid is filled from the app list each time, so no state is kept.
     */
    @Override
    public void onRestoreInstanceState(Bundle instance) {
    }

    /**
     * There is no search on the kid's home screen.
     */
    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData,
                            boolean globalSearch) {
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    /**
     * The wallpaper item of the settings: the launcher's wallpaper chooser opens.
     */
    @Override
    public void showWallpaperSettings() {
        startActivity(new Intent(getActivity(), WallpaperChooser.class));
    }
}
