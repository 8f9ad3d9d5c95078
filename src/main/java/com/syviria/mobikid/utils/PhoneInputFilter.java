package com.syviria.mobikid.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only a phone number into a text field: digits, and a plus sign as its first character.
 */
public final class PhoneInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean first = dstart + kept.length() == 0 && (dend >= dest.length() || dest.charAt(dend) != '+');
            if ((c >= '0' && c <= '9') || (c == '+' && first)) {
                kept.append(c);
            } else {
                dropped = true;
            }
        }
        // null keeps the input as it is
        return dropped ? kept : null;
    }
}
