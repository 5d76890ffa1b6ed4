/*
 * Binds NoticeInfo items to item_notice rows. The five TextViews are cached in a ViewHolder stored
 * as the row's tag, so recycled rows skip findViewById.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.NoticeInfo;

import java.util.List;

/**
 * 公告通知列表适配器：标题、发布人、时间、内容，未读的显示“未读”
 */
public class NoticeAdapter extends ArrayListAdatper<NoticeInfo> {

	public NoticeAdapter(Activity context, List<NoticeInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_notice, null);
			holder = new ViewHolder(convertView);
			// The tag is set once, when the row is created. The else branch relies on it and casts
			// it back, so every convertView reaching this adapter must have been made here.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeInfo info = mList.get(position);
		holder.tvTitle.setText(info.getTitle());
		holder.tvName.setText(info.getName());
		holder.tvTime.setText(info.getTime());
		holder.tvContent.setText(info.getContent());
		// Only readFlag 0 shows the unread marker and any other value hides it. Visibility is set
		// on every call, so a recycled row never keeps a stale marker.
		holder.tvRead.setVisibility(info.getReadFlag() == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Holds the row's title, name, time, content and unread views, each looked up once when the
	 * row is inflated.
	 */
	class ViewHolder {
		TextView tvTitle, tvName, tvTime, tvContent, tvRead;

		public ViewHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tv_notice_title);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
			tvRead = (TextView) view.findViewById(R.id.tv_read);
		}
	}
}
