/*
 * Base for screen-level controllers that send a request and receive its parsed response. addTask
 * checks connectivity and then hands an HttpNormalTask, with this object as its listener, to the
 * shared TaskManager. Results come back through notifyTask, which forwards to the subclass's
 * resultInfomation. The subclass also implements notifyTaskFail from ITaskListener.
 */
package com.fenlenia.network.message;

import android.content.Context;

import com.fenlenia.network.task.HttpNormalTask;
import com.fenlenia.network.task.ITaskListener;
import com.fenlenia.network.task.TaskManager;

/**
 *
 * @Description: 请求管理类
 */
public abstract class ControlManage extends ADataFlowControl implements
        ITaskListener {

    protected IOnAttachDatas listener;

    /**
     * 添加任务请求
     *
     * @param mContext
     * @param req
     * @param resp
     */
    public void addTask(Context mContext, IRequestMsg req, IResponseMsg resp) {
        // When offline, no task is created and the optional listener gets a "network is poor"
        // failure text instead.
        if (isConnectInternet(mContext)) {
            // The context is attached to the request before queueing, since the request object
            // carries it for the rest of the call.
            req.setContext(mContext);
            HttpNormalTask task = new HttpNormalTask(req, resp, this);
            TaskManager.getInstance().addTask(task);
        } else {
            if (listener != null) {
                listener.getServerDatasFail("网络不给力");
            }
        }

    }

    /**
     * 取消任务
     *
     * @param serId 请求ID
     */
    public void cancelTask(int serId) {
        TaskManager.getInstance().cancelTask(serId);
    }

    public abstract void resultInfomation(IResponseMsg resp);

    /**
     * Called by ThreadPool's Handler when the worker finished without an exception, even if the
     * response's code marks a server-side failure.
     */
    public void notifyTask(IResponseMsg resp) {
        resultInfomation(resp);
    }

}
