/*
 * Holds a fixed set of three package names and answers whether a given name is in it, by exact,
 * case-sensitive string match. A null name gives false.
 */
package com.syviria.mobikid.model.defaultapps;

import java.util.ArrayList;

public final class ExcludedApps
{
    private static ArrayList<String> excludedPackages = new ArrayList<String>();

    static
    {
        excludedPackages.add("com.skype.raider");
        excludedPackages.add("com.google.android.music");
        excludedPackages.add("com.google.android.apps.plus");
    }

    public static boolean isExcluded(String packageName)
    {
        return excludedPackages.contains(packageName);
    }
}
