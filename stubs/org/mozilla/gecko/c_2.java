/* Stand-in for the Gecko engine's about-page checks (org.mozilla.gecko.c_2): a(..) and c(..) tell an internal
   "about:" page, b(..) the home page "about:home". */
package org.mozilla.gecko;

public final class c_2 {
    private static final String ABOUT = "about:";
    private static final String ABOUT_HOME = "about:home";

    private c_2() {
    }

    /** True for an internal "about:" page. */
    public static boolean a(String url) {
        return url != null && url.startsWith(ABOUT);
    }

    /** True for the home page. */
    public static boolean b(String url) {
        return url != null && url.startsWith(ABOUT_HOME);
    }

    /** True for an internal "about:" page. */
    public static boolean c(String url) {
        return a(url);
    }
}
