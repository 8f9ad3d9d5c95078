package com.syviria.mobikid.settings;

/**
 * Item listy ustawień systemowych.
 *
 */
public final class SettingItem {
    /** Tytuł. */
    private String title;
    /** Nazwa pakietu. */
    private String packageName;
    /** Typ. */
    private int type;
    /** IconId. */
    private int iconResId;

    /**
     * Konstruktor obiektu przypisujący pola za pomocą builder-a.
     * @param builder builder
     */
    SettingItem(SettingItemBuilder builder) {
        // Fields are copied once from the builder, so later changes to the builder do not affect
        // this item. Separators leave packageName null and iconResId 0.
        this.title = builder.title;
        this.packageName = builder.packageName;
        this.type = builder.type;
        this.iconResId = builder.iconResId;
    }

    /**
     * Pobieranie tytułu.
     * @return tytuł
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Pobieranie nazwy pakietu.
     * @return nazwa pakietu.
     */
    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Pobieranie typu.
     * @return typu
     */
    public int getType() {
        // Holds a SettingType value, 0 or 1, which the list adapter uses directly as the view
        // type.
        return this.type;
    }

    /**
     * Pobieranie IconId
     * @return IconId.
     */
    public int getIconResId() {
        return iconResId;
    }
}
