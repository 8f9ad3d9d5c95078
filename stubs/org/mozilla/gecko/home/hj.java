/* Stand-in for the Gecko engine's search suggestion (org.mozilla.gecko.home.hj): field a is its URL. */
package org.mozilla.gecko.home;

public class hj {
    public String a;

    public hj(String url) {
        this.a = url;
    }
}
