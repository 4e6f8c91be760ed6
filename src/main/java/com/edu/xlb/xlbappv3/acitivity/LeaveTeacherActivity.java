/*
 * Shows a teacher the leave requests of one class as a paged, pull-to-refresh list and opens
 * approval for a tapped item. onCreate binds views, registers a receiver, sets up the class
 * chooser and the list in initView, then calls onRefresh. onRefresh and onLoadMoreRequested both
 * fill the shared LeaveList request object and send it through getLeaveList, and the reply comes
 * back to this same object in onSuccess or onError. The isLoadMore, allLoad and minID fields carry
 * the paging state from a request to its reply: a refresh asks with ID 0 and replaces the list,
 * and a load-more asks with the last item's ID and appends. A broadcast or a class picked in the
 * pop-up restarts from a refresh.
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.LeaveListAdpter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.LeaveList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.List;

/**
 * 教师端请假
 */
public class LeaveTeacherActivity extends BaseActivity implements View.OnClickListener,
        CommonCallback<String>, BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;
    @InjectView(R.id.back_iv)
    ImageButton tv_back;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.tv_null)
    TextView tv_null;

    @InjectView(R.id.recycler_teacher_leave)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * A reply shorter than this marks the end of the list.
     */
    private int pageSize = 10;
    /**
     * ID of the last item of the latest non-empty reply, sent as the request ID on load-more; -1
     * until the first reply arrives.
     */
    private int minID = -1;
    /**
     * Tells onSuccess and onError whether the reply belongs to a load-more (append) or a refresh
     * (replace); it is set before each request.
     */
    private boolean isLoadMore;
    /**
     * Set when a reply is shorter than pageSize, or is empty during load-more; onLoadMoreRequested
     * then ends loading without a request. onRefresh clears it.
     */
    private boolean allLoad;
    /**
     * Class whose leaves are listed: read from the intent in initView, then replaced by the pop-up
     * choice, and checked with isClassTutor before approval.
     */
    private int ClassID=-1;
    private LeaveListAdpter leaveAdapter;
    /**
     * One request body reused for every call; its ID and ClassID are set just before each send and
     * serialized by getLeaveList.
     */
    private LeaveList leave = new LeaveList();
    /**
     * Both lists are read from the local database when the activity object is built, before
     * onCreate; the code treats a null result as no data.
     */
    private List<ClassInfoEntity> classInfoEntities= DbHelper.getInstance().search(ClassInfoEntity.class);
    private List<StudentEntity> studentEntities = DbHelper.getInstance().search(StudentEntity.class);
    //头像url地址
    private String url;
    //性别
    private String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teach_leave_activity);
        // Views must be bound before titleTv and initView touch them.
        ButterKnife.inject(this);
        titleTv.setText("请假");
        myReceiver();
        initView();
        // Runs after initView because it needs the adapter made there; with no adapter it returns
        // at once.
        onRefresh();
    }

    /**
     * Listens for the LeaveApproveActivity.UPDATE_LEAVE action so the list reloads; paired with
     * unregisterReceiver in onDestroy.
     */
    public void myReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LeaveApproveActivity.UPDATE_LEAVE);
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any intent with a non-empty action restarts from the first page.
            if (!StringUtil.isEmpty(intent.getAction())) {
                onRefresh();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(mRefreshBroadcastReceiver);
    }


    /**
     * An intent without classId gives 0, meaning no class was passed, and the class at
     * getClassPosition is used instead. A non-zero id only sets the shown name from the matching
     * class, so an id absent from the list leaves the name unset. If the class list is null, only
     * the empty text shows and no adapter, list or refresh control is set up.
     */
    private void initView() {
        ClassID=getIntent().getIntExtra("classId",0);
        if(classInfoEntities==null){
            mPop.setVisibility(View.GONE);
            tv_null.setVisibility(View.VISIBLE);
        }else{
            if (!classInfoEntities.isEmpty()){
                mPop.setVisibility(View.VISIBLE);
                 if(ClassID==0){
                    final int position=getClassPosition(classInfoEntities.size());
                    ClassID=classInfoEntities.get(position).getID();
                    mPopName.setText(classInfoEntities.get(position).getName());
                 }else{
                    for(int i=0;i<classInfoEntities.size();i++){
                        if(ClassID==classInfoEntities.get(i).getID()){
                            mPopName.setText(classInfoEntities.get(i).getName());
                        }
                    }
                 }
            }
            // With fewer than two classes there is nothing to choose, so the chooser is hidden;
            // this also covers an empty list.
            if(classInfoEntities.size()<2){
                mPop.setVisibility(View.GONE);
            }
            leaveAdapter = new LeaveListAdpter(studentEntities,getEx_setUI());
            // The activity is passed as the load-more listener here and as the refresh listener to
            // SwipeRefreshHelper.init, so paging and pull-down both call back into it.
            RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, false, leaveAdapter, this);
            SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
            SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout, mRecyclerView);
            mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view,final int position) {
                         if(isClassTutor(ClassID)){
                             LeaveList item = leaveAdapter.getItem(position);
                             int studentID = item.getStudentID();
                             if(studentEntities!=null&&studentEntities.size()>0) {
                                 for (int i = 0; i <studentEntities.size() ; i++) {
                                     int ID = studentEntities.get(i).getID();
                                     if(studentID==ID){
                                         String headImg = studentEntities.get(i).getHeadImg();
                                         sex = studentEntities.get(i).getSex();
                                         if (!StringUtil.isEmpty(headImg)) {
                                             // The head image name from the student record is
                                             // appended to a fixed upload path to build the full
                                             // image address.
                                             url = "http://wx.school-cloud.example:88/upload/UserImg/" + headImg;
                                             break;
                                         }
                                     }else{
                                         url = "";
                                     }

                                 }
                             }
                             Intent intent = new Intent();
                             if (!TextUtils.isEmpty(url)) {
                                 intent.putExtra("url", url);
                             }
                             //性别
                             intent.putExtra("sex", sex);
                             intent.putExtra("LeaveList", item);
                             intent.setClass(LeaveTeacherActivity.this, LeaveApproveActivity.class);
                             // The list reloads when the UPDATE_LEAVE broadcast arrives.
                             startActivityForResult(intent, 0);
                         }else{
                             Toast.makeText(LeaveTeacherActivity.this,"您不是本班的班主任，不能审批",Toast.LENGTH_SHORT).show();
                         }
                }
            });
        }
    }

    /**
     * Restarts paging: ID 0 asks for the first page, the paging flags are reset, and load-more
     * stays disabled until the reply arrives so it cannot run alongside the refresh.
     */
    @Override
    public void onRefresh(){
        // Without a class list initView made no adapter, and there is nothing to load.
        if (leaveAdapter == null) return;
        mSwipeRefreshLayout.setRefreshing(true);
        leaveAdapter.setEnableLoadMore(false);
        leave.setID(0);
        leave.setClassID(ClassID);
        isLoadMore = false;
        allLoad = false;
        getLeaveList();
    }


    /**
     * Fewer items than pageSize in the list means the first page was already short, so loading
     * ends. For example, 7 items against a pageSize of 10 end at once. Otherwise, unless allLoad
     * is set, the request is sent with minID as its ID.
     */
    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        if (leaveAdapter.getData().size() < pageSize) {
            leaveAdapter.loadMoreEnd();
        } else {
            if (allLoad) {
                leaveAdapter.loadMoreEnd();
            } else {
                leave.setID(minID);
                leave.setClassID(ClassID);
                getLeaveList();
            }
        }
    }



    /**
     * Serializes the shared request to JSON and sends it with this activity as the callback, so
     * the reply arrives in onSuccess or onError.
     */
    private void getLeaveList() {
        HttpApi.GetRequestLeaveList(this, JsonUtil.toJson(leave));
    }


    /**
     * The chooser opens only when there is more than one class; back closes the screen.
     */
    @OnClick({R.id.pop, R.id.back_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop:
                if(classInfoEntities.size()>1) {
                    showClassPop();
                }
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }


    /**
     * Picking a class switches ClassID and reloads the list from the first page.
     */
    private void showClassPop() {
        SharePopupWindowUtils.classPop(this,getEx_setUI(), classInfoEntities, new SharePopupWindowUtils.OnClassItemClickListener() {
            @Override
            public void onClassItemClick(int position) {
                ClassID=classInfoEntities.get(position).getID();
                leave.setClassID(ClassID);
                onRefresh();
            }
        });
    }


    /**
     * Parses the reply, after StringUtil.removeXML, into a list of leaves and applies it only when
     * the code is 1. A non-empty page records its last ID, then replaces the list on refresh or
     * appends to it on load-more. An empty page shows the empty text on refresh and ends paging on
     * load-more. A reply that does not parse shows a connection message.
     */
    @Override
    public void onSuccess(String result) {
        if (!StringUtil.isEmpty(result)) {
            ReturnBean<List<LeaveList>> data = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Request_Leave_List));
            if (data != null) {
                if (data.getCode() == 1) {
                    List<LeaveList> leaveLists = data.getContent();
                    if (leaveLists != null && leaveLists.size() != 0) {
                        // For example, a page ending in ID 41 sets minID to 41, the ID sent with
                        // the next load-more.
                        minID = leaveLists.get(leaveLists.size() - 1).getID();
                        if (!isLoadMore) {
                            tv_null.setVisibility(View.GONE);
                            leaveAdapter.setNewData(leaveLists);
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Load-more is turned back on only after the first page is shown,
                            // undoing the disable in onRefresh.
                            leaveAdapter.setEnableLoadMore(true);
                        } else {
                            leaveAdapter.addData(leaveLists);
                            leaveAdapter.loadMoreComplete();
                        }
                        // For example, 4 items against a pageSize of 10 mark the list as fully
                        // loaded.
                        if (leaveLists.size() < pageSize) {
                            allLoad = true;
                        }
                    } else {
                        if (!isLoadMore) {
                            tv_null.setVisibility(View.VISIBLE);
                            leaveAdapter.setNewData(leaveLists);
                            mSwipeRefreshLayout.setRefreshing(false);
                            leaveAdapter.setEnableLoadMore(true);
                        } else {
                            allLoad = true;
                            leaveAdapter.loadMoreEnd();
                        }
                    }
                }
            } else {
                T.show(LeaveTeacherActivity.this, "无法连接服务器", 2000);
            }
        }
    }

    /**
     * A failed request stops the refresh spinner and shows a message; during load-more it also
     * marks the page as failed in the adapter.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        mSwipeRefreshLayout.setRefreshing(false);
        T.show(LeaveTeacherActivity.this, "无法连接服务器", 2000);
        if (isLoadMore) {
            leaveAdapter.loadMoreFail();
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
