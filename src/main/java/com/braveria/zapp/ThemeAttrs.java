/*
 * Holds one integer attribute value in a public static, writable array.
 */
package com.braveria.zapp;

public final class ThemeAttrs {
    public static final int[] values = new int[] {
            2130969302,
    };
}
