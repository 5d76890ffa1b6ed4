package com.fenlenia.mobile.api.imgage;

import android.graphics.Bitmap;

import java.io.File;

/** A picked, captured or cropped image: its file, its bitmap, or both. */
public class ImageResult {
	public File file;
	public Bitmap bitmap;

	public ImageResult(File file) {
		this(file, null);
	}

	public ImageResult(File file, Bitmap bitmap) {
		this.file = file;
		this.bitmap = bitmap;
	}
}
