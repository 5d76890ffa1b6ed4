/*
 * Shows the class feed for one class: a header with the class name, cover, the user's avatar and
 * an unread-related count, above a paged list of posts held in mList and drawn by BjCircleAdapter.
 * Each refresh runs queryData, then queryClassInfo for the header, then queryDynamicList for page
 * pageNo. Load-more asks for the next page through the same list request. The public row actions
 * (commentMsg, commentZan, commentPingluan, showMore, share) store pid, position, targetId and
 * deleteType in fields. The later network callbacks read those fields to patch the cached list in
 * place. Changing the cover runs a dialog, the camera or album, compression, upload and a
 * class-info update.
 */
package com.fenlenia.mobile.ui.find;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.umeng.socialize.UMShareAPI;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.ImageFactory;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.ClassInfo;
import com.fenlenia.mobile.bean.ClsssDynamic;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.ProfileInfo;
import com.fenlenia.mobile.bean.ReplyInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyRightMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.find.ClassInfoRequest;
import com.fenlenia.mobile.net.find.ClassInfoResp;
import com.fenlenia.mobile.net.find.ClassInfoSetRequest;
import com.fenlenia.mobile.net.find.DynamicListRequest;
import com.fenlenia.mobile.net.find.DynamicListResp;
import com.fenlenia.mobile.net.find.PublishCommentRequest;
import com.fenlenia.mobile.net.find.RemoveDynRequest;
import com.fenlenia.mobile.net.my.collect.CollectRequest;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.ui.find.view.BjCircleAdapter;
import com.fenlenia.mobile.ui.home.ChooseClassAct;
import com.fenlenia.mobile.util.UmenShare;
import com.fenlenia.mobile.widget.MoreBottomDialog;
import com.fenlenia.mobile.widget.PopBottomDialog;
import com.fenlenia.mobile.widget.YouYuBaoInputMenu;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Being the list's IXListViewListener means pull-to-refresh and load-more come in as onRefresh and
 * onLoadMore. The camera, album and upload hooks overridden at the end come from
 * CameraVideoActivity.
 */
public class BjCircleAct extends CameraVideoActivity implements PubXListView.IXListViewListener {
    private     RelativeLayout activityRootView;
    protected YouYuBaoInputMenu inputMenu;
    private Dialog mBjDialog;
    /**
     * Id of the user's own comment waiting for confirmed removal; dialogSure sends it when
     * deleteType is 2.
     */
    private     String pingluanId;
    private     LoginUserInfo mLoginUserInfo;
    private     DNSInfo mDNSInfo;
    private     ProfileInfo mProfileInfo;
    private     TextView my_name;
    private     TextView my_about_unread;
    private     LinearLayout li_abgout;
    private     ImageView bj_circle;
    private     ImageView img_head;

    /**
     * Page numbers start at 1. The value is reset on refresh and raised by load-more, and it is
     * stepped back when a later page comes back empty or fails.
     */
    private     int pageNo = 1;
    private     int pageSize = 20;
    /**
     * Class id sent with every class and feed request. It starts from the local class table and is
     * replaced by the class picked in ChooseClassAct.
     */
    private     String did;
    private     View layout_head;
    /**
     * Action code that is also sent as RemoveDynRequest.type: 1 deletes a post, 2 cancels an own
     * comment, 3 cancels an own like, and 4 is the hide choice. The removeDyn success callback
     * reads it again, so it must still hold the same value when the response arrives.
     */
    private     int deleteType;

    private PopBottomDialog mPopBottomDialog;
    private MoreBottomDialog mMoreBottomDialog;

    private     List<ClsssDynamic> mList = new ArrayList<ClsssDynamic>();
    private     BjCircleAdapter mAdapter;
    /**
     * Index in mList of the row the last action was on. Success callbacks call mList.get(position)
     * only after the server answers.
     */
    private     int position;
    /**
     * Post id used by publishComment and by removeDyn for the post and like actions. showMore
     * overwrites it with the chosen post's eid.
     */
    private     String pid;

    @Override
    public String getTitleName() {
        return "班级圈";
    }

    @Override
    public int getViewById() {
        return R.layout.act_bj_circle;
    }

