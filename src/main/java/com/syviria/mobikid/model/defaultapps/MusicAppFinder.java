package com.syviria.mobikid.model.defaultapps;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that play music found by a search. The list is empty on any failure.
 */
public final class MusicAppFinder extends AppResolver
{
    public static List<String> getMusicFinderApps(Context context)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        try
        {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
            resultList = AppResolver.queryApps(context, intent);
        }
        catch (Throwable ignored)
        {
        }
        return resultList;
    }
}
