/* Stand-in for the Gecko engine's history expiry priority (org.mozilla.gecko.db.h), used with x.a(.., h). */
package org.mozilla.gecko.db;

public enum h {
    NORMAL
}
