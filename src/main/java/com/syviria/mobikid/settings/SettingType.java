package com.syviria.mobikid.settings;

/**
 * Typy ustawienia.
 */
public enum SettingType {
    /**
     * Separator.
     */
    SEPARATOR(0),
    /**
     * Setting.
     */
    SETTING(1);

    /**
     * value.
     */
    private final int value;

    /**
     * Konstruktor obiektu.
     *
     * @param value1 wartość
     */
    SettingType(final int value1) {
        // These values are used as ListView view types, so they must stay contiguous from 0.
        this.value = value1;
    }

    /**
     * Pobiera value.
     *
     * @return value.
     */
    final int getValue() {
        return this.value;
    }
}
