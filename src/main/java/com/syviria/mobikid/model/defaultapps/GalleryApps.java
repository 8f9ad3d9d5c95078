/*
 * Lists package names of gallery apps. From API 15 it queries MAIN launchers in the APP_GALLERY
 * category. Below API 15 the image-pick path returns an empty list. Query failures are swallowed.
 */
package com.syviria.mobikid.model.defaultapps;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public final class GalleryApps extends AppResolver
{
    public static List<String> getGalleryApps(Context context)
    {
        if (isSdkAtLeast(15)) {
            return getGalleryCategoryApps(context);
        }
        return getImagePickApps(context);
    }

    private static List<String> getImagePickApps(Context context)
    {
        try
        {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The query result is not used; this path always reports no apps.
            AppResolver.queryApps(context, intent);
        }
        catch (Throwable ignored)
        {
        }
        // A new list is built on each call and returned whether or not the query threw.
        return new ArrayList<String>();
    }

    @TargetApi(15)
    private static List<String> getGalleryCategoryApps(Context context)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        try
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.APP_GALLERY");
            resultList = AppResolver.queryApps(context, intent);
            // If the query throws, the empty list made before the try is returned instead.
            return resultList;
        }
        catch (Throwable ignored)
        {
        }
        return resultList;
    }
}
