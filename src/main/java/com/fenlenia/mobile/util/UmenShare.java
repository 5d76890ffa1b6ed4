/*
 * Builds one share action per call. The four platforms, title, text and target URL are always set.
 * The media is a video with the image as its thumbnail when videoUrl is given, and the image alone
 * otherwise.
 */
package com.fenlenia.mobile.util;

import android.app.Activity;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

/** Opens the share board for a post: its text, picture or video, and its web page. */
public class UmenShare {

	public static void share(Activity activity, String appTitle, String text, String imgUrl, String videoUrl,
			String shareUrl) {
		// A missing image URL falls back to the launcher icon, so there is always an image for the
		// media or the video thumbnail.
		UMImage image = StringUtils.isNull(imgUrl) ? new UMImage(activity, R.drawable.ic_launcher)
				: new UMImage(activity, imgUrl);
		ShareAction action = new ShareAction(activity)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
				.withTitle(appTitle).withText(text).withTargetUrl(shareUrl);
		if (!StringUtils.isNull(videoUrl)) {
			UMVideo video = new UMVideo(videoUrl);
			video.setTitle(appTitle);
			video.setThumb(image);
			action.withMedia(video);
		} else {
			action.withMedia(image);
		}
		action.open();
	}
}
