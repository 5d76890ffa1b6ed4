/*
 * Renders BindClassInfo entries as rows with a name, a head image, a card-number line and two
 * buttons. getView reuses recycled rows through a holder stored in the row's tag. Each button
 * passes the row's entry and a numeric code to NoKardAct's bindDialog.
 */
package com.fenlenia.mobile.ui.nfc.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.BindClassInfo;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.ui.nfc.NoKardAct;

import java.util.List;

public class NoCardAdapter extends ArrayAdapter<BindClassInfo> {

	private List<BindClassInfo> mList;
	private Activity mContext;
	private LayoutInflater mInflater;

	/**
	 * The Activity must be a NoKardAct, since both click handlers cast mContext to it.
	 */
	public NoCardAdapter(Activity context, List<BindClassInfo> list) {
		super(context, 0, list);
		mList = list;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SaleMessageViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_no_card, null);
			viewHolder = new SaleMessageViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SaleMessageViewHolder) convertView.getTag();
		}
		final BindClassInfo mInfo = mList.get(position);
		viewHolder.contactitem_nick.setText(mInfo.getName());
		if (!StringUtils.isNull(mInfo.getImgUrl())) {
				ImageUtils.displayHeardImage(UrlConfig.qiniuUrl + mInfo.getImgUrl(), viewHolder.contactitem_avatar_iv);
		} else {
			viewHolder.contactitem_avatar_iv.setImageResource(R.drawable.head_default);
		}
		// Only the label text depends on the card number; button labels and visibility are left as
		// the layout defines them.
		if (!StringUtils.isNull(mInfo.getCardNo())) {
			viewHolder.tv_nfc.setText("卡号  " + mInfo.getCardNo());
		} else {
			viewHolder.tv_nfc.setText("卡号  ----------");
		}
		// bt_bind passes 2 and bt_unbind passes 1; listeners are reset on every bind so a recycled
		// row acts on the current mInfo.
		viewHolder.bt_bind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((NoKardAct) mContext).bindDialog(mInfo, 2);
			}
		});
		viewHolder.bt_unbind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((NoKardAct) mContext).bindDialog(mInfo, 1);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views once per inflated row so rebinding skips repeated findViewById
	 * lookups.
	 */
	public class SaleMessageViewHolder {
		public TextView contactitem_nick;
		public TextView tv_nfc;
		public ImageView contactitem_avatar_iv;
		public Button bt_bind, bt_unbind;

		public SaleMessageViewHolder(View view) {
			contactitem_nick = (TextView) view.findViewById(R.id.contactitem_nick);
			tv_nfc = (TextView) view.findViewById(R.id.tv_nfc);
			contactitem_avatar_iv = (ImageView) view.findViewById(R.id.contactitem_avatar_iv);
			bt_bind = (Button) view.findViewById(R.id.bt_bind);
			bt_unbind = (Button) view.findViewById(R.id.bt_unbind);
		}
	}

}
