/*
 * Shows the current user's own photos in a paged RecyclerView, fetched from HttpApi.GetMyPhoto one
 * page at a time. initData, onResume and an action_updateUI broadcast all end in loadRecently.
 * Pull-to-refresh and the adapter's load-more go through ixListViewListener, which sets state and
 * rowNum first. The response callback reads state to decide whether a page sets, replaces or
 * appends the list, and whether a failed load-more rolls rowNum back. The broadcast receiver is
 * registered with the host activity in onCreate and removed in onDestroy.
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
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.MyPhotoAdapter;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.MyPhotoBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;
import com.edu.xlb.xlbappv3.ui.xlistview.XListView;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.cysatix.xlb.xlbgeneric.common.DateTime;
import com.cysatix.xlb.xlbgeneric.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class MyPhoto_Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private String TAG = "MyPhoto_Fragment";
    private String mDateTimeNow;
    private MyPhotoAdapter mAdapter;
    private RecyclerView Myphoto_Listview;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadingView Myphoto_Loadding;
    private List<MyPhotoBean> photosLists = new ArrayList<>();
    /**
     * UserID and role are sent in the request body. UserID stays 0 until a family or user record
     * has been read.
     */
    private int UserID;
    private int schoodID;
    private String token;
    int role;
    /**
     * rowNum is the 1-based page number passed to the request. A refresh resets it to 1, a
     * load-more adds 1 before the call, and a failed load-more takes it back.
     */
    int rowNum = 1;
    int SIZE = 12;
    private final static int Refresh = 1;
    private final static int LoadMore = 2;
    /**
     * state decides how showSuccess applies a page: 0 sets the rows anew, Refresh replaces the
     * list, LoadMore appends. It starts at 0 and is only ever set to Refresh or LoadMore.
     */
    private int state = 0;

    /**
     * Both gestures are handled here: onRefresh and onLoadMoreRequested forward to this listener,
     * so each gesture sets state and rowNum before loadRecently runs.
     */
    private XListView.IXListViewListener ixListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {

            //添加刷新时间
            mDateTimeNow = DateTime.getStandardNowDateTime();
            state = Refresh;
            rowNum = 1;
            loadRecently();

        }

        @Override
        public void onLoadMore() {
            state = LoadMore;
            // The page number moves ahead before the request. For example, after pages 1 and 2 are
            // shown, load-more asks for page 3, and a failure returns rowNum to 2.
            rowNum++;
            loadRecently();
        }
    };

    /**
     * Role and user ID are read again on every call, so a call from onResume uses the current
     * stored values. Role 2 takes the ID from the first FamilyInfoEntity; any other role,
     * including the -1 default, takes it from the first UserInfoEntity. If no record exists,
     * UserID keeps its previous value.
     */
    public void loadRecently() {
        role = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);
        if (role == 2) {
            FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity != null) {
                UserID = familyInfoEntity.getID();
            }
        } else {
            UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfoEntity != null) {
                UserID = userInfoEntity.getID();
            }
        }
        // The token is read afresh into a local here, so the token field set in initData is not
        // the one sent.
        String token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        // The body is built by string concatenation; for example, UserID 57 and role 2 give
        // {"UserID":57,"Role":2}.
        String sJson = "{\"UserID\":" + UserID + ",\"Role\":" + role + "}";
        // The callback runs later and reads the state and rowNum fields as they are when the
        // response arrives, not as they were when the request was sent.
        HttpApi.GetMyPhoto(sJson, token, rowNum, new XHttpCallback(101111, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {

                // On failure the indicators are stopped, a load-more page number is taken back and
                // load-more is switched off. The loading view is left as it is.
                stopLoad();
                if (state == LoadMore) {
                    rowNum--;
                }
                mAdapter.setEnableLoadMore(false);
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                // The refresh and load-more indicators are stopped on every response.
                stopLoad();
                if (result.getCode() == 1) {
                    // The content is cast unchecked to a list of MyPhotoBean. From here
                    // photosLists holds only this page, not every row shown.
                    photosLists = (List<MyPhotoBean>) result.getContent();
                    // A page of 8 or more rows is taken to mean more may follow. For example, 12
                    // rows keep load-more on, while 5 rows switch it off so the list ends there.
                    if (photosLists != null && photosLists.size() >= 8) {
                        mAdapter.setEnableLoadMore(true);

                    } else {
                        mAdapter.setEnableLoadMore(false);
                    }

                    // A code-1 response with a null or empty page goes to loadFails. During
                    // load-more that takes rowNum back; otherwise it shows the reload view.
                    if (photosLists != null && photosLists.size() > 0)
                        showSuccess();
                    else
                        loadFails(apiInt, result);
                } else {
                    // For a code other than 1, only a load-more changes anything, and the change
                    // is just to switch load-more off.
                    if (state == LoadMore) {
                        mAdapter.setEnableLoadMore(false);
                    }
                }
            }


            private void showSuccess() {
                if (state == 0) {
                    Myphoto_Loadding.setVisibility(View.GONE);
                    Myphoto_Listview.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(photosLists);
                    // Only the first load attaches the adapter to the RecyclerView; refreshes and
                    // load-mores reuse it.
                    Myphoto_Listview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else if (state == Refresh) {
                    Myphoto_Loadding.setVisibility(View.GONE);
                    Myphoto_Listview.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(photosLists);
                    mAdapter.notifyDataSetChanged();
                } else if (state == LoadMore) {
                    // addData places this page after the rows already shown.
                    mAdapter.addData(photosLists);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myphoto_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {


        Myphoto_Listview = (RecyclerView) view.findViewById(R.id.myphoto_photo);

        Myphoto_Loadding = (LoadingView) view.findViewById(R.id.myphoto_loadding);


        mAdapter = new MyPhotoAdapter();
        // This fragment is passed in as the RequestLoadMoreListener, so the adapter's load-more
        // requests arrive at onLoadMoreRequested.
        RecyclerViewHelper.initRecyclerViewV(getActivity(), Myphoto_Listview, mAdapter, this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume sends a request. After a load-more it starts again from the first page.
        if (state == LoadMore) {
            state = Refresh;
            rowNum = 1;
        }
        loadRecently();
    }


    @Override
    protected void initData() {
        // Unlike loadRecently, a missing record here stops everything: the user is told to contact
        // an administrator, the list is hidden and no request is sent.
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        role = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);
        if (role == 2) {
            FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity == null) {
                T.show(getActivity(), "请联系管理员添加班级", 2000);
                Myphoto_Listview.setVisibility(View.GONE);
                return;
            }
            UserID = familyInfoEntity.getID();
            // schoodID comes from the school ID for role 2 and from the company ID otherwise. It
            // is stored but not put into the request body.
            schoodID = familyInfoEntity.getSchoolID();

        } else {
            UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfoEntity == null) {
                T.show(getActivity(), "请联系管理员添加班级", 2000);
                Myphoto_Listview.setVisibility(View.GONE);
                return;
            }
            UserID = userInfoEntity.getID();
            schoodID = userInfoEntity.getCompanyID();
        }
        // The network check only sets the list's visibility and shows a toast. The request below
        // is sent either way.
        if (isNetworkAvailable(getActivity())) {
            Myphoto_Listview.setVisibility(View.VISIBLE);
        } else {
            Myphoto_Listview.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }
        // A pending load-more becomes a refresh, so the new first page replaces the rows instead
        // of appending to them. State 0 and Refresh are left as they are.
        if (state == LoadMore) {
            state = Refresh;
        }
        rowNum = 1;
        loadRecently();
    }

    @Override
    public void onRefresh() {
        ixListViewListener.onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        ixListViewListener.onLoadMore();
    }

    /**
     * Ends both the swipe spinner and the adapter's load-more footer.
     */
    private void stopLoad() {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
    }

    /**
     * This is reached only from onSuccess, when code 1 comes back with no rows.
     */
    private void loadFails(int apiInt, ReturnBean result) {
        // Taking the page number back makes the next load-more ask for the same page again.
        if (state == LoadMore) {
            rowNum--;
        } else {
            Myphoto_Loadding.setVisibility(View.VISIBLE);
            // The reload button reruns loadRecently with the current state and rowNum. After a
            // failed first load or refresh, rowNum is 1, so it asks for page 1 again.
            Myphoto_Loadding.setReload(R.string.reload, new LoadingView.Reload() {
                @Override
                public void reload() {
                    loadRecently();
                }
            });
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy.
        myReceiver();//注册广播
    }

    /**
     * 当页面销毁时，销毁广播
     */
    @Override
    public void
    onDestroy() {
        super.onDestroy();
        try {
            // Any exception thrown while unregistering is caught and ignored.
            getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
        } catch (Exception ex) {

        }
    }

    /**
     * 检查是否有网络
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）  
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        } else {
            // 获取所有网络连接信息
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            // Returns true at the first network entry in the CONNECTED state. A null manager, a
            // null or empty array, or no connected entry all give false.
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 刷新广播接收器
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("action_updateUI")) {

                // A broadcast re-runs initData, which resets rowNum to 1 and turns a load-more
                // state into a refresh.
                initData();
            }
        }
    };

    /**
     * 注册刷新
     */
    public void myReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_updateUI");
        // The receiver is registered with the host activity, and onDestroy removes it from that
        // same activity.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }
}
