/*
 * Names the three kinds of register access. Each code string matches a key that OfferListRequest
 * looks for under data in the offer list response.
 */
package com.syviria.mobikid.model.register;

public enum AccessType {
  SMS_MT("SMS_MT"),
  DB("DB"),
  PROMO_CODE("PROMO_CODE");
  
  private String code;

  private AccessType(String code) {
    this.code = code;
  }
  
  public final String getCode() {
    return code;
  }
  
}
