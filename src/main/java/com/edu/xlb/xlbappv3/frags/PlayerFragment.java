/*
 * Plays one camera stream at a time and shows either the video with a slide-in menu or a text
 * notice. The host calls changeVideo with a Bundle. init reads the camera and limit times and sets
 * the title, then startPlaying picks the player from bRTSP. Each player's success callback hides
 * the spinner, which sets isPlaying, and schedules mLimitRunnable to end playback after tick2 -
 * tick milliseconds. showNotice is the shared stop path: it calls stopPlay, clears isPlaying and
 * shows the message. stopPlay removes pending limit callbacks and stops the visible device, M3U8
 * and ijk players.
 */
package com.edu.xlb.xlbappv3.frags;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.VideoListActivity;
import com.edu.xlb.xlbappv3.entity.VideoBean;
import com.edu.xlb.xlbappv3.entity.eventbus.VideoOutLimit;
import com.edu.xlb.xlbappv3.ijk.widget.media.IjkVideoView;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.app.XlbAppV3;
import com.zentalix.yuanjian.family.Utils.LogUtil;
import com.zentalix.yuanjian.family.Utils.PlayVideoUtil;
import com.zentalix.yuanjian.family.Utils.callback.CallBackInterface;
import com.zentalix.yuanjian.family.Utils.gl2.VideoGlSurfaceView;
import com.zentalix.yuanjian.family.Utils.req.StreamParams;

import org.easydarwin.video.EasyRTSPClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Hosts one player surface per stream kind (ijk, Zentalix, M3U8, EasyRTSP). The one that is
 * VISIBLE is taken to be the active one, and the stop methods rely on that.
 */
public class PlayerFragment extends Fragment {
    /**
     * Set true by hideProgress or setIsPlaying, and cleared by showNotice and the close button;
     * changeVideo stops the old stream only when it is true.
     */
    private boolean isPlaying;

    /**
     * Shared teardown for every notice and for onStop. Removing all pending callbacks on mHandler
     * cancels a scheduled time limit, so a stopped stream cannot fire the limit notice later. Each
     * stop helper checks its own view's visibility, so the helpers whose view is hidden do
     * nothing.
     */
    public void stopPlay() {
        mHandler.removeCallbacksAndMessages(null);
        hideVideoMenu();
        stopZentalix();
        stopM3U8();
        stopIjk();
    }

    private void stopIjk() {
        // Only the visible ijk view is stopped and its player released, whatever its state.
        if (surfaceView != null && surfaceView.getVisibility() == View.VISIBLE) {
            surfaceView.stopPlayback();
            surfaceView.release(true);
        }
    }

