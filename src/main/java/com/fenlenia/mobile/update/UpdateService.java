/*
 * Downloads an APK in a started service and opens the system installer for it. Callers start the
 * service with the Intent from getIntent, which carries an UpdateVo. onStartCommand shows a toast,
 * and then a worker thread streams the URL into the app's external downloads directory. On success
 * install is posted back through postSafety. In either case the service stops itself for that
 * startId.
 */
package com.fenlenia.mobile.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，下载完成后打开安装界面。
 */
public class UpdateService extends BaseService {
	private static final String EXTRA_VO = "updateVo";

	public static Intent getIntent(Context context, UpdateVo vo) {
		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra(EXTRA_VO, vo);
		return intent;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final UpdateVo vo = (UpdateVo) intent.getSerializableExtra(EXTRA_VO);
		toShowToast("正在下载新版本" + vo.getName());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The file name is built from the version name, so downloading the same version
				// again overwrites the same file.
				final File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "youyubao_" + vo.getName() + ".apk");
				if (download(vo.getUrl(), apk)) {
					toShowToast("下载完成");
					// install starts an activity, so it is posted through postSafety instead of
					// being called from the worker thread.
					postSafety(new Runnable() {
						@Override
						public void run() {
							install(apk);
						}
					});
				} else {
					toShowToast("下载失败，请稍后再试");
				}
				// stopSelf(startId) stops the service only if no later start request has arrived,
				// so a newer download is not cut off.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private boolean download(String url, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any status other than 200, other 2xx codes included, counts as a failure and no
				// file is written.
				if (conn.getResponseCode() != 200) {
					error("download " + url + ": " + conn.getResponseCode());
					return false;
				}
				file.getParentFile().mkdirs();
				InputStream in = conn.getInputStream();
				try {
					FileOutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				return true;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			error("download " + url + ": " + e);
			return false;
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
