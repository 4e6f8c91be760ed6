/*
 * Searches a company's teachers by name and pages through the results. A submitted query builds a
 * request holding only the company id from the first locally stored user record. onRefresh asks
 * for page 1 and onLoadMoreRequested for the next page, and both answers return to onSuccess under
 * request code 80102. onSuccess keeps only rows whose name contains the query, then replaces or
 * appends the adapter's data. Failures go through loadFail, which steps the page counter back.
 * Tapping a row opens the teacher's detail screen, with the teacher's fields passed as intent
 * extras.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.XlbTeacherListAdapter;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.entity.XlbSubListEntity;
import com.edu.xlb.xlbappv3.entity.XlbTeacherListEntity;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class XlbTeacherListSeachAct extends BaseActivity implements View.OnClickListener,
        StringCallback.Callback, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "XlbTeacherListSeachAct";
    private ZProgressHUD mProgress;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.searchview)
    SearchView mSearchView;
    @InjectView(R.id.search_tv)
    TextView mSearchTv;
    @InjectView(R.id.recycler_search_teacher)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private String mDateTimeNow;
    private String mToken;
    private List<UserInfoEntity> mUserInfoEntities;
    /**
     * Stays 0 when the database holds no user record.
     */
    private int mCompanyID;
    /**
     * Null until the first search is submitted; onRefresh and onLoadMoreRequested send nothing
     * while it is null.
     */
    private String sJson;
    private XlbTeacherListAdapter xlbTeacherListAdapter;

    /**
     * One-based page index, sent to the server as a string.
     */
    private int mPageNum = 1;
    /**
     * Substring that teacher names must contain to be shown; set on each submitted query.
     */
    private String queryName;
    private String currentSubject="全部";
    /**
     * A page with fewer rows than this marks the last page.
     */
    private int pageSize = 10;
    /**
     * Set in onSuccess from the raw page size; reset to false by onRefresh.
     */
    private boolean allLoad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlb_newres_seach);
        // Injection must run before initView and initData, because both use the bound views.
        ButterKnife.inject(this);
        initView();
        initData();
    }

    private void initView() {
        xlbTeacherListAdapter = new XlbTeacherListAdapter();
        RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, true, xlbTeacherListAdapter, this);
        SwipeRefreshHelper.init(mSwipeRefreshLayout, this, false);
        SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout, mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the tapped row's index in the adapter's data, so it selects the
                // matching entity.
                XlbTeacherListEntity xlbTeacherListEntity = xlbTeacherListAdapter.getItem(position);
                Intent i = new Intent();
                // tv_sub starts empty so the subjects can be appended; subjects "A" and "B" give
                // "A B ", with a trailing space.
                String tv_name , tv_sub = "" , headpic ,tv_phone ,graduationSchool ,major ,note ,modifiedBy;
                int teaId ;
                tv_name = xlbTeacherListEntity.getTeaInfo().getName();
                headpic = xlbTeacherListEntity.getTeaInfo().getHeadImgUrl();
                graduationSchool = xlbTeacherListEntity.getTeaInfo().getGraduation_School();
                major = xlbTeacherListEntity.getTeaInfo().getMajor();
                note = xlbTeacherListEntity.getTeaInfo().getNote();
                modifiedBy = xlbTeacherListEntity.getTeaInfo().getModifiedBy();
                teaId = xlbTeacherListEntity.getTeaInfo().getID();
                for (int j = 0; j < xlbTeacherListEntity.getSubList().size() ; j++) {
                    tv_sub += xlbTeacherListEntity.getSubList().get(j).getDic_value1() +" ";
                }
                tv_phone = xlbTeacherListEntity.getTeaInfo().getMobile();
                i.putExtra("tv_name",tv_name);
                i.putExtra("headpic",headpic);
                i.putExtra("tv_sub",tv_sub);
                i.putExtra("tv_phone",tv_phone);
                i.putExtra("graduationSchool",graduationSchool);
                i.putExtra("major",major);
                i.putExtra("note",note);
                i.putExtra("modifiedBy",modifiedBy);
                i.putExtra("teaId",teaId);

                i.setClass(XlbTeacherListSeachAct.this, XlbTeacherInfoActivity.class);
                startActivity(i);
            }
        });
    }

    private void initData() {
        title_tv.setText("教师信息");
        mToken = PreferenceUtils.getPrefString(this, "token", "");
        mUserInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
        // Only the first stored user record supplies the company id.
        if (mUserInfoEntities != null && mUserInfoEntities.size() > 0) {
            mCompanyID = mUserInfoEntities.get(0).getCompanyID();
        }
        back_iv.setOnClickListener(this);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The name is kept for filtering on the client; it is not sent to the server.
                queryName = query;
                mProgress = new ZProgressHUD(XlbTeacherListSeachAct.this);
                mProgress.setMessage("加载中");
                mProgress.show();

                // With mCompanyID 12 the body is {"CompanyID":12}.
                sJson = "{\"CompanyID\":" + mCompanyID + "}";
                onRefresh();
                // Returning false leaves SearchView to carry out its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        xlbTeacherListAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        if (sJson != null) {
            // A refresh always restarts at page 1 and clears the end-of-data flag.
            mPageNum = 1;
            allLoad = false;

            // The request code 80102 given to StringCallback is the code onSuccess checks to
            // handle this reply.
            HttpApi.GetUserBySchoolID(new StringCallback(this, 80102), sJson, mToken, String.valueOf(mPageNum));

            // The toast appears as soon as the request is sent, before any reply arrives.
            T.show(this, "更新成功", 3000);
        }
    }

    @Override
    public void onLoadMoreRequested() {

        // The server has already sent its last page, so there is nothing more to fetch.
        if (allLoad) {
            xlbTeacherListAdapter.loadMoreEnd();
        } else {
            if (allLoad) {
                xlbTeacherListAdapter.loadMoreEnd();
            } else {
                if (sJson != null) {
                    // The page is advanced before the request; loadFail steps it back on failure,
                    // so the next attempt asks for the same page.
                    mPageNum++;

                    HttpApi.GetUserBySchoolID(new StringCallback(this, 80102), sJson, mToken, String.valueOf(mPageNum));
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        if (apiInt == 80102) {
            LogUtil.e(result);
            if (!StringUtil.isEmpty(result)) {
                // The reply passes through StringUtil.removeXML before parsing, with the target
                // type taken from ApiInt for GetUserBySchoolID.
                ReturnBean<List<XlbTeacherListEntity>> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.GetUserBySchoolID));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        List<XlbTeacherListEntity> xlbTeacherListEntityList = returnBean.getContent();
                        // The flag uses the count before filtering: 10 rows received with 3
                        // matches gives false, so paging goes on while only 3 rows are shown.
                        allLoad = xlbTeacherListEntityList.size() < pageSize;
                        for (int j = 0; j < xlbTeacherListEntityList.size(); j++) {
                            if (!xlbTeacherListEntityList.get(j).getTeaInfo().getName().contains(queryName)) {
                                // Removing shifts the next row into index j, so j is stepped back
                                // to check it. With [a,b,c] where a and b do not match, a is
                                // removed, then b is checked at index 0.
                                xlbTeacherListEntityList.remove(j);
                                j--;
                            }

                        }
                        if (xlbTeacherListEntityList == null || xlbTeacherListEntityList.size() == 0) {
                            // On page 1 with no matches, the empty list replaces the old results
                            // and mSearchTv is shown.
                            if (mPageNum == 1) {
                                mSearchTv.setVisibility(View.VISIBLE);
                                xlbTeacherListAdapter.setNewData(xlbTeacherListEntityList);
                                mSwipeRefreshLayout.setRefreshing(false);
                                xlbTeacherListAdapter.setEnableLoadMore(true);
                            } else {
                                // A later page that has no matches either ends load-more or leaves
                                // it open for another page.
                                if (allLoad) {
                                    xlbTeacherListAdapter.loadMoreEnd();
                                } else {
                                    xlbTeacherListAdapter.loadMoreComplete();
                                }
                            }

                        } else {
                            // On page 1 with matches, the data is replaced, the spinner is stopped
                            // and the load-more turned off in onRefresh is turned back on.
                            if (mPageNum == 1) {
                                mSearchTv.setVisibility(View.GONE);
                                xlbTeacherListAdapter.setNewData(xlbTeacherListEntityList);
                                mSwipeRefreshLayout.setRefreshing(false);
                                xlbTeacherListAdapter.setEnableLoadMore(true);
                            } else {
                                // Later pages are appended to the rows already shown.
                                xlbTeacherListAdapter.addData(xlbTeacherListEntityList);
                                xlbTeacherListAdapter.loadMoreComplete();

                                // allLoad counts the rows the server sent, before name
                                // filtering.
                                if (allLoad) {
                                    allLoad = true;
                                    xlbTeacherListAdapter.loadMoreEnd();


                                    T.show(this, "没有更多的数据", 2000);
                                }
                            }
                        }

                    } else {
                        // Any result code other than 1 is treated as a failed load.
                        loadFail();
                        T.show(this, "无法连接服务器", 2000);
                    }
                } else {
                    loadFail();
                }
            }
        }
    }

    @Override
    public void onCancelled(int apiInt, Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        // Network and callback errors share the failure path used for bad replies.
        loadFail();
    }

    @Override
    public void onFinished(int apiInt) {
        // Dismisses the progress dialog created when the query was submitted; the framework calls
        // this after both success and error.
        mProgress.dismiss();
    }

    /**
     * Stops the refresh spinner and shows the toast only if a pull-to-refresh is running. After a
     * later page, it steps mPageNum back and marks load-more as failed. On page 1 it only
     * completes load-more.
     */
    private void loadFail() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            T.show(this, "加载失败", 2000);
        }
        if (mPageNum != 1) {
            mPageNum--;
            xlbTeacherListAdapter.loadMoreFail();
        } else {
            xlbTeacherListAdapter.loadMoreComplete();
        }
    }
}
