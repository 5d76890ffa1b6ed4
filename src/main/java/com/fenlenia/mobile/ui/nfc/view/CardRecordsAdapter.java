/*
 * Renders a list of CardRecordInfo entries, one row per person, each with a name, a head image and
 * a nested list of WorkInfo time rows. getView reuses recycled rows through a holder stored in the
 * row's tag, then rebuilds the nested time rows on every bind. Tapping a time row's image calls
 * toBrowImg, which opens ACT_ImageBrowse with a one-element image list.
 */
package com.fenlenia.mobile.ui.nfc.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.imgage.ImageVo;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.CardRecordInfo;
import com.fenlenia.mobile.bean.WorkInfo;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.ui.ACT_ImageBrowse;

import java.util.ArrayList;
import java.util.List;

public class CardRecordsAdapter extends ArrayAdapter<CardRecordInfo> {

	private List<CardRecordInfo> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holder of the row currently being bound; getView overwrites it on every call, so its value
	 * only means something within a single getView call.
	 */
	SaleMessageViewHolder holder = null;

	public CardRecordsAdapter(Context context, List<CardRecordInfo> list) {
		// Resource id 0 is passed because getView inflates its own layouts and never uses
		// ArrayAdapter's default row creation.
		super(context, 0, list);
		mList = list;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so one is inflated and its holder
		// stored in the tag; the cast in the else branch relies on every row created here carrying
		// that tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_daka_jilu, null);
			holder = new SaleMessageViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SaleMessageViewHolder) convertView.getTag();
		}
		CardRecordInfo mInfo = mList.get(position);
		holder.tv_user_name.setText(mInfo.getName());
		if (!StringUtils.isNull(mInfo.getImg())) {
			// Image paths are relative and are appended to the configured URL prefix; without a
			// path the default drawable is set explicitly, so a recycled row does not keep the
			// previous person's picture.
			ImageUtils.displayHeardImage(UrlConfig.qiniuUrl + mInfo.getImg(), holder.img_itme_head);
		} else {
			holder.img_itme_head.setImageResource(R.drawable.head_default);
		}
		// getWorkList() must not return null, since isEmpty() is called on it directly.
		if (!mInfo.getWorkList().isEmpty()) {
			holder.li_time.setVisibility(View.VISIBLE);
			// The row may be recycled, so old time rows are removed first; otherwise the previous
			// record's rows would stay and the new ones would be appended after them.
			holder.li_time.removeAllViews();
			for (final WorkInfo mReplyInfo : mInfo.getWorkList()) {
				View layout_head = mInflater.inflate(R.layout.item_daka_jilu_time, null);
				holder.li_time.addView(layout_head);
				TextView tv_daka_time = (TextView) layout_head.findViewById(R.id.tv_daka_time);
				// Type name, two spaces, then the time, e.g. a type "In" with no dtime shows "In
				// -------".
				tv_daka_time.setText(mReplyInfo.getTypeName() + "  " + (StringUtils.isNull(mReplyInfo.getDtime()) ? "-------" : mReplyInfo.getDtime()));
				ImageView tv_daka_img = (ImageView) layout_head.findViewById(R.id.tv_daka_img);
				if (StringUtils.isNull(mReplyInfo.getImgUrl())) {
					tv_daka_img.setVisibility(View.GONE);
				} else {
					tv_daka_img.setVisibility(View.VISIBLE);
				}
				tv_daka_img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Index 0 matches toBrowImg building a list that holds only this one
						// image.
						toBrowImg(mReplyInfo.getImgUrl(), 0);
					}
				});
			}
		} else {
			holder.li_time.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * The list in the INTENT_DATA extra holds just imgs with the URL prefix added; position goes
	 * into INTENT_INDEX.
	 */
	private void toBrowImg(String imgs, int position) {
		ArrayList<ImageVo> imgList = new ArrayList<ImageVo>();
		imgList.add(new ImageVo(UrlConfig.qiniuUrl + imgs));
		Intent intent = new Intent();
		intent.setClass(mContext, ACT_ImageBrowse.class);
		intent.putExtra("INTENT_DATA", imgList);
		intent.putExtra("INTENT_INDEX", position);
		mContext.startActivity(intent);
	}
	public class SaleMessageViewHolder {
		public TextView tv_user_name;
		public ImageView img_itme_head;
		public LinearLayout li_time;

		public SaleMessageViewHolder(View view) {
			tv_user_name = (TextView) view.findViewById(R.id.contactitem_nick);
			img_itme_head = (ImageView) view.findViewById(R.id.contactitem_avatar_iv);
			li_time = (LinearLayout) view.findViewById(R.id.li_time);
		}
	}

}
