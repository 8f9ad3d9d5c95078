/* Stand-in for the Gecko engine's home-panel open flags (org.mozilla.gecko.home.dh). */
package org.mozilla.gecko.home;

public enum dh {
    ALLOW_SWITCH_TO_TAB,
    OPEN_WITH_INTENT
}
