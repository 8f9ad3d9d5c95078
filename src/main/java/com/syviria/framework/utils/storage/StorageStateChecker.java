package com.syviria.framework.utils.storage;

import android.os.Environment;

/**
 * Maps the external storage state onto StorageState codes. The fields only cache the last answer;
 * getState always reads the state again.
 */
public final class StorageStateChecker {

    private int state = StorageState.NOT_CHECKED;
    private String mediaState = "not_checked";

    /**
     * Sollte immer vor der Abfrage auf {@link StorageState} neu aufgerufen werden, da sich der Storage auch nachtraeglich
     * veraendern kann, z.B. durch entfernen der Speicherkarte.
     * <p/>
     * Diese Methode kann dann auf aktuelle Veraenderungen des Status des Storage reagieren.
     *
     * @return {@link StorageState}.MOUNTED,
     *         READ_ONLY or UNMOUNTED
     */
    public final int getState() {
        // Read on every call because storage can change after an earlier check, for example when
        // the card is removed.
        mediaState = Environment.getExternalStorageState();

        if (mediaState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            state = StorageState.MOUNTED;
        } else if (mediaState
                .equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            state = StorageState.READ_ONLY;
        } else {
            // Any state other than mounted or mounted read-only counts as unmounted.
            state = StorageState.UNMOUNTED;
        }

        return state;
    }
}
