/*
 * Lists one student's leave requests in pages and lets the user switch student or start a new
 * request. initView loads the stored StudentEntity list, picks a student from the Intent or the
 * saved position, and calls onRefresh, which resets the paging cursor and calls getLeaveList.
 * Replies arrive in onSuccess, which replaces or appends adapter data and updates minID and
 * isAllLoaded. A load-more request sends the ID of the last row received. The student popup and an
 * UPDATE_LIST broadcast both restart from the first page.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.LeaveListAdpter;
import com.edu.xlb.xlbappv3.entity.LeaveList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class LeaveParListActivity extends BaseActivity implements View.OnClickListener, Callback.CommonCallback<String>
        , BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.recycler_parent_leave)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private LeaveListAdpter leaveAdapter;

    private int classID;
    private int studentID;
    private boolean isPush;
    /**
     * Paging cursor: the ID of the last row in the most recent non-empty page. It is sent as the
     * LeaveList ID on load-more, while 0 is sent for the first page.
     */
    private int minID = -1;

    /**
     * Request body for the list call, serialized to JSON in getLeaveList; it carries the class,
     * student and cursor ID for each request.
     */
    private LeaveList mLeaveList;

    private StudentEntity studentEntity;

    /**
     * UI setting read from the preferences key userinfoex_setui and handed to the adapter and to
     * LeaveActivity. After a switch it is replaced by the chosen student's own value.
     */
    private int ex_setUI;
    private boolean isLoadMore;
    private boolean isAllLoaded;
    /**
     * Rows per page; a page shorter than this is treated as the end of the list.
     */
    private int pageSize = 10;

    @InjectView(R.id.back_iv)
    ImageButton tv_back;

    @InjectView(R.id.edit_iv)
    ImageButton imaView;

    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.leave_no_children)
    TextView tv_nochild;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;
    private List<StudentEntity> studentEntitie;
    private RefreshReceiver mRefreshReceiver = new RefreshReceiver();
    public static final String UPDATE_LIST = "UPDATE_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parleave_activity);
        ButterKnife.inject(this);
        titleTv.setText("请假");
        imaView.setVisibility(View.VISIBLE);
        // Registered here and unregistered in onDestroy; an UPDATE_LIST broadcast re-runs
        // onRefresh.
        registerReceiver(mRefreshReceiver, new IntentFilter(UPDATE_LIST));//接收广播更新数据
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mRefreshReceiver);
    }

    private void initView() {
        Intent intent = getIntent();
        // A studentId of 0 means none was passed, so the saved position picks the student. Any
        // other value is treated as coming from a push and is matched by ID below.
        studentID = intent.getIntExtra("studentId",0);
        tv_back.setOnClickListener(this);
        imaView.setOnClickListener(this);
        studentEntitie = DbHelper.getInstance().search(StudentEntity.class);
        mPop.setOnClickListener(this);

        // The saved position falls back to the first student when it is no longer a valid index
        // into studentEntitie.
        int stuPosition = getStudentPosition(studentEntitie == null ? 0 : studentEntitie.size());
        //取出保存的数据
        ex_setUI = PreferenceUtils.getPrefInt(LeaveParListActivity.this,"userinfoex_setui",0);
        mLeaveList = new LeaveList();
        if (studentEntitie != null && studentEntitie.size() > 0) {
            if (studentID==0){
                isPush = false;
                studentID = studentEntitie.get(stuPosition).getID();
            }else {
                isPush=true;
            }
        }
       if (studentEntitie != null && studentEntitie.size() > 0) {
            mPop.setVisibility(View.VISIBLE);
            if (studentEntitie.size() < 2) {
                mPop.setVisibility(View.GONE);
            }
            // With isPush, the loop keeps the student whose ID matches; if none matches,
            // studentEntity stays null and classID stays 0. Otherwise each pass assigns the same
            // saved-position student.
            for (int i = 0; i < studentEntitie.size(); i++) {
                if(isPush){
                    if (studentID == studentEntitie.get(i).getID()) {
                        studentEntity = studentEntitie.get(i);
                        classID = studentEntitie.get(i).getClassID();
                        mPopName.setText(studentEntitie.get(i).getName());
                    }
                }else {
                    studentEntity = studentEntitie.get(stuPosition);
                    classID = studentEntitie.get(stuPosition).getClassID();
                    mPopName.setText(studentEntitie.get(stuPosition).getName());
                }

                StudentEntity bean = new StudentEntity();
                bean.setHeadImg(studentEntitie.get(i).getHeadImg());
                bean.setName(studentEntitie.get(i).getName());
                bean.setClassID(studentEntitie.get(i).getClassID());
                bean.setID(studentEntitie.get(i).getID());
            }

            // The adapter is created only in this branch, so onRefresh and onLoadMoreRequested
            // depend on at least one stored student.
            mLeaveList.setClassID(classID);
            mLeaveList.setStudentID(studentID);
            leaveAdapter = new LeaveListAdpter(studentEntitie,ex_setUI);
            RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, false, leaveAdapter, this);
            SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
            SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout, mRecyclerView);
            onRefresh();
        } else {
            mPop.setVisibility(View.GONE);
            imaView.setVisibility(View.GONE);
            tv_nochild.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the spinner, then posts mLeaveList as JSON with this activity as the callback.
     */
    private void getLeaveList() {
        mSwipeRefreshLayout.setRefreshing(true);
        HttpApi.GetRequestLeaveList(this, JsonUtil.toJson(mLeaveList));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.pop:
                // The popup opens only when there is more than one student to choose from.
                if (studentEntitie.size() > 1) {
                    showStudentsPop();
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_iv:
                // Passes the current student (null if a pushed ID matched nobody) and the UI
                // setting to LeaveActivity.
                intent.putExtra("studentEntity", studentEntity);
                intent.putExtra("ex_setUI",ex_setUI);
                intent.setClass(LeaveParListActivity.this, LeaveActivity.class);
                startActivity(intent);
                break;

        }
    }

    private void showStudentsPop() {
        SharePopupWindowUtils.studentsPop(this, studentEntitie,ex_setUI, new SharePopupWindowUtils.OnStudentsItemClickListener() {
            @Override
            public void onStudentsItemClick(int position) {
                // Switching student copies its class, ID and UI setting into the request and
                // restarts from the first page.
                studentEntity = studentEntitie.get(position);
                classID = studentEntitie.get(position).getClassID();
                studentID =studentEntitie.get(position).getID();
                ex_setUI = studentEntitie.get(position).getEx_SetUI();
                mLeaveList.setClassID(classID);
                mLeaveList.setStudentID(studentID);
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Load-more is disabled while the first page loads. Cursor ID 0 plus the cleared flags
        // make onSuccess replace the list instead of appending to it.
        leaveAdapter.setEnableLoadMore(false);
        mLeaveList.setID(0);
        isLoadMore = false;
        isAllLoaded = false;
        getLeaveList();
    }
    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        // There are three outcomes. Fewer rows on screen than pageSize means the first page was
        // already short, and isAllLoaded means a later page was short; otherwise the next page
        // starts after minID. For example, after pages of 10 and then 4 rows, isAllLoaded is true
        // and the next call only ends loading.
        if (leaveAdapter.getData().size() < pageSize) {
            leaveAdapter.loadMoreEnd();
        } else if (isAllLoaded) {
            leaveAdapter.loadMoreEnd();
        } else {
            mLeaveList.setID(minID);
            getLeaveList();
        }
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e(result);
        if (!StringUtil.isEmpty(result)) {
            String s = StringUtil.removeXML(result);
            ReturnBean<List<LeaveList>> returnBean = null;
            returnBean = JsonUtil.fromJson(s, ApiInt.getApiType(ApiInt.Request_Leave_List));
            if (returnBean != null) {
                if (returnBean.getCode() == 1) {
                    List<LeaveList> leaveLists = returnBean.getContent();
                    if (leaveLists != null && leaveLists.size() != 0) {
                        // minID moves to the last row of every non-empty page: a page whose final
                        // row has ID 120 makes the next load-more send 120.
                        minID = leaveLists.get(leaveLists.size() - 1).getID();
                        // A refresh replaces the data, hides the empty text, stops the spinner and
                        // re-enables load-more, while a load-more appends and completes.
                        if (!isLoadMore) {
                            tv_nochild.setVisibility(View.GONE);
                            leaveAdapter.setNewData(leaveLists);
                            mSwipeRefreshLayout.setRefreshing(false);
                            leaveAdapter.setEnableLoadMore(true);
                        } else {
                            leaveAdapter.addData(leaveLists);
                            leaveAdapter.loadMoreComplete();
                        }

                        // A short page, such as 4 of 10 rows, marks the list complete so the next
                        // load-more ends at once.
                        if (leaveLists.size() < pageSize) {
                            isAllLoaded = true;
                        }
                    } else {
                        // An empty first page shows the no-history text and clears the list, while
                        // an empty later page ends loading.
                        if (!isLoadMore) {
                            tv_nochild.setVisibility(View.VISIBLE);
                            tv_nochild.setText(getString(R.string.no_leave_his));
                            leaveAdapter.setNewData(leaveLists);
                            mSwipeRefreshLayout.setRefreshing(false);
                            leaveAdapter.setEnableLoadMore(true);
                        }else {
                            leaveAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // A code other than 1 and an unparsable reply both show a toast and go through
                    // onLoadFailed.
                    T.show(this, "无法连接服务器", 2000);
                    onLoadFailed();
                }
            } else {
                T.show(this, "无法连接服务器", 2000);
                onLoadFailed();
            }
        } else {
            onLoadFailed();
        }

    }

    /**
     * Stops the refresh spinner and, for a load-more only, puts the adapter into its failed state.
     */
    private void onLoadFailed() {
        mSwipeRefreshLayout.setRefreshing(false);
        if (isLoadMore) {
            leaveAdapter.loadMoreFail();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        onLoadFailed();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked for emptiness before equals is called, and only UPDATE_LIST
            // triggers a refresh.
            if (!TextUtils.isEmpty(intent.getAction())) {
                if (intent.getAction().equals(UPDATE_LIST)) {
                    onRefresh();
                }
            }
        }
    }
}
