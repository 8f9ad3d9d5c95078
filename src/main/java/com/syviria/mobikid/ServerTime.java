/*
 * Keeps an app-wide estimate of server time in static fields. syncTime anchors it to an NTP reply
 * or, failing that, to the device clock plus a saved delta, and currentServerTime advances the
 * anchor by elapsed realtime, so later device clock changes do not move it. Results go to the
 * mobikidservertime preferences, and a TimeSyncTask thread retries until NTP succeeds.
 * getTimeStatus and appendNextSlot turn an AppEntry's remaining time and its day's TimeWindows
 * into a label.
 */
package com.syviria.mobikid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Pair;

import com.syviria.framework.cache.NtpClient;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.TimeWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

public final class ServerTime {

    /**
     * Tried in order; the first to answer sets the time.
     */
    private static final String ntpServers[] = new String[] {
        "ntp1.tp.pl",
        "0.pl.pool.ntp.org",
        "1.pl.pool.ntp.org",
        "2.pl.pool.ntp.org"
    };
    /**
     * The labels below are read from resources on the first getTimeStatus call and reused after
     * that.
     */
    private static boolean labelsLoaded = false;

    private static String labelToday = null;
    private static String labelSchedule = null;
    private static String labelNextDay = null;
    private static String labelEndOfDay = null;
    private static String labelNoLesson = null;
    private static String labelLastLesson = null;
    /**
     * Server time minus device clock in ms, loaded from preferences and used by the fallback path.
     */
    private static long deltaTime;
    private static long timezoneOffset;
    /**
     * elapsedRealtime at the anchor; syncedTime holds the server time at that instant, zone offset
     * included.
     */
    private static long elapsedBase;
    private static long syncedTime;
    private static int timeoutMs;
    /**
     * Day number last seen by checkDayChanged; 0 means not yet loaded from preferences.
     */
    private static long dayCount;
    private static long lastSavedTime;
    /**
     * Set only on an NTP success; TimeSyncTask loops until it is true.
     */
    private static boolean synced = false;
    private static Comparator slotOrder = new ItemTimeComparator();
   /**
    * Background retry thread, or null when none has been started or the last one finished.
    */
   static Thread syncThread;

    public ServerTime() {
    }

    /**
     * Example: syncedTime 1,000,000 with 1,500 ms elapsed since elapsedBase gives 1,001,500.
     * Before any syncTime call both are 0, so this is just time since boot.
     */
    public static long currentServerTime()
    {
        return syncedTime + (SystemClock.elapsedRealtime() - elapsedBase);
    }

