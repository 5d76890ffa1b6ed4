/*
 * FragmentActivity base that runs a fixed set of lifecycle hooks: onCreate sets the layout from
 * getViewById, then calls initInject, initExtras, initViews, initEvent and initViewsValue in that
 * order. Every hook is empty by default, and getViewById returns 0. It also offers typed
 * intent-extra access, view lookups that assert a view was found, an unchecked fragment lookup,
 * and helpers that hand work to AndroidUtils.runOnUiThreadSafety.
 */
package com.fenlenia.mobile.api.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fenlenia.mobile.api.face.InitInterface;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.util.AssertUtils;

/**
 * FragmentActivity
 */
public class BaseFragmentActivityWithCore extends
        FragmentActivity
        implements InitInterface {

    private View mview;

    /**
     * 获取Intent中的Extra参数
     *
     * @param key
     * @return
     */
    public <T> T getExtras(String key) {
        Intent intent = getIntent();
        T extrasFromIntent = AndroidUtils.getExtrasFromIntent(intent, key);
        return extrasFromIntent;
    }

    /**
     * 获取Activity里的界面
     *
     * @return
     */
    @Override
    public int getViewById() {
        // Subclasses return their layout resource here; onCreate passes it to setContentView
        // before any hook runs.
        return 0;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
    }

    /**
     * View相关事件
     */
    @Override
    public void initEvent() {

    }

    /**
     * View相关操作
     */
    @Override
    public void initViewsValue() {

    }

    /**
     * initInject runs before initExtras, and initEvent runs before initViewsValue, which is the
     * reverse of BaseActivity's last two steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewById());
        initInject();
        initExtras();
        initViews();
        initEvent();
        initViewsValue();
    }

    public void afterViews() {
    }

    /**
     * 初始化注入
     */
    public void initInject() {
    }

    /**
     * 获取某个View,根据ID
     *
     * @param resId
     * @return
     */
    public <T extends View> T getView(int resId) {
        // The cast is unchecked, so a wrong T fails at the caller's assignment; an id that is not
        // in the layout fails the non-null assertion instead.
        T findViewById = (T) findViewById(resId);
        AssertUtils.notNull(findViewById, "\u627e\u4e0d\u5230id\u5bf9\u5e94\u7684view.");
        return findViewById;
    }

    protected <T extends View> T findViewByIdExist(int resId) {
        T findViewById = (T) findViewById(resId);
        AssertUtils.notNull(findViewById, "\u627e\u4e0d\u5230id\u5bf9\u5e94\u7684view.");
        return findViewById;
    }

    /**
     * Unchecked cast; returns null when no fragment has that id.
     */
    public <T extends Fragment> T findFragmentById(int id) {
        Fragment findFragmentById = getSupportFragmentManager()
                .findFragmentById(id);
        return (T) findFragmentById;
    }

    @Override
    public void initExtras() {

    }

    public Activity getActivity() {
        return this;
    }

    public void runOnUiThreadSafety(Runnable runnable) {
        AndroidUtils.runOnUiThreadSafety(getActivity(), runnable);
    }

    /**
     * Uses the same helper as runOnUiThreadSafety.
     */
    protected void postSafety(Runnable runnable) {
        AndroidUtils.runOnUiThreadSafety(getActivity(), runnable);
    }

    /**
     * Default check that subclasses may override; returns true here.
     */
    protected boolean toCheckData() {
        return true;
    }

    public void toShowToast(final String msg) {
        postSafety(new Runnable() {

            @Override
            public void run() {
                AndroidUtils.showMsg(getActivity(), msg);
            }
        });
    }

}
