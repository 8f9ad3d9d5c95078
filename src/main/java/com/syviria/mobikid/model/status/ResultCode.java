/*
 * Wraps a single integer result value. The shared UNSET constant carries -1.
 */
package com.syviria.mobikid.model.status;

public final class ResultCode {
  
  private int value;
  
  public ResultCode(int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }
  
  public static final ResultCode UNSET = new ResultCode(-1);
}
