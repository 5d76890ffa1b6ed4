/*
 * Fixed pool of worker threads that take tasks from a shared queue and send each request by HTTP
 * according to its method. Each worker parses the reply into the task's response and posts the
 * task with an error text to a Handler. The Handler calls the listener with the response or the
 * error, but only while the request's serial id is still in mDoingTasks, so cancelTask suppresses
 * results of tasks already running. All queue access goes through the mTaskQueue monitor, which
 * workers wait on.
 */
package com.fenlenia.network.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenlenia.network.HttpConnectWrapper;
import com.fenlenia.network.message.ARequestMsg;
import com.fenlenia.network.message.AResponseMsg;

import java.util.Date;
import java.util.Vector;

/**
 *@ClassName: ThreadPool
 *@Description: 线程池类
 */

public final class ThreadPool {
	private static final String TAG = "ThreadPool";

	/**
	 * Replaced by the constructor argument; it also bounds the loop in destroy.
	 */
	public int worker_num = 6; // 默认最多运行这么多线程

	public PoolWorker[] workers; // 工作对象集合

	private int taskCounter = 0;

	/**
	 * Pending tasks in FIFO order; workers take from index 0.
	 */
	private Vector<ITask> mTaskQueue = new Vector<ITask>();

	/**
	 * Serial ids of tasks taken by a worker and not yet delivered or cancelled; removal from here
	 * decides whether a result is delivered.
	 */
	private Vector<Integer> mDoingTasks = new Vector<Integer>();

	/**
	 * Created with no Looper argument, so it is bound to the Looper of the thread that builds the
	 * pool, and listener callbacks run on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ITask currTask = (ITask) msg.obj;

			AResponseMsg respMsg = (AResponseMsg) currTask.getResponse();

			// removeElement boxes the int id and removes one matching entry. It returns false when
			// cancelTask already removed the id, and then the result is dropped.
			if (mDoingTasks.removeElement(currTask.getRequest().getSerId())) {

				String error = msg.getData().getString("error");

				// error is "" unless the worker caught an exception. If that exception had a null
				// message, the failure branch runs with null.
				if ("".equals(error)) {

					currTask.getListener().notifyTask(respMsg);

				} else {
					currTask.getListener().notifyTaskFail(error);
				}
			}
		}

	};

	// --------------------------------------------------------------------
	/**
	 * 创建线程池并启动工作线程
	 *
	 * @param num 工作线程数
	 */
	public ThreadPool(int num) {
		// Each PoolWorker starts its thread in its own constructor, so the workers are running and
		// waiting as soon as this constructor returns.
		this.worker_num = num;
		workers = new PoolWorker[this.worker_num];
		for (int i = 0; i < workers.length; i++) {
			workers[i] = new PoolWorker(i);
		}
	}

	// 添加任务
	public void addTask(ITask taskes) {
		synchronized (mTaskQueue) {
			// The request's serial id becomes the task id, so cancelTask can find the task by the
			// same number.
			taskes.setTaskId(taskes.getRequest().getSerId());
			taskes.setSubmitTime(new Date());
			mTaskQueue.add(taskes);

			// Wakes every waiting worker; those that find the queue empty again go back to
			// waiting.
			mTaskQueue.notifyAll(); // alert worker
		}
	}

	// 批量添加任务
	public void batchAddTask(Task[] taskes) {
		// 任务为空
		if (taskes == null || taskes.length == 0) {
			return;
		}

		synchronized (mTaskQueue) {
			// 批量添加任务
			for (int i = 0; i < taskes.length; i++) {
				if (taskes[i] == null)
					continue;

				// Unlike addTask, batch tasks get ids from a local counter starting at 1, not from
				// their serial ids.
				taskes[i].setTaskId(++taskCounter);
				taskes[i].setSubmitTime(new Date());
				mTaskQueue.add(taskes[i]);
			}

			mTaskQueue.notifyAll(); // alert worker
		}
	}

	// 取消任务
	public void cancelTask(int taskId) {
		// Removes at most one queued task, the first whose serial id matches, and stops there
		// because removing shifts later indexes.
		synchronized (mTaskQueue) {
			int counter = mTaskQueue.size();
			for (int i = 0; i < counter; i++) {
				ITask task = mTaskQueue.get(i);

				if (task != null && task.getRequest().getSerId() == taskId) {
					mTaskQueue.remove(i);
					break;
				}
			}
		}

		// Runs outside the queue lock and also covers a task a worker already took, so its result
		// will not reach the listener.
		mDoingTasks.removeElement(taskId);

	}

	public String getInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nTask Queue Size:" + mTaskQueue.size());

