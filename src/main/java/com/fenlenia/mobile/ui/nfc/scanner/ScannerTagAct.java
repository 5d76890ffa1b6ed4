/*
 * Runs a card-scan attendance screen: each tag ID read is posted to the server as an arrival or
 * departure check, and the returned student is shown and announced by speech. At setup the check
 * type is chosen from the current hour, a once-a-second clock starts, and the speech synthesizer
 * is configured. A read goes through readTadResult, which drops quick repeats of the last accepted
 * card, then through submitData. The shared flags isRunTage and isRead stay cleared until the
 * server replies. The top-right menu opens a no-card check, whose chosen student comes back
 * through onActivityResult, or the record list.
 */
package com.fenlenia.mobile.ui.nfc.scanner;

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
import com.fenlenia.mobile.ui.nfc.CardRecordsAct;
import com.fenlenia.mobile.ui.nfc.NoKardAct;
import com.fenlenia.mobile.util.FileUtilBD;
import com.fenlenia.mobile.widget.CardPopDialog;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 扫描打卡
 *
 */
public class ScannerTagAct extends ScannerTagBaseAct  implements SpeechSynthesizerListener {
    /**
     * tv_left_chiose and tv_right_chiose act as a two-way switch for type: the selected one is
     * drawn in color_38ADFF and the other in color_C7C7C7.
     */
    private TextView tv_time, tv_xq, tv_year, tv_left_chiose, tv_right_chiose,
            tv_name, tv_dtime, gr_bjq_img_hint;
    private RelativeLayout re_img;
    private TextView tv_class;
    private ImageView img_add, img_head, img_nfc;
    /**
     * Sent as the check type with every card check: 1 for arrival, 2 for departure. It also picks
     * the spoken success phrase.
     */
    private int type = 1;
    private CardPopDialog mCardPopDialog;
    /**
     * Student from the last successful server check or no-card result. It is null while a new read
     * is pending, which keeps the photo button from opening the camera.
     */
    public BindClassInfo info;
    /**
     * Device ID read once in initViewsValue and sent with every check as macNo.
     */
    private String macNo;
    private SpeechSynthesizer mSpeechSynthesizer;

    @Override
    public String getTitleName() {
        return "打卡";
    }

    @Override
    public int getViewById() {
        return R.layout.act_scanner_tag;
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
//	初始化右侧按钮
        mImageRight.setImageDrawable(getResources().getDrawable(R.drawable.bangji));
        mImageRight.setVisibility(View.VISIBLE);
//  判断 打卡类型
        if (DateUtils.getHOUR() < 11) { //小于 11 到校
            type = 1;
            tv_left_chiose.setTextColor(getResources().getColor(R.color.color_38ADFF));
            tv_right_chiose.setTextColor(getResources().getColor(R.color.color_C7C7C7));
        } else { //反之离校打卡
            type = 2;
            tv_right_chiose.setTextColor(getResources().getColor(R.color.color_38ADFF));
            tv_left_chiose.setTextColor(getResources().getColor(R.color.color_C7C7C7));
        }
// 初始化语音播放
        FileUtilBD.initSpeech(this);
        startTTS();
    }

