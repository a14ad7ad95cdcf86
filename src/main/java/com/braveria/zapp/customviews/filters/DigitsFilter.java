/*
 * Strips everything but digits from each inserted chunk, so pasting 12-ab3 enters 123;
 * Character.isDigit also accepts non-ASCII digits such as Arabic-Indic ones.
 */
package com.braveria.zapp.customviews.filters;

import android.text.InputFilter;
import android.text.Spanned;

public class DigitsFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        StringBuilder modified = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);

            if (Character.isDigit(c)) {
                modified.append(c);
            }
        }

        // Nothing was removed: accept the input unchanged
        if (modified.length() == end - start) {
            return null;
        }

        // Returning a plain String replaces the inserted text and drops any spans it carried.
        return modified.toString();
    }

}
