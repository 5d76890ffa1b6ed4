package com.fenlenia.network.task;

import com.fenlenia.network.message.IResponseMsg;

/**
 *@ClassName: ITaskListener
 *@Description: 任务回调
 */

public interface ITaskListener {

    /** 
     * 描述: 任务回调接口
     * @param response 响应类
     * @return void
     */
    public void notifyTask(IResponseMsg response);
    
    /** 
     * 描述: 任务回调失败信息接口
     * @param string 错误抛出信息
     * @return void
     */
    public void notifyTaskFail(String string);
}