    /**
     * Picks one of three texts: at least a full day left gives the today label, some time left
     * gives the schedule label and the clock time it runs out, and none falls through to
     * appendNextSlot.
     */
    public static String getTimeStatus(Context ctx, AppEntry entry)
    {
        entry.getPackageName().equals("com.avast.android.mobilesecurity");
        long time = entry.getRemainingTime(ctx);
        boolean notCalculatedEnd = false;
        
        if(!labelsLoaded)
        {
            labelToday = ctx.getString(R.string.today);
            labelSchedule = ctx.getString(R.string.until_schedule);
            labelNextDay = ctx.getString(R.string.next_day);
            labelEndOfDay = ctx.getString(R.string.until_end_day);
            labelNoLesson = ctx.getString(R.string.no_schedule);
            labelLastLesson = ctx.getString(R.string.after_last_lesson);
            labelsLoaded = true;
        }
        StringBuilder sb = new StringBuilder();
        if(time >= 86400000L)
        {
            sb.append(labelToday);
        } else
        if(time > 0L)
        {
            Pair p = getDayAndTime();
            int day = ((Integer)p.first).intValue();
            long currentTime = ((Long)p.second).longValue();
            ArrayList slots = getSortedSlots(entry, day);
            boolean toNextDay = false;
            TimeWindow lastSlot;
            if(!slots.isEmpty())
            {
                lastSlot = (TimeWindow)slots.get(slots.size() - 1);
                // 0x5265c00 is 86400000: this holds when now is inside the day's last window and
                // that window runs to midnight, so the allowance may go on into the next day.
                if(currentTime > lastSlot.getStartMs() && currentTime <= lastSlot.getEndMs() && lastSlot.getEndMs() == 0x5265c00L)
                {
                    day++;
                    if(day == 7)
                        day = 0;
                    ArrayList nextDaySlots = getSortedSlots(entry, day);
                    if(!nextDaySlots.isEmpty())
                    {
                        TimeWindow firstSlot = (TimeWindow)nextDaySlots.get(0);
                        // Only a next-day window starting at 00:00 joins on to the current one.
                        if(firstSlot.getStartMs() == 0L)
                        {
                            long endTime = firstSlot.getEndMs();
                            // Span from the last window's start through the next window's end.
                            // Example: start 79,200,000 (22:00) and next end 7,200,000 (02:00)
                            // give 14,400,000, under a day, so the text shows 02:00 and the
                            // next-day label; a day or more gives the end-of-day label.
                            long nextDayEnd = (86400000L - lastSlot.getStartMs()) + endTime;
                            if(nextDayEnd < 86400000L)
                            {
                                time = endTime;
                                toNextDay = true;
                            } else
                            {
                                notCalculatedEnd = true;
                            }
                        }
                    }
                }
            }
            if(!notCalculatedEnd)
            {
                sb.append(labelSchedule);
                Date nextDay;
                if(!toNextDay)
                {
                    // Here time is a duration; example: now 14:10 with 1,800,000 ms left prints
                    // 14:40.
                    nextDay = new Date(System.currentTimeMillis() + time);
                } else
                {
                    // endTime is milliseconds since midnight, used as an epoch instant shifted
                    // back by the zone offset, so the default-zone format shows it as is. Example
                    // in UTC+1: 7200000 becomes 3600000.
                    long off = time - TimeZone.getDefault().getOffset(time);
                    nextDay = new Date(off);
                }
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                sb.append(" ");
                sb.append(format.format(nextDay));
                if(toNextDay)
                {
                    sb.append(" ");
                    sb.append(labelNextDay);
                }
            } else
            {
                sb.append(labelEndOfDay);
            }
        } else
        {
            appendNextSlot(entry, sb);
        }
        return sb.toString();
    }

    /**
     * Sorts the list from getWindowsForDay in place by start time and returns that same list; n is
     * the Monday-based day index.
     */
    private static ArrayList getSortedSlots(AppEntry entry, int n)
    {
        ArrayList slots = entry.getLimiter().getWindowsForDay(n);
        if(!slots.isEmpty())
            Collections.sort(slots, slotOrder);
        return slots;
    }

