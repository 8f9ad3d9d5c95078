/*
 * Shows a list of launcher activities and lets the user uninstall them one at a time. The list
 * arrives through onActionResult with type 22, either as one ResolveInfo or as a list merged
 * without duplicates, and is drawn by a ResolveInfoAdapter built in onStart. A row tap goes
 * through UninstallItemClickListener to uninstallApp, which records selected and opens the system
 * uninstall screen. On return, onActivityResult and onResume both check whether that package is
 * gone and drop it from the list. When the list becomes empty after a result, the fragment
 * unblocks itself and navigates back.
 */
package com.syviria.mobikid.model.applist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.MainManager;
import com.syviria.mobikid.model.controlls.ToolbarController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class UninstallFragment extends Fragment implements ActionCallback
{
    /**
     * Copied from the framework config in the static block; it gates the debug-only blocks in this
     * package.
     */
    static final boolean DEBUG;
    /**
     * Shared with the adapter and the click listener, whose row positions index into it. It may be
     * null until the first type 22 result.
     */
    List<ResolveInfo> resolveInfos;
    ResolveInfoAdapter adapter;
    /**
     * Set by a type 18 result and read only in onCreateView, so the info view shows the next time
     * the view is built.
     */
    private boolean needsRefresh = false;
    private View rootView;
    private ListView listView;
    /**
     * The entry whose uninstall was last requested; onActivityResult and onResume check its
     * package.
     */
    private ResolveInfo selected;

    private AdapterView.OnItemClickListener itemClickListener = new UninstallItemClickListener(this);

    static
    {
        DEBUG = FrameworkConfig.DEBUG;
    }

    /**
     * Returns the launcher packages from DataManager that have an entry in the app map whose
     * ApplicationInfo lacks FLAG_SYSTEM. A user-installed launcher is kept, a system launcher is
     * removed, and a package with no entry is removed because the flag stays false. The result is
     * a new ArrayList, so removing from it leaves DataManager's collection unchanged.
     */
    public static List<String> getUserAppPackages(MainManagerProvider provider)
    {
        List<String> packages = new ArrayList<>(provider.getMainManager().getDataManager().getLauncherPackages());
        Iterator<String> iterator = packages.iterator();
        Collection<AppEntry> entries = provider.getMainManager().getDataManager().getAppMap().values();

        while(iterator.hasNext())
        {
            String current = iterator.next();
            boolean sysLauncher = false;

            for(AppEntry entry : entries)
            {
                if(current.equals(entry.getPackageName()))
                {
                    if((entry.getAppInfo().flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM)
                    {
                        sysLauncher = true;
                        // continue keeps scanning the other entries, so a later matching system
                        // entry still removes the package.
                        continue;
                    }

                    if(DEBUG)
                    {
                        new StringBuilder("Cant delete, system Launcher: ").append(current);
                    }

                    iterator.remove();
                    sysLauncher = true;
                    break;
                }
            }

            if(!sysLauncher)
                iterator.remove();
        }

        return packages;
    }

    /**
     * Blocks the calling thread for 250 ms, then reports whether the package manager still knows
     * the package; both callers run on the UI thread. An interrupted sleep proceeds to the check
     * at once.
     */
    private static boolean isPackageInstalled(String packagename, Context context)
    {
        boolean isInstalled;
        try
        {
            Thread.sleep(250);
        }
        catch (InterruptedException e)
        {
        }

        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getApplicationInfo(packagename, 0);
            isInstalled = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * selected is stored before the intent starts so the result handlers know which entry to
     * check; request code 0 is the one onActivityResult handles. If starting the activity fails,
     * selected stays set and nothing else happens.
     */
    protected final void uninstallApp(ResolveInfo resolveInfo)
    {
        selected = resolveInfo;

        try
        {
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intent.setData(Uri.parse("package:" + resolveInfo.activityInfo.packageName));
            startActivityForResult(intent, 0);
        }
        catch (Throwable e)
        {
        }
    }

     @Override
    public final boolean onActionResult(ActionResult result)
    {
        if(result != null)
        {
            switch(result.getType())
            {
                // 18 only sets the flag; the info view appears on the next onCreateView.
                case 18:
                    needsRefresh = true;
                    break;

                // 22 carries either one ResolveInfo, which is appended as is, or a list. The list
                // is copied whole when nothing is stored yet, and otherwise merged, skipping
                // entries the list already contains.
                case 22:
                    if(result.getValue() instanceof ResolveInfo)
                    {
                        if(resolveInfos == null)
                            resolveInfos = new ArrayList<>();
                        resolveInfos.add((ResolveInfo) result.getValue());
                        // The refresh is posted to the UI thread and skipped when there is no
                        // adapter or the fragment is detached. The adapter only sees the added
                        // items if it holds this same list object.
                        if(adapter != null && getActivity() != null)
                            getActivity().runOnUiThread(new ResolveListRefreshOne(this));
                    }
                    else if (result.getValue() instanceof List)
                    {
                        if(resolveInfos == null)
                        {
                            resolveInfos = new ArrayList<>();
                            resolveInfos.addAll((List<ResolveInfo>) result.getValue());
                        }
                        else
                        {
                            for(ResolveInfo resolveInfo : (List<ResolveInfo>) result.getValue())
                            {
                                if(!resolveInfos.contains(resolveInfo))
                                    resolveInfos.add(resolveInfo);
                            }
                        }

                        if(adapter != null && getActivity() != null)
                            getActivity().runOnUiThread(new ResolveListRefreshTwo(this));
                    }
                    break;
            }
        }
        // Every result, including null and unknown types, is reported as handled.
        return true;
    }

    @Override
    public final boolean onBackPressed()
    {
        return false;
    }

    /**
     * Request 0 is the uninstall screen: when the selected package is gone, it leaves the list and
     * the adapter redraws. Any exception, for example from a null selected or list, skips the
     * remaining steps, including the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            switch(requestCode)
            {
                case 0:
                {
                    if (DEBUG)
                    {
                        new StringBuilder("Result Code: ").append(resultCode);
                    }

                    boolean packageIsInstalld = isPackageInstalled(selected.activityInfo.packageName, getActivity());
                    if(!packageIsInstalld)
                    {
                        resolveInfos.remove(selected);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }

                default: break;
            }

            // Runs for every request code, not only 0.
            if(resolveInfos.isEmpty())
            {
                MainManager manager = ((MainManagerProvider) getActivity()).getMainManager();
                manager.unblockTopFragment();
                manager.onBackPressed();
                ((MainManagerProvider) getActivity()).getMainManager().getDataManager();
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
        catch (Throwable e)
        {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        rootView = inflater.inflate(R.layout.fragment_uninstall, null);
        listView = (ListView) rootView.findViewById(R.id.app_list_view_layout);
        ToolbarController controller = new ToolbarController(rootView, -1);
        controller.setTitle(R.string.uninstall_system_apps);
        controller.setBackNavigation(getActivity());

        if(needsRefresh)
            rootView.findViewById(R.id.app_list_view_info).setVisibility(View.VISIBLE);

        listView.setOnItemClickListener(itemClickListener);
        return rootView;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        MainManager manager = ((MainManagerProvider) getActivity()).getMainManager();
        // Checks again on resume only while this fragment is on top. If onActivityResult already
        // removed the entry, remove does nothing, so running both checks is harmless.
        boolean uninstallTop = manager.isTopElementInstanceOf(UninstallFragment.class);

        if(uninstallTop && selected != null)
        {
            boolean packageIsInstalld = isPackageInstalled(selected.activityInfo.packageName, getActivity());
            if(!packageIsInstalld)
            {
                resolveInfos.remove(selected);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // A new adapter is built on each start with the current resolveInfos reference, which may
        // be null and then shows an empty list.
        adapter = new ResolveInfoAdapter(this, getActivity(), resolveInfos);

        // Fades the list in from fully transparent over 500 ms, slowing toward the end.
        final Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(500L);
        listView.setAnimation(animation);
        animation.start();

        listView.setAdapter(adapter);
    }
}
