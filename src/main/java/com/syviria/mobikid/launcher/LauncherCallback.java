/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.syviria.mobikid.launcher;

public interface LauncherCallback {
}
