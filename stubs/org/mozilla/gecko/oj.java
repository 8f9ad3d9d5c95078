/* Stand-in for the Gecko engine's tab events (org.mozilla.gecko.oj), sent to the oh listeners by Tabs. */
package org.mozilla.gecko;

public enum oj {
    ADDED,
    BOOKMARK_ADDED,
    BOOKMARK_REMOVED,
    CLOSED,
    DESKTOP_MODE_CHANGE,
    LOADED,
    LOAD_ERROR,
    LOCATION_CHANGE,
    PAGE_SHOW,
    RESTORED,
    SECURITY_CHANGE,
    SELECTED,
    START,
    STOP,
    THUMBNAIL,
    TITLE
}
