/*
 * Shows one user's timeline of posts, with a profile header above a paged list and tabs that
 * choose which kind of post is loaded. queryData fetches the header and then the first page. The
 * adapter calls commentMsg, commentZan, commentPingluan and showMore, which store the target post,
 * list position and delete kind in fields. dialogSure, removeDyn and publishComment later read
 * those fields, and their server callbacks patch the matching row in place. A second path changes
 * the cover image: a confirm dialog, then a camera or gallery pick, compression, upload, and a
 * call that saves the uploaded path as the cover.
 */
package com.fenlenia.mobile.ui.me;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.umeng.socialize.UMShareAPI;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.ImageFactory;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.BabyInfo;
import com.fenlenia.mobile.bean.ClsssDynamic;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.ProfileInfo;
import com.fenlenia.mobile.bean.ReplyInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.find.PublishCommentRequest;
import com.fenlenia.mobile.net.find.RemoveDynRequest;
import com.fenlenia.mobile.net.my.BabyHeaderRequest;
import com.fenlenia.mobile.net.my.BabyHeaderResp;
import com.fenlenia.mobile.net.my.MyDynamicListRequest;
import com.fenlenia.mobile.net.my.MyDynamicListResp;
import com.fenlenia.mobile.net.my.UpdBabyBgRequest;
import com.fenlenia.mobile.net.my.collect.CollectRequest;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.ui.find.BjCircleAddAct;
import com.fenlenia.mobile.ui.find.ComplaintsAct;
import com.fenlenia.mobile.ui.home.BabyInfoAct;
import com.fenlenia.mobile.ui.me.view.MementesAdapter;
import com.fenlenia.mobile.util.UmenShare;
import com.fenlenia.mobile.widget.MoreBottomDialog;
import com.fenlenia.mobile.widget.PopBottomDialog;
import com.fenlenia.mobile.widget.YouYuBaoInputMenu;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

public class MomentsAct extends CameraVideoActivity implements PubXListView.IXListViewListener {
    /**
     * Backs the adapter. It is replaced once in initViewsValue before the adapter is built, and
     * after that it is only cleared or appended to, so the adapter keeps seeing the same list
     * object.
     */
    private List<ClsssDynamic> mList = new ArrayList<ClsssDynamic>();
    /**
     * True when the timeline belongs to someone other than the logged-in user. onClick then
     * ignores taps on the avatar and the cover.
     */
    private boolean isBjCircle;
    private View layout_head;
    private ImageView img_head, bj_user_vip, bj_circle, left_line;
    private TextView my_name, my_nnianlian, my_zang, tv_dongtai, tv_xiangce, tv_my_video, tv_my_pingluan;
    private MementesAdapter mAdapter;
    private Dialog mBjDialog;
    private PopBottomDialog mPopBottomDialog;
    private LoginUserInfo mLoginUserInfo;
    //分页取数据
    private int pageNo = 1, pageSize = 20;
    private ProfileInfo mProfileInfo;
    /**
     * Sent as request.type by queryDynamicList, so a tab change only takes effect on the next
     * fetch.
     */
    private int type = 1;//1：动态；3：视频；4：评论
    /**
     * pid is the post being acted on, or the post to delete. targetId is the comment being replied
     * to, and an empty string means a top-level comment. pingluanId holds a comment chosen for
     * deletion.
     */
    private String eid, uid, pingluanId, targetId = "", pid, targetName;
    private RelativeLayout activityRootView;
    protected YouYuBaoInputMenu inputMenu;
    private MoreBottomDialog mMoreBottomDialog;
    /**
     * position indexes mList for the row a callback must update. deleteType picks the removeDyn
     * branch: 1 removes a post, 2 a comment, 3 a like.
     */
    private int position, deleteType;
    private DNSInfo mDNSInfo;

    @Override
    public String getTitleName() {
        return "成长时光";
    }

    @Override
    public int getViewById() {
        return R.layout.act_moments;
    }

