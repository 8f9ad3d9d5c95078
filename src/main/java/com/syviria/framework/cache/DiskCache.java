/*
 * Stores cache entries as files in one directory, each a CacheHeader followed by the body, with an
 * in-memory index kept in access order and a running byte total. initialize has to run first to
 * rebuild the index from the files on disk; put writes a file and evicts least recently used
 * entries when the total would reach the limit; getEntry reads a file back through the index. File
 * names come from hashes of the two halves of the key. Bodies of entries flagged refresh-needed
 * pass through XorCipher with a key derived from the encryptionKey file.
 */
package com.syviria.framework.cache;

import android.os.SystemClock;

import com.syviria.framework.cache2.Cache;
import com.syviria.framework.cache2.CacheEntry;
import com.syviria.framework.cache2.CacheHeader;
import com.syviria.framework.cache2.CountingInputStream;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.crypto.XorCipher;
import com.syviria.framework.utils.hash.StringHashes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class DiskCache implements Cache {

  private static boolean DEBUG = FrameworkConfig.DEBUG;

  /** Cache headers by key, in access order */
  private Map<String, CacheHeader> entries;

  /** Usage size of the cache */
  private long size;

  /** The directory we are using to store the files */
  private File directory;

  /** File the encryption key is derived from */
  private File encryptionKey;

  /** Maximum cache size in bytes */
  private int maxSize;

  /** Source of file names for empty keys */
  private AtomicLong nextId;

  private DiskCache(final File dir, final int maxSizeMB, final File encryptionKey) {
    // accessOrder true makes each get and put move the key to the end, so the eviction loop in put
    // starts at the least recently used entry.
    this.entries = new LinkedHashMap<String, CacheHeader>(16, 0.75F, true);
    this.directory = dir;
    // The public constructor passes 50, giving 52,428,800 bytes.
    this.maxSize = maxSizeMB * 1024 * 1024;
    this.encryptionKey = encryptionKey;
    this.nextId = new AtomicLong(0);
  }

  /**
   * Creates a new disk cache.
   *
   * @param directory The cache folder
   * @param key The file the key used to encrypt the files is derived from
   */
  public DiskCache(final File directory, final File key) { this(directory, 50, key); }

  /**
   * Keeps size in step with the index: a new key adds its full size, a replaced key adds the
   * difference, e.g. 100 bytes replaced by 150 adds 50. Callers hold the lock.
   */
  private void updateEntry(final String key, final CacheHeader header) {
    if (!entries.containsKey(key)) { this.size += header.getSize(); } else {
      final CacheHeader oldValue = entries.get(key);
      this.size += header.getSize() - oldValue.getSize();
    }
    entries.put(key, header);
  }

  /**
   * Remove an entry from the index and file system for the given {@code key}.
   */
  private synchronized void removeEntry(final String key) {
    // Deletes the key's file, then for must-revalidate headers also a file named by lastModified;
    // deleted reflects the last attempt, and the index entry and its size are dropped either way.
    File file = fileForKey(key);
    boolean deleted = file.delete();

    final CacheHeader header = entries.get(key);
    if (header != null && header.isMustRevalidate()) {
      final String lastModified = header.getLastModified();
      if (lastModified != null) {
        file = new File(directory, lastModified);
        deleted = file.delete();
      }
    }

    if (entries.get(key) != null) {
      size -= entries.get(key).getSize();
      entries.remove(key);
    }

    if (!deleted) {
      if (DEBUG) {
        new StringBuilder("Could not delete cache entry for key ").append(key).append(" fileName ").append(file.getAbsolutePath());
      }
    }
  }

  /**
   * Returns a file object for the given cache key.
   */
  private File fileForKey(String key) {
    final File dir = directory;
    // Null or empty keys take a name from a counter, so every such call names a new file.
    if (key == null || key.length() == 0) {
      key = "" + nextId.incrementAndGet();
    }

    // Example: "abcde" splits at 2 into "ab" and "cde", whose hashes 3105 and 98340 join into
    // "310598340"; a one-character key has middle 0 and uses its own hash alone.
    final int middle = key.length() / 2;
    final String half1 = key.substring(0, middle);
    final String half2 = key.substring(middle);

    String h1 = "";
    String h2 = "";
    if (middle == 0) {
      h1 = String.valueOf(key.hashCode());
    } else {
      h1 = String.valueOf(half1.hashCode());
      h2 = String.valueOf(half2.hashCode());
    }

    return new File(dir, new StringBuilder(h1).append(h2).toString());
  }

  @Override
  public final synchronized void initialize() {
    // Loading stops silently if the directory cannot be created or listed.
    if (!directory.exists() && !directory.mkdirs()) {
      if (DEBUG) { new StringBuilder("Unable to create cache directories for directory = ").append(directory.getAbsolutePath()); }
      return;
    }
    final File[] files = directory.listFiles();
    if (files == null) {
      return;
    }
    for (final File file : files) {
      // STREAM files are companions named by getStreamFileName and hold no header.
      if (file.getAbsolutePath().endsWith("STREAM")) {
        continue;
      }

      FileInputStream fis = null;
      try {
        fis = new FileInputStream(file);
        final CacheHeader entry = CacheHeader.readHeader(fis);

        // The recorded size is the whole file, header included, and the entry is indexed under the
        // key stored in its header.
        entry.setSize(file.length());
        updateEntry(entry.getKey(), entry);
      } catch (final IOException e) {
        if (DEBUG) { new StringBuilder("Cache Error during load of file ").append(file.getAbsolutePath()); }
        if (file != null) {
          file.delete();
          (new File(file.getAbsolutePath() + "STREAM")).delete();
        }
      } catch (final NegativeArraySizeException e) {
        if (DEBUG) { new StringBuilder("Cache Error during load of file ").append(file.getAbsolutePath()); }
        if (file != null) {
          file.delete();
          (new File(file.getAbsolutePath() + "STREAM")).delete();
        }
      } finally {
        if (fis != null) {
          try { fis.close(); } catch (final IOException e) { /* Ignore */ }
        }
      }
    }
  }

  @Override
  public final String getStreamFileName(final String key) {
    return fileForKey(key).getAbsolutePath() + "STREAM";
  }

  @Override
  public final synchronized CacheEntry getEntry(final String key) {
    // Keys missing from the index return null without touching disk.
    final CacheHeader entry = entries.get(key);
    // if the entry does not exist, return.
    if (entry == null) { return null; }

    final File file = fileForKey(key);

    CountingInputStream cis = null;

    try {
      cis = new CountingInputStream(new FileInputStream(file));

      // Re-reading the header moves the stream past it, so the body length is the file length
      // minus the bytes read so far.
      CacheHeader.readHeader(cis); // eat header
      byte[] data = null;
      // Must-revalidate entries store no body, so data stays null.
      if (!entry.isMustRevalidate()) {
        data = CountingInputStream.streamToBytes(cis, (int) (file.length() - cis.getBytesRead()));
        // Decodes with the same XorCipher key put uses to encode.
        if (entry.isRefreshNeeded()) {
          data = XorCipher.decrypt(StringHashes.hash(this.encryptionKey).getBytes(), data);
        }
      }

      return entry.toCacheEntry(data);
    } catch (final IOException e) {
      if (DEBUG) { new StringBuilder("error during getEntry for file = ").append(file.getAbsolutePath()); }
      removeEntry(key);
      return null;
    } catch (final Exception e) {
      if (DEBUG) { new StringBuilder("error during getEntry for file = ").append(file.getAbsolutePath()); }
      removeEntry(key);
      return null;
    } finally {
      if (cis != null) {
        try {
          cis.close();
        } catch (final IOException e) {
          // Ignore
        }
      }
    }
  }

  @Override
  public final synchronized void put(final String key, final CacheEntry entry) {
    // A null entry is ignored; null data skips eviction.
    if (entry != null) {
      final byte[] data = entry.getData();
      // evict entries when the new data would exceed the maximum size
      if (entry.getData() != null) {
        final int bytestoAlloc = data.length;
        // With a 52,428,800-byte limit, eviction starts once the total would reach the limit and
        // stops below 90%, 47,185,920 bytes.
        if (size + bytestoAlloc >= maxSize) {
          long bytesDelted = size; // save current usage
          int deletedFiles = 0;

          long start = SystemClock.elapsedRealtime();
          final Iterator<Map.Entry<String, CacheHeader>> iterator = entries.entrySet().iterator();
          while (iterator.hasNext()) {
            final Map.Entry<String, CacheHeader> item = iterator.next();
            // Entries allowing revalidation are never evicted here.
            if (item.getValue().isAllowRevalidate()) {
              continue;
            }
            final File bad = fileForKey(item.getValue().getKey());
            if (bad.delete()) {
              size -= item.getValue().getSize();
            } else {
              if (DEBUG) {
                new StringBuilder("Could not delete cache entry for key ").append(item.getValue().getKey())
                    .append(" file ")
                    .append(bad.getAbsolutePath());
              }
            }
            // Must-revalidate entries with lastModified also lose their STREAM companion.
            if (item.getValue().isMustRevalidate() && item.getValue().getLastModified() != null) {
              final File stream = new File(bad.getAbsolutePath() + "STREAM");
              stream.length();
              if (stream.delete()) {
                size -= item.getValue().getSize();
              } else {
                if (DEBUG) {
                  new StringBuilder("Could not delete cache entry for key ").append(item.getValue().getKey())
                      .append(" file ")
                      .append(stream.getAbsolutePath());
                }
              }
            }
            // The index entry is removed even when the file deletion failed.
            iterator.remove();
            deletedFiles++;
            // if free enough space, stops deleting
            if (size + bytestoAlloc < maxSize * 0.9f) {
              break;
            }
          }
          // change of the usage
          bytesDelted = size - bytesDelted;

          if (DEBUG) {
            new StringBuilder("deleted cache files ").append(deletedFiles)
                .append(" bytesDelted ")
                .append(bytesDelted)
                .append(" time ")
                .append(SystemClock.elapsedRealtime() - start);
          }
        }
      }
      final File newFile = fileForKey(key);
      FileOutputStream fos = null;
      try {
        fos = new FileOutputStream(newFile);
        final CacheHeader e = new CacheHeader(key, entry);
        e.writeHeader(fos);
        // Must-revalidate entries get only the header; other bodies are encoded when refresh is
        // needed.
        if (!e.isMustRevalidate()) {
          final byte[] eData;
          if (entry.isRefreshNeeded()) {
            eData = XorCipher.encrypt(StringHashes.hash(this.encryptionKey).getBytes(), data);
          } else {
            eData = data;
          }
          fos.write(eData);
        }
        // The index and size change only after the write and close succeed.
        fos.close();
        updateEntry(key, e);
      } catch (final Exception e) {
        if (fos != null) {
          try { fos.close(); } catch (final IOException ioe) { /* Ignore */ }
        }
        if (!newFile.delete()) {
          if (DEBUG) { new StringBuilder("Could not delete cache entry for file ").append(newFile.getAbsolutePath()); }
        }
        if (entry != null && entry.isMustRevalidate()) {
          final File stream = new File(newFile.getAbsolutePath() + "STREAM");
          if (!stream.delete()) {
            if (DEBUG) { new StringBuilder("Could not delete cache entry for file ").append(stream.getAbsolutePath()); }
          }
        }
      }
    }
  }

}
