/*
 * Runs the NFC check-in screen. It shows a clock that refreshes every second and today's date, and
 * lets the user pick type 1 or type 2, with the default chosen by the hour. Each tag passed to
 * readTadResult clears the previous student and sends a card check request with the card id, type,
 * device id and time. On success it speaks the result, shows the student and reveals the photo
 * button. The top-right menu opens either the no-card screen, whose returned student is shown the
 * same way, or the records screen. onDestroy stops the clock loop and releases the synthesizer.
 */
package com.fenlenia.mobile.ui.nfc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.BindClassInfo;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.nfc.CardCheckRequest;
import com.fenlenia.mobile.net.nfc.CardCheckResp;
import com.fenlenia.mobile.util.FileUtilBD;
import com.fenlenia.mobile.widget.CardPopDialog;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NFCTagAct extends NFCTagBaseAct implements SpeechSynthesizerListener {
    private SpeechSynthesizer mSpeechSynthesizer;
    private TextView tv_left_chiose;
    private TextView tv_right_chiose;
    private ImageView img_add;
    /**
     * Holds 1 or 2: 1 gives the arrival wording and 2 the departure wording on a successful check.
     * It is defaulted from the hour in initViewsValue, changed by the left and right taps, and
     * copied into each request when it is built.
     */
    private int type = 1;
    private TextView tv_time;
    private TextView tv_xq;
    private TextView tv_year;
    /**
     * Device id read once in initViewsValue and sent as macNo with every check request.
     */
    private String macNo;
    /**
     * Student from the last successful card check or from the no-card result. Each tag read resets
     * it to null, img_add does nothing while it is null, and cameraResult reads its ids for the
     * upload.
     */
    public BindClassInfo info;
    private TextView tv_name;
    private TextView tv_dtime;
    private TextView gr_bjq_img_hint;
    private TextView tv_class;
    private ImageView img_head;
    private ImageView img_nfc;
    private RelativeLayout re_img;
    /**
     * Created on the first tap of the top-right image and reused after that, so its callback is
     * only bound once.
     */
    private CardPopDialog mCardPopDialog;

    @Override
    public String getTitleName() {
        return "打卡";
    }


    @Override
    public int getViewById() {
        return R.layout.act_nfc_tag;
    }

    @Override
    public void initViews() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_xq = (TextView) findViewById(R.id.tv_xq);
        tv_year = (TextView) findViewById(R.id.tv_year);

        tv_left_chiose = (TextView) findViewById(R.id.tv_left_chiose);
        tv_right_chiose = (TextView) findViewById(R.id.tv_right_chiose);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_dtime = (TextView) findViewById(R.id.tv_dtime);
        gr_bjq_img_hint = (TextView) findViewById(R.id.gr_bjq_img_hint);
        img_add = (ImageView) findViewById(R.id.img_add);
        re_img = (RelativeLayout) findViewById(R.id.re_img);
        tv_class = (TextView) findViewById(R.id.tv_class);
        img_head = (ImageView) findViewById(R.id.img_head);
        img_nfc = (ImageView) findViewById(R.id.img_nfc);
    }

    @Override
    public void initEvent() {

        tv_left_chiose.setOnClickListener(this);
        tv_right_chiose.setOnClickListener(this);
        mImageRight.setOnClickListener(this);
        img_add.setOnClickListener(this);
    }

    @Override
    public void initViewsValue() {
        super.initViewsValue();
        initTime();
        macNo = AndroidUtils.getDeviceId(this);
        mImageRight.setImageDrawable(getResources().getDrawable(R.drawable.bangji));
        mImageRight.setVisibility(View.VISIBLE);

        // The hour picks the default type, for example 10:59 gives type 1 with the left option
        // highlighted, and 11:00 gives type 2 with the right option highlighted.
        if (DateUtils.getHOUR() < 11) {
            type = 1;
            tv_left_chiose.setTextColor(getResources().getColor(R.color.color_38ADFF));
            tv_right_chiose.setTextColor(getResources().getColor(R.color.color_C7C7C7));
        } else {
            type = 2;
            tv_right_chiose.setTextColor(getResources().getColor(R.color.color_38ADFF));
            tv_left_chiose.setTextColor(getResources().getColor(R.color.color_C7C7C7));
        }

        // Prepares the speech resources under FileUtilBD.mSampleDirPath, and startTTS points the
        // synthesizer's model files at them, so this call comes first.
        FileUtilBD.initSpeech(this);
        startTTS();

    }


    private void initTime() {
        // The first message makes the handler show the time at once; from then on the handler
        // re-posts itself. Weekday and date below are set once here, and only the clock label is
        // refreshed.
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);
        tv_xq.setText(DateUtils.getNowWeekOfDate());
        tv_year.setText(DateUtils.getNowDateTime("yyyy年MM月dd日"));
    }

    /**
     * Created during field initialisation, so it uses the looper of the thread that builds the
     * activity and its messages run there, updating tv_time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Uses HH:mm, so with one tick per second the minute change shows within a
                    // second.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    tv_time.setText(sdf.format(new Date()));
                    //发送给自己的下一个Message，1秒更新1次，相当于一个无限循环
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tv_left_chiose) {
            type = 1;
            tv_left_chiose.setTextColor(getResources().getColor(R.color.color_38ADFF));
            tv_right_chiose.setTextColor(getResources().getColor(R.color.color_C7C7C7));
        } else if (v == tv_right_chiose) {
            type = 2;
            tv_right_chiose.setTextColor(getResources().getColor(R.color.color_38ADFF));
            tv_left_chiose.setTextColor(getResources().getColor(R.color.color_C7C7C7));
        } else if (v == mImageRight) {
            // Menu position 1 opens the no-card screen for result code 12345, whose student comes
            // back in onActivityResult. Any other position opens the records screen with no result
            // expected.
            if (mCardPopDialog == null) {
                mCardPopDialog = new CardPopDialog(NFCTagAct.this, new CardPopDialog.OnCallBackResult() {
                    @Override
                    public void result(int position) {
                        if (position == 1) {
                            Intent mIntent = new Intent(NFCTagAct.this, NoKardAct.class);
                            startActivityForResult(mIntent, 12345);
                        } else {
                            Intent mIntent = new Intent(NFCTagAct.this, CardRecordsAct.class);
                            startActivity(mIntent);
                        }
                    }
                });
            }
            mCardPopDialog.showAsDropDown(mImageRight);
        } else if (v == img_add) {
            // A photo is only taken once a student is known, because cameraResult needs that
            // student's ids.
            if (info != null) {
                startCamera();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick ends the self-posting loop, so the handler stops touching
        // views after the screen is gone.
        mHandler.removeMessages(1);
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
        super.onDestroy();
    }

    @Override
    public void readTadResult(String nfcId) {
        // Hides the photo area and head image and clears the labels before the new request. A
        // failed or slow check therefore never leaves the previous student on screen.
        re_img.setVisibility(View.GONE);
        img_head.setVisibility(View.GONE);
        img_nfc.setVisibility(View.VISIBLE);
        info = null;
        tv_name.setText("");
        tv_dtime.setText("");
        submitData(nfcId);
    }

    //----------------语音播报start------------------//
    private void startTTS() {
        // Configures the shared synthesizer instance: model files from the speech directory,
        // speaker 0, speed 8, volume 9, vocoder level 2 and the default mix mode. Authorisation
        // and engine start wait until speechStart.
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(NFCTagAct.this);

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

    private void speechStart(String value) {
        try {
            // Authorises and initialises the engine on every call before speaking. If
            // authorisation fails, nothing is spoken and nothing is shown; exceptions are only
            // printed.
            AuthInfo authInfo = mSpeechSynthesizer.auth(TtsMode.MIX);
            if (authInfo.isSuccess()) {
                mSpeechSynthesizer.initTts(TtsMode.MIX);
                //播放合成的音频
                mSpeechSynthesizer.speak(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These listener callbacks are empty, so the outcome of speech playback is not observed.
     */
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

    private void submitData(String cardNo) {
        // The request carries the card id, the current type, this device's id and the current
        // time. When the reply arrives, the arrival or departure wording follows the type that
        // was sent.
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        // Declared final so the reply callback can read request.type, the type captured when the
        // request was built.
        final CardCheckRequest request = new CardCheckRequest();
        request.cardNo = cardNo;
        request.type = type;
        request.macNo = macNo;
        request.dtime = DateUtils.getNowDateTime();
        ParseBase mParseBase = new ParseBase(request, new CardCheckResp());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                CardCheckResp resp = (CardCheckResp) respMsg;
                // Code 0 means the check succeeded. Any other code shows the server's message and
                // speaks a generic failure phrase.
                if (resp.code == 0) {
                    info = resp.info;
                    if (request.type == 1) {
                        speechStart(info.getName().trim() + "到校打卡成功");
                    } else {
                        speechStart(info.getName().trim() + "离校打卡成功");
                    }
                    // The student is shown first, then re_img is made visible so the photo button
                    // can be used for this student.
                    initStudentInfo(info);
                    re_img.setVisibility(View.VISIBLE);
                } else {
                    showToast(resp.msg);
                    speechStart("打卡失败");
                }
            }

            @Override
            public void getServerDatasFail(String error) {
                // A network failure only shows a toast; nothing is spoken.
                showToast(error);
            }
        });
        factory.sendServerDatasFromNet();
    }


    @Override
    protected void cameraResult(String camerPath) {
        // Uploads the photo tagged with the current student's id and eid, the student set by the
        // last successful check.
        uploadQiniuFile(camerPath, info.getId(), info.getEid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 12345 is the code used when opening the no-card screen, which returns the checked-in
            // student in the "info" extra.
            if (requestCode == 12345) {
                info = (BindClassInfo) data.getSerializableExtra("info");
                initStudentInfo(info);
            }
        }
    }

    /**
     * Fills name, check time with a suffix, and class name. The head image is loaded from
     * UrlConfig.qiniuUrl plus the image path when one is present; otherwise the NFC icon is shown
     * instead. A null student only swaps back to the icon and leaves the labels unchanged.
     */
    private void initStudentInfo(BindClassInfo info) {
        if (info != null) {
            tv_name.setText(info.getName());
            tv_dtime.setText(info.getDtime() + "  打卡");
            tv_class.setText(info.getOrgName());
            img_head.setVisibility(View.VISIBLE);
            img_nfc.setVisibility(View.INVISIBLE);
            if (!StringUtils.isNull(info.getImgUrl())) {
                ImageUtils.displayHeardImage(UrlConfig.qiniuUrl + info.getImgUrl(), img_head);
            } else {
                img_head.setVisibility(View.GONE);
                img_nfc.setVisibility(View.VISIBLE);
            }

        } else {
            img_head.setVisibility(View.GONE);
            img_nfc.setVisibility(View.VISIBLE);
        }
    }

}
