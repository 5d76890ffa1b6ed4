/*
 * Universal Image Loader displayer that passes each loaded bitmap through
 * ImageUtils.buildOvalBitmap and shows the result instead of the original; loadedFrom is ignored.
 */
package com.fenlenia.mobile.api.imgage;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**显示圆形图片*/
public class CircleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		Bitmap bmp = ImageUtils.buildOvalBitmap(bitmap);
		imageAware.setImageBitmap(bmp);
	}

}
