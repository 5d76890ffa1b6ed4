/*
 * Abstract fragment base that drives the InitInterface hooks from the lifecycle: onCreate restores
 * saved state and calls initExtras, onCreateView inflates the layout id from getViewById, and
 * onViewCreated runs initViews, initEvent and initViewsValue in that order. It also wraps
 * broadcast registration, argument and view lookup, toasts and the host activity's progress
 * dialog. The wrappers that go through getActivity() or getView() need the fragment attached or
 * its view created.
 */
package com.fenlenia.mobile.api.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlenia.mobile.api.activity.BaseFragmentActivity;
import com.fenlenia.mobile.api.face.InitInterface;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.util.AssertUtils;

/**
 * 通用fragment InitInterface 让实现类必须实现的方法
 */
public abstract class BaseFragment extends Fragment implements InitInterface {
	/**
	 * 活动返回结果成功
	 * @param resultCode
	 * @return
	 */
	public boolean isResultOK(int resultCode) {
		return resultCode == Activity.RESULT_OK;
	}
	
	public Object getArgument(String arg) {
		Object returnValue = null;

		Bundle bundle = getArguments();

		// Returns null when there are no arguments, the key is absent or the cast fails; the
		// ClassCastException is only printed.
		if (bundle != null && bundle.containsKey(arg)) {
			try {
				returnValue = bundle.getSerializable(arg);
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
		return returnValue;
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 注册广播
	 * 
	 * @param receiver
	 * @param filter
	 */
	protected void registerReceiverLocal(BroadcastReceiver receiver,
			IntentFilter filter) {
		// LocalBroadcastManager keeps its registrations apart from the activity's, so a receiver
		// must be unregistered through the matching pair: local with local, registerReceiver with
		// unregisterReceiver.
		getLocalBroadcastManager().registerReceiver(receiver, filter);
	}

	/**
	 * 注销广播
	 * 
	 * @param receiver
	 */
	protected void unregisterReceiverLocal(BroadcastReceiver receiver) {
		getLocalBroadcastManager().unregisterReceiver(receiver);
	}

	// 获取广播服务实例
	protected LocalBroadcastManager getLocalBroadcastManager() {
		return LocalBroadcastManager.getInstance(getActivity());
	}

	// 注销广播
	protected void unregisterReceiver(BroadcastReceiver receiver) {
		// getActivity() is null once the fragment is detached, so calling this after detach throws
		// NullPointerException.
		getActivity().unregisterReceiver(receiver);
	}

	// 注册广播
	protected void registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * 得到id为传来id的view，如果不存在就抛出一个异常
	 * 
	 * @param id
	 * @return
	 */
	protected <T extends View> T findViewByIdExist(int id) {
		T view = (T) findViewById(id);
		AssertUtils.notNull(view, "找不到id对应的view.");
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state goes to onRestoreInstanceState and initExtras runs before super.onCreate, so
		// subclasses read state and arguments before the base Fragment setup.
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		}
		initExtras();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 恢复状态
	 * 
	 * @param savedInstanceState
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view that getView() already returns is reused; otherwise the layout from getViewById
		// is inflated.
		View view = getView();
		if (view == null) {
			view = onCreateViewInflate(inflater, container, savedInstanceState);
		}
		return view;
	}

	/**
	 * 实际操作的layout加载就是写在这里
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	protected View onCreateViewInflate(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view;
		// Inflated with a null parent, so the container's layout parameters are not applied here;
		// the fragment system attaches the returned view.
		view = inflater.inflate(getViewById(), null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be looked up before initEvent attaches listeners and before initViewsValue
		// fills in values.
		initViews();
		initEvent();
		initViewsValue();
	}
	
	/**
	 * 检查网络和数据后线程安全的对一个runnable进行操作
	 * @param runnable
	 */
	public void postNetworkSafety(Runnable runnable) {
		// The network is checked first and shows a toast when it is unavailable; toCheckData runs
		// only after that passes, and the runnable runs only when both return true.
		if (toCheckNetwork()) {
			if (toCheckData()) {
				this.runOnUiThreadSafety(runnable);
			}
		}
	}
	
	/**
	 * @param runnable 操作
	 */
	@Deprecated
	public void postSafety(Runnable runnable) {
		this.runOnUiThreadSafety(runnable);
	}
	
	/**
	 * 线程安全的对一个runnable进行操作
	 * @param runnable
	 */
	public void runOnUiThreadSafety(Runnable runnable) {
		AndroidUtils.runOnUiThreadSafety(getActivity(), runnable);
	}
		
	/* 
	 * 防止点击时数据非法，检查需要子类实现
	 */
	public boolean toCheckData() {
		return true;
	}

	/**
	 * 检查网络是否正常
	 * 
	 * @return
	 */
	public boolean toCheckNetwork() {
		boolean flag = true;
		if (!AndroidUtils.isNetworkValid(getActivity())) {
			toShowToast("当前网络不可用");
			flag = false;
		}
		return flag;

	}

	/**
	 * 根据id找到一个view
	 * 
	 * @param id
	 * @return
	 */
	public View findViewById(final int id) {
		// Null before the view exists or after it is destroyed; findViewByIdExist passes that null
		// to AssertUtils.notNull.
		final View view = getView();
		if (view != null) {
			return view.findViewById(id);
		}
		return null;
	}

	/**
	 * 安全的显示一个提示
	 * 
	 * @param msg
	 *            提示消息
	 */
	public void toShowToast(final String msg) {
		runOnUiThreadSafety(new Runnable() {

			@Override
			public void run() {
				AndroidUtils.showMsg(getActivity(),msg);
			}
		});
	}
	public BaseFragmentActivity getFragmentActivity() {
		BaseFragmentActivity baseFragmentActivity = null;
		FragmentActivity activity = getActivity();
		// instanceof is also false for a null activity, so a detached fragment or another host
		// type gives null and the two dialog helpers below do nothing.
		if (activity instanceof BaseFragmentActivity) {
			baseFragmentActivity = (BaseFragmentActivity) activity;
		}
		return baseFragmentActivity;
	}
	/**
	 * 取消转轮子
	 */
	public void toDismissDialogProgress() {
		BaseFragmentActivity fragmentActivity = getFragmentActivity();
		if (fragmentActivity != null) {
			fragmentActivity.toDismissDialogProgress();
		}
	}
	/**
	 * 显示转轮子
	 * @param msg
	 *            消息
	 */
	public void toShowDialogProgress(String msg) {
		BaseFragmentActivity fragmentActivity = getFragmentActivity();
		if (fragmentActivity != null) {
			fragmentActivity.toShowDialogProgress(msg);
		}
	}


}
