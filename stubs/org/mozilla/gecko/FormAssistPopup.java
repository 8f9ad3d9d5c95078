/* Stand-in for the Gecko engine's form autocomplete popup (org.mozilla.gecko.FormAssistPopup): a type only, as
   returned by v.j(); there are no forms to assist. */
package org.mozilla.gecko;

public class FormAssistPopup {
}
