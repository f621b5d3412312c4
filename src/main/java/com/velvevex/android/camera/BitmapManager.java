/*
 * Lazily created singleton that records a decode state for each thread and fetches image or video
 * thumbnails from the media store for the calling thread. Each thread gets a ThreadInfo on its
 * first thumbnail request. The entries sit in a WeakHashMap, so an entry goes away once its thread
 * is garbage collected. A thread whose state is CANCEL gets null back without any query. After
 * each query, whether it succeeds or throws, threads waiting on that thread's ThreadInfo are
 * woken.
 */
package com.velvevex.android.camera;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;

import java.util.WeakHashMap;

public class BitmapManager {

    private enum DecodeState {CANCEL, ALLOW}

    private static final String TAG = "BitmapManager";

    private static class ThreadInfo {
        public BitmapFactory.Options decodeOptions;
        public DecodeState state = DecodeState.ALLOW;

        @Override
        public String toString() {
            String s;
            s = (state == DecodeState.CANCEL)
                    ? "Cancel"
                    : (state == DecodeState.ALLOW)
                            ? "Allow"
                            : "?";
            return "thread state = " + s + ", options = " + decodeOptions;
        }
    }

    private static BitmapManager sManager = null;

    /**
     * Accessed only inside synchronized methods, so all reads and writes hold the manager's
     * monitor.
     */
    private final WeakHashMap<Thread, ThreadInfo> mThreadStatus =
            new WeakHashMap<Thread, ThreadInfo>();

    // Private constructor so nobody can create one except us:
    private BitmapManager() {}

    private synchronized ThreadInfo getThreadInfo(Thread thread) {
        ThreadInfo info = mThreadStatus.get(thread);
        if (info == null) {
            info = new ThreadInfo();
            mThreadStatus.put(thread, info);
        }

        return info;
    }

    /**
     * A thread with no entry counts as allowed, so this returns false only when a CANCEL state has
     * been recorded for it.
     */
    public synchronized boolean isDecodeAllowed(Thread thread) {
        ThreadInfo info = mThreadStatus.get(thread);
        return info != null
                ? info.state != DecodeState.CANCEL
                : true;
    }

    public Bitmap getThumbnail(ContentResolver cr, long origId, int kind, BitmapFactory.Options options, boolean isVideo) {
        Bitmap bitmap = null;
        Thread thread = Thread.currentThread();
        // Registering the thread before the check means the check and the later notifyAll both
        // work on the same ThreadInfo.
        ThreadInfo status = getThreadInfo(thread);

        if (!isDecodeAllowed(thread)) {
            Log.d(TAG, "Thread " + thread + " is not allowed to decode.");
            return null;
        }

        try {
            if(isVideo){
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, origId, kind, null);
            }else{
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind, null);
            }
        } finally {
            // Make sure we notify so that the decoding thread is not hung.
            synchronized (status) {
                status.notifyAll();
            }
        }
        return bitmap;
    }

    /**
     * Synchronized on the class so two first calls cannot each create an instance.
     */
    public synchronized static BitmapManager getInstance() {
        return sManager == null
                ? sManager = new BitmapManager()
                : sManager;
    }

}
