/*
 * Lazily created singleton that collects the package names of phone and dialer apps. These are
 * every app with an activity for the DIAL action, plus five fixed call-related package names.
 * isDialerPackage then answers membership. The list only grows: each add is checked with contains,
 * so repeated loads add no duplicates.
 */
package com.syviria.mobikid.launcher.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DialerPackages {
    private static DialerPackages instance = null;
    /**
     * Lookups are linear in the list size, because every check uses contains.
     */
    private final List<String> packages = new ArrayList();

    private DialerPackages() {
    }

    public static DialerPackages getInstance() {
        if(instance == null) {
            synchronized(DialerPackages.class) {
                if(instance == null) {
                    instance = new DialerPackages();
                }
            }
        }

        return instance;
    }

    public final void loadDialerPackages(Context context) {
        Intent intent = null;

        try {
            // The URI names only the DIAL action and no data, so the query matches every activity
            // that declares that action.
            intent = Intent.parseUri("intent:#Intent;action=android.intent.action.DIAL;end", 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        PackageManager pm = context.getPackageManager();
        Iterator iterator = pm.queryIntentActivities(intent, 0).iterator();

        while(iterator.hasNext()) {
            ResolveInfo res = (ResolveInfo)iterator.next();
            String packageName = res.activityInfo.packageName;
            if(!this.packages.contains(packageName)) {
                this.packages.add(packageName);
            }
        }

        // These are added whether or not they resolved above, so they count as dialers even
        // without a DIAL activity.
        if(!this.packages.contains("com.android.phone")) {
            this.packages.add("com.android.phone");
        }

        if(!this.packages.contains("com.android.incallui")) {
            this.packages.add("com.android.incallui");
        }

        if(!this.packages.contains("com.google.android.dialer")) {
            this.packages.add("com.google.android.dialer");
        }

        if(!this.packages.contains("com.asus.asusincallui")) {
            this.packages.add("com.asus.asusincallui");
        }

        if(!this.packages.contains("com.android.server.telecom")) {
            this.packages.add("com.android.server.telecom");
        }

    }

    /**
     * Before loadDialerPackages runs, the list is empty and this returns false for every name. The
     * match is exact.
     */
    public final boolean isDialerPackage(String pkg) {
        return this.packages.contains(pkg);
    }
}
