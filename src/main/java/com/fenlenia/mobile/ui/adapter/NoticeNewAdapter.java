/*
 * Renders notices as list rows with a title, an optional content block, an attachment icon, a
 * relative time and an icon image. The class declares its own mList, which hides the inherited
 * field of that name and is set to the constructor's list, so getView reads from that reference.
 * Rows reuse a ViewHolder stored in the view's tag.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.NotifyInfo;

import java.util.List;

public class NoticeNewAdapter extends ArrayListAdatper<NotifyInfo> {

	List<NotifyInfo> mList;
	public NoticeNewAdapter(Activity context, List<NotifyInfo> list) {
		super(context, list);
		mList=list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_latest_message, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

	NotifyInfo info = mList.get(position);
		holder.item_latest_msg_title.setText(info.getTitle());
		// When StringUtils.isNull reports no content, the whole content container is hidden rather
		// than showing an empty text.
		if(StringUtils.isNull(info.getContent())){
			holder.re_function_content.setVisibility(View.GONE);
		}else{
			holder.re_function_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(info.getContent());
		}

		// The read marker is hidden on every row.
		holder.item_latest_msg_read.setVisibility(View.GONE);

		//是否包含附件
		if(info.getHasAtt()==1){
			// Only a value of exactly 1 shows the attachment icon; any other value hides it.
			holder.item_latest_msg_icon2.setVisibility(View.VISIBLE);
		}else{
			holder.item_latest_msg_icon2.setVisibility(View.GONE);
		}
		// The shown time is whatever DateUtils.distanceToNow returns for the notice's time.
		holder.item_latest_msg_time.setText(DateUtils.distanceToNow(info.getTime()));
		// The image path goes to ImageUtils.displayImage as is, with no URL prefix, unlike the
		// homework and leave adapters. An empty path falls back to a fixed drawable so a recycled
		// row loses its old icon.
		if(!StringUtils.isNull(info.getImgUrl())){
		ImageUtils.displayImage(info.getImgUrl(), holder.item_latest_msg_icon1);}else{
			holder.item_latest_msg_icon1.setImageResource(R.drawable.notice_write);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_content;
		TextView item_latest_msg_read;
		TextView item_latest_msg_time;
		ImageView item_latest_msg_icon2;
		TextView item_latest_msg_title;
		ImageView item_latest_msg_icon1;
		RelativeLayout re_function_content;

		public ViewHolder(View view) {
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			item_latest_msg_read = (TextView) view.findViewById(R.id.item_latest_msg_read);
			item_latest_msg_time = (TextView) view.findViewById(R.id.item_latest_msg_time);
			item_latest_msg_icon2 = (ImageView) view.findViewById(R.id.item_latest_msg_icon2);
			item_latest_msg_title = (TextView) view.findViewById(R.id.item_latest_msg_title);
			item_latest_msg_icon1 = (ImageView) view.findViewById(R.id.item_latest_msg_icon1);

			re_function_content = (RelativeLayout) view.findViewById(R.id.re_function_content);
		}
	}

}
