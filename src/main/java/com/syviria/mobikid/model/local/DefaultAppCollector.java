/*
 * Looks up the packages for each enabled app category on the device, stores each resulting list
 * back into the settings object, and registers every package with the usage store through
 * ensureAlias. Categories are handled one after another in a fixed order inside a single try, so
 * an exception from any lookup or store call stops the remaining categories while earlier ones
 * keep their results. Device identity strings are read and uppercased first but only feed the
 * debug text.
 */
package com.syviria.mobikid.model.local;

import android.content.Context;
import android.os.Build;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.model.defaultapps.BrowserAppFinder;
import com.syviria.mobikid.model.defaultapps.CalculatorApps;
import com.syviria.mobikid.model.defaultapps.CalendarApps;
import com.syviria.mobikid.model.defaultapps.ContactsApps;
import com.syviria.mobikid.model.defaultapps.DialerApps;
import com.syviria.mobikid.model.defaultapps.GalleryApps;
import com.syviria.mobikid.model.defaultapps.MessagingApps;
import com.syviria.mobikid.model.defaultapps.MusicApps;
import com.syviria.mobikid.model.defaultapps.MusicAppFinder;

import java.util.ArrayList;

public final class DefaultAppCollector {

    /**
     * Read once from the framework config when the class loads; it controls only whether the
     * device description text is built.
     */
    private static final boolean debugEnabled = FrameworkConfig.DEBUG_DEFAULT_APPS;

    /**
     * settings is changed in place: for each category whose flag is true, its list is replaced by
     * a new lookup result and the old list is dropped. Categories whose flag is false keep their
     * list and register nothing.
     */
    public static void populateDefaultApps(Context context, UsageStore store, AppCollectionSettings settings) {
        String deviceManufacturer = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        String deviceBrand = Build.BRAND;
        String deviceProduct = Build.PRODUCT;

        // Any of the Build fields may be null, so each is uppercased only when present; a null
        // stays null and is appended as "null" in the debug text.
        deviceManufacturer = deviceManufacturer != null ? deviceManufacturer.toUpperCase() : deviceManufacturer;
        deviceModel = deviceModel != null ? deviceModel.toUpperCase() : deviceModel;
        deviceBrand = deviceBrand != null ? deviceBrand.toUpperCase() : deviceBrand;
        deviceProduct = deviceProduct != null ? deviceProduct.toUpperCase() : deviceProduct;

        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("MANUFACTURER= ").append(deviceManufacturer)
                    .append(" MODEL= ").append(deviceModel)
                    .append(" BRAND= ").append(deviceBrand)
                    .append(" PRODUCT= ").append(deviceProduct);
        }
        // A null list from a lookup would throw at its for loop and, like any other exception, end
        // the run silently at that category.
        try {
            if (settings.alarmAppsEnabled) {
                settings.alarmAppPackages = CalculatorApps.getCalculatorApps(context);
                for (String pkg : settings.alarmAppPackages) {
                    // Each call passes an empty first argument, zeros as the third and fourth, the
                    // package fifth and true last. Only the second argument varies by category: 1
                    // for system, map, notes, launcher, music and video, and 0 for the rest.
                    store.ensureAlias("", 0L, 0L, 0L, pkg, true);
                }
            }

            if (settings.systemAppsEnabled) {
                settings.systemAppPackages = MessagingApps.getSmsApps(context);
                for (String pkg : settings.systemAppPackages) {
                    store.ensureAlias("", 1L, 0L, 0L, pkg, true);
                }
            }

            if (settings.mapAppsEnabled) {
                settings.mapAppPackages = ContactsApps.getContactsApps(context);
                for (String pkg : settings.mapAppPackages) {
                    store.ensureAlias("", 1L, 0L, 0L, pkg, true);
                }
            }

            if (settings.messagingAppsEnabled) {
                settings.messagingAppPackages = CalendarApps.getCalendarApps(context);
                for (String pkg : settings.messagingAppPackages) {
                    store.ensureAlias("", 0L, 0L, 0L, pkg, true);
                }
            }

            if (settings.browserAppsEnabled) {
                settings.browserAppPackages = BrowserAppFinder.getBrowserApps(context);
                for (String pkg : settings.browserAppPackages) {
                    store.ensureAlias("", 0L, 0L, 0L, pkg, true);
                }
            }

            if (settings.notesAppsEnabled) {
                // This category uses a fixed list of five package names instead of a device
                // lookup. A new list is built on every call, so repeated runs do not add
                // duplicates to it.
                settings.notesAppPackages = new ArrayList<String>();
                settings.notesAppPackages.add("com.sonyericsson.notes");
                settings.notesAppPackages.add("com.sec.android.app.memo");
                settings.notesAppPackages.add("com.sec.android.widgetapp.diotek.smemo");
                settings.notesAppPackages.add("com.sec.android.app.snotebook");
                settings.notesAppPackages.add("com.mediatek.todos");
                for (String pkg : settings.notesAppPackages) {
                    store.ensureAlias("", 1L, 0L, 0L, pkg, true);
                }
            }

            if (settings.cameraAppsEnabled) {
                settings.cameraAppPackages = GalleryApps.getGalleryApps(context);
                for (String pkg : settings.cameraAppPackages) {
                    store.ensureAlias("", 0L, 0L, 0L, pkg, true);
                }
            }

            if (settings.launcherAppsEnabled) {
                settings.launcherAppPackages = MessagingApps.getAlarmApps(context);
                for (String pkg : settings.launcherAppPackages) {
                    store.ensureAlias("", 1L, 0L, 0L, pkg, true);
                }
            }

            if (settings.musicAppsEnabled) {
                settings.musicAppPackages = MusicAppFinder.getMusicFinderApps(context);
                for (String pkg : settings.musicAppPackages) {
                    store.ensureAlias("", 1L, 0L, 0L, pkg, true);
                }
            }

            if (settings.gameAppsEnabled) {
                settings.gameAppPackages = MusicApps.getMusicApps(context);
                for (String pkg : settings.gameAppPackages) {
                    store.ensureAlias("", 0L, 0L, 0L, pkg, true);
                }
            }

            if (settings.videoAppsEnabled) {
                settings.videoAppPackages = DialerApps.getEmergencyDialApps(context);
                for (String pkg : settings.videoAppPackages) {
                    store.ensureAlias("", 1L, 0L, 0L, pkg, true);
                }
            }
        } catch (Throwable t) {
            // collection errors are ignored
        }
    }
}
