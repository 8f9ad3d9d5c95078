/*
 * Orders byte arrays by length alone, shortest first; lengths are never negative, so the
 * subtraction cannot overflow.
 */
package com.syviria.framework.cache2;

import java.util.Comparator;

final class ByteArrayComparator implements Comparator<byte[]> {
  @Override
  public final int compare(byte[] paramObject1, byte[] paramObject2) {
    return paramObject1.length - paramObject2.length;
  }
}
