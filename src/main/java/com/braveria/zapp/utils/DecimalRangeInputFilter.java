/*
 * Bounds are parsed once from strings, so a non-numeric bound fails at construction with
 * NumberFormatException.
 */
package com.braveria.zapp.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is empty or a number within [min, max].
 */
public class DecimalRangeInputFilter implements InputFilter {

    private final double min;
    private final double max;

    public DecimalRangeInputFilter(String min, String max) {
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: with dest "1.2", typing "5" at the end gives "1.25". Returning null keeps the
        // edit and returning "" discards it. A lone "-" or "." fails to parse and is refused. With
        // min 10, a first digit "5" is refused because 5 < 10.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) return null;
        try {
            double value = Double.parseDouble(result);
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
