package com.syviria.mobikid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.activeandroid.query.Select;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.mobikid.androidlauncher.LauncherApplication;
import com.syviria.mobikid.configs.hub.steps.LauncherStep;
import com.syviria.mobikid.configs.hub.steps.LauncherV21Step;
import com.syviria.mobikid.configs.hub.steps.LauncherV24BackupStep;
import com.syviria.mobikid.configs.hub.steps.LauncherV24Step;
import com.syviria.mobikid.configs.hub.steps.Step;
import com.syviria.mobikid.configs.shortcuts.ComponentKey;
import com.syviria.mobikid.locale.LocaleOption;
import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDB;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDirDB;
import com.syviria.mobikidbrowser.model.db.history.HistoryDB;

import org.mozilla.gecko.GeckoAppShell;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's small static helpers: the chosen language, a few stored values (master lock, kid,
 * avatar, showcases, sync times), bookmark and history queries, device checks and the release of
 * a destroyed view tree.
 */
public final class AppHelpers {

    /** The private preferences holding the values below; g(Context) wipes them. */
    private static final String PREFS = "MobikidValues";
    private static final String KEY_LOCK_MODE = "MasterLockMode";
    private static final String KEY_LOCK_LENGTH = "MasterLockLength";
    private static final String KEY_LOCK_USED = "MasterLockUsed";
    private static final String KEY_KID_ID = "KidId";
    private static final String KEY_KID_NAME = "KidName";
    private static final String KEY_KID_AVATAR = "KidAvatar";
    private static final String KEY_LOGGED_IN = "LoggedIn";
    private static final String KEY_SHOWCASE = "ShowcaseSeen_";

    /** Server sync times, in the file MainManager.closeApplication empties. */
    private static final String PREFS_TIMESTAMPS = "timestamps";

    /** Written by SafeSearchItem.run. */
    private static final String PREFS_SAFE_SEARCH = "SAFESEARCH_SETT";
    private static final String KEY_SAFE_SEARCH = "SAFESEARCH_KEY";

    /** Name of the bookmark folder that holds all others. */
    private static final String ROOT_DIR_NAME = "Bookmarks";

    /** The languages the app offers, in list order. */
    private static final String[] LANGUAGES = {"en", "pl", "es"};

    /** Set once the shutdown has unbound the guarding service. */
    private static volatile boolean serviceUnbound = false;

    private AppHelpers() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    //
    // Language
    //

    /**
     * @return the language code the user picked, or "" when none was picked
     */
    public static String getLanguage(Context context) {
        return context.getSharedPreferences(FragmentMainManager.SHARED_PREFERENCES_MAIN_FILE, Context.MODE_PRIVATE)
                .getString(FragmentMainManager.SP_KEY_APP_LANGUAGE, "");
    }

    /**
     * Stores the language code the user picked.
     */
    public static void c(Context context, String language) {
        context.getSharedPreferences(FragmentMainManager.SHARED_PREFERENCES_MAIN_FILE, Context.MODE_PRIVATE)
                .edit().putString(FragmentMainManager.SP_KEY_APP_LANGUAGE, language).commit();
    }

    /**
     * @return a new list of the offered languages, none of them selected
     */
    public static ArrayList<LocaleOption> o() {
        ArrayList<LocaleOption> options = new ArrayList<LocaleOption>();
        for (String language : LANGUAGES) {
            options.add(new LocaleOption(new Locale(language)));
        }
        return options;
    }

    /**
     * @return the option of the language code ("pt-BR" and "pt_BR" keep their country), or null
     *         for a null or empty code
     */
    public static LocaleOption d(String language) {
        if (language == null || language.isEmpty()) {
            return null;
        }
        for (LocaleOption option : o()) {
            if (option.getLocale().getLanguage().equalsIgnoreCase(language)) {
                return option;
            }
        }
        return new LocaleOption(h(language));
    }

