/* Stand-in for the Gecko engine's home-panel URL listener (org.mozilla.gecko.home.dg). */
package org.mozilla.gecko.home;

import java.util.EnumSet;

public interface dg {
    void a(String url, EnumSet<dh> flags);
}
