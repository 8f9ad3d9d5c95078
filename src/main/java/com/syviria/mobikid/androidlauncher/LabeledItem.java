package com.syviria.mobikid.androidlauncher;

/**
 * An entry of a list dialog: the text shown and the value the choice returns.
 */
public class LabeledItem {
    public final CharSequence label;
    public final Object value;

    public LabeledItem(CharSequence label, Object value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return this.label != null ? this.label.toString() : "";
    }
}
