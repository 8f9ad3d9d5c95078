/*
 * Overlay shown over a blocked page that lets the user request access to the site or switch to a
 * PIN pad. show2 stores the current URL and title and chooses the displayed status through
 * updateStatus. updateStatus reads the remaining block time from the app's SiteAccessManager. The
 * package-private FAB listeners and Runnables in this package read and change this view's fields
 * directly. As a RequestListener, it posts Runnables to itself for request start and completion,
 * and runs CheckUrlRunnable on a new thread for updates. savedOrientation pairs lockOrientation
 * with unlockOrientation.
 */
package com.syviria.mobikidbrowser.view.access;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.fabcomponent.FabClickListener;
import com.syviria.framework.cache.core.error.PageError;
import com.syviria.framework.utils.screen.ScreenConfigurator;
import com.syviria.mobikid.R;
import com.syviria.mobikid.androidlauncher.LauncherApplication;
import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.model.controlls.PinPad;
import com.syviria.mobikid.model.controlls.listeners.ToggleableFabListener;
import com.syviria.mobikid.model.request.RequestItem;
import com.syviria.mobikid.model.request.RequestListener;
import com.syviria.mobikidbrowser.model.access.BlockadeCallback;
import com.syviria.mobikidbrowser.model.access.SiteAccessManager;

public class BrowserBlockadeView extends RelativeLayout implements RequestListener {

	/**
	 * Both listeners are added to the blockade's FAB component in init.
	 */
	private ToggleableFabListener pinListener = new BlockadeButtonListener(this);
	private FabClickListener fabListener = new BlockadeFabListener(this);

	Blockade blockadeView;
	TextView urlView;
	private TextView titleView;
	PinPad pinPad;
	/**
	 * currentUrl is assigned only in show2 and always goes through
	 * SiteAccessManager.withHttpPrefix first; currentTitle is stored as given.
	 */
	String currentUrl, currentTitle;
	DataManager appState;
	BlockadeCallback callback;

	/**
	 * Orientation requested before lockOrientation ran. Null means not locked, which makes
	 * repeated lock and unlock calls do nothing.
	 */
	private Integer savedOrientation = null;

	public BrowserBlockadeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BrowserBlockadeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BrowserBlockadeView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Requires the application context to be a LauncherApplication, or the cast throws during
		// construction.
		appState = ((LauncherApplication) context.getApplicationContext()).model;

		// The layout must be inflated into this view before the findViewById lookups below can
		// find the children.
		LayoutInflater.from(context).inflate(R.layout.browser_blockade_layout, this, true);

