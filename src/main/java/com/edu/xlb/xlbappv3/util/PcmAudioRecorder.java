/*
 * Records 8000 Hz mono 16-bit PCM from the microphone into a file with OmRecorder, as a
 * process-wide singleton. For SPEAK recordings it also passes each pulled chunk, Base64-encoded,
 * to a listener. getInstance stores the Activity reference, which is used for the permission
 * request and for toasts. The constructor then creates the folder, starts the permission request
 * and makes a main-thread Handler. startRecord picks the file name and push flag, builds a fresh
 * recorder and starts it; pauseRecord and stopRecord drive that recorder. release stops it and
 * drops the singleton, so the next getInstance builds a new one.
 */
package com.edu.xlb.xlbappv3.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import omrecorder.AudioChunk;
import omrecorder.AudioSource;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.Recorder;

import org.jivesoftware.smack.util.Base64;

/***
 * 麦克风采集PCM音频类
 */

public class PcmAudioRecorder {
    /**
     * Values for startRecord's type argument; any value other than AUDIO takes the SPEAK branch.
     */
    public final static int AUDIO = 1;
    public final static int SPEAK = 0;
    private static volatile PcmAudioRecorder singleton = null;
    /**
     * Static, so it survives release(); it is replaced only when getInstance receives a non-null
     * reference, and the first call must pass one because the constructor reads it.
     */
    private static WeakReference<Activity> mWeakReference = null;
    private omrecorder.Recorder mRecorder;
    private OnRecordingListener listener;
    private boolean isRecording = false;
    private boolean isPaused = false;
    /**
     * Written later by the permission callback, so it stays false until the user has answered the
     * request.
     */
    private boolean isPermissionOK = false;
    /**
     * True only for SPEAK recordings; the chunk callback checks it before calling the listener.
     */
    private boolean isNeedPush = false;
    /**
     * Bound to the main looper so getPermission can show its toast from any calling thread.
     */
    private Handler mHandler;

    /**
     * Returns null once the Activity has been collected.
     */
    private Activity getActivity() {
        return mWeakReference.get();
    }

    private String mDirPath = Environment.getExternalStorageDirectory() + "/XLB"
            + "/Record"; //根目录
    /**
     * startRecord overwrites this before setupRecorder, and file() reads it when the recorder is
     * built.
     */
    private String mFileName = "PrinSpeak.pcm"; //文件名
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * The folder is created before any recorder can target it; the permission request needs
     * getActivity, so a reference must already be stored.
     */
    private PcmAudioRecorder() {
        checkDir();
        initPerssions();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取权限
     */
    private void initPerssions() {
        RxPermissions mRxPermissions = new RxPermissions(getActivity());
        mRxPermissions
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.
                        WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean granted) throws
                            Exception {
                        // RxPermissions emits true here only when both requested permissions were
                        // granted.
                        isPermissionOK = granted;
                    }
                });
    }

    /**
     * 获取录音权限
     */
    public boolean getPermission() {
        // Because the request answers asynchronously, a call soon after construction can still see
        // false and show the failure toast.
        if (!isPermissionOK) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    T.showShort(getActivity(), "权限获取失败！");
                }
            });
        }
        return isPermissionOK;
    }

    private void checkDir() {
        File file = new File(mDirPath);
        if (!file.exists()) {
            file.mkdirs();//创建文件夹
        }
    }

    /**
     * Double-checked locking on the volatile field lets only one thread construct the instance,
     * while later calls skip the lock.
     */
    public static PcmAudioRecorder getInstance(WeakReference<Activity> mWeakReference) {
        if (mWeakReference != null) {
            PcmAudioRecorder.mWeakReference = mWeakReference;
        }
        if (singleton == null) {
            synchronized (PcmAudioRecorder.class) {
                if (singleton == null) {
                    singleton = new PcmAudioRecorder();
                }
            }
        }
        return singleton;
    }

    /**
     * 开始录音
     */
    public String startRecord(WeakReference<Context> weakReference, int type) {
        if (isRecording) {
            T.showShort(weakReference.get(), "请先停止录音任务！");
            return null;
        } else {
            // AUDIO builds a unique name from a yyyyMMddHHmmss stamp, giving "PrinRecord" plus 14
            // digits plus ".pcm"; SPEAK reuses the same fixed name on every call.
            if (type == PcmAudioRecorder.AUDIO) {
                isNeedPush = false;
                String time = mFormat.format(new Date(System.currentTimeMillis()));
                mFileName = "PrinRecord" + time + ".pcm";
            } else {
                isNeedPush = true;
                mFileName = "PrinSpeak.pcm";
            }
            // Must follow the name choice, since file() reads mFileName while the recorder is
            // built.
            setupRecorder();
            isRecording = true;
            mRecorder.startRecording();
            // Returns the full path of the file this recording writes to.
            return mDirPath + File.separator + mFileName;
        }
    }

    /**
     * 暂停录音
     */
    public void pauseRecord() {
        if (mRecorder != null) {
            mRecorder.pauseRecording();
            // Clears the flag, so startRecord is allowed again; isPaused lets a later stopRecord
            // still stop and release the paused recorder.
            isRecording = false;
            isPaused = true;
        }
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        // A paused recorder has isRecording false, so isPaused keeps it eligible to be stopped.
        if (null != mRecorder && (isRecording || isPaused)) {
            try {
                mRecorder.stopRecording();
                isRecording = false;
                isPaused = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置录音
     */
    private void setupRecorder() {
        mRecorder = OmRecorder.pcm(
                new PullTransport.Default(mic(), new PullTransport.OnAudioChunkPulledListener() {
                    @Override
                    public void onAudioChunkPulled(AudioChunk audioChunk) {
                        // Each chunk is encoded even when nothing will be pushed; the listener
                        // gets the trimmed Base64 text.
                        String pcmbase64 = Base64.encodeBytes(audioChunk.toBytes()).trim();
                        if (listener != null && isNeedPush) {
                            listener.onRecording(pcmbase64);
                        }
                    }
                }), file());
    }

    /**
     * 获取麦克风源
     */
    private AudioSource mic() {
        // At 8000 samples per second, 2 bytes each and one channel, the file grows by 16000 bytes
        // per second.
        return new AudioSource.Smart(MediaRecorder.AudioSource.MIC,
                AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO, 8000);
    }

    /**
     * 创建文件
     */
    @android.support.annotation.NonNull
    private File file() {
        return new File(mDirPath, mFileName);
    }

    /**
     * Clearing singleton makes the next getInstance build a new instance, which requests
     * permissions again.
     */
    public void release() {
        stopRecord();
        listener = null;
        mRecorder = null;
        singleton = null;
    }


    public void setOnRecordingListener(OnRecordingListener listener) {
        this.listener = listener;
    }

    public interface OnRecordingListener {
        /**
         * 发送Pcm数据
         */
        public void onRecording(String pcmdata);
    }
}
