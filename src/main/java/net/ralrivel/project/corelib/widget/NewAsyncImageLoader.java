/*
 * Loads images from URLs through one shared instance with a pool of three threads. On a cache hit,
 * the callback runs at once on the caller's thread and the drawable is returned. On a miss, a
 * download is queued and null is returned. The callback later runs on the main thread, with null
 * if the download or decode failed. The cache maps each URL to a SoftReference, so the garbage
 * collector may clear entries when memory runs low.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：先显示占位图，后台下载(内存软引用缓存)，在主线程把图片交给回调
 */
public class NewAsyncImageLoader {

    /**
     * Created lazily in getInstance, which is synchronized so only one instance is made.
     */
    private static NewAsyncImageLoader instance;

    /**
     * HashMap has no locking of its own, so every read and write synchronizes on the map.
     */
    private final Map<String, SoftReference<Drawable>> mCache = new HashMap<String, SoftReference<Drawable>>();
    /**
     * At most three downloads run at once; further requests wait in the queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper so callbacks from worker threads can update views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized NewAsyncImageLoader getInstance() {
        if (instance == null) {
            instance = new NewAsyncImageLoader();
        }
        return instance;
    }

    /**
     * @return 已缓存的图片(同时已交给回调)，否则null
     */
    public Drawable loadDrawable(final Context context, final String url, final ImageView imageView,
                                 Drawable placeholder, final ImageCallback callback) {
        // The placeholder is shown first even on a cache hit; the callback then replaces it.
        if (placeholder != null && imageView != null) {
            imageView.setImageDrawable(placeholder);
        }
        SoftReference<Drawable> ref;
        synchronized (mCache) {
            ref = mCache.get(url);
        }
        // An entry the collector has cleared counts as a miss and is downloaded again. Two
        // requests for the same URL before the first finishes both download.
        Drawable cached = ref == null ? null : ref.get();
        if (cached != null) {
            callback.imageLoaded(cached, url, imageView);
            return cached;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                try {
                    InputStream in = new URL(url).openStream();
                    drawable = new BitmapDrawable(context.getResources(), in);
                    in.close();
                    // Only images that decoded are cached. A null bitmap means the data could not
                    // be decoded, and the callback gets null.
                    if (((BitmapDrawable) drawable).getBitmap() == null) {
                        drawable = null;
                    } else {
                        synchronized (mCache) {
                            mCache.put(url, new SoftReference<Drawable>(drawable));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Drawable result = drawable;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread for both a successful and a null result.
                        callback.imageLoaded(result, url, imageView);
                    }
                });
            }
        });
        return null;
    }

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView);
    }
}
