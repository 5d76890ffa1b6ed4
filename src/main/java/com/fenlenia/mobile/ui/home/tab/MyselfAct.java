/*
 * Shows the profile tab. It reads the login record and the phone number from shared preferences,
 * sets row visibility by user title, then renders the profile from the local cache and again after
 * the server reply. initProfileInfo is the single renderer: it runs first with the cached
 * ProfileInfo and again whenever queryProfile succeeds, including after MyInfoAct returns
 * RESULT_OK. Row clicks open the matching screens, and back needs two presses within two seconds
 * to finish.
 */
package com.fenlenia.mobile.ui.home.tab;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.ProfileInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.my.ProfileRequest;
import com.fenlenia.mobile.net.my.ProfileRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.me.AddMemberAct;
import com.fenlenia.mobile.ui.me.CollectAct;
import com.fenlenia.mobile.ui.me.FeedBackAct;
import com.fenlenia.mobile.ui.me.MomentsAct;
import com.fenlenia.mobile.ui.me.MyInfoAct;
import com.fenlenia.mobile.ui.me.SettingAct;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.Timer;
import java.util.TimerTask;

public class MyselfAct extends BaseTitleActivity implements View.OnClickListener {
    private RelativeLayout rlInfo;
    private RelativeLayout rlMoments;
    private RelativeLayout rlAddMember;
    private RelativeLayout rlCollect;
    private RelativeLayout rlSetting;
    private RelativeLayout rlFeedback;

    private String mobile;
    /**
     * Profile being shown. It is filled from the cache only while null, then replaced by each
     * successful server reply.
     */
    private ProfileInfo info;
    private ImageView me_head;
    private TextView me_name;
    private TextView me_info_wanshang;
    private LoginUserInfo mLoginUserInfo;
    private LinearLayout li_moments;

    @Override
    public int getViewById() {

        return R.layout.act_myself;
    }

    @Override
    public String getTitleName() {
        return "我";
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
    public void initViews() {
        rlInfo = (RelativeLayout) findViewById(R.id.rl_info);
        rlMoments = (RelativeLayout) findViewById(R.id.rl_moments);
        rlAddMember = (RelativeLayout) findViewById(R.id.rl_add_member);
        rlCollect = (RelativeLayout) findViewById(R.id.rl_collect);
        rlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
        rlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        me_head = (ImageView) findViewById(R.id.me_head);
        me_name = (TextView) findViewById(R.id.me_name);
        me_info_wanshang = (TextView) findViewById(R.id.me_info_wanshang);
        li_moments = (LinearLayout) findViewById(R.id.li_moments);

    }

    @Override
    public void initViewsValue() {
        // The login record is used without a null check, so a logged-in user must exist before
        // initViewsValue runs.
        mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
        mobile = SharedPrefUtil.getInstance(this).getPfString("usesrName", "");
        // Title 41 keeps the moments and add-member rows and li_moments visible. Any other title
        // hides both rows with INVISIBLE, which keeps their space, and removes li_moments with
        // GONE.
        boolean isRight = true;
        if (mLoginUserInfo.getTitle() == 41) {
            isRight = false;
        } else {
            rlMoments.setVisibility(View.INVISIBLE);
        }

        if (mLoginUserInfo.getTitle() == 41) {
            isRight = false;
        } else {
            rlAddMember.setVisibility(View.INVISIBLE);
        }

        if (isRight) {
            li_moments.setVisibility(View.GONE);
        }

        // The cached profile renders immediately; queryProfile then renders again with the server
        // copy.
        initProfileInfo();
        queryProfile();
    }

    @Override
    public void initEvent() {
        rlInfo.setOnClickListener(this);
        rlMoments.setOnClickListener(this);
        rlAddMember.setOnClickListener(this);
        rlCollect.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);

    }

    volatile boolean isEixt = true;

    @Override
    public void onBackPressed() {
        // Same two-press exit as the home tab. The first press shows the toast and starts a 2000
        // ms timer that restores the flag and cancels itself; a press before then finishes the
        // activity.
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

    @Override
    public void initExtras() {

    }

    /**
     * Shows the avatar, nickname and a status line. The status line shows the signature only when
     * all four fields are present, otherwise a prompt for a missing field.
     */
    private void initProfileInfo() {
        boolean isAll = true;
        String value = "";
        if (info == null) {
            info = MyUserMg.getInstance().queryProfileInfo(mobile);
        }


        if (info != null) {
            String youTile="您";
            // Prompts address the user as 您 by default and with a different phrase for title 41.
            if(mLoginUserInfo.getTitle()==41){
                youTile="这个粑粑/麻麻";
            }
            if (!StringUtils.isNull(info.getImgUrl())) {
                ImageUtils.displayHeardImage(UrlConfig.qiniuUrl + info.getImgUrl(), me_head);
            } else {
                isAll = false;
                value = youTile+"还没有头像";
            }
            if (!StringUtils.isNull(info.getNickName())) {
               me_name.setText(info.getNickName());
            } else {
                isAll = false;
                value =youTile+"还没有昵称";
            }
            // Each later check overwrites value, so the last missing field wins. For example, with
            // no avatar and no signature, the line prompts for the signature.
            if (StringUtils.isNull(info.getJob())) {
                isAll = false;
                value = youTile+"还没有填写职业";
            }
            if (StringUtils.isNull(info.getSign())) {
                isAll = false;
                value = youTile+"还没有签名";
            }
            if (isAll) {
               me_info_wanshang.setText(info.getSign());
            } else {
                me_info_wanshang.setText(value);
            }
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    protected void queryData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the tab whenever the login flag reads false on resume.
        if (!SharedPrefUtil.getInstance(this).getPfBoolean("islogin", false)) {
            finish();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_info:
                toInfo();
                break;
            case R.id.rl_moments:
                toMoments();
                break;
            case R.id.rl_add_member:
                toAddMember();
                break;
            case R.id.rl_collect:
                toCollect();
                break;
            case R.id.rl_setting:
                toSetting();
                break;
            case R.id.rl_feedback:
                toFeedBack();
                break;
            default:
                break;
        }

    }

    private void toInfo() {
        Intent intent = new Intent(this, MyInfoAct.class);
        // Request code 1024 ties this launch to the profile refresh in onActivityResult.
        startActivityForResult(intent, 1024);
    }

    private void toFeedBack() {
        Intent intent = new Intent(this, FeedBackAct.class);
        startActivity(intent);
    }

    private void toSetting() {
        Intent intent = new Intent(this, SettingAct.class);
        startActivity(intent);
    }

    private void toCollect() {
        Intent intent = new Intent(this, CollectAct.class);
        startActivity(intent);
    }

    private void toAddMember() {
        Intent intent = new Intent(this, AddMemberAct.class);
        startActivity(intent);
    }
    private void toMoments() {
        Intent intent = new Intent(this, MomentsAct.class);
        startActivity(intent);
    }

    private void queryProfile() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        ProfileRequest request = new ProfileRequest();
        // Keyed by the phone number read from the "usesrName" preference. On code 0 the reply
        // replaces info and renders again, while a failure keeps the cached view.
        request.mobile = mobile;
        ParseBase mParseBase = new ParseBase(request, new ProfileRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                ProfileRespone resp = (ProfileRespone) respMsg;
                if (resp.code == 0) {
                    info = resp.info;
                    initProfileInfo();
                }
            }

            @Override
            public void getServerDatasFail(String error) {
            }
        });
        factory.sendServerDatasFromNet();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from MyInfoAct triggers a refetch; cancelling keeps the current
        // profile.
        if (resultCode == RESULT_OK && requestCode == 1024) {
            queryProfile();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
