/*
 * Shows the user's albums in a two-column grid inside a pull-to-refresh scroll view, paging them
 * in through HttpApi. initView builds the views and registers a broadcast receiver. initData picks
 * the user ID by role and calls loadAlbum, whose callback hands results to showSuccess or loadFail
 * based on the shared state field. The lowest album ID received so far is kept in minId and sent
 * as the ID of the next request. For roles other than 2, an empty placeholder bean sits at grid
 * position 0, and tapping it opens album creation.
 */
package com.edu.xlb.xlbappv3.frags;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.acitivity.UploadPictures;
import com.edu.xlb.xlbappv3.adapter.AlbumAtapter;
import com.edu.xlb.xlbappv3.entity.AlbumBean;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;
import com.edu.xlb.xlbappv3.ui.xlistview.XScrollView;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.cysatix.xlb.xlbgeneric.common.DateTime;
import com.cysatix.xlb.xlbgeneric.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册
 */
public class Album_Fragment extends BaseFragment {
    private static final String TAG = "Album_Fragment";

    private XScrollView mScrollView;
    private RecyclerView gridView;
    private List<AlbumBean> photosLists = new ArrayList<>();

    private AlbumAtapter mAdapter;
    private LoadingView ll_loadding;        //加载中等信息提示

    public static final String UPDATE_ALBUM = "action.update";     //更新相册
    String Token = "";
    private int userId = 0;
    /**
     * Reset to 0 before a fresh load; after a successful response it holds the lowest album ID
     * received, which load-more then sends as the request's ID.
     */
    private int minId = -1;        // 显示的最小ID
    private int role = 0;
    /**
     * One Intent is reused for every album tap; each tap overwrites the same extras before
     * starting UploadPictures.
     */
    private Intent intent = new Intent();
    private UserInfoEntity user;
    private FamilyInfoEntity familyInfoEntities;
    /**
     * Read once in initView, so classes saved to the database later are not seen until the view is
     * built again.
     */
    private List<ClassInfoEntity> classList;  //全局变量，作为是否有班级的依据
    /**
     * Set by the broadcast, the reload button, onRefresh and onLoadMore, then read in the
     * callbacks to decide whether the grid's data is rebuilt, swapped or appended.
     */
    private int state = 0;           //0 进入下拉刷新,是第一次刷新,1只是下拉刷新 ,2 是上拉加载

    private static final int Refresh = 1;
    private static final int LoadMore = 2;