    @Override
    public void initViews() {
        mListView = (PubXListView) findViewById(R.id.list);
        // Header views are looked up inside layout_head, not the activity layout, because they
        // live in this inflated list header.
        layout_head = getLayoutInflater().inflate(R.layout.item_bj_mementes_head, null);
        mListView.addHeaderView(layout_head);
        activityRootView = (RelativeLayout) findViewById(R.id.activityRootView);
        img_head = (ImageView) layout_head.findViewById(R.id.img_head);
        bj_user_vip = (ImageView) layout_head.findViewById(R.id.bj_user_vip);
        my_name = (TextView) layout_head.findViewById(R.id.my_name);
        my_nnianlian = (TextView) layout_head.findViewById(R.id.my_nnianlian);
        my_zang = (TextView) layout_head.findViewById(R.id.my_zang);
        bj_circle = (ImageView) layout_head.findViewById(R.id.bj_circle);
        tv_dongtai = (TextView) layout_head.findViewById(R.id.tv_dongtai);
        tv_xiangce = (TextView) layout_head.findViewById(R.id.tv_xiangce);
        tv_my_video = (TextView) layout_head.findViewById(R.id.tv_my_video);
        tv_my_pingluan = (TextView) layout_head.findViewById(R.id.tv_my_pingluan);
        left_line = (ImageView) findViewById(R.id.left_line);
        inputMenu = (YouYuBaoInputMenu) findViewById(R.id.input_menu);
    }

    @Override
    public void initViewsValue() {
        mList = new ArrayList<ClsssDynamic>();
        // The logged-in user and the DNS info are read from the local store. The share link and
        // the more-actions dialog use mDNSInfo later.
        mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
        mDNSInfo = MyUserMg.getInstance().queryDNSInfoInfo("dns");
        mProfileInfo = MyUserMg.getInstance().queryProfileInfo(SharedPrefUtil.getInstance(MomentsAct.this).getPfString("usesrName", ""));
        // Uses uid read by initExtras. With no uid extra the screen shows the logged-in user's own
        // timeline, and isBjCircle keeps the value from the intent extra.
        if (StringUtils.isNull(uid)) {
            uid = mLoginUserInfo.getUid();
        } else {
            // another user's timeline: cover and profile are read-only
            isBjCircle = !uid.equals(mLoginUserInfo.getUid());
        }
        // The adapter gets this activity so that its rows can call the public comment, like, share
        // and more methods below.
        mAdapter = new MementesAdapter(this, mList);
        mListView.setAdapter(mAdapter);

        initScrollView();
    }

    @Override
    protected boolean isShowRight() {
        return false;
    }

    @Override
    public void initEvent() {
        mImageRight.setOnClickListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        bj_circle.setOnClickListener(this);
        tv_dongtai.setOnClickListener(this);
        tv_xiangce.setOnClickListener(this);
        tv_my_video.setOnClickListener(this);
        img_head.setOnClickListener(this);
        tv_my_pingluan.setOnClickListener(this);
        // init(null) prepares the input menu, which stays hidden until commentMsg shows it.
        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new YouYuBaoInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // Type 2 is a text comment. The post and reply target come from the fields set by
                // commentMsg, and the menu is hidden right after sending.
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
        if (!isBjCircle) {
            bj_circle.setOnClickListener(this);
        }
    }

