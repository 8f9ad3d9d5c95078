/*
 * Stateless marker type; BlockController keeps one shared static instance.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

public final class BlockLock {
}
