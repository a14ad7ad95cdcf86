package com.braveria.zapp.salesmap.filters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only letters and spaces, dropping other characters instead of rejecting the whole edit.
 * Character.isLetter accepts letters from any script, not only Latin.
 */
public class LetterInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder filteredText = new StringBuilder();

        for (int i = start; i < end; i++) {
            char c = source.charAt(i);

            if (Character.isLetter(c) || c == ' ') {
                filteredText.append(c);
            }
        }

        // If no changes were made, return null (accept all valid characters)
        if (filteredText.length() == end - start) {
            return null;
        }

        // If characters were rejected, return only valid characters
        return filteredText.toString();
    }
}
