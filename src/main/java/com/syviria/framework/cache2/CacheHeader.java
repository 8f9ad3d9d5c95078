/*
 * Stores a CacheEntry's metadata together with its key and body size, and converts it to and from
 * a byte stream using the static little-endian helpers of CountingInputStream. writeHeader and
 * readHeader must keep the same field order: version marker, key, etag, server date, ttl, soft
 * ttl, headers, the three flags, then last-modified. toCacheEntry rebuilds an entry around a body
 * that is read separately. Size is not part of the stream, so a header from readHeader reports 0
 * until setSize is called.
 */
package com.syviria.framework.cache2;

import com.syviria.framework.utils.FrameworkConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public final class CacheHeader {
  private long ttl;
  private boolean refreshNeeded;
  private Map<String, String> responseHeaders;
  private boolean allowRevalidate;
  private String etag;
  private long serverDate;
  private long softTtl;
  private String lastModified;
  private boolean mustRevalidate;
  private String key;
  private long size;
  /**
   * Set from the cache debug flag; readHeader builds its mismatch message only when it is true.
   */
  private static boolean VERBOSE = FrameworkConfig.DEBUG_CACHE;

  
  protected CacheHeader() {
  }
  
  public CacheHeader(String key, CacheEntry entry) {
    this();
    this.key = key;
    // A null body leaves size at 0.
    if (entry.getData() != null)
      this.size = entry.getData().length;
    this.etag = entry.getEtag();
    this.serverDate = entry.getServerDate();
    this.ttl = entry.getTtl();
    this.softTtl = entry.getSoftTtl();
    // The entry's map reference is kept as is, so both objects share the same map.
    this.responseHeaders = entry.getResponseHeaders();
    this.refreshNeeded = entry.isRefreshNeeded();
    this.allowRevalidate = entry.isAllowRevalidate();
    this.mustRevalidate = entry.isMustRevalidate();
    this.lastModified = entry.getLastModified();
  }
  
  public static CacheHeader readHeader(InputStream paramInputStream) throws IOException {
    CacheHeader localCacheHeader = new CacheHeader();
    int i = CountingInputStream.readInt(paramInputStream);
    // A stream whose first four bytes do not decode to this marker is rejected with IOException
    // before any other field is read, so reader and writer must agree on the value.
    if (i != 538181937) {
      if (VERBOSE) {
        StringBuilder localStringBuilder = new StringBuilder("Found cache entry with wrong version! Current ver = ");
        localStringBuilder.append(538181937).append(" cache file version = ").append(i);
      }
      throw new IOException();
    }
    localCacheHeader.key = CountingInputStream.readString(paramInputStream);
    localCacheHeader.etag = CountingInputStream.readString(paramInputStream);
    // writeHeader stores a null etag as an empty string; this maps it back, so an etag that really
    // was empty also returns as null.
    if (localCacheHeader.etag.equals(""))
      localCacheHeader.etag = null;
    localCacheHeader.serverDate = CountingInputStream.readLong(paramInputStream);
    localCacheHeader.ttl = CountingInputStream.readLong(paramInputStream);
    localCacheHeader.softTtl = CountingInputStream.readLong(paramInputStream);
    localCacheHeader.responseHeaders = CountingInputStream.readStringMap(paramInputStream);
    localCacheHeader.refreshNeeded = CountingInputStream.readBoolean(paramInputStream);
    localCacheHeader.allowRevalidate = CountingInputStream.readBoolean(paramInputStream);
    localCacheHeader.mustRevalidate = CountingInputStream.readBoolean(paramInputStream);
    localCacheHeader.lastModified = CountingInputStream.readString(paramInputStream);
    if (localCacheHeader.lastModified.equals(""))
      localCacheHeader.lastModified = null;
    return localCacheHeader;
  }

  public final long getSize() {
    return this.size;
  }

  public final CacheEntry toCacheEntry(byte[] paramArrayOfByte) {
    CacheEntry localCacheEntry = new CacheEntry();
    localCacheEntry.setData(paramArrayOfByte);
    localCacheEntry.setEtag(this.etag);
    localCacheEntry.setServerDate(this.serverDate);
    localCacheEntry.setTtl(this.ttl);
    localCacheEntry.setSoftTtl(this.softTtl);
    localCacheEntry.setResponseHeaders(this.responseHeaders);
    // setRefreshNeeded runs before setMustRevalidate, so a stored mustRevalidate of true clears
    // refreshNeeded, just as the CacheEntry setters do.
    localCacheEntry.setRefreshNeeded(this.refreshNeeded);
    localCacheEntry.setAllowRevalidate(this.allowRevalidate);
    localCacheEntry.setMustRevalidate(this.mustRevalidate);
    localCacheEntry.setLastModified(this.lastModified);
    return localCacheEntry;
  }

  public final void setSize(long paramLong) {
    this.size = paramLong;
  }

  public final boolean writeHeader(OutputStream paramOutputStream)
  {
    try
    {
      CountingInputStream.writeInt(paramOutputStream, 538181937);
      CountingInputStream.writeString(paramOutputStream, this.key);
      // Null is written as an empty string because writeString cannot encode null.
      CountingInputStream.writeString(paramOutputStream, this.etag == null ? "" : this.etag);
      
      CountingInputStream.writeLong(paramOutputStream, this.serverDate);
      CountingInputStream.writeLong(paramOutputStream, this.ttl);
      CountingInputStream.writeLong(paramOutputStream, this.softTtl);
      
      CountingInputStream.writeStringMap(paramOutputStream, this.responseHeaders);
      
      CountingInputStream.writeBoolean(paramOutputStream, Boolean.valueOf(this.refreshNeeded));
      CountingInputStream.writeBoolean(paramOutputStream, Boolean.valueOf(this.allowRevalidate));
      CountingInputStream.writeBoolean(paramOutputStream, Boolean.valueOf(this.mustRevalidate));
      
      CountingInputStream.writeString(paramOutputStream, this.lastModified == null ? "" : this.lastModified);
      // Pushes out bytes held by a buffering stream, so the header reaches the underlying stream
      // before the method reports success.
      paramOutputStream.flush();
      return true;
    }
    catch (IOException localIOException) {
    }
    // An IOException is reported as false; bytes written before the failure stay in the stream, so
    // it may hold a partial header.
    return false;
  }
  
    public final String getKey() {
    return this.key;
  }

  public final boolean isAllowRevalidate() {
    return this.allowRevalidate;
  }

  public final boolean isRefreshNeeded() {
    return this.refreshNeeded;
  }

  public final boolean isMustRevalidate() {
    return this.mustRevalidate;
  }

  public final String getLastModified() {
    return this.lastModified;
  }

}
