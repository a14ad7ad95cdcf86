/*
 * Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage), written for this build:
 * no server is reached. A bucket is a folder of the app, <filesDir>/storage/<bucket>/, where
 * <bucket> is the given URL without "gs://" and slashes ("default" when that leaves nothing); the
 * application Context comes from the FirebaseApp stand-in. Uploads through StorageReference write
 * files there (see UploadTask).
 */
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {

    private static final Map<String, FirebaseStorage> instances = new HashMap<>();
    private static Object owner;

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    public static synchronized FirebaseStorage getInstance(String url) {
        Object app = FirebaseApp.getInstance().getApplicationContext();
        if (owner != app) {
            instances.clear();
            owner = app;
        }
        String bucket = bucketName(url);
        FirebaseStorage storage = instances.get(bucket);
        if (storage == null) {
            storage = new FirebaseStorage(bucket);
            instances.put(bucket, storage);
        }
        return storage;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The folder standing in for the bucket; null without an application context. */
    File bucketDir() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (context == null) {
            return null;
        }
        return new File(new File(context.getFilesDir(), "storage"), bucket);
    }

    private static String bucketName(String url) {
        String name = url == null ? "" : url.trim();
        if (name.startsWith("gs://")) {
            name = name.substring("gs://".length());
        }
        name = name.replace('/', '_');
        while (name.startsWith("_")) {
            name = name.substring(1);
        }
        while (name.endsWith("_")) {
            name = name.substring(0, name.length() - 1);
        }
        return name.isEmpty() || name.equals(".") || name.equals("..") ? "default" : name;
    }
}
