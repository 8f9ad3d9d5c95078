/* Stand-in for the Gecko engine's URL bar filter listener (org.mozilla.gecko.toolbar.p): gets the text while the user
   edits it. */
package org.mozilla.gecko.toolbar;

public interface p {
    void a(String text, a_2 kind);
}
