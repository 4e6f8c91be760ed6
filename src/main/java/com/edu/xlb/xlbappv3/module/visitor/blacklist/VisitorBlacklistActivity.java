/*
 * Shows one school's name list, with its type taken from the "type" intent extra (0 if absent),
 * and offers pull-to-refresh and deletion. onRefresh sends a list request tagged 100154, and
 * delete sends a request tagged 100155. Both report back through onSuccess and onFail, which
 * switch on that tag. A successful delete calls onRefresh to reload the list. The isRequesting
 * flag keeps at most one list request in flight, and onStop cancels any pending requests.
 */
package com.edu.xlb.xlbappv3.module.visitor.blacklist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;
import com.edu.xlb.xlbappv3.entity.BlacklistBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.DensityUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;

import java.util.List;

public class VisitorBlacklistActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, XHttpCallback.Callback, BlackListAdapter.OnItemClickListener {
    @InjectView(R.id.title_tv)
    TextView tv_title;
    @InjectView(R.id.swipe_recycle_nodata_tv)
    TextView tv_nodata;
    @InjectView(R.id.swipe_recycle_list_rlv)
    RecyclerView rlv_blacklist;
    @InjectView(R.id.swipe_recycle_content)
    SwipeRefreshLayout sw_rlv_content;

    /**
     * Picks the title label and is sent to the server as the list type; 1 selects one label and
     * any other value selects the other.
     */
    private int iType;
    private BlackListAdapter mBroadcastAdpt;
    /**
     * Set when a list request is sent and cleared in both 100154 result branches; while it is
     * true, onRefresh does nothing.
     */
    private boolean isRequesting;
    private org.xutils.common.Callback.Cancelable mDataCancelable, mDeleteCancelable;
    private ZProgressHUD mProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_blacklist_act);
        ButterKnife.inject(this);
        iType = getIntent().getIntExtra("type", 0);
        initView();
        initData();
    }

    private void initView() {
        // The same label fills the title and follows the prefix of the empty-list text.
        String s = iType == 1 ? "白名单" : "黑名单";
        tv_title.setText(s);
        tv_nodata.setText("暂无" + s);
        mBroadcastAdpt = new BlackListAdapter();
        mBroadcastAdpt.setOnItemClickListener(this);
        RecyclerViewHelper.initRecyclerViewV(this, rlv_blacklist, true, mBroadcastAdpt);
        SwipeRefreshHelper.init(sw_rlv_content, this);
        // The indicator starts off; onRefresh, called through initData, turns it on.
        sw_rlv_content.setRefreshing(false);
        SwipeRefreshHelper.refreshConflict(sw_rlv_content, rlv_blacklist);
    }

    private void initData() {
        onRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the most recent list and delete requests are held, so only those are cancelled.
        if (mDataCancelable != null) {
            mDataCancelable.cancel();
        }
        if (mDeleteCancelable != null) {
            mDeleteCancelable.cancel();
        }
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        this.finish();
    }

    @Override
    public void onRefresh() {
        if (!isRequesting) {
            isRequesting = true;
            sw_rlv_content.setRefreshing(true);

            // With a school id of 12 and iType 1, the body becomes {"SchoolID":12,"iType":1}; both
            // values are concatenated unquoted.
            String sJson = "{" +
                    "\"SchoolID\":" + getSchoolId() +
                    ",\"iType\":" + iType +
                    "}";
            mDataCancelable = HttpApi.GetNameListBySchoolID(new XHttpCallback(100154, this), sJson);
        }
    }

    @Override
    public void onFail(int apiInt, ReturnBean result) {
        // Tags other than the two handled here are ignored.
        switch (apiInt) {
            case 100154:
                // On failure the empty text replaces the list, even if rows from an earlier load
                // are still in the adapter.
                tv_nodata.setVisibility(View.VISIBLE);
                rlv_blacklist.setVisibility(View.GONE);
                sw_rlv_content.setRefreshing(false);
                isRequesting = false;
                break;
            case 100155:
                // mProgress was created by showProgress before the delete request was sent, so it
                // is set by now.
                mProgress.dismissWithFailure("操作失败");
                break;
        }
    }

    @Override
    public void onSuccess(int apiInt, ReturnBean result) {
        switch (apiInt) {
            case 100154:
                tv_nodata.setVisibility(View.GONE);
                rlv_blacklist.setVisibility(View.VISIBLE);
                // Unchecked cast: the list request's content is taken to be a list of
                // BlacklistBean.
                List<BlacklistBean> list = (List<BlacklistBean>) result.getContent();
                mBroadcastAdpt.setNewData(list);
                isRequesting = false;
                sw_rlv_content.setRefreshing(false);
                break;
            case 100155:
                mProgress.dismissWithSuccess("操作成功");
                // Reloads after a delete; if a list request is already running, this call is
                // skipped.
                onRefresh();
                break;
        }
    }

    @Override
    public void onItemDelete(final BlacklistBean his) {
        // A delete from the image button asks for confirmation, while onSlideDelete deletes at
        // once.
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage("是否删除？").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delete(his);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    /**
     * Each call replaces mDeleteCancelable, so only the latest delete can be cancelled in onStop.
     */
    private void delete(BlacklistBean his) {
        showProgress();
        mDeleteCancelable = HttpApi.DeleteBlackListByID(new XHttpCallback(100155, this), his.getID());
    }

    private void showProgress() {
        // The HUD is created once, on first use, and reused for later deletes.
        if (mProgress == null) {
            mProgress = new ZProgressHUD(this);
        }
        mProgress.setMessage("正在处理");
        mProgress.show();
    }

    @Override
    public void onItemClick(BlacklistBean his) {
        // Size, gravity and layout are applied after show(), because AlertDialog builds its own
        // content when first shown and would otherwise replace them; the result is a centered 300
        // by 300 dp view of the head image.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        if(window != null){
            window.setLayout(DensityUtils.dp2px(this, 300), DensityUtils.dp2px(this, 300));
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.visitor_namelist_head);
            ImageView head = (ImageView) window.findViewById(R.id.visitor_namelist_head_iv);
            Glide.with(this).load(his.getHeadImg()).asBitmap().placeholder(R.drawable.patriarch).error(R.drawable.patriarch).into(head);
        }
    }

    @Override
    public void onSlideDelete(BlacklistBean his) {
        // Deletes without a confirmation dialog, unlike onItemDelete.
        delete(his);
    }
}
