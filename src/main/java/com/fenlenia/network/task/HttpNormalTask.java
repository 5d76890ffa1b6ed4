package com.fenlenia.network.task;

import com.fenlenia.network.message.IRequestMsg;
import com.fenlenia.network.message.IResponseMsg;

/**
 *@ClassName: HttpNormalTask
 *@Description: Http请求任务
 */

public class HttpNormalTask extends Task {

    /**
     * 请求任务构造函数
     * 
     * @param requestMsg 请求类
     * @param responseMsg 响应类
     * @param listener 回调接口
     */
    public HttpNormalTask(IRequestMsg requestMsg, IResponseMsg responseMsg,
            ITaskListener listener) {
        // Adds nothing to Task; the listener is usually the ControlManage that queued the request.
        super(requestMsg,responseMsg,listener);
    }

   

}
