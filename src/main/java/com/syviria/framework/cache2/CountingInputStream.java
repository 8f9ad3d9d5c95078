/*
 * Wraps an input stream to count the bytes it delivers, and carries the static codec used for
 * cache headers. Numbers are little-endian: an int takes 4 bytes and a long 8. A string is an
 * 8-byte length followed by that many UTF-8 bytes, and a map is a 4-byte count followed by key and
 * value strings. Fixed-width reads throw EOFException if the stream ends early, and when the
 * helpers are given a CountingInputStream, their reads go through the overridden read methods and
 * are counted.
 */
package com.syviria.framework.cache2;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CountingInputStream extends FilterInputStream {
  private int bytesRead;

  public CountingInputStream(InputStream paramInputStream)
  {
    super(paramInputStream);
  }

  protected static int readInt(InputStream stream) throws IOException {
    int i = 0;
    i += ((0 + (readUnsignedByte(stream) << 0)));
    // Example: bytes 0x01 0x02 0x00 0x00 give 1 + (2 << 8) = 513; a fourth byte of 0x80 or more
    // sets the sign bit, so negative ints round-trip.
    return (i + (readUnsignedByte(stream) << 8)
           + (readUnsignedByte(stream) << 16) + (readUnsignedByte(stream) << 24));
  }

  protected static void writeInt(OutputStream stream, int paramInt) throws IOException {
    // Lowest byte first, the order readInt expects; the mask keeps each value within 0..255.
    stream.write(0xFF & (paramInt >> 0));
    stream.write(0xFF & (paramInt >> 8));
    stream.write(0xFF & (paramInt >> 16));
    stream.write(0xFF & paramInt >>> 24);
  }

  protected static void writeLong(OutputStream stream, long paramLong) throws IOException {
    stream.write((byte)(int)(0L + (0xFF & paramLong >> 0)));
    stream.write((byte)(int)(0L + (0xFF & paramLong >>> 8)));
    stream.write((byte)(int)(0L + (0xFF & paramLong >>> 16)));
    stream.write((byte)(int)(0L + (0xFF & paramLong >>> 24)));
    stream.write((byte)(int)(0L + (0xFF & paramLong >>> 32)));
    stream.write((byte)(int)(0L + (0xFF & paramLong >>> 40)));
    stream.write((byte)(int)(0L + (0xFF & paramLong >>> 48)));
    // No mask is needed: an unsigned shift by 56 leaves only the top byte.
    stream.write((byte)(int)(0L + (paramLong >>> 56)));
  }

  protected static void writeBoolean(OutputStream stream, Boolean paramBoolean) throws IOException {
    stream.write((paramBoolean) ? 1 : 0);
  }

  protected static void writeString(OutputStream stream, String paramString)
          throws IOException {
    byte[] arrayOfByte = paramString.getBytes("UTF-8");
    // The length is the UTF-8 byte count, not the character count; e.g. "é" is written with length
    // 2.
    writeLong(stream, arrayOfByte.length);
    stream.write(arrayOfByte, 0, arrayOfByte.length);
  }

  protected static void writeStringMap(OutputStream stream, Map<String, String> paramMap)
          throws IOException
  {
    // A null map is written as count 0, so it reads back as an empty map.
    if (paramMap != null) {
      writeInt(stream, paramMap.size());
      for (Map.Entry localEntry : paramMap.entrySet()) {
        writeString(stream, (String)localEntry.getKey());
        writeString(stream, (String)localEntry.getValue());
      } 
    }else{
      writeInt(stream, 0);
    }
  }

  protected static long readLong(InputStream stream)
          throws IOException
  {
    long l = 0L;
    // Each byte is widened to long before it is shifted, so shifts of 32 or more do not wrap the
    // way int shifts would.
    l += ((0xFFL & readUnsignedByte(stream)) << 0L);
    l += ((0xFFL & readUnsignedByte(stream)) << 8L);
    l += ((0xFFL & readUnsignedByte(stream)) << 16L);
    l += ((0xFFL & readUnsignedByte(stream)) << 24L);
    l += ((0xFFL & readUnsignedByte(stream)) << 32L);
    l += ((0xFFL & readUnsignedByte(stream)) << 40L);
    l += ((0xFFL & readUnsignedByte(stream)) << 48L);
    return (l + ((0xFFL & readUnsignedByte(stream)) << 56L));
  }

  protected static boolean readBoolean(InputStream stream)
          throws IOException
  {
    // Calls read() directly, so any byte other than 1, including the -1 for end of stream, reads
    // as false without an exception.
    return stream.read() == 1;
  }

  protected static String readString(InputStream stream)
          throws IOException
  {
    // The 8-byte length is cast to int, and streamToBytes then reads exactly that many bytes.
    return new String(streamToBytes(stream, (int)readLong(stream)), "UTF-8");
  }

  /**
   * Reads exactly length bytes; an end of stream before that is an IOException.
   */
  public static byte[] streamToBytes(InputStream stream, int length) throws IOException {
    byte[] bytes = new byte[length];
    int pos = 0;
    int count;
    // read may return fewer bytes than requested, so the loop repeats until the array is full or
    // the stream ends.
    while (pos < length && (count = stream.read(bytes, pos, length - pos)) != -1) {
      pos += count;
    }
    if (pos != length) {
      throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
    }
    return bytes;
  }

  protected static Map<String, String> readStringMap(InputStream stream) throws IOException {
    int i = CountingInputStream.readInt(stream);
    Map<String, String> localMap;
    // Count 0 gives the immutable empty map; a negative count makes the HashMap constructor throw
    // IllegalArgumentException.
    if (i == 0){
      localMap = Collections.emptyMap();
    }else{
      localMap = new HashMap<String, String>(i);
    }
    for (int j = 0; j < i; j++) {
      // Keys and values are interned, so equal header strings read from different headers share
      // one String instance.
      String str1 = CountingInputStream.readString(stream).intern();
      String str2 = CountingInputStream.readString(stream).intern();
      localMap.put(str1, str2);
    }
    return localMap;
  }

  private static int readUnsignedByte(InputStream stream)
          throws IOException
  {
    int i = stream.read();
    if (i == -1) {
      throw new EOFException();
    }
    return i;
  }

  public final int getBytesRead() {
    return this.bytesRead;
  }

  @Override
  public final int read() throws IOException{
    int i = super.read();
    if (i != -1) {
      // -1 marks end of stream and is not counted.
      this.bytesRead += 1;
    }
    return i;
  }

  @Override
  public final int read(byte[] paramArrayOfByte, int paramInt1, int paramInt2) throws IOException {
    int i = super.read(paramArrayOfByte, paramInt1, paramInt2);
    if (i != -1) {
      this.bytesRead += i;
    }
    return i;
  }
}
