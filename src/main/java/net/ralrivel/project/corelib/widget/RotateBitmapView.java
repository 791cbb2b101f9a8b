/*
 * Spins a bitmap. A Handler runnable invalidates the view every 30 ms, and each onDraw stretches
 * the bitmap to the view size, rotates it about the center by degree, then advances degree by 5.
 * The loop starts on setImageResource, or on attach when a bitmap is set, and stops on detach or
 * recycle.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转比特位图 加载类
 * 
 */
public class RotateBitmapView extends View {

	private int degree;
	/**原始比特位图*/
	private Bitmap mBitmap;
	/**缓冲比特位图*/
	private Bitmap mCacheBitmap;
	/**缩放比例*/
	private float zoom = 1f;
	public RotateBitmapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(mBitmap != null){
			// Removing before posting keeps a single pending callback instead of two overlapping
			// loops.
			handler.removeCallbacks(run);
			handler.post(run);
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(run);
		super.onDetachedFromWindow();
	}
	@Override
	protected void onDraw(Canvas canvas) {
			if(mBitmap != null){
				Matrix matrix = new Matrix();
				// Scaling fills the view exactly, ignoring aspect ratio. Rotation is then applied
				// about the view's center.
				matrix.postScale((float)getWidth() / mBitmap.getWidth(), (float)getHeight() / mBitmap.getHeight());
				matrix.postRotate(degree, getWidth() * 0.5f, getHeight() * 0.5f);
				// Degree runs 0, 5, ... 360 and then back to 0, which is 73 frames per turn,
				// roughly 2.2 s at 30 ms each.
				if(degree >= 360){
					degree = 0;
				}else{
					degree += 5;
				}
				canvas.drawBitmap(mBitmap, matrix, null);
			}
	}
	
	/**
	 * 设置图片文件
	 * @param resId
	 */
	public void setImageResource(int resId){
			mBitmap = BitmapFactory.decodeResource(getContext().getResources(),
					resId);
		// If a callback is already pending, the removeCallbacks in run drops the extra one on its
		// next tick.
		handler.post(run);
	}
	
	/**
	 * 回收资源
	 */
	public void recycle(){
		
		handler.removeCallbacks(run);
		if(mBitmap != null && !mBitmap.isRecycled()){
			mBitmap.recycle();
		}
		if(mCacheBitmap != null && !mCacheBitmap.isRecycled()){
			mCacheBitmap.recycle();
		}
		// With mBitmap null, onDraw draws nothing and attaching does not restart the loop.
		mBitmap = null;
	}
	/**
	 * new Handler() binds to the looper of the constructing thread, normally the UI thread, where
	 * invalidate must run.
	 */
	private Handler handler = new Handler();
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			invalidate();
			// Pending copies are cleared before reposting, so at most one callback stays queued.
			handler.removeCallbacks(run);
			handler.postDelayed(run, 30);
		}
	};
}
