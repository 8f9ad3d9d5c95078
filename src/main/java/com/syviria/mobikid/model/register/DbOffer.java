/*
 * Describes one DB-type registration offer: operator, name, price, currency, duration, buy link
 * and extra info, all strings that default to empty, plus a sent flag. OfferListRequest fills the
 * fields from JSON and then calls setTemplate to build the display description from them.
 */
package com.syviria.mobikid.model.register;

public final class DbOffer implements RegisterOption {
  private String operatorName;
  private String name;
  private String currency;
  private String price;
  private String duration;
  private String buyUrl;
  private String addInfo;
  private String description;
  private boolean sent;

  public DbOffer() {
    operatorName = "";
    name = "";
    currency = "";
    price = "";
    duration = "";
    buyUrl = "";
    addInfo = "";
    description = "";
    sent = false;
  }
  
  public final AccessType getType() {
    return AccessType.DB;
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
  
  /**
   * Substitutes the current price, currency and duration into the template, so those setters must
   * run first; later changes do not update the description. The match is literal and
   * case-sensitive. For example, "[PRICE] [CURRENCY] / [DAYS]" with 9.99, EUR and 30 gives "9.99
   * EUR / 30".
   */
  public final void setTemplate(String template) {
    description = template
        .replace("[PRICE]", price)
        .replace("[CURRENCY]", currency)
        .replace("[DAYS]", duration);
  }
  
  public final void setCurrency(String currency) {
    this.currency = currency;
  }
  
  public final boolean isSent() {
    return sent;
  }
  
  public final String getAddInfo() {
    return addInfo;
  }
  
  public final void setPrice(String price) {
    this.price = price;
  }
  
  public final String getCurrency() {
    return currency;
  }
  
  public final void setDuration(String duration) {
    this.duration = duration;
  }
  
  public final String getPrice() {
    return price;
  }
  
  public final String getDuration() {
    return duration;
  }
  
  public final void setBuyUrl(String buyUrl) {
    this.buyUrl = buyUrl;
  }
  
  public final String getBuyUrl() {
    return buyUrl;
  }
  
  public final void setOperatorName(String operatorName) {
    this.operatorName = operatorName;
  }
  
  public final String getOperatorName() {
    return operatorName;
  }
}
