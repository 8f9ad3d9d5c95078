/*
 * Collects the result of the pending-access query: a server message, two pending flags and the
 * list of AccessEntry items that AccessTypesRequest appends while parsing.
 */
package com.syviria.mobikid.model.register;

import java.util.ArrayList;

public final class AccessResponse {

  private String message;
  private boolean pending;
  private boolean pendingError;
  /**
   * getAccessTypes returns this list itself, so callers see the live list and can change it.
   * addAccessType appends entries in server order.
   */
  private ArrayList<AccessEntry> accessTypes;

  public AccessResponse() {
    message = "";
    pending = false;
    pendingError = false;
    accessTypes = new ArrayList<AccessEntry>();
  }

  public final ArrayList<AccessEntry> getAccessTypes() {
    return accessTypes;
  }

  public final void addAccessType(AccessEntry accessType) {
    accessTypes.add(accessType);
  }

  public final void setMessage(String message) {
    this.message = message;
  }

  public final void setPending(boolean pending) {
    this.pending = pending;
  }

  public final String getMessage() {
    return message;
  }

  public final void setPendingError(boolean pendingError) {
    this.pendingError = pendingError;
  }

  public final boolean isPending() {
    return pending;
  }

  public final boolean isPendingError() {
    return pendingError;
  }

}
