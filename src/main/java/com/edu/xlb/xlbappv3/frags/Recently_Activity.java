/*
 * Shows a paged list of RecentPhotoBean rows for the current user, fetched from
 * HttpApi.GetAlbAndList. initData reads the token, role and user ID into fields once and restarts
 * at the first page. loadRecently then sends those stored values with rowNum, so each request
 * carries whatever initData last set. Pull-to-refresh and the adapter's load-more go through
 * ixListViewListener, and the callback reads state to set, replace or append rows. An
 * action_updateUI broadcast, registered in onCreate and removed in onDestroy, reruns initData.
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
import com.edu.xlb.xlbappv3.adapter.AlbumlistAdapter;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.RecentPhotoBean;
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

public class Recently_Activity extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private String mDateTimeNow;
    private AlbumlistAdapter mAdapter;
    private RecyclerView xListview;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadingView ll_loadding;
    private int schoodID;
    private List<RecentPhotoBean> photosLists = new ArrayList<>();
    int UserID;
    int role;
    private String token;
    int rowNum = 1;
    int SIZE = 12;
    private final static int Refresh = 1;
    private final static int LoadMore = 2;
    /**
     * State 0 is the first load, which also attaches the adapter; Refresh replaces the rows and
     * LoadMore appends them. initData puts it back to 0 every time.
     */
    private int state = 0;

    /**
     * Resuming sends no request. Data loads only through initData, the two gestures, the reload
     * button and the broadcast.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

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
            //加载更多
            state = LoadMore;
            // rowNum moves ahead before the call. If the load-more fails, loadFail takes it back;
            // for example, 3 returns to 2.
            rowNum++;
            loadRecently();

        }
    };

    @Override
    public void onRefresh() {
        ixListViewListener.onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        ixListViewListener.onLoadMore();
    }

    private void stopLoad() {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_photo_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xListview = (RecyclerView) view.findViewById(R.id.lv_photo);
        ll_loadding = (LoadingView) view.findViewById(R.id.ll_loadding);
        mAdapter = new AlbumlistAdapter();
        RecyclerViewHelper.initRecyclerViewV(getActivity(), xListview, mAdapter, this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);


    }

    @Override
    protected void initData() {

        // The token, role and IDs are read once into fields that loadRecently reuses. If no record
        // is found, the method returns early, leaving those fields unchanged and sending nothing.
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        role = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);

        if (role == 2) {
            FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity == null) {
                T.show(getActivity(), "请联系管理员添加班级", 2000);
                xListview.setVisibility(View.GONE);
                return;
            }
            UserID = familyInfoEntity.getID();
            schoodID = familyInfoEntity.getSchoolID();
        } else {
            UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfoEntity == null) {
                T.show(getActivity(), "请联系管理员添加班级", 2000);
                xListview.setVisibility(View.GONE);
                return;
            }
            UserID = userInfoEntity.getID();
            // schoodID comes from the school ID for role 2 and from the company ID otherwise.
            // loadRecently does not send it.
            schoodID = userInfoEntity.getCompanyID();

        }
        // The network check only sets visibility and shows a toast. The request is still sent
        // below.
        if (isNetworkAvailable(getActivity())) {
            xListview.setVisibility(View.VISIBLE);
        } else {
            xListview.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }
        // Every call restarts at page 1 in state 0, so showSuccess re-attaches the adapter and
        // replaces the rows, even if a load-more or refresh came before.
        rowNum = 1;
        state = 0;

        loadRecently();
    }

    public void loadRecently() {
        // The body is built from fields set by initData, without reading storage again; for
        // example, UserID 57 with role 0 gives {"UserID":57,"Role":0}.
        String sJson = "{\"UserID\":" + UserID + ",\"Role\":" + role + "}";
        HttpApi.GetAlbAndList(sJson, token, rowNum, new XHttpCallback(10003, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                // The failure path always stops the indicators and then lets loadFail decide
                // between rolling back the page and showing the reload view.
                stopLoad();
                loadFail(apiInt, result);
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                // Indicators are stopped only while the list is shown on screen. If it is hidden,
                // the spinner and the load-more footer keep running.
                if (xListview.isShown()) {
                    stopLoad();
                }
                if (result.getCode() == 1) {
                    photosLists = (List<RecentPhotoBean>) result.getContent();
                    // A page of 8 or more rows keeps load-more on. For example, 12 rows allow
                    // another page, while 5 rows mark the end.
                    if (photosLists != null && photosLists.size() >= 8) {
                        mAdapter.setEnableLoadMore(true);

                    } else {
                        mAdapter.setEnableLoadMore(false);
                    }
                    // A code-1 response with a null or empty page is handled by loadFail, the same
                    // as a failed request.
                    if (photosLists != null && photosLists.size() > 0)

                        showSuccess();

                    else
                        loadFail(apiInt, result);
                } else {
                    // For a code other than 1, only a load-more changes anything, and the change
                    // is just to switch load-more off.
                    if (state == LoadMore) {
                        mAdapter.setEnableLoadMore(false);
                    }

                }
            }
        }));
    }


    /**
     * Unlike the first load, a refresh does not make the list visible; only state 0 sets
     * visibility here.
     */
    private void showSuccess() {
        if (state == 0) {
            ll_loadding.setVisibility(View.GONE);
            xListview.setVisibility(View.VISIBLE);
            mAdapter.setNewData(photosLists);
            xListview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else if (state == Refresh) {

            // Refresh empties the adapter before loading the new first page and hides the loading
            // view.
            ll_loadding.setVisibility(View.GONE);
            mAdapter.getData().clear();
            mAdapter.setNewData(photosLists);
            mAdapter.notifyDataSetChanged();
        } else if (state == LoadMore) {
            // addData places this page after the rows already shown.
            mAdapter.addData(photosLists);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * This runs from onFail and from a code-1 response with no rows. During load-more it takes the
     * page number back and toasts the server's message. Otherwise it shows the reload view, whose
     * button reruns loadRecently with the state and rowNum unchanged.
     */
    private void loadFail(int apiInt, ReturnBean result) {
        if (state == LoadMore) {
            rowNum--;
            Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            ll_loadding.setVisibility(View.VISIBLE);
            ll_loadding.setReload(R.string.reload, new LoadingView.Reload() {
                @Override
                public void reload() {
                    loadRecently();
                }
            });
        }
    }

    /**
     * 刷新广播接收器
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // initData resets to page 1 in state 0 and reloads using freshly read user data.
            if (intent.getAction().equals("action_updateUI")) {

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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy.
        myReceiver();//注册广播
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

}
