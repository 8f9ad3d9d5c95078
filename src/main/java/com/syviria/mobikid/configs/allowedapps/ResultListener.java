/*
 * Callback shared by every step: a success flag, a payload that depends on the step, and a
 * ResultCode telling which step reported.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.support.annotation.NonNull;

public interface ResultListener {
    void onComplete(boolean result, Object o, @NonNull int codeResult);
}
