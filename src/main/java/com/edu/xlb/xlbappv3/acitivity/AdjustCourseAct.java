/*
 * Shows a paged, pull-to-refresh list of course adjustment records for one class and lets the user
 * delete their own pending records or approve and reject others'. onCreate binds views, registers
 * a receiver that reloads on a refresh broadcast, then initData builds the list and triggers the
 * first load. Each network call passes a StringCallback tagged with a request code: 100134 for the
 * list, 100141 for delete, 100142 for confirm. onSuccess branches on that code. pageNumber and
 * isAll are shared by onRefresh, onLoadMoreRequested, onSuccess and loadFail, with a fixed page
 * size of 10. A successful delete or confirm closes the open dialog and reloads from page one.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.AdjustCourseAdapter;
import com.edu.xlb.xlbappv3.entity.AdjustCourse;
import com.edu.xlb.xlbappv3.entity.ReturnBeans;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.util.List;

/**
 * Acts as its own network callback, swipe-refresh listener and adapter load-more listener.
 */
public class AdjustCourseAct extends BaseActivity implements StringCallback.Callback, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @InjectView(R.id.back_iv)
    ImageButton back;
    @InjectView(R.id.title_tv)
    TextView title;
    @InjectView(R.id.edit_iv)
    ImageButton add;
    @InjectView(R.id.adjuse_course_recy)
    RecyclerView adjuseCourseRecy;
    @InjectView(R.id.adjuse_course_swipe)
    SwipeRefreshLayout adjuseCourseSwipe;
    @InjectView(R.id.adjust)
    LinearLayout adjust;
    /**
     * One-based page being requested: onRefresh resets it to 1, load more raises it, and loadFail
     * lowers it again after a failed later page.
     */
    private int pageNumber = 1;
    /**
     * Captured in onCreate and used only to size the item dialog.
     */
    private Display display;
    /**
     * Read from the launching intent, with -1 when absent. It is sent with every list request and
     * forwarded to AdjustWindowsAct.
     */
    private int classId;


    private AdjustCourseAdapter adjustCourseAdapter;
    /**
     * Holds only the page most recently received, not the whole list shown.
     */
    private List<AdjustCourse.ContentBean> adjustData;
    /**
     * Becomes true when a later page returns fewer than 10 items, which stops further load-more
     * requests until the next refresh.
     */
    private boolean isAll;
    /**
     * The most recently built dialog. onSuccess dismisses it after a successful delete or confirm,
     * and only that dialog's buttons send those requests.
     */
    private Dialog itemDialog;

    @InjectView(R.id.no_data)
    TextView noData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_course);
        // Must follow setContentView so the views exist, and precede initData, which uses them.
        ButterKnife.inject(this);
        WindowManager m = getWindowManager();
        display = m.getDefaultDisplay();
        // Registered before the first load and unregistered in onDestroy.
        broadcast();
        initData();
    }

    private void broadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_adjust_course");
        registerReceiver(refresh, intentFilter);
    }

    private void initData() {
        title.setText("调课记录");
        add.setImageResource(R.drawable.icon_add);
        add.setVisibility(View.VISIBLE);
        classId = getIntent().getIntExtra("classId", -1);

        adjustCourseAdapter = new AdjustCourseAdapter(this, getUserId());
        RecyclerViewHelper.initRecyclerViewV(this, adjuseCourseRecy, adjustCourseAdapter, this);

        SwipeRefreshHelper.init(adjuseCourseSwipe, this);
        SwipeRefreshHelper.refreshConflict(adjuseCourseSwipe, adjuseCourseRecy);

        adjuseCourseRecy.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Maps record status to dialog mode. Status 1 gives mode 0 and status 2 gives mode
                // 1, both read-only. Any other status gives mode 2 when the current user is the
                // source teacher, otherwise mode 3. Example: status 0 viewed by its source teacher
                // opens mode 2, which offers delete.
                AdjustCourse.ContentBean beans = adjustCourseAdapter.getItem(position);

                int status = beans.getStatus();
                if (status == 1) {
                    showItemDialog(beans, "已同意", 0);
                } else if (status == 2) {
                    showItemDialog(beans, "不同意", 1);
                } else {
                    if (getUserId() == beans.getSrcTeacherId()) {
                        showItemDialog(beans, "调课审批", 2);
                    } else {
                        showItemDialog(beans, "调课审批", 3);
                    }
                }
            }
        });
        // Loads the first page only after the adapter and listeners are in place.
        onRefresh();

    }

    /**
     * @param status 0: 教师审批(只显示):已同意, 1: 教师审批(只显示):不同意,2: 申请人审批,3: 教师审批(显示拒绝同意按钮)
     */
    private void showItemDialog(final AdjustCourse.ContentBean beans, String title, int status) {
        // A new dialog is built on each tap and replaces the previous reference in itemDialog.
        itemDialog = new Dialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.adjust_dialog, null);
        LinearLayout adjsustDiloagLL = (LinearLayout) view.findViewById(R.id.adjust_dialog_ll);
        TextView adjustDialogClose = (TextView) view.findViewById(R.id.adjust_dialog_close);

        // Modes 0 and 1 hide the two-button row and show a single close button.
        if (status == 0 || status == 1) {
            adjsustDiloagLL.setVisibility(View.GONE);
            adjustDialogClose.setVisibility(View.VISIBLE);
            adjustDialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemDialog.dismiss();
                }
            });
        } else {
            adjsustDiloagLL.setVisibility(View.VISIBLE);
            adjustDialogClose.setVisibility(View.GONE);

            TextView cancel = (TextView) view.findViewById(R.id.adjust_dialog_cancel);
            TextView submit = (TextView) view.findViewById(R.id.adjust_dialog_submit);
            // Mode 2: cancel just closes, and submit is relabelled to request deletion.
            if (status == 2) {
                submit.setText("删除");
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemDialog.dismiss();
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays open until the delete response succeeds; onSuccess then
                        // dismisses it.
                        course_adjust_del(beans.getId());
                    }
                });
            } else {
                // Mode 3: cancel becomes reject (doType 2) and submit becomes agree (doType 1).
                cancel.setText("不同意");
                submit.setText("同意");
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        course_adjust_confirm(beans.getId(), 2);
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        course_adjust_confirm(beans.getId(), 1);
                    }
                });
            }


        }

        TextView adjustTitle = (TextView) view.findViewById(R.id.adjust_dialog_title);
        adjustTitle.setText(title);
        TextView startDate = (TextView) view.findViewById(R.id.adjust_dialog_start_date);
        TextView endDate = (TextView) view.findViewById(R.id.adjust_dialog_end_date);
        TextView startCourse = (TextView) view.findViewById(R.id.adjust_dialog_start_course);
        TextView endCourse = (TextView) view.findViewById(R.id.adjust_dialog_end_course);

        startDate.setText(beans.getSrcDayDate());
        // Each course line joins time node, course name and teacher with "-".
        startCourse.setText(beans.getSrcTimeNodeName() + "-" + beans.getSrcCourseName() + "-" + beans.getSrcTeacherName());
        endDate.setText(beans.getDestDayDate());
        endCourse.setText(beans.getDestTimeNodeName() + "-" + beans.getDestCourseName() + "-" + beans.getDestTeacherName());
        itemDialog.setContentView(view);


        itemDialog.show();
        // Sizes the dialog window, relying on display having been set in onCreate.
        setDialogWindowAttr(itemDialog);
    }

    /**
     * 调课申请列表
     */
    public void getAdjustCourse(int pageNumber) {
        // Request code 100134 routes the reply to the list branch of onSuccess. The page size of
        // 10 matches the thresholds of 10 used in onSuccess and onLoadMoreRequested.
        HttpApi.adjustCourse(new StringCallback(this, 100134), getSchoolId(), classId, getUserId(), pageNumber, 10);
    }


    /**
     * 调课删除
     *
     * @param id 调课记录Id
     */
    public void course_adjust_del(int id) {
        // Request code 100141 routes the reply to the delete branch of onSuccess.
        HttpApi.course_adjust_del(new StringCallback(this, 100141), id, getUserId());
    }


    /**
     * 调课确认拒绝
     *
     * @param id     调课记录Id
     * @param doType 操作类型 1为同意，2为拒绝
     */
    public void course_adjust_confirm(int id, int doType) {
        // Request code 100142 routes the reply to the confirm branch of onSuccess.
        HttpApi.course_adjust_confirm(new StringCallback(this, 100142), id, doType, getUserId());
    }

    @OnClick({R.id.back_iv, R.id.edit_iv})
    public void onViewClicked(View view) {
        // Both ids also reach here through the listeners set in the view injector.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_iv:
                // Passes school, user and class ids on to the screen opened by the add button.
                startActivity(new Intent(this, AdjustWindowsAct.class)
                        .putExtra("schoolId", getSchoolId())
                        .putExtra("userId", getUserId())
                        .putExtra("classId", classId));
                break;
        }
    }

    /**
     * 设置dialog界面宽带
     */
    public void setDialogWindowAttr(Dialog dlg) {

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Example: on a display 1080 px wide, the dialog becomes (int)(1080 * 0.85) = 918 px wide.
        lp.width = (int) (display.getWidth() * 0.85); // 设置宽度

        dlg.getWindow().setAttributes(lp);
    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        // Runs for every request code, including delete and confirm, so those failures also go
        // through the list's failure handling.
        loadFail();
    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {

        if (apiInt == 100134) {
            ReturnBeans<AdjustCourse> adjust = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.course_adjust_list));
            if (adjust != null) {
                // Only code 1 is handled as success; any other code on a list reply goes to
                // loadFail.
                if (Integer.parseInt(adjust.getCode()) == 1) {
                    adjustData = adjust.getContent().getContent();
                    // An empty first page shows the no-data view, clears the list and stops the
                    // spinner. An empty later page tells the adapter there is nothing more.
                    if (adjustData == null || adjustData.size() == 0) {
                        if (pageNumber == 1) {
                            noData.setVisibility(View.VISIBLE);
                            adjustCourseAdapter.setNewData(adjustData);
                            adjuseCourseSwipe.setRefreshing(false);
                            adjustCourseAdapter.setEnableLoadMore(true);
                        } else {
                            adjustCourseAdapter.loadMoreEnd();
                        }
                    } else {
                        if (pageNumber == 1) {
                            noData.setVisibility(View.GONE);
                            adjustCourseAdapter.setNewData(adjustData);
                            adjuseCourseSwipe.setRefreshing(false);
                            adjustCourseAdapter.setEnableLoadMore(true);
                        } else {
                            adjustCourseAdapter.addData(adjustData);
                            adjustCourseAdapter.loadMoreComplete();
                            // Example: page 3 returns 4 items, so isAll becomes true and the next
                            // load-more request ends the list instead of asking for page 4.
                            if (adjustData.size() < 10) {
                                isAll = true;
                            }
                        }
                    }
                } else {
                    loadFail();
                }
            }
        } else if (apiInt == 100141) {
            ReturnBeans beans = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.course_adjust_del));
            // A failed or unparseable delete reply leaves the dialog open and the list unchanged,
            // with no message.
            if (beans == null || Integer.parseInt(beans.getCode()) != 1) {
                return;
            }
            itemDialog.dismiss();
            onRefresh();
        } else if (apiInt == 100142) {
            ReturnBeans beans = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.course_adjust_confirm));
            if (beans == null || Integer.parseInt(beans.getCode()) != 1) {
                return;
            }
            itemDialog.dismiss();
            onRefresh();
        }
    }

    private void loadFail() {
        // The toast appears only when a pull-to-refresh spinner was showing.
        if (adjuseCourseSwipe.isRefreshing()) {
            adjuseCourseSwipe.setRefreshing(false);
            T.showShort(this, "加载失败");
        }
        // Rolling back pageNumber makes a retry request the same page. Example: load more raised
        // it to 3, the request fails, it drops back to 2, and the next load-more request asks for
        // 3 again.
        if (pageNumber != 1) {
            pageNumber--;
            adjustCourseAdapter.loadMoreFail();
        } else {
            adjustCourseAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Load more stays off while page 1 loads and is switched back on only by the first-page
        // branch of onSuccess.
        adjustCourseAdapter.setEnableLoadMore(false);
        isAll = false;
        pageNumber = 1;
        getAdjustCourse(pageNumber);
    }

    @Override
    public void onLoadMoreRequested() {
        // Fewer than 10 items in total means the first page was already short, so there are no
        // further pages to fetch.
        if (adjustCourseAdapter.getData().size() < 10) {
            adjustCourseAdapter.loadMoreEnd();
        } else {
            if (isAll) {
                adjustCourseAdapter.loadMoreEnd();
            } else {
                pageNumber++;
                getAdjustCourse(pageNumber);
            }
        }
    }

    /**
     * Any broadcast with the refresh action reloads the list from page one.
     */
    BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in broadcast during onCreate.
        unregisterReceiver(refresh);
    }

}
