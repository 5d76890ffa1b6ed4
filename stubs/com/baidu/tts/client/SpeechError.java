// Stand-in for Baidu TTS's error report.
package com.baidu.tts.client;

public class SpeechError {
}
