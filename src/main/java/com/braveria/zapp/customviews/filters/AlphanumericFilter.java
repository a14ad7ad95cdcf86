/*
 * Keeps only letters and digits from each edit: typing or pasting a-1 b enters a1b, and because
 * the Character tests are Unicode-aware, letters such as é pass.
 */
package com.braveria.zapp.customviews.filters;

import android.text.InputFilter;
import android.text.Spanned;

public class AlphanumericFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        StringBuilder modified = new StringBuilder();
        // Scans only source[start, end), the newly inserted text; dest is not read, so existing
        // content is left alone.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);

            if (Character.isDigit(c) || Character.isAlphabetic(c)) {
                modified.append(c);
            }
        }

        // Nothing was removed: accept the input unchanged
        if (modified.length() == end - start) {
            return null;
        }

        return modified.toString();
    }

}
