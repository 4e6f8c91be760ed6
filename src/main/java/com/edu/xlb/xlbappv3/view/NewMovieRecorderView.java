/*
 * Shows a camera preview on an inflated SurfaceView and records an mp4 clip with MediaRecorder
 * into the video cache directory. The surface callback records whether the surface exists, and it
 * opens the camera when the surface changes. startCamera picks the back camera if one exists, else
 * the front one, and chooses preview and video sizes whose height/width ratio is closest to 0.75.
 * startRecording hands the camera to the recorder and starts a one-second tick that advances the
 * progress bar, broadcasts the elapsed seconds and calls the finish listener at the tenth tick.
 * stopRecording releases the recorder, then either reopens the preview or releases the camera.
 */
package com.edu.xlb.xlbappv3.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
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
 * 视频录制组连类
 *
 */
public class NewMovieRecorderView extends LinearLayout implements
        MediaRecorder.OnErrorListener {

    private static final String TAG = "mediaRecoder";
    /**
     * Serves both as the progress bar maximum and as the tick count at which the finish listener
     * fires; one tick is one second, so 10 seconds.
     */
    private static final int RECORD_MAX_TIME = 10; // 最大录制时间
    private Context context;
    private MediaRecorder mRecorder;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Set only by the surface callback; startCamera opens no camera while this is false.
     */
    private boolean mIsSufaceCreated = false;
    private SurfaceView mSurfaceView;
    private File mVecordFile;
    private int mTimeCount;// 时间计数
    /**
     * Cleared by stopRecording and resetRecorderView.
     */
    public boolean mIsRecording;
    private ProgressBar mProgressBar;

    private Handler mHandler = new Handler();
    /**
     * Reposts itself every 1000 ms until stopRecording or resetRecorderView removes it, so it
     * keeps ticking past the maximum unless one of them is called.
     */
    private Runnable mTimestampRunnable = new Runnable() {
        @Override
        public void run() {
            updateTimestamp();
            mHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Created in init if it does not exist yet; each recording writes a new file here.
     */
    private File mVecordDir;
    // 录制完成回调接口
    private OnRecordFinishListener mOnRecordFinishListener;

    private Camera mCamera;
    /**
     * surfaceCreated runs before surfaceChanged, so the flag is already true when surfaceChanged
     * calls startCamera. surfaceDestroyed only hides the view and leaves the camera open.
     */
    private SurfaceHolder.Callback customCallBack = new SurfaceHolder.Callback() {
        public void surfaceDestroyed(SurfaceHolder holder) {
            mIsSufaceCreated = false;
            mSurfaceView.setVisibility(View.INVISIBLE);
        }

        public void surfaceCreated(SurfaceHolder holder) {
            mIsSufaceCreated = true;
            mSurfaceView.setVisibility(View.VISIBLE);
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            startCamera();
        }
    };
    /**
     * 最终生成的视频的宽度
     */
    private int mWidth = 640;
    /**
     * 最终生成的视频的高度
     */
    private int mHeight = 360;

    public NewMovieRecorderView(Context context) {
        super(context);
        init(context);
    }

    public NewMovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewMovieRecorderView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Requires the inflated layout to contain camera_preview and progressBar, since both are
     * dereferenced here.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.video_recoder, this);
        mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setMax(RECORD_MAX_TIME);//进度条最大值
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(customCallBack);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setKeepScreenOn(true);
        mSurfaceView.setFocusable(true);

        mVecordDir = new File(XlbAppV3.getVideoCaheDir());
        if (!mVecordDir.exists()) {
            mVecordDir.mkdirs();
        }
    }

    private void setHeighAndWidth(Context context) {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
    }

    /**
     * Calls setRecoderViewInVisiable first, which releases any open camera, so every call reopens
     * the camera from scratch as long as the surface exists. On an open failure the context is
     * cast to Activity and finished, so this view must live in an Activity.
     */
    public void startCamera() {//打开相机
        setRecoderViewInVisiable();
        if (null == mCamera && mIsSufaceCreated) {
            try {
                if (checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)) {// 后摄像头是否可用
                    mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                } else if (checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)) {// 前摄像头是否可用
                    mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setRecoderViewInVisiable();
                T.showShort(context, "摄像头开启失败,请检测摄像头权限");
                ((Activity) context).finish();
            }
            // Continuous video focus, 20 fps and a 90 degree display rotation are applied;
            // setPreviewSize also fixes mWidth and mHeight for the next recording.
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);// 获得焦距
                parameters.setPreviewFrameRate(20);
                this.mCamera.setDisplayOrientation(90);
                setPreviewSize(parameters);

                mCamera.setParameters(parameters);
                try {
                    mCamera.setPreviewDisplay(mSurfaceHolder);
                    mCamera.startPreview();
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                    // With false, stopRecording ends by releasing the camera instead of reopening
                    // it.
                    stopRecording(false);
                }
            }
        } else {
            Log.d(TAG, "startPreview will return");
        }
    }

    /**
     * Scans every camera and reports whether any faces the given way.
     */
    private boolean checkCameraFacing(int facing) {// 摄像头信号
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * Precondition: startCamera has opened a camera, because initMediaRecorder dereferences
     * mCamera. If prepare or start throws, stopRecording(true) drops the recorder and reopens the
     * preview.
     */
    public void startRecording() {//开始录制
        initMediaRecorder();
        if (mRecorder != null) {
            try {
                mRecorder.prepare();
                mRecorder.start();
            } catch (Exception e) {
                Log.e(TAG, "startRecording failed", e);
                stopRecording(true);
                return;
            }
        }
        // 开始计时
        mTimeCount = 0;
        // The tick is scheduled and the flag is set only once prepare and start have succeeded.
        mHandler.postDelayed(mTimestampRunnable, 1000);
        mIsRecording = true;
    }

    /**
     * Order matters: the camera is unlocked before setCamera so the recorder can use it, sources
     * are set before setProfile, and setVideoSize comes after setProfile so that the chosen size
     * overrides the profile's frame size.
     */
    private void initMediaRecorder() {
        mRecorder = new MediaRecorder();
        mCamera.unlock();
        mRecorder.setCamera(mCamera);
        mRecorder.setOrientationHint(90);
        // 设置视频源
        mRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        CamcorderProfile cProfile;
        try {
            cProfile = CamcorderProfile
                    .get(CamcorderProfile.QUALITY_480P);
        } catch (Exception ex) {
            // Used when the 480P profile lookup throws.
            cProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
            ex.printStackTrace();
        }
        mRecorder.setProfile(cProfile);// 设置视频输出质量
        mRecorder.setVideoSize(mWidth, mHeight);

        // The file name is the current epoch time in milliseconds, so each recording gets a new
        // file.
        mVecordFile = new File(mVecordDir, System.currentTimeMillis()
                + ".mp4");
        mRecorder.setOutputFile(mVecordFile.getAbsolutePath());
        mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
    }

    /**
     * Locks the camera back to this app, detaches listeners and the preview surface, and stops the
     * recorder. An exception from stop is logged and swallowed so that release and the reset below
     * still run.
     */
    public void stopRecording(boolean isSuccess) {
        if (mCamera != null) {
            mCamera.lock(); // 锁定相机，禁止其他应用调用相机
        }
        if (mRecorder != null) {
            try {
                mRecorder.setOnErrorListener(null);
                mRecorder.setOnInfoListener(null);
                mRecorder.setPreviewDisplay(null);
                mRecorder.stop();
            } catch (Exception e) {
                Log.e("mRecorder",
                        "                                         ExceptionExceptionExceptionException                       ");
            }
            mRecorder.release();
            mRecorder = null;
        }
        mIsRecording = false;
        mHandler.removeCallbacks(mTimestampRunnable);//移除线程
        // true restarts the preview through startCamera; false only releases the camera.
        if (isSuccess) {
            startCamera();
        } else {
            setRecoderViewInVisiable();
        }
    }

    /**
     * Sorts sizes by width, widest first, and keeps the first one with the smallest distance
     * between height/width and 0.75; the strict comparison keeps the widest of tied sizes.
     * Example: 1920x1080 gives 0.5625 (distance 0.1875), 1440x1080 gives 0.75 (distance 0) and
     * wins, and a later 640x480 with distance 0 does not replace it.
     */
    private void setPreviewSize(Camera.Parameters params) {
        if (mCamera != null) {
            List<Camera.Size> mSupportedPreviewSizes = params
                    .getSupportedPreviewSizes();

            Collections.sort(mSupportedPreviewSizes,
                    new Comparator<Camera.Size>() {
                        public int compare(Camera.Size a, Camera.Size b) {
                            return a.width > b.width ? -1 : (a.width == b.width ? 0
                                    : 1);
                        }
                    });
            int index = 0;
            float rate = 100;
            float tmp;
            float x3y;
            float defaultrate = 0.75f;
            for (int i = 0; i < mSupportedPreviewSizes.size(); i++) {
                Camera.Size size = mSupportedPreviewSizes.get(i);
                x3y = size.height / (float) size.width;
                tmp = Math.abs(x3y - defaultrate);
                if (rate > tmp) {
                    rate = tmp;
                    index = i;
                }
            }

            // 设置最佳的比例
            params.setPreviewSize(mSupportedPreviewSizes.get(index).width,
                    mSupportedPreviewSizes.get(index).height);

            // A null or empty video size list means the recording falls back to 640x480.
            if (params.getSupportedVideoSizes() == null
                    || params.getSupportedVideoSizes().size() == 0) {// 如不支持输出为640*480
                mWidth = 640;
                mHeight = 480;
            } else {// 设置视频的比例
                setVideoSize(params);
            }
        }
    }

    /**
     * Same 0.75 ratio selection as setPreviewSize, applied to the supported video sizes, with the
     * result written to mWidth and mHeight.
     */
    private void setVideoSize(Camera.Parameters params) {
        if (mCamera != null) {
            List<Camera.Size> mSupportedPreviewSizes = params
                    .getSupportedVideoSizes();
            Collections.sort(mSupportedPreviewSizes,
                    new Comparator<Camera.Size>() {
                        public int compare(Camera.Size a, Camera.Size b) {
                            return a.width > b.width ? -1 : (a.width == b.width ? 0
                                    : 1);
                        }
                    });
            int index = 0;
            float rate = 100;
            float tmp;
            float x3y;
            float defaultrate = 0.75f;
            for (int i = 0; i < mSupportedPreviewSizes.size(); i++) {
                Camera.Size size = mSupportedPreviewSizes.get(i);
                x3y = size.height / (float) size.width;
                tmp = Math.abs(x3y - defaultrate);
                if (rate > tmp) {
                    rate = tmp;
                    index = i;
                }
            }
            mWidth = mSupportedPreviewSizes.get(index).width;
            mHeight = mSupportedPreviewSizes.get(index).height;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

    /**
     * Stops the preview and releases the camera, leaving mCamera null; it does not change the
     * view's visibility. Errors from detaching the display are logged and release still runs.
     */
    public void setRecoderViewInVisiable() {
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

    public File getmVecordFile() {
        return mVecordFile;
    }

    /**
     * Resets the counter, progress and ticking only; the recorder and camera are left as they are.
     */
    public void resetRecorderView() {
        mProgressBar.setProgress(0);
        mTimeCount = 0;
        mIsRecording = false;
        mHandler.removeCallbacks(mTimestampRunnable);
    }

    // 获取时间计数
    public int getTimeCount() {
        return mTimeCount;
    }

    // 跟新时间戳
    private void updateTimestamp() {
        // Each call is one second of recording, so after startRecording the first call reports 1.
        mTimeCount ++;
        mProgressBar.setProgress(mTimeCount);
        // Broadcast action update_record_time carries the elapsed seconds in the Time extra.
        Intent intent = new Intent("update_record_time");
        intent.putExtra("Time", mTimeCount);
        getContext().sendBroadcast(intent);
        // 当达到最大录制时间停止录制
        if (mTimeCount == RECORD_MAX_TIME) {
            if (mOnRecordFinishListener != null) {
                mOnRecordFinishListener.onRecordFinish();
            }
        }
    }

    public void setOnRecordFinishListener(
            OnRecordFinishListener onRecordFinishListener) {
        mOnRecordFinishListener = onRecordFinishListener;
    }

    // 录制完成回调接口
    public interface OnRecordFinishListener {
        public void onRecordFinish();
    }
}
