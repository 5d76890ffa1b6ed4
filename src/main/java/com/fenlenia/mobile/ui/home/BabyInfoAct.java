/*
 * A screen for viewing and editing a baby profile. initViewsValue reads the stored DNSInfo and
 * sends the blood-type dictionary request, and that request's callbacks then load the profile into
 * info and fill the views in initBaby. Bottom dialogs edit sex, blood type, birthday and
 * constellation, writing both the label and info. Save validates the fields and shows progress. It
 * then either sends updateProfile directly or first uploads a newly picked head image, in which
 * case uploadResult continues with updateProfile. A successful update returns RESULT_OK and closes
 * the screen.
 */
package com.fenlenia.mobile.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.bean.DicInfo;
import com.fenlenia.mobile.bean.MyBabyInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.common.GetDicDataListRequest;
import com.fenlenia.mobile.net.common.GetDicDataListResp;
import com.fenlenia.mobile.net.my.MyBabyRequest;
import com.fenlenia.mobile.net.my.MyBabyResp;
import com.fenlenia.mobile.net.my.UpdBabyProfileRequest;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.widget.PopBottomDialog;
import com.fenlenia.mobile.widget.PubBottomDialog;
import com.fenlenia.mobile.widget.SelectBirthday;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

public class BabyInfoAct extends CameraVideoActivity {
    private RelativeLayout rlSetHead;
    private ImageView ivHead;
    private TextView tvAge, tvBirthday, tvConstellation, tvBloodType, tvGender;
    private EditText tvName, tvStudyName;
    //性别
    private List<String> mSexList = new ArrayList<>();
    /**
     * Display names parallel by index to bloodList; the blood dialog's index is used in both
     * lists.
     */
    private List<String> mBloodList = new ArrayList<>();
    /**
     * Dictionary entries whose values are stored in info and whose names are shown.
     */
    private List<DicInfo> bloodList = new ArrayList<>();
    private PubBottomDialog mBloodPubBottomDialog, mSexPubBottomDialog, mConstellPopBottomDialog;
    private PopBottomDialog mPopBottomDialog;
    private SelectBirthday mSelectBirthday;
    /**
     * The profile being edited; it is assigned only when queryProfile succeeds, then mutated by
     * the dialogs and by save.
     */
    private MyBabyInfo info;
    private DNSInfo mDNSInfo;
    private RelativeLayout re_sex, re_blood, re_birthday, re_constellation;
    // 照相

    private String camerPath;
    //星座
    private List<String> mCList = new ArrayList<>();

    @Override
    public String getTitleName() {
        return "宝宝信息";
    }

    @Override
    protected void queryData() {

    }

    @Override
    public int getViewById() {
        return R.layout.act_baby_info;
    }

    @Override
    public void initViews() {
        rlSetHead = (RelativeLayout) findViewById(R.id.rl_set_head);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvStudyName = (EditText) findViewById(R.id.tv_study_name);
        tvName = (EditText) findViewById(R.id.tv_name);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvConstellation = (TextView) findViewById(R.id.tv_constellation);
        tvBloodType = (TextView) findViewById(R.id.tv_blood_type);
        re_sex = (RelativeLayout) findViewById(R.id.re_sex);
        re_blood = (RelativeLayout) findViewById(R.id.re_blood);
        re_birthday = (RelativeLayout) findViewById(R.id.re_birthday);
        re_constellation = (RelativeLayout) findViewById(R.id.re_constellation);
    }

