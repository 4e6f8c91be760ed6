/*
 * Shows the account's push messages as a paged list with pull-to-refresh and load-more, fetched by
 * mobile number. Every page request goes through pushMsg and returns through onSuccess or onError,
 * and onSuccess uses pageNumber to decide whether a response replaces the list or appends to it.
 * pageNumber and allLoad are shared by the refresh, load-more and result handlers.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.PushHistoryAdapter;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.PushHistoryBean;
import com.edu.xlb.xlbappv3.entity.Return;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.util.List;

public class PushHistoryAct extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, StringCallback.Callback {

    @InjectView(R.id.back_iv)
    ImageButton back;
    @InjectView(R.id.title_tv)
    TextView title;
    @InjectView(R.id.ph_recy)
    RecyclerView phRecy;
    @InjectView(R.id.ph_swipe)
    SwipeRefreshLayout phSwipe;

    @InjectView(R.id.pu_none)
    TextView puNone;
    // load more
    private int pageNumber;
    private int pageSize = 10;
    /**
     * Set once a later page comes back empty or shorter than pageSize, so the next load-more
     * request ends instead of fetching.
     */
    private boolean allLoad;

    private String mobile;

    private PushHistoryAdapter phAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_history);

        ButterKnife.inject(this);
        title.setText(getString(R.string.msg));
        // initData runs before initRecy because initRecy starts the first request, which sends
        // mobile.
        initData();
        initRecy();
    }

    private void initData() {
        // Role 2 reads the mobile number from the first stored family record, and any other role
        // reads it from the first user record. If no record exists, mobile stays null.
        if (PreferenceUtils.getPrefInt(this, "ROLE", -1) == 2) {
            FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity != null)
                mobile = familyInfoEntity.getMobile();
        } else {
            UserInfoEntity userInfoEntity =
                    DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfoEntity != null)
                mobile = userInfoEntity.getMobile();
        }
    }

    private void initRecy() {
        phAdapter = new PushHistoryAdapter(this);
        RecyclerViewHelper.initRecyclerViewV(this, phRecy, phAdapter, this);
        SwipeRefreshHelper.init(phSwipe, this);
        SwipeRefreshHelper.refreshConflict(phSwipe, phRecy);
        onRefresh();
    }

    @OnClick(R.id.back_iv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off during a refresh and is turned back on once page 1 succeeds.
        phAdapter.setEnableLoadMore(false);
        allLoad = false;
        pageNumber = 1;
        pushMsg(pageNumber);
    }

    private void pushMsg(int pageNumber) {
        HttpApi.pushmsg(new StringCallback(this, 10125),
                mobile,
                String.valueOf(pageNumber),
                String.valueOf(pageSize));
    }

    @Override
    public void onLoadMoreRequested() {
        // A list shorter than one page means page 1 already held everything. For example, with
        // pageSize 10 and 7 items loaded, no second page is asked for.
        if (phAdapter.getData().size() < pageSize) {
            phAdapter.loadMoreEnd();
        } else {
            if (allLoad)
                phAdapter.loadMoreEnd();
            else {
                pageNumber++;
                pushMsg(pageNumber);
            }
        }
    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {
    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        loadFail();
    }

    @Override
    public void onFinished(int apiInt) {
    }

    @Override
    public void onSuccess(String result, int apiInt) {

        Return<List<PushHistoryBean>> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.pushmsg));
        // An unparseable response returns with the refresh and load-more state left as they are.
        if (returnBean == null)
            return;
        // Integer.parseInt throws if the code is not numeric, and any numeric code other than 1 is
        // handled as a failure.
        if (Integer.parseInt(returnBean.getCode()) == 1) {
            List<PushHistoryBean> phlist = returnBean.getContent();
            if (phlist == null || phlist.size() == 0) {
                if (pageNumber == 1) {
                    puNone.setVisibility(View.VISIBLE);
                    phAdapter.setNewData(phlist);
                    phSwipe.setRefreshing(false);
                    phAdapter.setEnableLoadMore(true);
                } else {
                    allLoad = true;
                    phAdapter.loadMoreEnd();
                }
            } else {
                if (pageNumber == 1) {
                    puNone.setVisibility(View.GONE);
                    phAdapter.setNewData(phlist);
                    phSwipe.setRefreshing(false);
                    phAdapter.setEnableLoadMore(true);
                } else {
                    phAdapter.addData(phlist);
                    phAdapter.loadMoreComplete();
                    // For example, page 2 returning 4 of 10 items sets allLoad, so the next
                    // load-more call ends the list.
                    if (phlist.size() < pageSize)
                        allLoad = true;
                }
            }

        } else {
            loadFail();
        }
    }

    private void loadFail() {
        // Only a failed refresh shows the toast. A failed load-more is reported through the
        // adapter's load-more failure state instead.
        if (phSwipe.isRefreshing()) {
            phSwipe.setRefreshing(false);
            T.show(this, "加载失败", 2000);
        }
        // Rolling back pageNumber makes the retry ask for the same page: a failed page 3 drops it
        // to 2, and the next load-more raises it to 3 again.
        if (pageNumber != 1) {
            pageNumber--;
            phAdapter.loadMoreFail();
        } else {
            phAdapter.loadMoreComplete();
        }
    }

}
