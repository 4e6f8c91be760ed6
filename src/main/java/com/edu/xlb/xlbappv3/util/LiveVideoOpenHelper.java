/*
 * Opens camera live streams for a player screen and is kept as a process-wide singleton.
 * openLiveVideo debounces the request and stops any current playback. For BRTSP 2 cameras it first
 * logs in through PersonManager with the account from setAccount. requestRefreshAndPlay then asks
 * the server to refresh the channel and reads the stream URL, and limitStart or noLimitStart hand
 * a Bundle to startVideo. startVideo feeds a fragment or an existing PlayerActivity, or launches a
 * new one. Login flags, the in-flight flag and the last camera and fragment are shared across
 * calls and changed from network callbacks.
 */
package com.edu.xlb.xlbappv3.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.edu.xlb.xlbappv3.acitivity.PlayerActivity;
import com.edu.xlb.xlbappv3.entity.VideoBean;
import com.edu.xlb.xlbappv3.entity.VideoStartBean;
import com.edu.xlb.xlbappv3.frags.PlayerFragment;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.google.gson.Gson;
import com.zentalix.yuanjian.family.Utils.PersonManager;
import com.zentalix.yuanjian.family.Utils.RequestCallback;
import com.zentalix.yuanjian.family.Utils.req.LoginRequest;
import com.zentalix.yuanjian.family.Utils.req.LogoutRequest;
import com.zentalix.yuanjian.family.Utils.service.MainCallbackImp;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.common.Callback;

public class LiveVideoOpenHelper {
    private static volatile LiveVideoOpenHelper helper;
    /**
     * Static and replaced on each getInstance(WeakReference) call, so toasts and new
     * PlayerActivity launches use the most recently supplied activity.
     */
    private static WeakReference<RxAppCompatActivity> weakReference;
    private String mUrl;
    private VideoBean.CameraListBean mCamera;
    private VideoBean.ZentaLixAccountBean mAccount;
    private Callback.Cancelable mRefreshCancelable;
    /**
     * True only between starting loginZentalix and its callback; it keeps a second open from
     * starting a parallel login.
     */
    private boolean isLogging;
    /**
     * Set only by a successful login callback; cleared by the PersonManager error callback, logout
     * completion and setAccount.
     */
    private boolean isLogin;
    /**
     * True from sending the refresh request until onFinished, so a repeat open of the same camera
     * id is ignored meanwhile.
     */
    private boolean isRequesting;
    /**
     * Reread from preferences key "ROLE" on every open, defaulting to -1, and used only for the
     * time-limit decision in onSuccess.
     */
    private int mRole;
    /**
     * Parses "day time" strings built by limitStart; simpleDateFormat below supplies only the day
     * part from the server tick.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Time of the last accepted open. With a 2000 ms gap, a call 1500 ms after it returns early
     * and a call 2001 ms after it proceeds.
     */
    private long lastClickTime = 0;
    private PlayerFragment mFrag;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads weakReference through getActivity, so the first instance must be built by
     * getInstance(WeakReference), not the no-argument overload.
     */
    private LiveVideoOpenHelper() {
        PersonManager.getPersonManager().init(getActivity());
        PersonManager.getPersonManager().setCallback(new MainCallbackImp() {
            @Override
            public void onError(int error_code) {
                L.e("TG","登录状态-false-1");
                // Any PersonManager error marks the session logged out, so the next BRTSP 2 open
                // starts a fresh login.
                isLogin = false;
                fragShowNotice("开启直播失败，请重试！");
                ToastShort("开启直播失败，请重试！");
            }
        });
    }

    public static LiveVideoOpenHelper getInstance(WeakReference<RxAppCompatActivity> weakReference) {
        LiveVideoOpenHelper.weakReference = weakReference;
        if (helper == null) {
            synchronized (LiveVideoOpenHelper.class) {
                if (helper == null) {
                    helper = new LiveVideoOpenHelper();
                }
            }
        }
        // Returns the existing instance unchanged apart from the activity reference; the
        // constructor, and with it PersonManager init, runs only once per instance.
        return helper;
    }

    public static LiveVideoOpenHelper getInstance() {
        if (helper == null) {
            synchronized (LiveVideoOpenHelper.class) {
                if (helper == null) {
                    helper = new LiveVideoOpenHelper();
                }
            }
        }
        return helper;
    }

    /**
     * Changing account logs out, so the next BRTSP 2 open logs in again with the new account.
     * isLogin clears as soon as the account changes.
     */
    public void setAccount(VideoBean.ZentaLixAccountBean account) {
        mAccount = account;
        isLogin = false;
        if (mFrag != null) {
            mFrag.showNotice("选择视频播放");
        }
        try {
            // A failure to send the logout changes nothing further, because isLogin was already
            // cleared above.
            logout();
        }catch (Exception e){
            L.e("TG","登录状态-false-2");
            isLogin = false;
        }
    }

