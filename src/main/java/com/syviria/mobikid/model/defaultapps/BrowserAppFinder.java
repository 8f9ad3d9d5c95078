package com.syviria.mobikid.model.defaultapps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that open web pages. The list is empty on any failure.
 */
public final class BrowserAppFinder extends AppResolver
{
    public static List<String> getBrowserApps(Context context)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            resultList = AppResolver.queryApps(context, intent);
        }
        catch (Throwable ignored)
        {
        }
        return resultList;
    }
}
