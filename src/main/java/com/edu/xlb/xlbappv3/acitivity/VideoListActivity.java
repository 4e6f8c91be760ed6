/*
 * Shows a list of live cameras above an embedded player fragment, fetching the list from the
 * server and playing the camera the user taps. onCreate injects views, resolves the school and
 * student ids from the local database, installs the player, then sends the first request. The
 * result arrives in onSuccess or onError, and onFinished clears the refresh state. mLastCamera
 * holds the selected camera across refreshes and is reopened on resume, on player start and for
 * full screen.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.VideoListAdapter;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.entity.VideoBean;
import com.edu.xlb.xlbappv3.frags.PlayerFragment;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.LiveVideoOpenHelper;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class VideoListActivity extends BaseActivity implements Callback.CommonCallback<String>, SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.swipe_recycle_nodata_tv)
    TextView tv_nodata;
    @InjectView(R.id.swipe_recycle_list_rlv)
    RecyclerView rlv_nvr;
    @InjectView(R.id.swipe_recycle_content)
    SwipeRefreshLayout sw_rlv_content;
    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;
    @InjectView(R.id.player_layout)
    FrameLayout mPlayerLayout;

    private PlayerFragment mVideoPlayer;
    private LiveVideoOpenHelper mLiveVideoOpenHelper;
    private VideoListAdapter mNVRGVAdapter;
    private List<VideoBean.CameraListBean> mVideoList;
    /**
     * Set by onRefresh and cleared only by onFinished, so while a request is pending further
     * onRefresh calls do nothing.
     */
    private boolean isRefreshing;
    /**
     * Camera currently marked selected. initData seeds it from the caller's intent and taps
     * replace it. onSuccess swaps in the equal bean from each new list, so the identity check in
     * the click handler keeps working.
     */
    private VideoBean.CameraListBean mLastCamera;
    /**
     * Both lists are read from the local database when the instance is built, before onCreate;
     * initParent reads the students again.
     */
    private List<UserInfoEntity> mUser = DbHelper.getInstance().search(UserInfoEntity.class);
    private List<StudentEntity> studentEntities = DbHelper.getInstance().search(StudentEntity.class);
    private int mSchoolId, mStudentId;
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_main);
        // Injection must come before initData, which already changes the visibility of mPop and
        // tv_nodata.
        ButterKnife.inject(this);
        title_tv.setText("直播");
        // initData runs before initPlayer because the prepared listener is added only when an
        // intent camera is present. It also runs before onRefresh, which sends mSchoolId and
        // mStudentId.
        initData();
        initViews();
        initPlayer();
        onRefresh();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {//重新进入应用刷新播放
            LiveVideoOpenHelper.getInstance().openLiveVideo(mLastCamera, mVideoPlayer, null);
        }
    }

    private void initPlayer() {
        mVideoPlayer = new PlayerFragment();
        // Auto-play is set up only when the caller passed a camera; otherwise the player waits for
        // a tap in the list.
        if (mLastCamera != null) {
            mVideoPlayer.addOnFragPreparedListener(new PlayerFragment.OnFragPreparedListener() {
                @Override
                public void onPrepared() {
                    mVideoPlayer.showProgress();
                    // Opening is delayed 1000 ms after the fragment is prepared, and skipped if
                    // the activity is finishing by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                mLiveVideoOpenHelper.openLiveVideo(mLastCamera, mVideoPlayer, null);
                            }
                        }
                    }, 1000);
                }
            });
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.player_layout, mVideoPlayer);
        transaction.commit();
    }

    private void initViews() {
        mNVRGVAdapter = new VideoListAdapter(this);
        RecyclerViewHelper.initRecyclerViewV(this, rlv_nvr, mNVRGVAdapter);
        SwipeRefreshHelper.init(sw_rlv_content, this);
        SwipeRefreshHelper.refreshConflict(sw_rlv_content, rlv_nvr);
        mNVRGVAdapter.setEnableLoadMore(false);
        mNVRGVAdapter.loadMoreEnd();
    }

    private void initData() {
        mLastCamera = (VideoBean.CameraListBean) getIntent().getSerializableExtra("cameraFromMain");
        mLiveVideoOpenHelper = LiveVideoOpenHelper.getInstance(new WeakReference<RxAppCompatActivity>(this));
        mVideoList = new ArrayList<VideoBean.CameraListBean>();
        // userType 2 takes the parent path, where the ids come from the chosen student. Other
        // known types send student id 0 and take the school from the first stored user record,
        // leaving mSchoolId 0 when there is none.
        if (userType == 2) {
            initParent();
        } else if (userType != -1) {//-1: 没有用户信息，暂不初始化
            mStudentId = 0;
            mPop.setVisibility(View.GONE);
            if (mUser != null && !mUser.isEmpty()) {
                mSchoolId = mUser.get(0).getCompanyID();
            }
        }
    }

    private void initListener() {
        rlv_nvr.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoBean.CameraListBean camera = mVideoList.get(position);
                if (camera.getStatus().equals("offline")) {
                    T.showShort(VideoListActivity.this, "该设备已离线");
                } else {
                    mLiveVideoOpenHelper.openLiveVideo(camera, mVideoPlayer, null);
                    // Reference comparison: tapping the selected camera again reopens it but
                    // leaves the flags alone. Tapping another camera moves the selected flag from
                    // the previous one to it.
                    if (camera != mLastCamera) {
                        camera.setSelected(true);
                        if (mLastCamera != null) {
                            mLastCamera.setSelected(false);
                        }
                        mLastCamera = camera;
                    }
                    mNVRGVAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onSuccess(String result) {
        if (!StringUtil.isEmpty(result)) {
            // The XML wrapper is stripped before parsing. The type from ApiInt.getApiType(ApiInt.GetVideoList)
            // must match the ReturnBean<VideoBean> cast.
            ReturnBean<VideoBean> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.GetVideoList));
            if (returnBean != null) {
                // Code 1 shows the list, code -1 shows the no-data text, and any other code leaves
                // the current views as they are.
                if (returnBean.getCode() == 1) {
                    tv_nodata.setVisibility(View.GONE);
                    rlv_nvr.setVisibility(View.VISIBLE);
                    VideoBean videoBean = returnBean.getContent();
                    // A missing account leaves the account already held by the helper in place.
                    if (videoBean.getZentaLixAccount() != null) {
                        mLiveVideoOpenHelper.setAccount(videoBean.getZentaLixAccount());
                    }
                    List<VideoBean.CameraListBean> dataCameras = videoBean.getCameraList();
                    // The same list instance is cleared and refilled, then given to setNewData, so
                    // the adapter and the click handler index one list.
                    mVideoList.clear();
                    if (dataCameras != null && dataCameras.size() > 0) {
                        for (VideoBean.CameraListBean bean : dataCameras) {
                            // Relies on equals matching the previously selected camera; its fresh
                            // copy replaces mLastCamera and carries the selected flag. For
                            // example, in a new list of three cameras where the second equals the
                            // old pick, that second bean becomes mLastCamera.
                            if (bean.equals(mLastCamera)) {//update data when select the old one
                                mLastCamera = bean;
                                bean.setSelected(true);
                            }
                            mVideoList.add(bean);
                        }
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                        rlv_nvr.setVisibility(View.GONE);
                    }
                    mNVRGVAdapter.setNewData(mVideoList);
                } else if (returnBean.getCode() == -1) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    rlv_nvr.setVisibility(View.GONE);
                }
            } else {
                // A null parse result is reported as a server connection failure for 2000 ms,
                // alongside the no-data text.
                T.show(this, "无法连接服务器", 2000);
                tv_nodata.setVisibility(View.VISIBLE);
                rlv_nvr.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A request failure only logs and switches to the no-data text; the previous list stays in
        // the adapter.
        LogUtil.e(ex.toString());
        tv_nodata.setVisibility(View.VISIBLE);
        rlv_nvr.setVisibility(View.GONE);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
        // Stops the spinner and clears isRefreshing, which is the only place onRefresh is
        // unblocked.
        sw_rlv_content.setRefreshing(false);
        isRefreshing = false;
    }


    /**
     * Picks the student saved under changestudents_position (0 by default). It falls back to the
     * no-data text when that index is past the end, e.g. position 2 with two students. Returns
     * whether a student was found.
     */
    private boolean initParent() {
        boolean hasStudent = false;
        mPop.setVisibility(View.VISIBLE);
        tv_nodata.setVisibility(View.GONE);
        studentEntities = DbHelper.getInstance().search(StudentEntity.class);
        int stuPosition = PreferenceUtils.getPrefInt(this, "changestudents_position", 0);
        if (studentEntities != null && !studentEntities.isEmpty() && studentEntities.size() > stuPosition) {
            StudentEntity studentEntity = studentEntities.get(stuPosition);
            mPopName.setText(studentEntity.getName());
            mSchoolId = studentEntity.getSchoolID();
            mStudentId = studentEntity.getID();
            // The selector stays visible only when there are at least two students to switch
            // between.
            if (studentEntities.size() < 2) {
                mPop.setVisibility(View.GONE);
            }
            hasStudent = true;
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
            mPop.setVisibility(View.GONE);
        }
        return hasStudent;
    }

    /**
     * Choosing a student replaces both ids and requests the list again; if a request is still
     * pending, onRefresh ignores it.
     */
    private void showStudentsPop() {
        SharePopupWindowUtils.studentsPop(this, studentEntities, getEx_setUI(),
                new SharePopupWindowUtils.OnStudentsItemClickListener() {
                    @Override
                    public void onStudentsItemClick(int position) {
                        StudentEntity studentEntity = studentEntities.get(position);
                        mSchoolId = studentEntity.getSchoolID();
                        mStudentId = studentEntity.getID();
                        onRefresh();
                    }
                });
    }

    @OnClick({R.id.pop, R.id.back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pop:
                // The selector opens only with more than one student, since a single one has
                // nothing to switch to.
                if (studentEntities.size() > 1) {
                    showStudentsPop();
                }
                break;
            case R.id.back_iv:
                this.finish();
                break;
        }
    }

    /**
     * Marks the player as playing, then after 1000 ms reopens mLastCamera with no player fragment
     * argument, unless the activity is finishing.
     */
    public void setPlayFullScreen() {
        mVideoPlayer.showNotice("正在进入全屏模式。。。");
        mVideoPlayer.setIsPlaying(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    mLiveVideoOpenHelper.openLiveVideo(mLastCamera, null, null);
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (!isRefreshing) {
            isRefreshing = true;
            // Non-parent users always send student id 0; parents send the id chosen in initParent
            // or in the selector.
            if (userType != 2) {
                HttpApi.GetVideoList(this, mSchoolId, getUserId(), userType, 0);
            } else {
                HttpApi.GetVideoList(this, mSchoolId, getUserId(), userType, mStudentId);
            }
        }
    }
}
