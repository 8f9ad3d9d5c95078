package com.syviria.framework.cache2;

import com.syviria.framework.cache.core.error.PageError;

/**
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Parsed type of this response
 */
public final class Response<T> {
  /**
   * Once set, the flag cannot be cleared again.
   */
  private boolean intermediate = false;
  private CacheEntry cacheEntry;
    private PageError error;
  private T result;

  /**
   * A success carries the result and cache entry with no error.
   */
  private Response(T result2, CacheEntry cacheEntry2) {
    this.result = result2;
    this.cacheEntry = cacheEntry2;
    this.error = null;
  }

  private Response(PageError error2) {
    this.result = null;
    this.cacheEntry = null;
    this.error = error2;
  }

  /**
   * Creates a successful response from the  given data and cache entry.
   * @param <T> Type of the response body
   * @return The parsed response.
   */
  public static <T> Response<T> success(T paramT, CacheEntry paramCacheEntry)
  {
    return new Response<T>(paramT, paramCacheEntry);
  }

  /**
   * Creates a failed response containing the given error.
   *
   * @param <T> Type of the response body
   * @return The parsed response.
   */
  public static <T> Response<T> error(PageError paramPageError) {
    return new Response<T>(paramPageError);
  }

  /** Returns whether this response is considered successful. */
  public final boolean isSuccess()
  {
    // Success depends only on the error being null, so a success with a null result still counts.
    return this.error == null;
  }

  /** The parsed response, or null in the case of an error. */
  public final T getResult()
  {
    return this.result;
  }

  /** Cache metadata for this response, or null in the case of error. */
  public final CacheEntry getCacheEntry() {
    return this.cacheEntry;
  }

  /**
* Returns pagerror details if this response was an error, otherwise null.
 */
  public final PageError getError()
  {
    return this.error;
  }

  /** True if this response has been marked as intermediate. */
  public final boolean isIntermediate()
  {
    return this.intermediate;
  }

  /**
 * Marks this response as an intermediate response.
 */
  public final void markIntermediate()
  {
    // The flag is one-way: nothing in this class clears it.
    this.intermediate = true;
  }
}
