/*
 * Accessibility service that adds foreground filtering and key handling to the detecting service.
 * Events are dropped unless the configuration step is unset or done. Otherwise each event goes to
 * a ForegroundEventFilter unless it repeats the previous event's type, package and class, and is
 * then handed to the parent pipeline. On connection it registers KeyEventReceiver for the local
 * back and home broadcasts and announces its state. On unbind it unregisters the receiver and
 * announces that it stopped.
 */
package com.syviria.mobikid.launcher.service.accesibility;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.accessibility.AccessibilityEvent;

import com.syviria.mobikid.launcher.service.accesibility.filters.ForegroundEventFilter;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

public class BlockDetectingService extends AccessibilityDetectingService {
    private ForegroundEventFilter blocker;
    /**
     * Type, package and class of the previous event, used to skip repeats; before any event they
     * hold -1 and empty strings.
     */
    private int lastEventType;
    private String lastPackage;
    private String lastClass;
    private BroadcastReceiver keyReceiver;

    public BlockDetectingService() {
        this.lastEventType = -1;
        this.lastPackage = "";
        this.lastClass = "";
        this.keyReceiver = new KeyEventReceiver(this);
    }

    /**
     * Sends a local broadcast "eventAccState" with the boolean extra "keyAccState": true on
     * connect and false on unbind.
     */
    private void sendServiceState(boolean state) {
        Intent intent = new Intent("eventAccState");
        intent.putExtra("keyAccState", state);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    final void initDetectors() {
        // Creates the filter before the parent setup, which onServiceConnected triggers.
        this.blocker = new ForegroundEventFilter();
        super.initDetectors();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        int configStep = ConfigurationController.getConfigStep(this);
        if (configStep != ConfigurationController.STEP_UNSET) {
            if (configStep != ConfigurationController.STEP_DONE) {
                return;
            }
        }
        // Skip repeated events with the same type, package and class
        boolean mEvent;
        if (event != null) {
            int eventType = event.getEventType();
            String className = event.getClassName() != null ? event.getClassName().toString() : "";
            String packageName = event.getPackageName() != null ? event.getPackageName().toString() : "";
            // For example, two events of the same type from the same package and class in a row:
            // the second skips the blocker but still reaches the parent pipeline.
            if (eventType != this.lastEventType || !packageName.equals(this.lastPackage) || !className.equals(this.lastClass)) {
                mEvent = true;
            } else {
                mEvent = false;
            }
        } else {
            mEvent = true;
        }
        if (mEvent) {
            this.blocker.handleEvent(this, event, false);
        }
        // Recorded for repeats too, so the comparison always uses the immediately previous event.
        this.lastPackage = event.getPackageName() != null ? event.getPackageName().toString() : "";
        this.lastClass = event.getClassName() != null ? event.getClassName().toString() : "";
        this.lastEventType = event.getEventType();
        super.onAccessibilityEvent(event);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        try {
            IntentFilter hideStatusBar = new IntentFilter("eventActionHome");
            IntentFilter blockBack = new IntentFilter("eventActionBack");
            // The same receiver is registered for both actions, so the single unregister call in
            // onUnbind removes both.
            LocalBroadcastManager.getInstance(this).registerReceiver(this.keyReceiver, blockBack);
            LocalBroadcastManager.getInstance(this).registerReceiver(this.keyReceiver, hideStatusBar);
        } catch (Throwable th) {
        }
        // Sent even if registration failed, since that exception is swallowed above.
        sendServiceState(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.keyReceiver);
        } catch (Throwable e) {}
        sendServiceState(false);
        return super.onUnbind(intent);
    }
}