    public static void syncTime(int sem, Context context)
    {
        if(sem != -1)
            timeoutMs = sem;
        else
            timeoutMs = 1000;
        if(context != null)
        {
            SharedPreferences prefs = context.getSharedPreferences("mobikidservertime", 0);
            // Preloads deltaTime from the last save, so the fallback below has a delta even when
            // NTP fails.
            if(prefs.contains("lastsavedtime"))
            {
                deltaTime = prefs.getLong("deltatime", 0L);
                timezoneOffset = com.syviria.mobikid.model.DataManager.getTimezoneOffsetMillis();
                syncedTime = System.currentTimeMillis() + timezoneOffset + deltaTime;
                lastSavedTime = syncedTime - timezoneOffset;
                StringBuilder temptime = new StringBuilder();
                temptime.append("TIME FROM SHARED: ");
                temptime.append((new Date(syncedTime)).toString());
            }
        }
        NtpClient client = new NtpClient();

        String servers[] = ntpServers;
        int i = 0;
        // The loop body is only the if; the code after it runs once every server has failed.
        for(int max= servers.length; i < max; i++)
	        if(client.requestTime(servers[i], timeoutMs))
	        {
	            elapsedBase = SystemClock.elapsedRealtime();
	            // Adds elapsedBase minus the reference reading and minus the round trip to the NTP
	            // time. Example: elapsedBase 50,000, reference 49,800, round trip 40 add 160 ms.
	            long nntp = (elapsedBase + client.getNtpTime()) - client.getNtpTimeReference() - client.getRoundTripTime();
	            timezoneOffset = com.syviria.mobikid.model.DataManager.getTimezoneOffsetMillis();
	            lastSavedTime = nntp;
	            syncedTime = timezoneOffset + nntp;
	            synced = true;
	            if(context != null)
	            {
	                android.content.SharedPreferences.Editor ed = context.getSharedPreferences("mobikidservertime", 0).edit();
	                ed.putLong("lastsavedtime", nntp);
	                ed.putLong("lastsavedtimenotimezoned", nntp - com.syviria.mobikid.model.DataManager.getTimezoneOffsetMillis());
	                ed.putLong("lastsavedtimezone", com.syviria.mobikid.model.DataManager.getTimezoneOffsetMillis());
	                // This delta is what the fallback path adds to the device clock when NTP is
	                // unreachable.
	                ed.putLong("deltatime", nntp - System.currentTimeMillis());
	                ed.commit();
	            }
	            StringBuilder temptime = new StringBuilder();

	            temptime.append("Pobrano czas z serwera: ");
	            temptime.append((new Date(syncedTime)).toString());
	            // The first success ends the call, so later servers are not contacted and no retry
	            // thread starts.
	            return;
	        }
	        if(context != null)
	            try
	            {
	                elapsedBase = SystemClock.elapsedRealtime();
	                StringBuilder temptime = new StringBuilder();

	                temptime.append("Pobrano czas gsm: ");
	                temptime.append((new Date(syncedTime)).toString());
	            }
	            catch(Throwable e) { }
		        timezoneOffset = com.syviria.mobikid.model.DataManager.getTimezoneOffsetMillis();
		        // Fallback from the device clock. Example: clock 1,000,000, offset 3,600,000,
		        // delta -5,000 give 4,595,000; with nothing saved, deltaTime keeps its last value,
		        // 0 at first.
		        syncedTime = System.currentTimeMillis() + timezoneOffset + deltaTime;
		        lastSavedTime = syncedTime - timezoneOffset;
		        elapsedBase = SystemClock.elapsedRealtime();
		        // The retry task calls syncTime itself; while syncThread is set, those failed
		        // calls start no further thread.
		        if(syncThread == null)
		        {
		            syncThread = new Thread(new TimeSyncTask(context));
		            syncThread.start();
        }
    }

    /**
     * Runs when no time remains: shows the start of the first window today that begins after now,
     * or the no-schedule label if there is none.
     */
    private static void appendNextSlot(AppEntry entry, StringBuilder sb)
    {
        Pair p = getDayAndTime();
        int day = ((Integer)p.first).intValue();
        ArrayList slots = getSortedSlots(entry, day);
        if(!slots.isEmpty())
        {
            long currentTime = ((Long)p.second).longValue();
            TimeWindow nextSlot = null;
            Iterator iterator = slots.iterator();

 
            TimeWindow item;
            do
            {
                if(!iterator.hasNext())
                    break;
                item = (TimeWindow)iterator.next();
                // Windows starting at or before now are skipped; as the list is sorted, the first
                // later one is the earliest upcoming.
                if(item.getStartMs() <= currentTime)
                    continue;
                nextSlot = item;
                break;
            } while(true);
            if(nextSlot != null)
            {
                sb.append(labelLastLesson);
                // Same zone shift as the next-day case in getTimeStatus. Example: start 28,800,000
                // prints 08:00.
                long off = nextSlot.getStartMs() - TimeZone.getDefault().getOffset(nextSlot.getStartMs());
                Date nextTime = new Date(off);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                sb.append(" ");
                sb.append(format.format(nextTime));
            } else
            {
                sb.append(labelNoLesson);
            }
        } else
        {
            sb.append(labelNoLesson);
        }
    }
 
