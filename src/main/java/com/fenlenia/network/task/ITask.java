package com.fenlenia.network.task;

import android.content.Context;

import com.fenlenia.network.message.IRequestMsg;
import com.fenlenia.network.message.IResponseMsg;

import java.util.Date;

/**
 *@ClassName: ITask
 *@Description: 任务定义接口
 */

public interface ITask {
    /**
     * 任务尚未开始执行
     */
    final static int  TASKSTATE_READY    = 0;
    
    /**
     * 任务正在执行中
     */
    final static int  TASKSTATE_RUNNING  = 1;
    
    /**
     * 任务正常结束
     */
    final static int  TASKSTATE_STOPPED  = 2;
    
    /**
     * 任务已非正常结束
     */
    final static int  TASKSTATE_END      = 3;
    
    /**
     * 任务已取消
     */
    final static int  TASKSTATE_CANCELED = 4;
    
    /**
     * 获得任务的请求
     *
     * @return IRequestMsg
     */
    IRequestMsg getRequest();
    /**
     * 获得任务的响应
     *
     * @return IResponseMsg
     */
    IResponseMsg getResponse();
    /**
     * 获得任务的回调接口
     *
     * @return ITaskListener
     */
    ITaskListener getListener();
    /**
     * 获得任务的环境变量对象
     *
     * @return Context
     */
    Context getContext();
    /**
     * 获得任务的状态TASKSTATE_
     *
     * @return int
     */
    int getTaskState();
    
    /** 
     * 设置任务ID 
     * @param taskId
     * @return void
     */  
    public void setTaskId(int taskId);
    
    /** 
     * 获取任务ID 
     * @return int
     */
    public int getTaskId();
    
    /** 
     * 设置任务提交的时间 
     * @param date
     * @return void
     */
    public void setSubmitTime (Date date);
    /** 
     * 获取任务开始执行的时间 
     * @return Date
     */
    public Date getBeginExceuteTime ();
    /** 
     * 获取任务执行结束的时间 
     * @return Date
     */
    public Date getFinishTime ();
    /** 
     * 设置任务开始执行的时间 
     * @param date
     * @return void
     */
    public void setBeginExceuteTime(Date date);
    /** 
     * 设置任务执行结束的时间 
     * @param date
     * @return void
     */
    public void setFinishTime(Date date);
}
