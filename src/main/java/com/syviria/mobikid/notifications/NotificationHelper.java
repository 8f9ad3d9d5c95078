/*
 * Builds and posts Android notifications for app and website block and time-limit events, plus a
 * static path for arbitrary text. The four notify methods all funnel into showBlockNotification,
 * which picks a resource string, fills a minutes placeholder, builds an intent that opens
 * ConfigurationActivity for the app or site, and posts the result. A static counter shared by
 * every instance supplies notification ids and PendingIntent request codes. Posting depends on the
 * "ShowNotifications" and "NotificationSounds" preferences, the API level and
 * AppPreferences.isSystemNotificationActive. cancelAll2 clears the launcher, so it must be the
 * last call made on an instance.
 */
package com.syviria.mobikid.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.syviria.framework.cache.AppPreferences;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.LauncherContext;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;
import com.syviria.mobikid.settings.SettingsLoader;

/**
 * Klasa obsługująca notyfikacje.
 *
 */
public final class NotificationHelper {
    /** Czy włączyć debugowanie notyfikacji. */
    private static final boolean debugEnabled = FrameworkConfig.NOTIFICATION_DEBUG;

    /** Numer kolejnej notyfikacji. */
    private static int notificationId = 1001;

    /** Launcher. */
    private LauncherContext launcher = null;

    /**
     * Inicjalizacja nowego obiektu
     * @param launcher1 kontekst
     */
    public NotificationHelper(LauncherContext launcher1) {
        // The launcher supplies the Context for resources, preferences and the notification
        // service, so it must be non-null until cancelAll2.
        launcher = launcher1;
    }

    /**
     * Pobranie kolejnego numeru notyfikacji.
     * @return numer notyfikacji
     */
    public static int nextNotificationId() {
        // The value is returned before the counter advances, so the first call returns 1001 and
        // the next returns 1002. The counter is the same static one that showBlockNotification
        // advances.
        final int value = notificationId;
        notificationId++;
        return value;
    }

