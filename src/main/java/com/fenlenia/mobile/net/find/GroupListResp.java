/*
 * Parses the group list and rewrites the cached type-2 address rows, one row per group keyed by
 * its IM group id.
 */
package com.fenlenia.mobile.net.find;

import com.hyphenate.easeui.model.AddrInfo;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.GroupInfo;
import com.fenlenia.mobile.bean.GroupInfoList;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.BaseRespone;
import com.fenlenia.mobile.net.UrlConfig;

public class GroupListResp extends BaseRespone {
	public GroupInfoList info;
	@Override
	protected void parseJson(String json) {
		info =mGson.fromJson(json, GroupInfoList.class);
		// Runs before the empty check, so an empty or null response still clears every cached
		// group row.
		MyUserMg.getInstance().getMyAddrInfoDB().deleteInfoByType(2);
		if(info==null||info.getDataList()==null||info.getDataList().isEmpty())
			return;
		for(GroupInfo group:info.getDataList()){
			// A new AddrInfo carries the group's IM id, name and image to EaseUserUtils and to the
			// cache.
			AddrInfo mAddrInfo=new AddrInfo();
			mAddrInfo.setImId(group.getImGroupId());
			mAddrInfo.setNickName(group.getName());
			if(!StringUtils.isNull(group.getImgUrl())){
				// The prefix is written back onto the group as well, so info holds the full URL,
				// for example qiniuUrl + "g.png".
				group.setImgUrl(UrlConfig.qiniuUrl+group.getImgUrl());
				mAddrInfo.setImgUrl(group.getImgUrl());
			}
			EaseUserUtils.setAddrInfo(mAddrInfo);
			MyUserMg.getInstance().getMyAddrInfoDB().insertInTransaction(mAddrInfo,2);
		}
	}

}
