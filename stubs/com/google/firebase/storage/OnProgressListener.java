/*
 * Stand-in for com.google.firebase.storage.OnProgressListener (Firebase Storage), written for this
 * build: receives the UploadTask stand-in's progress snapshots on the main looper.
 */
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