    private void initTime() {
        // Starts the clock loop in mHandler: message 1 sets the time and re-posts itself every
        // second.
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);
        tv_xq.setText(DateUtils.getNowWeekOfDate());
        tv_year.setText(DateUtils.getNowDateTime("yyyy年MM月dd日"));
    }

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
            // The popup is built on first tap and reused after that.
            if (mCardPopDialog == null) {
                mCardPopDialog = new CardPopDialog(this, new CardPopDialog.OnCallBackResult() {
                    @Override
                    public void result(int index) {
//                        index 1：无卡打卡，2：打卡记录
                        if (index == 1) {
                            Intent mIntent = new Intent(ScannerTagAct.this, NoKardAct.class);
                            // Request code 12345 is the one onActivityResult accepts to take the
                            // student chosen without a card.
                            startActivityForResult(mIntent, 12345);
                        } else {
                            Intent mIntent = new Intent(ScannerTagAct.this, CardRecordsAct.class);
                            startActivity(mIntent);
                        }
                    }
                });
            }
            mCardPopDialog.showAsDropDown(mImageRight);
        } else if (v == img_add) {
            if (info != null) {
                startCamera();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the self-repeating clock message so it does not keep posting after the activity is
        // gone.
        mHandler.removeMessages(1);
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
        super.onDestroy();
    }


    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "HH:mm", Locale.getDefault());
                    tv_time.setText(sdf.format(new Date()));
                    // Re-posts message 1 with a 1000 ms delay, so the HH:mm text refreshes once a
                    // second until onDestroy removes it.
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 2:
                    // Message 2 clears the last result: it hides the photo area and name and time,
                    // and shows the NFC icon again.
                    re_img.setVisibility(View.GONE);
                    tv_name.setText("");
                    tv_dtime.setText("");
                    img_head.setVisibility(View.GONE);
                    img_nfc.setVisibility(View.VISIBLE);
                    break;
            }

        }
    };

    /**
     * lastCard and lastCardTime are set only after a successful check, so a failed card can be
     * resubmitted at once.
     */
    String lastCard;
    long newCardTime;
    long lastCardTime;

    @Override
    public void readTadResult(String nfcId) {
        // isCloseRead and isRunTage are inherited flags. Reads are handled only while reading is
        // open and no submission is in flight.
        if (!isCloseRead && isRunTage) {
            newCardTime = System.currentTimeMillis();
            // Same card within 5000 ms of its last success counts as a repeat. For example,
            // success at t=0 and a new read at t=3000 is rejected, while a read at t=6000 is sent
            // again. lastCard starts null, so the first read never matches.
            if (nfcId.equals(lastCard) && (newCardTime - lastCardTime) < 5000) {
                readResultValue = "重复读卡";
                handler.sendEmptyMessage(0);
                readHandler.removeMessages(10001);
                readHandler.sendEmptyMessageDelayed(10001, 500);
            } else {
                readHandler.removeMessages(10002);
                // Posting message 2 clears the previous student's details before the new request.
                mHandler.sendEmptyMessageDelayed(2, 0);
                // Blocks further reads until the server callback sets isRunTage back to true.
                isRunTage = false;
                isRead = true;
                info = null;
                img_head.setVisibility(View.GONE);
                img_nfc.setVisibility(View.VISIBLE);
                // Drops every pending readHandler message, including the delayed 10002 posted by
                // the last result, before the new request.
                readHandler.removeCallbacksAndMessages(null);
                submitData(nfcId);
            }
        }
    }


    private void startTTS() {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(this);
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // 语音开发者平台注册应用得到的 API Key 与 Secret Key
        mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        // 语音开发者平台注册应用得到的 App ID
        mSpeechSynthesizer.setAppId("YOUR_APP_ID");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, FileUtilBD.mSampleDirPath + "/bd_etts_text.dat");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, FileUtilBD.mSampleDirPath + "/bd_etts_speech_female.dat");
        // Parameters are passed as strings. Speaker 0, speed 8, volume 9 and vocoder level 2 fix
        // the voice used for every announcement.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "8");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "2");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                SpeechSynthesizer.MIX_MODE_DEFAULT);
    }

    private void speechStart(String value) {
        try {
            // Authorizes and initializes the engine in MIX mode on every call before speaking. The
            // text is spoken only if authorization succeeds, and any exception is printed and
            // ignored.
            AuthInfo authInfo = mSpeechSynthesizer.auth(TtsMode.MIX);
            if (authInfo.isSuccess()) {
                mSpeechSynthesizer.initTts(TtsMode.MIX);
                mSpeechSynthesizer.speak(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSynthesizeStart(String utteranceId) {

    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {

    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {

    }

    @Override
    public void onSpeechStart(String utteranceId) {

    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {

    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {

    }


    // 提交 刷卡
    private void submitData(final String cardNo) {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        CardCheckRequest request = new CardCheckRequest();
        // The request carries the card ID, the current type, the device ID and the current time.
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
                if (resp.code == 0) {
                    // Records the card and time for the 5-second repeat check in readTadResult.
                    lastCard = cardNo;
                    lastCardTime = System.currentTimeMillis();
                    info = resp.info;
                    initStudentInfo(info);
                    if (type == 1) {
                        // The announced text is the trimmed student name followed by the arrival
                        // or departure success phrase, chosen by type at reply time.
                        speechStart(info.getName().trim() + "到校打卡成功");
                    } else {
                        speechStart(info.getName().trim() + "离校打卡成功");
                    }
                    re_img.setVisibility(View.VISIBLE);
                    readHandler.removeCallbacksAndMessages(null);
                    // On success readHandler gets 10002 after 1000 ms, while failures use 400 ms.
                    readHandler.sendEmptyMessageDelayed(10002, 1000);
                } else {
                    showToast(resp.msg);
                    //打卡失败
                    speechStart("打卡失败");
                    readHandler.sendEmptyMessageDelayed(10002, 400);
                }
                // Both callbacks reopen reading with isRead false and isRunTage true. Without
                // this, no later tag would be processed.
                isRead = false;
                isRunTage = true;
            }

            @Override
            public void getServerDatasFail(String error) {
                speechStart("打卡失败");
                isRead = false;
                isRunTage = true;
                readHandler.sendEmptyMessageDelayed(10002, 400);
                showToast(error);
            }
        });
        factory.sendServerDatasFromNet();
    }


    @Override
    protected void cameraResult(String camerPath) {
        // 调取上传头像
        uploadQiniuFile(camerPath, info.getId(), info.getEid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the no-card screen (request 12345) is used. It supplies a
        // BindClassInfo under the "info" extra.
        if (resultCode == RESULT_OK && requestCode == 12345) {
            info = (BindClassInfo) data.getSerializableExtra("info");
            initStudentInfo(info);
        }
    }

    /**
     * Shows the student's name, check time and class. The head image replaces the NFC icon only
     * when an image path exists, and that path is appended to UrlConfig.qiniuUrl. Null info just
     * restores the NFC icon.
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
