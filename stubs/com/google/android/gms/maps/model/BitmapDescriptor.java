// Stand-in for Google Maps' BitmapDescriptor (the maps SDK needs Play services to draw): the image a
// marker shows, kept as a bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
