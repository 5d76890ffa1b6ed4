/*
 * Shows one post's detail: author, relative time, text, view count, likes line, attachments and
 * replies. The post id arrives as the id extra, initViewsValue calls queryData right away, and
 * initData renders a successful response. Attachments take one of three layouts: a grid for
 * several images, a single image, or a single video thumbnail with a play button. Any image tap
 * goes through toBrowImg to the full-screen browser.
 */
package com.fenlenia.mobile.ui.find;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.imgage.ImageVo;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.ClsssDynamic;
import com.fenlenia.mobile.bean.NoticeAttInfo;
import com.fenlenia.mobile.bean.ReplyInfo;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.find.RelateDetailRequest;
import com.fenlenia.mobile.net.find.RelateDetailRespone;
import com.fenlenia.mobile.ui.ACT_ImageBrowse;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.ui.adapter.CircleGridAdapter;
import com.fenlenia.mobile.widget.NoScrollGridView;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情
 */
public class TrelateDetailAct extends CameraVideoActivity {

	/**
	 * Post id from the intent, sent as the key of the detail request.
	 */
	private String id;
	public TextView tv_user_name;
	public ImageView img_itme_head;
	public TextView tv_user_time;
	public TextView tv_content;
	public TextView tv_browsing;
	public TextView tv_favor;
	public LinearLayout tv_comment;
	public NoScrollGridView itme_img2;
	public ImageView iv_notice; // 单张
	public ImageView play;
	public RelativeLayout re_notice;

	@Override
	public String getTitleName() {
		return "动态详情";
	}

	@Override
	public int getViewById() {
		return R.layout.act_circle_detail;
	}

