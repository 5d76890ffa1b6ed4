/*
 * Records a short video from the default camera into the app's external movies folder, capped at
 * MAX_TIME seconds. The camera opens when the preview surface is created and is released when the
 * surface goes or the screen pauses. The shoot button starts or stops depending on whether a
 * MediaRecorder exists. Recording unlocks the camera and hands it to the recorder, and a
 * one-second Handler tick drives the progress bar and stops at the limit. A successful stop
 * returns the file path; a failed stop deletes the file and keeps the screen open.
 */
package com.fenlenia.mobile.api.video;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlenia.mobile.api.R;
import com.fenlenia.mobile.api.activity.BaseActivity;

import java.io.File;

/**
 * Records a video with the back camera: the button starts, a second tap or the time limit stops;
 * the .mp4 path goes back as "path".
 */
public class VideoAct extends BaseActivity implements SurfaceHolder.Callback {
	/**
	 * In seconds; also the progress bar's max, so each tick is one step.
	 */
	private static final int MAX_TIME = 10;

	private SurfaceView mSurfaceView;
	private ProgressBar mProgressBar;
	private TextView mTime;
	private View mShoot;
	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private File mVideoFile;
	private int mSeconds;
	private final Handler mHandler = new Handler();
	/**
	 * Reposts itself every second while recording and stops instead at MAX_TIME; e.g. the tenth
	 * tick shows 10秒 and ends the take.
	 */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mSeconds++;
			mProgressBar.setProgress(mSeconds);
			mTime.setText(mSeconds + "秒");
			if (mSeconds >= MAX_TIME)
				stopRecord();
			else
				mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	public int getViewById() {
		return R.layout.act_video;
	}

	@Override
	public void initExtras() {
	}

	@Override
	protected void initTopView() {
	}

	@Override
	public void initViews() {
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mTime = (TextView) findViewById(R.id.void_time);
		mShoot = findViewById(R.id.shoot_button);
	}

	@Override
	public void initViewsValue() {
		mProgressBar.setMax(MAX_TIME);
		mSurfaceView.getHolder().addCallback(this);
	}

	@Override
	public void initEvent() {
		mShoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-null recorder means a take is under way; releaseRecorder sets it back to
				// null whenever a take ends or fails.
				if (mMediaRecorder == null)
					startRecord();
				else
					stopRecord();
			}
		});
	}

	private void openCamera() {
		// Returns at once if already open, because both surfaceCreated and startRecord call it.
		if (mCamera != null)
			return;
		try {
			mCamera = Camera.open();
			// Rotates the preview 90 degrees for portrait display; the recorder's orientation hint
			// below uses the same angle.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mSurfaceView.getHolder());
			mCamera.startPreview();
		} catch (Exception e) {
			// Any failure leaves mCamera null, which startRecord checks before recording.
			releaseCamera();
			showToast("无法打开相机");
		}
	}

	private void startRecord() {
		openCamera();
		if (mCamera == null)
			return;
		// App-specific external folder; the file is named by the current time in milliseconds.
		File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		dir.mkdirs();
		mVideoFile = new File(dir, System.currentTimeMillis() + ".mp4");
		// The camera must be unlocked before the recorder can use it; releaseRecorder locks it
		// again.
		mCamera.unlock();
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setCamera(mCamera);
		mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
		// MediaRecorder setters go in this order: sources, then output format, then size, bit rate
		// and encoders, then the output file, all before prepare.
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setVideoSize(640, 480);
		// 1024 * 1024 = 1048576 bits per second.
		mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
		mMediaRecorder.setOrientationHint(90);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mMediaRecorder.setOutputFile(mVideoFile.getAbsolutePath());
		try {
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (Exception e) {
			releaseRecorder();
			showToast("录制失败");
			return;
		}
		// The counter restarts for each take, and the first tick lands one second after start.
		mSeconds = 0;
		mHandler.postDelayed(mTick, 1000);
	}

	private void stopRecord() {
		// Removes the tick first, so it cannot call stopRecord again while this one runs.
		mHandler.removeCallbacks(mTick);
		try {
			mMediaRecorder.stop();
		} catch (RuntimeException e) {
			// stopped before any frame was written: no video
			releaseRecorder();
			mVideoFile.delete();
			showToast("录制时间太短");
			return;
		}
		// On success, the recorder is released and the camera relocked before the result is set
		// and the screen finishes.
		releaseRecorder();
		setResult(RESULT_OK, new Intent().putExtra("path", mVideoFile.getAbsolutePath()));
		finish();
	}

	/**
	 * Locks the camera back for preview use even when there was no recorder to release.
	 */
	private void releaseRecorder() {
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		if (mCamera != null)
			mCamera.lock();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mTick);
		releaseRecorder();
		releaseCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// surfaceCreated reopens the camera when the surface comes back.
		releaseCamera();
	}
}
