/*
 * Commands posted on the event bus and handled by DialerGuard.onEvent.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

public enum DialerAction {
    UNREGISTER,
    RELOAD_DIALER
}
