/*
 * Activity that plays the video named by the intent's "path" string extra in a VideoView with
 * standard media controls, and shows a progress bar until the player is ready or fails. initViews
 * must run before initEvent and initViewsValue, because both use the views it looks up.
 */
package com.fenlenia.mobile.api.video;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.fenlenia.mobile.api.R;
import com.fenlenia.mobile.api.activity.BaseActivity;

/** Plays extra "path": a local file or an http url. */
public class VideoPlayAct extends BaseActivity {

	private VideoView mVideoView;
	private ProgressBar mProgressBar;

	@Override
	public int getViewById() {
		return R.layout.act_video_play;
	}

	@Override
	public void initExtras() {
	}

	@Override
	protected void initTopView() {
	}

	@Override
	public void initViews() {
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	@Override
	public void initEvent() {
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Hides the loading bar once the media is prepared.
				mProgressBar.setVisibility(View.GONE);
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mProgressBar.setVisibility(View.GONE);
				showToast("视频无法播放");
				// Returning true tells VideoView the error is handled, so it skips its own error
				// dialog.
				return true;
			}
		});
	}

	@Override
	public void initViewsValue() {
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoPath(getIntent().getStringExtra("path"));
		// start() may be called before preparation finishes, because VideoView begins playback
		// once the media is prepared.
		mVideoView.start();
	}
}
