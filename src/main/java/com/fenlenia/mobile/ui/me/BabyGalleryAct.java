/*
 * Shows a baby's photo and video gallery as a list grouped by month, under a profile header, with
 * a slide-in calendar that jumps to a month and a flow for changing the cover image. initExtras
 * reads eid, uid and a read-only flag, which initViewsValue needs when it binds the adapters and
 * sends the header and calendar requests. Gallery pages arrive through queryData, driven by pageNo
 * from onRefresh and onLoadMore. updateGalleryList groups each page by month and merges it into
 * mListData. A new cover goes from camera or picker, through compression and upload in
 * uploadResult, to queryProfile, which saves the uploaded path on the server.
 */
package com.fenlenia.mobile.ui.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.ImageFactory;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.BabyInfo;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.my.MediaDateCountInfo;
import com.fenlenia.mobile.bean.my.MediaDateCountInfoList;
import com.fenlenia.mobile.bean.my.MediaInfo;
import com.fenlenia.mobile.bean.my.MediaInfoList;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.my.BabyGalleryDateRequest;
import com.fenlenia.mobile.net.my.BabyGalleryDateRespone;
import com.fenlenia.mobile.net.my.BabyGalleryRequest;
import com.fenlenia.mobile.net.my.BabyGalleryRespone;
import com.fenlenia.mobile.net.my.BabyHeaderRequest;
import com.fenlenia.mobile.net.my.BabyHeaderResp;
import com.fenlenia.mobile.net.my.UpdBabyBgRequest;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.ui.adapter.BabyGalleryAdapter;
import com.fenlenia.mobile.ui.adapter.GalleryCalendarAdapter;
import com.fenlenia.mobile.ui.home.BabyInfoAct;
import com.fenlenia.mobile.widget.PopBottomDialog;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 宝贝相册
 */
public class BabyGalleryAct extends CameraVideoActivity implements PubXListView.IXListViewListener {

    /**
     * Header view inflated from an item layout and added as the ListView header, so every list
     * position is one more than its index in mListData.
     */
    private View layout_head;
    private ImageView img_head;
    private ImageView bj_circle;
    private ImageView bj_user_vip;
    private TextView my_name;
    private TextView my_nnianlian;
    private TextView my_zang;
    private LoginUserInfo mLoginUserInfo;
    /**
     * One inner list per month, in server order; the adapter reads this list directly. No inner
     * list is ever empty, because groups are only built around at least one item, and
     * showGalleryOnItem relies on this when it reads get(0).
     */
    private List<List<MediaInfo>> mListData = new ArrayList<List<MediaInfo>>();
    private BabyGalleryAdapter mAdapter;

    /**
     * Calendar entries are only ever appended by updateCalendarList and never cleared here.
     */
    private List<MediaDateCountInfo> calListData = new ArrayList<MediaDateCountInfo>();
    private GalleryCalendarAdapter calAdapter;
    /**
     * 日历列表
     */
    private ListView calListView;
    /**
     * When true, the right-hand add button is hidden and taps on the avatar and cover do nothing,
     * which makes the page view-only.
     */
    private boolean isBjCircle;
    /**
     * Mirrors the menu state set by switchMenu, although switchMenu itself decides from the menu
     * layout's visibility.
     */
    boolean isShowMenu = false;
    private ImageView btnCalendar;
    private ImageView ivBlank;
    private RelativeLayout layoutRightMenu;
    /**
     * A page that returns exactly this many raw items is taken to mean more pages may follow.
     */
    private int pageSize = 20;
    /**
     * One-based page index. It is moved forward before a load-more request and moved back when
     * that request fails.
     */
    private int pageNo = 1;
    /**
     * Both values come from the intent; if no uid is passed, initViewsValue falls back to the
     * logged-in user's uid.
     */
    private String eid;
    private String uid;
    private DNSInfo mDNSInfo;
    private PopBottomDialog mPopBottomDialog;
    private Dialog mBjDialog;

