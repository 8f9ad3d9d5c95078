package com.syviria.framework.cache2;

import java.io.Serializable;
import java.net.HttpCookie;

public final class SerializableCookie implements Serializable {
  /**
   * HttpCookie does not implement Serializable, so the field is transient.
   */
  private transient HttpCookie cookie;

  public SerializableCookie(HttpCookie session) {
    this.cookie = session;
  }

  public final HttpCookie getCookie() {
    return this.cookie;
  }
}
