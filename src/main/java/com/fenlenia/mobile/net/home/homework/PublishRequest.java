/*
 * Sends a homework assignment to the assign endpoint: the class and attachment lists go out as
 * JSON text, and any null field is left out. It does not override getMethod, so that choice comes
 * from the base class.
 */
package com.fenlenia.mobile.net.home.homework;

import com.google.gson.Gson;
import com.fenlenia.mobile.bean.homework.HomeworkAttachInfo;
import com.fenlenia.mobile.bean.homework.SubjectClassInfo;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublishRequest extends BaseRequest {
    public List<SubjectClassInfo> classList;
    public List<HomeworkAttachInfo> attList;
    public String subjectId;
    public String content;

    @Override
    public List<NameValuePair> getParams() {
        if (classList != null) {
            // Each list is serialized by a fresh Gson into a single JSON array string held in one
            // form value.
            parameters.add(new BasicNameValuePair("classList", new Gson().toJson(classList)));
        }
        if (attList != null) {
            parameters.add(new BasicNameValuePair("attList", new Gson().toJson(attList)));
        }
        if (subjectId != null) {
            parameters.add(new BasicNameValuePair("subjectId", subjectId));
        }
        if (content != null) {
            // Unlike subjectId, content is JSON-encoded too, so the text abc is sent with its
            // quotes as "abc" and any inner quotes are escaped.
            parameters.add(new BasicNameValuePair("content", new Gson().toJson(content)));
        }
        return parameters;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl() + "homework/homeworkAssign.json";
    }
}
