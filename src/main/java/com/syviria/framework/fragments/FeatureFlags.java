/*
 * Holds one public, mutable static flag that starts as true.
 */
package com.syviria.framework.fragments;

public final class FeatureFlags {
    public static boolean enabled = true;
}
