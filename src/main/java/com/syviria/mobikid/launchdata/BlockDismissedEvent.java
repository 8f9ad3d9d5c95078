package com.syviria.mobikid.launchdata;

/**
 * Posted when the block screen is closed from its FAB while no PIN is asked; only its class
 * distinguishes it.
 */
public final class BlockDismissedEvent {}
