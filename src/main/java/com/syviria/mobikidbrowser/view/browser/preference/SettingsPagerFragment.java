/*
 * Settings screen that pages between advanced, general, privacy and license tabs under a toolbar.
 * It registers for Gecko's Sanitize:Finished reply in onCreate and unregisters in onDestroyView,
 * so the result of a clear-data request is toasted while the screen exists. onCreateView builds
 * new tab fragments, hands them with the tab titles array to TabPagerAdapter, and sets up the
 * toolbar. onDestroyView releases the adapter, list and toolbar.
 */
package com.syviria.mobikidbrowser.view.browser.preference;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.gecko.EventDispatcher;
import org.mozilla.gecko.util.GeckoEventListener;

import com.syviria.mobikid.utils.AppHelpers;

import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikidbrowser.framework.pages.StackedFragment;
import com.syviria.mobikidbrowser.view.browser.TabPagerAdapter;
import com.syviria.mobikidbrowser.view.browser.toolbar.ToolbarController;

public final class SettingsPagerFragment extends Fragment implements StackedFragment {
	private ToolbarController toolbarController;
	private List<StackedFragment> fragments;

	private ViewPager       viewPager;
	private TabPagerAdapter pagerAdapter;
	/**
	 * Created with the fragment itself, so the same instance is used for register and unregister.
	 */
	private GeckoEventListener geckoListener = new SanitizeEventListener(this);

	@Override
	public final void setResumed(boolean state) { }

	@Override
	public final boolean handleBackPressed() {
		return false;
	}

	@Override
	public final boolean prepare(ActionResult result) {
		return true;
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the Gecko thread, which is why SanitizeEventListener posts its toast to
		// the UI thread.
		EventDispatcher.getInstance().registerGeckoThreadListener(geckoListener, "Sanitize:Finished");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// New tab instances are made each time the view is created; the list order is what the
		// adapter receives together with the titles array.
		fragments = new ArrayList<>();
		fragments.add(new AdvancedPreferenceFragment());
		fragments.add(new GeneralPreferenceFragment());
		fragments.add(new PrivacyPreferenceFragment());
		fragments.add(new LicenseFragment());

		View view = inflater.inflate(R.layout.fragment_settings_pager, container, false);

		viewPager = (ViewPager) view.findViewById(R.id.pager);
		pagerAdapter = new TabPagerAdapter(
				getActivity(),
				this.getChildFragmentManager(),
				fragments,
				R.array.settings_tab_titles
		);

		viewPager.setAdapter(pagerAdapter);
		// The limit equals the tab count of four, so every page stays alive once created and the
		// preference pages keep their state while the user swipes between them.
		viewPager.setOffscreenPageLimit(fragments.size());

		// The controller finds the toolbar in this layout; pressing the up icon calls the
		// activity's onBackPressed through ToolbarController.onClick.
		toolbarController = new ToolbarController(getActivity());
		toolbarController.bindToolbar(view, R.id.toolbar);
		toolbarController.applyStatusBarColor(R.color.colorPrimary);
		toolbarController.showUpIcon();
		toolbarController.setTitle(R.string.browser_settings_title);

		return view;
	}

	@Override
	public final void onDestroyView() {
		// Each release is guarded, so this runs even when onCreateView did not finish.
		if (pagerAdapter != null) {
			pagerAdapter.release();
			pagerAdapter = null;
		}

		if (fragments != null) {
			fragments.clear();
			fragments = null;
		}

		if (toolbarController != null) {
			toolbarController.release();
			toolbarController = null;
		}

		viewPager = null;

		// Matches the registration in onCreate; after this call, Sanitize:Finished replies no
		// longer produce toasts.
		EventDispatcher.getInstance().unregisterGeckoThreadListener(geckoListener, "Sanitize:Finished");
		AppHelpers.a("", true, getView());
		super.onDestroyView();
	}
}
