package com.braveria.zapp.salesmap.filters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps letters, digits, spaces and the symbols listed in isAllowedSymbol. Other characters are
 * dropped from the inserted text while the allowed ones stay.
 */
public class AlphanumericInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        StringBuilder filteredText = new StringBuilder();

        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Allow alphanumeric characters, spaces, and certain symbols like !, &, *, #
            if (Character.isLetterOrDigit(c)
                    || c == ' '         // Space
                    || isAllowedSymbol(c)) {    // Allowed symbols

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

    /**
     * A linear scan over sixteen symbols; adding a character to this array is enough to allow it
     * in the field.
     */
    private boolean isAllowedSymbol(char c) {
        // Define allowed symbols
        char[] allowedSymbols = {'!', '&', '*', '(', ')', '#', '.', ',', '-', '_', '\'', '"', ':', '@', '/', '\\'};

        // Check if the character is in the allowed symbols array
        for (char symbol : allowedSymbols) {
            if (c == symbol) {
                return true;
            }
        }
        return false;
    }
}
