/* Stand-in for the Gecko engine's search suggestion listener (org.mozilla.gecko.home.w). */
package org.mozilla.gecko.home;

public interface w {
    void a(hj suggestion, String text);
}
