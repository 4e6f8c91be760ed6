/*
 * Plays one video stream at a time through a shared instance. requestStream records the target
 * view, the caller's callback and the play type. It then builds a request carrying the decode, YUV
 * and notify callbacks and hands it to PersonManager. Arriving frames route audio to a lazily
 * created static AudioPlayer and video to the renderer of the stored GL view. Notifications record
 * file timing. stopPlay reads the stored play type to pick the stop call, then releases the player
 * and clears the frame. requestStream must store a view before yuvCallBack receives video frames,
 * because that callback uses the view directly.
 */
package com.zentalix.yuanjian.family.Utils;

import android.content.Context;
import android.view.SurfaceView;

import com.zentalix.yuanjian.family.Utils.callback.CallBackInterface;
import com.zentalix.yuanjian.family.Utils.callback.DecCallBack;
import com.zentalix.yuanjian.family.Utils.callback.TGNotify;
import com.zentalix.yuanjian.family.Utils.callback.YuvCallBack;
import com.zentalix.yuanjian.family.Utils.gl2.VideoGlSurfaceView;
import com.zentalix.yuanjian.family.Utils.req.CloudVodFileRequest;
import com.zentalix.yuanjian.family.Utils.req.RealStreamRequest;
import com.zentalix.yuanjian.family.Utils.req.StartVodFileRequest;
import com.zentalix.yuanjian.family.Utils.req.StartVodPlayRequest;
import com.zentalix.yuanjian.family.Utils.req.StreamParams;

public class PlayVideoUtil {

    private CallBackInterface callBack;
    /**
     * Written by requestStream and read by stopPlay to choose the matching stop call.
     */
    private int playType;
    /**
     * Updated from "play_file_time" notifications, while fileTotalTime below comes from
     * "file_time".
     */
    public int playFileTime = 0;
    public int fileTotalTime = 0;
    /**
     * Size of the last video frame; both frame callbacks write it only for non-audio frames.
     */
    public static int videoWidth;
    public static int videoHeight;

    // 是否打开声音开关
    public static boolean soundSwitcherOn = true;
    /**
     * Created by the first audio frame that arrives while sound is on, then reused. stopPlay nulls
     * it so the next stream builds a fresh player.
     */
    private static AudioPlayer audioPlayer;

    /**
     * Set by requestStream through a cast, so the caller's SurfaceView must be a
     * VideoGlSurfaceView.
     */
    private static VideoGlSurfaceView glSurfaceView;

    /**
     * Stamped with wall-clock milliseconds by the static onYuvCallback on every frame; yuvCallBack
     * does not update it.
     */
    public static long lastFrameTime = 0;


    private static PlayVideoUtil instance = null;


    /**
     * @return a Singleton object
     */
    public static PlayVideoUtil getInstance() {
        synchronized (PlayVideoUtil.class) {
            if (instance == null) {

                instance = new PlayVideoUtil();
            }
        }

        return instance;
    }

    private PlayVideoUtil() {

    }


    /**
     * Handed to every request, but its frames are ignored; playback output is consumed through
     * yuvCallBack.
     */
    private DecCallBack decCallBack = new DecCallBack() {
        @Override
        public void onDecCallback(int streamHandle, byte[] pData, int nDatalen, int nMediaType, int nFrameType, int reserved1, int nWidth, int nHeight, long nTimestamp, int reserved3) {
        }
    };

    private YuvCallBack yuvCallBack = new YuvCallBack() {
        @Override
        public void onYuvCallback(int streamHandle, byte[] pData, int nDatalen, int nMediaType, int nFrameType, int nSampleRate, int nWidth, int nHeight, long nTimestamp, int reserved3) {
            // A frame counts as audio only when frame type 0x04 and media type 0x65 both match.
            // Any other pairing goes to the renderer, for example media 0x65 with frame type 0x01.
            if (nFrameType == 0x04 && nMediaType == 0x65) {
                //音频帧
                if (soundSwitcherOn) {
                    AudioPlayer player = audioPlayer;
                    if (player == null) {
                        // The sample rate and the height and width arguments of the first audio
                        // frame fix the player's setup; later frames reuse it unchanged.
                        player = AudioPlayer.getAudioPlayer(nSampleRate, nHeight, nWidth);
                        audioPlayer = player;
                    }
                    player.queueInputBuffer(pData, nDatalen);
                }
            } else {
                // Only video frames update videoWidth/videoHeight.
                videoWidth = nWidth;
                videoHeight = nHeight;
                glSurfaceView.getMyRenderer().updateFrame(pData, nWidth, nHeight, nDatalen);
            }
        }
    };

