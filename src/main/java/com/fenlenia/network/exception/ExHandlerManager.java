/*
 * Process-wide singleton that queues reported exceptions and hands them to a registered
 * IExceptionHandler on a background thread. onException stores the exception and starts the worker
 * thread if none is running. run drains the queue and passes each entry to the first observer in
 * the list. When the queue is empty, run clears the running flag and exits, so the next report
 * starts a fresh thread. The two lists are guarded by their own monitors, and exThreadLock orders
 * starting the thread against stopping it.
 */
package com.fenlenia.network.exception;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *@ClassName: ExHandlerManager
 *@Description: 异常管理器
 */

public class ExHandlerManager implements IExceptionHandler, Runnable {

    /**
     * One queued report: the exception plus the id and cmd given to onException, later passed back
     * unchanged to the observer.
     */
    class ExInfo {

        int code;

        Exception exception;

        int id;

        private ExInfo() {
        }

    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ExHandlerManager soleInstance = new ExHandlerManager();

    private boolean bStartThread = false;

    private Thread selfThread = null;

    /**
     * Held around both startRespond and the empty-check plus stopRespond in run. A report added
     * just after the worker finds the queue empty therefore either is seen by that check or starts
     * a new thread.
     */
    private byte[] exThreadLock = new byte[1];

    private List listExInfo = new LinkedList();

    private List listObserver = new LinkedList();

    public static ExHandlerManager getInstance() {
        return soleInstance;
    }

    /**
     * 构造方法
     */
    private ExHandlerManager() {

    }

    /**
     * 添加异常
     *
     * @param e
     * @param id
     */
    private void addExInfo(Exception e, int id, int cmd) {
        // The cmd argument is stored in the field named code, which is later passed as the third
        // argument of onException.
        ExInfo exInfo = new ExInfo();
        exInfo.exception = e;
        exInfo.id = id;
        exInfo.code = cmd;
        synchronized (listExInfo) {
            listExInfo.add(exInfo);
        }
    }

    /**
     * 取得异常
     *
     * @return
     */
    private ExInfo getExInfo() {
        ExInfo exInfo = null;
        synchronized (listExInfo) {
            int listCount = listExInfo.size();
            if (listCount > 0) {
                // Removes the newest entry, so reports are handled last-in first-out; it returns
                // null when the queue is empty.
                exInfo = (ExInfo) listExInfo.remove(listCount - 1);
            }
        }
        return exInfo;
    }

    /**
     * 通知观察者(仅第一个)
     */
    private void noticeHandlers(ExInfo exInfo) {
        // Only the first registered observer receives the exception. Any others are ignored, and
        // if none is registered the report is dropped.
        synchronized (listObserver) {
            Iterator it = listObserver.iterator();
            if (it.hasNext()) {
                IExceptionHandler handler = (IExceptionHandler) it.next();
                handler.onException(exInfo.exception, exInfo.id, exInfo.code);
            }

        }
    }

    /**
     * 处理异常
     */
    public boolean onException(Exception e, int id, int cmd) {
        // Queueing comes before the thread start, so a thread that is just starting already sees
        // this entry.
        addExInfo(e, id, cmd);

        synchronized (exThreadLock) {
            startRespond();
        }

        // Always returns true, whether or not any observer exists.
        return true;
    }

    /**
     * The contains check keeps each handler registered at most once; order of registration decides
     * which one is first.
     */
    public void registerObserver(IExceptionHandler exHandler) {
        synchronized (listObserver) {
            boolean bHave = listObserver.contains(exHandler);
            if (!bHave) {
                listObserver.add(exHandler);
            }
        }
    }

    /**
     *
     * @see Runnable#run()
     */
    public void run() {
        // Each thread handles queued exceptions until the queue is empty and then clears
        // bStartThread. The next onException starts a new thread.
        while (bStartThread) {

            ExInfo exInfo = getExInfo();

            if (bStartThread && exInfo != null) {
                if (bStartThread && exInfo != null) {
                    noticeHandlers(exInfo);
                }
                continue;
            }

            synchronized (exThreadLock) {
                synchronized (listExInfo) {
                    if (listExInfo.isEmpty()) {
                        stopRespond();
                        break;
                    }
                }
            }
        }

    }

    public synchronized void exit() {
        System.out.println("Exit thread..");
    }

    /**
     * Creates a thread only when the running flag is off and no thread object is held; a second
     * call while running does nothing.
     */
    public void startRespond() {
        if (!bStartThread) {
            bStartThread = true;
            if (selfThread == null) {
                selfThread = new Thread(this);
                selfThread.start();
            }
        }
    }

    /**
     * Clears the flag so run's loop ends, and drops the thread reference so startRespond can
     * create a new one. Run calls it from inside its own thread while holding exThreadLock and the
     * queue lock.
     */
    public void stopRespond() {
        if (bStartThread) {
            bStartThread = false;
            if (selfThread.getState() == Thread.State.TIMED_WAITING) {
                selfThread.interrupt();
            }
            if (selfThread != null) {
            }
            selfThread = null;
        }
    }

    /**
     * Removing the first observer makes the next one in list order the receiver of later reports.
     */
    public void unregisterObserver(IExceptionHandler exHandler) {
        synchronized (listObserver) {
            boolean bHave = listObserver.contains(exHandler);
            if (bHave) {
                listObserver.remove(exHandler);
            }
        }
    }
}
