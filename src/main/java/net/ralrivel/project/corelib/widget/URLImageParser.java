/*
 * Supplies images for HTML rendered into a TextView and downloads each image off the UI thread. If
 * a drawable is cached and its soft reference is still alive, getDrawable returns it. Otherwise it
 * returns a URLDrawable showing a placeholder and starts an ImageGetterAsyncTask. That task
 * fetches the image and scales it to a box derived from the screen size. It then swaps the image
 * into the URLDrawable, caches it by source and invalidates the attached view. Call setView before
 * images load, or the view is neither redrawn nor resized.
 */
package net.ralrivel.project.corelib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Display;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

import net.ralrivel.project.corelib.R;

public class URLImageParser implements Html.ImageGetter {

    /**
     * Keyed by the image source string. Memory pressure can clear the soft values, and getDrawable
     * then downloads the image again.
     */
    private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<>();
    private TextView mView;
    private Context mContext;
    /**
     * Selects the small-image enlargement path in fetchDrawable.
     */
    private boolean mNeedRoom;

    public URLImageParser(Context context, boolean needRoom) {
        mContext = context;
        mNeedRoom = needRoom;
    }

    public URLImageParser(Context context) {
        this(context, false);
    }

    public void setView(TextView view) {
        this.mView = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable;
        if (imageCache.containsKey(source)) {
            drawable = imageCache.get(source).get();
            if (drawable != null) {
                return drawable;
            }
        }
        URLDrawable urlDrawable = new URLDrawable(mContext);
        drawable = urlDrawable;

        urlDrawable.drawable = mContext.getResources().getDrawable(R.mipmap.placeholder_img);
        if (mView != null) {
            mView.invalidate();
        }
        // Each cache miss starts its own task, and the cache is filled only in onPostExecute. So a
        // source requested twice before its first download completes is fetched twice.
        ImageGetterAsyncTask getterTask = new ImageGetterAsyncTask(urlDrawable);
        getterTask.execute(source);
        //执行一个异步线程加载图片
        return drawable;
    }

    /**
     * Requires mContext to be an Activity, because it is cast to one. The box keeps the longer
     * screen side and sets the other side to three quarters of it: a 1080x1920 screen gives
     * 1440x1920, and a 1920x1080 screen gives 1920x1440.
     */
    public Rect getDefaultImageBounds() {
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if (width >= height)
            height = width * 3 / 4;
        else width = height * 3 / 4;
        Rect bounds = new Rect(0, 0, width, height);
        return bounds;
    }

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

        URLDrawable urlDrawable;
        String source;


        public ImageGetterAsyncTask(URLDrawable drawable) {
            this.urlDrawable = drawable;
        }

        //执行完成之后调用的方法
        @Override
        protected void onPostExecute(Drawable result) {
            // A failed or undecodable download leaves the placeholder in place and caches nothing.
            if (result != null) {
                urlDrawable.drawable = result;
                imageCache.put(source, new SoftReference<>(result));
                if (mView != null) {
                    mView.invalidate();
                    // The view grows by the scaled bounds height, and grows again for every image
                    // that loads.
                    mView.setHeight(mView.getHeight() + result.getBounds().height());
                    mView.setEllipsize(null);
                }
            }
        }


        @Override
        //异步执行的方法  加载图片
        protected Drawable doInBackground(String... params) {
            // Kept in a field because onPostExecute needs it as the cache key.
            source = params[0];
            return fetchDrawable(source);
        }


        /**
         * Returns null on any exception or undecodable stream. The factor is the larger of the two
         * size ratios, floored at 1, so images keep their aspect ratio and only shrink to fit. For
         * example, a 2880x1000 image in a 1440x1920 box gives fx 2 and fy about 0.52, so the
         * factor is 2 and the bounds are 1440x500.
         */
        public Drawable fetchDrawable(String urlString) {
            Drawable drawable = null;
            try {
                URL url = new URL(urlString);
                drawable = Drawable.createFromStream(url.openStream(), "");

            } catch (Exception e) {
                return drawable;
            }
            if (drawable == null)
                return null;
            Rect bounds = getDefaultImageBounds();
            int newwidth = bounds.width();
            int newheight = bounds.height();

            double fx = (double) drawable.getIntrinsicWidth() / newwidth;
            double fy = (double) drawable.getIntrinsicHeight() / newheight;

            double factor;

            if (fx > fy) factor = fx;
            else factor = fy;

            if (factor < 1) factor = 1;

            if (mNeedRoom) {
                int roomWidth = (int) (drawable.getIntrinsicWidth() / factor);
                int roomHeight = (int) (drawable.getIntrinsicHeight() / factor);
                // With mNeedRoom, only images whose fitted size along the limiting axis is under a
                // fifth of the box get bounds, tripled; e.g. a 100x50 image in a 1440x1920 box
                // becomes 300x150. Others get their fitted size.
                if ((fx > fy && roomWidth < newwidth / 5) || (fx < fy && roomHeight < newheight / 5)) {
                    newwidth = roomWidth * 3;
                    newheight = roomHeight * 3;
                    drawable.setBounds(0, 0, newwidth, newheight);
                } else {
                    drawable.setBounds(0, 0, roomWidth, roomHeight);
                }
            } else {
                newwidth = (int) (drawable.getIntrinsicWidth() / factor);
                newheight = (int) (drawable.getIntrinsicHeight() / factor);
                drawable.setBounds(0, 0, newwidth, newheight);
            }

            return drawable;
        }
    }
}
