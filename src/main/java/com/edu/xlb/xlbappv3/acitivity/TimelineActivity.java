/*
 * Shows a paged timeline for one student and lets the user switch between stored students.
 * onCreate binds the views, shows a progress overlay and calls initData, which reads the role, the
 * user's id and the locally stored students, fills the student header and starts the first request
 * through onRefresh. Requests go out through HttpApi.Timeline with this activity as the callback.
 * onSuccess replaces the list for page 1 or appends to it for later pages, and loadFail rolls the
 * page counter back when a later page fails. pageNumber and allLoad are shared by onRefresh,
 * onLoadMoreRequested and the callbacks.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.TimelineAdapter;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.TimelineBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.ChangeStudentsUtils;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介:时光轴
 */
public class TimelineActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, StringCallback.Callback {
    @InjectView(R.id.class_star_back)
    ImageButton timelineBack;
    @InjectView(R.id.class_star_title)
    TextView timelinebackTitle;
    @InjectView(R.id.class_star_student)
    ImageView timelinebackSelectStu;
    @InjectView(R.id.class_star)
    RelativeLayout timeline;

    @InjectView(R.id.activity_timeline_none)
    TextView activityTimelineNone;
    @InjectView(R.id.activity_timelin_stu_pic_iv)
    CircleImageView activityTimelinStuPicIv;
    @InjectView(R.id.activity_timelin_stu_name_tv)
    TextView activityTimelinStuNameTv;
    @InjectView(R.id.activity_timelin_stu_class_tv)
    TextView activityTimelinStuClassTv;

    @InjectView(R.id.recycler_timeline)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private ZProgressHUD zProgressHUD;
    /**
     * Holds at most two student positions, the previous and the current pick, trimmed in
     * selectStudents and handed to the student picker.
     */
    private List<Integer> list=new ArrayList<>();
    /**
     * UI flag of the selected student; setPmUiTag switches the header icons when it equals 2.
     */
    private int ex_setUI;
    private List<StudentEntity> studentEntities;
    private int studentId;
    private int userType;
    private int userId;
    private TimelineAdapter timelineAdapter;
    /**
     * Set once a later page comes back shorter than pageSize, and cleared again by onRefresh.
     */
    private boolean allLoad;
    /**
     * Page currently requested, starting at 1. It is incremented before a load-more request and
     * decremented by loadFail if that request fails.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        // Views must be bound before initData, which writes to them and hands the recycler view to
        // the adapter helper.
        ButterKnife.inject(this);
        ex_setUI = getEx_setUI();
        // The overlay shown here is dismissed in onSuccess or onError once the first request
        // returns.
        zProgressHUD();
        initData();
    }

    /**
     * 浮动进度条
     */
    private void zProgressHUD() {
        zProgressHUD = new ZProgressHUD(this);
        zProgressHUD.setMessage("加载中");
        zProgressHUD.show();
    }
    private void initData() {
        timelinebackTitle.setText("时光轴");
        // A stored position of -1 is not recorded in list; a missing preference defaults to 0, the
        // first student.
        int position = PreferenceUtils.getPrefInt(this, "changestudents_position", 0);
        if (position != -1) {
            list.add(position);
        }
        // The role decides which stored profile supplies userId; if none is found, userId keeps
        // its default of 0.
        userType = PreferenceUtils.getPrefInt(this, "ROLE", -1);
        //获取用户信息
        if (userType == 2) {//家长
            FamilyInfoEntity infoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (infoEntity != null) {
                userId = infoEntity.getID();
            }
        } else {
            UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfoEntity != null) {
                userId = userInfoEntity.getID();
            }
        }
        studentEntities = DbHelper.getInstance().search(StudentEntity.class);
        // With no stored students the header stays empty and studentId stays 0, yet the first
        // request is still sent.
        if (studentEntities != null && studentEntities.size() != 0) {
            if (studentEntities.size() == 1) {
                timelinebackSelectStu.setVisibility(View.GONE);
            }
            // The same saved position picks both the student shown in the header and the id sent
            // with requests.
            int stuPosition = PreferenceUtils.getPrefInt(this, "changestudents_position", 0);
            String headImg = studentEntities.get(stuPosition).getHeadImg();
            String headurl = "http://wx.school.example:88/upload/UserImg/" + headImg;
            Glide.with(this).load(headurl).asBitmap().centerCrop()
                    .placeholder(R.drawable.student).error(R.drawable.student).into(activityTimelinStuPicIv);
            activityTimelinStuNameTv.setText(studentEntities.get(stuPosition).getName());
            activityTimelinStuClassTv.setText(studentEntities.get(stuPosition).getClassName());
            studentId = studentEntities.get(stuPosition).getID();
            // The switcher only matters with more than one student, so it is hidden otherwise.
            if (studentEntities.size() > 1)
                timelinebackSelectStu.setVisibility(View.VISIBLE);
            else
                timelinebackSelectStu.setVisibility(View.GONE);
        }