	@Override
	public void initViews() {
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		img_itme_head = (ImageView) findViewById(R.id.img_itme_head);
		tv_user_time = (TextView) findViewById(R.id.tv_user_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_browsing = (TextView) findViewById(R.id.tv_browsing);
		tv_favor = (TextView) findViewById(R.id.tv_favor);
		tv_comment = (LinearLayout) findViewById(R.id.tv_comment);
		itme_img2 = (NoScrollGridView) findViewById(R.id.itme_img2);
		iv_notice = (ImageView) findViewById(R.id.iv_notice);
		play = (ImageView) findViewById(R.id.play);
		re_notice = (RelativeLayout) findViewById(R.id.re_notice);
	}

	@Override
	public void initViewsValue() {
		queryData();
	}

	private void initData(final ClsssDynamic info) {
		// A null post leaves every view as laid out.
		if (info != null) {
			// Without a nickname the layout's default name text stays.
			if (!StringUtils.isNull(info.getNickName())) {
				tv_user_name.setText(info.getNickName());
			}
			tv_user_time.setText(DateUtils.distanceToNow(info.getTime()));

			tv_content.setText(info.getContent());

			tv_browsing.setText("浏览" + info.getReaderNum() + "次");

			// The likes line is hidden when the server sends no text for it.
			if (StringUtils.isNull(info.getPointInfo())) {
				tv_favor.setVisibility(View.GONE);
			} else {
				tv_favor.setVisibility(View.VISIBLE);
				tv_favor.setText(info.getPointInfo());
			}

			if (!StringUtils.isNull(info.getImgUrl())) {
				ImageUtils.displayHeardImage(UrlConfig.qiniuUrl
						+ info.getImgUrl(), img_itme_head);
			} else {
				img_itme_head.setImageResource(R.drawable.head_default);
			}
			// A missing or empty attachment list hides all three media views.
			if (info.getAttList() != null && !info.getAttList().isEmpty()) {
				play.setVisibility(View.GONE);
				// Several attachments use the grid. A grid position maps straight to the browser
				// index because toBrowImg builds its list in the same order.
				if (info.getAttList().size() > 1) {
					itme_img2.setVisibility(View.VISIBLE);
					iv_notice.setVisibility(View.GONE);
					// 图片墙
					itme_img2.setAdapter(new CircleGridAdapter(mContext, info
							.getAttList()));
					itme_img2
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									toBrowImg(info.getAttList(), position);
								}
							});
				} else {
					itme_img2.setVisibility(View.GONE);
					iv_notice.setVisibility(View.VISIBLE);
					// With one attachment, a video URL takes precedence over the image URL. The
					// thumbnail is a 640×360 JPEG frame at offset 1, requested by appending the
					// query string to the same URL, and tapping play passes the plain URL to
					// playVideo.
					if (!StringUtils.isNull(info.getAttList().get(0)
							.getVideoUrl())) {
						play.setVisibility(View.VISIBLE);
						ImageUtils
								.displayVoidImage(UrlConfig.qiniuUrl
										+ info.getAttList().get(0)
												.getVideoUrl()
										+ "?vframe/jpg/offset/1/w/640/h/360",
										iv_notice);
						play.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								playVideo(UrlConfig.qiniuUrl
										+ info.getAttList().get(0)
												.getVideoUrl());
							}
						});
					} else {
						ImageUtils.displayHeardImage(UrlConfig.qiniuUrl
								+ info.getAttList().get(0).getAttUrl(),
								iv_notice);
						iv_notice.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// A single image opens the browser at index 0.
								toBrowImg(info.getAttList(), 0);
							}
						});
					}
				}
			} else {
				itme_img2.setVisibility(View.GONE);
				iv_notice.setVisibility(View.GONE);
				play.setVisibility(View.GONE);
			}

			if (info.getReplyList1() != null
					&& !info.getReplyList1().isEmpty()) {
				// Clears earlier rows before inflating, so rendering again does not duplicate
				// replies. Each reply gets its own row holding the nickname and the
				// emoji-converted text.
				tv_comment.removeAllViews();
				tv_comment.setVisibility(View.VISIBLE);
				for (ReplyInfo mReplyInfo : info.getReplyList1()) {
					View layout_head = LayoutInflater.from(mContext).inflate(
							R.layout.item_bj_circle_comment, null);
					tv_comment.addView(layout_head);
					TextView tv_bj_comment_title = (TextView) layout_head
							.findViewById(R.id.tv_bj_comment_title);
					tv_bj_comment_title.setText(mReplyInfo.getNickName());
					TextView tv_bj_comment_msg = (TextView) layout_head
							.findViewById(R.id.tv_bj_comment_msg);
					tv_bj_comment_msg.setText(EaseSmileUtils.getSmiledText(
							mContext, mReplyInfo.getContent()));
				}
			} else {
				tv_comment.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initExtras() {
		id = getIntent().getStringExtra("id");
	}

	/**
	 * 放大缩小图片
	 */
	private void toBrowImg(List<NoticeAttInfo> imgs, int index) {
		// Builds a full URL from each attachment's attUrl, keeping list order, and opens the
		// browser at index; every entry uses attUrl, never videoUrl.
		ArrayList<ImageVo> imgList = new ArrayList<ImageVo>();
		for (NoticeAttInfo temp : imgs) {
			imgList.add(new ImageVo(UrlConfig.qiniuUrl + temp.getAttUrl()));
		}
		Intent intent = new Intent();
		intent.setClass(mContext, ACT_ImageBrowse.class);
		intent.putExtra("INTENT_DATA", imgList);
		intent.putExtra("INTENT_INDEX", index);
		mContext.startActivity(intent);

	}

	@Override
	protected void queryData() {
		// A non-zero code shows the server message and leaves the views as they were; the failure
		// path also stops the refresh spinner.
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		RelateDetailRequest request = new RelateDetailRequest();
		request.id = id;
		ParseBase mParseBase = new ParseBase(request, new RelateDetailRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {

			@Override
			public void getServerDatasSussess(Object respMsg) {
				RelateDetailRespone resp = (RelateDetailRespone) respMsg;
				if (resp.code == 0) {
					initData(resp.info);
				} else {
					showToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String error) {
				swipeLayout.setRefreshing(false);
				showToast(error);
			}
		});
		factory.sendServerDatasFromNet();
	}

}
