/* Stand-in for the Gecko engine's app-state listener type (org.mozilla.gecko.ht), passed to v.a(ht)/v.b(ht). */
package org.mozilla.gecko;

public interface ht {
}
