/*
 * Describes one promo code registration offer: a name, a buy link, extra info and a sent flag.
 * OfferListRequest sets the name, link and info from JSON. Nothing here sets the description, so
 * getDescription always returns the empty string set by the constructor.
 */
package com.syviria.mobikid.model.register;

public final class PromoCodeOffer implements RegisterOption {
  
  private String name;
  private String description;
  private String buyUrl;
  private String addInfo;
  private boolean sent;
  
  public PromoCodeOffer() {
    name = "";
    description = "";
    buyUrl = "";
    addInfo = "";
    sent = false;
  }
  
  public final AccessType getType() {
    return AccessType.PROMO_CODE;
  }
  
  public final void setName(String name) {
    this.name = name;
  }
  
  public final void markSent(boolean sent) {
    this.sent = sent;
  }
  
  public final String getName() {
    return name;
  }
  
  public final void setAddInfo(String addInfo) {
    this.addInfo = addInfo;
  }
  
  public final String getDescription() {
    return description;
  }
  
  public final void setBuyUrl(String buyUrl) {
    this.buyUrl = buyUrl;
  }
  
  public final boolean isSent() {
    return sent;
  }
  
  public final String getAddInfo() {
    return addInfo;
  }
  
  public final String getBuyUrl() {
    return buyUrl;
  }

}
