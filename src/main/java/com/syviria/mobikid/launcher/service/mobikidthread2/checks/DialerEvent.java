/*
 * Commands posted on EventBus to AllowListGuard: stop listening, or reload the dialer packages.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

public enum DialerEvent {
    UNREGISTER,
    RELOAD_DIALER
}
