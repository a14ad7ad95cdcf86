/*
 * Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage), written for this
 * build: a path inside a bucket of the FirebaseStorage stand-in. putBytes and putFile copy the data
 * into <filesDir>/storage/<bucket>/<path> at once and return an UploadTask that reports it.
 */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** A reference below this one; empty segments and "." are dropped, ".." goes up a level. */
    public StorageReference child(String pathString) {
        List<String> parts = new ArrayList<>();
        for (String part : (path + "/" + (pathString == null ? "" : pathString)).split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
                continue;
            }
            parts.add(part);
        }
        return new StorageReference(storage, String.join("/", parts));
    }

    public UploadTask putBytes(byte[] bytes) {
        final byte[] data = bytes == null ? new byte[0] : bytes;
        return UploadTask.run(target(), () -> new ByteArrayInputStream(data));
    }

    public UploadTask putFile(Uri uri) {
        return UploadTask.run(target(), () -> {
            if (uri == null) {
                throw new IllegalArgumentException("uri is null");
            }
            String scheme = uri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                return new FileInputStream(new File(uri.getPath()));
            }
            Context context = FirebaseApp.getInstance().getApplicationContext();
            InputStream in = context == null ? null : context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new FileNotFoundException("Cannot open " + uri);
            }
            return in;
        });
    }

    private File target() {
        File dir = storage.bucketDir();
        if (dir == null || path.isEmpty()) {
            return null;
        }
        return new File(dir, path);
    }
}
