/*
 * Lists the deactivation kinds named in an access entry. The lowercase codes are passed to the
 * constructor but not kept.
 */
package com.syviria.mobikid.model.register;

public enum DeactivationType {
  NO("no"),
  HOOK("hook"),
  SMS("sms");

  private DeactivationType(String code) {
  }

}