    /**
     * Applies the option's locale to the resources of the context and of the application, so
     * strings loaded from now on are in that language. Nothing is stored or restarted; a null
     * option changes nothing.
     */
    public static void a(Context context, LocaleOption option) {
        if (context == null || option == null) {
            return;
        }
        Locale locale = option.getLocale();
        Locale.setDefault(locale);
        applyLocale(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null && app.getResources() != context.getResources()) {
            applyLocale(app.getResources(), locale);
        }
    }

    private static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Keeps the option as the user's language and applies it.
     *
     * @param onlyIfChanged when true nothing happens if the activity already shows that language
     * @param recreate when true the activity is recreated, so its screens are built again in the
     *                 new language
     */
    public static void a(Activity activity, LocaleOption option, boolean onlyIfChanged, boolean recreate) {
        if (activity == null || option == null) {
            return;
        }
        Locale locale = option.getLocale();
        if (onlyIfChanged && locale.equals(activity.getResources().getConfiguration().locale)) {
            return;
        }
        c(activity, locale.getLanguage());
        a((Context) activity, option);
        if (recreate) {
            activity.recreate();
        }
    }

    /**
     * Applies the stored language again, for a configuration change that reset the locale.
     */
    public static void reapplyLanguage(Context context) {
        a(context, d(getLanguage(context)));
    }

    /**
     * @return the locale of a code such as "pt-BR", "pt_BR" or "pt"
     */
    public static Locale h(String code) {
        int index = code.indexOf('-');
        if (index == -1) {
            index = code.indexOf('_');
        }
        if (index == -1) {
            return new Locale(code);
        }
        return new Locale(code.substring(0, index), code.substring(index + 1));
    }

    //
    // Master lock
    //

    /** @return the stored master lock mode: 0 off, 1 on */
    public static int o(Context context) {
        return prefs(context).getInt(KEY_LOCK_MODE, 0);
    }

    public static void a(int mode, Context context) {
        prefs(context).edit().putInt(KEY_LOCK_MODE, mode).commit();
    }

    /** @return the master lock length in ms, 0 for no limit */
    public static long getMasterLockLength(Context context) {
        return prefs(context).getLong(KEY_LOCK_LENGTH, 0L);
    }

    public static void a(long length, Context context) {
        prefs(context).edit().putLong(KEY_LOCK_LENGTH, length).commit();
    }

    /** @return the part of the master lock length already used, in ms */
    public static long getMasterLockUsed(Context context) {
        return prefs(context).getLong(KEY_LOCK_USED, 0L);
    }

    public static void b(long used, Context context) {
        prefs(context).edit().putLong(KEY_LOCK_USED, used).commit();
    }

    //
    // Small stored values
    //

    /** Stores the time of the last server sync under the key. */
    public static void a(Context context, String key, long time) {
        context.getSharedPreferences(PREFS_TIMESTAMPS, Context.MODE_PRIVATE).edit().putLong(key, time).commit();
    }

