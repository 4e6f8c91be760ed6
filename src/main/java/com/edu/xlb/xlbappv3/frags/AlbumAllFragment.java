/*
 * Shows albums in a RecyclerView with pull-to-refresh and paged load-more, fetched through
 * HttpApi.GetAlbAndPhoInfo. initData reads the token and the user's ID, then calls onRefresh,
 * which resets paging and calls loadAlbum. onLoadMoreRequested calls loadAlbum again, with minId
 * set to the last album ID received. The success callback reads the shared flags isLoadMore and
 * allLoad to decide whether to replace or append adapter data. For userType other than 2, a blank
 * AlbumBean is placed first, and clicking it opens album creation; a receiver registered in
 * onCreate re-reads the role and reruns initData.
 */
package com.edu.xlb.xlbappv3.frags;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.UploadPictures;
import com.edu.xlb.xlbappv3.adapter.AlbumAtapter;
import com.edu.xlb.xlbappv3.entity.AlbumBean;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;

import java.util.ArrayList;
import java.util.List;

public class AlbumAllFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "AlbumAllFragment";
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView noInfoTv;


    String Token = "";
    private int userId = 0;

    /**
     * ID of the last album received, sent as the paging cursor; onRefresh sets it to 0 before its
     * request.
     */
    private int minId = -1;

    private AlbumAtapter mAdapter;

    private UserInfoEntity user;
    private FamilyInfoEntity familyInfoEntities;
    private List<ClassInfoEntity> classList;
    /**
     * One Intent is reused for every album click, and each click overwrites the same extras.
     */
    private Intent intent = new Intent();
    /**
     * True while the request in flight is a load-more page and false for a refresh; onSuccess uses
     * it to choose between appending and replacing data.
     */
    private boolean isLoadMore;
    /**
     * Set once a page comes back empty or shorter than pageSize; after that, load-more ends
     * without a request.
     */
    private boolean allLoad;
    private int pageSize = 12;
    /**
     * Broadcast action that, like "action_updateUI", triggers a full reload through the receiver
     * below.
     */
    public static final String UPDATE_ALBUM = "action.update";

    @Override
    protected int getLayoutId() {
        return R.layout.album_all_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered against the host activity; onDestroy unregisters it.
        myReceiver();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_album_all);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        noInfoTv = (TextView) view.findViewById(R.id.no_info_tv);
        // Cached class list; if it is null or empty, the create-album cell shows a toast instead
        // of opening creation.
        classList = DbHelper.getInstance().search(ClassInfoEntity.class);

        mAdapter = new AlbumAtapter();
        RecyclerViewHelper.initRecyclerViewG(getActivity(), mRecyclerView, mAdapter,
                2, this);
        SwipeRefreshHelper.init(mSwipeRefreshLayout, AlbumAllFragment.this);
        SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout, mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The first cell is the "create album" entry for non-parent users
                if (position == 0 && userType != 2) {
                    if (classList == null || classList.size() == 0) {
                        Toast.makeText(getActivity(), "暂无班级，不能创建", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(getActivity(), CreateAlbum.class));
                    }
                } else {
                    // For userType 2 there is no placeholder, so position 0 also lands here as a
                    // real album.
                    AlbumBean item = mAdapter.getItem(position);
                    // Cover URL ends in the school ID and cover file name; for example, school 3
                    // with cover a.jpg ends in /3/a.jpg.
                    String url = "http://photos.example:88/upload/Photos/" + item.getSchoolID() + "/" + item.getCoverImg();
                    intent.putExtra("ModifiedBy", item.getModifiedBy());
                    intent.putExtra("descri", item.getDescri());
                    intent.putExtra("CreatedBy", item.getCreatedBy());
                    intent.putExtra("ClassName", item.getClassName());
                    intent.putExtra("ABLUM_URL", url);
                    // ID, name and school ID are passed as strings through "" + value, while class
                    // ID and picture count keep their own types.
                    intent.putExtra("ALBUM_ID", "" + item.getID());
                    intent.putExtra("NAME", "" + item.getName());
                    intent.putExtra("CLASSID", item.getClassID());
                    intent.putExtra("SCHOOLDID", "" + item.getSchoolID());
                    intent.putExtra("getPicCount", item.getPicCount());
                    intent.setClass(getActivity(), UploadPictures.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // -1 when the preference is missing; handed to the adapter before any data arrives.
        int ex_setUI = PreferenceUtils.getPrefInt(getActivity(), "userinfoex_setui", -1);
        mAdapter.setIsEx_setUI(ex_setUI);
        // Empty when no token is stored; it is sent with every album request.
        Token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        // userType 2 takes its ID from the first FamilyInfoEntity row; other types take it from
        // the first UserInfoEntity row.
        if (userType == 2) {
            familyInfoEntities = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntities == null) {
                // With no record there is no ID to query with, so the list is hidden and no
                // request is made.
                T.show(getActivity(), "请联系管理员添加班级", 2000);
                mRecyclerView.setVisibility(View.GONE);
                return;
            }
            userId = familyInfoEntities.getID();

        } else {
            user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (user == null) {
                T.show(getActivity(), "请联系管理员添加班级", 2000);
                mRecyclerView.setVisibility(View.GONE);
                return;
            }
            userId = user.getID();
        }

        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until a refresh page succeeds, and onSuccess turns it back on.
        mAdapter.setEnableLoadMore(false);
        allLoad = false;
        isLoadMore = false;
        // 0 requests the first page.
        minId = 0;
        loadAlbum();
    }

    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        // A first page shorter than pageSize means nothing more exists. The count includes the
        // placeholder cell when one is present.
        if (mAdapter.getData().size() < pageSize) {
            mAdapter.loadMoreEnd();
        } else {
            if (allLoad) {
                mAdapter.loadMoreEnd();
            } else {
                loadAlbum();
            }
        }
    }


    public void loadAlbum() {
        // For example, userId 7, userType 1 and minId 0 give {"UserID":7,"Role":1,"ID":0}.
        String sJson = "{\"UserID\":" + userId + ",\"Role\":" + userType + ",\"ID\":" + minId + "}";
        HttpApi.GetAlbAndPhoInfo(sJson, Token, new XHttpCallback(20007, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                loadFail();
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                if (result.getCode() == 1) {
                    List<AlbumBean> photosLists = (List<AlbumBean>) result.getContent();
                    if (photosLists == null || photosLists.size() == 0) {
                        photosLists = new ArrayList<>();
                        // On refresh, an empty result still shows the create cell for types other
                        // than 2; userType 2 sees only the no-info text.
                        if (!isLoadMore) {
                            if (userType != 2) {
                                noInfoTv.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                AlbumBean albumBean = new AlbumBean();
                                photosLists.add(0, albumBean);
                                mAdapter.setNewInfo(photosLists, userType);
                            } else {
                                noInfoTv.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            // An empty load-more page marks the end.
                            allLoad = true;
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        // Taken from the last album returned; the placeholder is inserted at index
                        // 0, so it never becomes the cursor.
                        minId = photosLists.get(photosLists.size() - 1).getID();
                        if (!isLoadMore) {
                            noInfoTv.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            if (userType != 2) {
                                AlbumBean albumBean = new AlbumBean();
                                photosLists.add(0, albumBean);
                            }
                            mAdapter.setNewInfo(photosLists, userType);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.addData(photosLists);
                            mAdapter.loadMoreComplete();
                        }
                        // This size includes any placeholder: for userType other than 2, 11 albums
                        // plus the placeholder make 12 entries, so allLoad stays false.
                        if (photosLists.size() < pageSize) {
                            allLoad = true;
                        }
                    }
                } else {
                    // A reply whose code is not 1 is handled like a network failure.
                    loadFail();
                }
            }
        }));
    }

    private void loadFail() {
        // A request that fails after the fragment has left its activity has nothing to show.
        if (!isAdded()) return;
        // The failure toast appears only when a pull-to-refresh is in progress.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            T.show(getActivity(), "加载失败", 2000);
        }
        // A failed refresh shows the no-more-albums text; a failed load-more turns load-more off.
        if (!isLoadMore) {
            Toast.makeText(getContext(), getString(R.string.no_more_album), Toast.LENGTH_SHORT).show();
        } else {
            mAdapter.setEnableLoadMore(false);
        }
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any non-empty action from the two registered actions re-reads the role from the
            // "ROLE" preference (-1 if absent), hides the list and reloads.
            if (!StringUtil.isEmpty(intent.getAction())) {
                userType = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);
                mRecyclerView.setVisibility(View.GONE);
                initData();
            }
        }
    };


    public void myReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_ALBUM);
        intentFilter.addAction("action_updateUI");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception here is ignored.
        try {
            getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
        } catch (Exception e) {

        }
    }
}
