/*
 * Saves an edited baby profile by copying nine fields of the MyBabyInfo bean into parameters under
 * the server's key names and sending them to the updBabyProfile path.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.bean.MyBabyInfo;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdBabyProfileRequest extends BaseRequest{

    /**
     * Must be non-null when getParams runs, because every value is read from it without a check.
     */
    public MyBabyInfo info;

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"my/updBabyProfile.json";
    }

    @Override
    public List<NameValuePair> getParams() {
        parameters.add(new BasicNameValuePair("nickName", info.getNickName()));
        parameters.add(new BasicNameValuePair("name", info.getName()));
        parameters.add(new BasicNameValuePair("aid", info.getAid()));
        parameters.add(new BasicNameValuePair("birthday", info.getBirthday()));
        parameters.add(new BasicNameValuePair("sex", info.getSex()));
        parameters.add(new BasicNameValuePair("imgUrl", info.getImgUrl()));
        parameters.add(new BasicNameValuePair("constellation", info.getConstellation()));
        parameters.add(new BasicNameValuePair("blood", info.getBlood()));
        parameters.add(new BasicNameValuePair("id", info.getId()));
        return parameters;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
