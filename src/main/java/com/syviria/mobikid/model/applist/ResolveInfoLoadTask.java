/*
 * Background task that queries activities for the first Intent passed to execute, or for all
 * launcher activities when none is passed. It lets a subclass filter the list in place, then
 * passes it on. onPostExecute routes through deliverResolveInfos, which subclasses override and
 * chain to super so DialogTask's own post-execute still runs.
 */
package com.syviria.mobikid.model.applist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;

import com.syviria.mobikid.model.DialogTask;

import java.util.List;

abstract class ResolveInfoLoadTask extends DialogTask
{
    private List<ResolveInfo> resolveInfos;
    Context context;

    public ResolveInfoLoadTask(FragmentActivity activity)
    {
        super(activity);
        context = activity;
    }

    @Override
    protected final Object doInBackground(Object[] intents)
    {
        Intent[] launcherIntent = (Intent[]) intents;

        if(launcherIntent != null && launcherIntent.length != 0)
            resolveInfos = context.getPackageManager().queryIntentActivities(launcherIntent[0], 0);
        else
        {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        }

        filterResults(resolveInfos);
        return resolveInfos;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        deliverResolveInfos((List) result);
    }

    protected void deliverResolveInfos(List<ResolveInfo> result)
    {
        super.onPostExecute(result);
    }

    /**
     * Runs on the background thread and must change apps in place, because the same list object is
     * returned.
     */
    protected abstract void filterResults(List<ResolveInfo> apps);
}
