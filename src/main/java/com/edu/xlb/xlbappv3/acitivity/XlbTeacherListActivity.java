/*
 * Shows a school's teachers in a list you can swipe to refresh, with drop-down filters by subject
 * and by class, and opens a teacher's details when a row is tapped. onCreate reads the token from
 * preferences and the company and school IDs from the local database. It then requests the subject
 * list, the class list and page 1 of teachers. Each reply returns through onSuccess or onError,
 * routed by the integer tag given to its StringCallback. The chosen filters live in currentSubject
 * and className and are applied on the client to page 1 after it arrives; they are not sent with
 * the request. A receiver registered in onCreate and released in onDestroy reloads the list when
 * its action is broadcast.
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
import android.support.v7.widget.LinearLayoutManager;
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
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.ClassNameAdapter;
import com.edu.xlb.xlbappv3.adapter.SubjectAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbTeacherListAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.SourceBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.entity.XlbClassListEntity;
import com.edu.xlb.xlbappv3.entity.XlbSubListEntity;
import com.edu.xlb.xlbappv3.entity.XlbTeacherInfoEntity;
import com.edu.xlb.xlbappv3.entity.XlbTeacherListEntity;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.ui.xlistview.XListView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.cysatix.xlb.xlbgeneric.common.DateTime;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class XlbTeacherListActivity extends BaseActivity implements StringCallback.Callback,View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    @InjectView(R.id.lv_teacher_list)
    RecyclerView lv_teacher_list;
    @InjectView(R.id.rela_subject_select)
    RelativeLayout rela_subject_select;
    @InjectView(R.id.tv_subject)
    TextView tv_subject;
    @InjectView(R.id.iv_sub_xiala)
    ImageView iv_sub_xiala;
    @InjectView(R.id.edit_iv)
    ImageButton edit_iv;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.rela_class_select)
    RelativeLayout rela_class_select;
    @InjectView(R.id.tv_class)
    TextView tv_class;
    @InjectView(R.id.iv_class_xiala)
    ImageView iv_class_xiala;
    /**
     * The subject drop-down is built once in initPopupWindowAndPopupList and reused after that.
     * The class drop-down is instead rebuilt each time it opens.
     */
    private PopupWindow mPopWindow;
    private ListView listView;
    private SubjectAdapter subjectAdapter;
    private ClassNameAdapter classNameAdapter;
    /**
     * Subject choices from the 20003 reply, with a "全部" entry placed first. Stays null until that
     * reply is handled.
     */
    private List<SourceBean> mSubjectlist;
    /**
     * Class choices from the 20005 reply, also led by a "全部" entry. Read each time the class
     * drop-down opens.
     */
    private List<ClassInfoEntity> classInfoEntityList;

    private XlbTeacherListAdapter xlbTeacherListAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Reassigned to each reply's content in onSuccess. After the first reply it holds the latest
     * page received, not every row on screen.
     */
    private List<XlbTeacherListEntity> xlbTeacherListEntityList;
    private String mDateTimeNow;

    /**
     * The page last requested. getData and refresh set it to 1, and load-more raises it before
     * sending. onError lowers it again after a failure, so the same page is asked for next time.
     */
    private int pageNum;
    private String Token;
    private ZProgressHUD mProgress;
    /**
     * Taken from the first cached UserInfoEntity. Stays 0 when none is stored.
     */
    private int CompanyID;
    /**
     * Taken from the first cached ClassInfoEntity and used in the class-list request. Stays 0 when
     * none is stored.
     */
    private int schoolID;
    private List<UserInfoEntity> userInfoEntities;
    private List<ClassInfoEntity> classInfoEntities;

    /**
     * Both callbacks reuse the request body last built by getData, and they do nothing until
     * getData has run once.
     */
    private XListView.IXListViewListener ixListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            if(xlbTeacherInfoEntity != null){
                pageNum = 1;
                mDateTimeNow = DateTime.getStandardNowDateTime();
                HttpApi.GetUserBySchoolID(new StringCallback(XlbTeacherListActivity.this,80102),JsonUtil.toJson(xlbTeacherInfoEntity).toString(),Token,String.valueOf(pageNum));
            }
        }

        @Override
        public void onLoadMore() {
            if(xlbTeacherInfoEntity != null){
                // Raised before the call, so the request asks for the next page. If that request
                // fails, onError lowers it again; for example, a failed page 2 puts pageNum back
                // to 1.
                pageNum++;
                HttpApi.GetUserBySchoolID(new StringCallback(XlbTeacherListActivity.this,80102),JsonUtil.toJson(xlbTeacherInfoEntity).toString(),Token,String.valueOf(pageNum));
            }
        }
    };
    /**
     * Request body for the teacher list. It carries only CompanyID, which is why subject and class
     * filtering happens in onSuccess.
     */
    private XlbTeacherInfoEntity xlbTeacherInfoEntity;
    /**
     * The value "全部" means no filter. Both filters start unfiltered and change only through the
     * drop-down picks.
     */
    private String currentSubject = "全部";
    private String className = "全部";


    /**
     * The steps below run in a set order. initView must come before getSubjectlist and getData,
     * because it loads schoolID and CompanyID, which those requests put in their bodies.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlb_teacherslist);
        ButterKnife.inject(this);
        title_tv.setText("教师信息");
        // A missing token gives the empty string, which is still sent with every teacher-list
        // request.
        Token = PreferenceUtils.getPrefString(this, "token", "");
        mProgress = new ZProgressHUD(this);
        mProgress.setMessage("加载中");
        // Only the teacher-list reply or its failure closes this dialog. The subject and class
        // replies leave it open.
        mProgress.show();
        // Registered here and unregistered in onDestroy; keep the two calls paired across these
        // lifecycle methods.
        teacherInfoReceiver();
        initView();
        getSubjectlist();
        // Sets up the adapter and SwipeRefreshLayout before getData, since onSuccess and stopLoad
        // use both when replies come in.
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
        // Only the first cached row is used. With an empty or missing table, CompanyID keeps its
        // default of 0.
        userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
        if(userInfoEntities!= null && userInfoEntities.size() > 0){
            CompanyID = userInfoEntities.get(0).getCompanyID();
        }
        classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
        if(classInfoEntities!= null && classInfoEntities.size() > 0){
            schoolID = classInfoEntities.get(0).getSchoolID();
        }
        initPopupWindowAndPopupList();
    }

    /**
     * Builds the subject drop-down once; showPopupWindow only attaches a listener and shows it.
     * mSubjectlist is not yet filled when this runs, because getSubjectlist is called after
     * initView. The 20003 branch of onSuccess gives the adapter its rows later.
     */
    private void initPopupWindowAndPopupList() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select,null);
        mPopWindow= new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);

        listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        // The null guard keeps the adapter, and the list bound to it, from being replaced if this
        // method runs again.
        if(subjectAdapter == null){
            subjectAdapter = new SubjectAdapter(this, getEx_setUI());
            subjectAdapter.setAll(mSubjectlist);
            listView.setAdapter(subjectAdapter);
        }
        // A pick stores the subject as the filter and reloads page 1 through getData. The rows are
        // filtered only when that reply arrives.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter, so position 0 is the "全部" entry once the subject
                // reply has been handled.
                SourceBean bean = (SourceBean) parent.getAdapter().getItem(position);
                currentSubject = bean.getDic_value1();
                tv_subject.setText(currentSubject);
                tv_subject.setTextColor(Color.parseColor("#1a1a1a"));
                iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                mProgress.setMessage("加载中");
                mProgress.show();
                getData();
                mPopWindow.dismiss();
            }
        });
        // Closes the drop-down when its list loses focus. showPopupWindow requests focus on the
        // list before showing it.
        listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    mPopWindow.dismiss();
                }
            }
        });
    }

    /**
     * Creates a new class drop-down and adapter each time it opens, filled from
     * classInfoEntityList as it is at that moment. If the class reply arrives while the drop-down
     * is open, the 20005 branch refreshes this adapter.
     */
    public void showClassPopupWindow(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select,null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);

        listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        classNameAdapter = new ClassNameAdapter(this);
        classNameAdapter.setAll(classInfoEntityList);
        listView.setAdapter(classNameAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the first row sets className to "全部" and so clears the class filter,
                // since onSuccess puts that entry first.
                ClassInfoEntity bean = (ClassInfoEntity) parent.getAdapter().getItem(position);
                className = bean.getName();
                tv_class.setText(className);
                tv_class.setTextColor(Color.parseColor("#1a1a1a"));
                iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                mProgress.setMessage("加载中");
                mProgress.show();
                getData();
                popupWindow.dismiss();
            }
        });
        // Returns the header to its gray idle text and closed arrow whenever the drop-down closes,
        // whether after a pick or any other way.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                      @Override
                                      public void onDismiss() {
                                            tv_class.setTextColor(Color.parseColor("#999999"));
                                            iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                                      }
                                  });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(rela_class_select);
    }


    private void initList() {
        lv_teacher_list.setLayoutManager(new LinearLayoutManager(this));
        // Not injected, so it is looked up by id. A swipe calls this activity's onRefresh.
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        xlbTeacherListEntityList = new ArrayList<>();
        xlbTeacherListAdapter = new XlbTeacherListAdapter();
        xlbTeacherListAdapter.setNewData(xlbTeacherListEntityList);
        lv_teacher_list.setAdapter(xlbTeacherListAdapter);
        lv_teacher_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter parent, View view, int position) {
                // Looks the item up through the adapter the click came from; position is already
                // a data index.
                XlbTeacherListEntity item = (XlbTeacherListEntity) parent.getItem(position);
                Intent intent = new Intent();
                String tv_sub = "";
                // The details are passed to XlbTeacherInfoActivity as intent extras under the keys
                // set below.
                String tv_name = item.getTeaInfo().getName();
                String headpic = item.getTeaInfo().getHeadImgUrl();
                String graduationSchool = item.getTeaInfo().getGraduation_School();
                String major = item.getTeaInfo().getMajor();
                String note = item.getTeaInfo().getNote();
                String modifiedBy = item.getTeaInfo().getModifiedBy();
                int teaId = item.getTeaInfo().getID();

                //分割多个科目
                for(int i = 0; i < item.getSubList().size(); i++){
                    // Adds each subject followed by a space; for example, Math and Art give "Math
                    // Art ", and an empty subject list gives "".
                    tv_sub = tv_sub + item.getSubList().get(i).getDic_value1()+" ";
                }
                String tv_phone = item.getTeaInfo().getMobile();
                intent.putExtra("tv_name",tv_name);
                intent.putExtra("headpic",headpic);
                intent.putExtra("tv_sub",tv_sub);
                intent.putExtra("tv_phone",tv_phone);
                intent.putExtra("graduationSchool",graduationSchool);
                intent.putExtra("major",major);
                intent.putExtra("note",note);
                intent.putExtra("modifiedBy",modifiedBy);
                intent.putExtra("teaId",teaId);
                intent.setClass(XlbTeacherListActivity.this, XlbTeacherInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Starts a fresh load from page 1 with a new request body that holds only CompanyID. It runs
     * on create, after each filter pick and on the refresh broadcast. Because pageNum is 1, the
     * reply replaces the list in onSuccess.
     */
    private void getData() {
        xlbTeacherInfoEntity = new XlbTeacherInfoEntity();
        xlbTeacherInfoEntity.setCompanyID(CompanyID);
        pageNum = 1;
        HttpApi.GetUserBySchoolID(new StringCallback(this,80102),JsonUtil.toJson(xlbTeacherInfoEntity).toString(),Token,String.valueOf(pageNum));
    }

    /**
     * Sends the subject and class requests. Their replies are handled separately in onSuccess
     * under tags 20003 and 20005.
     */
    public void getSubjectlist(){
        HttpApi.GetSubjectList(new StringCallback(this, 20003), "{\"MainKind\":\"01\",\"SeedKind\":\"0002\"}");
        // Built by hand from the schoolID that initView read. With no cached class, this gives
        // {"SchoolID":"0"}.
        String sJson = "{\"SchoolID\":\"" + schoolID + "\"}";
        HttpApi.GetClassList(new StringCallback(this,20005),sJson);
    }


    @Override
    public void onClick(View v) {
        // Opening either drop-down first highlights its header text and shows the open arrow. The
        // dismiss listener of that drop-down sets both back.
        switch (v.getId()){
            case R.id.rela_subject_select:
                tv_subject.setTextColor(Color.parseColor("#f39938"));
                iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                showPopupWindow();
                break;
            case R.id.rela_class_select:
                tv_class.setTextColor(Color.parseColor("#f39938"));
                iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                showClassPopupWindow();
                break;
            case R.id.back_iv:
                XlbTeacherListActivity.this.finish();
                break;
            case R.id.edit_iv:
                Intent intent = new Intent();
                intent.setClass(XlbTeacherListActivity.this,XlbTeacherListSeachAct.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reuses the popup built in initPopupWindowAndPopupList, so that method must have run first.
     * The dismiss listener is set again on every open.
     */
    private void showPopupWindow() {
        listView.requestFocus();
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_subject.setTextColor(Color.parseColor("#999999"));
                iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_subject_select);
    }

    /**
     * Dispatches on the request tag. The teacher list (80102) carries a ReturnBean with a code,
     * the subjects (20003) do too, and the classes (20005) arrive as a bare list. Whatever the
     * tag, stopLoad runs first, which ends the swipe spinner for every reply.
     */
    @Override
    public void onSuccess(String result, int apiInt) {
        stopLoad();
        if(apiInt == 80102){
            //老师列表
            LogUtil.e(result);
            if(!StringUtil.isEmpty(result)){
                result = StringUtil.removeXML(result);
                ReturnBean<List<XlbTeacherListEntity>> returnBean = (ReturnBean<List<XlbTeacherListEntity>>)com.edu.xlb.xlbappv3.util.JsonUtil.toBean(result, ApiInt.getApiType(ApiInt.GetUserBySchoolID));
                if(returnBean != null){
                    if(returnBean.getCode() == 1){
                        xlbTeacherListEntityList = returnBean.getContent();
                        // Page 1 replaces the shown list and is filtered. Later pages are appended
                        // as received, without the subject and class filters.
                        if(pageNum == 1){
                            if(xlbTeacherListEntityList != null && xlbTeacherListEntityList.size() > 0){
                                //科目筛选
                                if(!currentSubject.equals("全部")){
                                    XlbSubListEntity subject = new XlbSubListEntity();
                                    subject.setDic_value1(currentSubject);
                                    // Removing at i and then stepping i back keeps the next item
                                    // from being skipped. In [a, b, c], with b removed at i=1, i
                                    // drops to 0, the loop raises it to 1, and c is checked.
                                    // contains uses XlbSubListEntity's equals to match each
                                    // subject against a probe that has only dic_value1 set.
                                    for(int i = 0;i<xlbTeacherListEntityList.size();i++){
                                        if(!xlbTeacherListEntityList.get(i).getSubList().contains(subject)){
                                            xlbTeacherListEntityList.remove(i);
                                            i--;
                                        }
                                    }
                                }

                                //班级筛选
                                if(!className.equals("全部")){
                                    XlbClassListEntity xlbClassListEntity = new XlbClassListEntity();
                                    xlbClassListEntity.setName(className);
                                    // Same removal pattern as the subject filter. Matching depends
                                    // on XlbClassListEntity's equals against a probe that has only
                                    // its name set.
                                    for(int i = 0;i<xlbTeacherListEntityList.size();i++){
                                        if(!xlbTeacherListEntityList.get(i).getClsList().contains(xlbClassListEntity)){
                                            xlbTeacherListEntityList.remove(i);
                                            i--;
                                        }
                                    }
                                }

                                // If the filters leave page 1 empty, an empty list is shown with
                                // no message. The message below covers only an empty reply from
                                // the server.
                                xlbTeacherListAdapter.setNewData(xlbTeacherListEntityList);
                                xlbTeacherListAdapter.notifyDataSetChanged();
                                mProgress.dismiss();
                            }else{
                                mProgress.dismiss();
                                T.show(this,"没有查询到相关内容",2000);
                            }
                        }else{
                            if(xlbTeacherListEntityList != null && xlbTeacherListEntityList.size() > 0){
                                // Appended after the rows already shown. The progress dialog is
                                // not touched on this path.
                                xlbTeacherListAdapter.addData(xlbTeacherListEntityList);
                                xlbTeacherListAdapter.notifyDataSetChanged();
                            }else{
                                T.show(this,"没有更多的数据",2000);
                            }
                        }
                    }
                }else{
                    T.show(this,"无法连接服务器",2000);
                }
            }
        }else if(apiInt == 20005){
            LogUtil.e(result);
            if(!StringUtil.isEmpty(result)){
                result = StringUtil.removeXML(result);
                // Parsed directly into a list instead of a ReturnBean, so no result code is
                // checked for classes.
                classInfoEntityList = (List<ClassInfoEntity>)com.edu.xlb.xlbappv3.util.JsonUtil.toBean(result, ApiInt.getApiType(ApiInt.Class_List));
                if (classInfoEntityList == null) {
                    classInfoEntityList = new ArrayList<>();
                }
                // A "全部" entry at index 0 lets the user clear the class filter. It carries only a
                // name.
                ClassInfoEntity bean = new ClassInfoEntity();
                bean.setName("全部");
                classInfoEntityList.add(0,bean);
                // The adapter exists only after the class drop-down has been opened once. Before
                // that, the list is simply read when the drop-down next opens.
                if(classNameAdapter != null) {
                    classNameAdapter.setAll(classInfoEntityList);
                    classNameAdapter.notifyDataSetChanged();
                }
            }
        }else if(apiInt == 20003){
            if(!StringUtil.isEmpty(result)){
                result = StringUtil.removeXML(result);
                ReturnBean<List<SourceBean>> returnBean = (ReturnBean<List<SourceBean>>)com.edu.xlb.xlbappv3.util.JsonUtil.toBean(result, ApiInt.getApiType(ApiInt.Subjec_List));
                if(returnBean != null){
                    if(returnBean.getCode() == 1){
                        mSubjectlist = returnBean.getContent();
                        if(mSubjectlist == null){
                            mSubjectlist = new ArrayList<>();
                        }
                        // Same leading "全部" entry as for classes, so the first subject row clears
                        // the subject filter.
                        SourceBean bean = new SourceBean();
                        bean.setDic_value1("全部");
                        mSubjectlist.add(0,bean);
                        // subjectAdapter is already created in initView, so this refresh is what
                        // gives the subject drop-down its rows.
                        if(subjectAdapter != null) {
                            subjectAdapter.setAll(mSubjectlist);
                            subjectAdapter.notifyDataSetChanged();
                        }
                    }else {
                        T.show(this, "无法连接服务器", 2000);
                    }
                }
            }
        }
    }

    /**
     * Only teacher-list failures close the progress dialog and show a message. Subject and class
     * failures just stop the spinner.
     */
    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        stopLoad();
        if(apiInt == 80102){
            mProgress.dismiss();
            T.show(this,"无法连接服务器",2000);
        }
        // Undoes the raise made by onLoadMore. For example, a failed page 3 leaves pageNum at 2,
        // so the next load-more asks for page 3 again. Page 1 is never lowered.
        if(pageNum != 1){
            pageNum--;
        }
    }

    /**
     * Called on every reply and every failure, so the swipe spinner never stays on after a request
     * ends.
     */
    private void stopLoad() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A swipe runs the same page-1 reload as the list listener. getData in onCreate has already
     * set xlbTeacherInfoEntity, so the request is sent.
     */
    @Override
    public void onRefresh() {
        ixListViewListener.onRefresh();
    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int apiInt) {
    }

    //广播接收刷新
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast that matches the filter reloads from page 1 and keeps the current
            // subject and class filters.
            getData();
        }
    };

    /**
     * Only this one action triggers the reload, and the receiver stays registered until onDestroy.
     */
    public void teacherInfoReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.sz.xlb.changeteacherinfo");
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in teacherInfoReceiver during onCreate.
        if (mRefreshBroadcastReceiver != null)
            unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
