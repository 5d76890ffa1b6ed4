/*
 * Binds homework entries into list rows: content, time, subject, name and an avatar image. Rows
 * are reused through a ViewHolder kept in the view's tag, and each entry is read from the
 * inherited mList by position.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.homework.HomeworkInfo;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

public class HomeworkListAdapter extends ArrayListAdatper<HomeworkInfo> {

	public HomeworkListAdapter(Activity context, List<HomeworkInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_homework_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HomeworkInfo entity = mList.get(position);
		// Each null text field is set to an empty string rather than skipped, because a recycled
		// row still holds the previous entry's text.
		if (entity.getContent() != null) {
			holder.tvContent.setText(entity.getContent());
		} else {
			holder.tvContent.setText("");
		}

		if (entity.getTime() != null) {
			holder.tvTime.setText(entity.getTime());
		} else {
			holder.tvTime.setText("");
		}

		if (entity.getSubject() != null) {
			holder.tv_subject.setText(entity.getSubject());
		} else {
			holder.tv_subject.setText("");
		}

		if (entity.getName() != null) {
			holder.tvTeacher.setText(entity.getName());
		} else {
			holder.tvTeacher.setText("");
		}



		// A non-empty image path is appended to UrlConfig.qiniuUrl and loaded by
		// ImageUtils.displayHeardImage. Otherwise the default head drawable is set, which also
		// clears an image left from a reused row.
		if (!StringUtils.isNull(entity.getImgUrl())) {
			String url = UrlConfig.qiniuUrl + entity.getImgUrl();
			ImageUtils.displayHeardImage(url, holder.ivHead);
		}else{
			holder.ivHead.setImageResource(R.drawable.defult_haead);
		}


		return convertView;
	}

	/**
	 * Caches the five child views of one inflated row.
	 */
	class ViewHolder {

		TextView tvTeacher;
		TextView tv_subject;
		TextView tvTime;
		TextView tvContent;
		ImageView ivHead;

		public ViewHolder(View view) {
			tvTeacher = (TextView) view.findViewById(R.id.tv_teacher);
			tv_subject = (TextView) view.findViewById(R.id.tv_subject);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
			ivHead = (ImageView) view.findViewById(R.id.iv_head);
		}
	}

}
