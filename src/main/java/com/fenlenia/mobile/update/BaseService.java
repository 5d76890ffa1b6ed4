/*
 * Base for the app's services. It logs lifecycle callbacks under the subclass's simple class name
 * and records the thread that ran onCreate. Its helpers run work on that thread or post it to a
 * shared Handler. runOnUiThreadSafety depends on onCreate having run: before that mUiThread is
 * null, so every call is posted.
 */
package com.fenlenia.mobile.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;

import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.util.LogUtils;

/**
 * Service基类
 *
 */
public abstract class BaseService extends Service {
	private final String TAG = getClass().getSimpleName();
	protected void debug(String msg) {
		LogUtils.debug(TAG, msg);
	}
	protected void error(String msg) {
		LogUtils.error(TAG, msg);
	}
    protected Service getService(){
        return BaseService.this;
    }
    protected Service getContext() {
        return getService();
    }
    private Thread mUiThread;

    /**
     * Because this field is static, the Handler is created when the class loads and is bound to
     * that thread's looper; all subclasses share it.
     */
    private static Handler hanlder = new Handler();
    
	@Override
	public void onCreate() {
		debug("onCreate");
		super.onCreate();
		mUiThread = Thread.currentThread();
	}
	
	@Override
	public void onDestroy() {
		debug("onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory() {
		debug("onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		debug("onStart");
		debug("intent=" + intent);
		debug("startId=" + startId);
		super.onStart(intent, startId);
	}

    /**
     * 线程安全的在UI线程执行任务。
     */
    public void runOnUiThreadSafety(Runnable action) {
    	try{
    		// Calls from another thread are posted; calls on the onCreate thread run at once,
    		// inside the caller's stack.
    		if (Thread.currentThread() != mUiThread) {
    			postSafety(action);
    		} else {
    			action.run();
    		}    		
    	}catch(Exception e){
    		// An exception thrown by an action run inline is printed and swallowed, so it never
    		// reaches the caller.
    		e.printStackTrace();
    	}
    }
    protected void postSafety(Runnable runnable){
    	AndroidUtils.postSafety(hanlder, runnable);
    }
    
    protected void toShowToast(final String msg){
        // The toast always goes through postSafety, even when this is called on the main thread.
        postSafety(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showMsg(getService(), msg);
            }
        });
    	
    }
}
