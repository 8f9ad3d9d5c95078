/*
 * Empty final class with no state; only its type carries meaning.
 */
package com.syviria.mobikid.launchdata;

public final class ResetMarker {}
