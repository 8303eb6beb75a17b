package com.amazon.tv.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.apache.commons.io.IOUtils;

/**
 * An image loader for images that are compiled into the application resources (res). Images are
 * copied out to files in the resource image directory.
 */
public class ResourceImageLoader {

    /**
     * Log tag for copy failures.
     */
    private static final String TAG = ResourceImageLoader.class.getSimpleName();

    public Context mContext;

    public String mResourceImageDir;
    public Map<String, Set<Callback>> mRequests;

    public Map<String, ResourceImageData> mRegisteredImages;

    public Executor mExecutor;

    /**
     * Registration entry for one path; ready turns true once the copy task has finished for that
     * path.
     */
    public static final class ResourceImageData {
        public int resourceId;
        public boolean ready;
    }

    /**
     * Writes the resource bitmap to mPath unless a regular file is already there, re-encoding it
     * instead of copying the raw resource bytes.
     */
    public final class CopyResourceImageTask extends AsyncTask<Void, Void, Void> {

        private final String mPath;
        private final int mResourceId;

        public CopyResourceImageTask(String path, int resourceId) {
            mPath = path;
            mResourceId = resourceId;
        }

        @Override
        protected final Void doInBackground(Void... params) {

            File file = new File(mPath);
            if (!file.isFile()) {
                // mkdir creates only the last directory level; its result is ignored, so an
                // existing directory is fine.
                new File(mResourceImageDir).mkdir();
                Resources resources = mContext.getResources();
                OutputStream os = null;
                // Stays true unless compress succeeded and the file was closed, so a null decode, a
                // failed encode or final flush, or an IOException all delete the partial file.
                boolean failed = true;
                try {
                    Bitmap result = BitmapFactory.decodeResource(resources, mResourceId);

                    if (null != result) {
                        os = new BufferedOutputStream(new FileOutputStream(mPath));

                        // extension without the leading dot, empty if there is none
                        int lastDot = mPath.lastIndexOf(".");
                        String extension = lastDot == -1 ? "" : mPath.substring(lastDot + 1);

                        // Only the lowercase extensions "jpg" and "jpeg" give JPEG; anything else,
                        // including "JPG" or no extension, is written as PNG.
                        if (result.compress(("jpg".equals(extension) || "jpeg".equals(extension) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG), 100, os)) {
                            // Closing flushes the buffered tail, which can fail as well.
                            os.close();
                            failed = false;
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Caught Exception copying resource image", e);
                } finally {
                    // Closed before the delete below; os is still null when decoding returned
                    // nothing.
                    IOUtils.closeQuietly(os);
                    if (failed) {
                        Log.e(TAG, "Failed to copy resource image.  Deleting");
                        new File(mPath).delete();
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the main thread. The path must be in mRegisteredImages and mRequests before the
         * task runs.
         */
        @Override protected final void onPostExecute(Void result) {
            // mark the image ready and drop its pending requests
            mRegisteredImages.get(mPath).ready = true;
            Set<Callback> callbacks = mRequests.remove(mPath);
            for (Callback cb : callbacks) {
            }

        }
    }

    public static final class State {

        public static final int UNREGISTERED = 1;
        public static final int REGISTERED = 2;
        public static final int READY = 3;

        protected State() {
        }

        private static final int[] VALUES = { UNREGISTERED, REGISTERED, READY };
    }

    public final int getImageState(String path) {
        ResourceImageData riData = mRegisteredImages.get(path);
        // Unknown path gives UNREGISTERED (1), registered but not finished REGISTERED (2),
        // finished READY (3).
        return (riData == null ? State.UNREGISTERED : riData.ready ? State.READY : State.REGISTERED);
    }

    public static interface Callback {
    }
}