    @Override
    public void initViews() {
        mListView = (PubXListView) findViewById(R.id.list);
        // The header is inflated without a parent and added as a list header. Its child views are
        // therefore looked up on layout_head and not on the activity.
        layout_head = getLayoutInflater().inflate(
                R.layout.item_bj_circle_head, null);
        mListView.addHeaderView(layout_head);

        activityRootView = (RelativeLayout) findViewById(R.id.activityRootView);
        img_head=(ImageView)layout_head.findViewById(R.id.img_head);
        my_name = (TextView) layout_head.findViewById(R.id.my_name);
        my_about_unread = (TextView) layout_head.findViewById(R.id.my_about_unread);
        li_abgout=(LinearLayout)layout_head.findViewById(R.id.li_abgout);
        bj_circle = (ImageView) layout_head.findViewById(R.id.bj_circle);
        inputMenu = (YouYuBaoInputMenu) findViewById(R.id.input_menu);
    }

    @Override
    protected boolean isShowRight() {
        return true;
    }

    @Override
    public void initViewsValue() {
        // The list is created again before the adapter, so the adapter and every callback share
        // this single instance.
        mList=new ArrayList<ClsssDynamic>();

        // Login, DNS and profile records are read from the local user store. The profile is keyed
        // by the stored user name and may be null, which initClassInfo and publishComment check.
        mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
        mDNSInfo = MyUserMg.getInstance().queryDNSInfoInfo("dns");
        mProfileInfo = MyUserMg.getInstance().queryProfileInfo(SharedPrefUtil.getInstance(this).getPfString("usesrName", ""));

        mAdapter = new BjCircleAdapter(BjCircleAct.this, mList);
        mListView.setAdapter(mAdapter);

        // The default class is the stored class record found by the user's uid. A missing login
        // record or class record fails here.
        did = ClassMg.getInstance().getClassDB().findById(mLoginUserInfo.getUid()).getId();

        // The add-post button is hidden unless the rights table has a match for "g1" and the
        // user's title.
        if (!MyRightMg.getInstance().getMyRightDB().findById("g1", mLoginUserInfo.getTitle())) {
            mImageRight.setVisibility(View.INVISIBLE);
        }
        initScrollView();
    }

    /**
     * Fills the header from the server's class info. A null info leaves the header as it was.
     */
    private void initClassInfo(ClassInfo info) {
        if (info != null) {
            mTitle.setText(info.getClassName());
            if (mProfileInfo != null) {
                my_name.setText(mProfileInfo.getNickName());
            }

            // The badge shows only a positive count; for example, a relate of 3 shows "3" and a
            // relate of 0 hides the row.
            if (info.getRelate() > 0) {
                my_about_unread.setText(info.getRelate() + "");
                li_abgout.setVisibility(View.VISIBLE);
            } else {
                li_abgout.setVisibility(View.GONE);
            }

            // Server image paths are relative and get UrlConfig.qiniuUrl in front. An empty path
            // falls back to the bundled cover drawable.
            if (!StringUtils.isNull(info.getImgUrl())) {
                ImageUtils.displayImage(
                        UrlConfig.qiniuUrl + info.getImgUrl(), bj_circle);
            } else {
                bj_circle.setImageResource(R.drawable.bj_circle_head);
            }

            // The avatar needs both a loaded profile and a non-empty image path; otherwise the
            // default head is shown.
            if (mProfileInfo != null && !StringUtils.isNull(mProfileInfo.getImgUrl())) {
                ImageUtils.displayHeardImage(UrlConfig.qiniuUrl + mProfileInfo.getImgUrl(), img_head);
            } else {
                img_head.setImageResource(R.drawable.head_default);
            }

        }
    }
    
