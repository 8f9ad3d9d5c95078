/* Stand-in for the Gecko engine's tab listener (org.mozilla.gecko.oh), registered with Tabs.a(oh). */
package org.mozilla.gecko;

public interface oh {
    void a(np tab, oj event, Object data);
}
