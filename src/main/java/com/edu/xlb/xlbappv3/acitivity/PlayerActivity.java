/*
 * Plays one camera stream full screen, picking a player from the camera's bRTSP value: 1 uses the
 * ijk view with the bundle's url, 2 requests a stream through PlayVideoUtil into a GL view, and 0
 * plays the camera's own play address in a VideoView. onCreate runs initWindow, then initData,
 * initIjk, initViews and startPlaying in that order, so views are injected and ijk listeners are
 * set before any path is given. Once a path starts showing video, it hides the loading indicator
 * and, when tick values were passed, posts mLimitRunnable to end playback after tick2 minus tick
 * milliseconds. onPause calls stopPlay, which cancels that timer and stops each player whose view
 * is visible, so view visibility marks which player is active. Tapping the video toggles the top
 * and bottom toolbars.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.BuildConfig;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.VideoBean;
import com.edu.xlb.xlbappv3.entity.eventbus.VideoOutLimit;
import com.edu.xlb.xlbappv3.ijk.widget.media.IjkVideoView;
import com.edu.xlb.xlbappv3.util.T;
import com.zentalix.yuanjian.family.Utils.PlayVideoUtil;
import com.zentalix.yuanjian.family.Utils.callback.CallBackInterface;
import com.zentalix.yuanjian.family.Utils.gl2.VideoGlSurfaceView;
import com.zentalix.yuanjian.family.Utils.req.StreamParams;

import org.easydarwin.video.EasyRTSPClient;
import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerActivity extends BaseActivity {
    private static final String TAG = "PlayerActivity";
    @InjectView(R.id.video_title)
    TextView mTitleTV;
    @InjectView(R.id.video_headbar)
    RelativeLayout mHeadbarRL;
    @InjectView(R.id.video_menu_top)
    RelativeLayout mMenuTop;
    @InjectView(R.id.video_menu_bottom)
    RelativeLayout mMenuBottom;
    @InjectView(R.id.close_video)
    ImageView iv_close;
    @InjectView(R.id.surface_view)
    IjkVideoView surfaceView;
    @InjectView(R.id.progress1)
    LinearLayout progress1;
    /**
     * Read from the bundle's "object" entry; when it is null, init closes the activity before any
     * player is set up.
     */
    private VideoBean.CameraListBean mCamera;
    /**
     * Address for the VideoView path (bRTSP 0), taken from the camera rather than the bundle.
     */
    private String mUrl;
    private StreamParams mStreamParams;
    private boolean isFirstPlay = true;
    private Handler mHandler = new Handler();
    /**
     * tick and tick2 default to -1 when absent from the bundle; their difference is the play-time
     * limit in milliseconds, e.g. 1000 and 61000 give 60000.
     */
    private long tick;
    private long tick2;
    /**
     * Address from the bundle, used by the ijk path and by startRending.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();

        Bundle data = getIntent().getBundleExtra("data");
        init(data);
    }

    /**
     * Stops right after initData when no camera was read, so the later steps never touch a null
     * mCamera.
     */
    public void init(Bundle data) {
        initData(data);
        if (mCamera == null) {
            finish();
            return;
        }
        initIjk();
        initViews();
        startPlaying();

    }
    /**
     * 初始化播放器Ijk
     */
    private void initIjk() {
        // Loads the native ijk libraries; the "Once" call lets a second activity start skip
        // reloading them.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        if (BuildConfig.DEBUG) {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        }

        surfaceView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Log.i(TAG, "\nMEDIA_INFO_BUFFERING_START");
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Log.i(TAG, "\nMEDIA_INFO_BUFFERING_END");
                        break;
                    case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                        Log.i(TAG, "\nMEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        Log.i(TAG, "\nMEDIA_INFO_BAD_INTERLEAVING");
                        break;
                    case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        Log.i(TAG, "\nMEDIA_INFO_NOT_SEEKABLE");
                        break;
                    case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        Log.i(TAG, "\nMEDIA_INFO_METADATA_UPDATE");
                        break;
                    case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                        Log.i(TAG, "\nMEDIA_INFO_UNSUPPORTED_SUBTITLE");
                        break;
                    case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                        Log.i(TAG, "\nMEDIA_INFO_SUBTITLE_TIMED_OUT");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        // Hides the loading indicator once the first video frame is drawn, and
                        // starts the time limit, as the other players do.
                        if (progress1 != null){
                            progress1.setVisibility(View.GONE);

                        }
                        // Runs when either value was given, e.g. tick -1 and tick2 30000 post the
                        // limit after 30001 ms.
                        if (tick!= -1 || tick2 != -1){
                            mHandler.postDelayed(mLimitRunnable, tick2-tick);
                        }
                        Log.i(TAG, "\nMEDIA_INFO_VIDEO_RENDERING_START");
                        break;
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        Log.i(TAG, "\nMEDIA_INFO_AUDIO_RENDERING_START");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        Log.i(TAG, "\nMEDIA_INFO_VIDEO_TRACK_LAGGING");
                        break;
                }
                // Returning false lets other info handling continue, since these cases only log.
                return false;
            }
        });

        surfaceView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Errors are logged, the loading indicator is hidden and the user is told.
                Log.i(TAG, String.format("\nMEDIA_ERROR:%d,%d", what, extra));
                if (progress1 != null) {
                    progress1.setVisibility(View.GONE);
                }
                T.showShort(PlayerActivity.this, "播放失败，请重试");
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });

        surfaceView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                Log.i(TAG, String.format("\nonCompletion"));
            }
        });

        surfaceView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                Log.i(TAG, String.format("\nonPrepared"));
            }
        });
    }
    private void initViews() {
        // initialize the title from the current video
        String title = mCamera.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTitleTV.setVisibility(View.GONE);
        } else {
            mTitleTV.setText(title);
        }
        // The close button starts hidden; its click handler still finishes the activity when it is
        // shown.
        iv_close.setVisibility(View.GONE);
    }

    private void initWindow() {
        // The theme is set before setContentView so the layout inflates with it, and
        // ButterKnife.inject must follow setContentView so the injected views exist.
        setTheme(R.style.AppCompatNoActionBar);
        //keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.player_layout);
        ButterKnife.inject(this);
    }

    /**
     * Player choice: -1 means nothing plays, 0 VideoView, 1 ijk, 2 the PlayVideoUtil stream.
     */
    private int bRTSP;

    /**
     * 解析Bundle,并做一些相关处理
     * @param data
     */
    private void initData(Bundle data) {
        // With no bundle, mCamera stays null and init then finishes the activity.
        if (data == null) {
            T.showShort(this, "播放失败，请重试");
            return;
        } else {
            mCamera = (VideoBean.CameraListBean) data.getSerializable("object");
            url = data.getString("url");
            tick = data.getLong("tick",-1);
            tick2 = data.getLong("tick2",-1);
            bRTSP = mCamera.getBRTSP();
            // finish() only schedules closing, so init still goes on to initIjk, initViews and
            // startPlaying; an empty address sets bRTSP to -1, so nothing is played.
            if(bRTSP == -1){
                finish();
            }else if(bRTSP == 0){
                mUrl = mCamera.getCPlayUrl();
                // An empty camera address turns bRTSP into -1, so startPlaying picks no player.
                if (TextUtils.isEmpty(mUrl)) {
                    finish();
                    bRTSP = -1;
                    T.showShort(this, "播放地址为空！");
                }
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 开播
     */
    private void startPlaying() {
            // The indicator is shown before any player starts; for bRTSP -1 no branch runs, so it
            // stays visible until the activity closes.
            findViewById(R.id.progress1).setVisibility(View.VISIBLE);

            if(bRTSP == 1) {
                playIjk();
            }
            else if(bRTSP == 2) {
                // Stops any stream still shown in mTGView before requesting a new one.
                stopZentalix();
                playZentalix();
            } else if(bRTSP ==0) {
                playM3U8();
            }
    }

    /**
     * 开始通过同观,返回给前端开播结果
     */
    private void startZentalix() {
        // The result arrives through callBack; mTGView is passed as the drawing target.
        PlayVideoUtil.getInstance().requestStream(mStreamParams, new CallBackInterface() {

            @Override
            public void callBack(int err) {
                // Skips view work once the activity is closing, since the callback can come after
                // finish.
                if (!isFinishing()) {
                    // An err of 0 only adds the "too frequent" toast; every result then shows the
                    // toolbars, hides the indicator and starts the time limit.
                    if (err == 0) {
                        T.showShort(PlayerActivity.this,
                                "操作频繁,请稍后再试！");
                    }
                    showVideoMenu();
                    findViewById(R.id.progress1).setVisibility(View.GONE);
                    if (tick!= -1 || tick2 != -1){
                        mHandler.postDelayed(mLimitRunnable, tick2-tick);
                    }
                }
            }

            @Override
            public void callBackProgress(String key, int value) {
                // Progress keys are matched but no value is used.
                if (key.equals("play_time")) {

                } else if (key.equals("file_time")) {

                }
            }
        }, mTGView);
    }

    /**
     * Runs on mHandler once the limit delay passes; it announces the limit on EventBus and closes
     * the player. stopPlay removes it when the activity pauses.
     */
    private Runnable mLimitRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new VideoOutLimit());
            finish();
        }
    };

    /**
     * 显示播放窗口的位于上部与底部的工具栏rl
     */
    private void showVideoMenu() {
        // The header is made visible first so the two menus can slide into view inside it.
        mHeadbarRL.setVisibility(View.VISIBLE);
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_in_from_top);
        set.setTarget(mMenuTop);
        set.start();
        set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_in_from_bottom);
        set.setTarget(mMenuBottom);
        set.start();
    }

    /**
     * 隐藏播放窗口的位于上部与底部的工具栏rl
     */
    private void hideVideoMenu() {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_out_to_top);
        set.setTarget(mMenuTop);
        set.start();
        set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_out_to_bottom);
        set.setTarget(mMenuBottom);
        set.start();
        // The listener is on the bottom animation only; when it ends, the whole header is hidden.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHeadbarRL.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping in onPause means returning to the activity does not resume playback, since
        // onResume only calls super.
        stopPlay();
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Removes the pending time limit and any other posted work before the players stop.
        mHandler.removeCallbacksAndMessages(null);
        hideVideoMenu();
        stopZentalix();
        stopM3U8();
        stopEasy();
        stopIjk();
    }


    private boolean isFirstM3U8 = true;

    /**
     * 调用同观停止播放
     */
    public void stopZentalix() {
        // Visibility tells whether this player was started; playZentalix makes the view visible.
        if (mTGView.getVisibility() == View.VISIBLE) {
            PlayVideoUtil.getInstance().stopPlay();
            mTGView.setVisibility(View.GONE);
        }
    }



    private void stopEasy() {
        if (mEasyView.getVisibility() == View.VISIBLE) {
            if (mStreamRender != null) {
                // When startRending failed, isError is set and no stop is sent; the flag is only
                // reset.
                if (!isError) {
                    mStreamRender.stop();
                } else {
                    isError = false;
                }
            }
            mStreamRender = null;
            mEasyView.setVisibility(View.GONE);
        }
    }

    private void stopIjk() {
        // Only acts when the ijk view is showing; playIjk makes it visible.
        if (surfaceView.getVisibility() == View.VISIBLE) {
            surfaceView.stopPlayback();
            surfaceView.release(true);
        }
    }

    private void stopM3U8() {
        if (mM3U8View.getVisibility() == View.VISIBLE) {
            // Pauses before stopping the VideoView, then hides it so stopPlay knows it is stopped.
            mM3U8View.pause();
            mM3U8View.stopPlayback();
            mM3U8View.setVisibility(View.GONE);
        }
    }

    /**
     * 不将任务移到后台
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Reports success to callers without calling super, so the task stays in front.
        return true;
    }

    /**
     * 当前播放类型为isM3U8时
     */
    @InjectView(R.id.m3u8_vdview)
    VideoView mM3U8View;
    @OnClick({R.id.close_video
            ,R.id.fullscreen_video
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // Both buttons close the player.
            case R.id.fullscreen_video:
            case R.id.close_video:
                finish();
                break;
        }
    }


    /**
     * easy play
     */
    @InjectView(R.id.easy_vdview)
    TextureView mEasyView;
    private EasyRTSPClient mStreamRender;
    private SurfaceTexture mSurface;
    private ResultReceiver mResultReceiver;
    /**
     * Shared by playIjk and playRTSP: whichever runs first clears it and sets up its own view
     * once.
     */
    private boolean isFirstEasy = true;

    /**
     * 当前播放类型为同观时
     */
    @InjectView(R.id.tg_vdview)
    VideoGlSurfaceView mTGView;
    private void playZentalix() {
        if (bRTSP == 2) {
            mTGView.setVisibility(View.VISIBLE);
            mTGView.setOnClickListener(mShowToolsClick);
            // The device node id is expected as two parts joined by "_", e.g. "123_4" gives nid
            // 123; one part or three parts end playback with a toast.
            String[] snid = mCamera.getZentaLixCamera().getDeviceNodeId().split("_");
            if (snid.length != 2) {
                T.showShort(this, "播放失败，请重试");
                finish();
                return;
            }
            // Only the first part is used, and it must be decimal digits for Long.parseLong.
            long nid = Long.parseLong(snid[0]);
            int cid = mCamera.getZentaLixCamera().getChannel();
            mStreamParams = new StreamParams();
            mStreamParams.setNid(nid);
            mStreamParams.setCid(cid);
            // Play type 0 is sent with the node and channel in the stream request.
            mStreamParams.setPlayType(0);
            startZentalix();
        }
    }

    private void playIjk() {
        // The click listener is set once; later calls only set the path and show the view.
        if (isFirstEasy) {
            isFirstEasy = false;
            surfaceView.setOnClickListener(mShowToolsClick);
        }
        // Setting the path after initIjk means its listeners are already attached when playback
        // starts.
        surfaceView.setVideoPath(url);
        surfaceView.setVisibility(View.VISIBLE);
    }


    /**
     * 播放M3U8类型的视频
     */
    private void playM3U8() {
        // The click and prepared listeners are set on the first call only, so repeat calls do not
        // add them again.
        if (isFirstM3U8) {
            isFirstM3U8 = false;
            mM3U8View.setOnClickListener(mShowToolsClick);
            mM3U8View.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    findViewById(R.id.progress1).setVisibility(View.GONE);
                    // The limit timer starts when the VideoView is prepared, not when this method
                    // returns.
                    if (tick!= -1 || tick2 != -1){
                        mHandler.postDelayed(mLimitRunnable, tick2-tick);
                    }
                }
            });
            // A null controller keeps the system playback controls off the view.
            mM3U8View.setMediaController(null);
        }
        mM3U8View.setVideoPath(mUrl);
        mM3U8View.start();
        mM3U8View.setVisibility(View.VISIBLE);
    }

    /**
     * 播放器单击事件，工具栏的显示和隐藏
     */
    private View.OnClickListener mShowToolsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The header's visibility decides whether the toolbars are shown or hidden.
            if (mHeadbarRL.getVisibility() == View.VISIBLE) {
                hideVideoMenu();
            } else {
                showVideoMenu();
            }
        }
    };

    /**
     * Set when EasyRTSPClient fails to start, so stopEasy skips stopping it.
     */
    private boolean isError;
    /**
     * 开始EasyTexture渲染
     */
    private void playRTSP() {
        if (isFirstEasy) {
            isFirstEasy = false;
            // Receives results on a Handler tied to the main thread: code 1 shows the toolbars,
            // hides the indicator and starts the limit; code 3 shows the trial-ended toast.
            mResultReceiver = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    if (resultCode == 1) {
                        showVideoMenu();
                        findViewById(R.id.progress1).setVisibility(View.GONE);
                        if (tick!= -1 || tick2 != -1){
                            mHandler.postDelayed(mLimitRunnable, tick2-tick);
                        }
                    } else if (resultCode == 3) {
                        T.showShort(PlayerActivity.this, "试播时间到");
                    }
                }
            };
            // An identity transform and a non-opaque texture are set once with the listener.
            mEasyView.setTransform(new Matrix());
            mEasyView.setOpaque(false);
            mEasyView.setOnClickListener(mShowToolsClick);
        }
        // The first call waits for the texture to exist; later calls reuse the saved texture and
        // render at once.
        if (mSurface == null) {
            mEasyView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    //保存可用的surface并开始渲染
                    mSurface = surface;
                    startRending(surface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false means the view does not release the texture, so mSurface
                    // stays usable for the next startRending.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        } else {
            startRending(mSurface);
        }
        // Showing the view is what lets stopEasy recognise this player as active.
        mEasyView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a new EasyRTSPClient on each call and starts it on url, leaving the render result to
     * mResultReceiver.
     */
    private void startRending(SurfaceTexture surface) {
        if (url != null) {
            try {
                // The flag is cleared first so a previous failure does not stop stopEasy from
                // stopping this client.
                isError = false;
                mStreamRender = new EasyRTSPClient(this, "YOUR_EASYRTSP_LICENSE_KEY", surface, mResultReceiver);
                mStreamRender.start(url, 1, 1, "admin", "admin");
            } catch (Exception e) {
                // A start that throws leaves mStreamRender holding the client, and stopEasy then
                // skips its stop and only clears it.
                isError = true;
                T.showShort(this, "播放失败，请重试");
                e.printStackTrace();
            }
        }else{
            // A null url shows a toast and creates no client, so mStreamRender stays as it was.
            T.showShort(this, "播放地址不能为空！");
        }
    }

}