    public static void TGNotifyCallback(int streamHandle, String szType, int nValue, int context) {
        LogUtil.i("Notify", String.format("handle-->%d key-->%s value-->%d context-->%d", streamHandle, szType, nValue, context));
    }

    /**
     * Every key and value is first forwarded to the caller's progress callback. After that, only
     * "file_time" and "play_file_time" change state, and the other recognised keys do nothing
     * further.
     */
    public TGNotify notifyCallback = new TGNotify() {
        @Override
        public void onCallback(int i, String s, int i1, int i2) {
            if (callBack != null) {
                callBack.callBackProgress(s, i1);
            }
            if ("file_size".equals(s)) {

            } else if ("file_time".equals(s)) {
                LogUtil.i("Notify", "file total time-->" + i1);
                fileTotalTime = i1;

            } else if ("play_file_pos".equals(s)) {

            } else if ("play_file_time".equals(s)) {
                LogUtil.i("Notify", "play file time-->" + i1);
                playFileTime = i1;
            } else if ("play_finished".equals(s)) {

            } else if ("play_time".equals(s)) {
                LogUtil.i("Notify", "play time-->" + i1);

            }
        }
    };

    /**
     * Shared by the live, file and cloud requests. It calls callBack directly, so a non-null
     * CallBackInterface must be stored first; startVodPlay uses its own callback, which skips a
     * null one.
     */
    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onPostExecute(int result) {
            callBack.callBack(result);
        }
    };

    // 播放类型：0 实况，1 录像回放，3 录像文件回放，2 云存文件回放
    public void requestStream(StreamParams params, CallBackInterface callBackInterface, SurfaceView surfaceView) {
        glSurfaceView = (VideoGlSurfaceView) surfaceView;
        callBack = callBackInterface;
        playType = params.getPlayType();
        if (playType == 0) {
            playRealStream(params);
        } else if (playType == 1) {
            startVodPlay(params);
        } else if (playType == 3) {
            playVodFile(params);
        } else if (playType == 2) {
            playCloudVod(params);
        }
    }

    private void playRealStream(StreamParams streamParams) {
        RealStreamRequest request = new RealStreamRequest();
        request.setIpcNid(streamParams.getNid());
        request.setChanleId(streamParams.getCid());
        request.setResolution(streamParams.getResolution());
        request.setDecCallback(decCallBack);
        request.setYucCallback(yuvCallBack);
        request.setNofityCB(notifyCallback);
        // Context value 0 is passed in every request this class builds.
        request.setContext(0);
        request.setRequestCallback(requestCallback);
        PersonManager.getPersonManager().doPlayRealStream(request);
    }

    private void startVodPlay(StreamParams streamParams) {
        StartVodPlayRequest request = new StartVodPlayRequest();
        request.setChnID(streamParams.getCid());
        request.setLlIpcId(streamParams.getNid());
        // Record type and the start and end times come straight from the params for time-range
        // playback.
        request.setRecordType(streamParams.getRecordType());
        request.setStartTime(streamParams.getStarttime());
        request.setEndTime(streamParams.getEndtime());
        request.setDecCB(decCallBack);
        request.setYuvCB(yuvCallBack);
        request.setNofityCB(notifyCallback);
        request.setContext(0);
        request.setRequestCallback(new RequestCallback() {
            @Override
            public void onPostExecute(int result) {
                if (callBack != null) {
                    callBack.callBack(result);
                }
            }
        });
        PersonManager.getPersonManager().doStartVodPlay(request);
    }

    private void playVodFile(StreamParams streamParams) {
        StartVodFileRequest request = new StartVodFileRequest();
        request.setIpcId(streamParams.getNid());
        request.setFileId(streamParams.getFileId());
        request.setDecCB(decCallBack);
        request.setYuvCB(yuvCallBack);
        request.setNofityCB(notifyCallback);
        // Window handle 0 is passed in both file-based requests.
        request.setHwnd(0);
        request.setContext(0);
        request.setRequestCallback(requestCallback);
        PersonManager.getPersonManager().doPlayVodFileReq(request);

    }

    private void playCloudVod(StreamParams streamParams) {
        CloudVodFileRequest request = new CloudVodFileRequest();
        request.setIpcId(streamParams.getNid());
        request.setFileId(streamParams.getFileId());
        request.setDecCB(decCallBack);
        request.setYuvCB(yuvCallBack);
        request.setNofityCB(notifyCallback);
        request.setHwnd(0);
        request.setContext(0);
        request.setRequestCallback(requestCallback);
        PersonManager.getPersonManager().doCloudVodFile(request);
    }



    /**
     * 获取一帧数据和音频回调
     *
     * @param streamHandle 播放句柄
     * @param yub          数据内容
     * @param length       数据长度
     * @param mediatype    数据类型
     * @param elapse       时间
     * @param samplerate   采样率
     * @param width        画面的宽
     * @param height       画面的高
     * @param context      参数值
     * @param reserved     备留参数
     */
    public static void onYuvCallback(int streamHandle,
                                     byte[] yub,
                                     int length,
                                     int mediatype,
                                     int elapse,
                                     int samplerate,
                                     int width,
                                     int height,
                                     long context,
                                     int reserved) {

        // Stamped before the media-type check, so audio and video frames both refresh it.
        lastFrameTime = System.currentTimeMillis();
        // No frame type is passed here, so any data with media type 0x65 is treated as audio,
        // unlike the stricter check in yuvCallBack.
        if (mediatype == 0x65) {

            if (soundSwitcherOn) {
                AudioPlayer player = audioPlayer;
                if (player == null) {
                    player = AudioPlayer.getAudioPlayer(samplerate, height, width);
                    audioPlayer = player;
                }

                player.queueInputBuffer(yub, length);
            }
        } else {
            // As in yuvCallBack, only video frames update the stored size.
            videoWidth = width;
            videoHeight = height;
            // Video frames that arrive before any view is stored only update the size and are
            // otherwise dropped.
            if (null != glSurfaceView) {
                glSurfaceView.getMyRenderer().updateFrame(yub, width, height, length);
            }
        }


    }


    /**
     * @param context
     * @return 0—失败；1—成功
     */
    public int toggleSpeaker(Context context) {
        // Returns 1 only when an audio player exists; the toggle runs while holding that player's
        // monitor.
        int ret = 0;
        AudioPlayer player = audioPlayer;
        if (player != null) {
            synchronized (player) {
                player.toggleSpeaker(context);
                ret = 1;
            }
        }
        return ret;
    }

    // 打开或关闭声音
    public void switchSound(boolean on) {
        // Turning sound off stops the player but keeps the instance, so audio frames after
        // switching back on reuse it. Turning sound on starts nothing by itself.
        soundSwitcherOn = on;
        if (!on) {
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
        }
    }

    /**
     * 获取声音是否允许播放状态
     *
     * @return
     */
    public boolean getSoundStatus() {
        return soundSwitcherOn;
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        LogUtil.d("----------------------应用执行停止视频流播放-----------------------");
        // Types 1 and 3 share doStopVodPlay, and each stop call receives null. An unrecognised
        // type skips the stream stop but still releases audio and clears the frame.
        switch (playType) {
            case 0:
                PersonManager.getPersonManager().doStopRealStream(null);
                break;
            case 1:
                PersonManager.getPersonManager().doStopVodPlay(null);
                break;
            case 3:
                PersonManager.getPersonManager().doStopVodPlay(null);
                break;
            case 2:
                PersonManager.getPersonManager().doStopCloudVod(null);
                break;
        }

        if (audioPlayer != null) {
            audioPlayer.stop();
            // Nulling lets the next stream's first audio frame build a player with its own sample
            // rate.
            audioPlayer = null;
        }

        if (glSurfaceView != null) {
            // Clears the renderer so the last frame of the stopped stream no longer remains.
            glSurfaceView.getMyRenderer().clearFrame();
        }
    }
}
