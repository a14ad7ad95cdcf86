package com.braveria.zapp.utils;

import android.content.Context;

import com.braveria.zapp.api.ApiConfig;

/**
 * Image URLs from the backend may be relative to its base URL; these make them absolute.
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    public static String resolveUrl(Context context, String url) {
        if (url == null || url.isEmpty() || url.contains("://")) return url;
        return ApiConfig.getBaseUrl() + (url.startsWith("/") ? "" : "/") + url;
    }
}
