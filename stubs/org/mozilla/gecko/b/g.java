/* Stand-in for a Gecko engine bridge type (org.mozilla.gecko.b.g): a type only, named by a field of the browser page
   and never used. */
package org.mozilla.gecko.b;

public interface g {
}
