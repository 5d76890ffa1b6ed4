/*
 * Base Activity that fixes the startup order: onCreate sets the layout from getViewById, stores
 * the context, then runs the init hooks in a set sequence. Toasts reuse one short and one long
 * Toast instance and only swap their text. The progress dialog lives in the progressDialog field:
 * showing a message updates a visible dialog in place, or else builds a new one through
 * getProgressDialog. Toast and dialog work is handed to AndroidUtils.runOnUiThreadSafety, and
 * resume and pause are reported to MobclickAgent.
 */
package com.fenlenia.mobile.api.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fenlenia.mobile.api.face.InitInterface;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.widget.MyProgressDialog;

import java.lang.reflect.Method;

/**
 * <p>
 * Activity基类
 */
public abstract class BaseActivity extends Activity
        implements InitInterface {

    /**
     * Set to this in onCreate before any init hook runs, so hooks and the toast runnables can use
     * it; it is null until onCreate.
     */
    protected Context mContext;
    protected Dialog progressDialog;
    protected Toast mSToast = null;
    protected Toast mLToast = null;

    /**
     * setContentView must come first so initViews can find views in the layout; initExtras runs
     * before the title bar and views so they can use intent data, and initEvent runs last, after
     * initViewsValue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewById());
        mContext = this;
        initExtras();
        initTopView();
        initViews();
        initViewsValue();
        initEvent();
    }

    /**
     * The first call creates mSToast with this message; later calls only replace its text, so a
     * quick second call updates the toast already shown instead of queueing another one.
     */
    public void showToastShort(final String message) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                if (mSToast == null) {
                    mSToast = Toast.makeText(mContext, message,
                            Toast.LENGTH_SHORT);
                }
                mSToast.setText(message);
                mSToast.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Shares mSToast with the String overload, so both overloads drive the same short toast.
     */
    public void showToastShort(final int id) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                if (mSToast == null) {
                    mSToast = Toast.makeText(mContext, id, Toast.LENGTH_SHORT);
                }
                mSToast.setText(id);
                mSToast.show();
            }
        });
    }

    /**
     * 显示Toast
     *
     * @param message msg_str
     */
    public void showToastLong(final String message) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                if (mLToast == null) {
                    mLToast = Toast.makeText(mContext, message,
                            Toast.LENGTH_LONG);
                }
                mLToast.setText(message);
                mLToast.show();
            }
        });
    }

    /**
     * Unlike showToast(String), which shows a short toast, this overload resolves the resource and
     * shows the long toast.
     */
    public void showToast(int strResID) {
        String msgStr = getResources().getString(strResID);
        showToastLong(msgStr);
    }

    public void showToast(String message) {
        showToastShort(message);
    }

    /**
     * 获取上方文字提示,在{@link #initTopView()}中调用 <br>
     * 如无则返回空
     *
     * @return
     */
    public String getTitleName() {
        return "";
    }

    /**
     * 获取右边文字提示,在{@link #initTopView()}中调用 <br>
     * 如无则返回空
     *
     * @return
     */

    public String getRightName() {
        return "";
    }

    /**
     * 初始化上边自己需要什么View在此初始化(标题栏)
     */
    protected abstract void initTopView();

    /**
     * Every toast and dialog change in this class is passed through this helper.
     */
    protected void runOnUiThreadSafety(Runnable runnable) {
        AndroidUtils.runOnUiThreadSafety(this, runnable);
    }

    /**
     * Closes through the helper but keeps the reference, so the next toShowProgressMsg finds
     * isShowing false and builds a fresh dialog.
     */
    protected void toCloseProgressMsg() {
        runOnUiThreadSafety(new Runnable() {

            @Override
            public void run() {
                closeProgressDialog();
            }
        });
    }

    /**
     * 获取进度条
     *
     * @param msg
     * @return
     */
    protected Dialog getProgressDialog(String msg) {
        // Subclasses may return another Dialog type; toShowProgressMsg then sets its text by
        // reflection, since only ProgressDialog is cast directly.
        MyProgressDialog fddProgressDialog = new MyProgressDialog(this);
        fddProgressDialog.setMessage(msg);
        return fddProgressDialog;
    }

    private void closeProgressDialog() {
        AndroidUtils.clossDialog(progressDialog);
    }

    /**
     * With a dialog showing, only its text changes; otherwise the field is replaced by a new
     * dialog that is shown. Calling with "Loading" and then "Saving" while it is visible leaves
     * one dialog reading "Saving".
     */
    protected void toShowProgressMsg(final String msg) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (progressDialog instanceof ProgressDialog) {
                        ((ProgressDialog) progressDialog).setMessage(msg);
                    } else {
                        // Looks up a public setMessage(String); if the dialog class has none, the
                        // exception is printed and the text stays unchanged.
                        try {
                            Method method = progressDialog.getClass()
                                    .getMethod("setMessage", String.class);
                            method.invoke(progressDialog, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    progressDialog = getProgressDialog(msg);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Same flow as the String overload, with the text resolved by getString on each use.
     */
    protected void toShowProgressMsg(final int msgId) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (progressDialog instanceof ProgressDialog) {
                        ((ProgressDialog) progressDialog)
                                .setMessage(getString(msgId));
                    } else {
                        try {
                            Method method = progressDialog.getClass()
                                    .getMethod("setMessage", String.class);
                            method.invoke(progressDialog, getString(msgId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    progressDialog = getProgressDialog(getString(msgId));
                    progressDialog.show();
                }
            }
        });
    }

}
