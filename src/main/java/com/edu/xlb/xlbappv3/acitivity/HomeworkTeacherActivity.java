/*
 * Shows a teacher's homework list for one class, paged from a server, with pull-to-refresh,
 * load-more, a class picker and per-item delete. onCreate binds views and reads the display mode
 * and an optional classId from the intent. initHomeWorkInfo then builds the HomeworkList query
 * (bean) from class rows in the local database, and onRefresh fetches page 1 through loadHomework.
 * pageNum, allLoad and mAdapter are shared by the refresh, load-more and response paths: page 1
 * replaces the adapter, later pages append to it, and a short page ends paging. Deletion replies
 * arrive in onSuccess(String,int), and a refresh broadcast selects a class and reloads.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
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
import com.edu.xlb.xlbappv3.adapter.WorkTeacherAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.HomeworkList;
import com.edu.xlb.xlbappv3.entity.MultipleItem;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeworkTeacherActivity extends BaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        StringCallback.Callback {

    public final static String SCHOOL_ID = "SCHOOL_ID";
    public final static String CLASS_ID = "CLASS_ID";
    public final static String CLASS_NAME = "CLASS_NAME";

    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.recycler_teacher_work)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.edit_iv)
    ImageButton add_homework;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.tv_nowork)
    TextView noHomeWorkTv;
    /**
     * Set by the class picker as strings and parsed back to int before they go into bean.
     */
    private String ClassID = null;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;
    private String SchoolID = null;
    private String name = "";
    private WorkTeacherAdapter mAdapter;
    private ZProgressHUD mProgress;
    /**
     * Query serialized to JSON on every fetch. It is created in initHomeWorkInfo only when no
     * broadcast class id is saved; otherwise its class, school and type are edited in place.
     */
    private HomeworkList bean;
    /**
     * 1-based page being requested. loadHomework snapshots it so replies for a page that is no
     * longer current are ignored.
     */
    private int pageNum = 1;
    /**
     * True once a page comes back empty or shorter than pageSize; only onRefresh clears it.
     */
    private boolean allLoad;
    private String type = "Homework";
    /**
     * Display mode from getEx_setUI. A value of 2 makes getItem tag rows with type 2 and anything
     * else with type 1; it is also handed to the class picker.
     */
    private int ex_setUI;
    /**
     * Class id from the last refresh broadcast, -1 for none. It keeps that value until another
     * broadcast arrives, and one without classId resets it to -1.
     */
    private int saveClassId = -1;
    /**
     * classId from the launch intent, -1 if absent; it picks the starting class when no broadcast
     * id is saved.
     */
    private int dynamicClassId;
    /**
     * Expected page length. A shorter page marks the end of the data, and load-more stops at once
     * when the list holds fewer rows.
     */
    private int pageSize=10;

    private List<ClassInfoEntity> classInfoEntities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_teacher_activity);
        ButterKnife.inject(this);
        ex_setUI = getEx_setUI();
        dynamicClassId = getIntent().getIntExtra("classId", -1);
        // initView must run first: it creates mProgress and sets up the swipe layout, and the
        // first load's callbacks use both.
        initView();
        initData();
        // The receiver registered here is unregistered in onDestroy.
        myReceiver();
    }

    /**
     * The query must be rebuilt before onRefresh serializes it, so the two calls stay in this
     * order.
     */
    private void initData() {
        initHomeWorkInfo();
        onRefresh();
    }


    private void initView() {
        mProgress = new ZProgressHUD(HomeworkTeacherActivity.this);
        add_homework.setVisibility(View.VISIBLE);
        title_tv.setText("作业");

        SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
        SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout, mRecyclerView);
        // The listener sits on the RecyclerView rather than on an adapter, so it keeps working
        // when each page-1 load installs a new adapter.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only the delete icon inside a row reacts; other child clicks fall through to
                // default.
                switch (view.getId()) {
                    case R.id.workteacher_adapter_delete_iv:
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeworkTeacherActivity.this);
                        builder.setTitle(R.string.alert);
                        builder.setMessage(R.string.delete_homework).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                mProgress.setMessage(getString(R.string.deleting_homework));
                                mProgress.show();
                                // position is captured when the icon is tapped, and the id of the
                                // row at that position is what the server is asked to delete.
                                int id1 = mAdapter.getItem(position).s.getID();
                                // The 10007 tag must match the ApiInt.getApiType(ApiInt.Delete_Food) used in
                                // onSuccess(String, int) to parse this reply. A successful reply
                                // there sets isDeleteHomeWork and reloads from page 1.
                                HttpApi.Delete_Food(new StringCallback(HomeworkTeacherActivity.this,10007),String.valueOf(id1));
                                // Only the dialog closes here; the progress HUD stays up until the
                                // delete reply or error arrives.
                                dialog.dismiss();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        // Touching outside cannot close the dialog, so only OK or Cancel dismiss
                        // it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        break;
                    default:
                        break;
                }
            }

        });
    }


    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        allLoad = false;
        pageNum = 1;
        loadHomework();
    }

    @Override
    public void onLoadMoreRequested() {
        if(mAdapter.getData().size()<pageSize){
            mAdapter.loadMoreEnd();
        }else {
            if (allLoad) {
                mAdapter.loadMoreEnd();
            } else {
                pageNum++;
                loadHomework();
            }
        }

    }
    /**
     * Set only by a successful delete reply, and cleared when the following reload dismisses the
     * HUD or fails, so only that reload reports delete success.
     */
    private boolean isDeleteHomeWork;
    /**
     * Acts only on the refresh_homework action and only once a query exists. It saves the
     * broadcast class id so initHomeWorkInfo selects that class, then rebuilds the query and
     * reloads.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.edu.xlb.xlbappv3.refresh_homework")){
                if(bean !=null){
                    saveClassId = intent.getIntExtra("classId",-1);
                    pageNum=1;
                    initData();
                }

            }

        }
    };
    /**
     * Index in classInfoEntities of the chosen class. If no row matches the id, the value from the
     * previous selection (0 at first) is kept.
     */
    private int savePostion;
    private int dynamicPosition;
    public void myReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.edu.xlb.xlbappv3.refresh_homework");
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }


    public void initHomeWorkInfo() {
        // A null result hides the list and the class name and leaves bean as it was.
        classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
        if (classInfoEntities == null) {
            mRecyclerView.setVisibility(View.GONE);
            mPopName.setVisibility(View.GONE);
        } else {
            mPop.setVisibility(View.VISIBLE);
            // The class picker is offered only when there are at least two classes.
            if (classInfoEntities.size() < 2) {
                mPop.setVisibility(View.GONE);
            }
            // This path reuses the existing bean, which is non-null here because the receiver sets
            // saveClassId only when bean already exists.
            if(saveClassId!=-1){
                for(int i=0;i<classInfoEntities.size();i++ ){
                    if(classInfoEntities.get(i).getID() ==saveClassId){
                        savePostion = i;
                    }
                }
                bean.setSchoolID(classInfoEntities.get(savePostion).getSchoolID());
                bean.setClassID(classInfoEntities.get(savePostion).getID());
                mPopName.setText(classInfoEntities.get(savePostion).getName());
                bean.setType(type);
            }else{
                //这是为了解决动态播到 作业时。正确显示相应对应班级作业 传classId 过来
                if(dynamicClassId !=-1){
                    for(int i=0;i<classInfoEntities.size();i++ ){
                        if(classInfoEntities.get(i).getID() ==dynamicClassId){
                            dynamicPosition = i;
                        }
                    }
                }else{
                    dynamicPosition = getClassPosition(classInfoEntities.size());
                }
                // A fresh query is made on this path, with type fixed to "Homework".
                bean = new HomeworkList();
                bean.setSchoolID(classInfoEntities.get(dynamicPosition).getSchoolID());
                bean.setClassID(classInfoEntities.get(dynamicPosition).getID());
                mPopName.setText(classInfoEntities.get(dynamicPosition).getName());
                bean.setType(type);
            }
        }
    }

    public void loadHomework() {
        // Snapshot of the page this request asks for. Example: page 3 is in flight when a refresh
        // sets pageNum to 1, so the page-3 reply no longer matches and is dropped.
        final int requestPage = pageNum;
        HttpApi.getHomeworkWeek(JsonUtil.toJson(bean), String.valueOf(pageNum), new XHttpCallback(10005, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                if (requestPage != pageNum) {
                    return;
                }
                loadFail(apiInt, result);
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                if (requestPage != pageNum) {
                    return;
                }
                // Only code 1 is treated as data; any other code takes the same path as a network
                // failure.
                if (result.getCode() == 1) {
                    List<HomeworkList> homeworkLists = (List<HomeworkList>) result.getContent();
                    if (homeworkLists == null || homeworkLists.size() == 0) {
                        // An empty first page shows the no-homework text in place of the list.
                        if (pageNum ==1) {
                            noHomeWorkTv.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            allLoad = true;
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            allLoad = true;
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        if (pageNum ==1) {
                            noHomeWorkTv.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // Page 1 builds a new adapter and reinstalls it, discarding rows from
                            // earlier loads.
                            List<MultipleItem> item = getItem(homeworkLists);
                            mAdapter = new WorkTeacherAdapter(userType, item);
                            RecyclerViewHelper.initRecyclerViewV(HomeworkTeacherActivity.this, mRecyclerView, false, mAdapter, HomeworkTeacherActivity.this);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.setEnableLoadMore(true);
                        }else{//填充更多新内容
                            List<MultipleItem> item = getItem(homeworkLists);
                            mAdapter.addData(item);
                            mAdapter.loadMoreComplete();
                        }
                        // Example: a 4-row page with pageSize 10 sets allLoad, so the next
                        // load-more request ends paging without a fetch.
                        if(homeworkLists.size() < pageSize){
                            allLoad = true;
                        }
                    }
                    // mProgress is shown only by the delete confirmation, so a showing HUD here
                    // means this reload followed a deletion.
                    if (mProgress.isShowing()) {
                        if (isDeleteHomeWork) {
                            mProgress.dismissWithSuccess(getString(R.string.delete_homework_success));
                            isDeleteHomeWork = false;
                        } else {
                            mProgress.dismissWithSuccess("加载完成");
                        }
                    }
                } else {
                    loadFail(apiInt, result);
                }
            }

        }));
    }

    /**
     * Wraps each HomeworkList in a MultipleItem, keeping order; the item type is 2 when ex_setUI
     * is 2 and 1 otherwise.
     */
    private List<MultipleItem> getItem(List<HomeworkList> homeworkLists){
        List<MultipleItem> multipleItems = new ArrayList<>();
        for(HomeworkList s :homeworkLists){
            if(ex_setUI==2){
                multipleItems.add(new MultipleItem(2,s));
            }else{
                multipleItems.add(new MultipleItem(1,s));
            }
        }
        return multipleItems;
    }

    /**
     * Closes any HUD and refresh spinner, showing "load failed" during a refresh unless the code
     * is -1. Example: a failed page 3 steps pageNum back to 2 so the next load-more retries page
     * 3, while a failed page 1 shows the empty text.
     */
    private void loadFail(int apiInt, ReturnBean result) {
        if (mProgress.isShowing()) {
            isDeleteHomeWork = false;
            mProgress.dismiss();
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            if(result.getCode() != -1){
                T.show(this,"加载失败",2000);
            }

        }
            if (pageNum !=1) {
                pageNum--;
                mAdapter.loadMoreFail();
                Toast.makeText(HomeworkTeacherActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                noHomeWorkTv.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }

    }

    @OnClick({R.id.back_iv, R.id.edit_iv, R.id.pop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop:
                // The title colour and icon switch to their open state before the picker appears.
                if (!classInfoEntities.isEmpty()) {
                    mPopName.setTextColor(ContextCompat.getColor(HomeworkTeacherActivity.this, R.color.title_for_popupw_choose));
                    mPopIcon.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    showClassPop();
                }
                break;
            //编辑作业的添加。
            case R.id.edit_iv:
                Intent intent = new Intent(HomeworkTeacherActivity.this, HomeWorkAddActivity.class);
                startActivity(intent);
                break;
            case R.id.back_iv:
                finish();
                break;

            default:
                break;

        }

    }


    /**
     * Picking a class updates the label and the existing query's class and school, then reloads
     * from page 1. The ids pass through strings and are parsed back to int.
     */
    private void showClassPop() {
        SharePopupWindowUtils.classPop(HomeworkTeacherActivity.this, ex_setUI, classInfoEntities, new SharePopupWindowUtils.OnClassItemClickListener() {
            @Override
            public void onClassItemClick(int position) {
                ClassID = classInfoEntities.get(position).getID() + "";
                SchoolID = classInfoEntities.get(position).getSchoolID() + "";
                name = classInfoEntities.get(position).getName() + "";

                mPopName.setText(name);
                bean.setClassID(Integer.parseInt(ClassID));
                bean.setSchoolID(Integer.parseInt(SchoolID));
                bean.setType(type);
                onRefresh();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in myReceiver, called from onCreate.
        unregisterReceiver(mRefreshBroadcastReceiver);
    }
    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        mProgress.dismiss();
        T.show(this,"删除失败",2000);
    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {
        ReturnBean returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Delete_Food));
        if (returnBean != null) {
            if (returnBean.getCode() == 1) {
                isDeleteHomeWork = true;
                onRefresh();
            } else {
                mProgress.dismiss();
                T.show(this,"删除失败",2000);
            }
        }
    }

}