    private void initBaby() {
        // The account id from the stored DNSInfo is copied in so the update request carries it.
        info.setAid(mDNSInfo.getAid());
        if (!StringUtils.isNull(info.getImgUrl())) {
            // The stored image key is appended to UrlConfig.qiniuUrl to form the URL.
            ImageUtils.displayImage(UrlConfig.qiniuUrl + info.getImgUrl(), ivHead);
        }
        if (!StringUtils.isNull(info.getNickName())) {
            tvName.setText(info.getNickName());
        }
        if (!StringUtils.isNull(info.getName())) {
            tvStudyName.setText(info.getName());
        }
        if (!StringUtils.isNull(info.getSex())) {
            // Sex is stored as an index string into mSexList, so "1" shows the second entry;
            // non-numeric or out-of-range values are swallowed and leave the label empty.
            try {
                tvGender.setText(mSexList.get(Integer.parseInt(info.getSex())));
            } catch (Exception e) {
            }
        }
        if (!StringUtils.isNull(info.getBlood())) {
            // The stored blood value is matched against dictionary values; if the dictionary
            // failed to load, bloodList is empty and no label is shown.
            for (DicInfo infos : bloodList) {
                if (infos.getValue().equals(info.getBlood())) {
                    tvBloodType.setText(infos.getName());
                    break;
                }
            }
        }
        if (!StringUtils.isNull(info.getBirthday())) {
            // For example, "2019-05-03 00:00:00" becomes "2019-05-03"; age and constellation are
            // both derived from the same birthday, with getConstellation giving an index into
            // mCList.
            tvBirthday.setText(DateUtils.datetimeStringToDatetimeString(info.getBirthday(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            tvAge.setText(DateUtils.getCurrentAgeByBirthdate(info.getBirthday()));
            tvConstellation.setText(mCList.get(DateUtils.getConstellation(info.getBirthday())));
        }
        // A stored constellation overrides the one computed from the birthday just above.
        if (!StringUtils.isNull(info.getConstellation())) {
            tvConstellation.setText(info.getConstellation());
        }
    }

    @Override
    public void initViewsValue() {
        mDNSInfo = MyUserMg.getInstance().queryDNSInfoInfo("dns");
        mSexList.add("男");
        mSexList.add("女");
        // The dictionary request chains into queryProfile on both success and failure, so the
        // profile loads after the blood list is known and initBaby can map the value to a name.
        // The constellation names are added right after the request is sent.
        getDicDataList();
        String[] constells = getResources().getStringArray(R.array.constellation);
        for (int i = 0; i < constells.length; i++) {
            mCList.add(constells[i]);
        }

    }

    @Override
    public void initEvent() {
        rlSetHead.setOnClickListener(this);
        re_sex.setOnClickListener(this);
        re_blood.setOnClickListener(this);
        re_birthday.setOnClickListener(this);
        re_constellation.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        // The right title button becomes Save.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: name required, nickname optional, birthday, constellation,
                // sex; the first missing one shows a toast and stops.
                if (StringUtils.isNull(tvStudyName.getText().toString())) {
                    showToast("请填写姓名");
                    return;
                }
                info.setName(tvStudyName.getText().toString());
                if (!StringUtils.isNull(tvName.getText().toString())) {
                    info.setNickName(tvName.getText().toString());
                }
                if (StringUtils.isNull(info.getBirthday())) {
                    showToast("请填选择生日");
                    return;
                }
                // The constellation is read from the label, which may have been set by the dialog,
                // by a birthday change or by the loaded profile.
                info.setConstellation(tvConstellation.getText().toString());
                if (StringUtils.isNull(info.getConstellation())) {
                    showToast("请填选择星座");
                    return;
                }
                if (StringUtils.isNull(info.getSex())) {
                    showToast("请填选择性别");
                    return;
                }

                toShowProgressMsg("正在上传...");
                // With no new image the update is sent directly; otherwise the upload runs first
                // and uploadResult continues.
                if (StringUtils.isNull(camerPath)) {
                    updateProfile();
                } else {
                    uploadQiniuFile(camerPath);
                }
            }
        });
    }

    @Override
    public void initExtras() {

    }

