/*
 * Names the class-selection endpoint under the public base URL; it does not override getParams, so
 * any parameters come from the base class.
 */
package com.fenlenia.mobile.net.home.homework;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

public class ClassListRequest extends BaseRequest {
    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl() + "homework/homeworkClassSel.json";
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
