/*
 * Drives the home tab. On start it reads the logged-in user, the class record, the cached
 * slideshow images and the cached function list from the local database and shows them. onRefresh
 * then sends a batch of network requests whose callbacks replace those views and rewrite the
 * caches. Slideshow images come from two requests run in sequence: home images first, then
 * platform images appended to them. Functions are split into pages of eight in a ViewPager, with
 * indicator images when there are more than eight, and a second back press within two seconds
 * finishes the activity.
 */
package com.fenlenia.mobile.ui.home.tab;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.api.widget.ObservableScrollView;
import com.fenlenia.mobile.application.MyApplication;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.bean.FunctionInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.NotifyInfo;
import com.fenlenia.mobile.bean.PlatformImgInfo;
import com.fenlenia.mobile.bean.homework.ClassInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.common.RightRequest;
import com.fenlenia.mobile.net.common.RightRespone;
import com.fenlenia.mobile.net.find.AddrListRequest;
import com.fenlenia.mobile.net.find.AddrListRespone;
import com.fenlenia.mobile.net.home.FunctionListRequest;
import com.fenlenia.mobile.net.home.FunctionListRespone;
import com.fenlenia.mobile.net.home.HomeImgListRequest;
import com.fenlenia.mobile.net.home.HomeImgListRespone;
import com.fenlenia.mobile.net.home.NotifyListRequest;
import com.fenlenia.mobile.net.home.NotifyListRespone;
import com.fenlenia.mobile.net.home.PlatformImgListRequest;
import com.fenlenia.mobile.net.home.PlatformImgListRespone;
import com.fenlenia.mobile.net.home.homework.ClassListRequest;
import com.fenlenia.mobile.net.home.homework.ClassListResponse;
import com.fenlenia.mobile.net.my.ProfileRequest;
import com.fenlenia.mobile.net.my.ProfileRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.NoticeNewAdapter;
import com.fenlenia.mobile.ui.home.HomeworkAct;
import com.fenlenia.mobile.ui.home.NoticeDetailAct;
import com.fenlenia.mobile.ui.widget.SlideShowView;
import com.fenlenia.mobile.util.Constant;
import com.fenlenia.mobile.widget.BaseAnimView;
import com.fenlenia.mobile.widget.ListViewForScrollView;
import com.fenlenia.mobile.widget.ViewPagerAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.IRequestMsg;
import com.fenlenia.network.message.IResponseMsg;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IndexAct extends BaseTitleActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SlideShowView slide_show_view;
    private ViewPager viewPager;

    private ImageView layout_message_list_img;
    /**
     * Slideshow list shared by the two image callbacks. The home-image callback sets or clears it
     * and the platform-image callback appends to it, so its content depends on both finishing in
     * that order.
     */
    private List<PlatformImgInfo> imgList;
    private ListViewForScrollView mListView;
    private List<View> views;
    private ViewPagerAdapter vpAdapter;
    private TextView tv_title;
    private DNSInfo mDNSInfo;
    private NoticeNewAdapter mNoticeNewAdapter;

    /**
     * Indicator images, one per function page, filled only when there are more than eight
     * functions; changeFunction selects the one at currentIndex.
     */
    private List<ImageView> functionImg;
    private LinearLayout linearLayout2;
    /**
     * Index of the function page last selected; onPageSelected reads it to stop the previous
     * page's animation before overwriting it.
     */
    private int currentIndex = 0;
    /**
     * Login record stored under key "0". When it is null, initViewsValue stops before any cache
     * read or request, and the request builders below read its uid, did and school id.
     */
    private LoginUserInfo mLoginUserInfo;

    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    protected boolean isShowLeft() {
        return false;
    }

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    @Override
    public int getViewById() {

        return R.layout.act_index;
    }

    @Override
    public void initViews() {
        slide_show_view = (SlideShowView) findViewById(R.id.slide_show_iew);
        layout_message_list_img=(ImageView) findViewById(R.id.layout_message_list_img);
        tv_title = (TextView) findViewById(R.id.tv_title);

        viewPager = (ViewPager) findViewById(R.id.guide_vier_pager);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        mListView = (ListViewForScrollView) findViewById(R.id.list);

        scroll_view = (ObservableScrollView) findViewById(R.id.scroll_view);

    }

    @Override
    public void initViewsValue() {
        // Both lookups read the local database; the DNS record only supplies the sid for the
        // platform-image request and may be null.
        mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
        mDNSInfo = MyUserMg.getInstance().queryDNSInfoInfo("dns");
        if (mLoginUserInfo != null) {
            tv_title.setText(mLoginUserInfo.getSchoolName());
            Constant.myRight = mLoginUserInfo.getTitle();
            // Title 41 takes the class straight from the login record. Any other title looks up
            // the class stored for this uid and asks the server only when that record has no id.
            if (Constant.myRight == 41) {
                ClassMg.getInstance().getClassDB().insertInTransaction(mLoginUserInfo.getClassName(),
                        mLoginUserInfo.getDid(), mLoginUserInfo.getUid());
            } else {
                ClassInfo mClassInfo = ClassMg.getInstance().getClassDB().findById(mLoginUserInfo.getUid());
                if (StringUtils.isNull(mClassInfo.getId())) {
                    queryBanji();
                }
            }
        }

        // Without a login user nothing below runs, so no cached content is shown and no request is
        // sent.
        if (mLoginUserInfo == null) {
            return;
        }

        // Cached content under keys 5001 (images) and 5000 (functions) is shown first, so the
        // screen is filled before the network answers. onRefresh then fetches fresh copies that
        // overwrite both the views and these caches.
        imgList = MyUserMg.getInstance().queryPlatformImgList(5001, mLoginUserInfo.getUid());
        if (imgList != null) {
            slide_show_view.showImages(imgList);
        }

        initFunction(MyUserMg.getInstance().queryFunctionInfoList(5000,mLoginUserInfo.getUid()));

        onRefresh();

    }


    @Override
    public void initEvent() {

    }

    @Override
    public void initExtras() {

    }

    /**
     * Binds the notice list. A null or empty list returns early and leaves any adapter and header
     * image from an earlier refresh in place.
     */
    private void initLatestMessages(final List<NotifyInfo> dataLis) {
        if (dataLis == null || dataLis.isEmpty()) {
            return;
        }
        mNoticeNewAdapter = new NoticeNewAdapter(this, dataLis);
        mListView.setAdapter(mNoticeNewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The item is marked read and the adapter notified before the detail screen opens,
                // so the row already shows as read on return.
                dataLis.get(position).setReadFlag(1);
                mNoticeNewAdapter.notifyDataSetChanged();
                NotifyInfo notifyInfo = dataLis.get(position);
                if (notifyInfo != null) {

                    // Type "1" opens the notice detail and "2" the homework page, each given the
                    // item's detail id; any other type only marks the item read.
                    if ("1".equals(notifyInfo.getTypeId())) {
                        Intent intent = new Intent(IndexAct.this, NoticeDetailAct.class);
                        intent.putExtra("noticeId", notifyInfo.getDetailId());
                        startActivity(intent);
                    } else if ("2".equals(notifyInfo.getTypeId())) {
                        Intent intent = new Intent(IndexAct.this, HomeworkAct.class);
                        intent.putExtra("homeworkId", notifyInfo.getDetailId());
                        startActivity(intent);
                    }
                }

            }
        });
        layout_message_list_img.setVisibility(View.VISIBLE);
        // Scrolls the outer view back to the top once the list is bound.
        scroll_view.fullScroll(View.FOCUS_UP);
    }

    /**
     * Rebuilds the function pager from scratch. A null list leaves the current pages untouched,
     * while an empty list gives zero pages and an empty adapter.
     */
    private void initFunction(List<FunctionInfo> fList) {
        if (fList != null) {
            views = new ArrayList<View>();
            functionImg = new ArrayList<>();
            linearLayout2.removeAllViews();
            // one page per 8 functions
            for (int i = 0; i < (fList.size() + 7) / 8; i++) {
                List<FunctionInfo> testList = new ArrayList<FunctionInfo>();
                int j = i * 8;
                int size = (i + 1) * 8;
                if (size > (fList.size())) {
                    size = fList.size();
                }
                for (; j < size; j++) {
                    testList.add(fList.get(j));
                }
                views.add(new FunctionView(this, testList,mLoginUserInfo));
                // Indicators are added only when there are more than eight functions. With eight
                // or fewer, functionImg stays empty and changeFunction selects nothing.
                if (fList.size() > 8){
                    View view = (View)((LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.function_img, null);
                    ImageView function_ioc=(ImageView)view.findViewById(R.id.function_ioc);
                    functionImg.add(function_ioc);
                    linearLayout2.addView(view);
                }

            }
            vpAdapter = new ViewPagerAdapter(views);
            viewPager.setAdapter(vpAdapter);
            // Highlights the indicator for currentIndex, which keeps its value across rebuilds.
            changeFunction();
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Pages are FunctionView instances used as BaseAnimView. The new page starts
                    // its animation, and the previous page, if different, ends its own before
                    // currentIndex moves.
                    BaseAnimView view = (BaseAnimView) views.get(position);
                    view.startAnim();
                    if (position != currentIndex) {
                        BaseAnimView preView = (BaseAnimView) views.get(currentIndex);
                        preView.endAnim();
                    }
                    currentIndex = position;
                    changeFunction();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Selects only the indicator whose index equals currentIndex and clears all the others.
     */
    private void changeFunction(){
        for (int i=0; i<functionImg.size(); i++){
            if (currentIndex == i){
                functionImg.get(i).setSelected(true);
            }else {
                functionImg.get(i).setSelected(false);
            }
        }
    }

    @Override
    protected void queryData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * First half of the slideshow chain. Success with code 0 replaces imgList with the home
     * images, while a nonzero code or a failure clears it. Every path then calls
     * getPlatformImgList, so the second request always follows.
     */
    private void getHomeImgList() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        HomeImgListRequest request = new HomeImgListRequest();
        ParseBase mParseBase = new ParseBase(request, new HomeImgListRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                HomeImgListRespone resp = (HomeImgListRespone) respMsg;
                if (resp.code == 0) {
                    imgList = resp.mList;
                    slide_show_view.showImages(imgList);
                } else {
                    imgList = null;
                }
                getPlatformImgList();
            }

            @Override
            public void getServerDatasFail(String error) {
                imgList = null;
                getPlatformImgList();
            }
        });
        factory.sendServerDatasFromNet();
    }

    /**
     * Appends platform images for the user's school to imgList, creating the list when the home
     * request left it null. It then shows and caches the combined list under 5001 for this uid; a
     * failure or nonzero code leaves the slideshow and cache as they were.
     */
    private void getPlatformImgList() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        PlatformImgListRequest request = new PlatformImgListRequest();
        request.schoolId = mLoginUserInfo.getSchoolId();
        // sid is set only when a DNS record was found.
        if (mDNSInfo != null) {
            request.sid = mDNSInfo.getSid();
        }

        ParseBase mParseBase = new ParseBase(request, new PlatformImgListRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                PlatformImgListRespone resp = (PlatformImgListRespone) respMsg;
                if (resp.code == 0) {
                    if (imgList == null) {
                        imgList = new ArrayList<PlatformImgInfo>();
                    }
                    imgList.addAll(resp.mList);
                    slide_show_view.showImages(imgList);
                    MyUserMg.getInstance().insertInTransaction(5001, mLoginUserInfo.getUid(), imgList);
                }
            }

            @Override
            public void getServerDatasFail(String error) {

            }
        });
        factory.sendServerDatasFromNet();
    }

    /**
     * On code 0 it rebuilds the pager from the fresh list and stores the raw JSON under key 5000,
     * which initViewsValue reads back on the next start.
     */
    private void getFunctionList() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        FunctionListRequest request = new FunctionListRequest();
        ParseBase mParseBase = new ParseBase(request, new FunctionListRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                FunctionListRespone resp = (FunctionListRespone) respMsg;
                if(resp.code == 0){
                    initFunction(resp.mList);
                    MyUserMg.getInstance().insertIndexJson(5000,mLoginUserInfo.getUid(),resp.jsonData);
                }

            }

            @Override
            public void getServerDatasFail(String error) {
            }
        });
        factory.sendServerDatasFromNet();
    }

    /**
     * A nonzero code or a missing info block leaves the notice list as it is.
     */
    private void getNotifyList() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        NotifyListRequest request = new NotifyListRequest();
        ParseBase mParseBase = new ParseBase(request, new NotifyListRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                NotifyListRespone resp = (NotifyListRespone) respMsg;
                if (resp.code != 0 || resp.info == null) {
                    return;
                }
                initLatestMessages(resp.info.getDataList());

            }

            @Override
            public void getServerDatasFail(String error) {

            }
        });
        factory.sendServerDatasFromNet();
    }

    /**
     * Sends the address-list request for the user's did. Both callbacks are empty, so its answer
     * changes nothing on this screen.
     */
    private void addrList() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        AddrListRequest request = new AddrListRequest();
        request.did = mLoginUserInfo.getDid();
        ParseBase mParseBase = new ParseBase(request, new AddrListRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {

            }

            @Override
            public void getServerDatasFail(String error) {

            }
        });
        factory.sendServerDatasFromNet();
    }

    /**
     * True when the next back press should only warn; volatile because the Timer thread resets it.
     */
    volatile boolean isEixt = true;

    @Override
    public void onBackPressed() {
        // The first press shows the toast and opens a 2000 ms window, and a second press inside it
        // finishes the activity. When the window ends, the timer task restores the flag and
        // cancels its own Timer.
        if (isEixt) {
            showToastShort("再点一次退出应用");
            isEixt = false;
            final Timer mTime = new Timer();
            TimerTask mTask = new TimerTask() {

                @Override
                public void run() {
                    isEixt = true;
                    mTime.cancel();
                }
            };
            mTime.schedule(mTask, 2000);
        } else {
            finish();
        }

    }

    /**
     * The requests run independently and their answers can arrive in any order. Only the two
     * image requests are chained.
     */
    @Override
    public void onRefresh() {
        getHomeImgList();
        getFunctionList();
        addrList();
        getNotifyList();
        // 权限表供发布通知(f1)、布置作业(b1)等判断；个人资料供班级圈、成长时光取昵称。二者由各自的 Respone 存入本地
        store(new RightRequest(), new RightRespone());
        ProfileRequest profile = new ProfileRequest();
        profile.mobile = SharedPrefUtil.getInstance(this).getPfString("usesrName", "");
        store(profile, new ProfileRespone());
    }

    /**
     * Sends one request through a fresh factory with empty callbacks, so only the response
     * object's own parsing acts on the reply.
     */
    private void store(IRequestMsg request, IResponseMsg respone) {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        factory.setParse(new ParseBase(request, respone));
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
            }

            @Override
            public void getServerDatasFail(String error) {
            }
        });
        factory.sendServerDatasFromNet();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cleared login flag closes the tab on every resume.
        if (!SharedPrefUtil.getInstance(this).getPfBoolean("islogin", false)) {
            finish();
        } else {
            // When MyApplication.instance is null, the application state is rebuilt from shared
            // preferences. The token is always restored, the qiniu base URL only when non-empty,
            // and then the whole initial load runs again.
            if (MyApplication.instance == null) {
                MyApplication.instance = getApplication();
                UrlConfig.token = SharedPrefUtil.getInstance(this).getPfString("logintoken", "");
                String qiniuUrl = SharedPrefUtil.getInstance(this).getPfString("qiniuUrl", "");
                if (!StringUtils.isNull(qiniuUrl)) {
                    UrlConfig.qiniuUrl = qiniuUrl;
                }
                initViewsValue();
            }
        }
    }

    /**
     * Fetches the class list. When it holds at least one class, this uid's stored class is
     * replaced with the first entry; an empty list, a nonzero code or a failure leaves the stored
     * class unchanged.
     */
    protected void queryBanji() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        ClassListRequest request = new ClassListRequest();
        ParseBase mParseBase = new ParseBase(request, new ClassListResponse());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                ClassListResponse resp = (ClassListResponse) respMsg;
                if (resp.code == 0) {
                    if (resp.mList.size() > 0) {
                        ClassMg.getInstance().getClassDB().deleteInfoByUid(mLoginUserInfo.getUid());
                        ClassMg.getInstance().getClassDB().insertInTransaction(resp.mList.get(0).getName(),
                                resp.mList.get(0).getId(), mLoginUserInfo.getUid());
                    }

                }
            }

            @Override
            public void getServerDatasFail(String error) {

            }
        });
        factory.sendServerDatasFromNet();
    }

}
