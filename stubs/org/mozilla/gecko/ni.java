/* Stand-in for the Gecko engine's tracking-content state (org.mozilla.gecko.ni). */
package org.mozilla.gecko;

public enum ni {
    UNKNOWN,
    TRACKING_CONTENT_LOADED,
    TRACKING_CONTENT_BLOCKED
}
