/*
 * Shows one tab of the visitor history pager. It receives the full history list from
 * VisitorHisActivity, keeps only the entries whose status is in the set chosen by setTAG, and
 * shows them in a RecyclerView, or a no-data text when none match. setTAG must run before setData,
 * because setData filters against mTAGs. Data may arrive before or after initView: setData stores
 * the filtered list, and initView hands it to the adapter once the views exist. The fragment also
 * toggles the activity pager's touch interception so that pull-to-refresh works when the list is
 * empty or scrolled to the top.
 */
package com.edu.xlb.xlbappv3.module.visitor.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.VisitHistory;
import com.edu.xlb.xlbappv3.frags.BaseFragment;
import com.edu.xlb.xlbappv3.module.visitor.detail.VisitorDetActivity;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部/待审批/已审批/已结束 列表
 */
public class HistoryListFrag extends BaseFragment {
    /**
     * Updated only by the scroll listener, which exists when userType is not 2. It is true when
     * the first child's top is not above the list's top edge.
     */
    public boolean isAtTop;
    @InjectView(R.id.swipe_recycle_nodata_tv)
    TextView tv_noData;
    @InjectView(R.id.swipe_recycle_list_rlv)
    RecyclerView rlv_history;

    public VisitorHisAdapter mAdapter;
    /**
     * mList is the filtered list given to the adapter. mOutList is the caller's unfiltered list,
     * held by reference, so addData and onActivityResult change the caller's list as well.
     */
    private List<VisitHistory> mList = new ArrayList<>();
    private List<VisitHistory> mOutList;
    /**
     * Holds the statuses this tab shows. setTAG only appends, so calling it twice duplicates
     * entries, and an unknown label leaves the set empty, which filters out every entry.
     */
    private List<String> mTAGs = new ArrayList<>();
    private String TAG;

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
        switch (TAG) {
            case "待审批":
                mTAGs.add("待审批");
                mTAGs.add("延时待审批");
                mTAGs.add("待校长审批");
                mTAGs.add("待被访者审批");
                mTAGs.add("延时待被访者审批");
                mTAGs.add("延时待校长审批");
                break;
            case "已审批":
                mTAGs.add("已同意");
                mTAGs.add("已拒绝");
                mTAGs.add("进行中");
                break;
            case "已结束":
                mTAGs.add("已结束");
                break;
            case "全部":
                mTAGs.add("待审批");
                mTAGs.add("已同意");
                mTAGs.add("已拒绝");
                mTAGs.add("进行中");
                mTAGs.add("延时待审批");
                mTAGs.add("已结束");
                mTAGs.add("待校长审批");
                mTAGs.add("待被访者审批");
                mTAGs.add("延时待被访者审批");
                mTAGs.add("延时待校长审批");
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_nodata;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        rlv_history.setNestedScrollingEnabled(false);
        mAdapter = new VisitorHisAdapter(userType);
        mAdapter.setOnMenuClickListener(new VisitorHisAdapter.OnMenuClickListener() {
            @Override
            public void onClick(VisitHistory item) {
                Intent intent = new Intent(getContext(), VisitorDetActivity.class);
                intent.putExtra("history", item);
                startActivityForResult(intent, 0);
            }

            @Override
            public void onMenuClick(VisitHistory item) {
                ((VisitorHisActivity) getActivity()).onMenuClick(item);
            }
        });

        // The SwipeRefreshLayout lives in the activity's layout, not in this fragment's.
        SwipeRefreshLayout sw_content = (SwipeRefreshLayout) mActivity.findViewById(R.id.swipe_recycle_content);
        RecyclerViewHelper.initRecyclerViewV(getContext(), rlv_history, mAdapter);
        SwipeRefreshHelper.refreshConflict(sw_content, rlv_history);

        // For userType 2 the list pages with load-more; for every other type it instead tracks
        // whether it is scrolled to the top.
        if (userType != 2) {
            rlv_history.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // An empty list counts as being at the top, with a top of 0.
                    int topRowVerticalPosition =
                            (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                    if (topRowVerticalPosition >= 0) {
                        //开启  viewpager 拦截 触摸事件 下拉刷新
                        isAtTop = true;
                        ((VisitorHisActivity) mActivity).vp_pager.setIsIntercept(true);
                    } else {
                        isAtTop = false;
                        ((VisitorHisActivity) mActivity).vp_pager.setIsIntercept(false);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } else {
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

                @Override
                public void onLoadMoreRequested() {
                    // Stops paging when load-more is off, when the activity is refreshing, or when
                    // the full list holds fewer than 10 entries; 7 entries, for example, gives
                    // loadMoreEnd. The count comes from the unfiltered mOutList, not from mList.
                    if (!mAdapter.isLoadMoreEnable() || ((VisitorHisActivity) mActivity).isRefreshing || mOutList.size() < 10) {
                        mAdapter.loadMoreEnd();
                        return;
                    }
                    ((VisitorHisActivity) mActivity).onLoadMore();
                }
            }, rlv_history);
        }

        // Handles setData having run before the views existed. haveDataToShow also switches
        // between the list and the no-data text.
        if (haveDataToShow()) {
            mAdapter.setNewData(mList);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty tab lets the pager intercept touches, so the refresh gesture reaches it.
        if (mList.isEmpty()) {
            ((VisitorHisActivity) mActivity).vp_pager.setIsIntercept(true);
        } else {
            ((VisitorHisActivity) mActivity).vp_pager.setIsIntercept(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the detail screen opened from a row; result 1 with a "history" extra
        // carries the updated visit.
        if (requestCode == 0 && resultCode == 1) {
            VisitHistory history = (VisitHistory) data.getSerializableExtra("history");
            if (history == null || mOutList == null) {
                return;
            }
            // Swaps the entry with the same ID in place, keeping its position, and then refilters.
            // If the new status is outside mTAGs, the entry drops out of this tab.
            for (int i = 0; i < mOutList.size(); ++i) {
                if (mOutList.get(i).getID() == history.getID()) {
                    mOutList.remove(i);
                    mOutList.add(i, history);
                    break;
                }
            }
            setData(mOutList);
        }
    }

    public void displayAsNoData() {
        // mList is cleared even when the views are not yet bound, so isNoData holds afterwards.
        mList.clear();
        if (tv_noData == null || rlv_history == null) {
            return;
        }
        tv_noData.setVisibility(View.VISIBLE);
        rlv_history.setVisibility(View.GONE);
        ((VisitorHisActivity) mActivity).vp_pager.setIsIntercept(true);
    }

    private void displayAsHaveData() {
        if (tv_noData == null || rlv_history == null) {
            return;
        }
        tv_noData.setVisibility(View.GONE);
        rlv_history.setVisibility(View.VISIBLE);
    }

    //  设置页面数据源  刷新  全部数据处理后放入mList
    public void setData(List<VisitHistory> list) {
        // Keeps the list by reference and rebuilds mList from scratch, so items that were added
        // earlier but are not in this list disappear.
        mOutList = list;
        mList.clear();
        for (VisitHistory history : list) {
            if (mTAGs.contains(history.getStatus())) {
                mList.add(history);
            }
        }
        if (haveDataToShow()) {
            // mAdapter is null before initView; in that case initView applies mList later.
            if (mAdapter != null)
                mAdapter.setNewData(mList);
        }
    }

    // 加载更多数据
    public void addData(List<VisitHistory> list) {
        // setData must have run first, or mOutList is null. Only new items are filtered and
        // appended, and then the no-data view is re-evaluated.
        mOutList.addAll(list);
        for (VisitHistory history : list) {
            if (mTAGs.contains(history.getStatus())) {
                mList.add(history);
            }
        }
        if (haveDataToShow() && mAdapter != null) {
            // Compares references. If the adapter's data is this same mList instance, the appended
            // items are already in it and only a notify is needed.
            if (mAdapter.getData() != mList)
                mAdapter.setNewData(mList);
            else
                mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isNoData() {
        return mList == null || mList.isEmpty();
    }

    /**
     * 处理显示数据
     * return true  有数据
     */
    private boolean haveDataToShow() {
        // Switches the views as well as returning the answer, so every call has a visible effect.
        if (isNoData()) {
            //无数据
            displayAsNoData();
            return false;
        } else {
            // 有数据
            displayAsHaveData();
            return true;
        }
    }
}
