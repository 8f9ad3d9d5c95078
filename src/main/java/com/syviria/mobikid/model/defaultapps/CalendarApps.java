/*
 * Lists package names of calendar apps, choosing a lookup by platform level. From API 15 it runs a
 * MAIN launcher query in the APP_CALENDAR category. At API 14 it queries apps that insert or edit
 * events. Below that it returns a fixed list of five package names. The query paths give an empty
 * list when they fail.
 */
package com.syviria.mobikid.model.defaultapps;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

public final class CalendarApps extends AppResolver
{
    public static List<String> getCalendarApps(Context context)
    {
        List<String> resultList = null;
        // The checks run from the highest level down, so a device at API 15 or above takes only
        // the category query and never reaches the insert or edit lookup, even when the category
        // query finds nothing.
        if (isSdkAtLeast(15)) {
            resultList = getCalendarCategoryApps(context);
        } else if (isSdkAtLeast(14)) {
            resultList = getCalendarEditApps(context);
        } else {
            resultList = new ArrayList<String>();
            resultList.add("com.sony.nfx.app.calendar");
            resultList.add("com.asus.calendar");
            resultList.add("com.android.calendar");
            resultList.add("com.google.android.calendar");
            resultList.add("com.htc.calendar");
        }
        return resultList;
    }

    @TargetApi(15)
    private static List<String> getCalendarEditApps(Context context)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        try
        {
            Intent intent = new Intent("android.intent.action.INSERT");
            intent.setData(CalendarContract.Events.CONTENT_URI);
            resultList = AppResolver.queryApps(context, intent);
            // When nothing handles an insert on the events content URI, a second query tries an
            // EDIT intent typed as a single event item.
            if (resultList.isEmpty())
            {
                Intent editCalendar = new Intent("android.intent.action.EDIT");
                editCalendar.setType("vnd.android.cursor.item/event");
                editCalendar.putExtra("title", "");
                editCalendar.putExtra("beginTime", 0);
                editCalendar.putExtra("endTime", 0);
                editCalendar.putExtra("allDay", false);
                editCalendar.putExtra("description", "");
                resultList = AppResolver.queryApps(context, editCalendar);
            }
            return resultList;
        }
        catch (Throwable ignored)
        {
            // Any failure, including one in the second query after the first succeeded, resets the
            // result to a new empty list.
            resultList = new ArrayList<String>();
        }
        return resultList;
    }

    @TargetApi(15)
    private static List<String> getCalendarCategoryApps(Context context)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        try
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.APP_CALENDAR");
            resultList = AppResolver.queryApps(context, intent);
            return resultList;
        }
        catch (Throwable ignored)
        {
            // On failure the empty list made before the try is returned.
            return resultList;
        }
    }
}