		for (int i = 0; i < workers.length; i++) {
			sb.append("\nWorker Thread " + i + " is "
					+ (workers[i].isWaiting() ? "Waiting." : "Running."));
		}
		return sb.toString();
	}

	// 是否在运行中
	protected boolean isRuning() {
		// True as soon as any worker is not waiting; with all workers idle it stays false.
		boolean flag = false;
		for (int i = 0; i < workers.length; i++) {
			flag = workers[i].isWaiting() ? false : true;
			if (flag == true) {
				break;
			}

		}
		return flag;
	}

	// 销毁线程池:通知所有工作线程停止并清空任务队列
	public synchronized void destroy() {
		// Only sets each worker's flag. A worker sending a request finishes that task first, and
		// idle workers leave once the notifyAll below wakes them.
		for (int i = 0; i < worker_num; i++) {
			workers[i].stopWorker();
			workers[i] = null;
		}
		synchronized (mTaskQueue) {
			mTaskQueue.clear(); // 清空任务队列
			mTaskQueue.notifyAll(); // wake idle workers so they can exit
		}
	}

	private class PoolWorker extends Thread {
		private int index = -1;

		/**
		 * Read by this worker's loops and written by stopWorker from another thread.
		 */
		private boolean isRunning = true;// 该工作线程是否有效

		/**
		 * False only while a task is being executed; set back to true after the result is posted.
		 */
		private boolean isWaiting = true; // 该工作线程是否处于等待状态

		public PoolWorker(int index) {
			this.index = index;
			start();
		}

		public void stopWorker() {
			isRunning = false;
		}

		public boolean isWaiting() {
			return isWaiting;
		}

		public void run() {
			while (isRunning) {
				ITask r = null;
				synchronized (mTaskQueue) {
					while (isRunning && mTaskQueue.isEmpty()) {
						try {
							// An interrupt is printed and the loop waits again. A worker leaves
							// when a task is queued or the worker is stopped.
							mTaskQueue.wait();
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					}
					if (!isRunning) {
						break;
					}
					// Guarded by the isEmpty loop above, so the queue holds at least one task
					// here. The id is added to mDoingTasks while the lock is still held, so a
					// cancel cannot fall between the two.
					r = (Task) mTaskQueue.remove(0);
					if (r != null) {
						mDoingTasks.add(new Integer(r.getRequest().getSerId()));
					}
				}
				if (r != null) {

					r.setBeginExceuteTime(new Date());


					isWaiting = false;


					String error = "";

					try {

						byte[] resultData = null;

						AResponseMsg respMsg = (AResponseMsg) r.getResponse();


						int wayFlag = r.getRequest().getMethod();

						System.out.println("-------wayFlag:"+wayFlag);

						// For POST the GET test below is false and the FILE branch is skipped, so
						// exactly one send happens.
						if (wayFlag >= 0&& wayFlag == ARequestMsg.Method.POST) {

							resultData = new HttpConnectWrapper().httpSend(r
									.getRequest(), respMsg);
						}

						// This else-if pairs with the GET test, so FILE is reached for FILE
						// requests. Methods other than GET, POST and FILE leave resultData null,
						// which parseData turns into code 1006.
						if (wayFlag >= 0&& wayFlag == ARequestMsg.Method.GET) {

							resultData = new HttpConnectWrapper()
									.httpGetSend(r.getRequest(), respMsg);

						}

						else if (wayFlag == ARequestMsg.Method.FILE) {

							resultData = new HttpConnectWrapper().sendFile(r
									.getRequest().getUrl(), r.getRequest()
									.getFilePath());

						}

						// parseData records parse problems in the response's code and msg, so
						// exceptions landing in the catch come mainly from the send calls.
						respMsg.parseData(resultData);
					} catch (Exception e) {


						// This text travels in the message Bundle and selects notifyTaskFail in
						// the Handler.
						error = e.getMessage();

						e.printStackTrace();

					} finally {

						r.setFinishTime(new Date());
						try {
							Message message;

							Bundle bundle = new Bundle();
							bundle.putString("error", error);
							// The task itself is the message object; the Handler reads its
							// response and listener back from it.
							message = mHandler.obtainMessage(0, r);
							message.setData(bundle);
							mHandler.sendMessage(message);


						} catch (Exception ex) {
							// Fallback when posting to the Handler fails: the result is delivered
							// directly on this worker thread, to notifyTask only, still subject to
							// the mDoingTasks check.
							ITask currTask = r;
							AResponseMsg respMsg = (AResponseMsg) currTask
									.getResponse();

							if (mDoingTasks.removeElement(currTask
									.getRequest().getSerId())) {
								currTask.getListener().notifyTask(respMsg);
							}

							ex.printStackTrace();
						}

						isWaiting = true;

					}
				}
			}
		}
	}
}