    /**
     * Public, and also called just before playZentalix, so it must cope with a view that is
     * already hidden. The stop request goes to the shared PlayVideoUtil singleton. The hide is
     * posted, so it runs on the UI thread after tasks already queued on the view.
     */
    public void stopZentalix() {
        if (mTGView != null && mTGView.getVisibility() == View.VISIBLE) {
            L.e("TG-STOP");
            PlayVideoUtil.getInstance().stopPlay();
            mTGView.post(new Runnable() {
                @Override
                public void run() {
                    mTGView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Handles the RTSP texture view. When startRending threw, isError is set and stop() is skipped
     * for that client, and the flag is reset here. The client reference is dropped in both cases.
     */
    private void stopEasy() {
        if (mEasyView != null && mEasyView.getVisibility() == View.VISIBLE) {
            if (mStreamRender != null) {
                if (!isError)
                    mStreamRender.stop();
                else
                    isError = false;
            }
            mStreamRender = null;
            mEasyView.post(new Runnable() {
                @Override
                public void run() {
                    mEasyView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * pause then stopPlayback halts the VideoView; the hide is posted, so it lands after any show
     * that playM3U8 queued earlier.
     */
    private void stopM3U8() {
        if (mM3U8View != null && mM3U8View.getVisibility() == View.VISIBLE) {
            mM3U8View.pause();
            mM3U8View.stopPlayback();
            mM3U8View.post(new Runnable() {
                @Override
                public void run() {
                    mM3U8View.setVisibility(View.GONE);
                }
            });
        }
    }

    private static final String TAG = "ijkplayer";
    @InjectView(R.id.video_menu_top)
    RelativeLayout mMenuTop;
    @InjectView(R.id.video_notice)
    TextView tv_notice;
    @InjectView(R.id.video_menu_bottom)
    RelativeLayout mMenuBottom;
    private AnimatorSet set;
    private AnimatorSet set1;
    @InjectView(R.id.tg_vdview)
    VideoGlSurfaceView mTGView;
    @InjectView(R.id.m3u8_vdview)
    VideoView mM3U8View;
    @InjectView(R.id.easy_vdview)
    TextureView mEasyView;
    @InjectView(R.id.video_headbar)
    RelativeLayout mHeadbarRL;
    @InjectView(R.id.video_title)
    TextView mTitleTV;
    private VideoBean.CameraListBean mCamera;
    private int role;
    private long tick;//限制播放的开始时间
    private long tick2;//限制播放的结束时间
    private String url;//视频播放链接
    @InjectView(R.id.progress1)
    LinearLayout mProgress;

    /**
     * One-time setup flags: the first play of each kind attaches its listeners, and later plays
     * reuse them. isFirstEasy is read by both playRTSP and playIjk.
     */
    private boolean isFirstEasy = true;
    private boolean isFirstM3U8 = true;
    /**
     * Created with the fragment, so it runs on the looper of the thread that constructs it; it
     * carries only the time-limit runnable, which stopPlay clears.
     */
    private Handler mHandler = new Handler();
    /**
     * mUrl is the camera's own M3U8 address, while url comes from the Bundle and feeds the ijk and
     * RTSP players.
     */
    private String mUrl;
    /**
     * Kept after the first onSurfaceTextureAvailable, so later RTSP plays render at once instead
     * of waiting for the listener again.
     */
    private SurfaceTexture mSurface;
    private EasyRTSPClient mStreamRender;
    private boolean isError;
    private ResultReceiver mResultReceiver;
    private StreamParams mStreamParams;

    /**
     * Ends a time-limited stream: showNotice stops playback and shows the out-of-window notice.
     * Each player's start callback posts it with a delay, and OutLimitEvent posts it at once.
     */
    private Runnable mLimitRunnable = new Runnable() {
        @Override
        public void run() {
            showNotice("不在播放时间段内");
        }
    };
    /**
     * 0 = M3U8 URL, 1 = RTSP via ijk, 2 = Zentalix device, -1 = unplayable.
     */
    private int bRTSP;
    @InjectView(R.id.surface_view)
    IjkVideoView surfaceView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection must come before initIjk, which sets listeners on surfaceView. The EventBus
        // registration here pairs with the unregister in onDestroyView. The first notice also runs
        // stopPlay, which finds no player to stop.
        View view = inflater.inflate(R.layout.player_layout, null);
        ButterKnife.inject(this, view);
        LogUtil.e("ButterKnife.inject");
        EventBus.getDefault().register(this);
        role = PreferenceUtils.getPrefInt(XlbAppV3.getInstance(), "ROLE", -1);
        showNotice("请选择视频播放");
        initIjk();
        return view;
    }

    private void initIjk() {
        surfaceView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int arg2) {
                switch (what) {
                    case IjkMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        Log.i(TAG, "\nMEDIA_INFO_VIDEO_TRACK_LAGGING");
                        break;
                    // First video frame. Example: with tick 1000 and tick2 61000, the limit notice
                    // is posted 60000 ms later. When both are still -1, no limit is scheduled.
                    case IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        Log.i(TAG, "\nMEDIA_INFO_VIDEO_RENDERING_START");
                        hideProgress();
                        if (tick != -1 || tick2 != -1)
                            mHandler.postDelayed(mLimitRunnable, tick2 - tick);
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Log.i(TAG, "\nMEDIA_INFO_BUFFERING_START");
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Log.i(TAG, "\nMEDIA_INFO_BUFFERING_END");
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                        Log.i(TAG, "\nMEDIA_INFO_NETWORK_BANDWIDTH: " + arg2);
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        Log.i(TAG, "\nMEDIA_INFO_BAD_INTERLEAVING");
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        Log.i(TAG, "\nMEDIA_INFO_NOT_SEEKABLE");
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        Log.i(TAG, "\nMEDIA_INFO_METADATA_UPDATE");
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                        Log.i(TAG, "\nMEDIA_INFO_UNSUPPORTED_SUBTITLE");
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                        Log.i(TAG, "\nMEDIA_INFO_SUBTITLE_TIMED_OUT");
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        Log.i(TAG, "\nMEDIA_INFO_AUDIO_RENDERING_START");
                        break;
                }
                // false leaves info events to other handlers. Only RENDERING_START acts, by hiding
                // the spinner, marking playback started and scheduling the time limit.
                return false;
            }
        });
        // Only hides the spinner: isPlaying keeps its value and no notice appears.
        surfaceView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int i1) {
                Log.i(TAG, String.format("\nMEDIA_ERROR:%d,%d", what, i1));
                if (mProgress != null)
                    mProgress.setVisibility(View.GONE);
                return true;
            }
        });
        surfaceView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Log.i(TAG, String.format("\nonCompletion"));
            }
        });
        surfaceView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                Log.i(TAG, String.format("\nonPrepared"));
            }
        });
    }

    /**
     * Fired from onActivityCreated, once the fragment's views are injected and its activity
     * exists.
     */
    public interface OnFragPreparedListener {
        void onPrepared();
    }

    /**
     * A single listener slot: addOnFragPreparedListener replaces any earlier listener, and the
     * listener must be set before onActivityCreated to be called.
     */
    private OnFragPreparedListener listener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener != null) {
            listener.onPrepared();
        }
    }

    /**
     * Cancelling an AnimatorSet also triggers onAnimationEnd, so a slide-out in progress still
     * hides the head bar. The references are dropped, so the next show or hide loads fresh sets.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (set != null) {
            set.cancel();
        }
        if (set1 != null) {
            set1.cancel();
        }
        set = null;
        set1 = null;
    }

    /**
     * Playback stops whenever the fragment leaves the screen, and the pending limit callbacks are
     * removed with it.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopPlay();
    }

    /**
     * Order matters: initData sets mCamera and bRTSP, which initViews and startPlaying read. The
     * Bundle must carry the serialized camera under "object", otherwise the reads that follow hit
     * a null mCamera.
     */
    private void init(Bundle data) {
        initData(data);
        initViews();
        startPlaying();
    }

    /**
     * A bRTSP of -1 matches no branch, so no player starts and the notice shown by initData stays.
     * Example: a camera with bRTSP 0 and a non-empty play URL goes to playM3U8.
     */
    private void startPlaying() {
        if (bRTSP == 1) {
            //播放RTSP
            playIjk();
        } else if (bRTSP == 2) {
            //播放同观
            stopZentalix();
            // Any device stream still visible is stopped first. Its posted hide runs before the
            // show that playZentalix posts, so the view ends up visible.
            playZentalix();
        } else if (bRTSP == 0) {
            //播放M3U8
            playM3U8();
        }
    }

    /**
     * Asks PlayVideoUtil to open the device stream into mTGView. The callback reports 0 for
     * failure and anything else for success. On success the menu slides in, the spinner hides
     * (setting isPlaying) and the time limit is scheduled.
     */
    private void startZentalix() {
        PlayVideoUtil.getInstance().requestStream(mStreamParams, new CallBackInterface() {
            @Override
            public void callBack(int i) {
                if (i == 0) {
                    //失败
                    showNotice("播放失败，请重试");
                } else {
                    //成功
                    showVideoMenu();
                    hideProgress();
                    if (tick != -1 || tick2 != -1)
                        mHandler.postDelayed(mLimitRunnable, tick2 - tick);
                    tv_notice.setVisibility(View.GONE);
                }
            }

            @Override
            public void callBackProgress(String type, int value) {
                if (type.equals("play_time") || !type.equals("file_time")) {
                }
            }
        }, mTGView);
    }

    /**
     * The device node id must split on the underscore into exactly two parts; for example, 12345_2
     * gives node 12345, and the channel is read from the camera separately. Any other shape shows
     * the failure notice. A non-numeric first part makes Long.parseLong throw
     * NumberFormatException.
     */
    private void playZentalix() {
        if (bRTSP == 2) {
            mTGView.setOnClickListener(mShowToolsClick);
            String[] snid = mCamera.getZentaLixCamera().getDeviceNodeId().split("_");
            if (snid.length != 2) {
                showNotice("播放失败，请重试");
            } else {
                // Posted, so it runs after a hide that stopZentalix may have posted just before.
                mTGView.post(new Runnable() {
                    @Override
                    public void run() {
                        mTGView.setVisibility(View.VISIBLE);
                    }
                });
                long nid = Long.parseLong(snid[0]);
                int cid = mCamera.getZentaLixCamera().getChannel();
                mStreamParams = new StreamParams();
                mStreamParams.setNid(nid);
                mStreamParams.setCid(cid);
                mStreamParams.setPlayType(0);
                startZentalix();
            }
        }
    }

    /**
     * The prepared listener and the null media controller are set only on the first M3U8 play.
     * After that, taps toggle the menu instead of showing stock controls. Preparation marks
     * playback as started and schedules the limit.
     */
    private void playM3U8() {
        if (isFirstM3U8) {
            isFirstM3U8 = false;
            mM3U8View.setOnClickListener(mShowToolsClick);
            mM3U8View.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    hideProgress();
                    if (tick != -1 || tick2 != -1)
                        mHandler.postDelayed(mLimitRunnable, tick2 - tick);
                    tv_notice.setVisibility(View.GONE);
                }
            });
            mM3U8View.setMediaController(null);
        }
        // Posted, so setting the path, starting and showing run after any hide that stopM3U8
        // queued, which leaves the view visible for the new stream.
        mM3U8View.post(new Runnable() {
            @Override
            public void run() {
                mM3U8View.setVideoPath(mUrl);
                mM3U8View.start();
                mM3U8View.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Plays the RTSP url through EasyRTSPClient on mEasyView. The ResultReceiver is built once, on
     * the first call, and treats result code 1 as the stream showing; it then does the same start
     * work as the other players.
     */
    private void playRTSP() {
        if (isFirstEasy) {
            isFirstEasy = false;
            mResultReceiver = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    if (resultCode == 1) {
                        showVideoMenu();
                        hideProgress();
                        if (tick != -1 || tick2 != -1)
                            mHandler.postDelayed(mLimitRunnable, tick2 - tick);
                        tv_notice.setVisibility(View.GONE);
                    }
                }
            };
            mEasyView.setOpaque(false);
            mEasyView.setOnClickListener(mShowToolsClick);
        }

        // Rendering needs a SurfaceTexture, which exists only once the TextureView is attached and
        // laid out, so the first play waits for onSurfaceTextureAvailable.
        if (mSurface == null) {
            //SurfaceTexture准备好后再开始播放RTSP
            mEasyView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    mSurface = surface;
                    startRending(surface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                // Returning false tells the TextureView not to release the texture itself, so the
                // stored mSurface can still be handed to a later client.
                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        } else {
            startRending(mSurface);
        }
        mEasyView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the Bundle url on the ijk view and shows it; the spinner hides when the info listener
     * sees the first rendered frame.
     */
    private void playIjk() {
        if (isFirstEasy) {
            isFirstEasy = false;
            surfaceView.setOnClickListener(mShowToolsClick);
        }
        surfaceView.setVideoPath(url);
        surfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * A missing or empty title hides the title text view instead of showing a blank.
     */
    private void initViews() {
        String title = mCamera.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTitleTV.setVisibility(View.GONE);
        } else {
            mTitleTV.setText(title);
        }
    }

    /**
     * tick and tick2 default to -1 when absent, which leaves the time limit off. Only bRTSP 0
     * reads its address from the camera. An empty address is turned into -1, so startPlaying plays
     * nothing.
     */
    private void initData(Bundle data) {
        mCamera = (VideoBean.CameraListBean) data.getSerializable("object");
        url = data.getString("url");
        tick = data.getLong("tick", -1);
        tick2 = data.getLong("tick2", -1);
        bRTSP = mCamera.getBRTSP();

        if (bRTSP == -1) {
            showNotice("播放失败，请重试");
        } else if (bRTSP == 0) {
            mUrl = mCamera.getCPlayUrl();
            if (TextUtils.isEmpty(mUrl)) {
                showNotice("播放地址为空！");
                bRTSP = -1;
            }
        }
    }

    /**
     * Builds a new EasyRTSPClient for the given texture on each call and starts it on url. isError
     * records whether construction or start threw, and stopEasy reads it to skip stopping that
     * client. A null url only shows a notice.
     */
    private void startRending(SurfaceTexture surface) {
        if (url != null) {
            try {
                isError = false;
                mStreamRender = new EasyRTSPClient(XlbAppV3.getInstance(), "79393674363536526D3432414D6170597031576E634F746A623230755A5752314C6E68735969353462474A68634842324D796C584446616732504467523246326157346D516D466962334E68514449774D545A4659584E355247467964326C75564756686257566863336B3D", surface, mResultReceiver);
                mStreamRender.start(url, 1, 1, "admin", "admin");
            } catch (Exception e) {
                isError = true;
                showNotice("播放失败，请重试");
                e.printStackTrace();
            }
        } else {
            showNotice("播放地址不能为空！");
        }
    }


    /**
     * Close stops playback through showNotice. Fullscreen expects the host to be a
     * VideoListActivity; any other host makes the cast in getParentActivity throw
     * ClassCastException.
     */
    @OnClick({R.id.close_video, R.id.fullscreen_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_video:
                isPlaying = false;
                showNotice("选择视频播放");
                break;
            case R.id.fullscreen_video:
                getParentActivity().setPlayFullScreen();
                break;
        }
    }

    private VideoListActivity getParentActivity() {
        return (VideoListActivity) getActivity();
    }

    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Posted, so it runs on the UI thread. The loaded sets are kept in set and set1, so onPause
     * can cancel them.
     */
    private void showVideoMenu() {
        mHeadbarRL.post(new Runnable() {
            @Override
            public void run() {
                mHeadbarRL.setVisibility(View.VISIBLE);
                set = (AnimatorSet) AnimatorInflater.loadAnimator(XlbAppV3.getInstance(), R.animator.slide_in_from_top);
                set.setTarget(mMenuTop);
                set.start();
                set1 = (AnimatorSet) AnimatorInflater.loadAnimator(XlbAppV3.getInstance(), R.animator.slide_in_from_bottom);
                set1.setTarget(mMenuBottom);
                set1.start();
            }
        });
    }

    /**
     * A tap on a player view toggles the menu, judged by the head bar's visibility; the bar
     * becomes GONE only when the slide-out ends.
     */
    private View.OnClickListener mShowToolsClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mHeadbarRL.getVisibility() == View.VISIBLE) {
                hideVideoMenu();
            } else {
                showVideoMenu();
            }
        }
    };


    /**
     * Both slide-outs start together. Only the bottom set has the listener, and its end hides the
     * whole head bar. The null check lets stopPlay run before injection or after
     * ButterKnife.reset.
     */
    private void hideVideoMenu() {
        if (mHeadbarRL != null) {
            mHeadbarRL.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        set = (AnimatorSet) AnimatorInflater.loadAnimator(XlbAppV3.getInstance(), R.animator.slide_out_to_top);
                        set.setTarget(mMenuTop);
                        set.start();
                        set1 = (AnimatorSet) AnimatorInflater.loadAnimator(XlbAppV3.getInstance(), R.animator.slide_out_to_bottom);
                        set1.setTarget(mMenuBottom);
                        set1.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                if (mHeadbarRL != null)
                                    mHeadbarRL.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        });
                        set1.start();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Called from the player start callbacks, so this is where isPlaying becomes true. The view
     * change is posted to the UI thread.
     */
    public void hideProgress() {
        isPlaying = true;
        if (mProgress != null) {
            mProgress.post(new Runnable() {
                @Override
                public void run() {
                    mProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Entry point for each new selection. When nothing is playing, showNotice has already run the
     * stop, so only init is needed.
     */
    public void changeVideo(Bundle data) {
        if (isPlaying) {
            stopPlay();
        }
        init(data);
    }

    /**
     * stopPlay and the flag reset run at once; only the text and spinner changes are posted. An
     * empty notice hides the spinner but keeps the old text. When tv_notice is null, for example
     * after onDestroyView, nothing is posted.
     */
    public void showNotice(final String notice) {
        stopPlay();
        isPlaying = false;
        if (tv_notice != null) {
            tv_notice.post(new Runnable() {
                @Override
                public void run() {
                    if (tv_notice != null) {
                        if (!TextUtils.isEmpty(notice)) {
                            tv_notice.setText(notice);
                            tv_notice.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mProgress != null)
                        mProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void addOnFragPreparedListener(OnFragPreparedListener listener) {
        this.listener = listener;
    }

    public void setIsPlaying(boolean b) {
        this.isPlaying = b;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The limit notice is posted through mHandler, so it takes the same
     * path as a timed limit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OutLimitEvent(VideoOutLimit event) {
        mHandler.post(mLimitRunnable);
    }
}
