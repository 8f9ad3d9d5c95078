/*
 * Holds one access entry's name. The name starts empty, and AccessTypesRequest sets it while
 * reading the server's access list.
 */
package com.syviria.mobikid.model.register;

public final class AccessEntry {
  
  private String name;
  
  public AccessEntry() {
    AccessType type = AccessType.PROMO_CODE;
    DeactivationType deactivationType = DeactivationType.NO;
    name = "";
  }
  
  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

}
