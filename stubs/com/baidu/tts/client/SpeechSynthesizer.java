// Stand-in for Baidu TTS: the vendor licence server can't be reached, so auth always refuses and nothing is spoken.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_VOCODER_OPTIM_LEVEL = "vocoder_optim_level";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    private static final SpeechSynthesizer instance = new SpeechSynthesizer();

    public static SpeechSynthesizer getInstance() {
        return instance;
    }

    public void setContext(Context context) {}

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {}

    public void setApiKey(String apiKey, String secretKey) {}

    public void setAppId(String appId) {}

    public void setParam(String key, String value) {}

    /**
     * The mode and any keys or app id set earlier are ignored; the real SDK's answer depends on
     * its licence check.
     */
    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(false);
    }

    public void initTts(TtsMode mode) {}

    public void speak(String text) {}

    public void release() {}
}
