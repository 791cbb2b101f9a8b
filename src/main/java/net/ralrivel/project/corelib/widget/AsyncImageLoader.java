/*
 * Declares only a callback that receives a loaded Drawable, its URL and an object chosen by the
 * caller.
 */
package net.ralrivel.project.corelib.widget;

import android.graphics.drawable.Drawable;

/**
 * 异步图片加载回调
 */
public class AsyncImageLoader {

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj);
    }
}
