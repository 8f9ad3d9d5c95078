package com.syviria.framework.cache2;

/**
 * Stores answers by cache key for the {@link CacheDispatcher}.
 */
public interface Cache {

    /**
     * Loads the index. Runs on the cache dispatcher's thread before its first lookup.
     */
    void initialize();

    /**
     * @return the file a streamed body of this key is kept in
     */
    String getStreamFileName(String key);

    /**
     * @return the entry, or null when there is none
     */
    CacheEntry getEntry(String key);

    void put(String key, CacheEntry entry);
}
