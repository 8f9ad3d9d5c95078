/*
 * Compile-time switches; both are false, so the code gated by them is skipped.
 */
package com.syviria.mobikidbrowser.framework.config;

public final class DebugFlags {
   public static final boolean LOGGING = false;
   public static final boolean TRACING = false;
}
