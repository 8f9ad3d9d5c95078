/*
 * Does the work for each message code on the MessageDispatcher thread that NewAppInstallManager
 * starts. The Integer.MIN_VALUE message arrives first: its dispatcher is stored as
 * manager.handler, and only then is NewAppsReceiver registered, so forwarded broadcasts always
 * find a handler. Code 0, sent for an added package or a created shortcut, reloads the app list
 * and then creates or updates the package's AppEntry. Code 1, sent for a removal, cancels the
 * entry's request and drops it from the app map. Codes 4 and 5 only republish a LauncherRegistry
 * built from the current app map.
 */
package com.syviria.mobikid.newapps;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;

import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.launchdata.AppModelHolder;
import com.syviria.mobikid.launchdata.IconHolder;
import com.syviria.mobikid.launchdata.LauncherRegistry;
import com.syviria.mobikid.launcher.service.lockscreen.LockScreenManager;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.DialerAction;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.DialerEvent;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.rules.Warning;
import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;

final class NewAppInstallCallback implements MessageListener
{

    /**
     * The callback reads and writes the manager's package-private launcher, handler and
     * appsReceiver fields directly.
     */
    private NewAppInstallManager manager;

    NewAppInstallCallback(NewAppInstallManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onMessage(Message message)
    {
        switch (message.what)
        {
            // the dispatcher hands itself over once its thread has started
            case Integer.MIN_VALUE:
            {
                this.manager.handler = (MessageDispatcher) message.obj;

                try
                {
                    // Reuses an existing receiver, so the manager keeps a single receiver object
                    // that release() can unregister.
                    if (this.manager.appsReceiver == null)
                    {
                        this.manager.appsReceiver = new NewAppsReceiver(manager);
                    }

                    IntentFilter intentFilter = new IntentFilter();

                    // These two action strings only exist as platform actions from API level 14
                    // onward.
                    if (Build.VERSION.SDK_INT >= 14)
                    {
                        intentFilter.addAction("android.intent.action.INSTALL_PACKAGE");
                        intentFilter.addAction("android.intent.action.UNINSTALL_PACKAGE");
                    }

                    intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);

                    // Data schemes apply to the whole filter, not to single actions. A broadcast
                    // must carry a package: or file: data URI to match, which NewAppsReceiver
                    // relies on when it reads getData().
                    intentFilter.addDataScheme("package");

                    intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                    intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);

                    intentFilter.addDataScheme("file");

                    intentFilter.addAction(Intent.ACTION_ALL_APPS);

                    intentFilter.addAction(Intent.ACTION_CREATE_SHORTCUT);

                    // Registered on the launcher's context; release() unregisters it through that
                    // same context.
                    this.manager.launcher.getContext().registerReceiver(this.manager.appsReceiver, intentFilter);
                }
                catch (Throwable e)
                {
                    //ignore
                }
                break;
            }

            case 0:
            {
                try
                {
                    // The package name placed in obj by NewAppInstallManager.
                    String packageName = (String) message.obj;

                    // Looked up before reloadApps. A null result here selects the branch below
                    // that creates a new entry.
                    AppEntry model = this.manager.launcher.getDataManager().findApp(packageName);

                    EventBus.getDefault().post(DialerEvent.RELOAD_DIALER);
                    EventBus.getDefault().post(DialerAction.RELOAD_DIALER);

                    this.manager.launcher.getDataManager().reloadApps(this.manager.launcher.getContext());

                    try
                    {
                        // When the added package is one of the data manager's launcher packages, a
                        // launcher warning stamped with server time is posted. A failure here is
                        // swallowed so the install handling still continues.
                        if (this.manager.launcher.getDataManager().getLauncherPackages().contains(packageName))
                        {
                            IconHolder holder = new IconHolder(new Warning("launcher", ServerTime.currentServerTime()));
                            EventBus.getDefault().post(holder);
                        }
                    }
                    catch (Throwable e)
                    {

                    }

                    // Collects the packages with an activity for viewing an http URL. The result
                    // decides pinning and limiter resets below.
                    HashSet<String> browsers = new HashSet<String>();
                    try
                    {
                        PackageManager packageManager = this.manager.launcher.getContext().getPackageManager();

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("http://www.google.com"));

                        List<ResolveInfo> ri = packageManager.queryIntentActivities(i, 0x00010000);

                        for (ResolveInfo resolveInfo : ri)
                        {
                            try
                            {
                                // An activity whose process name equals this app's package name is
                                // left out, so this launcher never counts as a browser.
                                if (!this.manager.launcher.getContext().getPackageName().equalsIgnoreCase(resolveInfo.activityInfo.processName))
                                {
                                    browsers.add(resolveInfo.activityInfo.packageName);

                                    if (NewAppInstallManager.debug)
                                    {
                                        StringBuilder builder = new StringBuilder();
                                        builder.append("BROWSER FOUND = ");
                                        builder.append(resolveInfo.activityInfo.packageName);
                                    }
                                }
                            }
                            catch (Throwable e)
                            {
                                //ignore
                            }
                        }
                    }
                    catch (Throwable e)
                    {

                    }

                    // Example: a newly installed package outside the browser set is created
                    // pinned, and a newly installed browser is created unpinned. Both get a fresh
                    // limiter before being persisted.
                    if (model == null)
                    {
                        PackageManager packageManager = manager.launcher.getContext().getPackageManager();
                        // If getApplicationInfo or insertApplication throws, the outer catch skips
                        // the map insert and all later steps, including the refresh and the
                        // installed-apps check.
                        ApplicationInfo app = packageManager.getApplicationInfo(packageName, 0);
                        model = new AppEntry(this.manager.launcher.getContext(), packageManager, app);
                        if (!browsers.contains(packageName))
                        {
                            model.setPinned(true);
                        }
                        else
                        {
                            model.setPinned(false);
                        }
                        model.resetLimiter();
                        model.setUsageTime(this.manager.launcher.getDataManager().getPackageRepo().insertApplication(model, true));
                        this.manager.launcher.getDataManager().getAppMap().put(packageName, model);

                        this.manager.launcher.getEventBus().post(new LauncherRegistry(this.manager.launcher.getContext().getPackageManager(), this.manager.launcher.getDataManager().getAppMap(), this.manager.launcher));
                    }
                    else
                    {
                        // A known package that is a browser gets its limiter reset again. Any
                        // other known package keeps its limiter and only has its flags written
                        // back.
                        if (browsers.contains(packageName))
                        {
                            model.resetLimiter();
                        }

                        this.manager.launcher.getDataManager().getPackageRepo().updateApplicationFlags(model, true);

                        this.manager.launcher.getEventBus().post(new LauncherRegistry(this.manager.launcher.getContext().getPackageManager(), this.manager.launcher.getDataManager().getAppMap(), this.manager.launcher));
                    }

                    // model is non-null in both branches by now, so its package name is used for
                    // the refresh.
                    this.manager.launcher.getDataManager().refresh(this.manager.launcher, model.getPackageName());

                    LockScreenManager.startInstalledAppsCheck(this.manager.launcher.getContext());
                }
                catch (Throwable e)
                {
                    //ignore
                }
                break;
            }

