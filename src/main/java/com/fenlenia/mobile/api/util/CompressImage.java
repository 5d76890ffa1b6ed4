/*
 * Shrinks a photo file by decoding it at a reduced sample size, turning it upright from its EXIF
 * orientation, and JPEG-encoding it at a quality that drops as the input grows. Two entry points
 * share the EXIF reader and the rotator. The Activity variant sizes the decode against the screen
 * and overwrites the source file with the new JPEG. The stream variant fits the decode to 480 by
 * 800 and writes the JPEG into the caller's stream. Both return the decoded, rotated bitmap.
 */
package com.fenlenia.mobile.api.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImage {

	public static Bitmap getSmallBitmap(String filePath, Activity context)
			throws Exception {
		int REQ_WIDTH = context.getWindowManager().getDefaultDisplay()
				.getWidth();
		int REQ_HEIGHT = context.getWindowManager().getDefaultDisplay()
				.getHeight();
		// The file is read into memory once so it can be decoded twice, first for bounds and then
		// for pixels, from fresh streams over the same bytes.
		byte[] photoByte = AppUtils.readStream(new FileInputStream(filePath));
		ByteArrayInputStream isBm = new ByteArrayInputStream(photoByte);

		// 只读取图片尺寸
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		newOpts.inTempStorage = new byte[1024 * 1024 * 8];
		BitmapFactory.decodeStream(isBm, null, newOpts);

		int srcWidth = newOpts.outWidth;
		int srcHeight = newOpts.outHeight;
		double ratio;
		int desWidth;
		int desHeight;
		// The longer side is matched to the screen dimension, and the ratio comes from integer
		// division: a 4000-pixel-wide photo on a 1080-wide screen gives ratio 3.
		if (srcWidth > srcHeight) {
			ratio = srcWidth / REQ_WIDTH;
			desWidth = REQ_WIDTH;
			desHeight = (int) (srcHeight / ratio);
		} else {
			ratio = srcHeight / REQ_HEIGHT;
			desHeight = REQ_HEIGHT;
			desWidth = (int) (srcWidth / ratio);
		}

		// 数字越大读出的图片占用的heap越小 不然总是溢出
		newOpts.inSampleSize = (int) ratio + 1;
		// With ratio 3 the sample size is 4, so the decoder keeps every fourth pixel each way;
		// bounds-only mode must be cleared or no pixels are returned.
		newOpts.inJustDecodeBounds = false;
		newOpts.outWidth = desWidth;
		newOpts.outHeight = desHeight;
		ByteArrayInputStream isBm1 = new ByteArrayInputStream(photoByte);
		Bitmap photo = BitmapFactory.decodeStream(isBm1, null, newOpts);
		int digree = readPictureDegree(filePath);
		if (digree > 0) {
			photo = rotateBitmap(photo, digree);
		}

		int options;
		// Quality follows the original file size: up to 100 KB gives 100, up to 500 KB gives 80,
		// up to 1 MB gives 60, and anything larger gives 40.
		if (photoByte.length <= 100 * 1024) {
			options = 100;
		} else if (photoByte.length > 100 * 1024
				&& photoByte.length <= 500 * 1024) {
			options = 80;
		} else if (photoByte.length > 500 * 1024
				&& photoByte.length <= 1024 * 1024) {
			options = 60;
		} else {
			options = 40;
		}

		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, options, baos);
			photoByte = baos.toByteArray();
			// The recompressed JPEG replaces the file at the same path, so the caller's file
			// changes in place.
			FileOutputStream fos = new FileOutputStream(filePath);
			try {
				fos.write(photoByte);
				fos.flush();
			} finally {
				fos.close();
			}
			newOpts.inTempStorage = new byte[0];
		} finally {
			try {
				isBm1.close();
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return photo;
	}

	/**
	 * The length is divided by 1024 as an int before rounding, so 350,000 bytes gives 341 KB and
	 * quality 75, while anything over 3 MB gives 10.
	 */
	private static int caculateQuality(byte[] inTempStorage) {
		int length = Math.round(inTempStorage.length / 1024);

		if (length <= 100)
			return 90;
		else if (length <= 200)
			return 80;
		else if (length <= 300)
			return 75;
		else if (length <= 400)
			return 70;
		else if (length <= 500)
			return 65;
		else if (length <= 600)
			return 60;
		else if (length <= 700)
			return 55;
		else if (length <= 800)
			return 50;
		else if (length <= 900)
			return 40;
		else if (length <= 1000)
			return 35;
		else if (length <= 1024)
			return 25;
		else if (length <= 2048)
			return 20;
		else if (length <= 1024 * 3)
			return 15;
		return 10;
	}

	public static Bitmap getSmallBitmap(String filePath,
			ByteArrayOutputStream baos) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		setOptionsBeforeCompress(filePath, options);
		// This decode only fills outWidth and outHeight, because setOptionsBeforeCompress switched
		// on bounds-only mode.
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		// Clearing inDensity turns off density scaling, so only inSampleSize sets the size.
		options.inDensity = 0;
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		// If the file cannot be decoded, nothing is written to baos.
		if (bm == null) {
			return null;
		}

		int degree = readPictureDegree(filePath);
		if (degree != 0) {
			bm = rotateBitmap(bm, degree);
		}

		// Quality comes from the length of inTempStorage, which setOptionsBeforeCompress sized to
		// the file's byte count.
		bm.compress(Bitmap.CompressFormat.JPEG,
				caculateQuality(options.inTempStorage), baos);
		return bm;
	}

	private static void setOptionsBeforeCompress(String filePath,
			BitmapFactory.Options options) {
		options.inJustDecodeBounds = true;
		options.inTempStorage = new byte[getFileSize(filePath)];
	}

	/**
	 * 获取文件大小（字节）
	 */
	private static int getFileSize(String path) {
		// File.length() is 0 for a missing file, which gives an empty buffer and quality 90.
		System.out.println((int) (new File(path).length()));
		return (int) (new File(path).length());
	}

	/**
	 * For a 3000 by 4000 source against 480 by 800, the ratios round to 6 for width and 5 for
	 * height, and the larger one, 6, is returned.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		System.out.println("-----------inSampleSize:" + inSampleSize);
		return inSampleSize;
	}

	/**
	 * Returns null for null input; otherwise it returns a new filtered bitmap rotated by the given
	 * degrees.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
		if (bitmap == null)
			return null;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix mtx = new Matrix();
		mtx.postRotate(rotate);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
	}

	/**
	 * Turns the EXIF orientation tag into 90, 180 or 270; a missing tag, mirrored orientations and
	 * read errors all give 0.
	 */
	private static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

}