		blockadeView = (Blockade) findViewById(R.id.blockade);
		blockadeView.getFabComponent().addListener(pinListener);
		blockadeView.getFabComponent().addListener(fabListener);
		blockadeView.getSettingsFab().setVisibility(GONE);
		blockadeView.getInfoAboutBlock().getIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ask));
		pinPad = (PinPad) findViewById(R.id.pin_pad);
		titleView = (TextView) findViewById(R.id.title);
		urlView = (TextView) findViewById(R.id.url);
	}

	private void showAskToast() {
		try {
			// Posting defers the toast to the view's message queue instead of running
			// AskModeRunnable immediately.
			post(new AskModeRunnable(this));
		} catch (Throwable t) {
		}
	}

	/**
	 * Saves the requested orientation and forces portrait only on the first call. Returns true
	 * only when it locked now, and false if the view was already locked or the context is not an
	 * Activity, in which case the cast throws and is swallowed.
	 */
	final boolean lockOrientation() {
		try {
			if (savedOrientation == null) {
				savedOrientation = ((Activity) getContext()).getRequestedOrientation();
				((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}
		} catch (Throwable throwable) {
		}
		return false;
	}

	private void unlockOrientation() {
		try {
			if (savedOrientation != null) {
				((Activity) getContext()).setRequestedOrientation(savedOrientation);
				savedOrientation = null;
			}
		} catch (Throwable throwable) {
		}
	}

	/**
	 * Synchronized on this view, so two calls never overlap between reading the block time and
	 * calling tryAddSite.
	 */
	final synchronized void checkAccess() {
		blockadeView.getFabComponent().collapse();
		try {
			SiteAccessManager access = appState.getBrowserModel();
			long delay = access.getRemainingBlockTime(currentUrl);
			// A non-negative remaining time only shows the ask toast and makes no new request.
			if (delay >= 0) {				
				showAskToast();
				return;
			}
			int status = access.tryAddSite(currentUrl, currentTitle, this);
			// Status -1 loads the URL through the callback. Status 0 shows the toast. Status 1
			// suppresses the PIN listener, enters the loading ask state and rechecks the status.
			// Any other value does nothing.
			switch (status) {
				case -1:
					if (callback != null) {
						callback.loadUrl(currentUrl);
					}
					break;
				case 0:
					showAskToast();
					break;
				case 1:
					pinListener.suppress();
					setModeAsk(true);
					if(currentUrl != null)
						updateStatus(currentUrl, LoadState.RECHECK);
					break;
			}
		} catch (Throwable throwable) {
			hideControls();
		}
	}

	final void hideControls() {
		blockadeView.getAskFab().setVisibility(GONE);
		blockadeView.getRefreshFab().setVisibility(GONE);
		blockadeView.getInfoAboutBlock().getIcon().setImageResource(R.drawable.x_status);
	}

	final void resetPinPad() {
		if (pinListener != null) {
			pinListener.unsuppress();
		}
	}

	/**
	 * true shows the refresh and PIN buttons and reports the ask as confirmed; false shows the ask
	 * and PIN buttons and reports it dismissed. The check icon is set in both cases.
	 */
	final void setModeAsk(boolean loading) {
		blockadeView.getInfoAboutBlock().getIcon().setImageResource(R.drawable.check);
		if (loading) {
			blockadeView.getAskFab().setVisibility(GONE);
			blockadeView.getRefreshFab().setVisibility(VISIBLE);
			blockadeView.getPinPadFab().setVisibility(VISIBLE);
			blockadeView.notifyAskConfirmed();
		} else {
			blockadeView.getAskFab().setVisibility(VISIBLE);
			blockadeView.getRefreshFab().setVisibility(GONE);
			blockadeView.getPinPadFab().setVisibility(VISIBLE);
			blockadeView.notifyAskDismissed();
		}
		blockadeView.updateFabVisibility();
	}

	public final void hide() {
		setVisibility(INVISIBLE);
		unlockOrientation();
	}

	@Override
	public final void onRequestStart(RequestItem page) {
		// Runs in this order on request start: the toast, a posted RetryRunnable that rechecks the
		// status, then re-enabling the PIN listener.
		showAskToast();
		try {
			post(new RetryRunnable(this));
		} catch (Throwable t) {
		}
		resetPinPad();
	}

	@Override
	public final void onRequestComplete(RequestItem page, PageError error) {
		try {
			post(new LoadFinishedRunnable(this, page, error));
		} catch (Throwable t) {
		}
	}

	@Override
	public final void onRequestUpdate(RequestItem page, boolean startUpdate) {
		try {
			// A new thread lets CheckUrlRunnable sleep for up to 1.5 s without blocking the
			// caller.
			new Thread(new CheckUrlRunnable(this, startUpdate, page)).start();
		} catch (Throwable t) {
		}
	}

	/**
	 * Maps remaining block time to title text and buttons. -3 hides the controls and switches to
	 * the error title only for FAILED or LOADED. -2 notifies the callback. -1 shows the ask
	 * button, with the black-list title only for LOADED. 0 or more shows the not-allowed title in
	 * the loading state. For example, -3 with RECHECK keeps the default title set first.
	 */
	protected final void updateStatus(String successfullHost, int successfullSide) {
		titleView.setText(R.string.mobikid_title);
		try {
			long remaining = appState.getBrowserModel().getRemainingBlockTime(successfullHost);
			if (remaining == -3) {
				if (successfullSide == LoadState.FAILED || successfullSide == LoadState.LOADED) {
					titleView.setText(R.string.mobikid_error_message);
				}
				hideControls();
			} else if (remaining == -2) {
				if (callback != null) {
					callback.onSiteAllowed();
				}
			} else if (remaining == -1) {
				if (successfullSide == LoadState.LOADED) {
					titleView.setText(R.string.black_list_blocked);
				} else if (successfullSide == LoadState.RECHECK) {
					titleView.setText(R.string.mobikid_title);
				}
				setModeAsk(false);
			} else if (remaining == 0) {
				titleView.setText(R.string.mobikid_content_not_allowed);
				setModeAsk(true);
			} else if (remaining > 0) {
				titleView.setText(R.string.mobikid_content_not_allowed);
				setModeAsk(true);
			}
		} catch (Throwable t) {
			hideControls();
		}
	}

	public final void show2(String startPage, String title, int successfullSite, boolean runCase) {
		// Showing the same URL again, compared after prefixing, re-enables the PIN listener before
		// currentUrl is overwritten.
		if (currentUrl != null && startPage != null && currentUrl.equals(SiteAccessManager.withHttpPrefix(startPage))) {
			if(pinListener != null)
				pinListener.unsuppress();
		}
		currentUrl = SiteAccessManager.withHttpPrefix(startPage);
		currentTitle = title;
		setVisibility(VISIBLE);

		StringBuilder titleBuilder = new StringBuilder();
		// A null title, or one equal to "null" in any case, is replaced by the start page.
		if (title != null && (title == null || !title.equalsIgnoreCase("null"))) {
			titleBuilder.append(title);
		} else {
			titleBuilder.append(startPage);
		}
		urlView.setText(titleBuilder.toString());

		final ViewTreeObserver vto = urlView.getViewTreeObserver();
		// Only ICE_CREAM_SANDWICH and older get EllipsizeListener to trim the text after three
		// lines.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			vto.addOnGlobalLayoutListener(new EllipsizeListener(this));
		}

		// updateStatus receives the raw startPage, not the prefixed currentUrl. Any other state
		// leaves the title and buttons as they were.
		if (successfullSite == LoadState.LOADED) {
			updateStatus(startPage, successfullSite);
		} else if (successfullSite == LoadState.FAILED) {
			titleView.setText(R.string.mobikid_error_message);
			hideControls();
		} else if (successfullSite == LoadState.RECHECK) {
			updateStatus(startPage, successfullSite);
		}

		blockadeView.updateFabVisibility();

		if (runCase) {
			blockadeView.scheduleShowcase();
		}
	}

	public final void setBlockadeActive(boolean active) {
		// The showcase is scheduled only while the overlay is visible; deactivating always hides
		// it.
		if (active) {
			if(getVisibility() == VISIBLE)
				blockadeView.scheduleShowcase();
		} else {
			blockadeView.hideShowcase();
		}
	}

	public final void showBlockade() {
		// Returns from the PIN pad to the blockade, clearing the entered PIN and restoring the
		// orientation saved by lockOrientation.
		pinPad.setVisibility(GONE);
		pinPad.clearPin();
		unlockOrientation();
		blockadeView.setVisibility(VISIBLE);
		blockadeView.getFabComponent().collapse();
		blockadeView.hideShowcase();
		blockadeView.updateFabVisibility();
	}

	public Blockade getBlockadeView() {
		return blockadeView;
	}

	public PinPad getPinPadView() {
		return pinPad;
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the app language and screen setup after a configuration change; the cast
		// assumes an Activity context.
		if(getContext() != null) {
			AppHelpers.reapplyLanguage(getContext());
			new ScreenConfigurator((Activity) getContext());
		}
	}

	public void setCallback(BlockadeCallback callback) {
		this.callback = callback;
	}
}
