/*
 * Lists package names of music apps. From API 15 it queries MAIN launchers in the APP_MUSIC
 * category. Below that it queries apps handling the MUSIC_PLAYER action. An empty category result
 * is returned as is, with no second lookup. Either query returns the empty list made before its
 * try when it throws.
 */
package com.syviria.mobikid.model.defaultapps;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class MusicApps extends AppResolver
{
    public static List<String> getMusicApps(Context context)
    {
        // Only one lookup runs per call, chosen by platform level.
        if (isSdkAtLeast(15)) {
            return getMusicCategoryApps(context);
        }
        return getMusicPlayerApps(context);
    }

    private static List<String> getMusicPlayerApps(Context context)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        try
        {
            Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
            resultList = AppResolver.queryApps(context, intent);
            return resultList;
        }
        catch (Throwable ignored)
        {
        }
        return resultList;
    }

    @TargetApi(15)
    private static List<String> getMusicCategoryApps(Context context)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        try
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.APP_MUSIC");
            resultList = AppResolver.queryApps(context, intent);
            return resultList;
        }
        catch (Throwable ignored)
        {
        }
        return resultList;
    }
}
