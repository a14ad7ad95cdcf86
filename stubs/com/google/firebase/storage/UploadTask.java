/*
 * Stand-in for com.google.firebase.storage.UploadTask (Firebase Storage), written for this build. The
 * copy into the bucket folder is done at once, on the calling thread, when the StorageReference
 * stand-in starts the task; the task is then complete. Every progress listener is sent, on the main
 * looper, the whole series of snapshots (several steps, the last with bytesTransferred equal to
 * totalByteCount; a single (0, 0) snapshot for empty data). A failed copy (unreadable source, no
 * application context, a reference at the bucket root) goes to the failure listeners, on the main
 * looper, and sends no progress.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadTask {

    /** Opens the data to upload. */
    interface Source {
        InputStream open() throws Exception;
    }

    private Exception failure;
    private final List<TaskSnapshot> snapshots = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UploadTask() {
    }

    static UploadTask run(File target, Source source) {
        UploadTask upload = new UploadTask();
        try {
            if (target == null) {
                throw new IllegalArgumentException("No file to upload to (no application context, or the bucket root)");
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            long total = 0;
            try (InputStream in = source.open(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                }
            }
            long step = Math.max(64L * 1024, (total + 9) / 10);
            long done = 0;
            do {
                done = Math.min(total, done + step);
                upload.snapshots.add(new TaskSnapshot(done, total));
            } while (done < total);
        } catch (Exception e) {
            upload.failure = e;
        }
        return upload;
    }

    /** Posts every progress snapshot of this upload to the listener on the main looper. */
    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        final List<TaskSnapshot> series = Collections.unmodifiableList(new ArrayList<>(snapshots));
        mainHandler.post(() -> {
            for (TaskSnapshot snapshot : series) {
                listener.onProgress(snapshot);
            }
        });
        return this;
    }

    /** Called on the main looper with the exception when the copy failed. */
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        final Exception failure = this.failure;
        if (failure != null) mainHandler.post(() -> listener.onFailure(failure));
        return this;
    }

    /** The state of an upload at one step. */
    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