    /**
     * Returns true and saves the new day when the server-time day number differs from the saved
     * one; with nothing saved the first call returns true.
     */
    public static boolean checkDayChanged(Context ctx)
    {
        boolean retval = false;
        if(dayCount == 0L)
            dayCount = ctx.getSharedPreferences("mobikidservertime", 0).getLong("daycount", 0L);
        // The zone offset is already inside currentServerTime. Example: 259,200,000 / 86,400,000
        // gives day 3; integer division already drops the fraction.
        long nowDay = (long) Math.floor(currentServerTime() / 86400000L);
        if(dayCount != nowDay)
        {
            StringBuilder temptime = new StringBuilder();

            temptime.append("CheckDayChanged dayCount ");
            temptime.append(nowDay);
            temptime.append(" old day = ");
            temptime.append(dayCount);
            SharedPreferences prefs = ctx.getSharedPreferences("mobikidservertime", 0);
            dayCount = nowDay;
            android.content.SharedPreferences.Editor ed = prefs.edit();
            ed.putLong("daycount", nowDay);
            ed.commit();
            retval = true;
        }
        return retval;
    }

    /**
     * Takes the server time now as lastSavedTime, rebuilds syncedTime from it using the current
     * zone offset, then stores both it and the delta to the (possibly changed) device clock.
     */
    public static void persistTime(Context ctx)
    {
        // The old offset is stripped before the new one is read. Example: server time 10,000,000,
        // old offset 3,600,000, new 7,200,000 give lastSavedTime 6,400,000 and syncedTime
        // 13,600,000.
        lastSavedTime = currentServerTime() - timezoneOffset;
        // Re-anchoring lets currentServerTime continue from the rebuilt syncedTime without
        // counting elapsed time twice.
        elapsedBase = SystemClock.elapsedRealtime();
        timezoneOffset = com.syviria.mobikid.model.DataManager.getTimezoneOffsetMillis();
        syncedTime = lastSavedTime + timezoneOffset;
        deltaTime = lastSavedTime - System.currentTimeMillis();
        android.content.SharedPreferences.Editor ed = ctx.getSharedPreferences("mobikidservertime", 0).edit();
        ed.putLong("lastsavedtime", syncedTime);
        ed.putLong("lastsavedtimenotimezoned", syncedTime - com.syviria.mobikid.model.DataManager.getTimezoneOffsetMillis());
        ed.putLong("lastsavedtimezone", com.syviria.mobikid.model.DataManager.getTimezoneOffsetMillis());
        ed.putLong("deltatime", deltaTime);
        ed.commit();
    }

    public static boolean isSynced()
    {
        return synced;
    }

    /**
     * Reads the device clock in the default zone, not server time; fields 7, 11, 12, 13, 14 are
     * DAY_OF_WEEK, HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND.
     */
    private static Pair getDayAndTime()
    {
        Calendar calendar = Calendar.getInstance();
        // 2 is Calendar.MONDAY; this does not change DAY_OF_WEEK values, which the switch maps
        // itself.
        calendar.setFirstDayOfWeek(2);
        calendar.setTime(new Date(System.currentTimeMillis()));
        int currentDay = calendar.get(7);
        // Monday-based day index: Monday = 0 ... Sunday = 6
        switch(currentDay)
        {
        case 2: // '\002'
            currentDay = 0;
            break;

        case 3: // '\003'
            currentDay = 1;
            break;

        case 4: // '\004'
            currentDay = 2;
            break;

        case 5: // '\005'
            currentDay = 3;
            break;

        case 6: // '\006'
            currentDay = 4;
            break;

        case 7: // '\007'
            currentDay = 5;
            break;

        case 1: // '\001'
            currentDay = 6;
            break;
        }
        // Example: 14:05:30.250 gives 50,730,250.
        long currentTime = 0L;
        currentTime += calendar.get(11) * 3600000;
        currentTime += calendar.get(12) * 60000;
        currentTime += calendar.get(13) * 1000;
        currentTime += calendar.get(14);
        return new Pair(Integer.valueOf(currentDay), Long.valueOf(currentTime));
    }
}
