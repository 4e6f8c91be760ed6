/*
 * Shows a teacher the leave requests for one class at a time and opens a request's details for
 * approval. On start it reads the logged-in account and the cached classes, picks a class and asks
 * the server for the first page. It then builds the list and registers a broadcast receiver that
 * reloads the list. Replies arrive in `onSuccess`, which replaces the list or appends a page
 * depending on whether the shared `leave` query has ID 0. Pull-to-refresh, load-more, the class
 * popup and the broadcast all change `leave` and `ClassID`, then send the same request again.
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.LeaveAdspter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.LeaveList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.ui.xlistview.XListView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.cysatix.xlb.xlbgeneric.common.DateTime;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class TeachLeaveActivity extends BaseActivity implements XListView.IXListViewListener
        ,View.OnClickListener,Callback.CommonCallback<String>{

    private static final String TAG = "TeachLeaveActivity";
    @InjectView(R.id.title_tv)
    TextView titleTv;

    @InjectView(R.id.lvLeaStuMan)
    XListView xListView;
    @InjectView(R.id.back_iv)
    ImageButton tv_back;
    @InjectView(R.id.tv_class_name)
    TextView tv_class_name;
    @InjectView(R.id.iv_xiala)
    ImageView iv_xiala;
    @InjectView(R.id.tv_null)
    TextView tv_null;
    @InjectView(R.id.RelaLayout)
    RelativeLayout RelaLayout;

    @InjectView(R.id.rela_class_select)
    RelativeLayout rela_class_select;

    private LeaveAdspter leaveAdapter;
    private XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter;
    private List<LeaveList>leaveLists;
    /**
     * Holds the ID of the last item of the latest page; `onLoadMore` sends it as the paging
     * cursor.
     */
    private int minID = -1;
    /**
     * Set only by `onLoadMore`, so a non-success reply disables further loading only while paging.
     */
    private boolean isLoadMore;
    private PopupWindow mPopWindow;
    private String mDateTimeNow;
    private String account;
    //当前对象
    private LeaveList leave = new LeaveList();
    private int ClassID = -1;
    private String className = "";
    private List<ClassInfoEntity> classInfoEntities;
    private boolean isClassInfoEntities;
    private UserInfoEntity user;
    private String url;
    /**
     * Read from the database once, when the activity object is constructed; it is used to find a
     * student's head image on click.
     */
    private List<StudentEntity>studentEntities = DbHelper.getInstance().search(StudentEntity.class);
    private boolean isMasterPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teach_leave_activity);
        ButterKnife.inject(this);
        titleTv.setText("请假");
        // The stored account may hold several comma-separated values; only the first is kept. For
        // "A,B" the account is "A", and an empty preference yields "".
        String num = PreferenceUtils.getPrefString(this, "account", "");
        String[] ss = num.split(",");
        account = ss[0] ;              //得到当前登录用户的账号

        // `initView` already sends the first request, and `getList` then creates the adapter that
        // `onSuccess` fills.
        initView();
        myReceiver();
        getList();

    }
    //接收广播实时刷新单项信息 刷新列表
    public void myReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(LeaDetailActivity.UPDATE_LEAVE);
        registerReceiver(mRefreshBroadcastReceiver, filter);
    }
    private void initView() {
        Intent intent = getIntent();
        // A missing `classId` extra reads as 0, which below means "use the first cached class".
        ClassID = intent.getIntExtra("classId",0);
        intent.getIntExtra("studentId",0);
        //从数据库中取出对象
        classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
        // With no cached classes the list stays hidden, and pull refresh and load stay off because
        // `isClassInfoEntities` is false when `getList` runs.
        if (classInfoEntities==null){
            isClassInfoEntities=false;
            RelaLayout.setVisibility(View.GONE);
            tv_null.setVisibility(View.VISIBLE);
        }else {
            isClassInfoEntities=true;
            // When an ID is given, the loop only sets the label of the matching class; if none
            // matches, the label keeps its layout text while `ClassID` stays as given.
            if (ClassID==0) {
                ClassID = classInfoEntities.get(0).getID();
                tv_class_name.setText(classInfoEntities.get(0).getName());
            }else {
                for (int i=0;i<classInfoEntities.size();i++){
                    if (ClassID==classInfoEntities.get(i).getID()){
                        tv_class_name.setText(classInfoEntities.get(i).getName());
                    }
                }
            }
            // `leave` starts with ID 0, so this first request is treated as a refresh.
            leave.setClassID(ClassID);
            getLeaveList();
            /**
             * 班级数量为一个的时候，不显示下拉框
             */
            if (classInfoEntities.size()<2) {
                iv_xiala.setVisibility(View.GONE);
            }
        }

    }
    /**
     * 获取请假信息
     */

    private void getLeaveList() {
        String paras = JsonUtil.toJson(leave);
        HttpApi.GetRequestLeaveList(this, paras);

    }

    public void getList(){

        // Both pull gestures follow whether classes were found; `onSuccess` later turns load-more
        // on or off by page size.
        xListView.setPullLoadEnable(isClassInfoEntities);
        xListView.setPullRefreshEnable(isClassInfoEntities);
        xListView.setXListViewListener(this);
        leaveAdapter = new LeaveAdspter(TeachLeaveActivity.this);
        // `leaveLists` may still be null here; the adapter is filled when the server replies.
        leaveAdapter.setAll(leaveLists);
        xListView.setRefreshTime(DateTime.getStandardNowDateTime());
        //设置listview适配器
        xListView.setAdapter(leaveAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Approval is allowed only when the account equals one entry of the current
                    // class's comma-separated master phones. For example, with master phones
                    // "A,B", account "B" passes and account "C" gets the toast.
                    isMasterPhone = false;
                    for (int j=0;j<classInfoEntities.size();j++){
                        if (classInfoEntities.get(j).getID() == ClassID) {
                            String classPhone = classInfoEntities.get(j).getMasterPhone();
                            String[] phone = classPhone.split(",");
                            for (int i = 0; i < phone.length; i++) {
                                if (account.equals(phone[i])) {
                                    isMasterPhone = true;
                                }
                            }
                        }
                    }
                if (isMasterPhone){
                //得到当前所点击的item的对象
                LeaveList item = (LeaveList) parent.getAdapter().getItem(position);
                // The list rows are LeaveList objects, and their student ID is used both to find
                // the photo and as an extra.
                int studentID = item.getStudentID();
                // The loop stops at the first student whose ID matches and who has a non-empty
                // head image, leaving `url` at that image's address. Each non-matching student
                // sets `url` back to "".
                if (null!=studentEntities&&studentEntities.size()>0) {
                    for (int s = 0; s < studentEntities.size(); s++) {
                        int StuID = studentEntities.get(s).getID();
                        if (studentID == StuID) {
                            String headImg = studentEntities.get(s).getHeadImg();
                            if (!StringUtil.isEmpty(headImg)) {
                                String uril = "http://media.example:88/upload/UserImg/" + headImg;
                                url = uril;
                                break;
                            }
                        }else {
                            url="";
                        }


                    }
                }
                //得到对象后取出详细信息
                int Id = item.getID();
                String name = item.getStudentName();
                String reson = item.getCType();
                String startTime = item.getDateStart();
                String endTime = item.getDateEnd();
                double total = item.getDayConut();
                String comments = item.getComments();
                    //携带数据跳转
                Intent intent = new Intent();
                // The photo address is passed only when one was found; the detail screen must cope
                // with it being absent.
                if (!TextUtils.isEmpty(url)) {
                    intent.putExtra("url",url);
                }
                intent.putExtra("classID",item.getClassID());
                intent.putExtra("studentID",studentID);
                intent.putExtra("Id",Id);
                intent.putExtra("name",name);
                intent.putExtra("reson",reson);
                intent.putExtra("startTime",startTime);
                intent.putExtra("endTime",endTime);
                intent.putExtra("total",total);
                intent.putExtra("commons",comments);
                intent.setClass(TeachLeaveActivity.this,LeaDetailActivity.class);
                // The detail screen is started for a result, but list updates come back through
                // the `UPDATE_LEAVE` broadcast handled below.
                startActivityForResult(intent,0);
                }else {
                    Toast.makeText(TeachLeaveActivity.this,"您不是本班的班主任，不能审批",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick({R.id.rela_class_select,R.id.back_iv})
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.rela_class_select:
                // The popup opens only when there is something to switch to; the orange text and
                // the alternate arrow icon mark it as open.
                if (classInfoEntities.size() > 1) {
                    tv_class_name.setTextColor(Color.parseColor("#f39938"));
                    iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    showPopupWindow();
                }
                break;
            case R.id.back_iv:
                finish();

                break;

        }
    }

    /**
     * Builds a fresh popup each time, listing all cached classes below the selector bar. Choosing
     * a class updates the label and the query's class, then reloads from the first page.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.xlb_leababy_select, null);

        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(this, getEx_setUI());
        xlbLeaClassSelectAdapter.setAll(classInfoEntities);
        listView.setAdapter(xlbLeaClassSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup position indexes `classInfoEntities` directly, because the adapter was
                // given that same list.
                ClassID = classInfoEntities.get(position).getID();
                className = classInfoEntities.get(position).getName();
                tv_class_name.setText(className);
                tv_class_name.setTextColor(Color.parseColor("#1a1a1a"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                leave.setClassID(ClassID);
                // `onRefresh` resets the query ID to 0, so the reply replaces the list rather than
                // appending to it.
                onRefresh();
                mPopWindow.dismiss();
            }
        });
        //popupWindow消失监听
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_class_name.setTextColor(Color.parseColor("#999999"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        // A background is what lets this focusable popup be dismissed by touching outside it or
        // pressing back.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_class_select);
    }

    @Override
    public void onSuccess(String result) {
        //先关闭刷新和加载效果条
        stopLoad();
        // `stopLoad` runs first so the pull indicators stop even when the reply is empty or fails
        // to parse.
        LogUtil.e(result);
        if (StringUtil.isEmpty(result)) {
            return;
        }else {
            // The XML wrapper is stripped and the JSON is parsed as the leave-list response type;
            // a null bean is treated as a connection failure.
            ReturnBean<List<LeaveList>> returnBean = (ReturnBean) com.edu.xlb.xlbappv3.util.JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Request_Leave_List));
            if (returnBean!=null){
                if (returnBean.getCode() == 1) {
                    leaveLists = returnBean.getContent();
                    // A page of 10 or more items is taken to mean more may follow, so load-more
                    // stays enabled. A shorter page turns it off.
                    if (null != leaveLists && leaveLists.size()>=10){
                        xListView.setPullLoadEnable(true);
                    }else {
                        xListView.setPullLoadEnable(false);
                    }

                    // ID 0 marks a refresh, which replaces the adapter contents; any other ID is a
                    // load-more, which appends. An empty refresh shows the "no leave records"
                    // message instead of the list.
                    if (leave.getID() == 0) {
                        if (null != leaveLists && leaveLists.size() > 0) {
                            xListView.setVisibility(View.VISIBLE);
                            leaveAdapter.setAll(leaveLists);
                            leaveAdapter.notifyDataSetChanged();
                            // Example: for a page whose last item has ID 57, the next `onLoadMore`
                            // sends ID 57.
                            minID = leaveLists.get(leaveLists.size() - 1).getID();
                            xListView.setVisibility(View.VISIBLE);
                            tv_null.setVisibility(View.GONE);
                        } else {
                            xListView.setVisibility(View.GONE);
                            tv_null.setText("暂无请假信息");
                            tv_null.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (null != leaveLists && leaveLists.size() > 0) {
                            leaveAdapter.addAll(leaveLists);
                            leaveAdapter.notifyDataSetChanged();
                            minID = leaveLists.get(leaveLists.size() - 1).getID();
                        }
                    }
                }else {
                    //当前页面没有数据了
                    if (isLoadMore)
                        xListView.setPullLoadEnable(false);
                }
            }else {
                T.show(this,"无法连接服务器",2000);
            }

        }

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Network errors also stop the pull indicators before the "cannot connect to server"
        // toast.
        stopLoad();
        T.show(this,"无法连接服务器",2000);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onRefresh() {
        // ID 0 requests the first page; `ClassID` is copied again in case the popup changed it.
        leave.setID(0);
        leave.setClassID(ClassID);
        mDateTimeNow = DateTime.getStandardNowDateTime();
        xListView.setRefreshTime(mDateTimeNow);
        // Load-more is enabled optimistically and is corrected by the page-size check when the
        // reply arrives.
        xListView.setPullLoadEnable(true);
        isLoadMore = false;
        getLeaveList();
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // The cursor from the previous page tells the server where to continue.
        leave.setID(minID);
        leave.setClassID(ClassID);
        getLeaveList();
    }

    /**
     * 停止刷新和加载
     */
    private void stopLoad() {
        // Both indicators are stopped because a reply does not say whether it answered a refresh
        // or a load-more.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        //恢复下拉状态
        xListView.setRefreshTime(mDateTimeNow);
    }
    //刷新列表
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any intent with an action reloads the first page and rebuilds the adapter and the
            // item click handler; the filter only admits `UPDATE_LEAVE`.
            if (!StringUtil.isEmpty(action)){
                onRefresh();
                getList();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `myReceiver`, called from `onCreate`.
        unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