    /**
     * 刷新当前界面的广播
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with a non-empty action re-reads the role from preferences and reloads
            // as a first load, so a changed role takes effect.
            if (!StringUtil.isEmpty(intent.getAction())) {
                role = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);
                Log.d(TAG, String.valueOf(role));
                state = 0;
                initData();
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.album_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroy, which swallows the exception thrown if
        // the receiver was never registered.
        myReceiver();

        mScrollView = (XScrollView) view.findViewById(R.id.ptr_scrollview);
        ll_loadding = (LoadingView) view.findViewById(R.id.ll_loadding);
        mScrollView.smoothScrollTo(0, 20);
        mScrollView.setIXScrollViewListener(ixListViewListener);

        //获取数据库班级数据
        classList = DbHelper.getInstance().search(ClassInfoEntity.class);

        // The grid lives in a separately inflated layout that is later given to mScrollView
        // through setView as its content.
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.item_album, null);
        if (null != content) {
            gridView = (RecyclerView) content.findViewById(R.id.view_group);
            gridView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

            gridView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter parent, View view, int position) {

                    // For roles other than 2, position 0 is the placeholder and leads to album
                    // creation; every other cell, and every cell for role 2, opens that album.
                    // E.g. role 1 tapping position 0 goes to CreateAlbum if classes exist, while
                    // role 2 tapping position 0 opens its first real album.
                    if (position != 0 || role == 2) {
                        AlbumBean item = (AlbumBean) parent.getItem(position);
                        // The cover image address is built from the item's school ID and cover
                        // file name.
                        String url = "http://school-album.example:88/upload/Photos/" + item.getSchoolID() + "/" + item.getCoverImg();

                        intent.putExtra("ModifiedBy", item.getModifiedBy());
                        intent.putExtra("descri", item.getDescri());
                        intent.putExtra("CreatedBy", item.getCreatedBy());
                        intent.putExtra("ClassName", item.getClassName());
                        intent.putExtra("ABLUM_URL", url);
                        intent.putExtra("ALBUM_ID", item.getID() + "");
                        intent.putExtra("NAME", item.getName() + "");
                        intent.putExtra("CLASSID", item.getClassID());
                        intent.putExtra("SCHOOLDID", item.getSchoolID() + "");
                        intent.putExtra("getPicCount", item.getPicCount());
                        intent.setClass(getActivity(), UploadPictures.class);
                        startActivity(intent);

                    } else {
                        // With no class in the database, no album may be created, so a toast is
                        // shown instead.
                        if (classList == null || classList.size() == 0) {
                            Toast.makeText(getActivity(), "暂无班级，不能创建", Toast.LENGTH_SHORT).show();

                        } else {
                            startActivity(new Intent(getActivity(), CreateAlbum.class));
                        }

                    }
                }
            });

            mScrollView.setView(content);
        }
    }

    @Override
    protected void initData() {
        // The token is re-read from preferences on every load.
        Token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        // Role 2 takes its user ID from the first family record and other roles from the first
        // user record; if that record is missing, the grid is hidden and no request is sent.
        if (role == 2) {
            familyInfoEntities = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntities == null) {
                T.show(getActivity(), "请联系管理员添加班级", 2000);
                gridView.setVisibility(View.GONE);
                return;
            }
            userId = familyInfoEntities.getID();
        } else {
            user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (user == null) {
                T.show(getActivity(), "请联系管理员添加班级", 2000);
                gridView.setVisibility(View.GONE);
                return;
            }
            userId = user.getID();
        }

        // A first load or a broadcast reload always starts from ID 0.
        minId = 0;
        loadAlbum();
    }


    public void loadAlbum() {
        // Built by concatenation, e.g. userId 5, role 1 and minId 0 give
        // {"UserID":5,"Role":1,"ID":0}.
        String sJson = "{\"UserID\":" + userId + ",\"Role\":" + role + ",\"ID\":" + minId + "}";
        HttpApi.GetAlbAndPhoInfo(sJson, Token, new XHttpCallback(20007,
                new XHttpCallback.Callback() {
                    @Override
                    public void onFail(int apiInt, ReturnBean result) {
                        // Indicators are stopped only while the scroll view is on screen.
                        if (mScrollView.isShown()) {
                            onLoad();
                        }

                        // With no albums at all, roles other than 2 still get a grid holding just
                        // the placeholder, so the create entry stays reachable, and further
                        // loading is turned off.
                        if (role != 2 && photosLists.size() == 0) {
                            mAdapter = new AlbumAtapter();
                            photosLists.add(0, new AlbumBean());
                            mAdapter.setNewInfo(photosLists, role);
                            gridView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            ll_loadding.setVisibility(View.GONE);
                            mScrollView.setPullLoadEnable(false);
                        } else if (state == LoadMore) {
                            mScrollView.setPullLoadEnable(false);
                        }

                    }

                    @Override
                    public void onSuccess(int apiInt, ReturnBean result) {
                        if (mScrollView.isShown()) {
                            onLoad();
                        }

                        if (result.getCode() == 1) {
                            // The response list replaces photosLists; showSuccess then rebuilds,
                            // swaps or appends it depending on state.
                            photosLists = (List<AlbumBean>) result.getContent();
                            // Twelve or more albums means another page may exist, so pull-to-load
                            // is enabled; fewer turns it off.
                            if (photosLists != null && photosLists.size() >= 12) {
                                mScrollView.setPullLoadEnable(true);
                            } else {
                                mScrollView.setPullLoadEnable(false);
                            }
                            if (photosLists != null && photosLists.size() > 0) {
                                showSuccess();
                                // The first item sets minId while it is still below 1, then any
                                // smaller ID replaces it. E.g. IDs 40, 35, 38 from a fresh load
                                // give minId 35; on a later page minId is already set, so only IDs
                                // below 35 change it.
                                for (int i = 0; i < photosLists.size(); i++) {
                                    if (minId < 1) {
                                        minId = photosLists.get(i).getID();
                                    }
                                    if (photosLists.get(i).getID() < minId) {
                                        minId = photosLists.get(i).getID();
                                    }
                                }
                            } else {
                                // An empty or null list with code 1 is handled like a failure.
                                loadFail(apiInt, result);
                            }
                        } else if (state == LoadMore) {
                            // A code other than 1 during load-more stops further loading; in other
                            // states nothing changes.
                            mScrollView.setPullLoadEnable(false);
                        }
                    }
                }));
    }

    private void showSuccess() {
        // A first load (state 0) or a missing adapter builds a fresh adapter, after clearing the
        // old adapter's data.
        if (state == 0 || mAdapter == null) {
            if (mAdapter != null) {
                mAdapter.getData().clear();
            }
            ll_loadding.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            mAdapter = new AlbumAtapter();
            // The placeholder is prepended only for roles other than 2, matching the click
            // handler's check on position 0.
            if (role != 2) {
                photosLists.add(0, new AlbumBean());
            }
            mAdapter.setNewInfo(photosLists, role);
            gridView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        } else if (state == 1) {
            // A pull refresh keeps the adapter and swaps in the new list, again with the
            // placeholder in front.
            if (role != 2) {
                photosLists.add(0, new AlbumBean());
            }
            mAdapter.setNewInfo(photosLists, role);
            mAdapter.notifyDataSetChanged();

        } else if (state == LoadMore) {
            // Load-more appends the new page without a placeholder.
            mAdapter.addData(photosLists);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadFail(int apiInt, ReturnBean result) {

        // At the end of paging only a toast appears; otherwise the scroll view is hidden and the
        // loading view offers a reload that restarts as a first load.
        if (state == LoadMore) {
            Toast.makeText(getContext(), getString(R.string.no_more_album), Toast.LENGTH_SHORT).show();
        } else {
            mScrollView.setVisibility(View.GONE);
            ll_loadding.setVisibility(View.VISIBLE);
            ll_loadding.setReload(R.string.reload, new LoadingView.Reload() {
                @Override
                public void reload() {
                    state = 0;
                    initData();
                }
            });
        }
    }

    private String mDateTimeNow;

    /**
     * A pull-down records the current time for the refresh label and reloads from ID 0; a pull-up
     * sends the current minId.
     */
    private XScrollView.IXScrollViewListener ixListViewListener = new XScrollView.IXScrollViewListener() {
        @Override
        public void onRefresh() {
            mDateTimeNow = DateTime.getStandardNowDateTime();
            mScrollView.setRefreshTime(mDateTimeNow);
            state = 1;
            minId = 0;
            loadAlbum();

        }

        @Override
        public void onLoadMore() {
            if (photosLists.size() > 0) {

            }
            state = LoadMore;
            loadAlbum();

        }
    };

    public void myReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_ALBUM);
        // Both the album update action and the general UI update action trigger the reload.
        intentFilter.addAction("action_updateUI");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Role is read here, before the view is built; it is -1 when not stored, which every check
        // treats as a role other than 2.
        role = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Used by both callbacks to end whichever indicator is running and to show the last
     * pull-refresh time.
     */
    private void onLoad() {
        mScrollView.stopRefresh();
        mScrollView.stopLoadMore();
        mScrollView.setRefreshTime(mDateTimeNow);
    }
}
