package com.fenlenia.mobile.api.face;

/**
 * BaseFragment calls initExtras from onCreate, then the three view methods in the declared order.
 */
public interface InitInterface {
	/**
	 * 获取view
	 *
	 * @return
	 */
	int getViewById();

	/**
	 * 获取初始化时候传过来的值
	 */
	void initExtras();

	/**
	 * 初始化view
	 */
	void initViews();

	/**
	 * 点击事件
	 */
	void initEvent();

	/**
	 * 初始化view里面的值
	 */
	void initViewsValue();
}
