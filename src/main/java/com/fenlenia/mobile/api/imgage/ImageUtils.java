/*
 * Thin wrappers over the Universal Image Loader singleton. Each takes its display options from the
 * application class: the default preset, a circle preset, another preset, or a circle variant with
 * caching switched off. Two helpers work on bitmaps directly: one cuts a centred circle, and the
 * other reads a file's pixel size without decoding its pixels.
 */
package com.fenlenia.mobile.api.imgage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.fenlenia.mobile.api.application.ApiApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Universal Image Loader display helpers. */
public class ImageUtils {

	public static void displayImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView,
				ApiApplication.getDefaultDisplayImageOptionsBuilder().build());
	}

	/** Decodes to at most width x height. */
	public static void displayImage(String uri, ImageView imageView, int width, int height) {
		// Delegates with no listener; width and height become the target ImageSize for decoding.
		displayImage(uri, imageView, ApiApplication.getDefaultDisplayImageOptionsBuilder().build(), null, width, height);
	}

	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener, int width, int height) {
		// ImageViewAware lets the explicit ImageSize, not the view's measured size, set the decode
		// target. The trailing null is the progress listener.
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), options,
				new ImageSize(width, height), listener, null);
	}

	/** Round head image. */
	public static void displayHeardImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, ApiApplication.getCircleDisplayImageOptions());
	}

	/** Round head image from a "file://" uri; not cached, since the same file may be rewritten. */
	public static void displayHeardImageLocal(String uri, ImageView imageView) {
		// Starts from the default builder and overrides only the displayer and the two cache
		// flags.
		DisplayImageOptions options = ApiApplication.getDefaultDisplayImageOptionsBuilder()
				.displayer(new CircleBitmapDisplayer()).cacheInMemory(false).cacheOnDisk(false).build();
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	/** Video frame image (Qiniu vframe url). */
	public static void displayVoidImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView,
				ApiApplication.getDisplayAgentImageOptionsBuilder().build());
	}

	/** Circle cut from the centre of the bitmap. */
	public static Bitmap buildOvalBitmap(Bitmap bitmap) {
		// The side of the square output is the shorter edge; e.g. a 400x300 source gives a 300x300
		// result.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// CLAMP only matters at the edges; the circle never goes past the source bounds.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Shifts drawing so the source centre lands at the output centre. For 400x300, the canvas
		// moves by (-50, 0), so the circle drawn at (200,150) with radius 150 lands at (150,150).
		canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		paint.setShader(shader);
		canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
		return output;
	}

	/** "width*height" of a local picture. */
	public static String getImgWH(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the image bounds are decoded, so no pixel memory is allocated; e.g. a 1080x1920
		// photo gives "1080*1920".
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options.outWidth + "*" + options.outHeight;
	}
}
