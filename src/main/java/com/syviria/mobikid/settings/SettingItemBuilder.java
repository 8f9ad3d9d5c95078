package com.syviria.mobikid.settings;

/**
 * Budowniczy item listy ustawień systemowych.
 *
 */
public final class SettingItemBuilder {
    /** Tytuł. */
    String title;
    /** Nazwa pakietu. */
    String packageName;
    /** Typ. */
    int type;
    /** IconId. */
    int iconResId;

    /**
     * Utworzenie itemu.
     * @return item listy ustawień systemowych
     */
    public SettingItem build() {
        // Fields are set directly; any left unset stay null or 0. Each call creates a new item.
        return new SettingItem(this);
    }
}
