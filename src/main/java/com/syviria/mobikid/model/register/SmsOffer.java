/*
 * Describes one SMS-based registration offer. It holds the price, currency, duration, free days,
 * the message text and number used to register, and extra info, all strings that default to empty,
 * plus a sent flag. OfferListRequest fills it from JSON and then calls setTemplate to build the
 * description.
 */
package com.syviria.mobikid.model.register;

public final class SmsOffer implements RegisterOption {
  
  private String name;
  private String currency;
  private String price;
  private String duration;
  private String daysFree;
  private String registerMessage;
  private String registerNumber;
  private String addInfo;
  private String description;
  private boolean sent;
  
  public SmsOffer() {
    name = "";
    currency = "";
    price = "";
    duration = "";
    daysFree = "";
    registerMessage = "";
    registerNumber = "";
    addInfo = "";
    description = "";
    sent = false;
  }
  
  public final AccessType getType() {
    return AccessType.SMS_MT;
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
   * Substitutes the current price, currency and duration into the template, so those must be set
   * first; daysFree is not used. For example, "[PRICE] [CURRENCY] for [DAYS] days" with 4.99, USD
   * and 7 gives "4.99 USD for 7 days".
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
  
  public final void setDaysFree(String daysFree) {
    this.daysFree = daysFree;
  }
  
  public final String getDaysFree() {
    return daysFree;
  }
  
  public final void setRegisterMessage(String registerMessage) {
    this.registerMessage = registerMessage;
  }
  
  public final String getRegisterMessage() {
    return registerMessage;
  }
  
  public final void setRegisterNumber(String registerNumber) {
    this.registerNumber = registerNumber;
  }
  
  public final String getRegisterNumber() {
    return registerNumber;
  }
  
  /**
   * Splits the text on a literal pipe, which is escaped because split takes a regular expression.
   * No field changes as a result.
   */
  public final void parseAnswerPasswordLoc(String aPasswordLoc) {
    aPasswordLoc.split("\\|");
  }
}
