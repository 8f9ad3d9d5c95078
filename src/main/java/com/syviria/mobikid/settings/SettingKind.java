package com.syviria.mobikid.settings;

/**
 * Rodzaj przełącznika ustawień lokalnych.
 */
public enum SettingKind {
    /**
     * Wartość logiczna zapisywana w preferencjach.
     */
    TOGGLE,
    /**
     * Zmiana PIN-u.
     */
    PIN
}
