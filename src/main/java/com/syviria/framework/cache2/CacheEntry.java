/*
 * Holds one cached response: its body, its headers, and the validators and time limits that decide
 * freshness. ttl and softTtl are absolute millisecond times compared against the current clock.
 * The setters keep refreshNeeded false while mustRevalidate is set.
 */
package com.syviria.framework.cache2;

import java.util.Collections;
import java.util.Map;

/**
 * Cache metadata for a response.
 */
public final class CacheEntry {
  
  private long ttl;
  private boolean refreshNeeded;
  private byte[] data;
  private Map<String, String> responseHeaders;
  private boolean allowRevalidate;
  private String etag;
  private long serverDate;
  private long softTtl;
  private String lastModified;
  private boolean mustRevalidate;
  {
    // The setter also turns null into an empty map, so getResponseHeaders never returns null.
    this.responseHeaders = Collections.emptyMap();
  }


  public final void setServerDate(long paramLong)
  {
    this.serverDate = paramLong;
  }

  public final void setEtag(String paramString)
  {
    this.etag = paramString;
  }

  public final void setResponseHeaders(Map<String, String> paramMap)
  {
    if (paramMap == null) {
      this.responseHeaders = Collections.emptyMap();
    }else{
      this.responseHeaders = paramMap;
    }
  }

  public final void setRefreshNeeded(boolean paramBoolean)
  {
    // Order matters: setMustRevalidate(true) followed by setRefreshNeeded(true) leaves
    // refreshNeeded false.
    if (this.mustRevalidate) {
      this.refreshNeeded = false;
    }else{
      this.refreshNeeded = paramBoolean;
    }
  }

  public final void setData(byte[] paramArrayOfByte) {
    this.data = paramArrayOfByte;
  }
  
  /**
   * A ttl left at 0 lies in the past, so an entry whose ttl was never set counts as expired.
   */
  public final boolean isExpired() {
    return this.ttl < System.currentTimeMillis();
  }

  public final void setTtl(long paramLong)
  {
    this.ttl = paramLong;
  }

  public final void setLastModified(String paramString) {
    this.lastModified = paramString;
  }

  public final void setAllowRevalidate(boolean isUseExpired) {
    this.allowRevalidate =isUseExpired;
  }

  public final boolean isSoftExpired()
  {
    return this.softTtl < System.currentTimeMillis();
  }

  public final void setSoftTtl(long paramLong)
  {
    this.softTtl = paramLong;
  }

  public final void setMustRevalidate(boolean paramBoolean)
  {
    // Clears a refresh flag that was set earlier, so whichever of the two setters runs last, the
    // flags are not both true.
    if ((this.refreshNeeded) && (paramBoolean)) {
      this.refreshNeeded = false;
    }
    this.mustRevalidate = paramBoolean;
  }
  public final byte[] getData() {
    return this.data;
  }

  public final long getServerDate() {
    return this.serverDate;
  }

  public final long getTtl()
  {
    return this.ttl;
  }

  public final long getSoftTtl() {
    return this.softTtl;
  }

  public final Map<String, String> getResponseHeaders() {
    return this.responseHeaders;
  }

  public final String getEtag() {
    return this.etag;
  }

  public final boolean isRefreshNeeded() {
    return this.refreshNeeded;
  }

  public final boolean isAllowRevalidate() {
    return this.allowRevalidate;
  }

  public final boolean isMustRevalidate() {
    return this.mustRevalidate;
  }

  public final String getLastModified() {
    return this.lastModified;
  }

}
