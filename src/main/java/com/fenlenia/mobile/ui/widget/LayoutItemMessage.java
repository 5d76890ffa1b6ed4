/*
 * Inflates a message row into itself and fills it from a NotifyInfo. Every constructor runs init,
 * which adds the inflated row as a child and then looks up its views. After construction, initData
 * binds the title, the optional content, the read marker, the relative time and an image. initData
 * relies on the lookups in initViews, so it can only run after construction.
 */
package com.fenlenia.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.NotifyInfo;

public class LayoutItemMessage extends LinearLayout {

	private TextView tv_content;
	private TextView item_latest_msg_read;
	private TextView item_latest_msg_time;
	private ImageView item_latest_msg_icon2;
	private ImageView item_latest_msg_icon1;
	private TextView item_latest_msg_title;
	private RelativeLayout re_function_content;
	private Context mContext;
	
	public LayoutItemMessage(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public LayoutItemMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	public LayoutItemMessage(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	
	
	/**
	 * Because the parent is null, the row root's layout_ attributes from XML are not applied, and
	 * addView attaches it with this LinearLayout's default layout params.
	 */
	private void init() {
		LinearLayout layout = (LinearLayout) LayoutInflater
				.from(mContext).inflate(R.layout.item_latest_message, null);
		addView(layout);
		// The lookups run after addView because findViewById searches this view's children, and
		// the row is only a child once it has been added.
		initViews();
	}

	public void initData(NotifyInfo info) {
		item_latest_msg_title.setText(info.getTitle());
		// When StringUtils.isNull reports the content absent, the whole content block is hidden so
		// no empty area is left.
		if (StringUtils.isNull(info.getContent())) {
			re_function_content.setVisibility(GONE);
		} else {
			re_function_content.setVisibility(VISIBLE);
			tv_content.setText(info.getContent());
		}
		// A read flag of 1 hides the unread marker; any other value leaves the marker's visibility
		// as it already was.
		if (info.getReadFlag() == 1) {
			item_latest_msg_read.setVisibility(GONE);
		}
		item_latest_msg_time.setText(DateUtils.distanceToNow(info.getTime()));
		// The image loads into icon1 only when a URL is present; otherwise icon1 keeps whatever it
		// showed before.
		if (!StringUtils.isNull(info.getImgUrl())) {
			ImageUtils.displayImage(info.getImgUrl(), item_latest_msg_icon1);
		}
	}
	
	private void initViews() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		item_latest_msg_read = (TextView) findViewById(R.id.item_latest_msg_read);
		item_latest_msg_time = (TextView) findViewById(R.id.item_latest_msg_time);
		item_latest_msg_icon2 = (ImageView) findViewById(R.id.item_latest_msg_icon2);
		item_latest_msg_title = (TextView) findViewById(R.id.item_latest_msg_title);
		item_latest_msg_icon1 = (ImageView) findViewById(R.id.item_latest_msg_icon1);
		re_function_content = (RelativeLayout) findViewById(R.id.re_function_content);
	}
}
