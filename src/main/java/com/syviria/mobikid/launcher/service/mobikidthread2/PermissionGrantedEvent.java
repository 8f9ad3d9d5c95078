/*
 * Empty marker event that UsageStatsTaskMonitor posts on the service's event bus when it treats
 * usage access as granted.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

public final class PermissionGrantedEvent {
}
