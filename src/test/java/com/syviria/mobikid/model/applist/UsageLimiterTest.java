package com.syviria.mobikid.model.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syviria.fabcomponent.FabStateListener;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.GuardHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The rules of time limits: how much time an app has left under its daily limits and time windows. */
@RunWith(RobolectricTestRunner.class)
public class UsageLimiterTest {

    private static final long MIN = 60000L;
    private static final long HOUR = 60 * MIN;
    private static final long DAY = 24 * HOUR;

    @After
    public void noTimeServer() {
        GuardHost.timeServerGone();
    }

    private static UsageLimiter limiter(FabStateListener... rules) {
        UsageLimiter limiter = new UsageLimiter();
        limiter.setEnabled(true);
        for (FabStateListener rule : rules) {
            limiter.addEvent(rule);
        }
        return limiter;
    }

    private static long left(UsageLimiter limiter) {
        return limiter.getTimeUntilAllowed(Host.app());
    }

    /** Today as the limiter counts days: Monday 0 ... Sunday 6. */
    private static int today() {
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    @Test
    public void todaysOwnLimitAndWindowsGoBeforeTheEveryDayOnes() {
        GuardHost.timeServerSays(10 * HOUR);
        int today = today();
        assertEquals(30 * MIN, left(limiter(new DailyLimit(-1, 2 * HOUR), new DailyLimit(today, 30 * MIN))));
        assertEquals(HOUR, left(limiter(new TimeWindow(-1, 9 * HOUR, 11 * HOUR))));
        assertEquals(-3L, left(limiter(new TimeWindow(-1, 9 * HOUR, 11 * HOUR), new TimeWindow(today, 12 * HOUR, 13 * HOUR))));
        // the smaller of the window's and the limit's time left
        assertEquals(HOUR, left(limiter(new TimeWindow(-1, 9 * HOUR, 11 * HOUR), new DailyLimit(-1, 2 * HOUR))));
    }

    @Test
    public void noRulesAllowTheDayWhileWindowsOnOtherDaysOrAZeroLimitLeaveNothing() {
        GuardHost.timeServerSays(10 * HOUR);
        assertEquals(DAY, left(limiter()));
        assertEquals(-3L, left(limiter(new TimeWindow((today() + 1) % 7, 9 * HOUR, 11 * HOUR))));
        assertEquals(-1L, left(limiter(new DailyLimit(-1, 0))));
    }

    @Test
    public void usedTimeCountsAgainstTheLimitUntilTheNextDay() {
        GuardHost.timeServerSays(10 * HOUR);
        UsageLimiter limiter = limiter(new DailyLimit(-1, HOUR));
        left(limiter);
        limiter.getTimer().addTime(40 * MIN);
        assertEquals(20 * MIN, left(limiter));
        limiter.getTimer().addTime(20 * MIN);
        assertEquals(-3L, left(limiter));

        GuardHost.timeServerSays(DAY + 10 * HOUR);
        assertEquals(HOUR, left(limiter));
    }

    @Test
    public void withoutTheTimeServerOnlyAWholeDayGrantLetsTheAppRun() {
        assertEquals(DAY, left(limiter(new DailyLimit(-1, DAY))));
        assertEquals(-1L, left(limiter(new DailyLimit(-1, HOUR))));
        UsageLimiter notAllowed = limiter(new DailyLimit(-1, DAY));
        notAllowed.setEnabled(false);
        assertEquals(-1L, left(notAllowed));
    }
}
