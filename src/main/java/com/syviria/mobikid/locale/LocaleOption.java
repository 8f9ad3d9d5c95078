package com.syviria.mobikid.locale;

import java.util.Locale;

/**
 * One language the user can pick, and whether it is the one picked in a list.
 */
public final class LocaleOption {

    private final Locale locale;
    private boolean selected;

    public LocaleOption(Locale locale) {
        this.locale = locale;
    }

    public final Locale getLocale() {
        return locale;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @return the language's name in that language, e.g. "Polski" for pl
     */
    public final String getDisplayName() {
        String name = locale.getDisplayName(locale);
        if (name.isEmpty()) {
            return locale.toString();
        }
        return name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }
}
