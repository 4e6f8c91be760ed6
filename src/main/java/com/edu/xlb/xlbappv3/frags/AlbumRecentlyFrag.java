/*
 * Shows the user's recent albums as a paged list with pull-to-refresh and load-more. initData
 * reads the token and role from preferences and the user ID from the first FamilyInfoEntity (role
 * 2) or UserInfoEntity record, then calls onRefresh. onRefresh resets to page 1, and loadRecently
 * posts the ID, role and page number to HttpApi.GetAlbAndList; the callback replaces the adapter
 * data on page 1 and appends it on later pages. The fields rowNum and allLoad carry paging state
 * between these methods. A receiver registered in onCreate reruns initData on "action_updateUI"
 * until onDestroy removes it.
 */
package com.edu.xlb.xlbappv3.frags;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.AlbumlistAdapter;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.RecentPhotoBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;

import java.util.List;

/**
 * 最近相册
 */

public class AlbumRecentlyFrag extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener{
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView noInfoTv;
    private AlbumlistAdapter mAdapter;
    int UserID;
    /**
     * Read only in initData and reused by every later request, so a token stored afterwards is
     * picked up only on the next initData.
     */
    private String token;
    /**
     * Set once any page, including the first, returns fewer than pageSize items or none;
     * onLoadMoreRequested then ends load-more.
     */
    private boolean allLoad;//是否加载完了
    /**
     * 1-based page sent to the server: reset by onRefresh, raised by onLoadMoreRequested and
     * lowered again when a later page fails.
     */
    int rowNum=1;//当前页
    private int pageSize=8;//每页的数量
    @Override
    protected int getLayoutId() {
        return R.layout.allbum_recently_frag;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //find Id
        mRecyclerView=(RecyclerView)view.findViewById(R.id.recycler_album_recently);
        mSwipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        noInfoTv=(TextView)view.findViewById(R.id.no_info_tv);
        //adapter
        mAdapter=new AlbumlistAdapter();
        //recyclerView初始化
        RecyclerViewHelper.initRecyclerViewV(getActivity(),mRecyclerView,false,mAdapter,this);
        //SwipeRefreshLayout初始化
        SwipeRefreshHelper.init(mSwipeRefreshLayout,this);
        SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout,mRecyclerView);

    }
    @Override
    protected void initData() {
        //从sp获取信息
        token= PreferenceUtils.getPrefString(getActivity(),"token","");
        userType= PreferenceUtils.getPrefInt(getActivity(),"ROLE",-1);
        // Role 2 uses the family record; any other role, including the -1 default, uses the user
        // record. A missing record shows a toast and returns before refreshing.
        if (userType == 2){
            FamilyInfoEntity familyInfoEntity= DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity==null) {
                com.edu.xlb.xlbappv3.util.T.show(getActivity(),"请联系管理员添加班级",2000);
                return;
            }
            UserID=familyInfoEntity.getID();
        }else {
            UserInfoEntity userInfoEntity= DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfoEntity==null) {
                com.edu.xlb.xlbappv3.util.T.show(getActivity(), "请联系管理员添加班级", 2000);
                return;
            }
            UserID = userInfoEntity.getID();
        }
        // The warning does not stop the refresh below.
        if(!isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Load-more is off during the page-1 load so rowNum cannot move mid-refresh; success
        // re-enables it.
        mAdapter.setEnableLoadMore(false);//下拉刷新数据,禁用上拉加载
        allLoad=false;
        rowNum=1;
        loadRecently();
    }

    @Override
    public void onLoadMoreRequested() {
        // Fewer items shown than pageSize, e.g. 5 of 8, means page 1 was short and nothing more is
        // fetched.
        if (mAdapter.getData().size() < pageSize) {
            mAdapter.loadMoreEnd();
        } else {
            if (allLoad) {
                mAdapter.loadMoreEnd();
            } else {
                // Example: 8 albums shown and allLoad false gives rowNum 2, and page 2 is
                // requested.
                rowNum++;
                loadRecently();
            }
        }
    }

    /**
     * 加载当前页的相册
     */
    public void loadRecently(){
        // Uses UserID and userType as set by the last initData; with UserID 15 and role 1 the body
        // is {"UserID":15,"Role":1}.
        String  sJson="{\"UserID\":"+UserID+",\"Role\":"+userType+"}";
        HttpApi.GetAlbAndList(sJson, token, rowNum, new XHttpCallback(10003, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                loadFail(result);
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                if (result.getCode()==1){
                    // Unchecked cast relying on the callback having produced RecentPhotoBean
                    // items.
                    List<RecentPhotoBean> photosLists= (List<RecentPhotoBean>) result.getContent();
                    if (photosLists==null || photosLists.size()==0){
                        // An empty first page shows the no-info text, clears the list and stops
                        // the spinner.
                        if (rowNum==1){
                            noInfoTv.setVisibility(View.VISIBLE);
                            mAdapter.setNewData(photosLists);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.setEnableLoadMore(true);//上拉加载可用
                        }else{
                            //当前无需加载
                            allLoad=true;
                            mAdapter.loadMoreEnd();
                        }
                    }else{
                        if (rowNum==1){
                            noInfoTv.setVisibility(View.GONE);
                            mAdapter.setNewData(photosLists);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.setEnableLoadMore(true);//上拉加载可用
                        }else{
                            mAdapter.addData(photosLists);
                            mAdapter.loadMoreComplete();
                        }
                        //判断已加载完成
                        if (photosLists.size()<pageSize){
                            allLoad=true;
                        }
                    }
                }else{
                    loadFail(result);
                }
            }

            private void loadFail(ReturnBean result) {
                // The "加载失败" toast needs the spinner to be running and a code other than -1.
                if(mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (result.getCode()!=-1){
                        com.edu.xlb.xlbappv3.util.T.show(getActivity(),"加载失败",2000);
                    }
                }
                // A failed later page steps rowNum back, e.g. 3 to 2, so the next load-more
                // requests page 3 again.
                if (rowNum!=1){
                    rowNum--;
                    mAdapter.loadMoreFail();
                }else{
                    noInfoTv.setVisibility(View.VISIBLE);
                }
            }
        }));
    }
    //启动广播
    public void myReceiver(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("action_updateUI");
        getActivity().registerReceiver(mRefreshBroadcastReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Exceptions from unregistering are ignored.
            getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
        }catch (Exception e){

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myReceiver();
    }

    /**
     * 广播接受者 --->收取发送者的数据
     */
    private BroadcastReceiver mRefreshBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reruns initData, which re-reads token, role and ID and then refreshes.
            if(intent.getAction().equals("action_updateUI")){
                initData();
            }

        }
    };
    /**
     * 检查网络的可用性
     */
    public boolean isNetworkAvailable(Activity activity) {

        // True once any network reports CONNECTED; false without a ConnectivityManager or a
        // connected network.
        Context context = activity.getApplicationContext();

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {

            return false;

        } else {

            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null && networkInfo.length > 0) {

                for (int i = 0; i < networkInfo.length; i++) {

                    // 判断当前网络状态是否为连接状态

                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;

                    }

                }

            }

        }

        return false;

    }
}
