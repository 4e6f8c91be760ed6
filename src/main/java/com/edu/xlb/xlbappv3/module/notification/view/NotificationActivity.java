/*
 * Shows a pull-to-refresh, paged list of notices, with an auto-rolling header of pinned notices.
 * onCreate binds views, builds the presenter, registers a broadcast receiver and sets up the list,
 * then starts a page-1 load. The presenter answers through the NotificationView methods below.
 * pageNumber and isAllLoad are shared by swipe refresh, load-more and the presenter's callbacks: a
 * refresh resets them, load-more advances the page, and a failure rolls it back. A role-dependent
 * pop-up filter, an edit button and item taps that open a notice's web page complete the screen.
 */
package com.edu.xlb.xlbappv3.module.notification.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;
import com.edu.xlb.xlbappv3.acitivity.NewsWebViewActivity;
import com.edu.xlb.xlbappv3.acitivity.XlbNewsReleaseAct;
import com.edu.xlb.xlbappv3.adapter.HeadPagerAdapter;
import com.edu.xlb.xlbappv3.adapter.NewsListAdapter;
import com.edu.xlb.xlbappv3.entity.Notice;
import com.edu.xlb.xlbappv3.module.notification.presenter.NotificationPresenterImpl;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.List;

public class NotificationActivity extends BaseActivity implements NotificationView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Broadcast action that forces a reload; the receiver also listens for "notice_state".
     */
    public static final String UPDATE_LIST = "UPDATE_LIST";
    private NotificationPresenterImpl notificationPresenter;
    @InjectView(R.id.recycler_news_nofi)
    RecyclerView mRecyclerView;
    private NewsListAdapter notifyAdapter;
    private RollPagerView viewPager;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;
    @InjectView(R.id.back_iv)
    ImageView back;
    @InjectView(R.id.title_tv)
    TextView title;
    @InjectView(R.id.edit_iv)
    ImageView edit;
    @InjectView(R.id.no_info_tv)
    TextView no_Data;
    /**
     * Set by the presenter once a page comes back with fewer than 10 notices; cleared on each
     * refresh.
     */
    private boolean isAllLoad;
    private int newsID;
    /**
     * Page last requested; onRefresh resets it to 1 and onLoadMoreRequested increments it before
     * each request.
     */
    private int pageNumber = 1;
    private UpdateList updateList = new UpdateList();
    /**
     * One Intent is reused for every item tap; each tap overwrites its four extras before starting
     * the web page activity.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_news_activity);
        // Views must be bound before the presenter's init, which sets the title, pop name and
        // button visibility on them.
        ButterKnife.inject(this);
        notificationPresenter = new NotificationPresenterImpl(this);
        notificationPresenter.init();
        broadcast();
        // The adapter is created here, so this must come before onRefresh, which disables
        // load-more on it.
        initListView();
        onRefresh();
    }

    @Override
    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    public void hideEdit() {
        edit.setVisibility(View.GONE);
    }

    @Override
    public void showEdit() {
        edit.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePop() {
        mPop.setVisibility(View.GONE);
    }

    @Override
    public void showPop() {
        mPop.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPopName(String name) {
        mPopName.setText(name);
    }

    @Override
    public void hideNo_Data() {
        no_Data.setVisibility(View.GONE);
    }

    @Override
    public void showNo_Data() {
        no_Data.setVisibility(View.VISIBLE);
    }

    @Override
    public void setData(List<Notice> notices) {
        notifyAdapter.setNewData(notices);
    }

    @Override
    public void addData(List<Notice> notices) {
        notifyAdapter.addData(notices);
    }

    @Override
    public void isAllLoad(boolean isAllLoad) {
        this.isAllLoad = isAllLoad;
    }

    @Override
    public void loadMore(boolean isLoadMore) {
        notifyAdapter.setEnableLoadMore(isLoadMore);
    }

    @Override
    public void loadMoreComplete() {
        notifyAdapter.loadMoreComplete();
    }

    /**
     * Rolls the page counter back and shows the load-more retry footer, so a retry asks for the
     * same page again. On page 1 it only ends the load-more spinner. The toast shows only when a
     * swipe refresh was running.
     */
    @Override
    public void loadFail() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            T.show(this, getString(R.string.load_fail), 2000);
        }
        if (pageNumber != 1) {
            pageNumber--;
            notifyAdapter.loadMoreFail();
        } else {
            notifyAdapter.loadMoreComplete();
        }
    }

    @Override
    public void refresh(boolean isRefresh) {

        mSwipeRefreshLayout.setRefreshing(isRefresh);
    }

    @Override
    public boolean isRefreshing() {
        return mSwipeRefreshLayout.isRefreshing();
    }

    @Override
    public void showHeaderView() {
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHeaderView() {
        viewPager.setVisibility(View.GONE);
    }

    @Override
    public void setRollPagerData(HeadPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // Slides advance every 5000 ms with a 500 ms transition; the hint dots use the tv_color
        // and gray colors.
        viewPager.setPlayDelay(5000);
        viewPager.setAnimationDurtion(500);
        viewPager.setHintView(new ColorPointHintView(this, ContextCompat.getColor(this, R.color.tv_color), ContextCompat.getColor(this, R.color.gray)));
    }

    @Override
    public void hidePopIcon() {
        if (mPopIcon != null)
            mPopIcon.setVisibility(View.GONE);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; both actions end in a fresh page-1
     * load.
     */
    private void broadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_LIST);
        intentFilter.addAction("notice_state");
        registerReceiver(updateList, intentFilter);
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        notifyAdapter.setEnableLoadMore(false);
        isAllLoad = false;
        pageNumber = 1;
        notificationPresenter.loadData(pageNumber);
    }

    @Override
    public void onLoadMoreRequested() {
        // Fewer than 10 list items means the first page was already short, so there is nothing
        // more to fetch. e.g. with 20 items and isAllLoad false, pageNumber goes from 2 to 3 and
        // page 3 is requested; a failure then rolls it back to 2.
        if (notifyAdapter.getData().size() < 10) {
            notifyAdapter.loadMoreEnd();
        } else if (isAllLoad) {
            notifyAdapter.loadMoreEnd();
        } else {
            pageNumber++;
            notificationPresenter.loadData(pageNumber);
        }
    }




    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @OnClick(R.id.edit_iv)
    public void edit() {
        Intent intent=new Intent(this,XlbNewsReleaseAct.class);
        intent.putExtra("type",getString(R.string.notice_type));
        startActivity(intent);
    }

    @OnClick(R.id.pop)
    public void pop() {
        // userType is inherited: 2 opens the student pop-up and 1 the class pop-up. 3 opens the
        // principal pop-up when getEx_setUI() returns 2, and the class pop-up otherwise. Any other
        // value does nothing.
        if (userType == 2) {
            notificationPresenter.showStudentsPop();
        } else if (userType == 1) {
            notificationPresenter.showClassPop();
        } else if (userType == 3) {
            if (getEx_setUI() == 2) {
                notificationPresenter.principalPop();
            } else {
                notificationPresenter.showClassPop();
            }
        }
    }


    /**
     * Builds the adapter, attaches a header holding the roll pager, and wires load-more, swipe
     * refresh and item taps. viewPager is assigned here, and the presenter's header calls rely on
     * it.
     */
    private void initListView() {
        notifyAdapter = new NewsListAdapter(1000, userType);
        View headerView = LayoutInflater.from(this).inflate(R.layout.news_header, null);
        viewPager = (RollPagerView) headerView.findViewById(R.id.viewPager);
        RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, notifyAdapter, this);
        notifyAdapter.addHeaderView(headerView);
        SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
        SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout, mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Notice item = notifyAdapter.getItem(position);
                newsID = item.getID();
                String url = "http://server.example:8081/portal/api/app/news/" + newsID + "/v2.jhtml?userid=" + notificationPresenter.userId() + "&usertype=" + userType;
                intent.putExtra("url", url);
                intent.putExtra("NewsLineTemp", item);
                intent.putExtra("details", getString(R.string.notice_details));
                // For userType 3 viewing a notice with a nonzero class ID, affirm is forced to -1;
                // otherwise it carries the notice's confirm value.
                if (item.getClassID() != 0 &&userType==3){
                    intent.putExtra("affirm", -1);
                }else {
                    intent.putExtra("affirm", item.getIfconfirm());
                }
                intent.setClass(NotificationActivity.this, NewsWebViewActivity.class);
                NotificationActivity.this.startActivity(intent);
            }
        });
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered by broadcast() in onCreate.
        if (updateList != null)
            unregisterReceiver(updateList);
    }

    private class UpdateList extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On "notice_state" the list is reloaded and the adapter redrawn at once; on
            // UPDATE_LIST it is only reloaded.
            if (intent.getAction().equals("notice_state")) {
                onRefresh();
                notifyAdapter.notifyDataSetChanged();
            }
            if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(UPDATE_LIST)) {
                onRefresh();
            }
        }
    }
}