    /** @return the time of the last server sync under the key, 0 when none */
    public static long f(Context context, String key) {
        return context.getSharedPreferences(PREFS_TIMESTAMPS, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static void a(Context context, boolean value, String key) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean b(Context context, boolean defValue, String key) {
        return prefs(context).getBoolean(key, defValue);
    }

    /** @return whether safe search is on; it is until the parent turns it off */
    public static boolean isSafeSearchOn(Context context) {
        return context.getSharedPreferences(PREFS_SAFE_SEARCH, Context.MODE_PRIVATE).getBoolean(KEY_SAFE_SEARCH, true);
    }

    /** @return whether the showcase with this tag was already seen */
    public static boolean d(Context context, String tag) {
        return prefs(context).getBoolean(KEY_SHOWCASE + tag, false);
    }

    /** Marks the showcase with this tag as seen. */
    public static void e(Context context, String tag) {
        prefs(context).edit().putBoolean(KEY_SHOWCASE + tag, true).commit();
    }

    /** Stores the current kid; a null value keeps the one stored before. */
    public static void a(Context context, String kidId, String kidName) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (kidId != null) {
            editor.putString(KEY_KID_ID, kidId);
        }
        if (kidName != null) {
            editor.putString(KEY_KID_NAME, kidName);
        }
        editor.commit();
    }

    /** Stores the url of the kid's avatar. */
    public static void b(Context context, String url) {
        prefs(context).edit().putString(KEY_KID_AVATAR, url).commit();
    }

    /** Stores whether the parent's session is logged in. */
    public static void a(boolean loggedIn, Context context) {
        prefs(context).edit().putBoolean(KEY_LOGGED_IN, loggedIn).commit();
    }

    /** Notes that the shutdown has unbound the guarding service. */
    public static void a(boolean unbound) {
        serviceUnbound = unbound;
    }

    /** Wipes the values kept here, as the app's data is wiped. */
    public static void g(Context context) {
        prefs(context).edit().clear().commit();
    }

    /** @return true while no network is connected, so server calls are skipped */
    public static boolean isOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    //
    // The browser engine's preferences and files
    //

    public static String b(String key, String defValue) {
        return GeckoAppShell.f().getString(key, defValue);
    }

    public static boolean a(String key, boolean defValue) {
        return GeckoAppShell.f().getBoolean(key, defValue);
    }

    /**
     * Deletes the files of the directory the filter accepts, directories with all they hold.
     *
     * @param deleteDir when true the directory itself goes too once it is empty
     */
    public static void a(File dir, FilenameFilter filter, boolean deleteDir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        String[] names = dir.list(filter);
        if (names != null) {
            for (String name : names) {
                deleteTree(new File(dir, name));
            }
        }
        if (deleteDir) {
            dir.delete();
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /**
     * @return the index of the "?" that starts the url's query, 0 when it has none
     */
    public static int e(String url) {
        int index = url.indexOf('?');
        return index == -1 ? 0 : index;
    }

    //
    // Bookmarks and history
    //

    /**
     * @return the root bookmark folder (made on first use) with every folder and bookmark under it
     */
    public static BookmarkDirDB p() {
        BookmarkDirDB root = new Select().from(BookmarkDirDB.class).where("RootDir IS NULL").orderBy("Id")
                .executeSingle();
        if (root == null) {
            root = new BookmarkDirDB(null, ROOT_DIR_NAME);
            root.save();
        }
        root.loadChildren();
        return root;
    }

    /** @return the bookmarks of the folder */
    public static List<BookmarkDB> a(BookmarkDirDB dir) {
        return new Select().from(BookmarkDB.class).where("Dir = ?", dir.getId()).orderBy("Id").execute();
    }

    /** @return the subfolders of the folder, each with its own contents loaded */
    public static List<BookmarkDirDB> c(BookmarkDirDB dir) {
        List<BookmarkDirDB> dirs = new Select().from(BookmarkDirDB.class).where("RootDir = ?", dir.getId())
                .orderBy("Id").execute();
        for (BookmarkDirDB sub : dirs) {
            sub.loadChildren();
        }
        return dirs;
    }

    /**
     * @param anywhere true to look in every folder, false only in the bookmark's own folder
     * @return whether another bookmark with the same url exists
     */
    public static boolean a(BookmarkDB bookmark, boolean anywhere) {
        Select select = new Select();
        if (anywhere || bookmark.getDir() == null) {
            return select.from(BookmarkDB.class).where("URL = ? AND Id IS NOT ?", bookmark.getUrl(), bookmark.getId())
                    .executeSingle() != null;
        }
        return select.from(BookmarkDB.class).where("URL = ? AND Id IS NOT ?", bookmark.getUrl(), bookmark.getId())
                .where("Dir = ?", bookmark.getDir().getId()).executeSingle() != null;
    }

    /**
     * @param anywhere true to look in every folder, false only in the folder's parent
     * @return whether another folder with the same name exists
     */
    public static boolean a(BookmarkDirDB dir, boolean anywhere) {
        Select select = new Select();
        if (anywhere) {
            return select.from(BookmarkDirDB.class).where("Name = ? AND Id IS NOT ?", dir.getName(), dir.getId())
                    .executeSingle() != null;
        }
        if (dir.getParent() == null) {
            return select.from(BookmarkDirDB.class).where("Name = ? AND Id IS NOT ?", dir.getName(), dir.getId())
                    .where("RootDir IS NULL")
                    .executeSingle() != null;
        }
        return select.from(BookmarkDirDB.class).where("Name = ? AND Id IS NOT ?", dir.getName(), dir.getId())
                .where("RootDir = ?", dir.getParent().getId()).executeSingle() != null;
    }

    public static void a(BookmarkDB bookmark) {
        bookmark.save();
    }

    public static void b(BookmarkDirDB dir) {
        dir.save();
    }

    /** @return true when the bookmark's row was removed */
    public static boolean b(BookmarkDB bookmark) {
        try {
            bookmark.delete();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** @return whether the url is bookmarked */
    public static boolean f(String url) {
        return g(url) != null;
    }

    /** @return the bookmark of the url, or null */
    public static BookmarkDB g(String url) {
        if (url == null) {
            return null;
        }
        return new Select().from(BookmarkDB.class).where("URL = ?", url).executeSingle();
    }

    /** @return the history rows visited after timeFrom and up to timeTo, newest first */
    public static List<HistoryDB> a(long timeFrom, long timeTo) {
        return new Select().from(HistoryDB.class).where("Time > ? AND Time <= ?", timeFrom, timeTo)
                .orderBy("Time DESC").execute();
    }

    //
    // Device checks
    //

    /** @return whether the system is at least this API level */
    public static boolean e(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /** @return whether the system's API level is within [from, to] */
    public static boolean b(int from, int to) {
        return Build.VERSION.SDK_INT >= from && Build.VERSION.SDK_INT <= to;
    }

    /** @return whether the device is made by this maker, ignoring case */
    public static boolean c(String manufacturer) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
    }

    /** @return whether the device has a Samsung S Pen */
    public static boolean p(Context context) {
        return context.getPackageManager().hasSystemFeature("com.sec.feature.spen_usp");
    }

    /**
     * @return the setup step that makes this app the launcher, in the variant of the system
     */
    public static Step h(Context context) {
        if (e(24)) {
            return c("Samsung") ? new LauncherV24BackupStep(context) : new LauncherV24Step(context);
        }
        if (e(21)) {
            return new LauncherV21Step(context);
        }
        return new LauncherStep(context);
    }

    /**
     * @return the launcher activities of the device's phone, messages, contacts and camera apps,
     *         the ones that get a home-screen shortcut
     */
    public static List<ComponentKey> getShortcutApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent[] intents = {
                new Intent(Intent.ACTION_DIAL),
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")),
                new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI),
                new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
        };
        List<ComponentKey> keys = new ArrayList<ComponentKey>();
        for (Intent intent : intents) {
            ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null || info.activityInfo == null) {
                continue;
            }
            Intent launch = pm.getLaunchIntentForPackage(info.activityInfo.packageName);
            if (launch == null || launch.getComponent() == null) {
                // No launcher entry, as for the system chooser when nothing is the default.
                continue;
            }
            ComponentKey key = new ComponentKey(info.activityInfo.packageName, launch.getComponent().flattenToString());
            if (!keys.contains(key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * @return a VIEW intent for the file, typed by its extension
     */
    public static Intent a(Context context, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()) : null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * @return the app-wide DataManager, or null before the launcher has set it up
     */
    public static DataManager b(Context context) {
        if (context == null) {
            return null;
        }
        return ((LauncherApplication) context.getApplicationContext()).model;
    }

    //
    // View release
    //

    /**
     * Lets go of what a destroyed view tree holds (drawables, click and touch listeners, list
     * adapters), so its views can be collected. A null root does nothing.
     *
     * @param tag the screen's name, for the debug log
     * @param debug when true the release is logged
     */
    public static void a(String tag, boolean debug, View root) {
        if (root == null) {
            return;
        }
        if (debug) {
            Log.d("ViewRelease", "release " + tag);
        }
        releaseView(root);
    }

    private static void releaseView(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view.hasOnClickListeners()) {
            view.setOnClickListener(null);
        }
        view.setOnTouchListener(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseView(group.getChildAt(i));
            }
        }
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).setAdapter(null);
        }
    }
}
