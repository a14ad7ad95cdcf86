/*
 * Draws square 32 dp bitmaps holding a coloured disc with centred black text. createMarker reduces
 * a status key to a one-letter label, and each public method ends in drawMarker. The result is
 * wrapped as a Drawable for lists or as a BitmapDescriptor for map markers.
 * getMarkerWithColorAndText takes a colour string and draws its text whole.
 */
package com.braveria.zapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Map and list markers: a disc in the marker colour with a short label, ringed in white when
 * highlighted.
 */
public final class BitmapMarkers {

    private BitmapMarkers() {
    }

    public static Bitmap createMarker(Context context, int color, String statusKey, boolean highlighted) {
        // Only the first character is kept and uppercased, e.g. "pending" gives "P"; a null or
        // empty key draws no label.
        String label = statusKey == null || statusKey.isEmpty() ? "" : statusKey.substring(0, 1).toUpperCase();
        return drawMarker(context, color, label, highlighted);
    }

    public static Drawable getStatusDrawable(Context context, int color, String status) {
        return new BitmapDrawable(context.getResources(), createMarker(context, color, status, false));
    }

    public static BitmapDescriptor getMarkerIcon(Context context, int color, String status, boolean secondLoad) {
        return BitmapDescriptorFactory.fromBitmap(createMarker(context, color, status, secondLoad));
    }

    public static BitmapDescriptor getMarkerWithColorAndText(Context context, String color, String text) {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        return BitmapDescriptorFactory.fromBitmap(drawMarker(context, Color.parseColor(color), text == null ? "" : text, false));
    }

    private static Bitmap drawMarker(Context context, int color, String label, boolean highlighted) {
        int size = KeyboardUtils.dpToPx(32, context);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Example: at density 2, 32 dp is 64 px, so the radius is 32. When highlighted, the white
        // disc fills the bitmap and the coloured disc is drawn at 32 − 6 = 26 px, leaving a 6 px
        // ring.
        float radius = size / 2f;
        if (highlighted) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(radius, radius, radius, paint);
            radius -= KeyboardUtils.dpToPx(3, context);
        }
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, radius, paint);
        paint.setColor(Color.BLACK);
        // The text size is 40% of the marker's width.
        paint.setTextSize(size / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so lowering the baseline by half of descent plus ascent centres the
        // glyphs vertically on the disc.
        canvas.drawText(label, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }
}
