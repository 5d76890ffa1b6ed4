/*
 * Static helpers for getting images from other apps. The start methods build camera, gallery pick,
 * pick-and-crop or crop intents and launch them with request codes 100 to 103, catching and
 * printing launch failures. The matching on...Result methods take the request code, result code
 * and intent from onActivityResult and build an ImageResult, or return null when they don't match.
 * Camera capture works differently: the output file is chosen up front, on external Pictures
 * storage when it is writable and in app storage otherwise, and returned from startCaptureImage.
 */
package com.fenlenia.mobile.api.imgage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public   class ImageHelper {
	private static final String TAG = LogUtils.getTag(ImageHelper.class);

	private static void debug(String message) {
		LogUtils.debug(TAG, message);
	}

	public static final String IMAGE_ALL = "image/*";

	/**
	 * 拍照得到图片
	 */
	public static final int RC_IMAGE_CAPTURE = 100;

	/**
	 * 裁剪图片
	 */
	public static final int RC_IMAGE_CROP = 102;

	public static final int RC_IMAGE_PICK = 101;

	public static final int RC_IMAGE_PICK_CROP = 103;

	public static final int MEDIA_TYPE_IMAGE = 1;

	public static final int MEDIA_TYPE_VIDEO = 2;

	public static File getMediaFile(int type, String dir) {
		// Joins dir and a timestamped name with the platform separator; the file itself is not
		// created.
		return new File(dir + File.separator + getMediaFileName(type));
	}

	public static String getMediaFileName(int type) {
		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "";
		if (type == MEDIA_TYPE_IMAGE) {
			imageFileName = "IMG_" + timeStamp + ".jpg";
		} else if (type == MEDIA_TYPE_VIDEO) {

			imageFileName = "VID_" + timeStamp + ".mp4";
		} else {
			throw new RuntimeException("媒体类型错误");
		}
		return imageFileName;
	}

	private static File getOutputInternalFile(Context context, int type) {
		File file = null;
		FileOutputStream fos = null;
		try {
			String fileName = getMediaFileName(type);
			// openFileOutput creates the file in the app's files directory, and the stream is
			// closed in finally. If anything throws, a cache-directory path is used instead; that
			// file is named but not created.
			fos = context.openFileOutput(fileName, Context.MODE_WORLD_WRITEABLE);
			file = context.getFileStreamPath(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			File dir = context.getCacheDir();
			file = getMediaFile(type, dir.getAbsolutePath());
		} finally {
			StreamUtils.close(fos);
		}
		return file;
	}

	private static File getOutputMediaFile(int type) {
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		String path = getExternalStoragePublicDirectory("ExampleAlbum");
		// Null when the album directory can't be created; getOutputFile passes it on, and
		// startCaptureImage then launches nothing.
		if (path == null) {
			return null;
		}

		return getMediaFile(type, path);
	}

	private static File getOutputFile(Context context) {
		File file = null;
		if (AndroidUtils.isExternalStorageWritable()) {
			file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
		} else {
			file = getOutputInternalFile(context, MEDIA_TYPE_IMAGE);
		}
		return file;
	}

	public static ImageResult startCaptureImage(Activity activity) {
		ImageResult imageResult = null;
		try {
			File outputFile = getOutputFile(activity);
			debug("outputFile=" + outputFile);
			// With no output file nothing is launched, yet an ImageResult wrapping null is still
			// returned. Null comes back only when an exception is caught. Callers must keep this
			// result, because onImageCaptureResult gets no intent or path.
			if (outputFile != null) {
				final Intent intent = getSimpleImageCaptureIntent(Uri
						.fromFile(outputFile));
				activity.startActivityForResult(intent, RC_IMAGE_CAPTURE);
			}
			imageResult = new ImageResult(outputFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageResult;
	}

	/**
	 * 获取公共图片目录下的子目录，不存在时创建，失败返回null
	 * 
	 * @param name
	 * @return
	 */
	private static String getExternalStoragePublicDirectory(String name) {
		String path = null;
		// The directory is Pictures/<name> on shared external storage; mkdirs also creates missing
		// parents.
		File mediaStorageDir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				name);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp",
						"failed to create directory");
				return null;
			}
		}
		path = mediaStorageDir.getPath();

		return path;
	}

	public static Intent getSimpleImageCaptureIntent(Uri uri) {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 这里设置了放的位置
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}

	public static Intent getSimpleImagePickIntent() {
		Intent intentPickImage = new Intent();
		intentPickImage.setAction(Intent.ACTION_GET_CONTENT);
		intentPickImage.setType(IMAGE_ALL);
		// CATEGORY_OPENABLE limits the choices to content that can be opened as a stream.
		intentPickImage.addCategory(Intent.CATEGORY_OPENABLE);
		return intentPickImage;
	}

	public static Intent getImagePickAndCropIntent(int outputX, int outputY,
			int aspectX, int aspectY) {
		Intent intent = getSimpleImagePickIntent();
		intent.putExtra("crop", true);
		putCropExtra(intent, outputX, outputY, aspectX, aspectY);
		return intent;
	}

	public static void startPickAndCropImage(Activity activity, int outputX,
			int outputY, int aspectX, int aspectY) {
		try {
			activity.startActivityForResult(getImagePickAndCropIntent(outputX,
					outputY, aspectX, aspectY), RC_IMAGE_PICK_CROP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startPickImage(Activity activity) {
		try {
			activity.startActivityForResult(getSimpleImagePickIntent(),
					RC_IMAGE_PICK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ImageResult onImagePickResult(Activity activity, int input,
			int output, Intent intent) {
		ImageResult imageResult = null;
		// All three checks must hold; a cancelled pick, another request code or a null intent
		// gives null.
		if (output == Activity.RESULT_OK && input == RC_IMAGE_PICK
				&& intent != null) {
			Uri uri = intent.getData();
			// AndroidUtils.getPath turns the content URI into a file path, and the result carries
			// only that file.
			String imagePath = AndroidUtils.getPath(activity, uri);
			imageResult = new ImageResult(new File(imagePath), null);
			LogUtils.debug(imageResult.toString());
		}
		return imageResult;
	}

	public static ImageResult onImagePickAndCropResult(Activity activity,
			int input, int output, Intent intent) {
		ImageResult imageResult = null;
		if (output == Activity.RESULT_OK && input == RC_IMAGE_PICK_CROP
				&& intent != null) {
			try {

				// Prefers the bitmap under "data". When the extras or the bitmap are missing, the
				// lookup or getWidth throws, and the catch falls back to the intent's URI resolved
				// to a file.
				Bundle extras = intent.getExtras();
				Bitmap cropImage = extras.getParcelable("data");
				LogUtils.debug("pickAndCropImageWidth=" + cropImage.getWidth());
				LogUtils.debug("pickAndCropImageHeight=" + cropImage.getHeight());
				imageResult = new ImageResult(null, cropImage);
			} catch (Exception e) {
				Uri uri = intent.getData();
				String uriPath = AndroidUtils.getPath(activity, uri);
				File imagePath = new File(uriPath);
				imageResult = new ImageResult(imagePath, null);
				LogUtils.debug(imageResult.toString());
			}
		}
		return imageResult;
	}

	public static void onImageCaptureResult(
			OnImageResultListener onImageResultListener) {

		// Checks neither request code nor result code here; validity is left to the listener's
		// checkValid.
		onImageResultListener.checkValid();

	}

	private static void putCropExtra(Intent intent, int outputX, int outputY,
			int aspectX, int aspectY) {
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("scale", true);
		// return-data asks the cropper to put the bitmap in the result extras under "data", which
		// is where both crop result methods read it.
		intent.putExtra("return-data", true);
	}

	public static void startCropSquareImage(Activity activity,
			Uri outputFileUri) {
		// Square crop: 1:1 aspect, output 100 by 100 pixels.
		startCropFixedRatioImage(activity, outputFileUri, 100, 100, 1, 1);
	}

	public static void startCropFixedRatioImage(Activity activity,
			Uri outputFileUri, int outputX, int outputY, int aspectX,
			int aspectY) {
		try {
			// If no installed activity handles this action, the launch exception is caught and
			// printed and no result arrives.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(outputFileUri, IMAGE_ALL);
			intent.putExtra("crop", "true");
			putCropExtra(intent, outputX, outputY, aspectX, aspectY);
			activity.startActivityForResult(intent, RC_IMAGE_CROP);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static ImageResult onImageCropResult(Activity activity, int input,
			int output, Intent intent) {
		ImageResult imageResult = null;
		if (output == Activity.RESULT_OK && input == RC_IMAGE_CROP
				&& intent != null) {
			// Reads only the returned bitmap, so the result carries no file.
			Bitmap bitmap = intent.getExtras().getParcelable("data");
			LogUtils.debug("cropImageWidth=" + bitmap.getWidth());
			LogUtils.debug("cropImageHeight=" + bitmap.getHeight());
			imageResult = new ImageResult(null, bitmap);
			LogUtils.debug(imageResult.toString());
		}
		return imageResult;
	}

}
