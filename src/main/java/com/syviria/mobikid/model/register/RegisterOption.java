/*
 * Common view of an offer of any AccessType: a name, a description and a sent flag that can be
 * set.
 */
package com.syviria.mobikid.model.register;

public interface RegisterOption {
  
  public AccessType getType();
  
  public void markSent(boolean sent);
  
  public String getName();
  
  public String getDescription();
  
  public boolean isSent();
}
