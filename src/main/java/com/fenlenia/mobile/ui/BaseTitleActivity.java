/*
 * Base screen for pages with a standard title bar, pull-to-refresh and an empty-data tip. onCreate
 * removes the system title and tints a translucent status bar before calling super.onCreate.
 * initTopView fills the title bar from hooks that subclasses can override. When the layout has a
 * swipe container, initScrollView wires pull-to-refresh to the abstract queryData and posts one
 * refresh at once. The class also offers a confirm dialog with a dialogSure hook and a delayed
 * location request whose result is delivered to locationResult; onDestroy clears any handler
 * message still pending.
 */
package com.fenlenia.mobile.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.activity.BaseActivity;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.api.widget.ObservableScrollView;
import com.fenlenia.mobile.api.widget.ScrollViewListener;
import com.fenlenia.mobile.application.MyApplication;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.util.MyLocation;
import com.fenlenia.mobile.util.SystemBarTintManager;

import java.util.List;

public abstract class BaseTitleActivity extends BaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    protected ImageView mImageLeft, mImageRight;
    protected TextView mTitle, tv_right;
    protected PubXListView mListView;
    protected ObservableScrollView scroll_view;
    protected SwipeRefreshLayout swipeLayout;
    /**
     * Set only by initScrollView when the layout has a swipe container; showNoDataView and
     * checkNoData need it, so they must run after it has been found.
     */
    protected TextView tv_nodata; // 数据为空提示信息布局
    public static final int LOGIN = 8820;
    public static final int SWICH_PS = 8823;
    protected LoginUserInfo mUser = null;
    public int bindFlag;
    /**
     * Holds the open confirm dialog and is reset to null when that dialog is dismissed.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        changeLucent();
        super.onCreate(savedInstanceState);
    }

    /**
     * 改变状态栏透明
     */
    protected void changeLucent() {
        // Applies only on API 19 or later, where FLAG_TRANSLUCENT_STATUS exists. A subclass can
        // return false from isTranslucent to keep the normal status bar.
        if (isTranslucent() && Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager
                    .setStatusBarTintResource(R.color.orange_title);// 通知栏所需颜色
        }
    }

    protected boolean isTranslucent() {
        return true;
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent bit, and AND with its complement clears only that bit,
            // so the other window flags keep their values.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected void initScrollView() {
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Layouts without R.id.swipe_container get no refresh wiring, no empty-data tip and no
        // scroll listeners.
        if (swipeLayout != null) {
            tv_nodata = (TextView) findViewById(R.id.tv_nodate);
            swipeLayout.setColorSchemeResources(R.color.orange_title);
            scroll_view = (ObservableScrollView) findViewById(R.id.scroll_view);
            swipeLayout.setOnRefreshListener(this);
            // Posting queues the spinner and the first queryData call on the view's message queue
            // instead of running them inside initScrollView.
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    // 设置刷新图标已显示
                    swipeLayout.setRefreshing(true);
                    // 执行网络刷新
                    onRefresh();
                }
            });
            // The subclass must assign mListView before initScrollView runs, or this listener is
            // never attached.
            if (mListView != null) {
                mListView
                        .setOnScrollListener(new AbsListView.OnScrollListener() {

                            @Override
                            public void onScrollStateChanged(
                                    AbsListView absListView, int scrollState) {
                            }

                            @Override
                            public void onScroll(AbsListView absListView,
                                                 int firstVisibleItem, int visibleItemCount,
                                                 int totalItemCount) {
                                View firstView = absListView
                                        .getChildAt(firstVisibleItem);
                                // Pull-to-refresh is allowed only at the very top: the first item
                                // must be visible and its top must be at 0, or there must be no
                                // child yet. If the first row is scrolled 12px up, getTop is -12
                                // and the swipe is disabled, so the list scrolls normally.
                                if (firstVisibleItem == 0
                                        && (firstView == null || firstView
                                        .getTop() == 0)) {
                                    swipeLayout.setEnabled(true);
                                } else {
                                    swipeLayout.setEnabled(false);
                                }
                            }
                        });
            }

            if (scroll_view != null) {
                scroll_view
                        .setScrollViewListener(new ScrollViewListener() {
                            @Override
                            public void onScrollChanged(
                                    ObservableScrollView scrollView, int x, int y,
                                    int oldx, int oldy) {
                                // The same rule applies to a plain scroll view: refresh is enabled
                                // only when the scroll offset y is 0.
                                if (y == 0) {
                                    swipeLayout.setEnabled(true);
                                } else {
                                    swipeLayout.setEnabled(false);
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void initTopView() {
        mImageRight = (ImageView) findViewById(R.id.img_right); // 右侧按钮
        mImageLeft = (ImageView) findViewById(R.id.img_left); // 返回
        mTitle = (TextView) findViewById(R.id.tv_title); // 标题
        tv_right = (TextView) findViewById(R.id.tv_right); // 右侧文字
        // Title and right-hand text come from the getTitleName and getRightName hooks. The right
        // text view is hidden whenever StringUtils.isNull reports its text empty.
        mTitle.setText(getTitleName());
        tv_right.setText(getRightName());

        if (isShowLeft()) {
            mImageLeft.setVisibility(View.VISIBLE);
        } else {
            mImageLeft.setVisibility(View.GONE);
        }
        if (isShowRight()) {
            mImageRight.setVisibility(View.VISIBLE);
        } else {
            mImageRight.setVisibility(View.GONE);
        }
        if (StringUtils.isNull(getRightName())) {
            tv_right.setVisibility(View.GONE);
        } else {
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    protected String rightValue() {
        return null;
    }

    /**
     * 左边按钮是否显示
     */
    protected boolean isShowLeft() {
        return true;
    }

    public void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 右边按钮是否显示
     */
    protected boolean isShowRight() {
        return false;
    }

    /** 消息未读数量显示 */
    protected void initUnReadValue(int unRead, TextView mView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the shared application instance, the token and qiniuUrl from saved values
        // whenever they are empty. This keeps these statics set even when the screen is reached
        // without going through ACT_StartFlash.toMain.
        if (MyApplication.instance == null) {
            MyApplication.instance = getApplication();
        }
        if (StringUtils.isNull(UrlConfig.token)) {
            UrlConfig.token = SharedPrefUtil.getInstance(this).getPfString("logintoken", "");
        }
        if (StringUtils.isNull(UrlConfig.qiniuUrl)) {
            UrlConfig.qiniuUrl = SharedPrefUtil.getInstance(this).getPfString("qiniuUrl", "");
        }
    }

    @Override
    public void onRefresh() {
        // Both a pull-to-refresh and the initial posted refresh end up here, so queryData runs for
        // each of them.
        queryData();
    }

    // 下拉刷新时查询数据
    protected abstract void queryData();

    /** 数据为空时显示提示信息 */
    protected void showNoDataView(boolean flag, String err) {
        if (flag) {
            tv_nodata.setVisibility(View.VISIBLE);
            tv_nodata.setText(err);
            if (mListView != null) {
                mListView.setVisibility(View.GONE);
            }
        } else {
            tv_nodata.setVisibility(View.GONE);
            if (mListView != null) {
                mListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 判断数据是否为空 */
    protected void checkNoData(List<Object> listData, boolean isNetWork) {
        // A null or empty list counts as no data. If isNetWork is true, the load failed and the
        // tip shows the network error text from R.string.err_info; if false, it shows the plain
        // no-data text. Any non-empty list hides the tip and shows the list.
        if (null == listData || listData.size() == 0) {
            if (isNetWork) {
                showNoDataView(true, getResources().getString(R.string.err_info, "请检查您的网络"));
            } else {
                showNoDataView(true, "暂无数据");
            }
        } else {
            showNoDataView(false, "");
        }

    }

    @Override
    protected void onDestroy() {
        // Drops a queued location message so it cannot start locating after the screen is gone.
        nodataHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Handler nodataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message what 1 starts a location request. The callback closes the progress
                    // message before passing the result to locationResult.
                    MyLocation.getMyLocation(BaseTitleActivity.this)
                            .startLoction(new MyLocation.LocationResut() {
                                @Override
                                public void result(AMapLocation location) {
                                    toCloseProgressMsg();
                                    locationResult(location);
                                }
                            });
                    break;
            }
        }
    };

    /** 取消编辑对话框 */
    protected void showCancelEditDialog(String content) {
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The dialog cannot be cancelled, so it closes only through its two buttons.
        mDialog.setCancelable(false);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_quit_edit, null);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        tv_content.setText(content);
        mDialog.setContentView(contentView);
        Button btnSure = (Button) contentView.findViewById(R.id.btn_add_member);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_add_cancel);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the dialogSure hook runs.
                mDialog.dismiss();
                dialogSure();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The field is cleared on every dismiss path, so the next call always builds a new
                // dialog.
                mDialog = null;
            }
        });
        mDialog.show();
    }

    protected void dialogSure() {

    }

    /**
     * 开始定位
     */
    protected void startLocation(boolean isShow) {
        if (isShow) {
            toShowProgressMsg("正在定位");
        }
        // The location start is sent through nodataHandler with a 10 ms delay instead of running
        // here, so onDestroy can still cancel it if the screen closes within that delay.
        nodataHandler.sendMessageDelayed(nodataHandler.obtainMessage(1), 10);
    }

    /**
     * 定位结果回调
     */
    protected void locationResult(AMapLocation location) {
    }

}