    @Override
    public void onClick(View v) {
        // The parent class handles its own clicks first; the ids below cover this screen's rows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_set_head://头像
                showDialog();
                break;
            case R.id.re_sex://性别
                showSexDialog();
                break;
            case R.id.re_birthday://生日
                showBirthdayDialog();
                break;
            case R.id.re_constellation://星座
                showConstellationDialog();
                break;
            case R.id.re_blood://血型
                showBloodDialog();
                break;
        }
    }

    private void showConstellationDialog() {
        mConstellPopBottomDialog = new PubBottomDialog(this, new PubBottomDialog.OnCallBackResult() {
            @Override
            public void result(boolean falg, int index) {
                // A false flag means the dialog was cancelled and nothing changes.
                mConstellPopBottomDialog.dismiss();
                if (falg) {
                    tvConstellation.setText(mCList.get(index));
                    info.setConstellation(mCList.get(index));
                }
            }
        }, mCList);
        mConstellPopBottomDialog.show();
    }

    private void showBirthdayDialog() {
        try {
            mSelectBirthday = new SelectBirthday(this, info.getBirthday(), new SelectBirthday.OnCallBackResult() {
                @Override
                public void result(String value) {
                    tvBirthday.setText(value);
                    // The picker returns a date only, so " 00:00:00" is appended to keep the
                    // "yyyy-MM-dd HH:mm:ss" form that initBaby parses. Age and constellation are
                    // then recomputed, replacing any constellation picked by hand.
                    info.setBirthday(value + " 00:00:00");
                    tvAge.setText(DateUtils.getCurrentAgeByBirthdate(info.getBirthday()));
                    tvConstellation.setText(mCList.get(DateUtils.getConstellation(info.getBirthday())));
                }
            });
            mSelectBirthday.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSexDialog() {
        mSexPubBottomDialog = new PubBottomDialog(this, new PubBottomDialog.OnCallBackResult() {
            @Override
            public void result(boolean falg, int index) {
                mSexPubBottomDialog.dismiss();
                if (falg) {
                    tvGender.setText(mSexList.get(index));
                    // Index 0 is stored as "0", the form initBaby parses back with
                    // Integer.parseInt.
                    info.setSex(index + "");
                }
            }
        }, mSexList);
        mSexPubBottomDialog.show();
    }

    private void showBloodDialog() {
        mBloodPubBottomDialog = new PubBottomDialog(this, new PubBottomDialog.OnCallBackResult() {
            @Override
            public void result(boolean falg, int index) {
                mBloodPubBottomDialog.dismiss();
                if (falg) {
                    tvBloodType.setText(mBloodList.get(index));
                    // The index is valid in both lists because they were filled in the same loop.
                    info.setBlood(bloodList.get(index).getValue());
                }
            }
        }, mBloodList);
        mBloodPubBottomDialog.show();
    }

    private void showDialog() {
        mPopBottomDialog = new PopBottomDialog(this, new PopBottomDialog.OnCallBackResult() {
            @Override
            public void result(boolean falg, int value) {
                mPopBottomDialog.dismiss();
                if (falg) {
                    // Value 2 opens the camera and value 3 the picker for one image; other values
                    // do nothing.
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


    @Override
    protected void cameraResult(final String camerPath) {
        this.camerPath = camerPath;
        // Only a local preview is shown; the upload waits until save.
        ImageUtils.displayHeardImageLocal("file://" + camerPath, ivHead);
    }

    @Override
    protected void chioseImgResult(List<String> mSelectedImage) {
        // Only the first selected path is used.
        camerPath = mSelectedImage.get(0);
        ImageUtils.displayHeardImageLocal("file://" + camerPath, ivHead);
    }

    private void queryProfile() {
        toShowProgressMsg("正在加载");
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        MyBabyRequest request = new MyBabyRequest();
        request.aid = mDNSInfo.getAid();
        ParseBase mParseBase = new ParseBase(request, new MyBabyResp());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                toCloseProgressMsg();
                MyBabyResp resp = (MyBabyResp) respMsg;
                // Code 0 is success. Any other code, or a failed request, shows the message and
                // closes the screen, since there is no profile to edit.
                if (resp.code == 0) {
                    info = resp.info;
                    initBaby();
                } else {
                    showToast(resp.msg);
                    finish();
                }
            }

            @Override
            public void getServerDatasFail(String error) {
                toCloseProgressMsg();
                showToast(error);
                finish();
            }

        });
        factory.sendServerDatasFromNet();
    }

    @Override
    protected void uploadResult(boolean isOk, String filePath) {
        if (isOk) {
            // The uploaded key is stored so the update sends the new image. camerPath is cleared
            // so a later save reuses that key without uploading again.
            info.setImgUrl(filePath);
            updateProfile();
            camerPath = "";
        } else {
            toCloseProgressMsg();
            // Progress is closed here because updateProfile will not run to close it.
            showToast("头像上传失败");
        }

    }

    private void getDicDataList() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        GetDicDataListRequest request = new GetDicDataListRequest();
        // The entries returned for pid "20" are used as the blood-type options.
        request.pid = "20";
        ParseBase mParseBase = new ParseBase(request, new GetDicDataListResp());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                GetDicDataListResp resp = (GetDicDataListResp) respMsg;
                if (resp.code == 0) {
                    bloodList = resp.mList;
                    for (DicInfo info : bloodList) {
                        // Names are appended in the same order as bloodList, keeping both lists
                        // aligned by index.
                        mBloodList.add(info.getName());
                    }
                } else {
                    showToast(resp.msg);
                }
                // The profile is queried even when the dictionary call fails; the error only shows
                // a toast.
                queryProfile();
            }

            @Override
            public void getServerDatasFail(String error) {
                showToast(error);
                queryProfile();
            }

        });
        factory.sendServerDatasFromNet();
    }

    private void updateProfile() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        UpdBabyProfileRequest request = new UpdBabyProfileRequest();
        // The whole info object is sent, including every field edited on this screen and the
        // uploaded image key.
        request.info = info;
        ParseBase mParseBase = new ParseBase(request, new PubRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                toCloseProgressMsg();
                PubRespone resp = (PubRespone) respMsg;
                if (resp.code == 0) {
                    showToast("提交成功");
                    Intent intent = new Intent();
                    // RESULT_OK tells the caller the profile was changed.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast(resp.msg);
                }
            }

            @Override
            public void getServerDatasFail(String error) {
                toCloseProgressMsg();
                // On failure the screen stays open with its edits, so the user can save again.
                showToast(error);
            }

        });
        factory.sendServerDatasFromNet();
    }

}
