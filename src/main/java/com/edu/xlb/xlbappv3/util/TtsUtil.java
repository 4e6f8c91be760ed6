/*
 * Singleton around the iFlytek speech synthesizer that speaks text only while the current time
 * falls inside one of the broadcast periods stored in the database. synthetizeInSilence first
 * checks those periods. Outside all of them it clears the pending texts and speaks nothing.
 * mSpeakingList is a queue whose head stands for the text in progress. Texts arriving while speech
 * is playing are appended, and onCompleted removes the head and passes the next text back through
 * synthetizeInSilence, which checks the time again.
 */
package com.edu.xlb.xlbappv3.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.entity.RadioTimeBean;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TtsUtil {

    private final Context mContext;
    private SpeechSynthesizer mTts;
    private ArrayList<String> mSpeakingList;
    /**
     * The first getInstance call creates this instance; later calls return it and their context is
     * ignored.
     */
    private static TtsUtil ttsUtil;
    private SimpleDateFormat Aformat = new SimpleDateFormat("a");
    private SimpleDateFormat YMDformat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Stored start and end times must therefore be in HH:mm form to parse.
     */
    private SimpleDateFormat YMDHMSformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    private TtsUtil(Context context){
        this.mContext = context;
        mSpeakingList = new ArrayList<>();
        // The speech utility is registered before the synthesizer is created and configured.
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        setSpeakParam();
    }

    public static TtsUtil getInstance(Context context) {
        if (ttsUtil == null) {
            ttsUtil = new TtsUtil(context);
        }
        return ttsUtil;
    }

    public  void synthetizeInSilence(String sText) {
        // Outside every broadcast period the queued texts are dropped, not held for later.
        if(!checkTimeDimension()){
            mSpeakingList.clear();
            return;
        }
        // The synthesizer is created again here if it is null.
        if(mTts == null){
            mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        }
        if (mSpeakingList.isEmpty()) {

            mSpeakingList.add(sText);
        }
        try {
            // While speech is playing the text waits in the list; otherwise it starts at once.
            // Synthesizer exceptions are only logged.
            if (mTts.isSpeaking() && mSpeakingList.size() > 0) {
                mSpeakingList.add(sText);
            } else {
                mTts.startSpeaking(sText, mTtsListener);
            }
        } catch (Exception e) {
            Log.d("语音",e.getMessage());
        }
    }

    /**
     * 当前时间是否处在数据库中保存的某个播报时间段内
     */
    private boolean checkTimeDimension() {
        long currentTimeMillis = System.currentTimeMillis();
        Date currentDate = new Date(currentTimeMillis);
        // Only today's date is used, so each stored HH:mm time is applied to the current day.
        String currentYMD = YMDformat.format(currentDate);
        List<RadioTimeBean.ListBean> listBean = DbHelper.getInstance().search(RadioTimeBean.ListBean.class);
        if(listBean!=null){
            Iterator<RadioTimeBean.ListBean> iterator = listBean.iterator();
            while(iterator.hasNext()){
                RadioTimeBean.ListBean bean = iterator.next();
                long startTime = 0;
                long endTime = 0;
                try {
                    // Start "08:00" and end "09:30" give today's 08:00 to 09:30. If parsing fails,
                    // both stay 0, so that period cannot match.
                    startTime = getMililisByHms(currentYMD, bean.getStartTime());
                    endTime = getMililisByHms(currentYMD, bean.getEndTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Both ends are exclusive, so exactly the start or end millisecond does not count.
                if(currentTimeMillis > startTime  && currentTimeMillis < endTime )
                    return true;
            }
        }
        return false;
    }

    private long getMililisByHms(String YMD,String YHM) throws ParseException {
        String YMDHMS = YMD + " " + YHM;
        Date date = YMDHMSformat.parse(YMDHMS);
        return date.getTime();
    }

    private void setSpeakParam() {
        // The params key is reset first, then the cloud engine, voice, speed, volume, audio focus
        // and stream type are set.
        mTts.setParameter("params",null);
        mTts.setParameter("engine_type","cloud");
        mTts.setParameter("voice_name","xiaochun");
        mTts.setParameter("speed","50");
        mTts.setParameter("volume","100");
        mTts.setParameter("request_audio_focus", "true");
        // 设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
    }

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Each init result code is written to the log.
            L.e("讯飞语音初始化失败,错误码："+code);
        }
    };

    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            // With more than one text queued, the finished head is removed and the next one goes
            // back through synthetizeInSilence, which checks the time again. With exactly one, it
            // is removed and the queue is left empty.
            if (mSpeakingList != null) {
                if (mSpeakingList.size() > 1) {
                    mSpeakingList.remove(0);
                    if(!mSpeakingList.isEmpty()){//防止异步错误
                        synthetizeInSilence(mSpeakingList.get(0));//取出第一个继续说
                    }
                } else if (mSpeakingList.size() == 1) {
                    mSpeakingList.remove(0);
                }
            }

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

    };
}
