/*
 * Parses one GroupInfo and fills each member's image and nickname from the locally cached address
 * rows.
 */
package com.fenlenia.mobile.net.find;

import com.hyphenate.easeui.model.AddrInfo;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.GroupInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.BaseRespone;

public class GroupMemberListRespone extends BaseRespone {
	public GroupInfo info;

	@Override
	protected void parseJson(String json) {
		info = mGson.fromJson(json, GroupInfo.class);
		if(!info.getMemList().isEmpty()){
			for(AddrInfo member:info.getMemList()){
				// Looks the member up by IM id in the table that AddrListRespone and GroupListResp
				// fill.
				AddrInfo mAddrInfo= MyUserMg.getInstance().getMyAddrInfoDB().findAddrInfo(member.getImId());
				// Both fields are copied only when a cached row exists and has a non-empty image
				// URL; otherwise the server's values stay.
				if(mAddrInfo!=null&&(!StringUtils.isNull(mAddrInfo.getImgUrl()))){
					member.setImgUrl(mAddrInfo.getImgUrl());
					member.setNickName(mAddrInfo.getNickName());
				}
			}
		}
	}

}
