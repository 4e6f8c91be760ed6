/*
 * Lets the user pick one of an album's photos as its new cover from a three-column grid that loads
 * page by page. onCreate reads the album id, school id and photo count from the starting intent,
 * and initData turns them into a filter and starts the first load through onRefresh.
 * Pull-to-refresh and load-more both go through getData, which sends the filter and page number
 * with this activity as callback. onSuccess or loadFail then update the adapter, the spinner,
 * rowNum and allLoad. Tapping a photo hands back its address and file name and closes the screen.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.UploadPicAdapter;
import com.edu.xlb.xlbappv3.entity.NewAlbumBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;

public class PhotoAlbumActvity extends BaseActivity implements CommonCallback<String>, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.back_iv)
    ImageButton mEditPhotoAlbumBackIv;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.no_info_tv)
    TextView noInfoTv;
    @InjectView(R.id.recycler_chage_photo_cover)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private UploadPicAdapter mAdapter;
    /**
     * 页号
     */
    private int rowNum = 1;
    /**
     * 每页的数量
     */
    private int pageSize = 20;
    /**
     * Set once a page returns fewer than pageSize photos or none, so that later load-more requests
     * end without calling the server; onRefresh clears it.
     */
    private boolean allLoad;
    private boolean isLoadMore;
    private String mDateTimeNow;
    private String mAlbumID;
    private String mAlbumSchoolID;
    /**
     * Filter sent as JSON with every page request. It is built only in initData, so it stays null
     * if neither id was passed.
     */
    private NewAlbumBean.PhotoListBean photoListBean;
    /**
     * Photo count from the intent, or -1 when it is missing; only 0 turns load-more off before the
     * first load.
     */
    private int picCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album_actvity);
        ButterKnife.inject(this);
        title_tv.setText("更换相册封面");
        mEditPhotoAlbumBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAlbumID = getIntent().getStringExtra("mAlbumID");
        mAlbumSchoolID = getIntent().getStringExtra("mAlbumSchoolID");
        picCount = getIntent().getIntExtra("picCount", -1);

        mAdapter = new UploadPicAdapter();
        RecyclerViewHelper.initRecyclerViewG(this, mRecyclerView, mAdapter, 3, this);
        SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
        SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout, mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data, and the tapped item's large file name and
                // school id form the address: school 5 and file a.jpg give
                // .../upload/Photos/5/a.jpg.
                String large = mAdapter.getItem(position).getLarge();//大
                int schoolID = mAdapter.getItem(position).getSchoolID();
                String url = "http://album.example:88/upload/Photos/" + schoolID + "/" + large;
                Intent intent = new Intent(PhotoAlbumActvity.this, EditPhotoAlbumActivity.class);
                intent.putExtra("url", url);
                //用于更换相册封面
                intent.putExtra("large", large);
                // The intent is handed back as the result and not started, so the caller reads url
                // and large from it.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        if (picCount == 0) {
            mAdapter.setEnableLoadMore(false);
        }
        initData();
    }

    private void initData() {
        // Loading starts only when at least one id was passed, and a non-numeric id makes parseInt
        // throw NumberFormatException.
        if (mAlbumID != null || mAlbumSchoolID != null) {
            photoListBean = new NewAlbumBean.PhotoListBean();
            if (!StringUtil.isEmpty(mAlbumSchoolID)) {
                photoListBean.setSchoolID(Integer.parseInt(mAlbumSchoolID));
            }
            if (!StringUtil.isEmpty(mAlbumID)) {
                photoListBean.setAlbumID(Integer.parseInt(mAlbumID));
            }
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off while page 1 loads, and onSuccess turns it back on when page 1
        // arrives.
        mAdapter.setEnableLoadMore(false);
        allLoad = false;
        rowNum = 1;
        getData(rowNum);
    }

    @Override
    public void onLoadMoreRequested() {
        // Fewer items than one page in total means page 1 was already short, so there is nothing
        // more to load. Example: with 20 items and allLoad false, page 2 is requested; if it
        // brings 7, allLoad is set, and the next call, now with 27 items, ends the list.
        if (mAdapter.getData().size() < pageSize) {
            mAdapter.loadMoreEnd();
        } else {
            if (allLoad) {
                mAdapter.loadMoreEnd();
            } else {
                rowNum++;
                getData(rowNum);
            }
        }
    }

    /**
     * The parameter shadows the field. onSuccess and loadFail read the field, which callers set
     * before calling here.
     */
    private void getData(int rowNum) {
        HttpApi.GetPhotos_Limit(this, JsonUtil.toJson(photoListBean).toString(), String.valueOf(rowNum));
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e(result);
        // An empty body, or a reply that parses to null, leaves the list, spinner and footer as
        // they are; only a parsed reply with a code other than 1 counts as a failure.
        if (!StringUtil.isEmpty(result)) {
            ReturnBean<List<NewAlbumBean.PhotoListBean>> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result),
                    ApiInt.getApiType(ApiInt.Photo_Limit));
            if (returnBean != null) {
                if (returnBean.getCode() == 1) {
                    List<NewAlbumBean.PhotoListBean> photosLists = returnBean.getContent();
                    if (photosLists == null || photosLists.size() == 0) {
                        // An empty first page shows the no-info text and clears the list, while an
                        // empty later page ends loading.
                        if (rowNum == 1) {
                            noInfoTv.setVisibility(View.VISIBLE);
                            mAdapter.setNewData(photosLists);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            allLoad = true;
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        if (rowNum == 1) {
                            noInfoTv.setVisibility(View.GONE);
                            mAdapter.setNewData(photosLists);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.addData(photosLists);
                            mAdapter.loadMoreComplete();
                        }
                        if (photosLists.size() < pageSize) {
                            allLoad = true;
                        }
                    }
                } else {
                    loadFail();
                }
            }
        }
    }

    private void loadFail() {
        // The toast shows only for a failed pull-to-refresh. A failed load-more rolls back the
        // page number and marks the load-more footer as failed.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            T.show(this, "加载失败", 2000);
        }
        // Example: a failed page 3 sets rowNum back to 2, so the next load-more requests page 3
        // again.
        if (rowNum != 1) {
            rowNum--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        loadFail();
    }

    /**
     * Cancellation and completion need no handling, since the spinner and footer are settled in
     * onSuccess and loadFail.
     */
    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
