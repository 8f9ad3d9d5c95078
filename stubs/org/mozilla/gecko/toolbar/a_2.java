/* Stand-in for the Gecko engine's URL bar text kind (org.mozilla.gecko.toolbar.a_2), passed to toolbar.p with the
   edited text. */
package org.mozilla.gecko.toolbar;

public enum a_2 {
    /** Text the user typed. */
    TEXT
}
