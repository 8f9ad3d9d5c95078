package com.syviria.framework.utils.storage;

/**
 * External storage states reported by {@link StorageStateChecker}.
 */
public final class StorageState {

    /** Not checked yet. */
    public static final int NOT_CHECKED = 0;
    /** Mounted, readable and writable. */
    public static final int MOUNTED = 1;
    /** Mounted read-only. */
    public static final int READ_ONLY = 2;
    /** Missing, removed or not usable. */
    public static final int UNMOUNTED = 3;

    private StorageState() {
    }
}
