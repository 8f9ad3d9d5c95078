/*
 * Holds the lock screen helpers shared by the check tasks: one lazily created screen receiver,
 * thread launchers for the two check tasks, receiver registration, keyguard queries and the rule
 * that marks a package for blocking. The tasks call shouldBlockPackage for each candidate and then
 * register or unregister the receiver returned by getScreenReceiver, so both sides must use that
 * same instance.
 */
package com.syviria.mobikid.launcher.service.lockscreen;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.syviria.mobikid.model.server.ServerConstants;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;

import java.util.List;
import java.util.Set;

/**
 * Classe com as funcoes relacionadas com Keyguard.
 */
public class LockScreenManager {
    /**
     * Created once under the class lock; unregisterReceiver only matches the same object that was
     * registered.
     */
    private static BroadcastReceiver screenReceiver;

    static BroadcastReceiver getScreenReceiver(){
        synchronized (LockScreenManager.class) {
            if (screenReceiver == null){
                screenReceiver = new KeyguardScreenReceiver();
            }

            return screenReceiver;
        }
    }

    /**
     * Each call starts a new thread running InstalledAppsCheckTask, so the package scan stays off
     * the caller's thread.
     */
    public static void startInstalledAppsCheck(Context context){
        new Thread(new InstalledAppsCheckTask(context)).start();
    }

    public static void startPackageCheck(Context context, Set<String> strings) {
        new Thread(new PackageCheckTask(strings, context)).start();
    }

    /**
     * Listens for screen on and off at the given priority on the shared receiver. Returns false
     * only when registering throws, which lets callers retry at another priority, as the check
     * tasks do with 1001 and then 1000.
     */
    static boolean registerScreenReceiver(Context context, int priority){
        boolean success = false;
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.setPriority(priority);
            context.registerReceiver(getScreenReceiver(), filter);
            success = true;
        }catch (Throwable throwable){}
        return success;
    }

    /**
     * Asks KeyguardManager.inKeyguardRestrictedInputMode, so the result is true while the keyguard
     * restricts input.
     */
    public static boolean isKeyguardLocked(Context context){
        KeyguardManager mgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return mgr.inKeyguardRestrictedInputMode();
    }

    /**
     * True when the device has a secure lock screen set up. Before API 16 this cannot be asked, so
     * it reads as false.
     */
    public static boolean isLockScreenEnabled(Context context){
        KeyguardManager mgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return Build.VERSION.SDK_INT >= 16 && mgr.isKeyguardSecure();
    }

    /**
     * Returns true only when all of these hold: newPackage is none of the names excluded below,
     * compared ignoring case; its PackageInfo can be read and its requested permissions include
     * DISABLE_KEYGUARD; it is not in the server's alternative package list; and DefaultAppManager
     * does not report it as a system app. For example, an unknown package makes getPackageInfo
     * throw, the throw is caught, permissions stay null and the result is false. newPackage must
     * not be null, since the first comparison calls a method on it.
     */
    static boolean shouldBlockPackage(Context context, String newPackage){
        boolean result = false;

        if (!newPackage.equalsIgnoreCase("com.android.internal.app.ChooserActivity") &&
                !newPackage.equalsIgnoreCase("com.syviria.mobikid")) {
            if (!newPackage.equalsIgnoreCase("BROWSER")) {
                if (!newPackage.equalsIgnoreCase("CALLPARENT")) {
                    if (!newPackage.equalsIgnoreCase("SETTINGS")) {
                        if (!newPackage.equalsIgnoreCase("DIALER")) {
                            if (!newPackage.equalsIgnoreCase("SMS")) {
                                ServerConstants constants = ServerConstants.create(context);
                                List<String> alternativePackages = constants.getAlternativePackages();

                                PackageManager packageManager = context.getPackageManager();

                                PackageInfo packageInfo = null;
                                try {
                                    packageInfo = packageManager.getPackageInfo(newPackage, PackageManager.GET_PERMISSIONS);
                                } catch (Throwable ignored) {
                                }

                                String[] permissions = null;

                                if (packageInfo != null) {
                                    permissions = packageInfo.requestedPermissions;
                                }
                                if (permissions != null) {
                                    int count = permissions.length;
                                    for (int i = 0; i < count; i++) {
                                        String permission = permissions[i];
                                        // The alternative list and system app check run only for a
                                        // package that requests DISABLE_KEYGUARD; the loop stops
                                        // at the first match that passes both.
                                        if (permission.equalsIgnoreCase(Manifest.permission.DISABLE_KEYGUARD)) {
                                            if (!alternativePackages.contains(newPackage) &&
                                                    !DefaultAppManager.isSystemApp(context, newPackage)) {
                                                result = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
