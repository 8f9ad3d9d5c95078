/*
 * Finds messaging apps by platform level. From API 19 it uses the system's default SMS package,
 * checked with AppResolver.isValidPackage. Otherwise, or when that check fails, it uses apps that
 * handle a VIEW intent of the mms-sms type. On API 15 and above, an empty result there widens to
 * MAIN launchers in the APP_MESSAGING category. A separate lookup lists apps that handle
 * SET_ALARM. Failures yield empty lists.
 */
package com.syviria.mobikid.model.defaultapps;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

public class MessagingApps extends AppResolver {
    public static ArrayList<String> getSmsApps(Context context) {
        // At API 19 and above, the view-intent lookup is reached only as the fallback for a
        // default package that fails the validity check.
        if (Build.VERSION.SDK_INT >= 19) {
            return getDefaultSmsApps(context);
        }
        return getSmsViewApps(context);
    }

    @TargetApi(19)
    private static ArrayList<String> getDefaultSmsApps(Context context) {
        ArrayList<String> resultList = new ArrayList<String>();
        try {
            String pkgName = Telephony.Sms.getDefaultSmsPackage(context);
            // A null default package leaves the list empty and skips the fallback, so a device
            // with no default SMS app reports none.
            if (pkgName != null) {
                if (AppResolver.isValidPackage(context,pkgName)) {
                    resultList.add(pkgName);
                } else {
                    resultList = getSmsViewApps(context);
                }
            }
            return resultList;
        } catch (Throwable ignored) {
        }
        return resultList;
    }

    @TargetApi(15)
    private static ArrayList<String> getMessagingCategoryApps(Context context)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        try
        {
            Intent intent = new Intent("android.intent.action.MAIN");
            // DEFAULT is added alongside APP_MESSAGING, so a matching activity must declare both
            // categories in its intent filter.
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addCategory("android.intent.category.APP_MESSAGING");
            resultList = AppResolver.queryApps(context, intent);
            return resultList;

        }
        catch (Throwable ignored)
        {
            return resultList;
        }
    }

    private static ArrayList<String> getSmsViewApps(Context context)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        try
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("address", "5556; 5558; 5560");
            intent.putExtra("sms_body", "Greetings!");
            intent.setType("vnd.android-dir/mms-sms");
            resultList = AppResolver.queryApps(context, intent);
            if ((resultList.size() == 0) && (isSdkAtLeast(15))) {
                resultList = getMessagingCategoryApps(context);
            }
            return resultList;
        }
        catch (Throwable ignored)
        {
            // A failure in either the view query or the category query resets the result to an
            // empty list.
            resultList = new ArrayList<String>();
        }
        return resultList;
    }

    public static List<String> getAlarmApps(Context context)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        try
        {
            Intent alarmIntent = new Intent("android.intent.action.SET_ALARM");
            resultList = AppResolver.queryApps(context, alarmIntent);
            // If the query throws, the empty list made before the try is returned.
            return resultList;
        }
        catch (Throwable ignored)
        {
        }
        return resultList;
    }
}
