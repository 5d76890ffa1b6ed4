/*
 * Collects feedback text, an optional contact and pictures, uploads each picture as soon as it is
 * picked, and then posts the text with the server paths of the uploaded pictures. mList backs the
 * picture grid, and while it holds fewer than nine entries it ends with an empty string that
 * serves as the add slot. showImg rebuilds that slot after each camera or gallery result and then
 * calls uploadImage. uploadResult records server and local paths in parallel lists, so a recorded
 * local file is not uploaded again, and it closes the progress message once all pictures are done.
 * queryData checks that text was entered, sends the request and closes the screen on success.
 */
package com.fenlenia.mobile.ui.me;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.net.BaseRespone;
import com.fenlenia.mobile.net.my.FeedBackRequest;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.ui.find.view.ChioseImgGridView;
import com.fenlenia.mobile.widget.MyImgGridView;
import com.fenlenia.mobile.widget.PopBottomDialog;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 意见反馈
 */
public class FeedBackAct extends CameraVideoActivity {
    private TextView gr_bjq_img_hint;
    private MyImgGridView gr_bjq_img;
    private Button btnCommit;
    private ChioseImgGridView mChioseImgGridView;
    /**
     * Local picture paths shown in the grid. The empty entry is the add slot, and the list starts
     * with only that slot.
     */
    private List<String> mList = new ArrayList<String>();
    private EditText etFeedback, etPhone;
    private PopBottomDialog mPopBottomDialog;//底部弹窗

    /**
     * Server paths of finished uploads; this is the list submitted with the feedback.
     */
    private List<String> uploadedImageServerList = new ArrayList<String>();
    /**
     * Local paths of finished uploads, added together with uploadedImageServerList. uploadImage
     * checks it to skip pictures that are already done.
     */
    private List<String> uploadedImageLocalList = new ArrayList<String>();


    @Override
    public String getTitleName() {
        return "意见反馈";
    }

    @Override
    public int getViewById() {
        return R.layout.act_feedback;
    }

    @Override
    public void initExtras() {

    }

    @Override
    public void initViews() {
        etFeedback = (EditText) findViewById(R.id.et_feedback);
        etPhone = (EditText) findViewById(R.id.et_feedback_phone);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        gr_bjq_img_hint = (TextView) findViewById(R.id.gr_bjq_img_hint);
        gr_bjq_img = (MyImgGridView) findViewById(R.id.gr_bjq_img);
    }

    @Override
    public void initViewsValue() {

        // The lone empty entry makes the grid show only the add cell.
        mList.add("");
        mChioseImgGridView = new ChioseImgGridView(this, mList);
        gr_bjq_img.setAdapter(mChioseImgGridView);

    }

    @Override
    public void initEvent() {
        tv_right.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        gr_bjq_img_hint.setOnClickListener(this);
        gr_bjq_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the empty add slot opens the chooser; tapping a picture does
                // nothing.
                if (StringUtils.isNull(mList.get(position))) {
                    showDialog();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tv_right) {
            finish();
        } else if (v == btnCommit) {
            for (int i = 0; i < uploadedImageLocalList.size(); i++) {
                System.out.println("------------上传图片：" + i + ":" + uploadedImageLocalList.get(i));
            }

            // The request carries whatever is in uploadedImageServerList at this moment, so
            // uploads still running are not included.
            queryData();
        }

        if (v.getId() == R.id.gr_bjq_img_hint) {

            // The hint is visible only while mList holds just the add slot (see showImg).
            if (mList.size() == 5) {
                showToast("最多可选择五张");
            } else {
                showDialog();
            }
        }
    }

    private void showDialog() {

        // showVideo is true once a picture sits beside the slot. After the dialog is shown, its
        // video item is still hidden.
        boolean showVideo = false;
        if (mList.size() > 1) {
            showVideo = true;
        }
        mPopBottomDialog = new PopBottomDialog(this, new PopBottomDialog.OnCallBackResult() {

            @Override
            public void result(boolean falg, int value) {
                mPopBottomDialog.dismiss();
                // A false flag means the dialog was cancelled. Otherwise value 2 opens the camera,
                // 3 the gallery and 1 video.
                if (!falg) {
                    return;
                }

                if (value == 2) {
                    startCamera();
                } else if (value == 3) {
                    // The gallery limit counts the slot back in. For example, 2 pictures plus the
                    // slot make 3 entries, giving 9 - 3 + 1 = 7.
                    startChios(9 - mList.size() + 1);
                } else if (value == 1) {
                    startVideo();
                }
            }
        }, showVideo);
        mPopBottomDialog.show();
        mPopBottomDialog.hideVideoItem();
    }

