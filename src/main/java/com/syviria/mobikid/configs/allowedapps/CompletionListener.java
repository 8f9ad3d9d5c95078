/*
 * Reports whether a FilterTask run finished successfully.
 */
package com.syviria.mobikid.configs.allowedapps;

public interface CompletionListener {
    void onFinished(boolean result);
}