    /**
     * Pattern the server's ctime strings must match; a string that fails to parse makes
     * isSameMonth return false.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    @Override
    public String getTitleName() {
        return "宝贝相册";
    }

    @Override
    public int getViewById() {
        return R.layout.act_baby_gallery;
    }

    @Override
    protected boolean isShowRight() {
        return !isBjCircle;
    }

    @Override
    public void initViews() {
        calListView = (ListView) findViewById(R.id.calendar_list);
        btnCalendar = (ImageView) findViewById(R.id.btn_calendar);
        ivBlank = (ImageView) findViewById(R.id.iv_blank);
        layoutRightMenu = (RelativeLayout) findViewById(R.id.layout_cal);
        mListView = (PubXListView) findViewById(R.id.list);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        layout_head = this.getLayoutInflater().inflate(
                R.layout.item_bj_mementes_head, null);
        layout_head.findViewById(R.id.tabs).setVisibility(View.GONE);
        mListView.addHeaderView(layout_head);
        // 头像
        img_head = (ImageView) layout_head.findViewById(R.id.img_head);
        // 大v标识
        bj_user_vip = (ImageView) layout_head.findViewById(R.id.bj_user_vip);
        // 背景图片
        bj_circle = (ImageView) layout_head.findViewById(R.id.bj_circle);
        // 用户名
        my_name = (TextView) layout_head.findViewById(R.id.my_name);
        // 年龄
        my_nnianlian = (TextView) layout_head.findViewById(R.id.my_nnianlian);
        my_zang = (TextView) layout_head.findViewById(R.id.my_zang);
    }

    /**
     * Fills the header from the server's BabyInfo. Image fields are relative paths and get
     * UrlConfig.qiniuUrl prepended. mAdapter must already exist, which holds because
     * initViewsValue creates it before calling queryBabyInfo.
     */
    private void updateClassInfo(BabyInfo info) {
        my_name.setText(info.getNickName());
        my_zang.setText(info.getPointNum() + "");
        if (!StringUtils.isNull(info.getImgUrl())) {
            ImageUtils.displayHeardImage(
                    UrlConfig.qiniuUrl + info.getImgUrl(), img_head);
        }
        // 大v用户
        if (info.getVipFlag() == 1) {
            bj_user_vip.setVisibility(View.VISIBLE);
        } else {
            bj_user_vip.setVisibility(View.GONE);
        }

        // The birthday is also passed to the adapter and followed by a redraw, so the gallery rows
        // can use it; without a birthday the age field is hidden and the adapter is left
        // unchanged.
        if (!StringUtils.isNull(info.getBirthday())) {
            my_nnianlian.setText(DateUtils.getCurrentAgeByBirthdate(info
                    .getBirthday()));
            my_nnianlian.setVisibility(View.VISIBLE);
            mAdapter.setBirthDay(info.getBirthday());
            mAdapter.notifyDataSetChanged();
        } else {
            my_nnianlian.setVisibility(View.GONE);
        }
        // The cover is only replaced when a background path is present, so an empty value keeps
        // the current image.
        if (!StringUtils.isNull(info.getImgBg())) {
            ImageUtils.displayHeardImage(
                    UrlConfig.qiniuUrl + info.getImgBg(), bj_circle);
        }
    }

    @Override
    public void initViewsValue() {
        // Both adapters hold the list fields by reference, so later clear, add and
        // notifyDataSetChanged calls are enough to refresh them.
        mAdapter = new BabyGalleryAdapter(this, mListData);
        mListView.setAdapter(mAdapter);
        calAdapter = new GalleryCalendarAdapter(this, calListData);
        calListView.setAdapter(calAdapter);
        mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
        mDNSInfo = MyUserMg.getInstance().queryDNSInfoInfo("dns");

        // This fallback needs the stored login record to be present, because getUid is called on
        // it without a null check.
        if (StringUtils.isNull(uid)) {
            uid = mLoginUserInfo.getUid();
        }
        initScrollView();
        // The header and calendar requests are sent once here; they run independently, and either
        // one can finish first.
        queryBabyInfo();

        queryCalendarList();

    }