    private RxAppCompatActivity getActivity() {
        return weakReference.get();
    }

    public void release() {
        // Logout runs before the static references are cleared; the next getInstance call builds a
        // new instance and initialises PersonManager again.
        logout();
        weakReference = null;
        helper = null;
        if (mRefreshCancelable != null) mRefreshCancelable.cancel();
    }

    private void fragShowNotice(String notice) {
        if (mFrag != null) {
            mFrag.hideProgress();
            mFrag.showNotice(notice);
        }
    }

    public void openLiveVideo(final VideoBean.CameraListBean camera, final PlayerFragment frag, final PlayerActivity act) {
        //如果正在刷新同一台摄像机就跳过
        if (isRequesting && mCamera != null && camera.getId() == mCamera.getId())return;
        //防重复
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The same-camera check runs first, so a call skipped there does not move lastClickTime.
        if (currentTime - lastClickTime <= MIN_CLICK_DELAY_TIME) return;
        lastClickTime = currentTime;


        //取消之前的刷新
        if (mRefreshCancelable != null) mRefreshCancelable.cancel();
        mCamera = camera;
        mRole = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);

        mFrag = frag;

        if (frag != null) {
            frag.showProgress();
            if (frag.isPlaying()) {
                // Playback stops before the new stream is fetched, so the fragment shows progress
                // rather than the old stream.
                frag.stopPlay();
            }
        }

