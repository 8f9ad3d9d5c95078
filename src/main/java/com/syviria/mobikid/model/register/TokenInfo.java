/*
 * Holds the token source and the accepted token formats. The formats are split from one
 * pipe-separated string, so "a|b" gives two entries.
 */
package com.syviria.mobikid.model.register;

public final class TokenInfo {
  private String source;
  private String[] tokenFormats;

  public final String getSource() {
    return source;
  }

  public final void setTokenFormats(String format) {
    String[] array = format.split("\\|");
    tokenFormats = array;
  }

  public final void setSource(String source) {
    this.source = source;
  }

  public final String[] getTokenFormats() {
    return tokenFormats;
  }

}
