/*
 * Builds the system settings list screen. It loads SettingItem sections from resources through
 * SettingsLoader and gives the same list to both a SettingsListAdapter and an ItemClickListener,
 * so a tapped position maps to the drawn item. The adapter is kept in a protected field because
 * the listener reads its view types. A toolbar adds the title and back navigation through the host
 * activity.
 */
package com.syviria.mobikid.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.ToolbarController;

import java.util.ArrayList;

/**
 * Action results are always reported as handled, and back presses are left to the caller.
 */
public final class SettingsListFragment extends Fragment implements ActionCallback {
    /** Widok. */
    private View rootView;
    /** Lista.*/
    private ListView listView;
    /** Adapter listy. */
    protected BaseAdapter adapter;
    /** Obsługa kliknięć w elementy listy. */
    private AdapterView.OnItemClickListener itemClickListener;
    /** Flaga kontrolna. */
    private static boolean clickHandled = false;

    @Override
    public boolean onActionResult(ActionResult result) {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_view, null);

        listView = (ListView) rootView.findViewById(R.id.listview);

        // Loading reads the resource arrays and the package manager on the calling thread.
        final ArrayList<SettingItem> items = SettingsLoader.loadItems(getActivity());

        // The adapter must be set before the listener runs, because the listener reads
        // adapter.getItemViewType.
        adapter = new SettingsListAdapter(this, items);

        // The listener shares the adapter's list, so its position indexes match the rows on
        // screen.
        itemClickListener = new ItemClickListener(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        final ToolbarController toolbar = new ToolbarController(rootView, -1);
        toolbar.setTitle(R.string.ustawienia);
        // Back navigation is bound to the current host activity.
        toolbar.setBackNavigation(getActivity());

        return rootView;
    }
}
