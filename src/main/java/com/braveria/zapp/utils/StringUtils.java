/*
 * Null-tolerant text checks, line-break conversion and HTML parsing. isEmpty and isNullOrEmpty
 * agree for strings, while isBlank also counts whitespace-only text as empty.
 */
package com.braveria.zapp.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Text as CustomTextView shows it: HTML line breaks become new lines.
     */
    public static String formatText(String text) {
        // The pattern ignores case, so "<br>", "<BR/>" and "<br />" all become a newline.
        return text == null ? null : text.replaceAll("(?i)<br\\s*/?>", "\n");
    }

    public static Spanned fromHtml(String html) {
        // Null is parsed as an empty string.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
