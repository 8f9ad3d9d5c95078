/* Stand-in for the Gecko engine's menu presentation kinds (org.mozilla.gecko.widget.ar). */
package org.mozilla.gecko.widget;

public enum ar {
    CONTEXT_MENU
}