    @Override
    public void initEvent() {
        li_abgout.setOnClickListener(this);
        mImageRight.setOnClickListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // Switching class by tapping the title and changing the cover are wired only for users
        // whose title is not 41.
        if (mLoginUserInfo.getTitle() != 41) {
            mTitle.setOnClickListener(this);
            bj_circle.setOnClickListener(this);
        }

        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new YouYuBaoInputMenu.ChatInputMenuListener() {

            // A typed message is sent as a type 2 comment, using the pid and targetId that
            // commentMsg stored. The input is hidden at once, before the server answers.
            @Override
            public void onSendMessage(String content) {
                publishComment(2, content);
                inputMenu.setVisibility(View.GONE);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }
        });
    }

    @Override
    public void initExtras() {
    }

    private String targetId = "";
    private String targetName;

    /**
     * Stores the post, the row and the reply target that onSendMessage will use, then opens the
     * input. A non-empty targetName turns the hint into a reply to that name. The keyboard is
     * raised 500 ms later by mDismissHandler, not in this call.
     */
    public void commentMsg(String pid, int position, String targetId, String targetName) {
        this.pid = pid;
        this.position = position;
        this.targetId = targetId;
        this.targetName = targetName;
        inputMenu.setVisibility(View.VISIBLE);
        inputMenu.getEditText().setFocusable(true);
        if (!StringUtils.isNull(targetName)) {
            inputMenu.getEditText().setHint("回复" + targetName + "：");
        } else {
            inputMenu.getEditText().setHint("我也来说一句");

        }
        mDismissHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Opens the "more" sheet for a post. With falg set, index 1 collects, 2 deletes after
     * confirmation, 3 hides after confirmation and 5 opens the complaint screen with the post id.
     * Any other index does nothing.
     */
    public void showMore(int position, final String eid, String uid) {
        this.position = position;
        mMoreBottomDialog = new MoreBottomDialog(BjCircleAct.this,
                new MoreBottomDialog.OnCallBackResult() {
                    @Override
                    public void result(boolean falg, int index, String eid) {
                        mMoreBottomDialog.dismiss();
                        if (falg) {
                            if (index == 2) {
                                // 删除
                                deleteType = 1;
                                // pid is replaced so that dialogSure, reached through the
                                // confirmation dialog, sends this post's eid to removeDyn.
                                pid = eid;
                                showCancelEditDialog("您确定要删除动态吗？");
                            } else if (index == 3) {
                                deleteType = 4;
                                pid = eid;
                                showCancelEditDialog("您确定要隐藏动态吗？");
                            } else if (index == 1) {
                                // 收藏
                                sibmitCollect(eid);
                            } else if (index == 5) {
                                Intent mIntent = new Intent(BjCircleAct.this,
                                        ComplaintsAct.class);
                                mIntent.putExtra("pid", eid);
                                startActivity(mIntent);
                            }
                        }
                    }
                }, eid, mLoginUserInfo, mDNSInfo,uid);
        mMoreBottomDialog.show();
    }

    /**
     * The DNS sid is appended to the share link before it is handed to UmenShare.
     */
    public void share(String title, String imgUrl, String videoUrl, String shareUrl) {
        UmenShare.share(this, "班级圈", title, imgUrl, videoUrl, shareUrl
                + mDNSInfo.getSid());
    }

    /**
     * Toggles the user's like. The row's replyList2 is scanned for an entry with the current uid.
     * If one is found, the like is removed at once with deleteType 3 and no confirmation, sending
     * the post pid. Otherwise a type 1 publishComment adds the like.
     */
    public void commentZan(String pid, int position) {
        this.pid = pid;
        this.position = position;
        ClsssDynamic info = mList.get(position);
        boolean isDelete = false;
        for (ReplyInfo mReplyInfo : info.getReplyList2()) {
            if (mLoginUserInfo.getUid().equals(mReplyInfo.getUid())) {
                isDelete = true;
                break;
            }
        }
        if (isDelete) {
            deleteType = 3;
            removeDyn(pid);
        } else {
            publishComment(1, "");
        }
    }

    /**
     * Tapping one's own comment asks to cancel it with deleteType 2. Tapping someone else's
     * comment opens a reply whose targetId is that comment's id and whose hint names its author.
     */
    public void commentPingluan(String pid, String pingluanId, String userId,
            int position, String nickName) {
        this.pid = pid;
        this.position = position;
        if (mLoginUserInfo.getUid().equals(userId)) {
            deleteType = 2;
            this.pingluanId = pingluanId;
            showCancelEditDialog("您确定要取消评论吗？");
        } else {
            commentMsg(pid, position, pingluanId, nickName);
        }
    }

    /**
     * Called when the base confirmation dialog is accepted. Types 1, 3 and 4 send the post pid and
     * type 2 sends pingluanId; any other value sends nothing.
     */
    @Override
    protected void dialogSure() {
        if (deleteType == 3 || deleteType == 1 || deleteType == 4) {
            removeDyn(pid);
        } else if (deleteType == 2) {
            removeDyn(pingluanId);
        }
    }
    /**
     * 1029 comes back from the add-post screen and 1234 from ChooseClassAct; both are read only on
     * RESULT_OK. For 1234 a missing did leaves the current class unchanged. Every result is still
     * passed on to UMShareAPI, so share callbacks arrive.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1029) {
                swipeLayout.setRefreshing(true);
                onRefresh();
            } else if (requestCode == 1234) {
                String did = data.getStringExtra("did");
                String className = data.getStringExtra("className");
                if (did != null) {
                    mTitle.setText(className);
                    this.did = did;
                    swipeLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The base class handles the click first; the branches then compare the view by identity with
     * the header and title bar views.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mImageRight) {
            Intent mIntent = new Intent(BjCircleAct.this, BjCircleAddAct.class);
            mIntent.putExtra("did",did);
            startActivityForResult(mIntent, 1029);
        }else if (v == mTitle) {
            Intent intent = new Intent(this, ChooseClassAct.class);
            intent.putExtra("did", did);
            startActivityForResult(intent, 1234);
        } else if (v == bj_circle) {
            showCancelEditDialogBjq("更换班级圈封面");
        }else if (v == li_abgout) {
            Intent intent = new Intent(this, MyTtrelateAct.class);
            startActivity(intent);
            // The badge is hidden locally once the related list opens. The next class-info refresh
            // can show it again.
            li_abgout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment input, and leaves the screen only when the input is
        // already hidden.
        if(inputMenu.getVisibility() == View.VISIBLE){
            inputMenu.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    // Focuses the comment input and shows the soft keyboard after a short delay
    private Handler mDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // toggleSoftInput flips the keyboard's current state rather than forcing it open.
            inputMenu.getEditText().requestFocus();
            ((InputMethodManager) inputMenu.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    @Override
    public void onRefresh() {
        // A refresh always starts again at page 1 and reloads the header as well as the list.
        pageNo = 1;
        queryData();
    }

    @Override
    public void onLoadMore(boolean lastFlag) {
        // While a pull-to-refresh is running, load-more is stopped and no next page is
        // requested.
        if (swipeLayout.isRefreshing()) {
            mListView.stopLoadMore(true);
            return;
        }
        // The page is raised before the request. queryDynamicList steps it back if that page turns
        // out empty or fails.
        pageNo++;
        queryDynamicList();
    }

    @Override
    protected void queryData() {
        queryClassInfo();
    }

    /**
     * Sends deleteType and the given id, then patches the row at position on code 0. Type 1 drops
     * the post, type 3 drops the user's like entry and clears the like flag, and type 2 drops the
     * comment whose replyId equals the id. Type 4 only redraws. A non-zero code shows the server
     * message.
     */
    protected void removeDyn(final String id) {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(BjCircleAct.this);
        RemoveDynRequest request = new RemoveDynRequest();
        request.type = deleteType;
        request.id = id;
        ParseBase mParseBase = new ParseBase(request, new PubRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                PubRespone resp = (PubRespone) respMsg;
                if (resp.code == 0) {
                    ClsssDynamic info = mList.get(position);
                    if (deleteType == 1) {
                        mList.remove(position);
                    } else if (deleteType == 3) {
                        for (ReplyInfo mReplyInfo : info.getReplyList2()) {
                            if (mLoginUserInfo.getUid().equals(mReplyInfo.getUid())) {
                                info.getReplyList2().remove(mReplyInfo);
                                break;
                            }
                        }
                        // The like names line is rebuilt from the remaining likes, each prefixed
                        // by two spaces. For example, remaining likes from A and B give "  A  B".
                        info.setPointInfo("");
                        for (ReplyInfo mReplyInfo : info.getReplyList2()) {
                            info.setPointInfo(info.getPointInfo() + "  " + mReplyInfo.getNickName());
                        }
                        info.setMyZan(false);
                    } else if (deleteType == 2) {
                        for (ReplyInfo mReplyInfo : info.getReplyList1()) {
                            if (id.equals(mReplyInfo.getReplyId())) {
                                info.getReplyList1().remove(mReplyInfo);
                                break;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(resp.msg);
                }
            }

            @Override
            public void getServerDatasFail(String error) {
                showToast(error);

            }
        });
        factory.sendServerDatasFromNet();
    }

    /**
     * Does nothing without a profile, because the request needs the nickname. Type 1 adds a like
     * and type 2 adds a comment. On success the row at position is patched locally with the new
     * reply id from resp.data instead of reloading the feed.
     */
    protected void publishComment(final int type, final String content) {
        if (mProfileInfo == null) {
            return;
        }
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(BjCircleAct.this);
        PublishCommentRequest request = new PublishCommentRequest();
        request.type = type;
        request.content = content;
        request.pid = pid;
        request.targetId = targetId;
        request.name = mProfileInfo.getNickName();
        request.uid = mLoginUserInfo.getUid();
        ParseBase mParseBase = new ParseBase(request, new PubRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                PubRespone resp = (PubRespone) respMsg;
                if (resp.code == 0) {
                    ClsssDynamic info = mList.get(position);
                    if (type == 1) {
                        // The user's nickname goes in front of the existing names. For example,
                        // "A" becomes the user's nickname followed by "  A", and the new like
                        // entry is inserted at index 0 of replyList2.
                        info.setPointInfo(mProfileInfo.getNickName() + "  " + info.getPointInfo());
                        ReplyInfo mReplyInfo = new ReplyInfo();
                        mReplyInfo.setReplyId(resp.data);
                        mReplyInfo.setEid(mDNSInfo.getEid());
                        mReplyInfo.setUid(mLoginUserInfo.getUid());
                        info.getReplyList2().add(0, mReplyInfo);
                        info.setMyZan(true);
                    } else {
                        ReplyInfo mReplyInfo = new ReplyInfo();
                        mReplyInfo.setContent(content);
                        mReplyInfo.setEid(mDNSInfo.getEid());
                        mReplyInfo.setUid(mLoginUserInfo.getUid());
                        mReplyInfo.setReplyId(resp.data);
                        mReplyInfo.setTargetName(targetName);
                        mReplyInfo.setNickName(mProfileInfo.getNickName());
                        // replyList1 can be null for a post with no comments yet, so it is created
                        // before the new comment is appended at the end.
                        if (info.getReplyList1() == null) {
                            info.setReplyList1(new ArrayList<ReplyInfo>());
                        }
                        info.getReplyList1().add(mReplyInfo);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(resp.msg);
                }
            }

            @Override
            public void getServerDatasFail(String error) {
                showToast(error);
            }
        });
        factory.sendServerDatasFromNet();
    }

    /**
     * Collects a post as item type 1. The progress message is closed on both success and failure.
     */
    protected void sibmitCollect(String id) {
        toShowProgressMsg("正在提交...");
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(BjCircleAct.this);
        CollectRequest request = new CollectRequest();
        request.type = 1;
        request.id = id;
        ParseBase mParseBase = new ParseBase(request, new PubRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                toCloseProgressMsg();
                PubRespone resp = (PubRespone) respMsg;
                if (resp.code == 0) {
                    showToast("收藏成功");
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

    /**
     * The header request and the first list request are started together, without waiting for each
     * other. A failed header request is ignored silently, and only the list response stops the
     * refresh spinner.
     */
    protected void queryClassInfo() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(BjCircleAct.this);
        ClassInfoRequest request = new ClassInfoRequest();
        request.did = did;
        ParseBase mParseBase = new ParseBase(request, new ClassInfoResp());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                ClassInfoResp resp = (ClassInfoResp) respMsg;
                if (resp.code == 0) {
                    initClassInfo(resp.info);
                }
            }

            @Override
            public void getServerDatasFail(String error) {
            }
        });
        factory.sendServerDatasFromNet();
        queryDynamicList();

    }

    /**
     * Requests page pageNo of the current did, 20 items per page. The response object is given the
     * current uid before the request is sent.
     */
    private void queryDynamicList() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(BjCircleAct.this);
        DynamicListRequest request = new DynamicListRequest();
        request.did =did;
        request.page = pageNo;
        request.pageSize = pageSize;
        DynamicListResp resp = new DynamicListResp();
        resp.uid=mLoginUserInfo.getUid();
        ParseBase mParseBase = new ParseBase(request, resp);
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                swipeLayout.setRefreshing(false);
                DynamicListResp resp = (DynamicListResp) respMsg;
                if (resp.code == 0) {
                    // Page 1 replaces the whole list, and an empty first page ends load-more. A
                    // later empty page also ends load-more and steps pageNo back. For example, an
                    // empty page 3 leaves pageNo at 2, so the next load-more asks for page 3
                    // again.
                    if (pageNo == 1) {
                        mList.clear();
                        mList.addAll(resp.info.getDataList());
                        if (mList.size() == 0) {
                            mListView.stopLoadMore(true);
                        } else {
                            mListView.stopLoadMore(false);
                        }
                    } else {
                        if (resp.info.getDataList() != null
                                && resp.info.getDataList().size() > 0) {
                            mList.addAll(resp.info.getDataList());
                            mListView.stopLoadMore(false);
                        } else {
                            mListView.stopLoadMore(true);
                            pageNo--;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(resp.msg);
                }
                // checkNoData gets a copy of the list; the second argument is false here and true
                // in the failure path.
                checkNoData(new ArrayList(mList), false);
            }

            @Override
            public void getServerDatasFail(String error) {
                // A failed later page steps pageNo back so it is asked for again. Page 1 stays at
                // 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                checkNoData(new ArrayList(mList), true);
                swipeLayout.setRefreshing(false);
            }
        });
        factory.sendServerDatasFromNet();
    }

    /**
     * Shows an untitled dialog with a transparent background holding a single line of text.
     * Tapping that text closes it and opens the photo source sheet.
     */
    protected void showCancelEditDialogBjq(String content) {

        mBjDialog = new Dialog(this);
        mBjDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBjDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View contentView=getLayoutInflater().inflate(R.layout.dialog_quit_bjq, null);
        TextView tv_content=(TextView)contentView.findViewById(R.id.tv_content);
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
    /**
     * Value 2 takes a photo and value 3 picks from the album, one image only. Other values, or a
     * cancelled sheet, only close the sheet.
     */
    private void showDialog() {
        mPopBottomDialog = new PopBottomDialog(this, new PopBottomDialog.OnCallBackResult() {
            @Override
            public void result(boolean falg, int value) {
                mPopBottomDialog.dismiss();
                if (falg) {
                    if (value == 2) {
                        // 拍照
                        startCamera();
                    } else if (value == 3) {
                        // 相册
                        startChios(1);
                    }
                }
            }
        }, true);
        mPopBottomDialog.show();
    }

    /**
     * The image is compressed before upload. The progress message stays open until uploadResult
     * fails or the queryProfile callbacks close it.
     */
    private void showImg(String headImg) {
        toShowProgressMsg("正在上传图片...");
        uploadQiniuFile(ImageFactory.compressPicture(headImg));
    }

    @Override
    protected void cameraResult(String camerPath) {
        showImg(camerPath);
    }

    @Override
    protected void chioseImgResult(List<String> mSelectedImage) {
        // Only the first selected image is used.
        showImg(mSelectedImage.get(0));

    }

    /**
     * On success the uploaded path is saved as the class cover and the local file is shown at
     * once, without waiting for the save. On failure the progress is closed and an upload error
     * toast is shown.
     */
    @Override
    protected void uploadResult(boolean isOk, String serverPath, String localUrl) {
        if (isOk) {
            queryProfile(serverPath);
            ImageUtils.displayImage("file://" + localUrl, bj_circle);
        } else {
            toCloseProgressMsg();
            showToast("头像上传失败");
        }

    }

    /**
     * Stores the uploaded image path as the cover of the current did and closes the progress
     * message on both outcomes.
     */
    private void queryProfile(String value) {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(BjCircleAct.this);
        ClassInfoSetRequest request = new ClassInfoSetRequest();
        request.did = did;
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
