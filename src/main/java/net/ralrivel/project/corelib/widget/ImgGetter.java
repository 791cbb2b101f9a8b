/*
 * Supplies drawables for images in Html text. getDrawable returns a cached drawable while its soft
 * reference still holds one. Otherwise it returns a URLDrawable placeholder at once and starts an
 * AsyncTask that downloads the image off the UI thread and scales it to fit a screen-wide 4:3 box.
 * The task then stores the result in the placeholder's drawable field, caches it by source, and
 * grows and redraws the TextView given to setView. The context must be an Activity, because the
 * box size is read from its window manager.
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

/**
 * 支持html图片
 *
 */
public class ImgGetter implements Html.ImageGetter {

	/**
	 * Soft references let the system reclaim cached images under memory pressure, so a hit still
	 * needs a null check.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();  
    private Context mContext;
    private TextView mView;
    
    public ImgGetter(Context context) {
    	mContext = context;
    }
    
    public void setView(TextView view) {
    	this.mView = view;
    }
	
	public Drawable getDrawable(String source) {
		Drawable result;
		// An entry whose soft reference was cleared falls through and is downloaded again.
		if(imageCache.containsKey(source)){
			result = imageCache.get(source).get();  
  
            if(result != null)  
                return result;  
		}
        URLDrawable urlDrawable = new URLDrawable(mContext);  
  
        // get the actual source  
        ImageGetterAsyncTask asyncTask =   
            new ImageGetterAsyncTask( urlDrawable);  
  
        // The image arrives later: doInBackground runs on a worker thread and onPostExecute runs
        // on the UI thread, where the view may be touched.
        asyncTask.execute(source); 
        result = urlDrawable;
		return result;
	}
    
  //the async task for the lazy fetching of image
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        URLDrawable urlDrawable;

        public ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            // The source is kept so onPostExecute can cache the result under the same key
            // getDrawable looks up.
            source = params[0];
            return fetchDrawable(source);
        }
        
        String source;

        public Drawable fetchDrawable(String urlString) {
        	Drawable drawable = null;

            // Any failure, such as a bad URL, an IO error or undecodable data, returns null, so
            // onPostExecute does nothing and the placeholder stays empty.
            try {
            	URL imgurl = new URL(urlString);
            	drawable = Drawable.createFromStream(imgurl.openStream(), "");
            	if (drawable == null)
            		return null;
            } catch (Exception e) {
            	return drawable;
            }
            Rect bounds = getDefaultImageBounds(mContext);
            int newwidth = bounds.width();  
            int newheight = bounds.height();
			double fx = (double) drawable.getIntrinsicWidth() / newwidth;
			double fy = (double) drawable.getIntrinsicHeight() / newheight;
  
            // The larger ratio makes both sides fit, and clamping it at 1 means images are never
            // enlarged. Example with a 720-wide screen (box 720x540): a 1440x540 image gives fx 2
            // and fy 1, so factor 2 and bounds 720x270; a 300x200 image keeps 300x200.
            double factor = (fx > fy) ? fx : fy;  
            if (factor < 1.0)  
                factor = 1.0;  
  
            newwidth = (int)(drawable.getIntrinsicWidth() / factor);  
            newheight = (int)(drawable.getIntrinsicHeight() / factor);  
  
            //resize image to ImageView 
            drawable.setBounds(0, 0, newwidth, newheight); 
            return drawable;
        }
        
        @Override  
        protected void onPostExecute(Drawable result) {  
            if(result != null) {  
                urlDrawable.drawable = result;
                imageCache.put(source, new SoftReference<Drawable>(result));
                if(mView != null) {
                	mView.invalidate();
                	// The view's height is increased by the image height so the inserted picture
                	// has room, and ellipsizing is turned off so the text is not cut short.
                	mView.setHeight(mView.getHeight() + result.getBounds().height());
                	mView.setEllipsize(null);
                }
            }  
        } 
    }   
    
    /**
     * 使用应用程序默认的图片边界。如果有小于此界限，使用实际的高度和宽度
     * @param context
     * @return
     */
    public Rect getDefaultImageBounds(Context context) {  
    	// This uses the mContext field, not the parameter. Height is three quarters of the display
    	// width, e.g. 720 gives 540.
    	Display localDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
         int fullwidth = localDisplay.getWidth();
         int fullheight = fullwidth * 3 / 4;
         Rect bounds = new Rect(0, 0, fullwidth, fullheight);  
         return bounds;  
    }  
}
