/*
 * Shows a school's teachers in a paged, pull-to-refresh list that can be narrowed by subject and
 * by class. onCreate reads the token, registers a change receiver and wires the views. It then
 * asks the server for the subject list, the class list and the first page of teachers. Each reply
 * returns through onSuccess or onError, told apart by the integer tag given to its StringCallback.
 * Paging state lives in pageNum: getData resets it to 1, onRefresh resets it once a request body
 * exists, onLoadMoreRequested raises it, and onError lowers it after a failed later page. The
 * subject and class choices are never sent to the server; onSuccess filters each page locally
 * before it reaches the adapter.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.ClassNameAdapter;
import com.edu.xlb.xlbappv3.adapter.SubjectAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbTeacherListAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.SourceBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.entity.XlbClassListEntity;
import com.edu.xlb.xlbappv3.entity.XlbSubListEntity;
import com.edu.xlb.xlbappv3.entity.XlbTeacherInfoEntity;
import com.edu.xlb.xlbappv3.entity.XlbTeacherListEntity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * The activity is its own HTTP callback, click listener, refresh listener and load-more listener,
 * so all of these share the fields below.
 */
public class PrincipalTeacherInfoActivity extends BaseActivity implements StringCallback.Callback, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Filled by ButterKnife.inject in onCreate and null before that call.
     */
    @InjectView(R.id.recycler_teacher_list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.rela_subject_select)
    RelativeLayout rela_subject_select;
    @InjectView(R.id.pop_subject)
    TextView tv_subject;
    @InjectView(R.id.iv_sub_xiala)
    ImageView iv_sub_xiala;
    @InjectView(R.id.edit_iv)
    ImageButton edit_iv;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.no_info_tv)
    TextView noInfoTv;

    private XlbTeacherListAdapter xlbTeacherListAdapter;
    /**
     * Request body for the teacher list. It carries only the school ID, is replaced by getData and
     * is reused for refreshes and later pages.
     */
    private XlbTeacherInfoEntity xlbTeacherInfoEntity;
    private List<UserInfoEntity> userInfoEntities;

    private PopupWindow mPopWindow;
    private ListView listView;

    private String Token;
    /**
     * Number of the teacher page last requested, starting at 1.
     */
    private int pageNum;
    private String mDateTimeNow;
    /**
     * Company ID of the first stored user row. It stays 0 when no user row is stored.
     */
    private int schoolID;
    /**
     * Subject choices with an added all entry at the front. It stays null until the subject reply
     * succeeds.
     */
    private List<SourceBean> mSubjectlist;
    /**
     * Subject filter. This value equals the all entry added in onSuccess, so picking that entry
     * turns the subject filter off.
     */
    private String currentSubject = "全部";


    // 班级
    @InjectView(R.id.pop)
    RelativeLayout rela_class_select;
    @InjectView(R.id.pop_name)
    TextView tv_class;
    @InjectView(R.id.pop_icon)
    ImageView iv_class_xiala;
    /**
     * Starts empty so the class popup can open before the class reply arrives. The reply replaces
     * the whole list.
     */
    private List<ClassInfoEntity> classInfoEntityList = new ArrayList<>();
    private ClassNameAdapter classNameAdapter;
    private String className = "全部";
    private int classId;
    private SubjectAdapter subjectAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principal_teacher_info_activity);
        ButterKnife.inject(this);
        title_tv.setText("教师信息");
        Token = PreferenceUtils.getPrefString(this, "token", "");
        // The receiver registered here is unregistered in onDestroy.
        teacherInfoReceiver();
        // initView must run before getSubjectlist because it sets schoolID, which goes into the
        // class list request. initList must run before getData so the adapter exists before the
        // first page is requested.
        initView();
        getSubjectlist();
        initList();
        getData();
    }


    private void initView() {
        back_iv.setOnClickListener(this);
        rela_class_select.setOnClickListener(this);
        rela_subject_select.setOnClickListener(this);
        edit_iv.setVisibility(View.VISIBLE);
        edit_iv.setImageResource(R.drawable.xlb_teacher_seachr);
        edit_iv.setOnClickListener(this);
        // The first stored user row supplies the school ID used by every request below.
        userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
        DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
        if (userInfoEntities != null && userInfoEntities.size() > 0) {
            schoolID = userInfoEntities.get(0).getCompanyID();
        }
        initPopupWindowAndPopupList();
    }

    // 初始化科目弹出列表
    private void initPopupWindowAndPopupList() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        // Fills the subject adapter once. When this runs from onCreate, mSubjectlist is still
        // null; the subject branch of onSuccess later calls setAll on this same adapter.
        if (subjectAdapter == null) {
            subjectAdapter = new SubjectAdapter(this, getEx_setUI());
            subjectAdapter.setAll(mSubjectlist);
            listView.setAdapter(subjectAdapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row may be the all entry, and storing its value then clears the subject
                // filter in onSuccess.
                SourceBean bean = (SourceBean) parent.getAdapter().getItem(position);
                currentSubject = bean.getDic_value1();
                tv_subject.setText(currentSubject);
                tv_subject.setTextColor(Color.parseColor("#1a1a1a"));
                iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                // Reloads from page 1 so the new filter is applied to a fresh list and not to rows
                // already shown.
                getData();
                mPopWindow.dismiss();

            }
        });

        // Closes the subject popup once its list loses focus. showPopupWindow requests focus first
        // so that this loss can happen.
        listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mPopWindow.dismiss();
                }
            }
        });
    }

    // 班级
    public void showClassPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        // The class popup is built anew on each tap from the current classInfoEntityList, so it
        // shows the latest class reply.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        listView = (ListView) contentView.findViewById(R.id.lv_babySelect);

        classNameAdapter = new ClassNameAdapter(this);
        classNameAdapter.setAll(classInfoEntityList);
        listView.setAdapter(classNameAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassInfoEntity bean = (ClassInfoEntity) parent.getAdapter().getItem(position);
                className = bean.getName();
                // The filter in onSuccess compares classes by name, so className is what narrows
                // the list.
                classId = bean.getID();
                tv_class.setText(className);
                tv_class.setTextColor(Color.parseColor("#1a1a1a"));
                iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                getData();
                popupWindow.dismiss();

            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_class.setTextColor(getResources().getColor(R.color.title_for_popupw_default));
                iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        // With a background drawable set, the popup closes on a touch outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Opens directly below the class selector row.
        popupWindow.showAsDropDown(rela_class_select);
    }

    private void initList() {
        xlbTeacherListAdapter = new XlbTeacherListAdapter();
        // Passing this makes onLoadMoreRequested and onRefresh the paging and pull-to-refresh
        // hooks.
        RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, true, xlbTeacherListAdapter, this);
        SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which holds only the rows left
                // after filtering.
                XlbTeacherListEntity item = xlbTeacherListAdapter.getItem(position);
                Intent intent = new Intent();
                String tv_sub = "";
                String tv_name = item.getTeaInfo().getName();
                String headpic = item.getTeaInfo().getHeadImgUrl();
                String graduationSchool = item.getTeaInfo().getGraduation_School();
                String major = item.getTeaInfo().getMajor();
                String note = item.getTeaInfo().getNote();
                String modifiedBy = item.getTeaInfo().getModifiedBy();
                int teaId = item.getTeaInfo().getID();
                // Joins the subject names with a trailing space each. For example, subjects Math
                // and Art give "Math Art ".
                for (int i = 0; i < item.getSubList().size(); i++) {
                    tv_sub = tv_sub + item.getSubList().get(i).getDic_value1() + " ";
                }
                String tv_phone = item.getTeaInfo().getMobile();
                intent.putExtra("tv_name", tv_name);
                intent.putExtra("headpic", headpic);
                intent.putExtra("tv_sub", tv_sub);
                intent.putExtra("tv_phone", tv_phone);
                intent.putExtra("graduationSchool", graduationSchool);
                intent.putExtra("major", major);
                intent.putExtra("note", note);
                intent.putExtra("modifiedBy", modifiedBy);
                // teaId is passed as an int extra; all the other extras are strings.
                intent.putExtra("teaId", teaId);
                intent.setClass(PrincipalTeacherInfoActivity.this, XlbTeacherInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Load-more stays off while refreshing. It comes back with the first page.
        xlbTeacherListAdapter.setEnableLoadMore(false);

        // Sends nothing until getData has built a request body.
        if (xlbTeacherInfoEntity != null) {
            pageNum = 1;
            HttpApi.GetUserBySchoolID(new StringCallback(this, 80102), JsonUtil.toJson(xlbTeacherInfoEntity).toString(), Token, String.valueOf(pageNum));
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before sending. onError lowers it again if this page fails.
        pageNum++;
        HttpApi.GetUserBySchoolID(new StringCallback(this, 80102), JsonUtil.toJson(xlbTeacherInfoEntity).toString(), Token, String.valueOf(pageNum));
    }

    private void getData() {
        xlbTeacherInfoEntity = new XlbTeacherInfoEntity();
        xlbTeacherInfoEntity.setCompanyID(schoolID);
        pageNum = 1;
        // Each call restarts from page 1 with a fresh body, so the subject and class choices act
        // only on the reply.
        HttpApi.GetUserBySchoolID(new StringCallback(this, 80102), JsonUtil.toJson(xlbTeacherInfoEntity).toString(), Token, String.valueOf(pageNum));
    }

    public void getSubjectlist() {
        // The tags 20003 and 20005 route these two replies to their own branches in onSuccess.
        HttpApi.GetSubjectList(new StringCallback(this, 20003), "{\"MainKind\":\"01\",\"SeedKind\":\"0002\"}");//获取科目列表
        // schoolID must already be set. For example, school 12 gives {"SchoolID":"12"}, and with
        // no stored user it becomes "0".
        String sJson = "{\"SchoolID\":\"" + schoolID + "\"}";
        HttpApi.GetClassList(new StringCallback(this, 20005), sJson);   //根据学校获取班级列表
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID. The class selector row has the ID pop.
        switch (v.getId()) {
            case R.id.pop:
                tv_class.setTextColor(getResources().getColor(R.color.title_for_popupw_choose));
                iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                showClassPopupWindow();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_iv:
                Intent intent = new Intent();
                intent.setClass(this, XlbTeacherListSeachAct.class);
                startActivity(intent);
                break;
            case R.id.rela_subject_select:
                // Highlights the subject selector while its popup is open. The dismiss listener
                // set in showPopupWindow restores it.
                tv_subject.setTextColor(getResources().getColor(R.color.title_for_popupw_choose));
                iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                showPopupWindow();
                break;
        }
    }

    private void showPopupWindow() {
        // Focus is given first so that a later loss of focus can close the popup through the
        // listener in initPopupWindowAndPopupList.
        listView.requestFocus();
        // A new listener is set on every show and replaces the earlier one on the shared popup.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_subject.setTextColor(getResources().getColor(R.color.title_for_popupw_default));
                iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_subject_select);
    }

    @Override
    public void onCancelled(int api, Callback.CancelledException cex) {
    }

    @Override
    public void onError(int api, Throwable ex, boolean isOnCallbac) {
        // Only teacher-list failures are handled. Errors with other tags leave the screen
        // unchanged.
        if (api == 80102) {
            mSwipeRefreshLayout.setRefreshing(false);
            // A later page is asked for again by the next load-more.
            if (pageNum != 1) {
                pageNum--;
                xlbTeacherListAdapter.loadMoreFail();
            }
            T.show(this, "无法连接服务器", 2000);
        }
    }

    @Override
    public void onSuccess(String result, int api) {
        // Each reply kind has its own parse target below.
        ReturnBean<List<XlbTeacherListEntity>> returnBean = null;
        ReturnBean<List<SourceBean>> returnBeanSource = null;
        if (api == 80102) {
            LogUtil.e(result);
            if (!StringUtil.isEmpty(result)) {
                // The reply passes through StringUtil.removeXML and is then parsed with the type
                // ApiInt gives for GetUserBySchoolID.
                returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.GetUserBySchoolID));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        List<XlbTeacherListEntity> xlbTeacherListEntityList = returnBean.getContent();
                        if (xlbTeacherListEntityList == null || xlbTeacherListEntityList.size() == 0) {
                            // An empty first page shows the no-info text and stops the refresh
                            // spinner. An empty later page ends load-more.
                            if (pageNum == 1) {
                                noInfoTv.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            } else {
                                xlbTeacherListAdapter.loadMoreEnd();
                            }
                        } else {
                            // Counted before the filters below: a page of fewer than ten rows
                            // is the server's last.
                            boolean lastPage = xlbTeacherListEntityList.size() < 10;
                            // The probe carries only the subject name, so contains depends on
                            // XlbSubListEntity's equals matching by that name. Rows are removed in
                            // place, and i-- makes the loop recheck the row that shifted down. For
                            // example, with rows A, B and C and only B failing, B is removed at i
                            // = 1, i drops to 0, and the next pass checks C at index 1.
                            if (!currentSubject.equals("全部")) {
                                XlbSubListEntity subject = new XlbSubListEntity();
                                subject.setDic_value1(currentSubject);
                                for (int i = 0; i < xlbTeacherListEntityList.size(); i++) {
                                    if (!xlbTeacherListEntityList.get(i).getSubList().contains(subject)) {
                                        xlbTeacherListEntityList.remove(i);
                                        i--;
                                    }
                                }
                            }

                            // This is the same in-place filter for classes, matched through
                            // XlbClassListEntity's equals on a probe holding only the class name.
                            if (!className.equals("全部")) {
                                XlbClassListEntity xlbClassListEntity = new XlbClassListEntity();
                                xlbClassListEntity.setName(className);
                                for (int i = 0; i < xlbTeacherListEntityList.size(); i++) {
                                    if (!xlbTeacherListEntityList.get(i).getClsList().contains(xlbClassListEntity)) {
                                        xlbTeacherListEntityList.remove(i);
                                        i--;
                                    }
                                }
                            }

                            // The first page replaces the old rows and turns load-more back on
                            // after onRefresh turned it off.
                            if (pageNum == 1) {
                                xlbTeacherListAdapter.setNewData(xlbTeacherListEntityList);
                                xlbTeacherListAdapter.setEnableLoadMore(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            } else {
                                xlbTeacherListAdapter.addData(xlbTeacherListEntityList);
                            }
                            // Looks at the adapter's whole data and not at this page, so the text
                            // stays hidden while earlier rows remain.
                            noInfoTv.setVisibility(xlbTeacherListAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                            // For example, if all ten rows of page 1 fail the filters, the list is
                            // empty and the page was full, so page 2 is requested at once. If page
                            // 2 then brings 4 rows, load-more ends after them.
                            if (lastPage) {
                                xlbTeacherListAdapter.loadMoreEnd();
                            } else if (xlbTeacherListAdapter.getData().isEmpty()) {
                                // No row yet to show load-more under: the next page is asked for
                                // at once.
                                onLoadMoreRequested();
                            } else {
                                xlbTeacherListAdapter.loadMoreComplete();
                            }
                        }
                    }
                } else {
                    T.show(this, "无法连接服务器", 2000);
                }
            }
        } else if (api == 20005) {
            LogUtil.e(result);
            if (!StringUtil.isEmpty(result)) {
                // The class reply is parsed straight into a list, with no result code checked.
                classInfoEntityList = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Class_List));
                if (classInfoEntityList == null)
                    classInfoEntityList = new ArrayList<>();
                ClassInfoEntity bean = new ClassInfoEntity();
                bean.setName("全部");
                // The all entry sits first and its name equals className's starting value, so
                // picking it clears the class filter.
                classInfoEntityList.add(0, bean);
            }
        } else if (api == 20003) {
            if (!StringUtil.isEmpty(result)) {
                returnBeanSource = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Subjec_List));
                if (returnBeanSource != null) {
                    if (returnBeanSource.getCode() == 1) {
                        // A null content list becomes an empty one so the all entry can still be
                        // added.
                        mSubjectlist = returnBeanSource.getContent();
                        if (mSubjectlist == null)
                            mSubjectlist = new ArrayList<>();
                        SourceBean sourceBean = new SourceBean();
                        sourceBean.setDic_value1("全部");
                        mSubjectlist.add(0, sourceBean);
                        // The adapter exists once initView has run. This refresh shows the new
                        // subjects in the popup.
                        if (subjectAdapter != null) {
                            subjectAdapter.setAll(mSubjectlist);
                            subjectAdapter.notifyDataSetChanged();
                        }
                    } else {
                        T.show(this, "无法连接服务器", 2000);
                    }
                }
            }
        }
    }

    @Override
    public void onFinished(int api) {

    }

    // 监听教师信息变更，刷新列表
    public void teacherInfoReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.edu.xlb.xlbappv3.changeteacherinfo");
        // Any broadcast with this action reloads the teacher list.
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 and keeps the current subject and class filters.
            getData();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate through teacherInfoReceiver.
        if (mRefreshBroadcastReceiver != null)
            unregisterReceiver(mRefreshBroadcastReceiver);

    }
}
