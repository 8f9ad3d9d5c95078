/*
 * Holds the preference key "defaultcheck" as DEFAULT_CHECK.
 */
package com.syviria.mobikidbrowser;

public final class PrefKeys {
	public static String DEFAULT_CHECK = "defaultcheck";
}
