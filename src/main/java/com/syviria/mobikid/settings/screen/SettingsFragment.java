/*
 * Builds the settings screen: it inflates the layout, sets up the toolbar, loads a banner image
 * from the session's extra URL through Picasso, and shows a list of Step items through a
 * SettingsAdapter. On every onResume the same item list is cleared and refilled, and the adapter
 * is refreshed. Steps given adapterListener cause a full list refresh when they finish. onResume
 * also posts a ShowcaseLaunchTask that reads items and layoutManager from this fragment; while
 * shouldShowShowcase returns false, that task does nothing.
 */
package com.syviria.mobikid.settings.screen;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.service.accesibility.DefaultHeadersInterceptor;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.dialogs.SessionStore;
import com.syviria.mobikid.model.dialogs.UserSession;
import com.syviria.mobikid.settings.items.AboutItem;
import com.syviria.mobikid.settings.items.AccessibilitySettingsItem;
import com.syviria.mobikid.settings.items.BaseSettingsItem;
import com.syviria.mobikid.settings.items.CheckForUpdatesItem;
import com.syviria.mobikid.settings.items.CloseApplicationItem;
import com.syviria.mobikid.settings.items.ConfigurationPhotoItem;
import com.syviria.mobikid.settings.items.MasterLockTimeItem;
import com.syviria.mobikid.settings.items.MessagesItem;
import com.syviria.mobikid.settings.items.ParentalToggleItem;
import com.syviria.mobikid.settings.items.PinChangeItem;
import com.syviria.mobikid.settings.items.SafeApplicationSelectItem;
import com.syviria.mobikid.settings.items.SafeSearchItem;
import com.syviria.mobikid.settings.items.VersionInfoItem;
import com.syviria.mobikid.plugin.step.Step;
import com.syviria.mobikid.plugin.step.StepListener;
import com.syviria.siroccoshowcase.DismissListener;
import com.syviria.siroccoshowcase.Showcase;

import java.util.ArrayList;

public class SettingsFragment extends Fragment implements ActionCallback {
    /**
     * These package-private fields are read or written by the helper classes in this package: the
     * refresh listener, the showcase launch task, the configurator and the dismiss listener.
     */
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ArrayList<Step> items;
    private View rootView;
    private SettingsAdapter adapter;
    private ImageView banner;
    Showcase showcase;

    /**
     * Created with the fragment, before onCreateView, so it exists by the time
     * ShowcaseConfigurator attaches it.
     */
    protected DismissListener showcaseListener = new ShowcaseDismissListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, null);
        ToolbarController toolbarController = new ToolbarController(rootView, -1);
        toolbarController.setTitle(R.string.action_settings);
        toolbarController.setBackNavigation(getActivity());
        // Must be assigned before loadItems below, because loadItems hands it to several steps;
        // without it they would get null.
        adapterListener = new AdapterRefreshListener(this);

        // Banner
        banner = (ImageView) rootView.findViewById(R.id.banner);
        UserSession userSession = SessionStore.load(getActivity());
        String extra;

        // A missing extra is replaced by a fixed string, so the replace call below never runs on
        // null.
        if(userSession.getExtra() == null){
            extra = "error_url";

        }else{
            extra = userSession.getExtra();
        }

        // Example: an extra of "host/%dpi%/banner.png" with a dpi_path resource of "xhdpi" becomes
        // "host/xhdpi/banner.png".
        extra = extra.replace("%dpi%", getResources().getString(R.string.dpi_path));
        // Picasso shows the placeholder while loading and the wide banner drawable if the load
        // fails.
        Picasso.with(banner.getContext())
                .load(extra)
                .placeholder(R.drawable.banner_placeholder)
                .error(R.drawable.setting_wide_banner)
                .into(banner);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Created once; loadItems clears and refills this same list, and the first setupAdapter
        // call gives it to the adapter, so both share one list.
        items = new ArrayList<>();
        loadItems();
        setupAdapter();

        return rootView;
    }

    @Override
    public boolean onActionResult(ActionResult result) {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
    }

    /**
     * The lock notification bar showcase is switched off
     */
    boolean shouldShowShowcase() {
        return false;
    }

    /**
     * The first call creates and attaches the adapter; later calls hand the list over again and
     * redraw every row.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new SettingsAdapter(items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    private void loadItems() {
        // Clearing first stops the repeated calls from onResume from adding duplicate rows.
        items.clear();
        items.add(new VersionInfoItem(getActivity()));
        items.add(new AboutItem(getActivity()));
        items.add(new SafeSearchItem(getActivity()));

        // Only the steps given adapterListener trigger a full list refresh when they finish.
        Step parentalItem = new ParentalToggleItem(getActivity());
        parentalItem.setListener(adapterListener);
        items.add(parentalItem);

        // The base settings row is added only on Lollipop and later, so the rows after it move up
        // by one on older versions; ShowcaseLaunchTask therefore finds it by type, not by a fixed
        // index.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Step baseItem = new BaseSettingsItem(getActivity());
            baseItem.setListener(adapterListener);
            items.add(baseItem);
        }

        // Checked again on each resume, so the row disappears once accessibility has been enabled.
        if (!DefaultHeadersInterceptor.isAccessibilityEnabled(getActivity())) {
            items.add(new AccessibilitySettingsItem(getActivity()));
        }

        items.add(new PinChangeItem(getActivity()));
        items.add(new MasterLockTimeItem(getActivity()));
        items.add(new SafeApplicationSelectItem(getActivity()));
        items.add(new ConfigurationPhotoItem(getActivity()));

        items.add(new MessagesItem(getActivity()));
        // update check is hidden for the claro flavor
        if (!"clean".equalsIgnoreCase("claro")) {
            items.add(new CheckForUpdatesItem(getActivity(), adapterListener));
        }

        items.add(new CloseApplicationItem(getActivity()));
    }


    @Override
    public void onResume() {
        super.onResume();
        // recyclerView is set in onCreateView; the check skips the reload when no view was
        // created.
        if (recyclerView != null) {
            loadItems();
            setupAdapter();

            // The 250 delay lets the list lay out its rows before the task looks up a row view by
            // position.
            if (recyclerView != null) recyclerView.postDelayed(new ShowcaseLaunchTask(this), 250);
        }
    }

    /**
     * Assigned in onCreateView and shared by every step that gets a listener in loadItems.
     */
    private StepListener adapterListener;
}
