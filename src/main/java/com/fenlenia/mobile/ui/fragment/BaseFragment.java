/*
 * A base fragment that inflates the layout id from getViewById and then runs initViews, initEvent
 * and initViewsValue in that order once the view exists; onCreate restores saved state and calls
 * initExtras before the framework's onCreate. It also offers helpers that subclasses share. These
 * register broadcast receivers either with the local manager or with the host activity, and post
 * work to the UI thread through AndroidUtils with the host activity. postNetworkSafety gates work
 * on a network check that shows a toast and a data check. Progress dialogs are forwarded to the
 * host only when it is a BaseFragmentActivity.
 */
package com.fenlenia.mobile.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlenia.mobile.api.activity.BaseFragmentActivity;
import com.fenlenia.mobile.api.face.InitInterface;
import com.fenlenia.mobile.api.util.AndroidUtils;

/**
 * 内部Fragment基类
 */
public abstract class BaseFragment extends Fragment implements InitInterface {
	/** 返回结果是否成功 */
	public boolean isResultOK(int resultCode) {
		// Only RESULT_OK gives true; RESULT_CANCELED and any custom code give false.
		return resultCode == Activity.RESULT_OK;
	}

	/** 得到Activity传过来的数据 */
	public Object getArgument(String key) {
		Bundle bundle = this.getArguments();
		// Null is returned both when there are no arguments and when the key is absent, so callers
		// can't tell these apart from a stored null.
		if (bundle == null || !bundle.containsKey(key)) {
			return null;
		}
		try {
			return bundle.getSerializable(key);
		} catch (ClassCastException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** =================== 监听事件 =================== */

	/** 注册广播监听者（局部） */
	protected void registerReceiverLocal(BroadcastReceiver receiver,
			IntentFilter filter) {
		// Local receivers live in a separate registry from activity receivers, so they must be
		// removed with unregisterReceiverLocal, not unregisterReceiver.
		this.getLocalBroadcastManager().registerReceiver(receiver, filter);
	}

	/** 注销广播监听者（局部） */
	protected void unregisterReceiverLocal(BroadcastReceiver receiver) {
		this.getLocalBroadcastManager().unregisterReceiver(receiver);
	}

	/** 局部广播 */
	protected LocalBroadcastManager getLocalBroadcastManager() {
		// Needs the fragment to be attached, because getActivity() returns null otherwise.
		return LocalBroadcastManager.getInstance(this.getActivity());
	}

	/** 注销广播监听者 */
	protected void unregisterReceiver(BroadcastReceiver receiver) {
		this.getActivity().unregisterReceiver(receiver);
	}

	/** 注册广播监听者 */
	protected void registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		this.getActivity().registerReceiver(receiver, filter);
	}

	/** 按泛型类型查找控件 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findViewByIdExist(int resId) {
		// The cast is unchecked, so a wrong T fails with ClassCastException where the caller
		// assigns it; the result is null when the id is absent or the view isn't created yet.
		T view = (T) findViewById(resId);
		return view;
	}

	/** =================== 生命周期 =================== */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Subclass state is restored before initExtras, so initExtras can see restored fields.
		if (savedInstanceState != null) {
			this.onRestoreInstanceState(savedInstanceState);
		}
		this.initExtras();
		super.onCreate(savedInstanceState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	/** 加载布局 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view the fragment already holds is reused instead of being inflated again.
		View view = this.getView();
		if (view == null) {
			view = this.onCreateViewInflate(inflater, container,
					savedInstanceState);
		}
		return view;
	}

	/** 加载布局 */
	protected View onCreateViewInflate(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout's root params are not resolved against the
		// container, and the view is returned unattached.
		return inflater.inflate(this.getViewById(), null);
	}

	/** 按顺序初始化 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are looked up first so that initEvent can attach listeners and initViewsValue can
		// fill them.
		this.initViews();
		this.initEvent();
		this.initViewsValue();
	}

	/** =================== 操作队列（在主线程中执行操作） =================== */

	/** 检查网络和数据，安全操作 */
	public void postNetworkSafety(Runnable runnable) {
		// When either check fails the runnable is dropped silently. The network check runs first,
		// so toCheckData is skipped when offline.
		if (!this.toCheckNetwork() || !this.toCheckData()) {
			return;
		}
		this.runOnUiThreadSafety(runnable);
	}

	/** @Deprecated 安全操作 */
	@Deprecated
	public void postSafety(Runnable runnable) {
		this.runOnUiThreadSafety(runnable);
	}

	/** 安全操作 */
	public void runOnUiThreadSafety(Runnable runnable) {
		AndroidUtils.runOnUiThreadSafety(this.getActivity(), runnable);
	}

	/** =================== 校验和验证,由子类定义 =================== */

	/** 检查数据，由子类定义 */
	public boolean toCheckData() {
		// The default accepts everything; subclasses override it to block postNetworkSafety.
		return true;
	}

	/** 检查网络，子类可定义 */
	public boolean toCheckNetwork() {
		if (!AndroidUtils.isNetworkValid(this.getActivity())) {
			this.toShowToast("当前网络不可用");
			return false;
		}
		return true;
	}

	/** =================== UI操作 =================== */

	public View findViewById(int id) {
		View view = this.getView();
		// Null before onCreateView has produced a view.
		return view != null ? view.findViewById(id) : null;
	}

	/** Toast提示信息 */
	public void toShowToast(final String msg) {
		// The toast goes through the same UI-thread path as other posted work.
		this.runOnUiThreadSafety(new Runnable() {
			@Override
			public void run() {
				AndroidUtils.showMsg(BaseFragment.this.getActivity(), msg);
			}
		});
	}

	/** 获取FragmentActivity */
	public BaseFragmentActivity getFragmentActivity() {
		// Null when the host is not a BaseFragmentActivity, and also when detached, since
		// instanceof is false for null.
		Activity activity = (this.getActivity() instanceof BaseFragmentActivity) ? this
				.getActivity() : null;
		return (BaseFragmentActivity) activity;
	}

	/** 关闭进度框 */
	public void toDismissDialogProgress() {
		BaseFragmentActivity activity = this.getFragmentActivity();
		// Without a suitable host the call does nothing.
		if (activity == null) {
			return;
		}
		activity.toDismissDialogProgress();
	}

	/** 显示进度框 */
	public void toShowDialogProgress(String msg) {
		BaseFragmentActivity activity = this.getFragmentActivity();
		if (activity == null) {
			return;
		}
		activity.toShowDialogProgress(msg);
	}
}