    @Override
    protected void cameraResult(String camerPath) {
        // The new path lands after the old slot; showImg then removes that slot and appends a
        // fresh one at the end.
        mList.add(camerPath);
        showImg();
    }

    @Override
    protected void chioseImgResult(List<String> mSelectedImage) {
        for (String value : mSelectedImage) {
            // The cap counts every entry present at this point, the add slot included, because
            // showImg removes that slot only afterwards, so 5 images plus the slot make 6 entries.
            if (mList.size() == 5 + 1) {
                //数量太多不再添加
                break;
            }
            mList.add(value);
        }

        showImg();
    }

    /**
     * 显示图片
     */
    private void showImg() {
        // Removes the first empty entry. The break stops the for-each loop right after the
        // removal, because continuing to iterate a list changed this way would throw
        // ConcurrentModificationException.
        for (String value : mList) {
            if (StringUtils.isNull(value)) {
                mList.remove(value);
                break;
            }
        }
        // A ninth entry leaves no room for the slot, so a full grid shows no add cell.
        if (mList.size() < 9) {
            mList.add("");
        }
        if (mList.size() == 1) {
            gr_bjq_img_hint.setVisibility(View.VISIBLE);
        } else {
            gr_bjq_img_hint.setVisibility(View.GONE);
        }
        mChioseImgGridView.notifyDataSetChanged();
        // Each rebuild starts uploads for any new entries.
        uploadImage();
    }

    /**
     * 图片上传
     */
    private void uploadImage() {
        boolean progressShown = false;

        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                String localUrl = mList.get(i);
                //上传尚未上传的图片
                if (null != localUrl && localUrl.length() != 0 && !uploadedImageLocalList.contains(localUrl)) {
                    if (!progressShown) {
                        // The progress message is shown once per call, however many pictures start
                        // uploading.
                        toShowProgressMsg("正在上传图片");
                        progressShown = true;
                    }
                    uploadQiniuFile(localUrl);
                }

            }
        }
    }

    /**
     * 上传后回调
     */
    @Override
    protected void uploadResult(boolean isOk, String serverPath, String localUrl) {
        if (isOk && null != serverPath && serverPath.length() > 0) {
            uploadedImageServerList.add(serverPath);
            uploadedImageLocalList.add(localUrl);
            System.out.println("---------" + serverPath);
            // Progress closes once every entry except the add slot has uploaded. For example, 3
            // images plus the slot make 4 entries, and it closes at 3 uploads; 9 images have no
            // slot and it closes at 9. Any failure closes it at once.
            if (uploadedImageLocalList.size() == (mList.contains("") ? mList.size() - 1 : mList.size())) {
                toCloseProgressMsg();
            }
        } else {
            toCloseProgressMsg();
        }
    }

    /**
     * 获取图片list
     */
    private List<String> getImgList() {
        // Returns the live list, not a copy.
        return uploadedImageServerList;
    }

    /**
     * 验证数据
     */
    private boolean checkData() {
        boolean isOk = true;
        String content = etFeedback.getText().toString();
        String phone = etPhone.getText().toString();
        // Only the content is required; the contact field is read but never checked.
        if (null == content || content.length() == 0) {
            isOk = false;
            showToast("请填写类容");
        } else {
            isOk = true;
        }
        return isOk;

    }

    /**
     * 提交反馈
     */
    @Override
    protected void queryData() {
        if (checkData()) {
            ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
            FeedBackRequest request = new FeedBackRequest();
            request.content = etFeedback.getText().toString();
            request.contact = etPhone.getText().toString();
            request.imgList = getImgList();

            // parseJson does nothing here; the callback reads only code and msg.
            ParseBase mParseBase = new ParseBase(request, new BaseRespone() {
                @Override
                protected void parseJson(String jstr) throws JSONException {

                }
            });

            factory.setParse(mParseBase);

            factory.setIOnAttachDatas(new IOnAttachDatas() {
                @Override
                public void getServerDatasSussess(Object respMsg) {
                    BaseRespone resp = (BaseRespone) respMsg;
                    if (resp.code == 0) {
                        showToast("感谢您的反馈");
                        // The screen closes only on success; on an error code or a failure it
                        // stays open so the user can submit again.
                        finish();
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
    }
}