        timelineAdapter = new TimelineAdapter();
        // This activity is passed as the load-more listener, so scrolling to the end calls
        // onLoadMoreRequested.
        RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, timelineAdapter, this);
        SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
        SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout, mRecyclerView);
        // Requests page 1 right away while the overlay from onCreate is still showing.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Load-more stays off while page 1 loads so a scroll cannot request page 2 against stale
        // data; onSuccess turns it back on.
        timelineAdapter.setEnableLoadMore(false);
        allLoad = false;
        pageNumber = 1;
        getHttpTimeline(pageNumber);
    }

    @Override
    public void onLoadMoreRequested() {
        // Fewer items than one page, for example 7 with pageSize 10, means the first page was
        // already the last, so no request is made.
        if (timelineAdapter.getData().size() < pageSize) {
            timelineAdapter.loadMoreEnd();
        } else {
            if (allLoad) {
                timelineAdapter.loadMoreEnd();
            } else {
                // The shared counter advances before the request, and loadFail undoes it on
                // failure. For example, if page 3 fails the counter returns to 2, so the next
                // attempt asks for 3 again.
                pageNumber++;
                getHttpTimeline(pageNumber);
            }
        }
    }
    private void getHttpTimeline(int pageNumber) {
        // The integer given to StringCallback comes back as apiInt in the callbacks, none of which
        // branch on it here.
        HttpApi.Timeline(new StringCallback(this, 10111), String.valueOf(userId),
                String.valueOf(userType), String.valueOf(studentId), String.valueOf(pageNumber), String.valueOf(pageSize));
    }
    @OnClick({R.id.class_star_back, R.id.class_star_student})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_star_back:
                finish();
                break;
            case R.id.class_star_student:
                selectStudents();
                break;
        }
    }
    private void selectStudents() {
        // The picker receives the student list and the recent positions, and calls back with the
        // chosen position.
        ChangeStudentsUtils.changeStudents(this, studentEntities, list, new RecyclerViewItemClick() {
            @Override
            public void rvOnItemClick(View v, int position) {
                zProgressHUD();
                // Keeps only the last two picks: with [0, 1] and a new pick of 2, the oldest is
                // dropped, giving [1, 2].
                if (list.size() == 2) {
                    list.remove(0);
                }
                list.add(position);
                String headImg = studentEntities.get(position).getHeadImg();
                String headurl = "http://wx.school.example:88/upload/UserImg/" + headImg;
                Glide.with(TimelineActivity.this).load(headurl).asBitmap().centerCrop()
                        .placeholder(R.drawable.student).error(R.drawable.student).into(activityTimelinStuPicIv);
                activityTimelinStuNameTv.setText(studentEntities.get(position).getName());
                activityTimelinStuClassTv.setText(studentEntities.get(position).getClassName());
                studentId = studentEntities.get(position).getID();
                // The header icons follow the chosen student's own UI flag. The timeline then
                // restarts from page 1 for the new studentId.
                setPmUiTag(studentEntities, position, TimelineActivity.this);
                onRefresh();
            }
        });
    }
    /**
     * 设置PM项目的Uitag
     */
    private void setPmUiTag(List<StudentEntity> stuentity, int position, Context context) {
        ex_setUI = stuentity.get(position).getEx_SetUI();
        // A flag value of 2 selects the _pm icon pair; any other value selects the _pre pair.
        if (ex_setUI == 2) {
            timelinebackSelectStu.setImageResource(R.drawable.change_student_pm);
            timelineBack.setImageResource(R.drawable.icon_back_pm);

        } else {
            timelinebackSelectStu.setImageResource(R.drawable.change_student_pre);
            timelineBack.setImageResource(R.drawable.icon_back_pre);

        }
    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        loadFail();
        zProgressHUD.dismiss();
    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // The timeline response type comes from ApiInt so JsonUtil can parse the generic wrapper;
        // a null result goes to loadFail.
        ReturnBean<List<TimelineBean>> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.Timeline));

        if (returnBean != null) {
            // Only code 1 counts as success; any other code goes to loadFail.
            if (returnBean.getCode() == 1) {
                List<TimelineBean> timelineList = returnBean.getContent();

                if (timelineList == null || timelineList.size() == 0) {
                    // An empty first page shows the empty-state text and still resets the
                    // adapter's data, so rows from an earlier student do not stay on screen.
                    if (pageNumber == 1) {
                        activityTimelineNone.setVisibility(View.VISIBLE);
                        timelineAdapter.setNewData(timelineList);
                        mSwipeRefreshLayout.setRefreshing(false);
                        timelineAdapter.setEnableLoadMore(true);
                    } else {
                        // An empty later page ends the current load-more without adding items.
                        timelineAdapter.loadMoreComplete();
                    }

                } else {
                    if (pageNumber == 1) {
                        activityTimelineNone.setVisibility(View.GONE);
                        timelineAdapter.setNewData(timelineList);
                        mSwipeRefreshLayout.setRefreshing(false);
                        timelineAdapter.setEnableLoadMore(true);
                    } else {
                        timelineAdapter.addData(timelineList);
                        timelineAdapter.loadMoreComplete();
                        // A short page, for example 4 items with pageSize 10, sets allLoad, so the
                        // next onLoadMoreRequested ends without a request.
                        if (timelineList.size() < pageSize)
                            allLoad = true;

                    }
                }

            } else {
                loadFail();
            }
        } else {
            loadFail();
        }
         // Runs after every response that reaches onSuccess, whether it was parsed or failed.
         zProgressHUD.dismiss();
    }
    private void loadFail() {
        // The failure toast appears only when a pull-to-refresh spinner was showing.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            T.show(this, "加载失败", 2000);
        }
        // A failed later page rolls the counter back and marks the load-more as failed. A failed
        // first page just ends the loading state.
        if (pageNumber != 1) {
            pageNumber--;
            timelineAdapter.loadMoreFail();
        } else {
            timelineAdapter.loadMoreComplete();
        }
    }
}