        // Cameras with any BRTSP value other than 2 skip login and go straight to the refresh
        // request.
        if (camera.getBRTSP() != 2) {
            requestRefreshAndPlay(camera,frag,act);
        } else {
            // BRTSP 2 needs the credentials supplied by setAccount; without them the open fails at
            // once.
            if (mAccount == null) {
                fragShowNotice("开启直播失败，请重试！");
                ToastShort("开启直播失败，请重试！");
                return;
            }

            if (isLogin) {
                requestRefreshAndPlay(camera,frag,act);
            } else {
                if (!isLogging) {
                    isLogging = true;
                    // The callback plays only the camera captured here; opens that arrive while
                    // this login is running are logged and dropped.
                    loginZentalix(camera,frag,act);
                } else
                    L.e("TG", "重复登录");
            }
        }
    }

    private void loginZentalix(final VideoBean.CameraListBean camera, final PlayerFragment frag, final PlayerActivity act) {
        String _username = mAccount.getAccName();
        String _password = mAccount.getAccPwd();

        LoginRequest _loginReq = new LoginRequest();
        _loginReq.setServerIP("live-server.example");
        _loginReq.setServerPort((short) 13000);
        _loginReq.setUser(_username);
        _loginReq.setPwd(_password);
        _loginReq.setNodeID(123456789L);
        _loginReq.setLoginType(0);
        _loginReq.setRequestCallback(new RequestCallback() {
            @Override
            public void onPostExecute(int result) {
                super.onPostExecute(result);
                // A nonzero result counts as success and a zero result as failure; on success the
                // refresh runs with the same camera, fragment and activity.
                if (result != 0) {
                    L.e("TG", "登录成功");
                    isLogin = true;
                    isLogging = false;
                    if (camera != null)
                        requestRefreshAndPlay(camera,frag,act);
                } else {
                    L.e("TG", "登录状态-false-3");
                    isLogging = false;
                    isLogin = false;
                    fragShowNotice("开启直播失败，请重试！");
                    ToastShort("开启直播失败，请重试！");
                }
            }

        });
        PersonManager.getPersonManager().doLogin(_loginReq);
    }


    private void logout() {
        LogoutRequest lr = new LogoutRequest();
        lr.setRequestCallback(new RequestCallback() {
            @Override
            public void onPostExecute(int result) {
                super.onPostExecute(result);
                L.e("TG", "登录状态-false-4");
                // Runs whatever the logout result is.
                isLogin = false;
            }
        });
        PersonManager.getPersonManager().doLogout(lr);
    }

    private void requestRefreshAndPlay(final VideoBean.CameraListBean camera, final PlayerFragment frag, final PlayerActivity act) {
        // A BRTSP 0 camera must carry its own play URL; other types are sent to the refresh
        // request without one.
        if (camera.getBRTSP() == 0 && (camera.getCPlayUrl() == null || camera.getCPlayUrl().isEmpty())) {
            fragShowNotice("播放地址不能为空");
            ToastShort("播放地址不能为空");
        } else {
            L.e("TG", "Requesting:true");
            isRequesting = true;
            L.e("TG", "刷新流");
            mRefreshCancelable = HttpApi.RefreshVideoChannel(new StringCallback(new StringCallback.Callback() {
                @Override
                public void onCancelled(int apiInt, Callback.CancelledException cex) {
                    L.e("TG", "取消刷新");
                }

                @Override
                public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
                    // Errors are shown only when there is no activity or the activity is not
                    // finishing, so a closing PlayerActivity gets no message.
                    if (act == null || !act.isFinishing()){
                        fragShowNotice("与服务器连接失败");
                        ToastShort("与服务器连接失败");
                        L.e("TG", "刷新失败");
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFinished(int apiInt) {
                    L.e("TG", "Requesting:false");
                    isRequesting = false;
                }

                @Override
                public void onSuccess(String result, int apiInt) {
                    L.e("TG", "刷新结果:" + result);
                    if ((act == null || !act.isFinishing()) && !StringUtil.isEmpty(result)) {
                        // The response is stripped of its XML wrapper and the rest is parsed as
                        // JSON into VideoStartBean.
                        String s = StringUtil.removeXML(result);
                        VideoStartBean video = new Gson().fromJson(s, VideoStartBean.class);
                        if (video == null) {
                            fragShowNotice("开启直播失败，请重试！");
                            ToastShort("开启直播失败，请重试！");
                        } else if (Integer.parseInt(video.getCode()) == 0) {
                            fragShowNotice("开启直播失败，请重试！");
                            ToastShort("开启直播失败，请重试！");
                        } else {
                            mUrl = video.getContent();
                            String timeLimit = camera.getTimeLimit();
                            // The time limit applies unless the role is 3, the camera has no time
                            // limit, or the role is 1 and the camera's IfPublic is 0. A missing
                            // role of -1 therefore gets the limit.
                            if (mRole != 3 && !timeLimit.isEmpty() && !(mRole == 1 && camera.getIfPublic() == 0)) {
                                limitStart(camera,frag,act,video,timeLimit);
                            } else {
                                noLimitStart(camera,frag,act);
                            }
                        }
                    }

                }
            }, 10100), camera);
        }
    }

    private void limitStart(VideoBean.CameraListBean camera, PlayerFragment frag, PlayerActivity act, VideoStartBean video, String timeLimit) {
        // The server tick, not the device clock, decides the window, and its calendar day dates
        // every window.
        long tick = video.getTick();
        Date date = new Date(tick);
        String res = simpleDateFormat.format(date);
        // timeLimit holds windows of "start,end" in HH:mm separated by ';'. For example
        // "08:00,10:00;14:00,16:00" becomes two windows on the tick's day.
        String[] s = timeLimit.split(";");
        boolean isInTimelimit = false;
        for (String value : s) {
            String[] timelimit = value.split(",");
            String time1 = res + " " + timelimit[0] + ":00";
            String time2 = res + " " + timelimit[1] + ":00";
            Log.d("time1", time1);
            Log.d("time2", time2);
            try {
                Date date1 = format.parse(time1);
                long tick1 = date1.getTime();
                Date date2 = format.parse(time2);
                long tick2 = date2.getTime();
                // Both bounds are exclusive, so a tick of exactly 08:00:00.000 is outside. A tick
                // at 09:30 matches the first window and starts playback with tick2 at 10:00 that
                // day.
                if (tick > tick1 && tick < tick2) {
                    isInTimelimit = true;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("object", camera);
                    bundle.putString("url", mUrl);
                    bundle.putLong("tick", tick);
                    bundle.putLong("tick2", tick2);
                    L.e("TG", "有限制播放");
                    startVideo(frag, bundle, act);
                }
            } catch (ParseException e) {
                // An unparsable window is logged and skipped, and the remaining windows are still
                // checked.
                e.printStackTrace();
            }
        }

        // The message appears only when no window contained the tick.
        if (!isInTimelimit) {
            fragShowNotice("直播时间段外，无法观看直播！");
            ToastShort("直播时间段外，无法观看直播！");
        }
    }

    private void noLimitStart(VideoBean.CameraListBean camera,PlayerFragment frag,PlayerActivity act) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", camera);
        bundle.putString("url", mUrl);
        L.e("TG","无限制播放");
        startVideo(frag, bundle, act);
    }


    private void startVideo(PlayerFragment frag, Bundle bundle, PlayerActivity act) {
        // A fragment takes priority, then an existing PlayerActivity. With neither, a new
        // PlayerActivity is launched with the bundle under "data".
        if (frag == null) {
            if (act == null) {
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                intent.putExtra("data",bundle);
                getActivity().startActivity(intent);
            } else {
                act.init(bundle);
            }
        } else {
            frag.changeVideo(bundle);
        }
    }

    private void ToastShort(final String s) {
        // Posted to the main looper because callers include network callbacks. The weakReference
        // check covers a release that ran before the post executes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (weakReference != null) T.showShort(getActivity(), s);
            }
        });
    }
}
