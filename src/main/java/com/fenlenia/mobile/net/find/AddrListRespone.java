/*
 * Parses the address list, normalizes each entry and replaces the cached type-1 address rows with
 * the result.
 */
package com.fenlenia.mobile.net.find;

import com.hyphenate.easeui.model.AddrInfo;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.AddrInfoList;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.BaseRespone;
import com.fenlenia.mobile.net.UrlConfig;

public class AddrListRespone extends BaseRespone {
	public AddrInfoList info;

	@Override
	protected void parseJson(String json) {
		info = mGson.fromJson(json, AddrInfoList.class);
		// Clearing type 1 before the loop drops entries the server no longer returns;
		// GroupListResp writes type 2 rows to the same table.
		MyUserMg.getInstance().getMyAddrInfoDB().deleteInfoByType(1);
		for (AddrInfo mAddrInfo : info.getDataList()) {
			// Blank nicknames get a fixed placeholder name.
			if (StringUtils.isNull(mAddrInfo.getNickName()))
				mAddrInfo.setNickName("匿名");
			// Relative image paths get the UrlConfig.qiniuUrl prefix, so "a.jpg" becomes qiniuUrl
			// + "a.jpg".
			if (!StringUtils.isNull(mAddrInfo.getImgUrl()))
				mAddrInfo.setImgUrl(UrlConfig.qiniuUrl + mAddrInfo.getImgUrl());
			// Hands the normalized entry to EaseUserUtils before it is stored.
			EaseUserUtils.setAddrInfo(mAddrInfo);
			MyUserMg.getInstance().getMyAddrInfoDB()
					.insertInTransaction(mAddrInfo, 1);
		}

	}

}
