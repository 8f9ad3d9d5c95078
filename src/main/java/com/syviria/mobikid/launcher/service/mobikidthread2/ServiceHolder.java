/*
 * Event wrapper for the service that BlockController posts on EventBus.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import com.syviria.mobikid.launcher.service.MobikidService;

public final class ServiceHolder {
    MobikidService service;
}