            case 1:
            {
                try
                {
                    String packageName = (String) message.obj;

                    AppEntry model = this.manager.launcher.getDataManager().findApp(packageName);

                    // AppModelHolder is posted and the request is cancelled while the entry is
                    // still in the app map. The LauncherRegistry is built only after the removal,
                    // so it no longer lists the package.
                    this.manager.launcher.getEventBus().post(new AppModelHolder(model));
                    this.manager.launcher.getDataManager().getRequests().cancelAppRequest(model);
                    this.manager.launcher.getDataManager().getAppMap().remove(packageName);

                    this.manager.launcher.getEventBus().post(new LauncherRegistry(this.manager.launcher.getContext().getPackageManager(), this.manager.launcher.getDataManager().getAppMap(), this.manager.launcher));

                    LockScreenManager.startInstalledAppsCheck(this.manager.launcher.getContext());
                }
                catch (Throwable e)
                {
                    //ignore
                }
                break;
            }

            case 4:
            case 5:
            {
                // No reload or persistence happens here; listeners just get a registry rebuilt
                // from the current app map.
                this.manager.launcher.getEventBus().post(new LauncherRegistry(this.manager.launcher.getContext().getPackageManager(), this.manager.launcher.getDataManager().getAppMap(), this.manager.launcher));
                break;
            }
        }
    }
}
