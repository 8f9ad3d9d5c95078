package com.syviria.mobikid.model.defaultapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;

/**
 * Base of the default-app lookups: package names of the activities that answer an intent.
 */
public abstract class AppResolver {

    /**
     * @return each package answering the intent once, in the order the system lists them
     */
    public static ArrayList<String> queryApps(Context context, Intent intent) {
        ArrayList<String> resultList = new ArrayList<String>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            String pkg = info.activityInfo.packageName;
            if (!resultList.contains(pkg)) {
                resultList.add(pkg);
            }
        }
        return resultList;
    }

    /**
     * @return true when the package is installed
     */
    public static boolean isValidPackage(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected static boolean isSdkAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
