/*
 * Hosts a Gecko page view inside a swipe-to-refresh layout, under a toolbar that holds a URL bar,
 * a security icon, menu, tabs and refresh buttons, and a search panel shown as a child fragment.
 * onCreateView builds the views and wires the listener objects. Each listener class shown here
 * keeps a reference to this fragment and reads its package-visible fields, mostly the controller
 * taken from the activity, to open URLs and fragments. The flags searchVisible and
 * actionModeActive decide what handleBackPressed does; hideSearch, showSearch and
 * TabsCallbackListener flip them. updateSecurityLevel turns the tab's identity states into an icon
 * level and calls animateUrlBar when that level changes. releaseViews drops the views, helpers,
 * listeners and the controller, and listeners that check controller for null then do nothing.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syviria.mobikid.utils.AppHelpers;

import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikidbrowser.BrowserApp2;
import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.framework.ActivityProvider;
import com.syviria.mobikidbrowser.framework.pages.StackedFragment;
import com.syviria.mobikidbrowser.model.util.UiUtils;
import com.syviria.mobikidbrowser.view.browser.search.SearchFragment;
import com.syviria.mobikidbrowser.view.browser.toolbar.ToolbarController;
import com.syviria.mobikidbrowser.view.utils.LoadingProgressBar;
import com.syviria.mobikidbrowser.view.utils.MobikidSwipeRefreshLayout;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;

import java.util.EnumSet;

import org.mozilla.gecko.AppConstants;
import org.mozilla.gecko.EventDispatcher;
import org.mozilla.gecko.FindInPageBar;
import org.mozilla.gecko.GeckoView;
import org.mozilla.gecko.MobiTextSelectionHandle;
import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.home.dg;
import org.mozilla.gecko.home.dh;
import org.mozilla.gecko.ks;
import org.mozilla.gecko.la;
import org.mozilla.gecko.nf;
import org.mozilla.gecko.ng;
import org.mozilla.gecko.nh;
import org.mozilla.gecko.ni;
import org.mozilla.gecko.np;
import org.mozilla.gecko.toolbar.MobiToolbarEditText;

public class BrowserFragment2 extends Fragment implements StackedFragment {

    protected MobikidSwipeRefreshLayout swipeRefreshLayout;
    protected GeckoView geckoView;
    private RelativeLayout rootLayout;
    private FrameLayout searchContainer;

    protected CoordinatorLayout coordinatorLayout;
    private la textSelectionHelper;
    private ks doorHanger;
    protected FindInPageBar findInPageBar;
    private org.mozilla.gecko.b.g webBridge;

    /* Url Bar And Toolbar */
    private RelativeLayout displayLayout;
    private RelativeLayout editLayout;
    private ImageButton clearButton;
    protected ImageButton securityIcon;
    protected MobiToolbarEditText urlEdit;
    protected RajdhaniTextView urlText;
    ImageButton tabsButton;
    ImageButton menuButton;
    protected ImageButton refreshButton;
    protected LoadingProgressBar progressBar;
    private View toolbarView;
    protected ToolbarController actionBar;

    /**
     * Last level set on securityIcon. animateUrlBar treats 0 as no security message, and
     * updateSecurityLevel only acts when its computed level differs from this value.
     */
    private int securityLevel = 0;

    /* Animation */
    TranslateAnimation slideOutAnimation;
    TranslateAnimation slideInAnimation;
    AlphaAnimation fadeInAnimation;

    /* Listeners */
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
    private org.mozilla.gecko.toolbar.p filterListener = new ToolbarUrlListener(this);
    private dg searchEngineListener = new HomePanelClickListener(this);
    private org.mozilla.gecko.home.w searchResultListener = new HomeFavoriteListener(this);
    private org.mozilla.gecko.home.v searchDismissListener = new HomeSearchListener(this);
    private View.OnClickListener clearClickListener = new NewTabClickListener(this);
    private View.OnClickListener securityClickListener = new ActionClickListener(this);
    private View.OnFocusChangeListener focusChangeListener = new UrlFocusListener(this);
    private View.OnClickListener urlClickListener = new MenuClickListener(this);
    private View.OnClickListener refreshClickListener = new RefreshClickListener(this);
    private View.OnClickListener tabsClickListener = new NewTabClickListener2(this);
    private View.OnClickListener menuClickListener = new ToggleClickListener(this);
    protected SearchFragment searchFragment;
    private BrowserCallback actionModeCallback = new TabsCallbackListener(this);
    /**
     * Package-visible so UrlLongClickListener can hand it to the choice dialog it opens.
     */
    DialogInterface.OnClickListener clipboardDialogListener = new ClipboardDialogListener(this);
    private View.OnLongClickListener urlLongClickListener = new UrlLongClickListener(this);
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshListener(this);
    private Animation.AnimationListener animationListener = new ToolbarAnimationListener(this);

    /**
     * Set in attachController and cleared in releaseViews. The listeners treat null as meaning the
     * fragment has been released.
     */
    protected BrowserApp2 controller;
    /**
     * True while the toolbar holds the items set by TabsCallbackListener.onDataReceived.
     * handleBackPressed checks it to leave that mode.
     */
    boolean actionModeActive = false;
    /**
     * Tracks whether the search panel is shown, so showSearch and hideSearch don't add, show or
     * hide the child fragment twice.
     */
    boolean searchVisible = false;

    /**
     * The cast assumes the hosting activity implements ActivityProvider; otherwise it throws
     * ClassCastException.
     */
    protected void attachController() {
        controller = ((ActivityProvider) getActivity()).getActivity();
    }

    /**
     * Updates the security icon to reflect the current security state.
     *
     * @param tab The tab to update.
     */
    protected final void updateSecurityLevel(@Nullable final np tab) {
        // A null tab gives a null identity. That null is still passed to doorHanger, and all four
        // states stay UNKNOWN.
        final nf identity = (tab == null ? null : tab.r());
        doorHanger.a(identity);

        nh securityMode = nh.UNKNOWN;
        ng mixedMode = ng.UNKNOWN;
        ng mixedRequestMode = ng.UNKNOWN;
        ni tracking = ni.UNKNOWN;

        if (identity != null) {
            securityMode = identity.b();
            mixedMode = identity.k();
            mixedRequestMode = identity.l();
            tracking = identity.m();
        }

        final int newLevel;

        // Precedence is tracking loaded 6, tracking blocked 5, mixed content loaded 4, mixed
        // request loaded 3, and otherwise the security mode's ordinal. For example, tracking
        // blocked together with mixed content loaded gives 5.
        if (tracking == ni.TRACKING_CONTENT_LOADED) {
            newLevel = 6;
        } else if (tracking == ni.TRACKING_CONTENT_BLOCKED) {
            newLevel = 5;
        } else if (mixedMode == ng.MIXED_CONTENT_LOADED) {
            newLevel = 4;
        } else if (mixedRequestMode == ng.MIXED_CONTENT_LOADED) {
            newLevel = 3;
        } else {
            newLevel = securityMode.ordinal();
        }
        // The icon and URL bar change only when the level changes, so repeated calls for the same
        // state start no animation.
        if (securityLevel != newLevel) {
            securityLevel = newLevel;
            securityIcon.setImageLevel(securityLevel);
            animateUrlBar(tab);

        }
    }

    @Override
    public final boolean prepare(ActionResult actionData) {
        return true;
    }

    /**
     * Passes the selected tab's id (tab.b()), or -1 when Tabs.d().b() returns null.
     */
    final void loadUrl(String url, String referrer, boolean isNewTab) {
        np tab = Tabs.d().b();
        if (tab != null) {
            controller.openUrlWithTitle(url, referrer, tab.b());
        } else {
            controller.openUrlWithTitle(url, referrer, -1);
        }
        // Hiding the editor afterwards clears focus, closes search and hides the keyboard.
        hideUrlEditor();
    }

    /**
     * Switches to an already open tab for the given url, if the flags allow it.
     *
     * @return True if a tab was selected.
     */
    final boolean switchToTabIfAllowed(String url, EnumSet<dh> flags) {
        boolean switched = false;
        // Without ALLOW_SWITCH_TO_TAB in flags this returns false and touches no tab.
        if (flags.contains(dh.ALLOW_SWITCH_TO_TAB)) {
            Tabs tabs = Tabs.d();
            // Finds a match for url with tabs.a, then fetches it again by id with c(tabId). Only
            // when both lookups succeed does the current tab get j(false) and the match get
            // selected through a(id).
            np tab = tabs.a(url, tabs.b().a());
            if (tab != null) {
                int tabId = tab.b();
                Tabs allTabs = Tabs.d();
                np target = allTabs.c(tabId);
                if (target != null) {
                    np selected = allTabs.b();
                    if (selected != null) {
                        selected.j(false);
                    }
                    allTabs.a(target.b());
                    hideUrlEditor();
                    switched = true;
                }
            }
        }
        return switched;
    }

    final void showSearch(String query, org.mozilla.gecko.toolbar.a_2 type) {
        // A null or empty query hides the panel instead of showing it.
        if (TextUtils.isEmpty(query)) {
            hideSearch();
        } else if (!searchVisible) {
            searchVisible = true;
            searchContainer.setVisibility(View.VISIBLE);
            FragmentManager fm = getChildFragmentManager();
            // Flushing queued transactions makes findFragmentById see any earlier add. Without it,
            // a pending add could be missed and the fragment added a second time.
            fm.executePendingTransactions();
            Fragment top = fm.findFragmentById(R.id.search_panels);
            // The fragment is already attached from an earlier show, so it is reset and unhidden
            // instead of added again.
            if (top != null) {
                searchFragment.reset();
                FragmentTransaction ft = fm.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft = ft.show(top);
                // commitAllowingStateLoss lets the change run even after the activity has saved
                // its state. In that case the transaction is not part of the saved state.
                ft.commitAllowingStateLoss();
            } else {
                FragmentTransaction ft =
                        fm.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft =
                        ft.add(R.id.search_panels, searchFragment, "browser_search");
                ft.commitAllowingStateLoss();
            }
            // The first query is delivered here by LoadUrlRunnable 200 ms later.
            LoadUrlRunnable runnable = new LoadUrlRunnable(this, query, type);
            org.mozilla.gecko.util.v.a(runnable, 200L);
        } else {
            // When the panel is already visible, later queries go straight to the fragment with no
            // delay.
            searchFragment.setQuery(query);
        }
    }

    protected final void animateUrlBar(final np tab) {

        // Does nothing unless Tabs.d().a(tab) is true for this tab.
        if (!Tabs.d().a(tab))
            return;

        // Loading counts as complete only when tab.O() is exactly 100.
        boolean isLoadingComplete = (tab.O() == 100);

        // Level 4 with O() at 100 gives true. Level 4 at 60 gives false, and so does level 0 at
        // any progress.
        boolean isSecurityMessagePresent = (securityLevel > 0 && isLoadingComplete);

        boolean wasSecurityMessagePresent = (securityIcon.getVisibility() == View.VISIBLE);

        // The icon's visibility stands for the state now shown. If it already matches the wanted
        // state, nothing is animated.
        if (isSecurityMessagePresent == wasSecurityMessagePresent) {
            return;
        }

        // When this check is true, onCreateView has already made the icon visible, and no
        // animation runs.
        if (org.mozilla.gecko.util.l.a())
            return;

        urlText.clearAnimation();
        urlText.clearAnimation();

        // Resetting each animation lets the same instance start again from its beginning.
        fadeInAnimation.reset();

        slideInAnimation.reset();

        slideOutAnimation.reset();

        slideOutAnimation.setStartOffset(0);
        slideInAnimation.setStartOffset(0);
        // Showing the message starts the text at -anim_translate, and hiding it starts the text at
        // +anim_translate. Both slide to 0.
        urlText.startAnimation(isSecurityMessagePresent ? slideOutAnimation : slideInAnimation);
    }

    /**
     * Called when the Fragment is shown or hidden.
     *
     * @param isShown True if Fragment is shown/visible
     */
    @Override
    public void setResumed(boolean isShown) {
        // When shown, the URL text is refreshed from the controller's current URL. When hidden,
        // findInPageBar.b() runs and an open search panel is closed.
        if (isShown) {
            BrowserFragment2.this.updateUrl(null);
        }

        if (!isShown) {
            findInPageBar.b();
            if (searchVisible) {
                hideSearch();
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Back is handled in this order: leave URL editing (restoring the selected tab's URL
        // text), close search, end action mode. False is returned only when none applies, so the
        // caller handles back then.
        if (urlEdit != null && urlEdit.hasFocus()) {
            urlEdit.clearFocus();
            updateUrl(Tabs.d().b());
        } else if (searchVisible) {
            hideSearch();
        } else if (actionModeActive){
            // onRefresh rebuilds the normal buttons and clears actionModeActive before
            // textSelectionHelper.a() is called.
            actionModeCallback.onRefresh();
            textSelectionHelper.a();
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This must come first, because setupButtons below calls updateUrl(null), which reads
        // controller.
        attachController();
        View rootView = inflater.inflate(R.layout.fragment_browser, container, false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
        searchContainer = (FrameLayout) rootView.findViewById(R.id.search_panels);
        swipeRefreshLayout = (MobikidSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        geckoView = new org.mozilla.gecko.gfx.aw(getActivity());
        geckoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // On preJB builds the swipe layout is removed, and the page view goes straight into
        // rootLayout at index 0, so it is drawn beneath the other children.
        if (AppConstants.Versions.preJB) {
            rootLayout.removeView(swipeRefreshLayout);
            rootLayout.addView(geckoView, 0);
        } else {
            swipeRefreshLayout.addView(geckoView);
        }
        // The refresh listener, the view link and the colours are set only when the swipe layout
        // is enabled.
        if (swipeRefreshLayout.isEnabled()) {
            swipeRefreshLayout.setOnRefreshListener(refreshListener);
            swipeRefreshLayout.setGeckoView(geckoView);
            swipeRefreshLayout.setColorSchemeResources(R.color.accent, R.color.primary);
        }
        actionBar = new ToolbarController(getActivity());
        actionBar.bindToolbar(rootView, R.id.actionbar);
        actionBar.applyStatusBarColor(R.color.primary);
        // Inflated without a parent. attachNavLayout in setupButtons places it in the toolbar.
        toolbarView = LayoutInflater.from(getActivity()).inflate(R.layout.url_bar_content, null, false);
        urlEdit = (MobiToolbarEditText) toolbarView.findViewById(R.id.url_edit_text);
        displayLayout = (RelativeLayout) toolbarView.findViewById(R.id.display_layout);
        editLayout = (RelativeLayout) toolbarView.findViewById(R.id.edit_layout);
        clearButton = (ImageButton) toolbarView.findViewById(R.id.clear_button);
        securityIcon = (ImageButton) toolbarView.findViewById(R.id.security_icon);
        urlText = (RajdhaniTextView) toolbarView.findViewById(R.id.url_text);
        progressBar = (LoadingProgressBar) toolbarView.findViewById(R.id.progress_bar);
        urlEdit.setOnEditorActionListener(editorActionListener);
        urlEdit.setOnFocusChangeListener(focusChangeListener);
        urlEdit.setOnFilterListener(filterListener);
        urlText.setOnClickListener(urlClickListener);
        urlText.setOnLongClickListener(urlLongClickListener);
        clearButton.setOnClickListener(clearClickListener);
        securityIcon.setOnClickListener(securityClickListener);
        float buttonWidth = UiUtils.dpToPx(40, getContext());
        RelativeLayout.LayoutParams myParams = (RelativeLayout.LayoutParams) securityIcon.getLayoutParams();
        final float scale = getResources().getDisplayMetrics().density;
        // The slide distance is the button width plus its side margins. For example, buttonWidth
        // 80, margins 4 and 4 and density 2 give 80 + (8 × 2 + 0.5) = 96.5 px.
        float anim_translate = buttonWidth + ((myParams.leftMargin + myParams.rightMargin) * scale + 0.5f);
        // All three animations share animationListener and run for 300 ms.
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setAnimationListener(animationListener);
        slideInAnimation = new TranslateAnimation(anim_translate, 0, 0, 0);
        slideInAnimation.setAnimationListener(animationListener);
        slideOutAnimation = new TranslateAnimation(-anim_translate, 0, 0, 0);
        slideOutAnimation.setAnimationListener(animationListener);

        fadeInAnimation.setDuration(300);
        slideInAnimation.setDuration(300);
        slideOutAnimation.setDuration(300);
        if (org.mozilla.gecko.util.l.a()) {
            securityIcon.setVisibility(View.VISIBLE);
        }
        // setupButtons needs actionBar, toolbarView, urlText and controller, and all of them are
        // set above.
        setupButtons();
        textSelectionHelper = new la(
                (MobiTextSelectionHandle) rootView.findViewById(R.id.text_selection_handle_left),
                (MobiTextSelectionHandle) rootView.findViewById(R.id.text_selection_handle_middle),
                (MobiTextSelectionHandle) rootView.findViewById(R.id.text_selection_handle_right));
        // The callback registered here switches the toolbar: onDataReceived fills it with action
        // items and onRefresh restores the normal buttons.
        textSelectionHelper.a(actionModeCallback);
        findInPageBar = (FindInPageBar) rootView.findViewById(R.id.find_bar);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator);
        doorHanger = new ks(getActivity());
        doorHanger.a(actionBar.getToolbar());
        // After recreation the child fragment manager may already hold the search fragment under
        // its tag. It is reused then, and the three listeners are set on either instance.
        FragmentManager fm = getChildFragmentManager();
        searchFragment = (SearchFragment) fm.findFragmentByTag("browser_search");
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
        }
        searchFragment.setDismissListener(searchDismissListener);
        searchFragment.setResultListener(searchResultListener);
        searchFragment.setEngineListener(searchEngineListener);
        return rootView;
    }

    protected final void updateUrl(@Nullable np tab) {
        // Returns early once views are released or before onCreateView. A null tab falls back to
        // the controller's current URL.
        if (urlText == null) {
            return;
        }

        final String url;
        if (tab == null) {
            url = controller.getCurrentUrl();
        } else {
            url = tab.f();
        }

        final String filteredUrl = UiUtils.isUrlValid(url) ? "" : url;
        urlText.setText(filteredUrl);
    }

    public void releaseViews(){
        // hideSearch must run before searchContainer and searchFragment are nulled below, because
        // it uses both while the panel is visible.
        hideSearch();

        if (actionBar != null) {
            actionBar.release();
            actionBar = null;
        }

        if (textSelectionHelper != null) {

            la selection = textSelectionHelper;
            // Detaches the selection helper from each listed Gecko-thread event before the
            // reference is dropped.
            EventDispatcher.getInstance().unregisterGeckoThreadListener(selection,
                    "TextSelection:ActionbarInit",
                    "TextSelection:ActionbarStatus",
                    "TextSelection:ActionbarUninit",
                    "TextSelection:ShowHandles",
                    "TextSelection:HideHandles",
                    "TextSelection:PositionHandles",
                    "TextSelection:Update",
                    "TextSelection:DraggingHandle"
            );
            textSelectionHelper = null;
        }

        if (findInPageBar != null) {
            findInPageBar.c();
            findInPageBar = null;
        }

        if (geckoView != null) {
            geckoView = null;
        }

        if (doorHanger != null) {
            ks doorhanger = doorHanger;
            EventDispatcher.getInstance().unregisterGeckoThreadListener(doorhanger, "Doorhanger:Logins");
            doorHanger = null;
        }

        // After this, updateUrl returns early and listeners that check controller do nothing.
        // showUrlEditor, hideUrlEditor and setToolbarEnabled dereference views without checks, so
        // they must not be called after release.
        searchFragment = null;
        searchContainer = null;
        rootLayout = null;
        clearButton = null;
        securityIcon = null;
        displayLayout = null;
        editLayout = null;
        urlText = null;
        urlEdit = null;
        geckoView = null;
        tabsButton = null;
        progressBar = null;
        controller = null;

        menuButton = null;
        refreshButton = null;
        actionBar = null;
        webBridge = null;
        slideInAnimation = null;
        slideOutAnimation = null;
        fadeInAnimation = null;
        tabsClickListener = null;
        menuClickListener = null;
        refreshListener = null;
        refreshClickListener = null;
        actionModeCallback = null;
        editorActionListener = null;
        focusChangeListener = null;
        securityClickListener = null;
        clearClickListener = null;
        urlClickListener = null;
        animationListener = null;
        searchDismissListener = null;
        filterListener = null;
        searchResultListener = null;
        searchEngineListener = null;

        AppHelpers.a("FragmentBrowser", false, getView());
    }

    public final void showDoorHanger() {
        // Safe to call after release, when doorHanger is null.
        if(doorHanger != null)
            doorHanger.j_();
    }

    public final void dismissDoorHanger() {
        // Dismisses only when the doorHanger is currently showing.
        if(doorHanger != null && doorHanger.isShowing())
            doorHanger.dismiss();
    }

    protected final void showUrlEditor() {
        // Acts only when editing isn't already visible, so a second call doesn't overwrite text
        // being typed.
        if (editLayout.getVisibility() != View.VISIBLE) {

            final String url = controller.getCurrentUrl();

            urlEdit.setText(url);

            editLayout.setVisibility(View.VISIBLE);
            displayLayout.setVisibility(View.GONE);

            // Focus is requested first so the keyboard opens for urlEdit.
            urlEdit.requestFocus();

            UiUtils.showKeyboard(getActivity(), urlEdit);
        }
    }

    protected final void hideUrlEditor() {
        // Leaves the edit and display layouts as they are. setToolbarEnabled(false) swaps them
        // back.
        urlEdit.clearFocus();
        hideSearch();
        UiUtils.hideKeyboard(getActivity(), urlEdit.getWindowToken());
    }

    protected final void showDoorHangerAgain() {
        showDoorHanger();
    }

    protected final void setToolbarEnabled(boolean enabled) {
        // enabled hides the three buttons, and disabled shows them. The buttons are skipped while
        // any of them is null, as after TabsCallbackListener.onDataReceived.
        if (refreshButton != null && menuButton != null && tabsButton != null) {
            refreshButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
            menuButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
            tabsButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
        urlEdit.setEnabled(enabled);
        // Disabling also reloads the URL text from the selected tab and returns to the display
        // layout.
        if (!enabled) {
            updateUrl(Tabs.d().b());
            editLayout.setVisibility(View.GONE);
            displayLayout.setVisibility(View.VISIBLE);
        }
    }

    protected final void updateTabCount() {
        final int count = BrowserApp2.getCurrentTabId();
        // Clamped into 0..10 to use as the image level. For example, 14 gives 10 and -3 gives 0.
        int level = (count <= 10) ? count : 10;

        if (level < 0) {
            level = 0;
        }
        if (tabsButton != null) {
            tabsButton.setImageLevel(level);
        }
    }

    void updateRefreshState(boolean abort) {
        // With a controller and a current tab, np.e(false) is called. Otherwise the spinner is
        // stopped only when abort is true. RefreshClickListener passes false, so this path never
        // stops it for that caller.
        if (controller != null) {
            if (BrowserApp2.getCurrentTab() != null) {
                np.e(false);
            } else if (abort) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else if (abort) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    void setupButtons(){
        // Clearing first lets this run again after action mode without duplicating buttons. The
        // three button fields are refilled from the new views.
        actionBar.clearToolbar();
        menuButton = actionBar.addIconButton(R.drawable.ic_menu_44dp, R.drawable.ic_circle_button, R.id.menu_button, R.string.menu, true, menuClickListener);
        tabsButton = actionBar.addIconButton(R.drawable.ic_tabs_44dp, R.drawable.ic_circle_button, R.id.tabs_button, R.string.tabs, true, tabsClickListener);
        refreshButton = actionBar.addIconButton(R.drawable.ic_arrow_right_44dp, R.drawable.ic_circle_button, R.id.back_button, R.string.back_button_desc, true, refreshClickListener);
        actionBar.attachNavLayout(toolbarView, R.id.url_bar_entry);
        updateTabCount();
        updateUrl(null);
    }

    private void hideSearch() {
        if (searchVisible) {
            searchContainer.setVisibility(View.INVISIBLE);
            // The fragment is hidden rather than removed, so showSearch later finds it by id,
            // resets it and shows it.
            getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).hide(searchFragment).commitAllowingStateLoss();
            searchVisible = false;
        }
    }
}
