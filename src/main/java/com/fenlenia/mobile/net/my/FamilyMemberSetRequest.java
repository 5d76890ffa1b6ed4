/*
 * Sends one change to a family member: getParams derives action from the member's registration
 * flag, then sends id, type, mobile and action to the familyMemberSet path.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.bean.MemberInfo;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FamilyMemberSetRequest extends BaseRequest{

    public MemberInfo info;
    /**
     * Overwritten on every getParams call, so any value the caller sets is not the one sent.
     */
    public int action;

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"my/familyMemberSet.json";
    }

    @Override
    public List<NameValuePair> getParams() {
        // Flag 1 gives action 3, flag 0 gives 2, and any other flag gives 1, so flag 2 sends
        // action=1; info must be non-null here.
        if (info.getRegFlag() == 1) {
            action = 3;
        } else if (info.getRegFlag() == 0) {
            action = 2;
        } else {
            action = 1;
        }
        parameters.add(new BasicNameValuePair("id", ""+info.getId()));
        parameters.add(new BasicNameValuePair("type", ""+info.getType()));
        parameters.add(new BasicNameValuePair("mobile", info.getMobile()));
        parameters.add(new BasicNameValuePair("action", ""+action));
        return parameters;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
