package com.syviria.mobikid.model;

/**
 * Result of a background call: onResult with the success flag and the parsed value, or onError
 * with a message when the call itself failed.
 */
public interface ResultCallback<V> {
    void onResult(boolean success, V result);

    void onError(String message);
}
