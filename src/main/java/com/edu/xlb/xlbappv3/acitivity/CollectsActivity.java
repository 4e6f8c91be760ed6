/*
 * Lists the user's saved items page by page, lets them be opened, and lets selected ones be
 * removed on the server. onCreate registers a receiver whose broadcasts trigger onRefresh, then
 * initData resolves the user id, sets up the list and pulls page one. Page requests and delete
 * requests go out through HttpApi with request codes 10096 and 10097. onSuccess and onError route
 * on those codes back into the adapter, the empty-list text and the paging fields. An edit toggle
 * switches the list from opening items to selecting them, and turns pull-to-refresh and load-more
 * off while selecting.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.edu.xlb.xlbappv3.adapter.CollectsAdapter;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.GetCollectsListBean;
import com.edu.xlb.xlbappv3.entity.Notice;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectsActivity extends BaseActivity implements StringCallback.Callback, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.collects_back_iv)
    ImageView mCollectsBackIv;
    @InjectView(R.id.collects_edit_tv)
    TextView mCollectsEditTv;
    @InjectView(R.id.collects_delete)
    RelativeLayout collectsDelete;
    @InjectView(R.id.collects_none_tv)
    TextView mCollectsNoneTv;
    @InjectView(R.id.recycler_collects)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * pageNumber is 1-based and names the page last requested. pageSize is the count asked for per
     * page and also the threshold that marks a short, final page.
     */
    private int pageNumber = 1;
    private int pageSize = 5;
    private boolean isEdit;
    private int userId;
    private CollectsAdapter collectsAdapter;
    private ZProgressHUD zProgressHUD;
    /**
     * collectsList is the last page the server returned, not the whole list. all is the adapter's
     * data as read at delete time, indexed by adapter position.
     */
    private List<GetCollectsListBean> collectsList, all;
    private List<Integer> idsList = new ArrayList<Integer>();
    /**
     * isDelete turns true after a successful delete and is not reset here, so any later empty
     * first page also switches pull-to-refresh off. allLoad is cleared on each refresh.
     */
    private boolean isDelete, allLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collects);
        ButterKnife.inject(this);
        zProgressHUD=new ZProgressHUD(this);
        broadcast();
        initData();
    }

    /**
     * 动态注册接收更改广播
     */
    private void broadcast() {
        // The receiver is registered here and unregistered in onDestroy. Both actions lead to the
        // same full reload from page one.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("notice_state");
        intentFilter.addAction("collection");
        registerReceiver(state, intentFilter);
    }

    /**
     * 广播实现收藏列表刷新
     */
    BroadcastReceiver state = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(state);
    }

    @OnClick({R.id.collects_back_iv, R.id.collects_edit_tv, R.id.collects_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collects_back_iv:
                finish();
                break;
            case R.id.collects_edit_tv://编辑&取消
                if (!isEdit) {//编辑
                    mCollectsEditTv.setText("取消");
                    collectsDelete.setVisibility(View.VISIBLE);
                    isEdit = true;
                    collectsAdapter.setEnableLoadMore(false);//禁止上拉加载
                    mSwipeRefreshLayout.setEnabled(false);//禁止下拉刷新
                    collectsAdapter.isOpen(true);//设置选择框可见
                    collectsAdapter.notifyDataSetChanged();

                } else {//取消
                    mCollectsEditTv.setText("编辑");
                    collectsDelete.setVisibility(View.GONE);
                    isEdit = false;
                    // Decided from the size of the last fetched page, not from the whole list; with no
                    // page fetched, or one without content, there is none to load more after.
                    if(collectsList == null || collectsList.size()<pageSize){//显示数据条数少于一页则不能上拉加载
                        collectsAdapter.setEnableLoadMore(false);//禁止上拉加载
                    }else{
                        collectsAdapter.setEnableLoadMore(true);//允许上拉加载
                    }
                    mSwipeRefreshLayout.setEnabled(true);//允许下拉刷新
                    collectsAdapter.isOpen(false);//设置选择框不可见
                    collectsAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.collects_delete: //收藏删除
                zProgressHUD.setMessage("正在删除收藏列表");
                // The adapter's map goes from position to checked state, and only checked
                // positions are turned into server ids through the adapter's data. With checks {0:
                // true, 2: false, 3: true}, the ids of items 0 and 3 are sent.
                HashMap<Integer, Boolean> map = collectsAdapter.getMap();
                all = collectsAdapter.getData();
                idsList.clear();
                for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
                    if (entry.getValue()) {
                        idsList.add(all.get(entry.getKey()).getId());
                    }
                }
                // Nothing is sent when no item is checked, which also keeps deleteItems from
                // reading the first id of an empty list.
                if (idsList != null && idsList.size() != 0) {
                    deleteItems();
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        // A userType of 2 reads the stored family record and any other value reads the user
        // record. With no stored record, userId stays 0 and is sent as such.
        if (userType == 2) {
            FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity != null) {
                userId = familyInfoEntity.getID();
            }
        } else {
            UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfoEntity != null) {
                userId = userInfoEntity.getID();
            }
        }
        // The adapter must exist before onRefresh at the end of this method, since refresh calls
        // into it.
        collectsAdapter = new CollectsAdapter();
        RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, true, collectsAdapter, this);
        SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps open an item only outside edit mode. The item's pub id builds the page
                // address together with the user id and type. A target of 7 picks the notice
                // details title, and any other value the news title.
                if (!isEdit) {
                    GetCollectsListBean item = collectsAdapter.getItem(position);
                    int newsID = item.getPubId();
                    Notice notice = new Notice();
                    notice.setSchoolID(item.getSchoolId());
                    notice.setID(item.getPubId());
                    notice.setClassID(item.getClassId());
                    String url = "http://api.example:8081/news/" + newsID + "/v2.jhtml?userid=" + userId + "&usertype=" + userType;
                    Intent intent = new Intent(CollectsActivity.this, NewsWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("affirm", item.getIfconfirm());
                    intent.putExtra("NewsLineTemp", notice);
                    if (item.getTarget() == 7) {
                        intent.putExtra("details", getString(R.string.notice_details));//查看详情，通知公告
                    } else {
                        intent.putExtra("details", getString(R.string.news_details));//查看详情，新闻
                    }
                    startActivity(intent);
                }
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until page one comes back, where the success branch turns it on
        // again. Resetting pageNumber to 1 makes onSuccess replace the list instead of appending
        // to it.
        collectsAdapter.setEnableLoadMore(false);//禁止上拉加载
        allLoad = false;
        pageNumber = 1;
        getHttpData(pageNumber, pageSize);
    }

    @Override
    public void onLoadMoreRequested() {
        // Fewer items in the adapter than one page means the first page was already short, so
        // there is nothing further: with 3 items and pageSize 5, load-more ends without a request.
        // Otherwise pageNumber moves on before the request, and loadFail moves it back if that
        // page fails.
        if(collectsAdapter.getData().size()<pageSize){
            collectsAdapter.loadMoreEnd();
        }else {
            if (allLoad) {
                collectsAdapter.loadMoreEnd();
            } else {
                pageNumber++;
                getHttpData(pageNumber, pageSize);
            }
        }
    }

    private void getHttpData(int pageNumber, int pageSize) {
        // Only starts the request; the answer arrives in onSuccess or onError tagged 10096. These
        // parameters shadow the fields of the same names.
        HttpApi.GetCollectsList(new StringCallback(this, 10096)
                , String.valueOf(userId)
                , String.valueOf(userType)
                , String.valueOf(pageNumber)
                , String.valueOf(pageSize));
    }

    private void deleteItems() {
        // Joins the ids with commas, so [12, 15, 40] becomes "12,15,40". idsList must not be
        // empty, because the first id is read unconditionally.
        String ids = String.valueOf(idsList.get(0));
        for (int i = 1; i < idsList.size(); i++) {
            ids = ids + "," + String.valueOf(idsList.get(i));
        }
        HttpApi.CollectsCancel(new StringCallback(this, 10097)
                , String.valueOf(userId)
                , String.valueOf(userType), ids);
    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        // A failed page request goes through loadFail, which also restores pageNumber. A failed
        // delete only shows a toast and leaves edit mode and the selection as they were.
        if (apiInt == 10096) loadFail();
        else if (apiInt == 10097) T.show(this, "删除失败", 2000);
    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // An empty response is dropped without touching the refresh spinner or the load-more
        // state.
        if (StringUtil.isEmpty(result)) return;
        if (apiInt == 10096) {
            ReturnBean bean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.GetcollectsList));
            if (bean != null) {
                // The content is cast to the list of collect items without a check. A code other
                // than 1, or a response that does not parse, is handled as a failed load.
                if (bean.getCode() == 1) {
                    collectsList = (List<GetCollectsListBean>) bean.getContent();
                    if (collectsList == null || collectsList.size() == 0) {//获取的数据为空
                        // An empty first page shows the empty-list text. An empty later page ends
                        // load-more.
                        if (pageNumber == 1) {
                            mCollectsNoneTv.setVisibility(View.VISIBLE);
                            collectsAdapter.setNewData(collectsList);
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Load-more is switched on even for an empty first page; if asked,
                            // onLoadMoreRequested ends it at once because the adapter holds fewer
                            // than pageSize items.
                            collectsAdapter.setEnableLoadMore(true);
                            if (isDelete) {//删除后列表已空
                                mSwipeRefreshLayout.setEnabled(false);
                                collectsAdapter.getData().clear();
                                collectsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            //加载更多无新数据
                            collectsAdapter.loadMoreEnd();
                        }

                    } else {
                        if (pageNumber == 1) {
                            mCollectsNoneTv.setVisibility(View.GONE);
                            collectsAdapter.setNewData(collectsList);
                            mSwipeRefreshLayout.setRefreshing(false);
                            collectsAdapter.setEnableLoadMore(true);
                        } else {
                            // Later pages are appended. One shorter than pageSize, say 3 of 5, is
                            // taken as the last, so load-more is ended after it.
                            collectsAdapter.addData(collectsList);
                            collectsAdapter.loadMoreComplete();
                            if (collectsList.size() < pageSize) {//最后一页数据
                                collectsAdapter.loadMoreEnd();
                            }
                        }

                    }
                } else {
                    loadFail();
                }
            } else {
                loadFail();
            }
        } else if (apiInt == 10097) {//删除收藏
            // The delete reply is parsed with the list's type, and only its code is read.
            ReturnBean bean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.GetcollectsList));
            if (bean != null) {
                if (bean.getCode() == 1) {
                    zProgressHUD.dismissWithSuccess(getString(R.string.delete_collects_success));
                    isDelete = true;
                    // A successful delete reloads page one and leaves edit mode. getHttpData only
                    // starts the request, so collectsList below still holds the page received
                    // before the delete.
                    pageNumber = 1;
                    getHttpData(pageNumber, pageSize);
                    // The selected ids are cleared once the server confirms the delete; a failed
                    // delete keeps the selection, and the next tap collects it again.
                    idsList.clear();
                    mCollectsEditTv.setText("编辑");
                    if(collectsList == null || collectsList.size()<pageSize){
                        collectsAdapter.setEnableLoadMore(false);//禁止上拉加载
                    }else{
                        collectsAdapter.setEnableLoadMore(true);//允许上拉加载
                    }
                    mSwipeRefreshLayout.setEnabled(true);//允许下拉刷新
                    collectsDelete.setVisibility(View.GONE);
                    isEdit = false;
                    collectsAdapter.isOpen(false);
                    collectsAdapter.notifyDataSetChanged();
                } else {
                    T.show(this, "删除失败", 2000);
                }
            } else {
                T.show(this, "删除失败", 2000);
            }
        }
    }

    private void loadFail() {
        // The toast appears only for a failed pull-to-refresh; a failed load-more is shown by the
        // adapter instead.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            T.show(this, "加载失败", 2000);
        }
        // Past page one, the page number is moved back so the next load-more asks for the same
        // page again; a failed page 3 leaves pageNumber at 2.
        if (pageNumber != 1) {
            pageNumber--;
            collectsAdapter.loadMoreFail();
        } else {
            collectsAdapter.loadMoreComplete();
        }
    }

}
