/*
 * Shows the app's own preference switches in a list. It loads PrefSetting entries from
 * SettingsLoader, drops any entry named like the PIN code setting, and hands the rest to a
 * SettingsAdapter that reads them back through this fragment's items field. Toggle taps write
 * preferences and refresh the adapter, which re-reads each checkbox from SharedPreferences. The
 * toolbar title is localized and back navigation uses the host activity.
 */
package com.syviria.mobikid.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.utils.strings.LocalizedStrings;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Action results are always reported as handled, and back presses are left to the caller.
 */
public final class SettingsFragment extends Fragment implements ActionCallback {
    /** Widok. */
    private View rootView;
    /** Lista ustawień. */
    protected ArrayList<PrefSetting> items;
    /** Lista.*/
    private ListView listView;
    /** Adapter. */
    private BaseAdapter adapter;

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
        final ToolbarController toolbar = new ToolbarController(rootView, -1);
        toolbar.setTitle(LocalizedStrings.getString(getContext(), R.string.settings_configuration));
        toolbar.setBackNavigation(getActivity());

        listView = (ListView) rootView.findViewById(R.id.listview);

        // items must be filled before the adapter is created, because the adapter reads
        // owner.items on every getCount and getView.
        items = SettingsLoader.loadSwitches(getActivity());
        final Iterator<PrefSetting> iter = items.iterator();
        while (iter.hasNext()) {
            final PrefSetting prefSetting = iter.next();
            // Entries are matched by their displayed name against the PIN code string. The
            // iterator's own remove avoids ConcurrentModificationException during the loop.
            if (getActivity().getString(R.string.settings_pin_code).equals(prefSetting.getName())) {
                iter.remove();
            }
        }

        adapter = new SettingsAdapter(this);

        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the root view reference is dropped. The list, adapter and items stay on the
        // fragment.
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A refresh right after the view exists makes the rows reflect current preference values.
        adapter.notifyDataSetChanged();
    }
}