    @Override
    public void initEvent() {
        // The calendar button and the blank overlay both toggle the same menu, so tapping outside
        // the open menu closes it.
        btnCalendar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchMenu();
            }
        });
        ivBlank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchMenu();
            }
        });
        mImageRight.setImageResource(R.drawable.add_gallery);
        mImageRight.setOnClickListener(this);
        bj_circle.setOnClickListener(this);
        img_head.setOnClickListener(this);
        calListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {

                // A calendar entry's time is used as a prefix to find its month group; the list
                // scrolls there and the menu then closes.
                MediaDateCountInfo info = calListData.get(pos);
                showGalleryOnItem(info.getTime());
                switchMenu();

            }
        });

    }

    /**
     * Scans the groups in order and compares only the ctime of each group's first item against the
     * prefix. If nothing matches, index stays 0 and the list jumps to the first group. With an
     * empty mListData the size check fails and no scroll happens.
     */
    private void showGalleryOnItem(String time) {
        int index = 0;
        for (int i = 0, size = mListData.size(); i < size; i++) {
            MediaInfo mediaInfo = mListData.get(i).get(0);
            if (mediaInfo != null) {
                if (mediaInfo.getCtime().startsWith(time)) {
                    index = i;
                    break;
                }
            }
        }
        if (mListData.size() > index) {
            // +1 skips the list header
            mListView.setSelection(index + 1);
        }
    }

    @Override
    public void initExtras() {
        eid = getIntent().getStringExtra("eid");
        uid = getIntent().getStringExtra("uid");
        isBjCircle = getIntent().getBooleanExtra("isBjCircle", false);
    }

    public void switchMenu() {

        // Visibility is checked rather than isShowMenu, so the toggle follows what is actually on
        // screen.
        if (layoutRightMenu.getVisibility() == View.VISIBLE) {
            hideRightMenu();
            isShowMenu = false;
        } else {
            showRightMenu();
            isShowMenu = true;
        }
    }

    /**
     * 显示右侧菜单
     */
    private void showRightMenu() {
        // The menu becomes visible when the animation starts so the slide-in can be seen. The
        // blank overlay stays hidden until the animation ends, so it can't be tapped partway
        // through.
        AnimationSet animSet = (AnimationSet) AnimationUtils.loadAnimation(
                this, R.anim.right_in);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                layoutRightMenu.setVisibility(View.VISIBLE);
                ivBlank.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivBlank.setVisibility(View.VISIBLE);
            }
        });
        layoutRightMenu.startAnimation(animSet);
    }

    /**
     * 隐藏右侧菜单
     */
    private void hideRightMenu() {
        // The menu is set to GONE only when the animation ends, so the slide-out plays before the
        // layout disappears.
        AnimationSet animSet = (AnimationSet) AnimationUtils.loadAnimation(
                this, R.anim.right_out);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ivBlank.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layoutRightMenu.setVisibility(View.GONE);
            }
        });
        layoutRightMenu.startAnimation(animSet);
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own views first; each branch here reacts only to this
        // activity's views.
        super.onClick(v);
        if (v == mImageRight) {
            // Request codes 1030 (add media) and 1029 (edit baby info) are matched again in
            // onActivityResult.
            startActivityForResult(new Intent(this, GalleryAddAct.class), 1030);
        } else if (v == img_head) {
            if (!isBjCircle) {
                Intent intent = new Intent(this,
                        BabyInfoAct.class);
                startActivityForResult(intent, 1029);
            }
        } else if (v == bj_circle) {
            if (!isBjCircle) {
                showCancelEditDialogBjq("更换成长时光封面");
            }
        }
    }

    // 更换封面的提示弹窗，点击后选择图片来源
    protected void showCancelEditDialogBjq(String content) {
        // The title bar is removed and the background made transparent, so only the inflated
        // layout shows. Tapping the text closes this dialog and opens the image-source chooser.
        mBjDialog = new Dialog(this);
        mBjDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBjDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View contentView = getLayoutInflater().inflate(R.layout.dialog_quit_bjq,
                null);
        TextView tv_content = (TextView) contentView
                .findViewById(R.id.tv_content);
        tv_content.setText(content);
        mBjDialog.setContentView(contentView);
        tv_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBjDialog.dismiss();
                showDialog();
            }
        });
        mBjDialog.show();
    }

    private void showDialog() {
        // A true flag with value 2 opens the camera and value 3 opens the picker; a false flag or
        // any other value only closes the dialog.
        mPopBottomDialog = new PopBottomDialog(this,
                new PopBottomDialog.OnCallBackResult() {
                    @Override
                    public void result(boolean falg, int value) {
                        mPopBottomDialog.dismiss();
                        if (falg) {
                            if (value == 2) {
                                startCamera();
                            } else if (value == 3) {
                                startChios(1);
                            }
                        }
                    }
                }, true);
        mPopBottomDialog.show();
    }

    private void showImg(final String headImg) {
        // The progress message stays open across the upload; uploadResult closes it on failure,
        // and queryProfile's callbacks close it otherwise.
        toShowProgressMsg("正在上传图片...");
        uploadQiniuFile(ImageFactory.compressPicture(headImg));
    }

    @Override
    protected void cameraResult(String camerPath) {
        showImg(camerPath);
    }

    @Override
    protected void chioseImgResult(List<String> mSelectedImage) {
        // Only the first selected path is used, which matches the single-pick request made in
        // showDialog.
        showImg(mSelectedImage.get(0));
    }

    @Override
    protected void uploadResult(boolean isOk, String serverPath, String localUrl) {
        // On success, the server path is sent to queryProfile to be saved as the cover, and the
        // local file is shown at once without waiting for that reply.
        if (isOk) {
            queryProfile(serverPath);
            ImageUtils.displayImage("file://"+ localUrl, bj_circle);
        } else {
            toCloseProgressMsg();
            showToast("图像上传失败");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without RESULT_OK are ignored. The refresh spinner is turned on by hand because
        // onRefresh is called directly here, not through a pull gesture.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1029) {
                // After the baby's info is edited, the header and the gallery are refreshed with
                // the spinner shown.
                queryBabyInfo();
                swipeLayout.setRefreshing(true);
                onRefresh();
            } else if (requestCode == 1030) {
                swipeLayout.setRefreshing(true);
                onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 查询宝宝信息
     */
    protected void queryBabyInfo() {
        // Sends uid and eid for the header data. A failure or a non-zero code leaves the header as
        // it was.
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        BabyHeaderRequest request = new BabyHeaderRequest();
        request.uid = uid;
        request.eid = eid;
        ParseBase mParseBase = new ParseBase(request, new BabyHeaderResp());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                BabyHeaderResp resp = (BabyHeaderResp) respMsg;
                if (resp.code == 0) {
                    updateClassInfo(resp.info);
                }
            }

            @Override
            public void getServerDatasFail(String error) {
            }

        });
        factory.sendServerDatasFromNet();

    }

    @Override
    protected void queryData() {
        // Requests page pageNo of size pageSize, with both sent as strings. On a failure, or a
        // non-zero code for a later page, pageNo is moved back so the next load-more asks for the
        // same page again; for example, page 3 failing sets pageNo to 2, and the next onLoadMore
        // asks for 3 again.
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        BabyGalleryRequest request = new BabyGalleryRequest();
        request.pageSize = pageSize + "";
        request.page = pageNo + "";
        request.uid = uid;
        request.eid = eid;
        ParseBase mParseBase = new ParseBase(request, new BabyGalleryRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                swipeLayout.setRefreshing(false);
                BabyGalleryRespone resp = (BabyGalleryRespone) respMsg;
                if (resp.code == 0) {
                    updateGalleryList(resp.info);
                } else if (pageNo > 1) {
                    pageNo--;
                    mListView.stopLoadMore(false);
                }

                // A copy of the list is passed to checkNoData; the second argument is true only in
                // the network-failure path.
                checkNoData(new ArrayList<>(mListData), false);
                mListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void getServerDatasFail(String error) {
                swipeLayout.setRefreshing(false);
                if (pageNo > 1) {
                    pageNo--;
                    mListView.stopLoadMore(false);
                }
                checkNoData(new ArrayList<>(mListData), true);
                mListView.setVisibility(View.VISIBLE);
            }

        });
        factory.sendServerDatasFromNet();

    }

    private void updateGalleryList(MediaInfoList info) {

        // Groups the raw page by month; a null data list is treated like an empty page.
        List<List<MediaInfo>> dataList = info.getDataList() == null ? null
                : getGalleryDataList(info.getDataList());

        if (dataList != null && dataList.size() > 0) {
            // Page 1 replaces the list, while later pages are appended.
            if (pageNo == 1) {
                mListData.clear();
            }
            // Pages can split a month. If the last existing item and the first new item share a
            // month, the first new group is merged into the last existing group instead of
            // starting a second header for that month.
            if (!mListData.isEmpty()) {
                List<MediaInfo> lastGroup = mListData.get(mListData.size() - 1);
                if (isSameMonth(lastGroup.get(lastGroup.size() - 1).getCtime(),
                        dataList.get(0).get(0).getCtime())) {
                    lastGroup.addAll(dataList.remove(0));
                }
            }
            mListData.addAll(dataList);
            // 是否更多
            if (info.getDataList() != null
                    && info.getDataList().size() == pageSize) {
                mListView.stopLoadMore(false);
            } else {
                mListView.stopLoadMore(true);
            }

        } else {
            mListView.stopLoadMore(true);
        }

        mAdapter.notifyDataSetChanged();

    }

    /**
     * 按月份把媒体列表分组
     */
    @SuppressLint("SimpleDateFormat")
    private List<List<MediaInfo>> getGalleryDataList(List<MediaInfo> dataList) {
        List<List<MediaInfo>> list = new ArrayList<List<MediaInfo>>();
        List<MediaInfo> subList = new ArrayList<MediaInfo>();
        for (int i = 0, size = dataList.size(); i < size; i++) {
            MediaInfo mediaInfo = dataList.get(i);
            if (i == 0) {
                subList.add(mediaInfo);
            } else {
                MediaInfo preMediaInfo = dataList.get(i - 1);
                if (isSameMonth(mediaInfo.getCtime(), preMediaInfo.getCtime())) {
                    subList.add(mediaInfo);
                } else {
                    // 不是同一个月
                    list.add(subList);
                    subList = new ArrayList<MediaInfo>();
                    subList.add(mediaInfo);
                }
            }

        }
        if (!subList.isEmpty()) {
            list.add(subList);
        }

        return list;
    }

    /**
     * Compares calendar year and month in the device's default time zone. Any exception, including
     * a parse failure or a null string, returns false, so the item starts a new group.
     */
    private boolean isSameMonth(String ctime, String ctime1) {
        boolean flag = true;
        try {
            Date date1 = mFormat.parse(ctime);
            Date date2 = mFormat.parse(ctime1);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            int year1 = cal.get(Calendar.YEAR);
            int month1 = cal.get(Calendar.MONTH);
            cal.setTime(date2);
            int year2 = cal.get(Calendar.YEAR);
            int month2 = cal.get(Calendar.MONTH);

            if ((year1 == year2) && (month1 == month2)) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    /**
     * Same comparison as isSameMonth with the day of the month added; only ParseException is
     * caught here.
     */
    private boolean isSameDay(String ctime, String ctime1) {
        boolean flag = true;
        try {
            Date date1 = mFormat.parse(ctime);
            Date date2 = mFormat.parse(ctime1);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            int year1 = cal.get(Calendar.YEAR);
            int month1 = cal.get(Calendar.MONTH);
            int day1 = cal.get(Calendar.DAY_OF_MONTH);
            cal.setTime(date2);
            int year2 = cal.get(Calendar.YEAR);
            int month2 = cal.get(Calendar.MONTH);
            int day2 = cal.get(Calendar.DAY_OF_MONTH);

            if ((year1 == year2) && (month1 == month2) && (day1 == day2)) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the request is sent, so it stays empty until page 1 comes
        // back.
        mListData.clear();
        pageNo = 1;
        queryData();
    }

    @Override
    public void onLoadMore(boolean lastFlag) {
        // The page is moved forward first, so queryData asks for the next page; queryData's
        // failure path undoes this.
        pageNo++;
        queryData();
    }

    /**
     * 查询日历列表
     */
    private void queryCalendarList() {
        // Fetches the dated counts that fill the calendar menu. Failures are ignored and leave the
        // menu as it was.
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        BabyGalleryDateRequest request = new BabyGalleryDateRequest();
        request.uid = uid;
        request.eid = eid;
        ParseBase mParseBase = new ParseBase(request,
                new BabyGalleryDateRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                BabyGalleryDateRespone resp = (BabyGalleryDateRespone) respMsg;
                if (resp.code == 0) {
                    updateCalendarList(resp.info);
                    if (resp.info != null && resp.info.getDataList() != null) {

                    }
                }

            }

            @Override
            public void getServerDatasFail(String error) {
            }

        });
        factory.sendServerDatasFromNet();
    }

    private void updateCalendarList(MediaDateCountInfoList info) {
        // Only a non-empty list is appended, but the adapter is redrawn in every case.
        if (info != null && info.getDataList() != null
                && info.getDataList().size() > 0) {
            calListData.addAll(info.getDataList());
        }
        calAdapter.notifyDataSetChanged();
    }

    /**
     * Saves the uploaded server path as the cover for uid. Both callbacks close the progress
     * message opened in showImg; on a non-zero code the server's own message is shown.
     */
    private void queryProfile(String value) {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        UpdBabyBgRequest request = new UpdBabyBgRequest();
        request.uid = uid;
        request.imgUrl = value;
        ParseBase mParseBase = new ParseBase(request, new PubRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                toCloseProgressMsg();
                PubRespone resp = (PubRespone) respMsg;
                if (resp.code == 0) {
                    showToast("修改成功");
                } else {
                    showToast(resp.msg);
                }
            }

            @Override
            public void getServerDatasFail(String error) {
                toCloseProgressMsg();
                showToast(error);
            }

        });
        factory.sendServerDatasFromNet();
    }
}
