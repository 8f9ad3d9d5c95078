/*
 * Lists package names of contacts apps. From API 15 it queries MAIN launchers in the APP_CONTACTS
 * category and, if none match, falls back to apps that can pick from the contacts content URI.
 * That pick lookup is also the only one used below API 15.
 */
package com.syviria.mobikid.model.defaultapps;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public final class ContactsApps extends AppResolver
{
    public static List<String> getContactsApps(Context context)
    {
        if (isSdkAtLeast(15)) {return getContactsCategoryApps(context);}
        return getPickContactApps(context);
    }

    private static List<String> getPickContactApps(Context context)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        try
        {
            // If this query throws, the empty list made before the try is returned.
            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
            resultList = AppResolver.queryApps(context, intent);
            return resultList;
        }
        catch (Throwable ignored)
        {
        }
        return resultList;
    }

    @TargetApi(15)
    private static List<String> getContactsCategoryApps(Context context)
    {
        List<String> resultList = new ArrayList<String>();
        try
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.APP_CONTACTS");
            resultList = AppResolver.queryApps(context, intent);
            // The fallback runs only on an empty result. An exception in either query makes the
            // catch return a new empty list.
            if (resultList.isEmpty()) {
                resultList = getPickContactApps(context);
            }
            return resultList;
        }
        catch (Throwable ignored)
        {
            resultList = new ArrayList<String>();
        }
        return resultList;
    }
}
