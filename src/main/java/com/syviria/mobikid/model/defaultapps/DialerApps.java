/*
 * Lists package names of apps that handle a DIAL intent for a fixed tel: URI, returning the empty
 * list made before the try when the query throws.
 */
package com.syviria.mobikid.model.defaultapps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class DialerApps extends AppResolver
{
    public static List<String> getEmergencyDialApps(Context context)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        try
        {
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse("tel:112"));
            resultList = AppResolver.queryApps(context, intent);
            return resultList;
        }
        catch (Throwable ignored)
        {
        }
        return resultList;
    }
}
