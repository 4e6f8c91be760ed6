/* Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served): only the members this app calls; an engine stand-in that produces no sound. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Text-to-speech engine stand-in: startSpeaking reports the text as spoken on the main looper
 * (onSpeakBegin, onSpeakProgress 100% over the whole text, onCompleted(null)) and logs it ("spoken: "
 * and the text, tag SpeechSynthesizer) instead of sounding it; isSpeaking() is true in between.
 */
public class SpeechSynthesizer {

    /** ErrorCode.SUCCESS */
    private static final int SUCCESS = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private boolean mSpeaking;
    private String mText;

    private SpeechSynthesizer() {
    }

    /**
     * onInit(0) follows on the main looper.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    /**
     * Setting "params" to null clears every parameter.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            mParams.clear();
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        // the last text asked for
        mText = text;
        mSpeaking = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSpeakBegin();
                    listener.onSpeakProgress(100, 0, text == null ? 0 : text.length());
                }
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSpeaking = false;
                // what would have been heard
                Log.i("SpeechSynthesizer", "spoken: " + text);
                if (listener != null) {
                    listener.onCompleted(null);
                }
            }
        });
        return SUCCESS;
    }
}
