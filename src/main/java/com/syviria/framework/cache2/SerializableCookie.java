/*
 * Makes an HttpCookie serializable by writing its attributes by hand in a fixed order and
 * rebuilding the cookie from them; readObject must read exactly the same sequence and types.
 */
package com.syviria.framework.cache2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

public final class SerializableCookie implements Serializable {
  /**
   * HttpCookie does not implement Serializable, so the field is transient and writeObject writes
   * its parts.
   */
  private transient HttpCookie cookie;

  public SerializableCookie(HttpCookie session) {
    this.cookie = session;
  }

  public final HttpCookie getCookie() {
    return this.cookie;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    // Name and value are written first because readObject passes them to the HttpCookie
    // constructor.
    out.writeObject(cookie.getName());
    out.writeObject(cookie.getValue());
    out.writeObject(cookie.getComment());
    out.writeObject(cookie.getCommentURL());
    out.writeObject(cookie.getDomain());
    out.writeObject(cookie.getPath());
    out.writeObject(cookie.getPortlist());
    out.writeLong(cookie.getMaxAge());
    out.writeInt(cookie.getVersion());
    out.writeBoolean(cookie.getSecure());
    out.writeBoolean(cookie.getDiscard());
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Java evaluates arguments left to right, so the name is read before the value; the
    // constructor rejects an invalid name with IllegalArgumentException.
    cookie = new HttpCookie((String) in.readObject(), (String) in.readObject());
    cookie.setComment((String) in.readObject());
    cookie.setCommentURL((String) in.readObject());
    cookie.setDomain((String) in.readObject());
    cookie.setPath((String) in.readObject());
    cookie.setPortlist((String) in.readObject());
    cookie.setMaxAge(in.readLong());
    // setVersion accepts only 0 or 1 and throws for any other value.
    cookie.setVersion(in.readInt());
    cookie.setSecure(in.readBoolean());
    cookie.setDiscard(in.readBoolean());
  }
}
