/*
 * Lists package names of calculator apps. On API 15 and above it queries activities that handle a
 * MAIN intent in the APP_CALCULATOR category, falling back to a fixed list of two package names
 * when that finds nothing. Older systems get the fixed list directly.
 */
package com.syviria.mobikid.model.defaultapps;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class CalculatorApps extends AppResolver
{
    /**
     * A new list is built on each call, so a caller that changes the returned list does not affect
     * later calls.
     */
    private static List<String> getDefaultCalculatorApps()
    {
        ArrayList<String> resultList = new ArrayList<String>();
        resultList.add("com.android.calculator2");
        resultList.add("com.sec.android.app.popupcalculator");
        return resultList;
    }

    public static List<String> getCalculatorApps(Context context)
    {
        if (isSdkAtLeast(15)) {
            return queryCalculatorApps(context);
        }
        return getDefaultCalculatorApps();
    }

    @TargetApi(15)
    private static List<String> queryCalculatorApps(Context context)
    {
        List<String> resultList = new ArrayList<String>();
        try
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.APP_CALCULATOR");
            // If the query throws, the catch leaves the empty list made above, so a failure
            // returns an empty list rather than the fixed fallback.
            resultList = AppResolver.queryApps(context, intent);
            if (resultList.isEmpty()) {
                resultList = getDefaultCalculatorApps();
            }
        }
        catch (Throwable ignored) {}
        return resultList;
    }
}
