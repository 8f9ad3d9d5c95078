/*
 * Marker interface with no methods; StartAppTask holds one in a field that it clears after
 * running.
 */
package com.syviria.mobikid.launcher.service;

public interface ServiceLock {}