    /**
     * Wysłanie do kanału notyfikacji.
     * @param context kontekst
     * @param text tekst
     * @param title tytuł
     * @param intent intencja
     * @param notyficationId id okna - uzywane do aktualizacji
     * @param smallIcon maly ikonka
     * @param autoCancel nieużywany
     * @param ongoing nieużywany
     */
    public static void showNotification(Context context, String text, String title, Intent intent, int notyficationId, int smallIcon, boolean autoCancel, boolean ongoing) {
        // The notification is posted when the API level is below 21 or when this preference is
        // off. On API 23 with the preference on, nothing is posted.
        final boolean isSystemNotificationActive = AppPreferences.isSystemNotificationActive(context);

        final boolean activeSdk21 = Build.VERSION.SDK_INT >= 21;
        if (!(activeSdk21 && isSystemNotificationActive)) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

            // big text WINDOWS (lapie to co brzydko=**)
            final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(mBuilder).bigText(text).setBigContentTitle(title);
            mBuilder.setStyle(style);

            // The text appears twice: in the collapsed content text and in the expanded big-text
            // style set above.
            mBuilder = mBuilder.setContentText(text).setContentTitle(title).setAutoCancel(false).setSmallIcon(smallIcon)
                    .setOngoing(false);

            // A key that was never saved reads as enabled, so sound is on until the user turns it
            // off.
            if (SettingsLoader.isSettingEnabled(context, "NotificationSounds", true)) {
                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }

            // Inside this branch the API check passing means the system-notification preference is
            // off. Only then is the accent color applied.
            if (activeSdk21) {
                mBuilder.setColor(ContextCompat.getColor(context, R.color.secondary_text));
            }

            // The notification id doubles as the request code, so each id gets its own
            // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras when the same id is reused.
            mBuilder.setContentIntent(PendingIntent.getActivity(context, notyficationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            final NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting again with an id already in use updates that notification instead of adding
            // a new one.
            notificationManager.notify(notyficationId, mBuilder.build());
        }
    }

    /**
     * Metoda wyświetla notyfikację o blokadzie lub limicie czasowym
     * Aplikacji albo strony WWW.
     *
     * @param appName nazwa aplikacji
     * @param packageName nazwa packageName
     * @param siteName nazwa strony WWW
     * @param blocked czy blokada
     * @param min Limit czasowy (wartość -1 = nie dotyczy)
     * @param permanent czy permamentna blokada
     */
    private void showBlockNotification(String appName, String packageName, String siteName, boolean blocked, long min, boolean permanent) {
        // Any Throwable raised while resolving strings, building the notification or posting it is
        // swallowed, so a failure leaves no notification and the caller is never told.
        try {
            final StringBuilder stringBuilder = new StringBuilder();
            final int smallIcon;
            if (siteName != null) {
                // A value of -1 selects the plain blocked, permanent or non-blocked text. Any
                // other value selects the timed text with "[X]" filled in.
                if (min == -1) {
                    if (blocked) {
                        if (permanent) {
                            stringBuilder.append(launcher.getContext().getResources().getString(R.string.spectatorBlockedNotificationSub2));
                        } else {
                            stringBuilder.append(launcher.getContext().getResources().getString(R.string.spectatorBlockedNotificationSub));
                        }
                    } else {
                        stringBuilder.append(launcher.getContext().getResources().getString(R.string.spectatorNonBlockedNotificationSub));
                    }
                } else {
                    if (blocked) {
                        // The value is divided by 60000 with integer division, so milliseconds
                        // become whole minutes: 150000 gives "2", and 0 (the last-minute case)
                        // gives "0".
                        stringBuilder.append(launcher.getContext().getResources().getString(R.string.spectatorActiveNotificationSub2).replace("[X]", min / (60 * 1000) + ""));
                    } else {
                        stringBuilder.append(launcher.getContext().getResources().getString(R.string.spectatorActiveNotificationSub).replace("[X]", min / (60 * 1000) + ""));
                    }
                }
                // The site name follows the chosen text after a single space.
                stringBuilder.append(" ");
                stringBuilder.append(siteName);
            } else if (siteName == null) {
                if (appName == null) {
                    // When there is no display name, the package name is shown instead.
                    appName = packageName;
                }

                if (min == -1) {
                    if (blocked) {
                        if (permanent) {
                            stringBuilder.append(launcher.getContext().getResources().getString(R.string.appBlockedSub2));
                        } else {
                            stringBuilder.append(launcher.getContext().getResources().getString(R.string.appBlockedNotificationSub));
                        }
                    } else {
                        stringBuilder.append(launcher.getContext().getResources().getString(R.string.appNonBlockedNotificationSub));
                    }
                } else {
                    if (blocked) {
                        stringBuilder.append(launcher.getContext().getResources().getString(R.string.appActiveNotificationSub2).replace("[X]", min / (60 * 1000) + ""));
                    } else {
                        stringBuilder.append(launcher.getContext().getResources().getString(R.string.appActiveNotificationSub).replace("[X]", min / (60 * 1000) + ""));
                    }
                }
                stringBuilder.append(" ");
                stringBuilder.append(appName);
            }

            String notTitle = launcher.getContext().getResources().getString(R.string.active_application);
            CharSequence notText = stringBuilder.toString();
            // Tapping opens ConfigurationActivity. The action tells it whether the "packageOrSite"
            // extra holds a site or a package.
            Intent newIntent = new Intent(launcher.getContext(), ConfigurationActivity.class);
            if (siteName != null) {
                newIntent.setAction("com.syviria.mobikid.open_site");
                newIntent.putExtra("packageOrSite", siteName);
            } else {
                newIntent.setAction("com.syviria.mobikid.open_app");
                newIntent.putExtra("packageOrSite", packageName);
            }
            // NEW_TASK is needed because the activity is started from outside any activity
            // context.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The "ShowNotifications" preference gates the whole post. When it is off, neither the
            // notification nor the counter changes.
            final boolean showNotifications = SettingsLoader.isSettingEnabled((Context) launcher, "ShowNotifications", true);
            if (showNotifications) {
                // API 20 and above use the white icon variant, and older releases use the colored
                // one.
                if (Build.VERSION.SDK_INT > 19) {
                    smallIcon = R.drawable.ic_mobikid_white_notification;
                } else {
                    smallIcon = R.drawable.ic_mobikid_notification;
                }

                // The id is taken from the shared static counter. The same value is used below
                // both as the notification id and as the request code.
                final int notId = notificationId;
                notificationId++;
                final boolean isSystemNotificationActive = AppPreferences.isSystemNotificationActive(launcher.getContext());
                final boolean active = Build.VERSION.SDK_INT >= 21;
                // The same gate as showNotification: the notification is posted only below API 21
                // or when the system-notification preference is off.
                if (!(active && isSystemNotificationActive)) {
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(launcher.getContext());

                    // big text WINDOWS (lapie to co brzydko=**)
                    final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(mBuilder).bigText(notText)
                            .setBigContentTitle(notTitle);
                    mBuilder.setStyle(style);

                    mBuilder = mBuilder.setContentText(notText)
                            .setContentTitle(notTitle)
                            .setAutoCancel(true)
                            .setSmallIcon(smallIcon)
                            .setOngoing(false);

                    if (SettingsLoader.isSettingEnabled(launcher.getContext(), "NotificationSounds", true)) {
                        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    }

                    if (Build.VERSION.SDK_INT >= 21) {
                        mBuilder.setColor(ContextCompat.getColor(launcher.getContext(), R.color.secondary_text));
                    }
                    // The per-notification request code keeps each block notification's
                    // PendingIntent, and its extras, separate from the others.
                    PendingIntent pendingIntent = PendingIntent.getActivity(launcher.getContext(), notId, newIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    if (debugEnabled) {
                        new StringBuilder("ShowNotification PendingIntent ").append(pendingIntent);
                    }
                    mBuilder.setContentIntent(pendingIntent);
                    final NotificationManager notificationManager = (NotificationManager) launcher.getContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(notId, mBuilder.build());
                }

                // The counter is advanced here whether or not the notification was actually
                // posted.
                notificationId++;
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Sprawdzenie czy notyfikacje są włączone.
     * @param context kontekst
     * @return true, gdy można wyświetlać notyfikacje
     */
    public static boolean areNotificationsEnabled(Context context) {
        // A missing key counts as enabled.
        final boolean enableNotifications = SettingsLoader.isSettingEnabled(context, "ShowNotifications", true);
        return enableNotifications;
    }

    /**
     * Metoda informującą, że wybrana strona
     * jest zablokowana.
     *
     * @param site  Adres strony
     * @param endDate Do kiedy jest aktywna
     * @param permament1 czy permamentna blokada
     */
    public final void notifySiteBlocked(String site, long endDate, boolean permament1) {
        // The endDate argument goes into the minutes slot, so -1 gives the plain blocked text and
        // any other value gives the timed text.
        showBlockNotification(null, null, site, true, endDate, permament1);
    }

    /**
     * Metoda informującą, że dana Aplikacja
     * jest zablokowana.
     *
     * @param appName   nazwa Aplikacji.
     * @param packageName packageName Aplikacji
     * @param endDate   Do kiedy jest aktywna
     * @param permament1 czy permamentna blokada
     */
    public final void notifyAppBlocked(String appName, String packageName, long endDate, boolean permament1) {
        showBlockNotification(appName, packageName, null, true, endDate, permament1);
    }

    /**
     * Limit czasowy aplikację.
     * @param packageName nazwa apk
     * @param limitLastMinute czy to ostatnia minuta
     * @param appName nazwa aplikacji
     */
    public final void notifyAppLimit(String appName, String packageName, boolean limitLastMinute) {
        if (limitLastMinute) {
            // 0 selects the timed non-blocked text with "0" minutes; -1 below selects the plain
            // non-blocked text.
            showBlockNotification(appName, packageName, null, false, 0, false);
        } else {
            showBlockNotification(appName, packageName, null, false, -1, false);
        }
    }

    /**
     * Limit czasowy strony WWW.
     * @param site nazwa strony
     * @param limitLastMinute czy to ostatnia minuta
     */
    public final void notifySiteLimit(String site, boolean limitLastMinute) {
        if (limitLastMinute) {
            // The same as the app case: 0 gives the timed text with "0" minutes, and -1 gives the
            // plain non-blocked text.
            showBlockNotification(null, null, site, false, 0, false);
        } else {
            showBlockNotification(null, null, site, false, -1, false);
        }
    }

    /**
     * Usunięcie wszystkich notyfikacji.
     */
    public final void cancelAll2() {
        final NotificationManager notificationManager = (NotificationManager) launcher.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This removes every notification the app has posted, not only those posted by this
        // helper.
        notificationManager.cancelAll();
        // After this call, any method that reaches launcher fails. showBlockNotification swallows
        // that failure, while a second cancelAll2 would throw.
        launcher = null;
    }
}
