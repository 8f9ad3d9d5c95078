/*
 * Accessibility service that runs each event through a list of detector handlers and carries out a
 * block action for the code they return. On connection it builds the detectors and an action map
 * keyed by code, and registers a preference listener that toggles the enabled flag. It also
 * subscribes to the union of event types the detectors request. While enabled, each event with a
 * package name is dispatched through CompositeHandler. A nonzero code runs its mapped action and
 * may show a toast, at most one per two-second window.
 */
package com.syviria.mobikid.launcher.service.accesibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.service.accesibility.actions.AccessibilityAction;
import com.syviria.mobikid.launcher.service.accesibility.actions.BaseAccessibilityAction;
import com.syviria.mobikid.launcher.service.accesibility.actions.DateSettingsAction;
import com.syviria.mobikid.launcher.service.accesibility.actions.EventPostingAction;
import com.syviria.mobikid.launcher.service.accesibility.actions.LockScreenAction;
import com.syviria.mobikid.launcher.service.accesibility.filters.SettingsScreenFilter;
import com.syviria.mobikid.launcher.service.accesibility.filters.SplitWindowFilter;
import com.syviria.mobikid.launcher.service.accesibility.filters.users.SystemUiFilterGroup;
import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessPreferences;
import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessibilityHandler;
import com.syviria.mobikid.launcher.service.accesibility.helpers.KeywordMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AccessibilityDetectingService extends AccessibilityService {
    private static final boolean DEBUG = FrameworkConfig.DEBUG_ACCESSIBILITY;
    /**
     * Filled by initDetectors, which must run before computeEventTypes or onAccessibilityEvent.
     */
    private List<AccessibilityHandler> detectors;
    /**
     * Maps the codes returned by dispatch to actions; a code without an entry still reaches the
     * toast check.
     */
    private HashMap<Integer, AccessibilityAction> blockActions;
    /**
     * Elapsed-realtime deadline before which no toast is shown.
     */
    private long suppressUntil;
    /**
     * Package-visible so that PrefsListener can flip it; while false, onAccessibilityEvent ignores
     * every event.
     */
    boolean enabled = true;
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsListener(this);

    /**
     * Uses elapsedRealtime, so wall-clock changes do not shorten or stretch the window.
     */
    private void extendSuppressWindow() {
        this.suppressUntil = SystemClock.elapsedRealtime() + 2000;
    }

    /**
     * Refreshes each handler, then ORs the distinct type values together; for example, types 1 and
     * 32 give 33, and a type requested by two handlers counts once.
     */
    private int computeEventTypes() {
        HashSet hashSet = new HashSet();
        int eventTypes = 0;
        for (AccessibilityHandler handler : this.detectors) {
            handler.refresh(this);
            List list = handler.getEventTypes();
            if (list.size() > 0) {
                hashSet.addAll(list);
            }
        }
        for (Integer type : (HashSet<Integer>) hashSet) {
            eventTypes |= type.intValue();
        }
        return eventTypes;
    }

    /**
     * Opens the suppress window first, so no toast appears in the first two seconds after
     * connection; BlockDetectingService overrides this to create its filter before calling it.
     */
    void initDetectors() {
        extendSuppressWindow();
        this.detectors = new ArrayList();
        this.detectors.add(new SettingsScreenFilter());
        this.detectors.add(new SystemUiFilterGroup());
        this.detectors.add(new SplitWindowFilter());
        this.blockActions = new HashMap();
        this.blockActions.put(Integer.valueOf(5), new EventPostingAction());
        this.blockActions.put(Integer.valueOf(4), new DateSettingsAction());
        this.blockActions.put(Integer.valueOf(2), new BaseAccessibilityAction());
        this.blockActions.put(Integer.valueOf(3), new LockScreenAction());
        AccessPreferences.registerListener(this, this.prefsListener);
        // Reads the preference once; later changes arrive through prefsListener.
        this.enabled = AccessPreferences.isAccessAll(this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!this.enabled) {
            return;
        }
        if (event == null || event.getPackageName() == null) {
            return;
        }
        if (DEBUG) {
            StringBuilder append = new StringBuilder("eventType ").append(event.getEventType()).append(" packageName ").append(event.getPackageName()).append(" contentDescrpition ").append(event.getContentDescription()).append(KeywordMatcher.formatList(event.getText()));
        }
        // A result of 0 means no detector asked for a block.
        int action = com.syviria.mobikid.launcher.service.accesibility.helpers.CompositeHandler.dispatch(this.detectors, this, event, false);
        if (action != 0) {
            if (DEBUG) {
                StringBuilder append2 = new StringBuilder("BLOCK - ").append(event.getEventType());
            }
            if (this.blockActions.containsKey(Integer.valueOf(action))) {
                this.blockActions.get(Integer.valueOf(action)).perform(this);
            }
            // The toast shows when the code has no mapped action or its action reports active, and
            // only after the suppress window has passed. Showing it restarts the two-second
            // window.
            if ((this.blockActions.containsKey(Integer.valueOf(action)) ? this.blockActions.get(Integer.valueOf(action)).isActive() : true) && (SystemClock.elapsedRealtime() > this.suppressUntil)) {
                Toast.makeText(this, R.string.mobikid_date_lock_toast, 0).show();
                extendSuppressWindow();
            }
        }
        return;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        initDetectors();
        AccessibilityServiceInfo mInfo;
        // From API 16 the existing service info is modified; earlier versions start from a fresh
        // object.
        if (Build.VERSION.SDK_INT >= 16) {
            mInfo = getServiceInfo();
        } else {
            mInfo = new AccessibilityServiceInfo();
        }
        // Must follow initDetectors, which fills the detector list that this reads.
        mInfo.eventTypes = this.computeEventTypes();
        // A null package list means events from every package are delivered.
        mInfo.packageNames = null;
        mInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        if (Build.VERSION.SDK_INT >= 16) {
            mInfo.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        }
        setServiceInfo(mInfo);
    }
}
