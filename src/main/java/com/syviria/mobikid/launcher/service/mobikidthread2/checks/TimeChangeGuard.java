/*
 * On each classification, compares server time with the device clock shifted by DataManager's
 * timezone offset. When they differ by more than ten minutes, it posts a time_changed warning
 * through EventBus. While server time is not synced, it retries syncing at most once every ten
 * minutes. It always returns 0.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.app.ActivityManager;
import android.text.format.DateUtils;

import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launchdata.IconHolder;
import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikid.rules.Warning;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

/**
 * Checks for timeChanged
 *
 */
public final class TimeChangeGuard extends TaskChecker {

    /**
     * Server time of the last posted warning. Together with the flag below, it limits warnings to
     * one per four hours.
     */
    private long lastTimeChangeNotified = 0;
    private long lastSyncAttempt = 0;
    /**
     * Set after an alert and cleared once the clocks agree within ten minutes again, so one drift
     * episode alerts only once.
     */
    private boolean timeChangeAlerted = false;

    public TimeChangeGuard(MobikidService service) {
	super(service);
    }

    @Override
    public final int classify(ActivityManager.RunningTaskInfo taskInfo,
                        List<ActivityManager.RunningServiceInfo> runningServices) {

        if (ServerTime.isSynced()) {
            long offset = System.currentTimeMillis() + DataManager.getTimezoneOffsetMillis();
            if (Math.abs(ServerTime.currentServerTime() - offset) > 600000) {
                if ((ServerTime.currentServerTime() - lastTimeChangeNotified) > DateUtils.HOUR_IN_MILLIS * 4 && !timeChangeAlerted) {
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTimeInMillis(ServerTime.currentServerTime());
                    calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");
                    sdf.format(calendar.getTime());
                    // With no IconHolder subscriber, no warning is posted, but the flag below is
                    // still set. The same drift episode is therefore not reported later.
                    if (EventBus.getDefault().hasSubscriberForEvent(IconHolder.class)) {
                        lastTimeChangeNotified = ServerTime.currentServerTime();
                        Warning warning = new Warning("time_changed", lastTimeChangeNotified);
                        EventBus.getDefault().post(new IconHolder(warning));
                    }
                    timeChangeAlerted = true;
                }
            } else {
                timeChangeAlerted = false;
            }

        } else if ((ServerTime.currentServerTime() - lastSyncAttempt) > 600000) {
            ServerTime.syncTime(1000, service);
            lastSyncAttempt = ServerTime.currentServerTime();
        }

	return 0;
    }
}
