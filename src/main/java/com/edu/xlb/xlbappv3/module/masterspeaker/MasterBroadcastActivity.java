/*
 * Shows a school's broadcast tasks in a swipe-refresh list paged ten at a time. The user can open,
 * add, delete, enable or disable tasks, and can start live speaking. Refresh and load-more both go
 * through startRequest; its callback fills the adapter and clears the isRefreshing flag that keeps
 * requests from overlapping. Delete and switch actions go to XlbService.ser and start a five
 * second timeout. A MasterTaskSuccess event received over EventBus while the screen is resumed
 * cancels that timeout and reports success; otherwise the timeout reports failure and flips the
 * switch back.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;
import com.edu.xlb.xlbappv3.entity.BroadcastHistory;
import com.edu.xlb.xlbappv3.entity.ReturnBeans;
import com.edu.xlb.xlbappv3.entity.eventbus.MasterTaskSuccess;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.view.BroadcastLiveActivity;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.view.BroadcastTaskActivity;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;

public class MasterBroadcastActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{


    /**
     * Items of the most recently received page, not the whole list; onLoadMoreRequested checks its
     * size to judge whether another page may exist.
     */
    private List<BroadcastHistory> histories = new ArrayList<>();

    @InjectView(R.id.title_tv)
    TextView tv_title;
    @InjectView(R.id.swipe_recycle_nodata_tv)
    TextView tv_nodata;
    @InjectView(R.id.swipe_recycle_list_rlv)
    RecyclerView rlv_broadcast_his;
    @InjectView(R.id.swipe_recycle_content)
    SwipeRefreshLayout sw_rlv_content;
    /*右边添加按钮*/
    @InjectView(R.id.rightTv)
    TextView tv_right;

    private BroadcastAdapter mBroadcastAdpt;
    /**
     * True from startRequest until the callback's onFinished; while it is set, refresh and
     * load-more calls are ignored.
     */
    private boolean isRefreshing;
    /**
     * 1-based page sent with the next request; raised for load-more and lowered again by loadFail
     * when that page fails.
     */
    private int pageNum=1;
    private Callback.Cancelable mCancelable;
    private ZProgressHUD mProgress;
    /**
     * Pending timeout from createTaskFailCountDown; a new action removes the previous one, so one
     * is posted at a time.
     */
    private Runnable mActionRunnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_masterbroadcast);
        // ButterKnife.inject must follow setContentView so that the required views exist.
        ButterKnife.inject(this);

        initViews();

    }

    private void initViews() {
        tv_title.setText(getString(R.string.title_broadcast_his));
        tv_nodata.setText(getString(R.string.no_broadcast_his));
        tv_right.setText("添加");
        tv_right.setVisibility(View.VISIBLE);
        initRecycleView();
        sw_rlv_content.setRefreshing(false);
    }
    /*初始化 侧滑列表*/
    private void initRecycleView() {
        mBroadcastAdpt = new BroadcastAdapter();
        mBroadcastAdpt.setOnItemClickListener(new BroadcastAdapter.OnItemClickListener() {
            @Override
            public void onItemDelete(BroadcastHistory his) {
                // With no service instance nothing is sent, and only a restart hint is shown.
                if (XlbService.ser != null) {
                    String action = "delete";
                    // Delete passes no switch, because the timeout skips the revert for delete.
                    createTaskFailCountDown(null,action,false);
                    XlbService.ser.changeTaskStatus(his,action);
                } else {
                    T.showShort(MasterBroadcastActivity.this,"遇到未知错误，请重启APP");
                }
            }
            @Override
            public void onItemClick(BroadcastHistory his) {
                Intent intent = new Intent(MasterBroadcastActivity.this, BroadcastTaskActivity.class);
                intent.putExtra("history", his);
                startActivity(intent);
            }

            @Override
            public void onCheckChanged(final CompoundButton buttonView,
                                       boolean isChecked,
                                       final BroadcastHistory item) {
                if (XlbService.ser != null) {
                    String action;
                    if (isChecked){
                        action = "enabled";
                    } else {
                        action = "disabled";
                    }
                    // isChecked is the new state; if the timeout fires, the switch is set back to
                    // its opposite.
                    createTaskFailCountDown(buttonView,action,isChecked);
                    XlbService.ser.changeTaskStatus(item,action);
                } else {
                    T.showShort(MasterBroadcastActivity.this,"遇到未知错误，请重启APP");
                }

            }
        });
        RecyclerViewHelper.initRecyclerViewV(this, rlv_broadcast_his, mBroadcastAdpt, this);
        SwipeRefreshHelper.init(sw_rlv_content, this);
        SwipeRefreshHelper.refreshConflict(sw_rlv_content, rlv_broadcast_his);

    }

    /**
     * Shows the progress dialog and posts a 5000 ms timeout that reports failure and, for enable
     * or disable, flips the switch back. Any earlier pending timeout is removed first, so only the
     * latest action can fail this way.
     */
    public void createTaskFailCountDown(final CompoundButton buttonView,
                                        final String action,
                                        final boolean isChecked) {
        if (mProgress == null) {
            mProgress = new ZProgressHUD(this);
        }
        // Showing the dialog goes through the view's message queue, so it runs on the main thread
        // after the current work.
        tv_title.post(new Runnable() {
            @Override
            public void run() {
                mProgress.setMessage("正在处理");
                mProgress.show();
            }
        });
        if(mActionRunnable!=null){
            tv_title.removeCallbacks(mActionRunnable);
        }
        mActionRunnable = new Runnable() {
            @Override
            public void run() {
                mProgress.dismissWithFailure("操作失败");
                if(!action.equals("delete")){
                    changeFail(buttonView,isChecked);
                }
            }
        };
        tv_title.postDelayed(mActionRunnable,5000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //页面停止时，取消网络请求
        if(mCancelable !=null){
            mCancelable.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1, including the return from the task screen. EventBus
        // registration lasts only while resumed, so events posted while the screen is paused are
        // not received.
        onRefresh();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCreateTaskSuccess(MasterTaskSuccess success) {
        // Every action except create, such as enabled, disabled or delete, cancels the pending
        // timeout and shows success.
        if(!success.getAction().equals("create")) {
            if(mActionRunnable!=null){
                tv_title.removeCallbacks(mActionRunnable);
            }
            tv_title.post(new Runnable() {
                @Override
                public void run() {
                    mProgress.dismissWithSuccess("操作成功");
                }
            });
        }
        // Delete and create change the list's contents, so page 1 is reloaded after 1000 ms;
        // enable and disable only change a switch that is already shown.
        if (success.getAction().equals("delete")||success.getAction().equals("create")) {
            tv_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            },1000);
        }
    }

    @OnClick({R.id.ibtn_startspeak, R.id.back_iv, R.id.rightTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_startspeak:
                startActivity(new Intent(this,BroadcastLiveActivity.class));
                break;
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.rightTv:
                startActivity(new Intent(this,BroadcastTaskActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh starts over at page 1 and turns load-more off until the first page's result
        // re-enables it.
        if(!isRefreshing){
            pageNum = 1;
            mBroadcastAdpt.setEnableLoadMore(false);
            startRequest();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if(!isRefreshing){
            // A last page with fewer than 10 items was the final one, e.g. a page of 7 ends the
            // list without another request.
            if (histories.size() < 10) {
                mBroadcastAdpt.loadMoreEnd();
            } else {
                ++pageNum;
                startRequest();
            }
        }
    }

    /**
     * Sends pageSize 10 with the current pageNum; 10135 tags the callback so it only reacts to
     * this request's results.
     */
    public void startRequest() {
        isRefreshing = true;
        sw_rlv_content.setRefreshing(true);
//            请求参数 SchoolID、pageSize、pageNum
        mCancelable = HttpApi.GetTaskList(new StringCallback(new BroadTaskCallback(),
                        10135),
                new Gson().toJson(new GetTaskRequest(getSchoolId(), 10, pageNum)));
    }

    /**
     * A failed later page gives back its number so the next load-more asks for it again, e.g. page
     * 3 failing leaves pageNum at 2; a failed first page empties the list. Either way, an empty
     * adapter swaps the list for the no-data text.
     */
    private void loadFail(){
        if (pageNum != 1) {
            --pageNum;
            mBroadcastAdpt.loadMoreFail();
        } else {
            mBroadcastAdpt.setNewData(new ArrayList<>());
        }
        if (mBroadcastAdpt.getData().isEmpty()){
            tv_nodata.setVisibility(View.VISIBLE);
            rlv_broadcast_his.setVisibility(View.GONE);
        }
    }

    /**
     * Reverts a switch after a failed action with forwarding blocked, so the revert itself does
     * not send a new enable or disable request.
     */
    private void changeFail(CompoundButton buttonView,boolean isChecked){
        mBroadcastAdpt.isForbiddenCheckChange(true);
        buttonView.setChecked(!isChecked);
        mBroadcastAdpt.isForbiddenCheckChange(false);
    }

    /**
     * Body of the task-list request, serialized with Gson, whose default naming uses the field
     * names SchoolID, pageSize and pageNum as keys; e.g. page 2 for school 5 gives
     * {"SchoolID":5,"pageSize":10,"pageNum":2}.
     */
    private class GetTaskRequest {

        private int SchoolID;
        private int pageSize;
        private int pageNum;

        GetTaskRequest(int schoolID, int pageSize, int pageNum) {
            SchoolID = schoolID;
            this.pageSize = pageSize;
            this.pageNum = pageNum;
        }

        public int getSchoolID() {
            return SchoolID;
        }

        public void setSchoolID(int schoolID) {
            SchoolID = schoolID;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private class BroadTaskCallback implements StringCallback.Callback {

        /**
         * A cancelled request changes nothing in the list.
         */
        @Override
        public void onCancelled(int apiInt, Callback.CancelledException cex) {

        }

        @Override
        public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
            // After an error, load-more is turned back on so the user can retry by scrolling.
            if(apiInt == 10135){
                T.showShort(MasterBroadcastActivity.this, "获取广播列表失败！");
                loadFail();
                mBroadcastAdpt.setEnableLoadMore(true);
            }
        }

        @Override
        public void onFinished(int apiInt) {
            // Runs after the request ends, whatever its result, clearing the guard checked by
            // onRefresh and onLoadMoreRequested and hiding the spinner.
            if(apiInt == 10135){
               isRefreshing = false;
                sw_rlv_content.setRefreshing(false);
            }
        }

        @Override
        public void onSuccess(String result, int apiInt) {
            String json = StringUtil.removeXML(result);
            if(apiInt == 10135){
                ReturnBeans<List<BroadcastHistory>> returnBean =
                        (ReturnBeans<List<BroadcastHistory>>) JsonUtil.
                                fromJson(json, ApiInt.getApiType(ApiInt.Get_Task_List));
                if(returnBean !=null){
                    // Code 1 counts as success; any other code is handled like a failed page.
                    if(Integer.parseInt(returnBean.getCode())==1){
                        histories = returnBean.getContent();
                        // A non-empty first page replaces the list and shows it, while a later one
                        // is appended. Then a page under 10 items ends loading and a full page
                        // allows the next one.
                        if(histories!=null&& !histories.isEmpty()){
                            if(pageNum==1){
                                tv_nodata.setVisibility(View.GONE);
                                rlv_broadcast_his.setVisibility(View.VISIBLE);
                                mBroadcastAdpt.setNewData(histories);
                                mBroadcastAdpt.setEnableLoadMore(true);
                            } else {
                                mBroadcastAdpt.addData(histories);
                            }
                            if (histories.size() < 10) {
                                mBroadcastAdpt.loadMoreEnd();
                            } else {
                                mBroadcastAdpt.loadMoreComplete();
                            }
                        } else if (pageNum == 1) {
                            loadFail();
                            mBroadcastAdpt.setNewData(histories);
                            mBroadcastAdpt.setEnableLoadMore(true);
                        } else if (mBroadcastAdpt.getData().isEmpty()) {
                            mBroadcastAdpt.loadMoreComplete();
                        } else {
                            mBroadcastAdpt.loadMoreEnd(true);
                        }
                    } else {
                        loadFail();
                        mBroadcastAdpt.loadMoreEnd();
                    }

                } else {
                    // A response that cannot be parsed gets the same handling as a request error.
                    loadFail();
                    mBroadcastAdpt.setEnableLoadMore(true);
                }

            }
        }
    }
}
