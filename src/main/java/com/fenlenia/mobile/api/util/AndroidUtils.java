/*
 * Static Android helpers shared across screens. They run callbacks on the UI thread or a Handler
 * with exceptions swallowed, and offer toast and dialog shortcuts, intent extras, and network and
 * package info. They also do file work under an app folder on external storage. The cache folder
 * ties the file helpers together: saveCroppedImage writes into it, getMyFolderSize measures it,
 * and deleteFolderFile can empty it.
 */
package com.fenlenia.mobile.api.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class AndroidUtils {

	/**
	 * Resolved from external storage when the class is first loaded; both public folders below
	 * hang off it.
	 */
	private static final String APP_ADDRESS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/youyuebao/";
	/** Qiniu FileRecorder dir (upload resume records) */
	public static final String QINIU_ADDRESS = APP_ADDRESS + "qiniu/";
	/** Cache dir: cropped / compressed pictures; emptied by "清除缓存" */
	public static final String VOICE_ADDRESS_UN1 = APP_ADDRESS + "cache/";

	/** Runs on the UI thread unless the activity is gone; exceptions are logged, not thrown. */
	public static void runOnUiThreadSafety(Activity activity, final Runnable runnable) {
		// The finishing check happens only when posting; a runnable already posted still runs if
		// the activity finishes before it.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// runOnUiThread runs the wrapper at once when already on the UI thread and posts it
		// otherwise.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Unlike the activity variant, there is no null check here, so the handler must be non-null.
	 */
	public static void postSafety(Handler handler, final Runnable runnable) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void showMsg(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void clossDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T getExtrasFromIntent(Intent intent, String key) {
		// A null intent or missing extras give null. The unchecked cast means a wrong T shows up
		// as a ClassCastException at the caller.
		Bundle extras = intent == null ? null : intent.getExtras();
		return extras == null ? null : (T) extras.get(key);
	}

	/** A missing required value shows msg and closes the screen. */
	public static void assertNotNull(Activity activity, Object obj, String msg) {
		if (obj == null) {
			showMsg(activity, msg);
			// Returns normally after finish, so the caller's code after this call still runs.
			activity.finish();
		}
	}

	public static boolean isNetworkValid(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports isConnected; a missing manager or no
		// active network gives false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getCurrentAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getCurrentAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Size of the cache dir, e.g. "1.25MB". */
	public static String getMyFolderSize() {
		// Converts bytes to megabytes with two decimals; e.g. 1310720 bytes is 1.25, giving
		// "1.25MB". A missing folder counts as 0.
		double mb = getFolderSize(new File(VOICE_ADDRESS_UN1)) / 1024.0 / 1024.0;
		return new DecimalFormat("0.00").format(mb) + "MB";
	}

	private static long getFolderSize(File file) {
		// Recursive: a file gives its length and a folder sums its children; a missing or
		// unlistable path gives 0.
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/** Deletes what path holds, and the dir itself when deleteThisPath is set. */
	public static void deleteFolderFile(String path, boolean deleteThisPath) {
		File file = new File(path);
		// Children are always deleted, folders included. The path itself is deleted only when
		// deleteThisPath is set or when it is a plain file.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFolderFile(f.getAbsolutePath(), true);
			}
		}
		if (deleteThisPath || file.isFile()) {
			file.delete();
		}
	}

	/** Saves the bitmap as a JPEG in the cache dir and returns its path (null when it fails). */
	public static String saveCroppedImage(Bitmap bitmap) {
		File dir = new File(VOICE_ADDRESS_UN1);
		dir.mkdirs();
		// The file name is crop_ followed by the current time in milliseconds.
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** File path of a file:// or content:// (MediaStore) uri. */
	public static String getPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static boolean isExternalStorageWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
