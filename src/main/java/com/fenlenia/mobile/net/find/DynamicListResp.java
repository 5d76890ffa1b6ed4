/*
 * Parses a DynamicList and splits each item's replies into two lists while building its pointInfo
 * string and myZan flag.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.bean.ClsssDynamic;
import com.fenlenia.mobile.bean.DynamicList;
import com.fenlenia.mobile.bean.ReplyInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class DynamicListResp extends BaseRespone{
	public DynamicList info;
	/**
	 * Must be set before parsing, because every type-1 reply compares its uid against it.
	 */
	public String uid;
	@Override
	protected void parseJson(String json) {
		info=mGson.fromJson(json, DynamicList.class);
		// Returns with info unchanged when the list is absent or empty.
		if(info==null||info.getDataList()==null||info.getDataList().isEmpty())
			return;
		for(ClsssDynamic mClass:info.getDataList()){
			if(mClass.getReplyList()==null||mClass.getReplyList().isEmpty())
				continue;
			String pointInfo="";
			for(ReplyInfo mReplyInfo:mClass.getReplyList()){
				// Type-1 replies feed replyList2 and pointInfo, and every other type goes to
				// replyList1.
				if(mReplyInfo.getType()==1){
					// Each name gets two leading spaces, so names A and B yield "  A  B".
					pointInfo=pointInfo+"  "+mReplyInfo.getNickName();
					mClass.getReplyList2().add(mReplyInfo);
					if(uid.equals(mReplyInfo.getUid()))
						mClass.setMyZan(true);
				}else{
					mClass.getReplyList1().add(mReplyInfo);
				}
			}
			mClass.setPointInfo(pointInfo);
		}
	}
	
}