    @Override
    public void initExtras() {
        eid = getIntent().getStringExtra("eid");
        uid = getIntent().getStringExtra("uid");
        // This value can be overridden in initViewsValue whenever a uid extra is present.
        isBjCircle = getIntent().getBooleanExtra("isBjCircle", false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Request code 1029 is shared with the profile editor, and onActivityResult refreshes the
        // list when either returns RESULT_OK.
        if (v == mImageRight) {
            Intent mIntent = new Intent(MomentsAct.this, BjCircleAddAct.class);
            startActivityForResult(mIntent, 1029);
        } else if (v == tv_dongtai) {
            type = 1;
            changeTitleColor(tv_dongtai);
        } else if (v == tv_xiangce) {
            Intent intent = new Intent(MomentsAct.this, BabyGalleryAct.class);
            intent.putExtra("uid", uid);
            intent.putExtra("eid", eid);
            intent.putExtra("isBjCircle", isBjCircle);
            startActivity(intent);
        } else if (v == tv_my_video) {
            type = 3;
            changeTitleColor(tv_my_video);
        } else if (v == tv_my_pingluan) {
            type = 4;
            changeTitleColor(tv_my_pingluan);
        } else if (v == img_head) {
            if (!isBjCircle) {
                Intent intent = new Intent(MomentsAct.this, BabyInfoAct.class);
                startActivityForResult(intent, 1029);
            }
        } else if (v == bj_circle) {
            if (!isBjCircle) {
                showCancelEditDialogBjq("更换成长时光封面");
            }
        }
    }

    /**
     * Builds a dialog holding one tappable line of text. Tapping it dismisses this dialog and
     * opens the camera or gallery picker.
     */
    protected void showCancelEditDialogBjq(String content) {
        mBjDialog = new Dialog(this);
        mBjDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A zero colour is fully transparent, so only the inflated layout's own background shows.
        mBjDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View contentView = getLayoutInflater().inflate(R.layout.dialog_quit_bjq, null);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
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
        mPopBottomDialog = new PopBottomDialog(MomentsAct.this, new PopBottomDialog.OnCallBackResult() {
            @Override
            public void result(boolean falg, int value) {
                mPopBottomDialog.dismiss();
                if (falg) {
                    if (value == 2) {//相机
                        startCamera();
                    } else if (value == 3) {//相册
                        startChios(1);
                    }
                }
            }
        }, true);
        mPopBottomDialog.show();
    }

    private void showImg(String headImg) {
        // The progress message stays open through the upload. uploadResult closes it on failure,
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
        // Expects a non-empty selection. Only the first path is uploaded, since the gallery was
        // opened for a single image.
        showImg(mSelectedImage.get(0));
    }

    @Override
    protected void uploadResult(boolean isOk, String serverPath, String localUrl) {
        if (isOk) {
            queryProfile(serverPath);
            ImageUtils.displayImage("file://" + localUrl, bj_circle);
        } else {
            toCloseProgressMsg();
            showToast("图像上传失败");
        }
    }

    /**
     * Greys all four tabs, including the album tab, then blackens the chosen one. It also resets
     * paging and starts a reload, so each tab switch always refetches from page 1.
     */
    private void changeTitleColor(TextView changeText) {
        //  重新设置颜色
        tv_dongtai.setTextColor(getResources().getColor(R.color.color_949494));
        tv_xiangce.setTextColor(getResources().getColor(R.color.color_949494));
        tv_my_video.setTextColor(getResources().getColor(R.color.color_949494));
        tv_my_pingluan.setTextColor(getResources().getColor(R.color.color_949494));
        changeText.setTextColor(getResources().getColor(R.color.black));
        pageNo = 1;
        // Shows the refresh spinner. The list callback clears it, on success or failure.
        swipeLayout.setRefreshing(true);
        onRefresh();
    }

    public void share(String title, String imgUrl, String videoUrl, String shareUrl) {
        // The session id from mDNSInfo is appended to the share URL, so a null mDNSInfo here would
        // throw.
        UmenShare.share(this, "成长时光", title, imgUrl, videoUrl, shareUrl + mDNSInfo.getSid());
    }

    /**
     * Stores the target for a later publishComment. targetId is "" for a new comment or a comment
     * id for a reply, and targetName only changes the hint text.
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
        // Waits 500 ms so the input menu is visible before mDismissHandler focuses the edit text
        // and toggles the keyboard.
        mDismissHandler.sendEmptyMessageDelayed(1, 500);
    }

    public void showMore(int position, final String eid, String uid) {
        this.position = position;
        // The callback uses its own eid argument, not the one passed to showMore. Index 2 deletes,
        // 1 collects, 5 reports, and other indices do nothing.
        mMoreBottomDialog = new MoreBottomDialog(this, new MoreBottomDialog.OnCallBackResult() {
            @Override
            public void result(boolean falg, int index, String eid) {
                mMoreBottomDialog.dismiss();
                if (falg) {
                    if (index == 2) {//删除
                        deleteType = 1;
                        // Stores the post id in pid because dialogSure sends pid for deleteType 1.
                        MomentsAct.this.pid = eid;
                        showCancelEditDialog("您确定要删除动态吗？");
                    } else if (index == 1) {//收藏
                        sibmitCollect(eid);
                    } else if (index == 5) {//举报
                        Intent mIntent = new Intent(MomentsAct.this, ComplaintsAct.class);
                        mIntent.putExtra("pid", eid);
                        startActivity(mIntent);
                    }
                }
            }
        }, eid, mLoginUserInfo, mDNSInfo, uid);
        mMoreBottomDialog.show();
    }

    /**
     * Toggles the user's like. It scans replyList2, the likes, for the logged-in uid. If one is
     * found, it removes the like with deleteType 3 and sends the post id. Otherwise it publishes a
     * type 1 like. Unlike the other deletes, this one skips the confirm dialog.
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
     * Tapping one's own comment asks to delete it. Tapping someone else's opens a reply, with the
     * comment id as targetId and the author's nickname in the hint.
     */
    public void commentPingluan(String pid, String pingluanId, String userId, int position, String nickName) {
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


    @Override
    protected void dialogSure() {
        // Types 1 and 3 send the post id in pid. Type 2 sends the comment id saved in pingluanId.
        if (deleteType == 3 || deleteType == 1) {
            removeDyn(pid);
        } else if (deleteType == 2) {
            removeDyn(pingluanId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1029) {
            swipeLayout.setRefreshing(true);
            onRefresh();
        }
        // Forwards the result to UMShareAPI so that share flows started from this screen can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open comment box.
        if (inputMenu.getVisibility() == View.VISIBLE) {
            inputMenu.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        queryData();
    }

    @Override
    public void onLoadMore(boolean lastFlag) {
        // Loads more only when the list is large enough. With pageSize 20, page 1 needs at least
        // 19 rows (1*19) and page 2 at least 38 rows. Otherwise the spinner stops and
        // stopLoadMore(true) is called.
        if (mList.size() >= pageNo * (pageSize - 1)) {
            pageNo++;
            queryDynamicList();
        } else {
            swipeLayout.setRefreshing(false);
            mListView.stopLoadMore(true);
        }
    }

    @Override
    protected void queryData() {
        // Refreshes both the header and the list, because queryClassInfo also starts
        // queryDynamicList.
        queryClassInfo();
    }

    /**
     * position and deleteType are copied when the request is sent, so the callback updates the
     * item and branch of this request even if another delete or like starts in between.
     */
    protected void removeDyn(final String id) {
        final int position = this.position;
        final int deleteType = this.deleteType;
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(MomentsAct.this);
        RemoveDynRequest request = new RemoveDynRequest();
        // The server uses the type to tell whether the id names a post, a comment or a like
        // target.
        request.type = deleteType;
        request.id = id;
        ParseBase mParseBase = new ParseBase(request, new PubRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                toCloseProgressMsg();
                PubRespone resp = (PubRespone) respMsg;
                if (resp.code == 0) {
                    ClsssDynamic info = mList.get(position);
                    if (deleteType == 1) {
                        // deleteType 1 removes the whole row, which shifts the positions of the
                        // rows below it.
                        mList.remove(position);
                    } else if (deleteType == 3) {
                        // Removes only the first like by the logged-in uid, as commentZan finds it,
                        // then breaks at once. Removing inside a for-each and then carrying on would
                        // throw ConcurrentModificationException.
                        for (ReplyInfo mReplyInfo : info.getReplyList2()) {
                            if (mLoginUserInfo.getUid().equals(mReplyInfo.getUid())) {
                                info.getReplyList2().remove(mReplyInfo);
                                break;
                            }
                        }
                        // After the like is removed, the liker text is rebuilt from the remaining
                        // likes. Each nickname is prefixed by two spaces, so likes by A and B give
                        // "  A  B".
                        info.setMyZan(false);
                        info.setPointInfo("");
                        for (ReplyInfo mReplyInfo : info.getReplyList2()) {
                            info.setPointInfo(info.getPointInfo() + "  " + mReplyInfo.getNickName());
                        }
                    } else if (deleteType == 2) {
                        // deleteType 2 removes the first comment whose replyId equals the id that
                        // was sent.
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
     * Type 1 is a like and type 2 is a comment. pid and targetId are read when the request is
     * built, but position is read only when the response arrives.
     */
    protected void publishComment(final int type, final String content) {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(MomentsAct.this);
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
                        // The user's nickname goes first, followed by two spaces and the old text.
                        // The like record is inserted at index 0 with the new id from resp.data,
                        // matching the uid scan in commentZan.
                        info.setPointInfo(mProfileInfo.getNickName() + "  " + info.getPointInfo());
                        ReplyInfo mReplyInfo = new ReplyInfo();
                        mReplyInfo.setReplyId(resp.data);
                        mReplyInfo.setUid(mLoginUserInfo.getUid());
                        info.getReplyList2().add(0, mReplyInfo);
                        info.setMyZan(true);
                    } else {//  评论
                        ReplyInfo mReplyInfo = new ReplyInfo();
                        mReplyInfo.setContent(content);
                        mReplyInfo.setUid(mLoginUserInfo.getUid());
                        mReplyInfo.setReplyId(resp.data);
                        mReplyInfo.setNickName(mProfileInfo.getNickName());
                        mReplyInfo.setTargetName(targetName);
                        // replyList1 is created on first use, since a post with no comments can
                        // carry a null list here.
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

    protected void sibmitCollect(String id) {
        toShowProgressMsg("正在提交...");
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(MomentsAct.this);
        CollectRequest request = new CollectRequest();
        // Type 1 with the post id saves the post to the user's collection. Progress is closed on
        // both outcomes.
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

    protected void queryClassInfo() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        BabyHeaderRequest request = new BabyHeaderRequest();
        // The uid and eid identify whose header to load. Server errors and failures are ignored,
        // so the header just keeps its old values.
        request.uid = uid;
        request.eid = eid;
        ParseBase mParseBase = new ParseBase(request, new BabyHeaderResp());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                BabyHeaderResp resp = (BabyHeaderResp) respMsg;
                if (resp.code == 0) {
                    initClassInfo(resp.info);
                }
            }

            @Override
            public void getServerDatasFail(String error) {
            }
        });
        factory.sendServerDatasFromNet();
        // The list request starts right after the header request without waiting for it, so the
        // two responses can arrive in either order.
        queryDynamicList();
    }

    private void queryDynamicList() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        MyDynamicListRequest request = new MyDynamicListRequest();
        // The school id comes from the logged-in user's did field, while eid and uid come from the
        // intent.
        request.schoolId = mLoginUserInfo.getDid();
        request.eid = eid;
        request.page = pageNo;
        request.type = type;
        request.pageSize = pageSize;
        MyDynamicListResp resp = new MyDynamicListResp();
        // The response object gets the viewed uid before parsing, so the parser can use it for
        // each row.
        resp.uid = uid;
        ParseBase mParseBase = new ParseBase(request, resp);
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                swipeLayout.setRefreshing(false);
                MyDynamicListResp resp = (MyDynamicListResp) respMsg;
                if (resp.code == 0) {
                    // Page 1 replaces the list, and an empty first page ends paging with
                    // stopLoadMore(true). A later page appends its rows, or ends paging if it
                    // brings none or null.
                    if (pageNo == 1) {
                        mList.clear();
                        mList.addAll(resp.info.getDataList());
                        if (mList.size() == 0) {
                            mListView.stopLoadMore(true);
                        } else {
                            mListView.stopLoadMore(false);
                        }
                    } else {
                        if (resp.info.getDataList() != null && resp.info.getDataList().size() > 0) {
                            mList.addAll(resp.info.getDataList());
                            mListView.stopLoadMore(false);
                        } else {
                            mListView.stopLoadMore(true);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(resp.msg);
                }

                // The timeline line is visible only while at least one row exists. Both callbacks
                // apply this rule.
                if (mList.size() > 0) {
                    left_line.setVisibility(View.VISIBLE);
                } else {
                    left_line.setVisibility(View.GONE);
                }
                // Copies the rows into a List<Object> for checkNoData. The second argument is
                // false here and true in the failure path.
                checkNoData(new ArrayList<Object>(mList), false);
                mListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void getServerDatasFail(String error) {
                swipeLayout.setRefreshing(false);
                // Rolls back the increment made by onLoadMore so the next scroll asks for the same
                // page again. A failed page 1 keeps whatever rows are already shown.
                if (pageNo > 1) {
                    pageNo--;
                    mListView.stopLoadMore(false);
                }
                checkNoData(new ArrayList<Object>(mList), true);
                mListView.setVisibility(View.VISIBLE);
                if (mList.size() > 0) {
                    left_line.setVisibility(View.VISIBLE);
                } else {
                    left_line.setVisibility(View.GONE);
                }
            }
        });
        factory.sendServerDatasFromNet();
    }

    /**
     * Saves the uploaded image path as the cover of uid and reports the outcome in a toast.
     */
    private void queryProfile(String value) {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(MomentsAct.this);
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

    private void initClassInfo(BabyInfo info) {
        my_name.setText(info.getNickName());
        my_zang.setText(info.getPointNum() + "");
        if (!StringUtils.isNull(info.getImgUrl())) {
            // The avatar and cover paths are relative and get the UrlConfig.qiniuUrl prefix. An
            // empty path leaves the current image as it is.
            ImageUtils.displayHeardImage(UrlConfig.qiniuUrl + info.getImgUrl(), img_head);
        }
        if (info.getVipFlag() == 1) {
            bj_user_vip.setVisibility(View.VISIBLE);
        } else {
            bj_user_vip.setVisibility(View.GONE);
        }
        // Age is derived from the birthday text. With no birthday the age view is hidden, and
        // nothing in this code makes it visible again.
        if (!StringUtils.isNull(info.getBirthday())) {
            my_nnianlian.setText(DateUtils.getCurrentAgeByBirthdate(info.getBirthday()));
        } else {
            my_nnianlian.setVisibility(View.GONE);
        }
        if (!StringUtils.isNull(info.getImgBg())) {
            ImageUtils.displayHeardImage(UrlConfig.qiniuUrl + info.getImgBg(), bj_circle);
        }
    }

    /**
     * Built while the activity initialises, so it runs on that thread's looper. The message code
     * is ignored, and any message focuses the comment field.
     */
    private Handler mDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            inputMenu.getEditText().requestFocus();
            InputMethodManager mInputMethodManager = ((InputMethodManager) inputMenu.getEditText().getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE));
            // toggleSoftInput shows the keyboard if it is hidden, and hides it if it is already
            // showing.
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };
}
