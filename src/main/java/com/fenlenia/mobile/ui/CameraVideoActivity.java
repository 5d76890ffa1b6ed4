/*
 * Base activity that opens the camera, an image picker and a video recorder, and passes each
 * result to a hook that subclasses override. It also uploads files to Qiniu storage and reports
 * the outcome through uploadResult. onCreate loads the logged-in user and starts an asynchronous
 * request for the upload token, which lands in the shared Constant.qiniuToken field.
 * uploadQiniuFile reads that field, so an upload started before the response arrives uses whatever
 * token the field already holds.
 */
package com.fenlenia.mobile.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.PathUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.chooseimg.ChooseImgAct;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.ImageFactory;
import com.fenlenia.mobile.api.video.VideoAct;
import com.fenlenia.mobile.api.video.VideoPlayAct;
import com.fenlenia.mobile.application.MyApplication;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.common.QiNiuTokenRequest;
import com.fenlenia.mobile.net.common.QiNiuTokenRespone;
import com.fenlenia.mobile.util.Constant;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CameraVideoActivity extends BaseTitleActivity {
    /**
     * Request codes that let onActivityResult tell which launched activity is returning.
     */
    protected static final int REQUEST_CODE_CAMERA = 202;
    protected static final int REQUEST_CODE_CHIOSE = 203;
    protected static final int REQUEST_CODE_VIDEO = 204;
    public static final String IMAGEFILEPATH="ImageFilePath";

    /**
     * Output path handed to the capture intent. startCamera sets it, and a successful
     * REQUEST_CODE_CAMERA result passes it to cameraResult.
     */
    protected String cameraFile;
    protected LoginUserInfo mLoginUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is used by uploadQiniuFile to build the storage key. If it is null, the upload
        // throws inside its try block and is reported as a failure.
        mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");

        // Restores the pending capture path when the activity is recreated while the camera app is
        // open. Without it, the camera result would arrive with no path.
        if (savedInstanceState != null && savedInstanceState.getString(IMAGEFILEPATH)!=null)
            cameraFile = savedInstanceState.getString(IMAGEFILEPATH);


         mContext = this;
        if (MyApplication.instance == null)
            MyApplication.instance = getApplicationContext();
        getQiNiuToken();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are not handled here but still reach super.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // capture new image

                if (cameraFile != null ) {
                    cameraResult(cameraFile);
                }
            }else if(requestCode == REQUEST_CODE_CHIOSE){
                if(data!=null && data.getSerializableExtra("SelectedImage")!=null){
                    try {
                        // This cast is unchecked. Any exception from the cast or from
                        // chioseImgResult is caught and dropped, so that selection produces
                        // nothing.
                        List<String> imgList = (List<String>) data.getSerializableExtra("SelectedImage");
                        chioseImgResult(imgList);
                    }catch (Exception e){

                    }
                }
            }else if(requestCode == REQUEST_CODE_VIDEO ){
                if(data!=null && data.getStringExtra("path")!=null )
                {
                    videoResult(data.getStringExtra("path"));
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void startVideo(){
        Intent mIntent = new Intent(this,VideoAct.class);
        startActivityForResult(mIntent,REQUEST_CODE_VIDEO);
    }
    public void playVideo(String path){
        Intent mIntent = new Intent(this,VideoPlayAct.class);
        mIntent.putExtra("path",path);
        startActivity(mIntent);
    }
    /**
     * chiosSize is sent to ChooseImgAct under the extra "chiosSize".
     */
    protected void startChios( int chiosSize){
        Intent mIntent = new Intent(this, ChooseImgAct.class);
        mIntent.putExtra("chiosSize",chiosSize);
        startActivityForResult(mIntent,REQUEST_CODE_CHIOSE);
    }
    /**
     * These three hooks do nothing by default, so a subclass only receives results for the hooks
     * it overrides.
     */
    protected void videoResult(String videoPath){}
    protected void cameraResult(String camerPath){}
    protected void chioseImgResult(List<String> mSelectedImage){}

    protected void startCamera() {
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
        } else {
            // The name joins the image directory, the current chat user and the current
            // milliseconds, so each capture gets its own file.
            cameraFile = PathUtil.getInstance().getImagePath() + EMClient.getInstance().getCurrentUser()
                    + System.currentTimeMillis() + ".jpg";
            File cameraFiletemp = new File(cameraFile);
            // Creates the parent directories so the camera app can write to the output URI.
            cameraFiletemp.getParentFile().mkdirs();
            startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFiletemp)),
                    REQUEST_CODE_CAMERA);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存拍照图片的路径
        outState.putString(IMAGEFILEPATH, cameraFile + "");
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    protected void uploadQiniuFile(String data) {
        try {
            String pre = "img";
            // Any path containing ".mp4" after its first character is treated as video and
            // uploaded unchanged under the "avi" prefix. Any other path is compressed first and
            // replaced by the compressed file's path.
            if (data.lastIndexOf(".mp4") > 0) {
                pre = "avi";
            } else {
                data = ImageFactory.compressPicture(data);
            }
            final String pathUrl = data;
            // The key has the form store/<pre>/<year>/<month+1>/<class id>_<millis><uid><tail>.
            // The tail starts one character before the last dot, so "/a/photo.jpg" gives "o.jpg".
            // A missing class record throws, and the upload is then reported as failed.
            String fileKey = "store/" + pre + "/" + DateUtils.getYear() + "/" + (DateUtils.getMonth() + 1) + "/" + ClassMg.getInstance().getClassDB().findById(mLoginUserInfo.getUid()).getId() + "_" + System.currentTimeMillis() + mLoginUserInfo.getUid() + pathUrl.substring(pathUrl.lastIndexOf(".") - 1, pathUrl.length());
            String dirPath = AndroidUtils.QINIU_ADDRESS;
            // With Qiniu's FileRecorder, upload progress is kept under QINIU_ADDRESS so an
            // interrupted upload can resume.
            Recorder recorder = new FileRecorder(dirPath);
            KeyGenerator keyGen = new KeyGenerator() {
                @Override
                public String gen(String key, File file) {
                    // The record name joins the key with the reversed absolute path. The same key
                    // and file therefore always map to the same progress record.
                    String path = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                    return path;
                }
            };
            Configuration config = new Configuration.Builder()
                    .recorder(recorder, keyGen)
                    .build();
            UploadManager uploadManager = new UploadManager(config);
            uploadManager.put(pathUrl, fileKey, Constant.qiniuToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // On success, the stored key comes from the response's "key" field. If
                            // that field is absent, a JSONException turns the success into a
                            // reported failure.
                            if (info.isOK()) {
                                try {
                                    uploadResult(true, res.getString("key"), pathUrl);
                                } catch (JSONException e) {
                                    uploadResult(false, "", pathUrl);
                                    e.printStackTrace();
                                }

                            } else {
                                uploadResult(false, "", pathUrl);
                                // info.error is shown to the user only on failure.
                                showToast(info.error);
                            }
                        }
                    }, null);
        }catch (Exception e){
            // Any exception before the upload starts is reported with data, which may already be
            // the compressed path.
            uploadResult(false, "", data);
        }

    }
    /**
     * The default forwards the result and drops the local path. A subclass can override either
     * overload.
     */
    protected  void uploadResult(boolean isOk, String reMsg,String localUrl){
        uploadResult(isOk, reMsg);
    }
    protected  void uploadResult(boolean isOk, String reMsg){}


    private void getQiNiuToken() {
        final ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        final QiNiuTokenRequest request = new QiNiuTokenRequest();
        final ParseBase mParseBase = new ParseBase(request, new QiNiuTokenRespone());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                QiNiuTokenRespone resp = (QiNiuTokenRespone) respMsg;
                // The token is updated only when the response code is 0. Other codes, and the
                // empty failure callback, leave the previous token in place.
                if (resp.code == 0) {
                    Constant.qiniuToken = resp.qiniuToken;
                }
            }

            @Override
            public void getServerDatasFail(String error) {

            }
        });

        factory.sendServerDatasFromNet();
    }
}
