/*
 * Keeps a static registry of permission groups and helpers for the runtime-permission flow. On API
 * 23 and above the list is built once when the class loads. collectGroups splits it into required
 * and optional groups that still need attention, and it flags each group it finds missing so that
 * a later pass can report that group again once it is granted. Separate helpers check a permission
 * callback's results and keep one preferences flag for whether the recommendation was shown.
 */
package com.syviria.mobikid.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.syviria.mobikid.permission.groups.ContactsGroup;
import com.syviria.mobikid.permission.groups.LocationGroup;
import com.syviria.mobikid.permission.groups.OverlayGroup;
import com.syviria.mobikid.permission.groups.PermissionGroup;
import com.syviria.mobikid.permission.groups.PhoneGroup;
import com.syviria.mobikid.permission.groups.SmsGroup;
import com.syviria.mobikid.permission.groups.StorageGroup;

import java.util.ArrayList;
import java.util.List;

public final class PermissionManager {
    /**
     * Stays null below API 23, so findGroup and the collect and has methods may only be called
     * after isRuntimeSupported returns true.
     */
    private static List<PermissionGroup> groups;

    static {
        if (isRuntimeSupported()) {
            // The add order here is the order collectGroups returns groups in and the order
            // findGroup searches: Contacts, Location, Phone, Sms, Storage, Overlay.
            groups = new ArrayList<>();

            // Dodanie grup
            groups.add(new ContactsGroup());

            // Dodanie dodatkowej grupy
            if ("1".equalsIgnoreCase("1")) {
                groups.add(new LocationGroup());
            }

            groups.add(new PhoneGroup());
            groups.add(new SmsGroup());
            groups.add(new StorageGroup());
            groups.add(new OverlayGroup());
        }
    }

    /**
     * Returns the first group whose list holds perm, compared ignoring case, or null. OverlayGroup
     * has no permission list, so it never matches.
     */
    public static PermissionGroup findGroup(String perm) {
        PermissionGroup result = null;

        for (PermissionGroup current : groups) {
            if (current.hasPermission(perm)) {
                result = current;
                break;
            }
        }

        return result;
    }

    public static ArrayList<PermissionGroup> getRequiredGroups(Context context, boolean ignoreDeferred) {
        return collectGroups(context, true, ignoreDeferred);
    }

    private static ArrayList<PermissionGroup> collectGroups(Context context, boolean required, boolean ignoreDeferred) {
        ArrayList<PermissionGroup> groupsList = new ArrayList<>();

        for (PermissionGroup current : groups) {
            if (current.isRequired() == required) {
                boolean granted = current.checkSystemPermission(context);

                // A group the system has not granted is returned and flagged deferred, so later
                // passes remember it was once missing.
                if (!granted) {
                    groupsList.add(current);
                    current.markDeferred(true);
                }

                // With ignoreDeferred false, a group that was missing before and is granted now is
                // also returned, marked granted. For example, Contacts is denied on the first pass
                // and flagged deferred; after the user allows it, the next pass returns it with
                // isGranted true.
                if (!ignoreDeferred) {
                    if (granted && current.isDeferred()) {
                        current.setGranted(true);
                        groupsList.add(current);
                    }
                }
            }
        }

        return groupsList;
    }

    public static boolean isRuntimeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasRequiredGroups(Context context) {
        // Passes ignoreDeferred true, so only groups still missing count, though the call still
        // flags them deferred as a side effect.
        ArrayList<PermissionGroup> required = collectGroups(context, true, true);
        return required.size() > 0;
    }

    /**
     * An empty array gives false. {PERMISSION_GRANTED, PERMISSION_DENIED} also gives false,
     * stopping at the second entry.
     */
    public static boolean allGranted(int[] grantResults) {
        boolean allGranted = false;

        if (grantResults.length > 0) {
            allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }

        return allGranted;
    }

    public static ArrayList<PermissionGroup> getOptionalGroups(Context context, boolean ignoreDeferred) {
        return collectGroups(context, false, ignoreDeferred);
    }

    public static boolean hasOptionalGroups(Context context) {
        ArrayList<PermissionGroup> required = collectGroups(context, false, true);
        return required.size() > 0;
    }

    private static SharedPreferences getPreferences(Context context) {
        // With a null context there is no file, so setRecommendShown does nothing and
        // isRecommendShown reports false.
        if (context != null) {
            return context.getSharedPreferences("PermissionSP",
                    Context.MODE_PRIVATE);
        }
        return null;
    }

    public static void setRecommendShown(Context context, boolean shown) {
        SharedPreferences sharedPreferences = getPreferences(context);

        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("recommendIsShownKey", shown);
            // commit writes synchronously, so the flag is stored before this method returns.
            editor.commit();
        }
    }

    public static boolean isRecommendShown(Context context) {
        boolean shown = false;

        SharedPreferences sharedPreferences = getPreferences(context);
        if (sharedPreferences != null) {
            shown = sharedPreferences.getBoolean("recommendIsShownKey", false);
        }

        return shown;
    }
}
