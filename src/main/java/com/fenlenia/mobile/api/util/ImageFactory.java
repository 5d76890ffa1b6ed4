package com.fenlenia.mobile.api.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageFactory {

	/**
	 * Writes a compressed JPEG copy into the cache dir and returns its path; the original file is
	 * left as it is. An undecodable or unwritable picture gives back the original path.
	 */
	public static String compressPicture(String path) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap bm = CompressImage.getSmallBitmap(path, baos);
		if (bm == null) {
			return path;
		}
		File dir = new File(AndroidUtils.VOICE_ADDRESS_UN1);
		dir.mkdirs();
		File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			fos.write(baos.toByteArray());
			return out.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
