/*
 * Screen for composing a gallery post from up to nine photos or one recorded video, with a text
 * comment, a location and a visibility choice. mList is the shared working list: in photo mode it
 * holds the chosen paths plus one empty entry that the grid shows as the add cell, and in video
 * mode it holds the video path followed by its thumbnail path. On save, empty entries are dropped
 * and each remaining file is uploaded one at a time through uploadFile and uploadResult. When
 * every result is in, sibmitData checks for lost uploads and updateProfile sends the publish
 * request with the remote names, closing the screen on success.
 */
package com.fenlenia.mobile.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.api.video.Utils;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.UserDnsInfo;
import com.fenlenia.mobile.bean.my.MediaInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.find.PublishGalleryRequest;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.ui.find.view.ChioseImgGridView;
import com.fenlenia.mobile.util.Constant;
import com.fenlenia.mobile.widget.MyImgGridView;
import com.fenlenia.mobile.widget.PopBottomDialog;
import com.fenlenia.mobile.widget.PubBottomDialog;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GalleryAddAct extends CameraVideoActivity {
    private MyImgGridView gr_bjq_img;
    private TextView gr_bjq_img_hint;
    /**
     * The grid adapter is built on this same list, so every change here needs notifyDataSetChanged
     * before the grid shows it.
     */
    private List<String> mList = new ArrayList<String>();
    private TextView tv_loacation;
    private ChioseImgGridView mChioseImgGridView;
    private LoginUserInfo mLoginUserInfo;
    private PopBottomDialog mPopBottomDialog;
    private PubBottomDialog mPubBottomDialog;
    /**
     * Set by videoResult and cleared by deleteVideo; it decides how updateProfile pairs the
     * uploads and whether a failed save gets the add cell back.
     */
    private boolean isVideo = false;
    private ImageView play;
    private RelativeLayout re_play;
    private ImageView delete_video;
    private String playPath;
    private RelativeLayout re_see;
    private TextView tv_see;
    private List<String> seeList = new ArrayList<String>();
    /**
     * Index into seeList, sent as authType; it stays 0 until the visibility dialog picks another
     * entry.
     */
    private int seeSelect = 0;
    /**
     * Holds latitude then longitude joined by a comma, or the loc string returned by the location
     * screen; saving is refused while it is empty.
     */
    private String lng;
    private String address;

    /**
     * Remote names of files that uploaded successfully, in upload order; its size is compared with
     * mList to detect failures.
     */
    private List<String> uploadList = new ArrayList<String>();
    private Map<String, String> serverLocalMap = new HashMap<String, String>();
    /**
     * uploadIndex points at the next mList entry to upload, and uploadSize counts the results
     * still awaited, so the batch is done when it reaches 0.
     */
    private int uploadIndex;
    private int uploadSize;
    private EditText tv_comment;
    /**
     * Loaded lazily by getAid and getNickName and then reused.
     */
    private DNSInfo mDNSInfo = null;
    private UserDnsInfo userDnsInfo = null;
    private ImageView img_play;

    public String getTitleName() {

        return "导入相册";
    }

    public String getRightName() {

        return "保存";
    }


    @Override
    public int getViewById() {

        return R.layout.act_bjq_add;
    }

    @Override
    public void initViews() {
        gr_bjq_img_hint = (TextView) findViewById(R.id.gr_bjq_img_hint);
        gr_bjq_img = (MyImgGridView) findViewById(R.id.gr_bjq_img);
        play = (ImageView) findViewById(R.id.play);
        re_play = (RelativeLayout) findViewById(R.id.re_play);
        delete_video = (ImageView) findViewById(R.id.delete_video);
        tv_comment = (EditText) findViewById(R.id.tv_comment);
        tv_loacation = (TextView) findViewById(R.id.tv_loacation);
        re_see = (RelativeLayout) findViewById(R.id.re_see);
        tv_see = (TextView) findViewById(R.id.tv_see);
        img_play = (ImageView) findViewById(R.id.img_play);
    }

    @Override
    public void initViewsValue() {
        gr_bjq_img_hint.setText("添加照片");
        // Start with only the empty placeholder, which the adapter presents as the add cell.
        mList.add("");
        mChioseImgGridView = new ChioseImgGridView(GalleryAddAct.this, mList);
        gr_bjq_img.setAdapter(mChioseImgGridView);
        mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
        startLocation(false);
        // Order matters: the position picked in showSeeDialog becomes seeSelect and is sent as
        // authType.
        seeList.add("班级圈可见");
        seeList.add("仅自己可见");
        seeList.add("家人可见");
    }

    @Override
    protected void locationResult(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            lng = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
            address = aMapLocation.getAddress();
            tv_loacation.setText(aMapLocation.getAddress());
            // Also stored as the shared last-known location in Constant.
            Constant.mLocation = aMapLocation;
        }
    }

    @Override
    public void initEvent() {
        tv_right.setOnClickListener(this);
        re_see.setOnClickListener(this);
        tv_loacation.setOnClickListener(this);
        gr_bjq_img_hint.setOnClickListener(this);
        delete_video.setOnClickListener(this);
        play.setOnClickListener(this);
        gr_bjq_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the empty placeholder cell opens the picker; tapping a photo does nothing.
                if (StringUtils.isNull(mList.get(position))) {
                    showDialog();
                }
            }
        });
    }

    private void showDialog() {
        mPopBottomDialog = new PopBottomDialog(this, new PopBottomDialog.OnCallBackResult() {

            @Override
            public void result(boolean falg, int dateInt) {
                mPopBottomDialog.dismiss();
                if (falg) {
                    // Option 2 takes a photo, 3 picks from the gallery and 1 records a video; any
                    // other value or a false flag just closes the dialog.
                    if (dateInt == 2) {
                        startCamera();
                    } else if (dateInt == 3) {
                        // mList counts the placeholder, so this is 9 minus the photos already
                        // chosen; e.g. 3 photos plus the placeholder give size 4, and 9 - 4 + 1 =
                        // 6.
                        startChios(9 - mList.size() + 1);
                    } else if (dateInt == 1) {
                        startVideo();
                    }
                }
            }
        }, true);
        mPopBottomDialog.show();
    }

    private void showSeeDialog() {
        mPubBottomDialog = new PubBottomDialog(this, new PubBottomDialog.OnCallBackResult() {

            @Override
            public void result(boolean falg, int dateInt) {
                mPubBottomDialog.dismiss();
                if (falg) {
                    // dateInt is used directly as an index into seeList, so it must fall within
                    // its three entries.
                    tv_see.setText(seeList.get(dateInt));
                    seeSelect = dateInt;
                }
            }
        }, seeList);
        mPubBottomDialog.show();
    }


    @Override
    public void initExtras() {

    }

    @Override
    protected void queryData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code used by toSelectLoction; an empty address leaves the previous
        // location untouched.
        if (resultCode == RESULT_OK && requestCode == 1234) {
            String address = data.getStringExtra("address");
            if (!StringUtils.isEmpty(address)) {
                tv_loacation.setText(address);
                this.address = address;
                lng = data.getStringExtra("loc");
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.gr_bjq_img_hint) {
            showDialog();
        } else if (v == tv_loacation) {
            toSelectLoction();
        } else if (v.getId() == R.id.play) {
            playVideo(playPath);
        } else if (v.getId() == R.id.delete_video) {
            deleteVideo();
        } else if (v.getId() == R.id.tv_right) {
            // A size under 2 means mList holds at most the placeholder, so no media is attached; a
            // post needs media or text.
            if (mList.size() < 2 && StringUtils.isNull(tv_comment.getText().toString())) {
                showToast("图片和文本不能同时为空");
            } else if (StringUtils.isNull(lng)) {
                showToast("地点不能为空");
            } else {
                toShowProgressMsg("正在提交数据...");
                // Drop the placeholder so it is neither uploaded nor counted; in photo mode
                // showImg puts it back if the save fails.
                Iterator<String> it = mList.iterator();
                while (it.hasNext()) {
                    if (StringUtils.isNull(it.next())) {
                        it.remove();// 过滤数据
                    }
                }
                // With no media the request goes straight out, and sibmitData sees two empty lists
                // and proceeds.
                if (mList.size() > 0) {
                    uploadSize = mList.size();
                    uploadList = new ArrayList<String>();
                    // Uploads run one at a time; each uploadResult call starts the next.
                    uploadIndex = 0;
                    uploadFile(uploadIndex);
                } else {
                    sibmitData();
                }
            }

        } else if (v == re_see) {
            showSeeDialog();
        }
    }

    private void toSelectLoction() {
        Intent it = new Intent(GalleryAddAct.this, SelectLocationAct.class);
        startActivityForResult(it, 1234);
    }


    private void uploadFile(int uploadIndex) {
        String upPath = mList.get(uploadIndex);

        uploadQiniuFile(upPath);

    }

    @Override
    protected void uploadResult(boolean isOk, String remoteFile, String name) {
        // Both counters move even on failure, so a failed file is skipped rather than retried;
        // e.g. with 3 files and the second failing, uploadList ends with 2 entries and sibmitData
        // reports the loss.
        uploadIndex++;
        uploadSize--;
        if (isOk) {
            uploadList.add(remoteFile);
            serverLocalMap.put(remoteFile, name);
        }
        if (uploadSize == 0) {
            sibmitData();
        } else {
            uploadFile(uploadIndex);
        }
    }

    private void sibmitData() {
        // Any failed upload leaves uploadList shorter than mList; photo mode then gets its add
        // cell back so the user can edit and save again.
        if (uploadList.size() != mList.size()) {
            toCloseProgressMsg();
            showToast("图片上传失败，请检查你的网络连接");
            if (!isVideo) {
                showImg();
            }
        } else {
            updateProfile();
        }
    }

    private String getAid() {
        if (mDNSInfo == null) {
            mDNSInfo = MyUserMg.getInstance().queryDNSInfoInfo("dns");
        }
        return mDNSInfo.getAid();
    }

    private String getNickName() {
        if (userDnsInfo == null) {
            userDnsInfo = MyUserMg.getInstance().queryUserDnsInfo("1001");
        }
        return userDnsInfo.getNickname();
    }

    private void updateProfile() {
        List<MediaInfo> picList = new ArrayList<MediaInfo>();
        // In video mode mList held the video, then the thumbnail, and sequential uploads keep that
        // order, so index 0 is the video and 1 the cover image, sent together as one item.
        if (isVideo && uploadList.size() == 2) {
            MediaInfo info = new MediaInfo();
            info.setUrl(uploadList.get(1));
            info.setVideoUrl(uploadList.get(0));
            picList.add(info);
        } else {
            // Each photo becomes its own item stamped with today's date from getUpTime.
            for (String url : uploadList) {
                MediaInfo info = new MediaInfo();
                info.setUrl(url);
                info.setCtime("");
                info.setUptime(getUpTime());
                picList.add(info);
            }
        }
        ServerProxyMgJsonFactory mSpf = new ServerProxyMgJsonFactory(this);
        PublishGalleryRequest upload = new PublishGalleryRequest();
        upload.aid = getAid();
        upload.lng = lng;
        upload.nickName = getNickName();
        upload.authType = seeSelect;
        upload.address = address;
        upload.content = tv_comment.getText().toString();
        upload.picList = picList;
        ParseBase mParseBase = new ParseBase(upload, new PubRespone());
        mSpf.setParse(mParseBase);
        mSpf.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                toCloseProgressMsg();
                PubRespone resp = (PubRespone) respMsg;
                // Code 0 means success: the caller receives RESULT_OK and the screen closes; any
                // other code shows the server message and keeps the draft.
                if (resp.code == 0) {
                    showToast("保存成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(resp.msg);
                    if (!isVideo) {
                        showImg();
                    }
                }
            }

            @Override
            public void getServerDatasFail(String failMsg) {
                toCloseProgressMsg();
                showToast(failMsg);
                if (!isVideo) {
                    showImg();
                }
            }

        });
        mSpf.sendServerDatasFromNet();

    }


    @Override
    protected void cameraResult(String pathName) {
        mList.add(pathName);
        showImg();
    }

    @Override
    protected void chioseImgResult(List<String> mSelectedImage) {
        for (String path : mSelectedImage) {
            mList.add(path);
        }
        showImg();
    }

    private void showImg() {
        // Remove only the first empty entry and stop right away, which also keeps the loop from
        // continuing over the changed list; the add cell is then appended at the end, e.g. [a, "",
        // b] becomes [a, b, ""].
        for (String str : mList) {
            if (StringUtils.isNull(str)) {
                mList.remove(str);// 移除添加按钮占位项
                break;
            }
        }
        // At nine entries no add cell is appended, which caps the grid at nine photos.
        if (mList.size() < 9) {
            mList.add("");
        }
        // Size 1 here means only the add cell is left, so the separate hint is shown instead.
        if (mList.size() == 1) {
            gr_bjq_img_hint.setVisibility(View.VISIBLE);
        } else {
            gr_bjq_img_hint.setVisibility(View.GONE);
        }

        mChioseImgGridView.notifyDataSetChanged();
    }

    private String getUpTime() {
        // Upload date as year-month-day, taken from the device clock.
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        return d.format(new Date());
    }

    @Override
    protected void videoResult(String path) {
        isVideo = true;
        // A video replaces any chosen photos: mList becomes the video path followed by the path of
        // a thumbnail saved as an image file.
        mList.clear();
        mList.add(path);
        playPath = path;
        gr_bjq_img.setVisibility(View.GONE);
        gr_bjq_img_hint.setVisibility(View.GONE);
        Bitmap b = Utils.createVideoThumbnail(playPath);
        re_play.setVisibility(View.VISIBLE);
        mList.add(AndroidUtils.saveCroppedImage(b));
        // The photo grid is hidden and the thumbnail is shown in the play area through a file URI.
        ImageUtils.displayImage("file://" + mList.get(1), img_play, 160, 120);
    }

    private void deleteVideo() {
        isVideo = false;
        // Back to photo mode with only the add cell, the same state initViewsValue sets up.
        mList.clear();
        mList.add("");
        re_play.setVisibility(View.GONE);
        gr_bjq_img.setVisibility(View.VISIBLE);
        gr_bjq_img_hint.setVisibility(View.VISIBLE);
        mChioseImgGridView.notifyDataSetChanged();
    }
}
