/*
 * Parses a post list, then sorts each post's replies. A type 1 reply goes to the second reply
 * list, adds its nickname to pointInfo (likers A and B give "  A  B"), and marks the post as liked
 * when its uid matches the uid field; every other reply goes to the first list.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.bean.ClsssDynamic;
import com.fenlenia.mobile.bean.DynamicList;
import com.fenlenia.mobile.bean.ReplyInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class MyDynamicListResp extends BaseRespone {
    public DynamicList info;
    /**
     * Must be set before parsing whenever any reply has type 1, because it is the receiver of
     * equals.
     */
    public String uid;

    @Override
    protected void parseJson(String data) {
        info = mGson.fromJson(data, DynamicList.class);

        // 点赞处理
        if (info != null && info.getDataList() != null && !info.getDataList().isEmpty()) {
            for (ClsssDynamic mClass : info.getDataList()) {
                if (mClass.getReplyList() == null || mClass.getReplyList().isEmpty()) {
                    continue;
                }
                String pointInfo = "";
                // This loop variable shadows the info field only inside the loop; the outer post
                // list is still read from the field.
                for (ReplyInfo info : mClass.getReplyList()) {
                    if (info.getType() == 1) {
                        // 赞
                        pointInfo = pointInfo  + "  " + info.getNickName();
                        mClass.getReplyList2().add(info);
                        if (uid.equals(info.getUid())) {
                            mClass.setMyZan(true);
                        }
                    } else {
                        // 回复
                        mClass.getReplyList1().add(info);
                    }

                }
                mClass.setPointInfo(pointInfo);
            }
        }
    }


}
