/*
 * Binder handed to bound clients so they can fetch the MobikidService instance it was built with.
 */
package com.syviria.mobikid.launcher.service;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    private MobikidService service;

    public ServiceBinder(MobikidService service) {
        this.service = service;
    }

    public final MobikidService getService() {
        return this.service;
    }
}
