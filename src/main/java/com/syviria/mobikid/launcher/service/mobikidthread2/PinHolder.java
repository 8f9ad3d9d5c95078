/*
 * Event wrapper for the pin validator that BlockController posts on EventBus.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import com.syviria.mobikid.model.controlls.TextValidator;

public final class PinHolder {
    TextValidator pinListener;
}
