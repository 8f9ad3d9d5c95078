/* Stand-in for the Gecko engine's search edit listener (org.mozilla.gecko.home.v). */
package org.mozilla.gecko.home;

public interface v {
    void a_(String text);
}
