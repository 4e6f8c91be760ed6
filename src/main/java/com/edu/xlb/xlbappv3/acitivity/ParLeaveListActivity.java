/*
 * Shows the leave requests of one of the parent's stored students in a pull-to-refresh list, and
 * lets the parent switch student or start a new request. onCreate injects the views and registers
 * a broadcast receiver. It then calls initView, which picks the student from the "studentId" extra
 * or takes the first stored one, and fires the first request. Every fetch sends the shared leave
 * object as JSON, and its ID field selects the mode: 0 asks for a fresh first page and minID asks
 * for the next page. onSuccess reads that same field to decide whether to replace or append rows,
 * and refresh, load-more, the student popup and the UPDATE_LIST broadcast all go through this one
 * path.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.LeaveAdspter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaBabySelectAdapter;
import com.edu.xlb.xlbappv3.entity.LeaveList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.ui.xlistview.XListView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.cysatix.xlb.xlbgeneric.common.DateTime;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class ParLeaveListActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, org.xutils.common.Callback.CommonCallback<String> {
    @InjectView(R.id.back_iv)
    ImageButton tv_back;
    @InjectView(R.id.lvLeave)
    XListView xListView;
    @InjectView(R.id.edit_iv)
    ImageButton imaView;
    @InjectView(R.id.rela_baby_select)
    RelativeLayout rela_baby_select;
    @InjectView(R.id.tv_mine)
    TextView tv_mine;
    @InjectView(R.id.iv_xiala)
    ImageView iv_xiala;
    @InjectView(R.id.RelaLayout)
    RelativeLayout RelaLayout;
    @InjectView(R.id.leave_no_children)
    TextView tv_nochild;
    @InjectView(R.id.title_tv)
    TextView titleTv;

    /**
     * Holds only the page most recently returned by the server; the adapter keeps the rows built
     * up across pages.
     */
    private List<LeaveList> leaveLists;
    /**
     * Request body shared by every fetch: classID and studentID pick the student, and ID is 0 for
     * a first page or the last seen leave ID when paging.
     */
    private LeaveList leave;
    /**
     * Reduced copies of the stored students, keeping only head image, name, class and ID; it is
     * filled in initView, but the popup reads studentEntitie instead.
     */
    private List<StudentEntity> studentEntities;
    private XlbLeaBabySelectAdapter xlbLeaBabySelectAdapter;
    private PopupWindow mPopWindow;
    private String mDateTimeNow;
    private LeaveAdspter leaveAdapter;
    private StudentEntity studentEntity;
    int classID;
    int studentID;
    /**
     * True when the intent supplied a non-zero studentId, so initView looks that student up
     * instead of taking the first one.
     */
    private boolean isPush;
    /**
     * ID of the last row of the most recent non-empty page, which onLoadMore sends so the server
     * continues after that row; it stays -1 until a page arrives.
     */
    private int minID = -1;
    /**
     * Every StudentEntity in the local database, loaded in initView; the popup indexes into it by
     * list position.
     */
    List<StudentEntity> studentEntitie;
    List<StudentEntity> list = DbHelper.getInstance().search(StudentEntity.class);
    String name;
    private StudentEntity.FamilyInfoEntity familyInfoEntity;

    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts only reach the activity
     * while it exists.
     */
    private UpdateList updateList = new UpdateList();
    /**
     * Action another screen can broadcast to make this list reload from its first page.
     */
    public static final String UPDATE_LIST = "UPDATE_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parleave_activity);
        ButterKnife.inject(this);
        titleTv.setText("请假");
        imaView.setVisibility(View.VISIBLE);
        registerReceiver(updateList, new IntentFilter(UPDATE_LIST));
        initView();
        // The passed student, or else the first stored student, is what the edit button passes to
        // LeaveActivity until another student is picked in the popup.
        if (studentEntity == null) {
            studentEntity = DbHelper.getInstance().searchFirst(StudentEntity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(updateList);
    }

    /**
     * Chooses the current student and class, builds the reduced student list and starts the first
     * fetch. With no stored students it hides the list, header and edit button and shows the
     * no-child text instead.
     */
    private void initView() {
        Intent intent = getIntent();
        intent.getIntExtra("classId", 0);
        // A value of 0 means no student was passed, and only a non-zero value switches to the
        // lookup branch below.
        studentID = intent.getIntExtra("studentId", 0);
        tv_back.setOnClickListener(this);
        imaView.setOnClickListener(this);
        studentEntitie = DbHelper.getInstance().search(StudentEntity.class);
        rela_baby_select.setOnClickListener(this);
        studentEntities = new ArrayList<>();
        leave = new LeaveList();
        // For example, with stored students 7 and 9 and an extra of 0, isPush is false and
        // studentID becomes 7; with an extra of 9, isPush is true and 9 is kept.
        if (studentEntitie != null && studentEntitie.size() > 0) {
            if (studentID == 0) {
                isPush = false;
                studentID = studentEntitie.get(0).getID();
            } else {
                isPush = true;
            }
        }
        if (studentEntitie != null && studentEntitie.size() > 0) {
            studentEntities.clear();
            for (int i = 0; i < studentEntitie.size(); i++) {
                // When a student was passed, only the entry with that ID sets studentEntity,
                // classID and the label; if no stored student has that ID, classID keeps its prior
                // value and the label is untouched.
                if (isPush) {
                    if (studentID == studentEntitie.get(i).getID()) {
                        studentEntity = studentEntitie.get(i);
                        classID = studentEntitie.get(i).getClassID();
                        tv_mine.setText(studentEntitie.get(i).getName());
                    }
                } else {
                    // Without a passed ID, the first student's class and name are set again on
                    // every pass, with the same values each time.
                    classID = studentEntitie.get(0).getClassID();
                    tv_mine.setText(studentEntitie.get(0).getName());
                }
                StudentEntity bean = new StudentEntity();
                bean.setHeadImg(studentEntitie.get(i).getHeadImg());
                bean.setName(studentEntitie.get(i).getName());
                bean.setClassID(studentEntitie.get(i).getClassID());
                bean.setID(studentEntitie.get(i).getID());
                studentEntities.add(bean);
            }
            // Copies the chosen class and student into the request body before any fetch reads it.
            leave.setClassID(classID);
            leave.setStudentID(studentID);
            HttpApi.GetRequestLeaveList(this, JsonUtil.toJson(leave));
            getLeaveList();
            // getList creates leaveAdapter, which onSuccess writes into, and registers this
            // activity as the refresh and load-more listener.
            getList();
            // With a single student there is nothing to switch to, so the drop-down arrow is
            // hidden; onClick also ignores taps in that case.
            if (studentEntitie.size() < 2) {
                iv_xiala.setVisibility(View.GONE);
            }
        } else {
            xListView.setVisibility(View.GONE);
            RelaLayout.setVisibility(View.GONE);
            imaView.setVisibility(View.GONE);
            tv_nochild.setVisibility(View.VISIBLE);
        }
    }

    private void getLeaveList() {
        HttpApi.GetRequestLeaveList(this, JsonUtil.toJson(leave));
    }

    /**
     * Turns on both pull gestures; the adapter starts from leaveLists as it stands at that moment,
     * and later pages arrive through onSuccess.
     */
    public void getList() {
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        leaveAdapter = new LeaveAdspter(this);
        leaveAdapter.setAll(leaveLists);
        xListView.setRefreshTime(DateTime.getStandardNowDateTime());
        xListView.setAdapter(leaveAdapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rela_baby_select:
                // The popup opens only with two or more students, and the orange text and
                // alternate arrow mark it as open until onDismiss resets them.
                if (studentEntitie.size() > 1) {
                    tv_mine.setTextColor(Color.parseColor("#f39938"));
                    iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    showPopupWindow();
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_iv:
                // Passes the currently selected student, which each pick in the popup replaces.
                intent.putExtra("studentEntity", studentEntity);
                intent.setClass(this, LeaveActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * Builds a new popup on every open that lists studentEntitie; a pick switches the student and
     * reloads the first page. A background drawable is set so that touches outside the popup can
     * dismiss it.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        xlbLeaBabySelectAdapter = new XlbLeaBabySelectAdapter(this, getEx_setUI());
        xlbLeaBabySelectAdapter.setAll(studentEntitie);
        listView.setAdapter(xlbLeaBabySelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes studentEntitie directly, so the adapter must show that list
                // in the same order, which setAll above ensures.
                studentEntity = studentEntitie.get(position);
                classID = studentEntitie.get(position).getClassID();
                studentID = studentEntitie.get(position).getID();
                name = studentEntitie.get(position).getName();
                tv_mine.setText(name);
                tv_mine.setTextColor(Color.parseColor("#1a1a1a"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                leave.setClassID(classID);
                leave.setStudentID(studentID);
                // onRefresh sets paging back to the first page for the newly picked student.
                onRefresh();
                getLeaveList();
                mPopWindow.dismiss();
            }
        });
        // However the popup closes, including by an outside touch, the label goes back to grey and
        // the arrow to its closed image.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_mine.setTextColor(Color.parseColor("#999999"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_baby_select);
    }

    @Override
    public void onRefresh() {
        // ID 0 tells both the server request and onSuccess that this is a first page, so the
        // adapter's rows get replaced.
        leave.setID(0);
        mDateTimeNow = DateTime.getStandardNowDateTime();
        xListView.setRefreshTime(mDateTimeNow);
        getLeaveList();
    }

    /**
     * Closes both the pull-down and pull-up indicators whichever one started the request, since
     * one callback serves both.
     */
    private void stopLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(mDateTimeNow);
    }

    @Override
    public void onLoadMore() {
        // Asks for rows after minID, and onSuccess then appends because ID is non-zero; before any
        // page has loaded, minID is still -1.
        leave.setID(minID);
        getLeaveList();
    }

    @Override
    public void onSuccess(String result) {
        // Indicators are stopped first so they close even when the result is empty or cannot be
        // parsed.
        stopLoad();
        LogUtil.e(result);
        if (!StringUtil.isEmpty(result)) {
            // The response goes through StringUtil.removeXML and is parsed into the type
            // registered for Request_Leave_List.
            ReturnBean<List<LeaveList>> returnBean = (ReturnBean) com.edu.xlb.xlbappv3.util.JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Request_Leave_List));
            if (returnBean != null) {
                // Code 1 is success; any other code, like a null bean, only shows the connection
                // toast and leaves the list as it was.
                if (returnBean.getCode() == 1) {
                    leaveLists = returnBean.getContent();
                    // A page of ten or more rows keeps load-more on: for example, 10 rows enable
                    // it, while 6 rows turn it off because no further page is expected.
                    if (leaveLists != null && leaveLists.size() >= 10) {
                        xListView.setPullLoadEnable(true);
                    } else {
                        xListView.setPullLoadEnable(false);
                    }
                    // ID 0 marks a first page, which replaces all rows, or shows the no-leave text
                    // when it is empty.
                    if (leave.getID() == 0) {
                        if (leaveLists != null && leaveLists.size() > 0) {
                            tv_nochild.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                            leaveAdapter.setAll(leaveLists);
                            leaveAdapter.notifyDataSetChanged();
                            // The last row's ID becomes the paging cursor; for example, a page
                            // ending at ID 42 makes the next onLoadMore send 42.
                            minID = leaveLists.get(leaveLists.size() - 1).getID();
                        } else {
                            xListView.setVisibility(View.GONE);
                            tv_nochild.setText("暂无请假信息");
                            tv_nochild.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty later page leaves both the rows and minID unchanged.
                        if (leaveLists != null && leaveLists.size() > 0) {
                            leaveAdapter.addAll(leaveLists);
                            leaveAdapter.notifyDataSetChanged();
                            minID = leaveLists.get(leaveLists.size() - 1).getID();
                        }
                    }
                } else {
                    T.show(this, "无法连接服务器", 2000);
                }
            } else {
                T.show(this, "无法连接服务器", 2000);
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Only stops the indicators; the list keeps its rows and no message is shown.
        stopLoad();
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    /**
     * Reloads the first page when an UPDATE_LIST broadcast arrives; TextUtils.isEmpty also covers
     * a null action.
     */
    private class UpdateList extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.isEmpty(intent.getAction())) {
                if (intent.getAction().equals(UPDATE_LIST)) {
                    // Setting ID to 0 makes onSuccess replace the rows instead of appending.
                    leave.setID(0);
                    getLeaveList();
                }
            }
        }
    }
}
