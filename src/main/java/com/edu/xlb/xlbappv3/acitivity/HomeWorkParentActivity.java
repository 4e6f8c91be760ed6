/*
 * Shows a parent the paged homework list for one student taken from the local database. onCreate
 * injects the views, then initHomeWorkInfo picks a student and builds the HomeworkList query: from
 * the intent's classId, else from a saved position, and later again from the popup. initView sends
 * the first page request and wires swipe refresh. The request callback builds a new adapter for
 * page 1, appends later pages, and sets allLoad when a page comes back short or empty. pageNum,
 * allLoad, mAdapter and homeworkList are shared by refresh, load-more, failure handling and the
 * student popup.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.os.Bundle;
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
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.WorkTeacherAdapter;
import com.edu.xlb.xlbappv3.entity.HomeworkList;
import com.edu.xlb.xlbappv3.entity.MultipleItem;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkParentActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView     mPopName;
    @InjectView(R.id.pop_icon)
    ImageView    mPopIcon;
    @InjectView(R.id.title_tv)
    TextView     title_tv;
    @InjectView(R.id.back_iv)
    ImageButton  back_iv;
    @InjectView(R.id.tv_nowork)
    TextView     tv_nowork;
    @InjectView(R.id.recycler_parent_work)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private List<StudentEntity> studentEntities;
    /**
     * ex_setUI decides the item type in getItem. dynamicPosition keeps 0 unless a student matches
     * the intent's classId.
     */
    private int SchoolID, ClassID, ex_setUI, dynamicPosition, dynamicClassId;
    /**
     * Set once a page comes back empty or shorter than pageSize; onRefresh clears it.
     */
    private boolean allLoad;
    /**
     * 1-based page sent to the server. A response for page 1 rebuilds the adapter, and any later
     * page appends to it.
     */
    private int pageNum = 1;
    private String  type    = "Homework";
    /**
     * Turned off when there are fewer than two students, so tapping pop opens no popup.
     */
    private boolean isClick = true;
    private int pageSize = 10;
    private HomeworkList      homeworkList;
    private String            StudentName;
    /**
     * Created only when a page-1 response has items; until then it is null.
     */
    private WorkTeacherAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_parent_activity);
        ButterKnife.inject(this);
        ex_setUI = getEx_setUI();
        // -1 means the activity was not opened with a classId, so the saved student position is
        // used instead.
        dynamicClassId = getIntent().getIntExtra("classId", -1);
        initHomeWorkInfo();
        initView();
    }

    public void initHomeWorkInfo() {
        StudentEntity entity = DbHelper.getInstance().searchFirst(StudentEntity.class);
        title_tv.setText("家庭作业");
        if (entity == null) {
            tv_nowork.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            tv_nowork.setVisibility(View.GONE);
            mPop.setVisibility(View.VISIBLE);
            // In this branch the first entity exists, so the list is normally non-empty. The empty
            // check still guards a null or empty search result.
            studentEntities = DbHelper.getInstance().search(StudentEntity.class);
            if (studentEntities == null || studentEntities.size() == 0) {
                tv_nowork.setVisibility(View.VISIBLE);
                mPop.setVisibility(View.GONE);
                T.show(HomeWorkParentActivity.this, getString(R.string.no_student), 2000);
            } else {
                // Provisional value; one of the branches below overwrites it with the chosen
                // student's setting.
                ex_setUI = studentEntities.get(0).getEx_SetUI();

                if (studentEntities.size() < 2) {
                    mPop.setVisibility(View.GONE);
                    isClick = false;
                }
                //消息点击跳转判断
                if (dynamicClassId != -1) {
                    // The loop does not break, so the last match wins. For class ids [5, 7, 5] and
                    // classId 5, dynamicPosition ends at 2. With no match it stays 0, the first
                    // student.
                    for (int i = 0; i < studentEntities.size(); i++) {
                        int dboutClassId = studentEntities.get(i).getClassID();
                        if (dboutClassId == dynamicClassId) {
                            dynamicPosition = i;
                        }
                    }
                    ClassID = studentEntities.get(dynamicPosition).getClassID();
                    ex_setUI = studentEntities.get(dynamicPosition).getEx_SetUI();
                    mPopName.setText(studentEntities.get(dynamicPosition).getName());
                    SchoolID = studentEntities.get(dynamicPosition).getSchoolID();
                } else {
                    // The position saved under this key is used as a list index without a bounds
                    // check, with 0 as the default.
                    int stuPosition = PreferenceUtils.getPrefInt(HomeWorkParentActivity.this, "changestudents_position", 0);
                    ClassID = studentEntities.get(stuPosition).getClassID();
                    ex_setUI = studentEntities.get(stuPosition).getEx_SetUI();
                    mPopName.setText(studentEntities.get(stuPosition).getName());
                    SchoolID = studentEntities.get(stuPosition).getSchoolID();
                }
                //只有一个学生时不显示切换
                if (studentEntities.size() < 2) {
                    mPop.setVisibility(View.GONE);
                }
                // The query is serialised to JSON on every request, so changing it changes what
                // the next page or refresh fetches.
                homeworkList = new HomeworkList();
                homeworkList.setClassID(ClassID);
                homeworkList.setSchoolID(SchoolID);
                homeworkList.setType(type);
            }
        }
    }

    public void initView() {
        loadHomeworkList();
        SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
        SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout, mRecyclerView);
    }

    @Override
    public void onRefresh() {
        // The spinner is set here because onRefresh is also called directly after a popup pick,
        // not only by a swipe.
        mSwipeRefreshLayout.setRefreshing(true);
        allLoad = false;
        pageNum = 1;
        loadHomeworkList();
    }

    @Override
    public void onLoadMoreRequested() {
        //数据小于每页最大值的不再加载
        if (mAdapter.getData().size() < pageSize) {
            mAdapter.loadMoreEnd();
            return;
        }
        if (allLoad) {
            mAdapter.loadMoreEnd();
            return;
        }
        // The page number is raised before the request; loadFail lowers it again if that request
        // fails.
        pageNum++;
        loadHomeworkList();
    }

    public void loadHomeworkList() {
        HttpApi.GetHomeworkList(JsonUtil.toJson(homeworkList), String.valueOf(pageNum), new XHttpCallback(20002, new XHttpCallback.Callback() {

            @Override
            public void onFail(int apiInt, ReturnBean result) {
                loadFail(apiInt, result);
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                if (result.getCode() == 1) {
                    List<HomeworkList> homeworkLists = (List<HomeworkList>) result.getContent();
                    if (homeworkLists == null || homeworkLists.size() == 0) {
                        //用第一页的数据就可以判断出来
                        if (pageNum == 1) {
                            tv_nowork.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            allLoad = true;
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            allLoad = true;
                            // An empty later page only completes this load. The next load-more
                            // stops at the allLoad check in onLoadMoreRequested.
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        if (pageNum == 1) {
                            tv_nowork.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            List<MultipleItem> items = getItem(homeworkLists);
                            // A fresh adapter is built on every page-1 response, so a refresh or a
                            // student switch replaces the old rows instead of appending. The role
                            // comes from preferences, defaulting to -1.
                            mAdapter = new WorkTeacherAdapter(PreferenceUtils.getPrefInt(HomeWorkParentActivity.this, "ROLE", -1), items);
                            RecyclerViewHelper.initRecyclerViewV(HomeWorkParentActivity.this, mRecyclerView, false, mAdapter, HomeWorkParentActivity.this);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.setEnableLoadMore(true);
                        } else {

                            List<MultipleItem> items = getItem(homeworkLists);
                            mAdapter.addData(items);
                            mAdapter.loadMoreComplete();

                        }
                        // With pageSize 10, a page of 4 items marks the list as fully loaded.
                        if (homeworkLists.size() < pageSize) {
                            allLoad = true;
                        }
                    }

                } else {
                    loadFail(apiInt, result);
                }
            }
        }
        ));

    }

    private List<MultipleItem> getItem(List<HomeworkList> homeworkLists) {
        List<MultipleItem> items = new ArrayList<>();
        for (HomeworkList list : homeworkLists) {
            // Every item in a page gets the same type, 2 when the current student's ex_setUI is 2
            // and 1 otherwise.
            if (ex_setUI == 2) {
                items.add(new MultipleItem(2, list));
            } else {
                items.add(new MultipleItem(1, list));
            }
        }
        return items;
    }

    private void loadFail(int apiInt, ReturnBean result) {
        // 请求失败
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            T.show(this, "加载失败", 2000);
        }
        //加载更多失败时回退页码并提示
        if (pageNum != 1) {
            pageNum--;
            mAdapter.loadMoreFail();
            Toast.makeText(HomeWorkParentActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.back_iv, R.id.pop})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop:
                // The title colour and arrow icon change only when the popup actually opens.
                if (isClick) {
                    mPopName.setTextColor(getResources().getColor(R.color.title_for_popupw_choose));
                    mPopIcon.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    showStudentsPop();
                }
                break;
            case R.id.back_iv:
                this.finish();
                break;
        }
    }

    private void showStudentsPop() {
        // The popup gets the same student list and the current ex_setUI, and reports a tapped row
        // by its index in studentEntities.
        SharePopupWindowUtils.studentsPop(HomeWorkParentActivity.this, studentEntities, ex_setUI, new SharePopupWindowUtils.OnStudentsItemClickListener() {
            @Override
            public void onStudentsItemClick(int position) {
                ClassID = studentEntities.get(position).getClassID();
                SchoolID = studentEntities.get(position).getSchoolID();
                StudentName = studentEntities.get(position).getName();
                ex_setUI = studentEntities.get(position).getEx_SetUI();
                // The query is rebuilt for the picked student, so the refresh below fetches that
                // student's class.
                homeworkList = new HomeworkList();
                homeworkList.setClassID(ClassID);
                homeworkList.setSchoolID(SchoolID);
                homeworkList.setType(type);
                pageNum = 1;
                onRefresh();
            }
        });
    }
}
