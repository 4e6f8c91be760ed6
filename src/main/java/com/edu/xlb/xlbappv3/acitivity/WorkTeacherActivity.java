/*
 * Shows a teacher's homework list for one class and lets the teacher switch class, refresh, page
 * further and delete an item. onCreate registers a refresh broadcast receiver, sets up views and
 * the adapter, then calls getHomework, which picks a class from the locally stored ClassInfoEntity
 * rows, fills the shared request bean and calls loadHomework to fetch a page. The fields state (0
 * first load or class switch, 1 refresh, 2 load more) and pageNum are set by the swipe, load-more,
 * popup, broadcast and delete paths before each load, and showSuccess reads state to set, replace
 * or append rows. shownHomework mirrors the adapter rows so a delete can find an item's ID by
 * position.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.WorkTeacherAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.HomeworkList;
import com.edu.xlb.xlbappv3.entity.MultipleItem;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.ui.xlistview.XListView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.cysatix.xlb.xlbgeneric.common.DateTime;
import com.cysatix.xlb.xlbgeneric.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:老师端的家庭作业
 */
public class WorkTeacherActivity extends BaseActivity implements View.OnClickListener, StringCallback.Callback, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public static final String CLASS_ID = "CLASS_ID";
    public static final String CLASS_NAME = "CLASS_NAME";
    public static final String SCHOOL_ID = "SCHOOL_ID";
    private static final String TAG = "WorkTeacherActivity";
    @InjectView(R.id.edit_iv)
    ImageButton edit_iv;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.iv_xiala)
    ImageView iv_xiala;
    @InjectView(R.id.tv_mine)
    TextView tv_mine;
    @InjectView(R.id.rela_baby_select)
    RelativeLayout rela_baby_select;
    /**
     * Looked up by hand in initView rather than injected; getHomework hides it when no classes are
     * stored.
     */
    RelativeLayout ll_classselect;
    private int currentPosition;
    private WorkTeacherAdapter mAdapter;
    private ZProgressHUD mProgress;
    private Intent mIntent;
    /**
     * Class id from the "classId" launch extra, -1 when absent; getHomework uses it to choose the
     * first class shown.
     */
    private int dynamicClassId;
    private String mDateTimeNow;
    /**
     * Only the most recent page returned by the server; showSuccess copies it into the adapter and
     * shownHomework.
     */
    private List<HomeworkList> homeworkLists;
    /**
     * Holds every row now in the adapter, in the same order, so a tapped position maps to its
     * homework ID.
     */
    private List<HomeworkList> shownHomework = new ArrayList<>();
    private RecyclerView xListview;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Kept so showSuccess can remove the previous listener before adding a new one; otherwise each
     * load would stack another delete handler.
     */
    private OnItemClickListener mItemClickListener;
    private LoadingView ll_loadding;
    /**
     * Stays 0 when dynamicClassId is -1 or matches no stored class, so the first stored class is
     * shown.
     */
    private int dynamicPosition;
    /**
     * Page-size threshold: a page of at least this many rows turns load-more on.
     */
    int SIZE = 10;
    private int state = 0;//状态0：初始化；1：刷新；2：加载更多
    /**
     * These three strings hold the class picked in the popup; ClassID and SchoolID are parsed back
     * to ints for the bean.
     */
    private String ClassID = null;
    private String SchoolID = null;
    private String name = "";
    private TextView mHomeWorkItemTv;
    /**
     * 第几页
     */
    int pageNum = 1;
    /**
     * Type value written into the request bean on every class choice.
     */
    String type = "Homework";
    private PopupWindow mPopWindow;
    /**
     * Class rows read from the local database in getHomework; the popup lists them and indexes
     * them by position.
     */
    private List<ClassInfoEntity> user;
    private XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter;
    /**
     * Request body serialized to JSON by loadHomework. It is created only in getHomework's
     * first-load branch; the popup, broadcast and delete paths change it in place.
     */
    private HomeworkList bean;
    /**
     * These equal state values 1 and 2.
     */
    private static final int Refresh = 1;
    private static final int LoadMore = 2;
    /**
     * Class id from the last refresh broadcast; once set to anything but -1, getHomework keeps the
     * existing bean and switches it to that class.
     */
    private int saveClassId = -1;
    /**
     * Index into user for saveClassId; keeps its old value if no stored class matches.
     */
    private int savePostion;
    /**
     * Set after a successful delete so the next successful load shows the delete message instead
     * of "加载完成", then cleared.
     */
    private boolean isDeleteHomeWork;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_teacher);
        ButterKnife.inject(this);
        mProgress = new ZProgressHUD(this);
        // The value is read before getHomework runs, because getHomework uses it on the first
        // load.
        dynamicClassId = getIntent().getIntExtra("classId", -1);
        //监听广播
        myReceiver();
        // initView and initListener must run before getHomework, since loadHomework's callbacks
        // touch the views and mAdapter.
        initView();
        initListener();
        getHomework();
    }

    /**
     * 接受广播事件
     */
    public void myReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshFriend");
        // Paired with unregisterReceiver in onDestroy.
        this.registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    /**
     * 广播接受者
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.refreshFriend")) {
                // The broadcast is ignored until getHomework has created bean, because the
                // saveClassId branch writes into it.
                if (bean != null) {
                    saveClassId = intent.getIntExtra("classId", -1);
                    pageNum = 1;
                    // A pending load-more becomes a refresh so showSuccess replaces rows instead
                    // of appending page 1 to them; state 0 is left as is. For example, state 2
                    // becomes 1.
                    if (state == LoadMore) {
                        state = Refresh;
                    }
                    mDateTimeNow = DateTime.getStandardNowDateTime();
                    getHomework();
                }
            }
        }
    };

    private void initView() {
        edit_iv.setVisibility(View.VISIBLE);
        title_tv.setText("作业");
        // Empty-list hint, made visible by loadHomework when a non-load-more request returns no
        // rows.
        mHomeWorkItemTv = (TextView) findViewById(R.id.homework_item_tv);
        xListview = (RecyclerView) findViewById(R.id.lv_work);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        ll_loadding = (LoadingView) findViewById(R.id.ll_loadding);
        ll_classselect = (RelativeLayout) findViewById(R.id.ll_classselect);
    }

    public void initListener() {
        // The adapter starts with no data and the stored ROLE preference (-1 if unset); rows
        // arrive through showSuccess.
        mAdapter = new WorkTeacherAdapter(PreferenceUtils.getPrefInt(this, "ROLE", -1), null);
        // 设置是否可以上拉加载
        RecyclerViewHelper.initRecyclerViewV(this, xListview, mAdapter, this);
        // 设置是否可以下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 获取班级并加载作业
     */
    public void getHomework() {
        user = DbHelper.getInstance().search(ClassInfoEntity.class);
        // With no stored classes, the list, loading view, class selector and class name are all
        // hidden and no request is made.
        if (user == null) {
            ll_loadding.setVisibility(View.GONE);
            xListview.setVisibility(View.GONE);
            ll_classselect.setVisibility(View.GONE);
            tv_mine.setVisibility(View.GONE);
        } else {
            if (saveClassId != -1) {
                // The last matching class wins. For example, with stored IDs [5, 8] and
                // saveClassId 8, savePostion becomes 1.
                for (int i = 0; i < user.size(); i++) {
                    if (user.get(i).getID() == saveClassId) {
                        savePostion = i;
                    }
                }
                bean.setSchoolID(user.get(savePostion).getSchoolID());
                bean.setClassID(user.get(savePostion).getID());
                tv_mine.setText(user.get(savePostion).getName());
                bean.setType(type);
                pageNum = 1;

                loadHomework();
            } else {
                // This branch runs on the first load, and on later calls while no broadcast has
                // set saveClassId.
                if (dynamicClassId != -1) {
                    for (int i = 0; i < user.size(); i++) {
                        if (user.get(i).getID() == dynamicClassId) {
                            dynamicPosition = i;
                        }
                    }
                }
                // A fresh bean replaces any earlier one, so class choices made through the popup
                // are dropped on this path.
                bean = new HomeworkList();
                bean.setSchoolID(user.get(dynamicPosition).getSchoolID());
                bean.setClassID(user.get(dynamicPosition).getID());
                tv_mine.setText(user.get(dynamicPosition).getName());
                bean.setType(type);
                pageNum = 1;
                loadHomework();
            }
        }
    }

    public void loadHomework() {
        // Sends the bean as JSON together with the page number; the callback is tagged 10005,
        // which comes back as apiInt.
        HttpApi.getHomeworkWeek(JsonUtil.toJson(bean).toString(),
                String.valueOf(pageNum), new XHttpCallback(10005,
                        new XHttpCallback.Callback() {
                            @Override
                            public void onSuccess(int apiInt, ReturnBean result) {
                                // Runs on every reply, so the swipe spinner and the load-more
                                // footer always stop whatever the result.
                                stopLoad();
                                if (result.getCode() == 1) {
                                    homeworkLists = (List<HomeworkList>) result.getContent();
                                    // A short page means there is nothing further to fetch. For
                                    // example, 7 rows turn load-more off and 10 rows turn it on.
                                    if (homeworkLists != null && homeworkLists.size() >= 10) {
                                        mAdapter.setEnableLoadMore(true);
                                    } else {
                                        mAdapter.setEnableLoadMore(false);
                                    }
                                    // An empty page during load-more keeps the earlier rows and
                                    // shows no hint; a null list always shows the hint.
                                    if (homeworkLists == null || (homeworkLists.size() == 0 && state != 2)) {
                                        mHomeWorkItemTv.setVisibility(View.VISIBLE);
                                    } else {
                                        mHomeWorkItemTv.setVisibility(View.GONE);
                                    }
                                    if (mProgress.isShowing()) {
                                        if (isDeleteHomeWork) {
                                            mProgress.dismissWithSuccess(getString(R.string.delete_homework_success));
                                            isDeleteHomeWork = false;
                                        } else {
                                            mProgress.dismissWithSuccess("加载完成");
                                        }
                                    }
                                    // Non-empty pages go to showSuccess. An empty or null page
                                    // goes to loadFail, which on load-more steps pageNum back and
                                    // otherwise shows the reload view.
                                    if (homeworkLists != null && homeworkLists.size() > 0) {
                                        if (mProgress.isShowing()) {
                                            if (isDeleteHomeWork) {
                                                mProgress.dismissWithSuccess(getString(R.string.delete_homework_success));
                                                isDeleteHomeWork = false;
                                            } else {
                                                mProgress.dismissWithSuccess("加载完成");
                                            }
                                        }
                                        showSuccess();
                                    } else {
                                        loadFail(apiInt, result);
                                    }
                                } else {
                                    // When the server reports failure on load-more, further paging
                                    // is switched off.
                                    if (state == LoadMore) {
                                        mAdapter.setEnableLoadMore(false);
                                    }
                                }
                            }

                            @Override
                            public void onFail(int apiInt, ReturnBean result) {
                                stopLoad();
                                loadFail(apiInt, result);
                            }
                        }));
    }

    private void showSuccess() {
        // State 0 sets the rows anew, 1 replaces its rows, and 2 appends. States 1 and 2 need the
        // rows of an earlier state-0 load.
        if (state == 0) {
            ll_loadding.setVisibility(View.GONE);
            xListview.setVisibility(View.VISIBLE);
            mAdapter.setNewData(getItem(homeworkLists));
            shownHomework.clear();
            shownHomework.addAll(homeworkLists);
            // Only the first load or a class switch reattaches the adapter to the RecyclerView.
            xListview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // This can turn load-more back on after loadHomework judged the page alone.
            if (mAdapter.getData().size() >= SIZE) {
                mAdapter.setEnableLoadMore(true);
            }
        } else if (state == 1) {
            // The adapter's data list is cleared directly so the addData below replaces the rows
            // instead of adding to them.
            mAdapter.getData().clear();
            shownHomework.clear();
            shownHomework.addAll(homeworkLists);
            mAdapter.addData(getItem(homeworkLists));
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getData().size() >= SIZE) {
                mAdapter.setEnableLoadMore(true);
            }
        } else if (state == 2) {
            // shownHomework is appended in step with the adapter so positions keep matching after
            // paging.
            mAdapter.addData(getItem(homeworkLists));
            shownHomework.addAll(homeworkLists);
            mAdapter.notifyDataSetChanged();
        }
        // The old listener is removed before the new one is added, so one delete handler is active
        // at a time.
        xListview.removeOnItemTouchListener(mItemClickListener);
        mItemClickListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WorkTeacherActivity.this);
                builder.setTitle(R.string.alert);
                builder.setMessage(R.string.delete_homework).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mProgress.setMessage(getString(R.string.deleting_homework));
                        mProgress.show();
                        // position indexes shownHomework, which holds the same rows as the
                        // adapter. The reply comes back through this activity's onSuccess or
                        // onError, tagged 10007.
                        int itemId = shownHomework.get(position).getID();
                        HttpApi.Delete_Food(new StringCallback(WorkTeacherActivity.this, 10007), String.valueOf(itemId));

                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                // The dialog can only close through its buttons, not by a touch outside it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

            }
        };
        xListview.addOnItemTouchListener(mItemClickListener);
    }

    private void loadFail(int apiInt, ReturnBean result) {
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again.
        // For example, pageNum 3 goes back to 2.
        if (state == LoadMore) {
            pageNum--;
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            ll_loadding.setVisibility(View.VISIBLE);
            // The reload button reruns loadHomework with the current bean, pageNum and state
            // unchanged.
            ll_loadding.setReload(R.string.reload, new LoadingView.Reload() {
                @Override
                public void reload() {
                    loadHomework();
                }
            });
        }
    }

    @OnClick({R.id.rela_baby_select, R.id.back_iv, R.id.edit_iv})
    @Override
    public void onClick(View v) {
        // The same handler is reached through the injector's debouncing listeners for all three
        // ids.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_iv://编辑
                mIntent = new Intent(this, Work_editor.class);
                startActivity(mIntent);
                break;
            case R.id.rela_baby_select:
                // The selector is highlighted while the popup is open; the popup's dismiss
                // listener sets the grey color back.
                tv_mine.setTextColor(Color.parseColor("#f39938"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                showPopupWindow();
                break;
            default:
                break;
        }
    }

    //弹出班级选择
    private void showPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        // The last argument makes the popup focusable so it can receive touches and the back key.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(this, getEx_setUI());
        xlbLeaClassSelectAdapter.setAll(user);
        listView.setAdapter(xlbLeaClassSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // State 0 makes showSuccess set the rows anew for the chosen class.
                state = 0;
                // The id values are turned into strings here and parsed back to ints for the bean
                // a few lines below.
                ClassID = user.get(position).getID() + "";
                SchoolID = user.get(position).getSchoolID() + "";
                name = user.get(position).getName() + "";
                tv_mine.setText(name);
                tv_mine.setTextColor(Color.parseColor("#1a1a1a"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                bean.setClassID(Integer.parseInt(ClassID));
                bean.setSchoolID(Integer.parseInt(SchoolID));
                pageNum = 1;
                bean.setType(type);
                loadHomework();
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_mine.setTextColor(Color.parseColor("#999999"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        // 设置背景,使点击屏幕其他部分及返回键时PopWindow消失
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored just below the class selector row.
        mPopWindow.showAsDropDown(rela_baby_select);
    }

    /**
     * Wraps the shared refresh and load-more steps; onRefresh and onLoadMoreRequested both
     * delegate here.
     */
    private XListView.IXListViewListener ixListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            mDateTimeNow = DateTime.getStandardNowDateTime();
            state = Refresh;
            loadHomework();
        }

        @Override
        public void onLoadMore() {
            // The page is advanced before the request, and loadFail steps it back if the page
            // comes back empty or fails.
            pageNum++;
            state = LoadMore;
            loadHomework();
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

    /**
     * 作业包成 WorkTeacherAdapter 的普通行
     */
    private List<MultipleItem> getItem(List<HomeworkList> homeworkLists) {
        // Input order is kept so adapter positions line up with shownHomework.
        List<MultipleItem> items = new ArrayList<>();
        for (HomeworkList homework : homeworkLists) {
            items.add(new MultipleItem(MultipleItem.pre, homework));
        }
        return items;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in myReceiver during onCreate.
        unregisterReceiver(mRefreshBroadcastReceiver);
    }

    private void stopLoad() {
        // This both ends the pull-down spinner and marks any load-more as done so the adapter can
        // request again.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // The reply is stripped of XML and parsed as the type for 10007. A null parse result is
        // reported as a failure.
        ReturnBean returnBean = (ReturnBean) com.edu.xlb.xlbappv3.util.JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Delete_Food));
        if (returnBean == null) {
            showDeleteFail();
            return;
        }
        // Any code other than 1 counts as a failed delete.
        if (returnBean.getCode() == 1) {//删除成功
            //更新数据
            isDeleteHomeWork = true;
            // The list reloads from page 1 as a refresh; isDeleteHomeWork selects the
            // delete success message.
            pageNum = 1;
            state = Refresh;
            loadHomework();
        } else {
            showDeleteFail();
        }
    }

    private void showDeleteFail() {
        // The progress view started by the delete dialog is closed first, then the failure is
        // shown.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        showDeleteFail();
    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }
}
