/*
 * Lists AddrInfo contacts for ContactsAct, deriving each row's section from letter(). A heading is
 * shown only when a row's letter differs from the row above. The list must therefore already be
 * grouped by letter for each letter to get a single heading. The section number is the letter's
 * char code, for both getPositionForSection and getSectionForPosition.
 */
package com.fenlenia.mobile.ui.find.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.ui.adapter.ArrayListAdatper;
import com.fenlenia.mobile.ui.find.ContactsAct;
import com.hyphenate.easeui.model.AddrInfo;

import java.util.List;

/** Contacts with a letter heading (from the pinyin) over the first one of each letter. */
public class ContactAdapter extends ArrayListAdatper<AddrInfo> implements SectionIndexer {

	public ContactAdapter(ContactsAct context, List<AddrInfo> list) {
		super(context, list);
	}

	/** Upper-case first letter of the pinyin, or '#' when it is not a letter. */
	static char letter(AddrInfo info) {
		String pyt = info.getPyt();
		char c = StringUtils.isNull(pyt) ? '#' : Character.toUpperCase(pyt.charAt(0));
		// Example: a pyt of "zhang" gives 'Z'; "3abc" gives '3', which is outside A to Z and
		// becomes '#'; a pyt that StringUtils.isNull accepts also gives '#'.
		return c >= 'A' && c <= 'Z' ? c : '#';
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.contact_item, null);
		}
		AddrInfo info = mList.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
		char c = letter(info);
		// The heading is recomputed from the previous row on every call, so a recycled row shows
		// or hides its catalog correctly.
		if (position == 0 || letter(mList.get(position - 1)) != c) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(String.valueOf(c));
		} else {
			catalog.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.contactitem_nick)).setText(info.getNickName());
		ImageView avatar = (ImageView) convertView.findViewById(R.id.contactitem_avatar_iv);
		// Rows without an image URL get head_default, which also replaces any picture left in a
		// recycled row.
		if (!StringUtils.isNull(info.getImgUrl())) {
			ImageUtils.displayHeardImage(info.getImgUrl(), avatar);
		} else {
			avatar.setImageResource(R.drawable.head_default);
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/** The first row under this letter, or -1. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < mList.size(); i++) {
			// section is compared as a char code, so a caller asks for 'A' as 65. The scan is
			// linear and returns the first matching row, or -1 when no contact has that letter.
			if (letter(mList.get(i)) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the letter as its char code; for example, a contact under 'B' gives 66.
		return letter(mList.get(position));
	}
}
