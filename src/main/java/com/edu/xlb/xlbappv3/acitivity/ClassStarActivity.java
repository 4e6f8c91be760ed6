/*
 * Shows a paged "class star" list for one school and class, loaded from the server for the user's
 * role. The user can send flowers to an entry, confirm (save) the current phase, add a phase, or
 * switch class or student. onCreate reads an optional DynamicBean extra, registers a broadcast
 * receiver and calls initData. initData picks school, class and user from local DB rows, then
 * calls initListView and onRefresh. Each server request carries an integer tag in its
 * StringCallback, and onSuccess and onError branch on that tag. pageNumber, allLoad, id, classId,
 * schoolId, ifNewly and mClassStar are shared across the callbacks. The adapter must exist before
 * onRefresh runs.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.ClassStarAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.ClassStarListBean;
import com.edu.xlb.xlbappv3.entity.DynamicBean;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.SendFlowersBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.util.List;

/**
 * @描述 班级之星
 */
public class ClassStarActivity extends BaseActivity implements StringCallback.Callback, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.class_star_back)
    ImageButton mClassStarBack;
    @InjectView(R.id.class_star_title)
    TextView mClassStarTitle;
    @InjectView(R.id.class_star_add)
    ImageView mClassStarAdd;

    @InjectView(R.id.activity_class_star_phase)
    TextView mActivityClassStarPhase;
    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;
    @InjectView(R.id.class_star_save)
    Button mClassStarSave;

    @InjectView(R.id.recycler_class_star)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.activity_class_star_none)
    TextView mActivityClassStarNone;

    /**
     * Page requested most recently, starting at 1. loadFail decrements it when a later page fails,
     * so the next load-more asks for the same page again.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Set once a page comes back shorter than pageSize or empty; onLoadMoreRequested then ends
     * paging instead of requesting more.
     */
    private boolean allLoad;

    /**
     * classId and schoolId are sent with every list request. They come from the DB, from the
     * dynamic extra, or from the class or student picker.
     */
    private int classId;
    private int schoolId;
    private int userId;
    /**
     * Role read from the "ROLE" preference, -1 if unset. 1 enables the class picker and the
     * confirm/add buttons, 2 uses the student list, and any other value is handled like 1 in
     * initData but disables the picker in onClick.
     */
    private int userType;

    private String qty;
    private DynamicBean dynamic;
    /**
     * Sent unchanged as the target argument of every SendFlowers request.
     */
    private String target = "10";
    private int pubId;

    private ClassStarAdapter classStarXListViewAdapter;

    private List<ClassInfoEntity> classInfoEntities;
    private List<StudentEntity> studentEntities;

    /**
     * Pub id from the dynamic extra, or 0. While non-zero it is sent with the list request and
     * overrides the school and class. Switching class or student, or receiving a broadcast, resets
     * it to 0.
     */
    private int id = 0;

    private ClassStarListBean mClassStar;
    /**
     * Copied from each list response. When it is 0 the picker stays closed, and it is passed to
     * the adapter and to the grade screen.
     */
    private int ifNewly = 1;
    /**
     * Cleared in initData when there are fewer than two classes or students, so tapping the picker
     * does nothing.
     */
    private boolean isClick = true;
    /**
     * Set once the user picks a student, so dynamicSelect no longer overwrites the picker label
     * for role 2.
     */
    private boolean isSelStudent;

    private int ex_setUI;

    /**
     * Row whose flowers request is in flight; the response handler for tag 10107 updates this row.
     */
    private int flowersPosition;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_star);
        // Injection must come before initData, which writes to mPopName and mPop.
        ButterKnife.inject(this);

        ex_setUI = getEx_setUI();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // id must be set before initData, which reads school and class from the DB only while id
        // is 0.
        dynamic = (DynamicBean) getIntent().getExtras().getSerializable("Dynamic");
        if (dynamic != null) {
            id = dynamic.getPubId();
        }
        registerReceiver();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SaveClassStarReceiver != null) {
            unregisterReceiver(SaveClassStarReceiver);
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.edu.xlb.xlbappv3.saveclassstar");
        intentFilter.addAction("com.edu.xlb.xlbappv3.classstar");
        registerReceiver(SaveClassStarReceiver, intentFilter);
    }

    /**
     * For role 2 it reads the family row and students; for other roles, the user row and classes.
     * Local selections are used only while id is 0, and the dynamic's values override them
     * afterwards. It then builds the list and loads page 1.
     */
    private void initData() {
        mClassStarTitle.setText("班级之星");

        userType = PreferenceUtils.getPrefInt(this, "ROLE", -1);
        if (userType == 2) {
            FamilyInfoEntity familyInfo = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfo != null) {
                userId = familyInfo.getID();
            }
            // Saved index of the chosen student. It picks that student's name, class and school
            // for the first load.
            int stuPosition = PreferenceUtils.getPrefInt(this, "changestudents_position", 0);
            studentEntities = DbHelper.getInstance().search(StudentEntity.class);
            if (studentEntities != null && studentEntities.size() != 0) {
                if (id == 0) {
                    mPopName.setText(studentEntities.get(stuPosition).getName());
                    classId = studentEntities.get(stuPosition).getClassID();
                    schoolId = studentEntities.get(stuPosition).getSchoolID();
                }
                if (studentEntities.size() < 2) {
                    mPop.setVisibility(View.GONE);
                    isClick = false;
                }
            }
        } else {
            UserInfoEntity userInfo = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfo != null) {
                if (id == 0) {
                    schoolId = userInfo.getCompanyID();
                }
                userId = userInfo.getID();
            }
            classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
            if (classInfoEntities != null && classInfoEntities.size() != 0) {
                if (id == 0) {
                    // Index comes from getClassPosition given the class count, and selects the
                    // class shown and requested first.
                    int position = getClassPosition(classInfoEntities.size());
                    mPopName.setText(classInfoEntities.get(position).getName());
                    classId = classInfoEntities.get(position).getID();
                }
                if (classInfoEntities.size() < 2) {
                    mPop.setVisibility(View.GONE);
                    isClick = false;
                }
            }
        }
        // Applied after both branches, so a dynamic's school and class win over anything the DB
        // supplied.
        if (id != 0) {
            schoolId = dynamic.getSchoolId();
            classId = dynamic.getClassId();
        }
        // initListView creates the adapter that onRefresh uses, so it has to run first.
        initListView();
        onRefresh();
    }

    private void initListView() {
        classStarXListViewAdapter = new ClassStarAdapter();
        RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, false, classStarXListViewAdapter, this);
        SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
        SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout, mRecyclerView);
        classStarXListViewAdapter.setOnItemClickLitener(new ClassStarAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, View viewCount) {
                flowersPosition = position;
                List<ClassStarListBean.ListBean> all = classStarXListViewAdapter.getData();
                pubId = all.get(position).getId();
                EditText count = (EditText) viewCount;
                qty = count.getText().toString().trim();
                if (qty.isEmpty() || Integer.parseInt(qty) == 0) {
                    Toast.makeText(ClassStarActivity.this, "请输入赠送小红花的数量", Toast.LENGTH_SHORT).show();
                } else {
                    HttpApi.SendFlowers(new StringCallback(ClassStarActivity.this, 10107), String.valueOf(userId), String.valueOf(userType), String.valueOf(pubId), target, qty);
                }
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ClassStarActivity.this, ClassStarGradeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", mClassStar.getTitle());
                bundle.putString("pid", String.valueOf(mClassStar.getId()));
                bundle.putParcelable("classstar", classStarXListViewAdapter.getData().get(position));
                bundle.putInt("id", classStarXListViewAdapter.getData().get(position).getId());
                bundle.putInt("ifNewly", ifNewly);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off while page 1 reloads. onSuccess turns it back on once the first
        // page arrives.
        classStarXListViewAdapter.setEnableLoadMore(false);
        allLoad = false;
        pageNumber = 1;
        getHttpClassStarList(pageNumber);
    }

    @Override
    public void onLoadMoreRequested() {
        // A total below pageSize means even the first page was short. For example, 7 rows with
        // pageSize 10 ends paging. With 20 rows and allLoad false, page 3 is requested.
        if (classStarXListViewAdapter.getData().size() < pageSize) {
            classStarXListViewAdapter.loadMoreEnd();
        } else {
            if (allLoad) {
                classStarXListViewAdapter.loadMoreEnd();
            } else {
                pageNumber++;
                getHttpClassStarList(pageNumber);
            }
        }
    }

    private void getHttpClassStarList(int pageNumber) {
        // Every value is sent as a string. Tag 10104 routes the response to the list branch of
        // onSuccess and the failure to loadFail.
        HttpApi.ClassStarList(new StringCallback(this, 10104), String.valueOf(schoolId), String.valueOf(classId), String.valueOf(userId), String.valueOf(userType), String.valueOf(id), String.valueOf(pageNumber), String.valueOf(pageSize));
    }

    @OnClick({R.id.pop, R.id.class_star_back, R.id.class_star_add, R.id.class_star_save})
    public void onClick(View view) {
        switch (view.getId()) {
            // The picker opens only when isClick is set and ifNewly is not 0. Role 1 gets the
            // class list and role 2 the student list, each only with more than one entry.
            case R.id.pop:
                if (isClick) {
                    if (ifNewly != 0) {
                        switch (userType) {
                            case 1:
                                if (classInfoEntities.size() > 1) {
                                    showClassPop();
                                }
                                break;
                            case 2:
                                if (studentEntities.size() > 1) {
                                    showStudentsPop();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case R.id.class_star_back:
                finish();
                break;
            case R.id.class_star_add:
                // Hands the current school, class, user and role to the add screen as string
                // extras.
                Intent intent = new Intent(ClassStarActivity.this, AddClassStarActivity.class);
                intent.putExtra("schoolId", String.valueOf(schoolId));
                intent.putExtra("classId", String.valueOf(classId));
                intent.putExtra("userId", String.valueOf(userId));
                intent.putExtra("userType", String.valueOf(userType));
                startActivity(intent);
                break;
            case R.id.class_star_save://确认按钮
                // Confirms the loaded list by its id with tag 10108; onSuccess reloads the list
                // when this succeeds.
                HttpApi.SaveClassStar(new StringCallback(this, 10108), String.valueOf(mClassStar.getId()));
                break;
        }
    }

    private void showClassPop() {
        SharePopupWindowUtils.classPop(this, ex_setUI, classInfoEntities, new SharePopupWindowUtils.OnClassItemClickListener() {
            @Override
            public void onClassItemClick(int position) {
                // Choosing a class clears id, so the reload asks for that class rather than the
                // dynamic's pub id.
                classId = classInfoEntities.get(position).getID();
                id = 0;
                onRefresh();
            }
        });
    }


    private void showStudentsPop() {
        SharePopupWindowUtils.studentsPop(this, studentEntities, ex_setUI, new SharePopupWindowUtils.OnStudentsItemClickListener() {
            @Override
            public void onStudentsItemClick(int position) {
                // Choosing a student replaces both class and school with that student's, and
                // clears id before reloading.
                isSelStudent = true;
                classId = studentEntities.get(position).getClassID();
                schoolId = studentEntities.get(position).getSchoolID();
                id = 0;
                onRefresh();
            }
        });
    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        // Only a failed list request (tag 10104) changes the UI; other failures are ignored here.
        if (apiInt == 10104) {
            loadFail();
        }
    }

    @Override
    public void onFinished(int apiInt) {
        // Runs for every tag, so the refresh spinner stops whether the request succeeded or
        // failed.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        if (!StringUtil.isEmpty(result)) {
            // Tag 10104 holds a list page. With code 1 it stores mClassStar and sets button
            // visibility by role and ifNewly. It shows the title, then either replaces the data
            // (page 1) or appends to it (later pages). With any other code it shows the empty
            // state.
            if (apiInt == 10104) {
                ReturnBean<ClassStarListBean> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.ClassStarList));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        mClassStar = returnBean.getContent();
                        if (mClassStar != null) {
                            int confirm = mClassStar.getConfirm();
                            ifNewly = mClassStar.getIfNewly();
                            // Role 1 on a list with ifNewly 1 gets the confirm-or-add buttons, and
                            // also a label refresh when opened from a dynamic. Otherwise the
                            // picker, add and save are hidden. Other roles never see add or save,
                            // and their picker is hidden unless ifNewly is 1.
                            if (userType == 1) {
                                if (ifNewly == 1) {
                                    if (id == 0) {
                                        isConfirm(confirm);
                                    } else {
                                        dynamicSelect(false);
                                        isConfirm(confirm);
                                    }
                                } else {
                                    dynamicSelect(true);
                                    mClassStarAdd.setVisibility(View.GONE);
                                    mClassStarSave.setVisibility(View.GONE);
                                }
                            } else {
                                if (ifNewly == 1) {
                                    dynamicSelect(false);
                                } else {
                                    dynamicSelect(true);
                                }
                                mClassStarAdd.setVisibility(View.GONE);
                                mClassStarSave.setVisibility(View.GONE);
                            }
                            String title = mClassStar.getTitle();
                            if (title != null) {
                                if (ex_setUI == 2) {
                                    mActivityClassStarPhase.setTextColor(getResources().getColor(R.color.tv_color_only_pm));
                                } else {
                                    mActivityClassStarPhase.setTextColor(getResources().getColor(R.color.tv_color_only_pre));
                                }
                                mActivityClassStarPhase.setText(title);
                            }
                            List<ClassStarListBean.ListBean> mClassStarList = mClassStar.getList();
                            if (mClassStarList != null && mClassStarList.size() != 0) {
                                if (pageNumber == 1) {
                                    mActivityClassStarPhase.setVisibility(View.VISIBLE);
                                    mActivityClassStarNone.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    // Page 1 replaces the adapter data along with ifNewly, the
                                    // remaining flower count and the UI variant.
                                    classStarXListViewAdapter.setNewInfo(mClassStarList, ifNewly, mClassStar.getRestOfNum(), ex_setUI);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    classStarXListViewAdapter.setEnableLoadMore(true);
                                } else {
                                    classStarXListViewAdapter.addData(mClassStarList);
                                    classStarXListViewAdapter.loadMoreComplete();
                                }
                                // A page shorter than pageSize marks the end. For example, 4 rows
                                // with pageSize 10 sets allLoad, and the next load-more request
                                // ends.
                                if (mClassStarList.size() < pageSize) {
                                    allLoad = true;
                                }
                            } else {
                                if (pageNumber == 1) {
                                    mActivityClassStarNone.setVisibility(View.VISIBLE);
                                    mActivityClassStarPhase.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    classStarXListViewAdapter.setEnableLoadMore(true);
                                } else {
                                    allLoad = true;
                                    classStarXListViewAdapter.loadMoreEnd();
                                }
                            }
                        }
                    } else {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Any code other than 1 hides the list and buttons and shows the empty
                        // text. Role 1 also gets a prompt to add a phase and the add button.
                        T.show(ClassStarActivity.this, "无任何数据", 2000);
                        classStarXListViewAdapter.setEnableLoadMore(false);
                        mRecyclerView.setVisibility(View.GONE);
                        mActivityClassStarPhase.setVisibility(View.GONE);
                        mClassStarSave.setVisibility(View.GONE);
                        mClassStarAdd.setVisibility(View.GONE);
                        mActivityClassStarNone.setVisibility(View.VISIBLE);
                        if (userType == 1) {
                            mActivityClassStarNone.setText("暂无信息，您可以添加一期哦");
                            mClassStarAdd.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (apiInt == 10107) {
                ReturnBean<SendFlowersBean> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.SendFlowers));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        SendFlowersBean flowersBean = returnBean.getContent();
                        // Stores the new total on the row at flowersPosition, then passes the row
                        // and the remaining daily count to the adapter before redrawing.
                        int totalCount = flowersBean.getTotalCount();
                        classStarXListViewAdapter.getData().get(flowersPosition).setTotalCount(totalCount);
                        classStarXListViewAdapter.setMap(flowersPosition);
                        classStarXListViewAdapter.setMaxFlowers(flowersBean.getRestOfNum());
                        classStarXListViewAdapter.notifyDataSetChanged();
                        Toast.makeText(this, "今天还可以再赠送" + flowersBean.getRestOfNum() + "朵小红花哦", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ClassStarActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }
                // The keyboard is hidden whether the send succeeded, failed or could not be
                // parsed.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            } else if (apiInt == 10108) {//确认之后的保存
                ReturnBean returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.SaveClassStar));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        Toast.makeText(this, "确认成功", Toast.LENGTH_SHORT).show();
                        // Reloads page 1 so the new confirm state from the server updates the
                        // buttons.
                        onRefresh();
                    } else {
                        Toast.makeText(ClassStarActivity.this, returnBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * Shows the failure toast only when a pull-to-refresh was in progress. For a later page it
     * undoes the increment: if page 3 fails, pageNumber returns to 2 and the adapter shows a
     * load-more failure.
     */
    private void loadFail() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            T.show(ClassStarActivity.this, "加载失败", 2000);
        }
        if (pageNumber != 1) {
            pageNumber--;
            classStarXListViewAdapter.loadMoreFail();
        }
    }

    /**
     * Both registered actions are handled the same way: id is cleared and page 1 is reloaded.
     */
    private BroadcastReceiver SaveClassStarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            id = 0;
            onRefresh();
            classStarXListViewAdapter.notifyDataSetChanged();
        }
    };

    /**
     * dynamicSelect true就是隐藏
     */
    private void dynamicSelect(boolean isGone) {
        // For role 2 it sets the picker label to the matching student, unless one was picked by
        // hand. Students are scanned from the end, so the lowest-index match sets the label last.
        // Classes are scanned forward, so the highest-index match wins.
        if (isGone) {
            mPop.setVisibility(View.GONE);
        }
        if (userType == 2) {
            if (!isSelStudent) {
                if (studentEntities != null && studentEntities.size() != 0) {
                    for (int i = studentEntities.size() - 1; i >= 0; i--) {
                        if (studentEntities.get(i).getClassID() == classId) {
                            mPopName.setText(studentEntities.get(i).getName());
                        }
                    }
                }
            }
        } else {
            if (classInfoEntities != null && classInfoEntities.size() != 0) {
                for (int i = 0; i < classInfoEntities.size(); i++) {
                    if (classInfoEntities.get(i).getID() == classId) {
                        mPopName.setText(classInfoEntities.get(i).getName());
                    }
                }
            }
        }
    }

    /**
     * A confirm value of 0 shows the save (confirm) button and hides add; any other value does the
     * reverse.
     */
    private void isConfirm(int confirm) {
        if (confirm == 0) {
            mClassStarSave.setVisibility(View.VISIBLE);
            mClassStarAdd.setVisibility(View.GONE);
        } else {
            mClassStarAdd.setVisibility(View.VISIBLE);
            mClassStarSave.setVisibility(View.GONE);
        }
    }
}
