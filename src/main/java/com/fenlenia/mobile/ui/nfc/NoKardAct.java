/*
 * Checks in a person who has no card. It lists the people of one class (did), fetched from the
 * server and cached locally per class; name searches run against that cache. bindDialog stores the
 * chosen person's eid and the type, then opens the camera. The photo is shown with a progress
 * message and uploaded, and the uploaded path goes into a check request with checkType 2. On
 * success it speaks the result, returns the student in the "info" extra and finishes. The
 * top-right image opens a class chooser whose result switches did and reloads the list.
 */
package com.fenlenia.mobile.ui.nfc;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.bean.BindClassInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.homework.ClassInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.nfc.CardCheckRequest;
import com.fenlenia.mobile.net.nfc.CardCheckResp;
import com.fenlenia.mobile.net.nfc.EmpListRequest;
import com.fenlenia.mobile.net.nfc.EmpListResp;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.ui.home.ChooseCheckClassAct;
import com.fenlenia.mobile.ui.nfc.view.NoCardAdapter;
import com.fenlenia.mobile.util.FileUtilBD;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

public class NoKardAct extends CameraVideoActivity implements SpeechSynthesizerListener {

    private NoCardAdapter mNoCardAdapter;

    private View layout_head;
    private EditText txt_search;
    private ListView lvContact;
    TextView tv_nfc_id;


    /**
     * Class id used both for the server list request and for the local name search. It comes from
     * the database at start or from the class chooser.
     */
    private String did;
    /**
     * Set by bindDialog and sent as the person id in submitData.
     */
    private String eid;
    private String className;
    private Dialog mDialog;
    /**
     * Set by bindDialog; 1 gives the arrival wording on success, any other value the departure
     * wording.
     */
    private int type;
    private SpeechSynthesizer mSpeechSynthesizer;
    /**
     * The adapter holds this same list, so every update clears and refills it in place and then
     * notifies the adapter.
     */
    private List<BindClassInfo> mList;
    private String macNo;
    public BindClassInfo info;

    @Override
    public String getTitleName() {
        return "无卡接送";
    }

    @Override
    public int getViewById() {
        return R.layout.act_nfc_bind;
    }

    @Override
    public void initViews() {
        lvContact = (ListView) findViewById(R.id.lvContact);
        // The search box lives in a header view added here, before initViewsValue calls
        // setAdapter, an order older ListView versions require.
        layout_head = getLayoutInflater().inflate(R.layout.layout_head_search, null);
        lvContact.addHeaderView(layout_head);
        txt_search = (EditText) layout_head.findViewById(R.id.txt_search);

    }

    @Override
    public void initViewsValue() {
        mImageRight.setImageDrawable(getResources().getDrawable(R.drawable.bangji));
        mImageRight.setVisibility(View.VISIBLE);
        mList = new ArrayList<>();
        mNoCardAdapter = new NoCardAdapter(NoKardAct.this, mList);
        lvContact.setAdapter(mNoCardAdapter);
        // Resolves did before queryData so the first request carries the class id.
        initDid();

        queryData();
        macNo = AndroidUtils.getDeviceId(this);
        startTTS();
    }


