/* Stand-in for the Gecko engine's mixed-content state (org.mozilla.gecko.ng). */
package org.mozilla.gecko;

public enum ng {
    UNKNOWN,
    MIXED_CONTENT_LOADED
}
