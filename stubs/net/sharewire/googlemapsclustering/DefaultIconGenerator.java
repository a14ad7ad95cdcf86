// Stand-in for google-maps-clustering's DefaultIconGenerator (not served): a disc for an item, a
// bigger disc with the item count for a cluster.
package net.sharewire.googlemapsclustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class DefaultIconGenerator<T extends ClusterItem> implements IconGenerator<T> {
    private final Context context;

    public DefaultIconGenerator(Context context) {
        this.context = context;
    }

    @Override
    public BitmapDescriptor getClusterIcon(Cluster<T> cluster) {
        // This stub draws a new bitmap on every call and labels it with the exact item count,
        // whereas the library's generator caches its icons and shows large counts rounded down to
        // buckets such as "10+".
        return disc(40, String.valueOf(cluster.getItems().size()));
    }

    @Override
    public BitmapDescriptor getClusterItemIcon(T clusterItem) {
        return disc(24, "");
    }

    private BitmapDescriptor disc(int dp, String label) {
        int size = Math.round(dp * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x1E, 0x5A, 0xA8));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
