/* Stand-in for the Gecko engine's security mode (org.mozilla.gecko.nh); nothing is verified, so it stays UNKNOWN. */
package org.mozilla.gecko;

public enum nh {
    UNKNOWN
}
