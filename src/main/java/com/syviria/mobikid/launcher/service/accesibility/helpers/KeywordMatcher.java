/*
 * Checks on-screen text against keywords taken from another package's string resources. Resource
 * names given at construction, plus extras added later, are resolved to that package's current
 * texts and cached. Every public check first calls refresh, which reloads the cache when the
 * locale country changes. A check returns false when text hits a keyword and true otherwise, while
 * an exact match with an extra text forces true.
 */
package com.syviria.mobikid.launcher.service.accesibility.helpers;

import android.content.Context;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class KeywordMatcher {
    private HashSet<String> extraResourceNames;
    private HashSet<String> resolvedExtras;
    private HashSet<String> resolvedKeywords;
    private String[] resourceNames;
    private String packageName;
    /**
     * Starts null, so the first refresh that finds a country counts as a change.
     */
    private String lastCountry;

    public KeywordMatcher(String[] resourceNames, String packageName) {
        this.resourceNames = resourceNames;
        this.packageName = packageName;
        resolvedExtras = new HashSet<>();
        extraResourceNames = new HashSet<>();
    }

    /**
     * Resolves one name through a fully qualified packageName:string/name id and reads the text
     * via PackageManager. Returns null when the id is 0, the text is null or empty, or anything
     * throws.
     */
    private String lookupString(Context context, Resources resources, String str) {
        int id = 0;
        try {
            id = resources.getIdentifier(packageName + ":string/" + str, null, null);
            if (id != 0) {
                CharSequence localCharSequence = context.getPackageManager().getText(packageName, id, null);
                if (localCharSequence != null) {
                    int i = localCharSequence.length();
                    if (i > 0) return localCharSequence.toString();
                }
            }
        } catch (Throwable localThrowable) {
            // fall through, return null
        }
        return null;
    }

    /**
     * Returns two spaces for a null or empty list. Otherwise it returns " : " then each item
     * followed by ", ", so [a, b] gives " : a, b, ".
     */
    public static String formatList(List<CharSequence> paramList) {
        String str = "  ";
        if (paramList != null) {
            if (paramList.size() > 0) {
                StringBuilder localStringBuilder = new StringBuilder(" : ");
                Iterator localIterator = paramList.iterator();
                while (localIterator.hasNext()) {
                    CharSequence localCharSequence = (CharSequence) localIterator.next();
                    localStringBuilder.append(localCharSequence);
                    localStringBuilder.append(", ");
                } ;
                str = localStringBuilder.toString();
            }
        } else {
            return str;
        }

        return str;
    }

    /**
     * Builds a new set, so a failure such as the package being absent yields an empty or partial
     * set instead of an exception. Each text passes through normalize.
     */
    private HashSet<String> resolveStrings(Context context, String packageName, Collection<String> paramCollection) {
        HashSet<String> localHashSet = new HashSet<>();
        try {
            Resources localResources = context.getPackageManager().getResourcesForApplication(packageName);
            Iterator<String> iterator = paramCollection.iterator();
            while (iterator.hasNext()) {
                String str2 = lookupString(context, localResources, iterator.next());
                if (str2 != null) localHashSet.add(normalize(str2));
            } ;
            return localHashSet;
        } catch (Throwable localThrowable) {
            //do nothing
        }
        return localHashSet;
    }

    private void refresh(Context context) {
        String str = this.getCountry(context);
        // A null country, as when the package cannot be read, never counts as a change, so the
        // caches stay as they were.
        boolean changed = (str != null) && (!str.equalsIgnoreCase(this.lastCountry));
        if (changed) {
            this.lastCountry = str;
        }
        if (changed) {
            if (this.resolvedKeywords != null) this.resolvedKeywords.clear();
            this.resolvedKeywords = null;
            if (resolvedExtras != null) this.resolvedExtras.clear();
        }
        if (this.resolvedKeywords == null) this.resolvedKeywords = this.resolveStrings(context, packageName, Arrays.asList(resourceNames));
        // Extras are re-resolved whenever the counts differ, which includes after
        // addExtraResourceName clears them. If a name never resolves or two names share a text,
        // the counts stay unequal and the extras are looked up again on every check.
        if ((extraResourceNames != null) && (resolvedExtras != null) && (resolvedExtras.size() != extraResourceNames.size()))
            this.resolvedExtras = this.resolveStrings(context, packageName, extraResourceNames);
    }

    /**
     * Returns true for null or empty text or when there are no keywords, and true on an exact
     * extra match. With the flag set, any keyword found as a substring gives false; without it,
     * only an exact keyword does. The text is compared as given, without normalize. Example: with
     * keywords {Reset} and extras {Reset network}, "Reset network" is true, and "Factory Reset" is
     * false with the flag and true without it.
     */
    private static boolean matchesSequence(CharSequence localCharSequence, boolean paramBoolean, HashSet<String> paramHashSet1, HashSet<String> paramHashSet2) {
        if ((localCharSequence != null) && (localCharSequence.length() != 0) && paramHashSet1 != null && paramHashSet1.size() != 0) {
            String str = localCharSequence.toString();
            if (containsString(paramHashSet2, str)) return true;
            if (paramBoolean) {
                Iterator localIterator = paramHashSet1.iterator();
                while (true) {
                    if (!localIterator.hasNext()) return true;
                    if (str.contains((String) localIterator.next())) return false;
                }
            }
            return !paramHashSet1.contains(str);
        }
        return true;
    }

    private static boolean containsString(HashSet<String> paramHashSet, String paramString) {
        if (paramHashSet == null || paramHashSet.size() == 0) return false;
        return paramHashSet.contains(paramString);
    }

    /**
     * Any item equal to an extra makes the whole list pass at once. Otherwise every item must pass
     * matchesSequence, and an empty list passes.
     */
    private static boolean matchesAllSequences(List<CharSequence> paramList, boolean paramBoolean, HashSet<String> paramHashSet1, HashSet<String> paramHashSet2) {
        try {
            if (paramHashSet2 != null && paramHashSet2.size() > 0) {
                Iterator localIterator2 = paramList.iterator();
                while (true) {
                    if (!localIterator2.hasNext()) break;
                    CharSequence localCharSequence2 = (CharSequence) localIterator2.next();
                    if (localCharSequence2 != null)
                        if (containsString(paramHashSet2, localCharSequence2.toString()))
                            return true;
                }
            }
        } catch (Throwable localThrowable) {
            // fall through to normal matching
        }
        Iterator<CharSequence> localIterator1 = paramList.iterator();
        while (true) {
            if (!localIterator1.hasNext()) break;
            CharSequence localCharSequence1 = localIterator1.next();
            if (!matchesSequence(localCharSequence1, paramBoolean, paramHashSet1, paramHashSet2))
                return false;
        }
        return true;
    }

    /**
     * Country of the locale in the target package's resource configuration, or null when it cannot
     * be read.
     */
    private String getCountry(Context context) {
        try {
            Resources localResources = context.getPackageManager().getResourcesForApplication(packageName);
            Locale locale = localResources.getConfiguration().locale;
            return locale.getCountry();
        } catch (Throwable localThrowable) {
            // fall through
        }
        return null;
    }

    /**
     * Hook for subclasses. It is applied only to resolved resource texts, so an override changes
     * which texts can match.
     */
    protected String normalize(String paramString) {
        return paramString;
    }

    public final boolean matchesText(Context context, CharSequence localCharSequence, boolean paramBoolean) {
        this.refresh(context);
        return matchesSequence(localCharSequence, paramBoolean, this.resolvedKeywords, this.resolvedExtras);
    }

    public final boolean matchesTexts(Context paramContext, List<CharSequence> paramList) {
        return matchesAllTexts(paramContext, paramList, false);
    }

    public final boolean matchesAllTexts(Context context, List<CharSequence> paramList, boolean paramBoolean) {
        this.refresh(context);
        return matchesAllSequences(paramList, paramBoolean, this.resolvedKeywords, this.resolvedExtras);
    }

    /**
     * Clearing the resolved extras makes the next refresh resolve all of them again, even when the
     * name was already present.
     */
    public final void addExtraResourceName(String paramString) {
        extraResourceNames.add(paramString);
        this.resolvedExtras.clear();
    }
}
