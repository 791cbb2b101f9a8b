/*
 * Blurs a bitmap cheaply and shows the result in an ImageView. The image is shrunk by SCALE,
 * box-blurred twice in each direction, and handed over at the small size for the view to stretch.
 */
package net.ralrivel.project.wisdom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * 图片模糊：缩小后做两遍盒式模糊，替换ImageView显示的图片
 */
public class FastBlurUtil {
	private static final int SCALE = 8;
	private static final int RADIUS = 4;

	public static void blur(Context context, Bitmap bitmap, ImageView imageView) {
		if (bitmap == null) {
			return;
		}
		// Shrinking first cuts the work and widens the blur. An 800×600 image becomes 100×75, so a
		// radius of 4 spans 32 source pixels. Math.max keeps at least one pixel for images under 8
		// wide or high.
		int w = Math.max(1, bitmap.getWidth() / SCALE);
		int h = Math.max(1, bitmap.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		// Repeated horizontal-then-vertical box passes approximate a Gaussian blur.
		for (int pass = 0; pass < 2; pass++) {
			pixels = boxBlur(pixels, w, h, true);
			pixels = boxBlur(pixels, w, h, false);
		}
		Bitmap result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		imageView.setImageDrawable(new BitmapDrawable(context.getResources(), result));
	}

	/**
	 * 一个方向上的盒式模糊（半径RADIUS），逐个颜色通道求平均
	 */
	private static int[] boxBlur(int[] in, int w, int h, boolean horizontal) {
		int[] out = new int[in.length];
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window holds up to 9 pixels and is clipped at the edges. n counts only the
				// pixels used, so the pixel at i = 0 averages 5.
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
					int p = in[horizontal ? line * w + k : k * w + line];
					// The unsigned shift keeps alpha in 0–255 even when the top bit is set.
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return out;
	}
}
