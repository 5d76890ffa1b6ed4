/*
 * Base task that pairs a request, a response and a listener. ThreadPool records its ids and
 * timestamps: the submit time when queued, the start time when a worker takes it, and the finish
 * time after it runs. The pool then reads the request, response and listener back to send the call
 * and deliver the result.
 */
package com.fenlenia.network.task;

import android.content.Context;

import com.fenlenia.network.message.IRequestMsg;
import com.fenlenia.network.message.IResponseMsg;

import java.util.Date;

/**
 *@ClassName: Task
 *@Description: 任务抽象类
 */

public abstract class Task implements ITask {
	/**
	 * Set by ThreadPool just before the request is sent.
	 */
	private Date mBeginExceuteTime;

	/**
	 * Set in the worker's finally block, so it is filled in whether or not the request failed.
	 */
	private Date mFinishTime;

	/* 任务标识 */
	private int mTaskId;

	/**
	 * Set when the task enters the pool's queue.
	 */
	private Date mSubmitTime;

	/**
	 * Begins as TASKSTATE_READY; the shown code changes it nowhere else.
	 */
	protected int taskState = TASKSTATE_READY;

	private ITaskListener listener = null;
	
	private IRequestMsg  requestMsg = null;
	
	private IResponseMsg responseMsg = null;
	


	public Task (IRequestMsg requestMsg, IResponseMsg responseMsg,ITaskListener listener) {
		this.listener = listener;
		this.requestMsg = requestMsg;
		this.responseMsg = responseMsg;
	}
	

	/**
	 * Stores the same three references as the other constructor; the URL argument is not kept.
	 */
	public Task (String mDownloadURL,IRequestMsg requestMsg, IResponseMsg responseMsg, ITaskListener listener) {
		this.listener = listener;
		this.requestMsg = requestMsg;
		this.responseMsg = responseMsg;
	}

	/**
	 *
	 * @see ITask#getRequest()
	 */

	@Override
	public IRequestMsg getRequest() {
		return requestMsg;
	}


	/**
	 *
	 * @see ITask#getResponse()
	 */

	@Override
	public IResponseMsg getResponse() {
		return responseMsg;
	}


	/**
	 *
	 * @see ITask#getListener()
	 */

	@Override
	public ITaskListener getListener() {
		return listener;
	}


	/**
	 *
	 * @see ITask#getContext()
	 */

	@Override
	public Context getContext() {
		// Always null here; the request's own getContext holds the context set by ControlManage.
		return null;
	}


	/**
	 *
	 * @see ITask#getTaskState()
	 */

	@Override
	public int getTaskState() {
		return taskState;
	}

	@Override
	public void setTaskId(int taskId) {
		mTaskId = taskId;

	}

	@Override
	public int getTaskId() {
		return mTaskId;
	}

	@Override
	public void setSubmitTime(Date date) {
		mSubmitTime = date;

	}

	@Override
	public Date getBeginExceuteTime() {

		return mBeginExceuteTime;
	}

	@Override
	public Date getFinishTime() {

		return mFinishTime;
	}

	@Override
	public void setBeginExceuteTime(Date date) {
		mBeginExceuteTime = date;

	}

	@Override
	public void setFinishTime(Date date) {
		mFinishTime = date;

	}

}
