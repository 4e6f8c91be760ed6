/*
 * Custom view that previews the camera on a surface and records short videos into a cache
 * directory. The surface callbacks track whether the surface exists, and every surfaceChanged
 * opens the camera and starts the preview. startRecording hands the unlocked camera to a
 * MediaRecorder and starts a one-second ticker. The ticker advances the progress bar, broadcasts
 * the elapsed seconds and calls the finish listener on the tenth tick. stopRecording releases the
 * recorder and then either reopens the preview or releases the camera. mCamera, mRecorder and
 * mIsRecording are shared across these methods, and startRecording needs the camera that
 * startCamera opened.
 */
package com.edu.xlb.xlbappv3.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.app.XlbAppV3;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @description 摄像的view
 */
public class NewMovieRecorderView extends LinearLayout implements MediaRecorder.OnErrorListener {
    private static final String TAG = "mediaRecoder";
    /**
     * Counted in ticker seconds. It is also the progress bar maximum, so the bar is full when the
     * finish listener fires.
     */
    private static final int RECORD_MAX_TIME = 10; // 最长录制时长

    private int mTimeCount;// 时间计数
    private OnRecordFinishListener mOnRecordFinishListener;// 录制完成回调接口
    private Context context;
    private MediaRecorder mRecorder;// 录制视频的类
    private SurfaceView mSurfaceView;// 显示视频的控件
    private ProgressBar mProgressBar;// 显示进度的控件
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    private File mVecordDir;// 录像目录
    private File mVecordFile;// 录像文件
    /**
     * Set by the surface callbacks. While it is false, startCamera opens no camera.
     */
    private boolean mIsSufaceCreated = false;
    private Handler mHandler = new Handler();
    /**
     * Reposts itself every second until stopRecording or resetRecorderView removes it. Posting it
     * a second time would double the tick rate.
     */
    private Runnable mTimestampRunnable = new Runnable() {
        public void run() {
            updateTimestamp();
            mHandler.postDelayed(this, 1000);
        }
    };
    /**
     * SurfaceHolder Callback
     */
    private SurfaceHolder.Callback customCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mIsSufaceCreated = false;
            mSurfaceView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mIsSufaceCreated = true;
            mSurfaceView.setVisibility(View.VISIBLE);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // Runs on every size or format change. startCamera first releases any open camera, so
            // each change reopens it.
            startCamera();
        }
    };
    public boolean mIsRecording;// 是否录制中
    /**
     * Video size passed to the recorder. It starts at 640x360 and is overwritten by setPreviewSize
     * each time the camera opens.
     */
    private int mWidth = 640;
    private int mHeight = 360;

    /**
     * 录制完成回调接口
     */
    public interface OnRecordFinishListener {
        public void onRecordFinish();
    }

    public NewMovieRecorderView(Context context) {
        super(context);
        init(context);
    }

    public NewMovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewMovieRecorderView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.video_recoder, this);
        mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setMax(RECORD_MAX_TIME);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(customCallBack);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setKeepScreenOn(true);
        mSurfaceView.setFocusable(true);
        // Recordings go to the app's video cache directory, which is created here if absent so the
        // recorder has somewhere to write.
        mVecordDir = new File(XlbAppV3.getVideoCaheDir());
        if (!mVecordDir.exists()) {
            mVecordDir.mkdirs();
        }

    }

    private void setHeighAndWidth(Context context) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
    }

    /**
     * @description 开始拍摄
     */
    public void startCamera() {
        // Any open camera is released first, so whether a camera opens below depends only on the
        // surface existing.
        setRecoderViewInVisiable();
        if (mCamera == null && mIsSufaceCreated) {
            try {
                // Checks for a back-facing camera (facing 0) first, then a front-facing one
                // (facing 1). If neither exists, mCamera stays null and no preview starts.
                if (checkCameraFacing(0)) {
                    mCamera = Camera.open(0);
                } else if (checkCameraFacing(1)) {
                    mCamera = Camera.open(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setRecoderViewInVisiable();
                // On failure the context is cast to Activity and finished, so this view must be
                // hosted in an Activity.
                T.showShort(context, "摄像头开启失败,请检测摄像头权限");
                ((Activity) context).finish();
            }
            if (null != mCamera) {
                Parameters parameters = mCamera.getParameters();
                parameters.setFocusMode("continuous-video");
                parameters.setPreviewFrameRate(20);
                // The recording is also rotated 90 degrees, through setOrientationHint in
                // initMediaRecorder.
                mCamera.setDisplayOrientation(90);// 旋转角度
                // setPreviewSize also sets mWidth and mHeight, so the recording size is chosen
                // each time the camera opens.
                setPreviewSize(parameters);
                mCamera.setParameters(parameters);
                try {
                    mCamera.setPreviewDisplay(mSurfaceHolder);
                    mCamera.startPreview();
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                    // false releases the camera instead of calling startCamera again.
                    stopRecording(false);
                }

            }
        } else {
            Log.d(TAG, "startPreview will return");
        }

    }

    /**
     * Scans every camera's info and reports whether any camera has the given facing. With no
     * cameras it returns false.
     */
    private boolean checkCameraFacing(final int facing) {
        final int cameraCount = Camera.getNumberOfCameras();
        CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * @description 开始录制
     */
    public void startRecording() {

        // Requires mCamera from startCamera, because initMediaRecorder unlocks that camera.
        initMediaRecorder(); // 初始化mediarecorder
        try {
            if (mRecorder != null) {
                mRecorder.prepare();
                mRecorder.start(); // 开始录制
            }
        } catch (Exception e) {
            // If prepare or start fails, stopRecording(true) releases the recorder and reopens the
            // preview, and the ticker is never posted.
            mIsRecording = false;
            stopRecording(true);
            return;
        }
        mTimeCount = 0;// 时间计数器重新赋值
        // The first tick comes one second after a successful start, so mTimeCount counts whole
        // recorded seconds.
        mHandler.postDelayed(mTimestampRunnable, 1000);
        mIsRecording = true;
    }

    /**
     * @description 初始化MediaRecorder
     */
    @SuppressWarnings("deprecation")
    private void initMediaRecorder() {
        mRecorder = new MediaRecorder();// 创建mediarecorder对象
        // unlock has to come before setCamera so that MediaRecorder can use the camera.
        // stopRecording locks it again.
        mCamera.unlock();// Camera先unlock，别忘记了
        mRecorder.setCamera(mCamera);
        mRecorder.setOrientationHint(90);// 视频角度
        mRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);

        mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        // Uses the 480p profile, or the low profile if getting 480p throws. setVideoSize below
        // then replaces the profile's frame size with mWidth by mHeight.
        CamcorderProfile cProfile = null;
        try {
            cProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        } catch (Exception ex) {
            cProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
            ex.printStackTrace();
        }
        mRecorder.setProfile(cProfile);

        mRecorder.setVideoSize(mWidth, mHeight);
        // Each recording gets a new file named after the current time in milliseconds plus .mp4,
        // and getmVecordFile returns the most recent one.
        mVecordFile = new File(mVecordDir, System.currentTimeMillis() + ".mp4");
        mRecorder.setOutputFile(mVecordFile.getAbsolutePath());
        mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
    }

    /**
     * @description 停止录制
     */
    public void stopRecording(boolean isSuccess) {
        // Relocks the camera that initMediaRecorder unlocked.
        if (mCamera != null) {
            mCamera.lock();
        }
        if (mRecorder != null) {
            try {
                // Listeners and the preview surface are detached before stop. Any stop failure is
                // logged, and the recorder is still released and cleared.
                mRecorder.setOnErrorListener(null);
                mRecorder.setOnInfoListener(null);
                mRecorder.setPreviewDisplay(null);
                mRecorder.stop(); // stop the recording
            } catch (Exception e) {
                Log.e("mRecorder", "                                         ExceptionExceptionExceptionException                       ");
            }
            mRecorder.release();
            mRecorder = null;
        }
        mIsRecording = false;
        mHandler.removeCallbacks(mTimestampRunnable);
        // true reopens the preview through startCamera, which releases the camera first; false
        // only releases the camera.
        if (isSuccess) {
            startCamera();
        } else {
            setRecoderViewInVisiable();
        }

    }

    @SuppressWarnings({"unchecked"})
    private void setPreviewSize(Parameters params) {
        if (mCamera == null) {
            return;
        }
        List<Size> previewSizes = params.getSupportedPreviewSizes();
        // Sorts the sizes widest first. Because only a strictly smaller difference replaces best,
        // the widest size wins any tie on aspect.
        Collections.sort(previewSizes, new Comparator<Size>() {

            @Override
            public int compare(Size lhs, Size rhs) {
                return lhs.width > rhs.width ? -1 : lhs.width == rhs.width ? 0
                        : 1;
            }
        });
        // Picks the size whose height/width is nearest to 3/4. For example, 640x480 gives 0.75, a
        // difference of 0, while 1280x720 gives 0.5625, a difference of 0.1875.
        float minDiff = 100f;
        float ratio = 3.0f / 4;
        Size best = null;
        for (Size s : previewSizes) {
            float tmp = Math.abs(((float) s.height / s.width) - ratio);
            if (tmp < minDiff) {
                minDiff = tmp;
                best = s;
            }
        }

        params.setPreviewSize(best.width, best.height);
        // When the camera lists video sizes, the recording size is picked from them by the same
        // rule. Otherwise it falls back to 640x480.
        if (null != params.getSupportedVideoSizes() && params.getSupportedVideoSizes().size() != 0) {
            setVideoSize(params);
        } else {
            mWidth = 640;
            mHeight = 480;
        }

    }

    /**
     * @param params
     * @description 设置视频Size
     */
    @SuppressWarnings({"unchecked"})
    private void setVideoSize(Parameters params) {
        if (mCamera == null) {
            return;
        }
        // Same nearest-3/4 choice as setPreviewSize, but over video sizes, and the result goes
        // into mWidth and mHeight for initMediaRecorder.
        List<Size> previewSizes = params.getSupportedVideoSizes();
        Collections.sort(previewSizes, new Comparator<Size>() {
            @Override
            public int compare(Size lhs, Size rhs) {
                return lhs.width > rhs.width ? -1 : lhs.width == rhs.width ? 0
                        : 1;
            }
        });
        float minDiff = 100f;
        float ratio = 3.0f / 4;
        Size best = null;
        for (Size s : previewSizes) {
            float tmp = Math.abs(((float) s.height / s.width) - ratio);
            if (tmp < minDiff) {
                minDiff = tmp;
                best = s;
            }
        }

        mWidth = best.width;
        mHeight = best.height;
    }

    /**
     * 隐藏录屏界面
     */
    public void setRecoderViewInVisiable() {
        // Detaches the callback and display, then stops the preview, locks and releases the
        // camera, and clears mCamera. A detach failure is logged and the camera is still released.
        // Without an open camera this does nothing.
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.setPreviewDisplay(null);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    public void setRecoderViewVisiable() {
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * @return File
     * @description 获取录制好的视屏
     */
    public File getmVecordFile() {
        return mVecordFile;
    }

    /**
     * @description 重置RecorderView
     */
    public void resetRecorderView() {
        // Clears the progress and stops the ticker, but leaves the recorder and camera as they
        // are.
        mProgressBar.setProgress(0);// 重置进度条
        mTimeCount = 0;
        mIsRecording = false;
        mHandler.removeCallbacks(mTimestampRunnable);
    }

    public int getTimeCount() {
        return mTimeCount;
    }

    /**
     * @description 更新时间戳
     */
    private void updateTimestamp() {
        mTimeCount += 1;
        mProgressBar.setProgress(mTimeCount);
        // Every tick broadcasts update_record_time with the elapsed seconds in the Time extra.
        Intent intent = new Intent("update_record_time");
        intent.putExtra("Time", mTimeCount);
        getContext().sendBroadcast(intent);
        // The listener fires only on the tick equal to RECORD_MAX_TIME. The ticker keeps running
        // until the listener or a caller stops it.
        if (mTimeCount == RECORD_MAX_TIME && mOnRecordFinishListener != null) {
            mOnRecordFinishListener.onRecordFinish();
        }

    }

    /**
     * @param onRecordFinishListener 录制完成回调接口
     * @description 设置录制完成回调接口
     */
    public void setOnRecordFinishListener(
            OnRecordFinishListener onRecordFinishListener) {
        mOnRecordFinishListener = onRecordFinishListener;
    }
}
