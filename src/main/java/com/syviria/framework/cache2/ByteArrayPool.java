/*
 * Keeps returned byte buffers for reuse, capped by their total size. Each buffer sits in two
 * lists: one sorted by length, where getBuf looks for the smallest fit, and one in return order,
 * where trim evicts the oldest. currentSize is the sum of lengths in the pool, and every method
 * holds the pool's lock.
 */
package com.syviria.framework.cache2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class ByteArrayPool {
  private static Comparator<byte[]> sizeComparator = new ByteArrayComparator();
  /** The pooled buffers, sorted by buffer size */
  private List<byte[]> sortedBuffers = new ArrayList<byte[]>(64);
  /**
   * The maximum total size of the buffers in the pool 
   */
  private int sizeLimit = 16384;
  private List<byte[]> lruList = new LinkedList<byte[]>();
  private int currentSize;
  public ByteArrayPool(int sizeLimit) {
  }
  private synchronized void trim() {
    while(currentSize > sizeLimit ) {
      // The oldest returned buffer goes first; e.g. at 17000 bytes against the 16384 limit,
      // evicting a 2048-byte buffer leaves 14952 and the loop stops.
      byte[] buf = lruList.remove(0);
      sortedBuffers.remove(buf);
      currentSize -= buf.length;
    }
  }
  public final synchronized void returnBuf(byte[] buf) {
    if (buf == null || buf.length > sizeLimit) {
      return;
    }
    lruList.add(buf);
    // A miss returns -(insertion point) - 1: with lengths [100, 400], a 250-byte buffer gives -2,
    // so pos becomes 1 and the list stays sorted.
    int pos = Collections.binarySearch(sortedBuffers, buf, sizeComparator);
    if (pos < 0) {
      pos = -pos - 1;
    }
    sortedBuffers.add(pos, buf);
    currentSize += buf.length;
    trim();
  }
  
  public final synchronized byte[] getBuf(int len) {
    for (int i = 0; i < sortedBuffers.size(); i++) {
      byte[] buf = sortedBuffers.get(i);
      // The first match is the shortest buffer that is long enough, so the caller may get more
      // than len bytes.
      if (buf.length >= len) {
        currentSize -= buf.length;
        sortedBuffers.remove(i);
        lruList.remove(buf);
        return buf;
      }
    }
    return new byte[len];
  }
}
