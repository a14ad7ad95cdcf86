// Stand-in for the code-scanner library's CodeScanner (not served; there is no camera to read). The
// "camera" is the image file named by the system property zapp.stub.qrImage: startPreview decodes
// the QR in it with ZXing on a background thread and hands the text to the decode callback, as the
// library does for a code in front of the camera. Without the camera permission, nothing is read.
package com.budiyev.android.codescanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;

public class CodeScanner {

    public static final String IMAGE_PROPERTY = "zapp.stub.qrImage";

    private final Context context;
    private ScanMode scanMode = ScanMode.SINGLE;
    private DecodeCallback decodeCallback;
    private volatile boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        this.context = context;
    }

    public void setScanMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void startPreview() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        previewActive = true;
        new Thread(() -> {
            Result result = decode(path);
            DecodeCallback callback = decodeCallback;
            if (result != null && previewActive && callback != null && scanMode != ScanMode.PREVIEW) {
                callback.onDecoded(result);
            }
        }).start();
    }

    public void releaseResources() {
        previewActive = false;
    }

    private static Result decode(String path) {
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (Exception e) {
            return null;
        }
    }
}