    //----------------语音播报start------------------//
    private void startTTS() {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(NoKardAct.this);

        mSpeechSynthesizer.setSpeechSynthesizerListener(this);

        // 请替换成您申请的APIKEY
        mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        mSpeechSynthesizer.setAppId("YOUR_APP_ID");

        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, FileUtilBD.mSampleDirPath + "/bd_etts_text.dat");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, FileUtilBD.mSampleDirPath + "/bd_etts_speech_female.dat");

        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "8");// 汉字的播放语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");// 合成的语音的音量

        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "2");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
    }

    /**
     * Authorises and initialises the engine on every call. Any exception is caught and nothing is
     * reported.
     */
    private void speechStart(String value) {
        try {
            AuthInfo authInfo = mSpeechSynthesizer.auth(TtsMode.MIX);
            if (authInfo.isSuccess()) {
                mSpeechSynthesizer.initTts(TtsMode.MIX);
                //播放合成的音频
                mSpeechSynthesizer.speak(value);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onError(String utteranceId, SpeechError error) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {

    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechStart(String utteranceId) {

    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress) {

    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {

    }

    @Override
    public void onSynthesizeStart(String utteranceId) {

    }
    //----------------语音播报end------------------//


    private void initDid() {
        // Only runs when no class is chosen yet. It reads the stored login record "0" and looks up
        // a class by that user's uid. If none is found, did stays null and the title keeps its
        // default.
        if (did == null) {
            LoginUserInfo loginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
            ClassInfo bindClassInfo = ClassMg.getInstance().getClassDB().findById(loginUserInfo.getUid());
            if (bindClassInfo != null) {
                this.did = bindClassInfo.getId();
                this.className = bindClassInfo.getName();
                mTitle.setText(className);
            }
        }
    }

    @Override
    public void initEvent() {
        // 搜索框变化监听
        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters the local cache that queryData last wrote for this did, not the server,
                // so results match the last successful load.
                String inputValue = txt_search.getText().toString();
                List<BindClassInfo> mList = MyUserMg.getInstance().getClassBindInfoDB().findBindInfoByName(did, inputValue);
                initBindValue(mList);
                // After the list is rebuilt, the cursor is moved to the end and focus is requested
                // again so typing can continue.
                txt_search.setSelection(inputValue.length());
                txt_search.setFocusable(true);
                txt_search.setFocusableInTouchMode(true);
                txt_search.requestFocus();
                txt_search.findFocus();
            }
        });

        mImageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current class so the chooser can use it; the choice returns under
                // request code 1234.
                Intent intent = new Intent(NoKardAct.this, ChooseCheckClassAct.class);
                intent.putExtra("did", did);
                startActivityForResult(intent, 1234);
            }
        });
    }

    private void initBindValue(List<BindClassInfo> dataList) {
        mList.clear();
        mList.addAll(dataList);
        mNoCardAdapter.notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindDialog(BindClassInfo info, int type) {
        this.type = type;
        eid = info.getEid();
        startCamera();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

    }


    @Override
    public void initExtras() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1234) {
                // A result without a did is ignored, leaving the current class and list in place.
                String did = data.getStringExtra("did");
                if (did != null) {
                    this.did = did;
                    this.className = data.getStringExtra("className");
                    mTitle.setText(className);
                    queryData();
                }
            } else if (requestCode == 1001) {
                queryData();
            }
        }
    }

    @Override
    protected void queryData() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        EmpListRequest request = new EmpListRequest();
        request.did = did;
        // Captured so the cache is written under the class that was requested, even if did changes
        // before the reply arrives.
        final String reqDid = did;
        ParseBase mParseBase = new ParseBase(request, new EmpListResp());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                EmpListResp resp = (EmpListResp) respMsg;
                if (resp.code == 0) {
                    mList.clear();
                    mList.addAll(resp.mList);
                    mNoCardAdapter.notifyDataSetChanged();

                    // Replaces that class's cache: existing rows for reqDid are deleted, then each
                    // returned person is inserted.
                    MyUserMg.getInstance().getClassBindInfoDB().deleteInfoByType(reqDid);
                    for (BindClassInfo bindInfo : mList) {
                        MyUserMg.getInstance().getClassBindInfoDB().insertInTransaction(bindInfo, reqDid);
                    }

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


    private void submitData(String imgUrl) {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        CardCheckRequest request = new CardCheckRequest();
        request.eid = eid;
        request.type = type;
        request.macNo = macNo;
        // Marks this as a photo check carrying the uploaded image path rather than a card id.
        request.checkType = 2;
        request.imgUrl = imgUrl;
        request.dtime = DateUtils.getNowDateTime();
        ParseBase mParseBase = new ParseBase(request, new CardCheckResp());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                // Closes the progress message opened in cameraResult; the failure branch does the
                // same.
                toCloseProgressMsg();
                CardCheckResp resp = (CardCheckResp) respMsg;
                if (resp.code == 0) {
                    info = resp.info;
                    if (type == 1) {
                        speechStart(info.getName().trim() + "到校打卡成功");
                    } else {
                        speechStart(info.getName().trim() + "离校打卡成功");
                    }
                    // Hands the checked-in student back to the caller under "info" and closes this
                    // screen.
                    Intent intent = new Intent();
                    intent.putExtra("info", info);
                    setResult(RESULT_OK, intent);
                    NoKardAct.this.finish();
                } else {
                    showToast(resp.msg);
                    speechStart("打卡失败");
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


    private String camerPath;

    @Override
    protected void cameraResult(String camerPath) {
        // The progress message stays up through the upload and the check request until a reply
        // closes it.
        toShowProgressMsg("正在打卡...");
        uploadQiniuFile(camerPath);
    }

    @Override
    protected void uploadResult(boolean isOk, String filePath) {
        // The uploaded file path becomes the imgUrl of the check request, so each no-card check is
        // sent only after its photo upload returns.
        submitData(filePath);
    }
}
