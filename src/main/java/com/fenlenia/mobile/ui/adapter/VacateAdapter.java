/*
 * Binds leave requests into list rows: a title built from the name, the applicant's name, the
 * content, the time and an avatar loaded from a URL. Rows reuse a ViewHolder kept in the view's
 * tag. A helper uses the shared format field to turn timestamps on the current day into a fixed
 * label.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.bean.vacate.VacateInfo;
import com.fenlenia.mobile.net.UrlConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VacateAdapter extends ArrayListAdatper<VacateInfo> {

	public VacateAdapter(Activity context, List<VacateInfo> list) {
		super(context, list);
	}

	/**
	 * Parses timestamps with this pattern. As an instance initializer, it is set before any
	 * getView call even though it appears after the constructor.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_vacate, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VacateInfo entity = mList.get(position);
		if (entity.getName() != null) {
			// A fixed Chinese suffix is appended to the name to form the row title; a null name
			// clears the title instead.
			holder.tvName.setText(entity.getName() + "的请假申请");
		} else {
			holder.tvName.setText("");
		}
		if (entity.getApplyName() != null) {

			holder.tvParent.setText(entity.getApplyName());
		} else {
			holder.tvParent.setText("");
		}

		if (entity.getContent() != null) {
			holder.tvContent.setText(entity.getContent());
		} else {
			holder.tvContent.setText("");
		}

		// Only a null image path falls back to the default drawable. An empty but non-null path is
		// still appended to UrlConfig.qiniuUrl and passed to displayHeardImage.
		if(entity.getApplyImg()!=null){
			String url = UrlConfig.qiniuUrl + entity.getApplyImg();
			ImageUtils.displayHeardImage(url, holder.ivHead);
		} else {
			holder.ivHead.setImageResource(R.drawable.defult_haead);
		}

		if(entity.getTime()!=null){
			holder.tv_time.setText(entity.getTime());
		}else{
			holder.tv_time.setText("");
		}


		return convertView;
	}

	/**
	 * Returns a fixed label for a timestamp on the current calendar day, compared by year and day
	 * of year in the default time zone. Any other parseable time, and any string the format cannot
	 * parse, is returned unchanged; a parse failure is only printed as a stack trace.
	 */
	private String getFormatedTime(String str){
		String time = str;
		try {
			Date date = format.parse(str);
			//日历
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			//现在的时间
			Calendar calNow = Calendar.getInstance();
			//如果年份和天数相等，显示今天
			if(cal.get(Calendar.YEAR)==calNow.get(Calendar.YEAR)
					&&cal.get(Calendar.DAY_OF_YEAR)==calNow.get(Calendar.DAY_OF_YEAR)){
				time = "今天";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	class ViewHolder {
		TextView tv_time;
		TextView tvName;
		TextView tvParent;
		TextView tvContent;
		ImageView ivHead;

		public ViewHolder(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tvParent = (TextView) view.findViewById(R.id.tv_parent);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
			ivHead = (ImageView) view.findViewById(R.id.iv_head);
		}
	}

}
