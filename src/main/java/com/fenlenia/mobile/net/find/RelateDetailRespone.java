/*
 * Parses a dynamic's detail JSON into a ClsssDynamic and splits its replies into two lists by
 * type.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.bean.ClsssDynamic;
import com.fenlenia.mobile.bean.ReplyInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class RelateDetailRespone extends BaseRespone {
	public ClsssDynamic info;
	
	@Override
	protected void parseJson(String data) {
		info = mGson.fromJson(data, ClsssDynamic.class);
		// Type-1 replies go to replyList2, and their nick names are joined into pointInfo, each
		// after two spaces. All other types go to replyList1. For example, type-1 replies from A
		// and B give "  A  B".
		if(info.getReplyList()!=null&&!info.getReplyList().isEmpty()){
			String pointInfo = "";
			for(ReplyInfo mReplyInfo:info.getReplyList()){
				if(mReplyInfo.getType()==1){
					pointInfo = pointInfo + "  "+mReplyInfo.getNickName();
					info.getReplyList2().add(mReplyInfo);
				}else{
					info.getReplyList1().add(mReplyInfo);
				}
			}
			info.setPointInfo(pointInfo);
		}
	}

	
		
	
}
