/*
 * Shows the current user's own photos as a paged list with pull-to-refresh and load-more. initData
 * reads the role from preferences and the user ID from the first stored FamilyInfoEntity (role 2)
 * or UserInfoEntity record, then calls onRefresh. onRefresh resets paging to page 1, and
 * loadRecently posts the user ID, role and page number to HttpApi.GetMyPhoto; its callback
 * replaces the adapter data for page 1 and appends it for later pages. The fields rowNum and
 * allLoad carry paging state between onRefresh, onLoadMoreRequested and the callback. A receiver
 * registered in onCreate and removed in onDestroy reruns initData on "action_updateUI".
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
import com.edu.xlb.xlbappv3.adapter.MyPhotoAdapter;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.MyPhotoBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;

import java.util.List;

/**
 * 相册 - 我的照片
 */

public class AlbumMyPhotoFrag extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener{
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView noInfoTv;
    private MyPhotoAdapter mAdapter;
    private int UserID;
    /**
     * Set true when a later page comes back empty or with fewer than pageSize items, after which
     * onLoadMoreRequested ends load-more instead of asking the server again; onRefresh clears it.
     */
    private boolean allLoad;//是否加载完了
    /**
     * 1-based page number sent with each request: onRefresh resets it to 1, onLoadMoreRequested
     * raises it before requesting, and a failed later page lowers it again so the retry asks for
     * the same page.
     */
    int rowNum=1;//当前页
    /**
     * Used only for local end-of-list checks; it is not sent with the request.
     */
    private int pageSize=8;//每页的数量
    @Override
    protected int getLayoutId() {
        return R.layout.album_my_photo_frag;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //findId
        mRecyclerView=(RecyclerView)view.findViewById(R.id.recycler_album_myphoto);
        mSwipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        noInfoTv=(TextView)view.findViewById(R.id.no_info_tv);
        //adapter
        mAdapter=new MyPhotoAdapter();
        //recyclerView初始化
        RecyclerViewHelper.initRecyclerViewV(getActivity(),mRecyclerView,false,mAdapter,this);
        //SwipeRefreshLayout初始化
        SwipeRefreshHelper.init(mSwipeRefreshLayout,this);
        SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout,mRecyclerView);
    }

    @Override
    public void onResume() {
        // Each return to the foreground reloads page 1 with the UserID already held.
        super.onResume();
        onRefresh();
    }

    @Override
    protected void initData() {
        //从sp获取信息
        userType= PreferenceUtils.getPrefInt(getActivity(),"ROLE",-1);
        // Role 2 takes its ID from the family record; every other role, including the -1 default
        // when no ROLE is stored, uses the user record. With no record it shows a toast and
        // returns before onRefresh, so the list keeps what it showed.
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
        // The network check only warns; the refresh below runs either way.
        if(!isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }
        onRefresh();

    }

    @Override
    public void onRefresh() {
        // Load-more stays off while page 1 loads so a scroll cannot change rowNum mid-refresh; the
        // success handler turns it back on.
        mAdapter.setEnableLoadMore(false);//下拉刷新数据,禁用上拉加载
        allLoad=false;
        rowNum=1;
        loadRecently();
    }

    @Override
    public void onLoadMoreRequested() {
        // Fewer than pageSize items shown means page 1 was already short, e.g. 5 of 8, so no
        // further page is requested.
        if (mAdapter.getData().size() < pageSize) {
            mAdapter.loadMoreEnd();
        } else {
            if (allLoad) {
                mAdapter.loadMoreEnd();
            } else {
                // Example: 8 items shown and allLoad false gives rowNum 2, and page 2 is
                // requested.
                rowNum++;
                loadRecently();
            }
        }
    }

    /**
     * 加载当前页的照片
     */
    public void loadRecently(){
        // The ID is re-read before each request so a record stored after initData is used; without
        // a record the previous UserID stays, 0 if never set.
        if (userType == 2){
            FamilyInfoEntity familyInfoEntity= DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity!=null) {
                UserID=familyInfoEntity.getID();
            }
        }else {
            UserInfoEntity userInfoEntity= DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfoEntity!=null) {
                UserID = userInfoEntity.getID();
            }
        }
        String token= PreferenceUtils.getPrefString(getActivity(),"token","");
        // Built by concatenation, e.g. UserID 15 and role 2 give {"UserID":15,"Role":2}.
        String  sJson="{\"UserID\":"+UserID+",\"Role\":"+userType+"}";
        HttpApi.GetMyPhoto(sJson, token, rowNum, new XHttpCallback(101111, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                loadFails(result);//请求失败
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                if (result.getCode()==1){
                    // Unchecked cast that relies on the callback having already turned the content
                    // into MyPhotoBean objects.
                    List<MyPhotoBean> photosLists= (List<MyPhotoBean>) result.getContent();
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
                            // Only later pages set allLoad here; after a full first page, the end
                            // is found when a later page returns empty or short.
                            if (photosLists.size()<pageSize){
                                allLoad=true;
                            }
                            mAdapter.loadMoreComplete();
                        }
                    }
                }else{
                    loadFails(result);
                }
            }

            private void loadFails(ReturnBean result) {
                // The "加载失败" toast appears only if the pull-to-refresh spinner was running and the
                // code is not -1.
                if(mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (result.getCode()!=-1){
                        com.edu.xlb.xlbappv3.util.T.show(getActivity(),"加载失败",2000);
                    }
                }
                // Example: page 3 fails, rowNum drops to 2, and the next load-more raises it to 3
                // again.
                if (rowNum!=1){
                    rowNum--;
                    mAdapter.loadMoreFail();
                }else{
                    noInfoTv.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the host activity here and unregistered in onDestroy, so updates are
        // received while the fragment exists.
        myReceiver();
    }

    /**
     * 广播接受者 --->收取发送者的数据
     */
    private BroadcastReceiver mRefreshBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reruns initData, so role and ID are read again before the refresh.
            if(intent.getAction().equals("action_updateUI")){
                initData();
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering, such as a receiver not registered, is ignored.
        try{
            getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
        }catch (Exception e){

        }
    }
    /**
     * 检查网络的可用性
     */
    public boolean isNetworkAvailable(Activity activity) {

        // Returns true as soon as any network reports CONNECTED; false when there is no
        // ConnectivityManager or nothing is connected.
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
    //启动广播
    public void myReceiver(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("action_updateUI");
        getActivity().registerReceiver(mRefreshBroadcastReceiver,intentFilter);
    }

}
