/*
 * Renders BindClassInfo entries as rows with a name, a head image, a card-number line and bind and
 * unbind buttons. getView reuses recycled rows through a holder stored in the row's tag. Both
 * buttons pass the row's entry back to the hosting Activity's bindDialog, with true for bind and
 * false for unbind, and isNfc decides whether that Activity is cast to NFCKardBind or
 * ScannerKardBind.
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
import com.fenlenia.mobile.ui.nfc.NFCKardBind;
import com.fenlenia.mobile.ui.nfc.scanner.ScannerKardBind;

import java.util.List;

public class NFCBindAdapter extends ArrayAdapter<BindClassInfo> {

	private List<BindClassInfo> mList;
	private Activity mContext;
	private LayoutInflater mInflater;
	/**
	 * Selects the Activity type used in the click handlers; the constructor always overwrites the
	 * default.
	 */
	private boolean isNfc = true;

	/**
	 * The Activity must be an NFCKardBind when isNfc is true and a ScannerKardBind otherwise, or a
	 * button click throws ClassCastException.
	 */
	public NFCBindAdapter(Activity context, List<BindClassInfo> list, boolean isNfc) {
		super(context, 0, list);
		mList = list;
		mContext = context;
		this.isNfc = isNfc;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SaleMessageViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_nfc_bind, null);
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
		// With a card number the row shows it, gives the bind button the new-card label and shows
		// unbind; without one, only the plain bind button is visible. Each branch sets all three
		// views, so a recycled row keeps no stale state.
		if (!StringUtils.isNull(mInfo.getCardNo())) {
			viewHolder.tv_nfc.setText("卡号  " + mInfo.getCardNo());
			viewHolder.bt_bind.setText("绑定新卡");
			viewHolder.bt_unbind.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_nfc.setText("卡号  ----------");
			viewHolder.bt_bind.setText("绑定");
			viewHolder.bt_unbind.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind so a recycled row's buttons act on the current
		// mInfo, not on the entry the row showed before.
		viewHolder.bt_bind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isNfc) {
					((NFCKardBind) mContext).bindDialog(mInfo, true);
				} else {
					((ScannerKardBind) mContext).bindDialog(mInfo, true);
				}
			}
		});
		viewHolder.bt_unbind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isNfc) {
					((NFCKardBind) mContext).bindDialog(mInfo, false);
				} else {
					((ScannerKardBind) mContext).bindDialog(mInfo, false);
				}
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
