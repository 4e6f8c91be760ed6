/*
 * Shows a paged list of children's works filtered by class and subject, lets the user like an item
 * or open it, and lets a teacher add a new one. onCreate binds the views, registers a broadcast
 * receiver, and runs initData, which resolves user, school and class from local records and
 * preferences and starts the class and subject requests. Every reply comes back through onSuccess
 * or onError, dispatched by its request code. Most handlers end in onRefresh, which reloads page 1
 * using the shared query state classId, workType, pageNumber and allLoad. The class popup reads
 * classList, classInfoEntityList or allClassBeen, chosen by ex_setUI and userType.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.ChildrenWorksAdapter;
import com.edu.xlb.xlbappv3.adapter.SubjectAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.GetChildrenWorksListBean;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.SourceBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.SubjectBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.ChangeStudentsUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 显示幼儿作品信息列表
 * 查看幼儿作品、点赞、发表幼儿作品
 */
public class ChildrenWorksActivity extends BaseActivity implements StringCallback.Callback,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Every field in this block is assigned by ChildrenWorksActivity$$ViewInjector during
     * ButterKnife.inject, so none of them may be private.
     */
    @InjectView(R.id.back_iv)
    ImageButton mBackIv;
    @InjectView(R.id.edit_iv)
    ImageButton mEditIv;
    @InjectView(R.id.pop_name)
    TextView mChildrenWorksClassTv;
    @InjectView(R.id.pop_icon)
    ImageView mChildrenWorksClassIv;
    @InjectView(R.id.pop_subject)
    TextView mSubjectTv;
    @InjectView(R.id.iv_sub_xiala)
    ImageView mChildrenWorksCategoryIv;
    //标题信息
    @InjectView(R.id.title_tv)
    TextView titleTv;
    //幼儿作品取到空的情况显示
    @InjectView(R.id.children_works_none)
    TextView childrenWorksNone;
    //学生切换
    @InjectView(R.id.change_student_iv)
    ImageView mChangeStudentIv;
    //幼儿作品列表
    @InjectView(R.id.recycler_children_works)
    RecyclerView mRecyclerView;
    //刷新
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    //中间的PopupWindow布局
    @InjectView(R.id.pop)
    RelativeLayout mChildrenWorksClassSelect;
    @InjectView(R.id.rela_subject_select)
    RelativeLayout mChildrenWorksCategorySelect;
    @InjectView(R.id.RelaLayout)
    LinearLayout mPop;
    //接口请求参数
    private int userId;
    private int schoolId;
    /**
     * A classId of 0 means the whole school, written whenever the "全校" entry is chosen; broadcasts
     * without the extra set it to -1.
     */
    private int classId;
    /**
     * A workType of 0 means all subjects and is set when "全部" is chosen; otherwise it holds the
     * chosen subject's ID.
     */
    private int workType;
    /**
     * The page number is 1-based. onRefresh resets it to 1, onLoadMoreRequested increments it, and
     * loadFail steps it back after a failed later page.
     */
    private int pageNumber = 1;//分页加载的页码
    private int pageSize = 10;//分页加载的每次加载个数
    //样式
    private int ex_setUI;
    //园长权限

    private int gradePosition, classPosition;
    //一级列表的查询
    private List<PrinClassBean> allClassBeen = new ArrayList<>();
    private List<StudentEntity> studentEntities;
    /**
     * The teacher's classes come from the local database, with "全校" appended and the server's
     * classes merged in by getClassList.
     */
    private List<ClassInfoEntity> classList;
    /**
     * The list stays null until the first subject setup. After initAllSubjItem its first entry is
     * always "全部", and addFirstAllSubjItem treats null as "never loaded".
     */
    private List<SourceBean> mSubjectList;
    /**
     * Holds the server class list used by the class popup for user types 2 and 3, rearranged in
     * getClassList.
     */
    private List<ClassInfoEntity> classInfoEntityList = new ArrayList<>();
    /**
     * Passed unchanged as the last argument of every like request.
     */
    private String target = "8";
    /**
     * The teacher path appends each local class name to this string, which is handed to the
     * ChildrenWorksAdapter constructor.
     */
    private String canedit;
    //学生选择
    private List<Integer> list = new ArrayList<>();
    private ChildrenWorksAdapter childrenWorksAdapter;
    private SubjectAdapter subjectAdapter;
    /**
     * Becomes false only when the parent has exactly one student, which makes the switch button do
     * nothing.
     */
    private boolean isClick = true;

    /**
     * These hold the current child's class, read from the "childrenworks_fam_class" preference. A
     * class chosen by this name maps back to this id rather than the entry's own ID.
     */
    private int generrchClassId;
    private String generrchClassName;
    /**
     * The fields from here to itemPosition are captured when a like is tapped and read by
     * httpLikes and iLikeIt. A second tap before the reply replaces them.
     */
    private TextView favourTv;
    private boolean isStuFavour;
    private int totalCount;
    private int id;
    private List<GetChildrenWorksListBean> all;
    private int itemPosition;
    /**
     * Becomes true once a later page returns fewer than pageSize items or none, which ends
     * load-more. onRefresh clears it.
     */
    private boolean allLoad;
    /**
     * Set by a student switch inside this screen so that initParent does not append the stored
     * position to list again.
     */
    private boolean isMain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and injected first because every later step touches the bound views.
        // ex_setUI is read before initData because initClassAndSubj branches on it. The adapter is
        // built after initData so that canedit already holds the teacher's class names.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_works);
        ButterKnife.inject(this);
        ex_setUI = getEx_setUI();
        registerReceiver();
        initData();
        initSwipeRefresh();
    }
    @Override
    protected void onDestroy() {
        // The receiver is unregistered here so that it does not outlive the activity that
        // registered it in onCreate.
        super.onDestroy();
        if(SaveChildrenWorksReceiver != null){
            unregisterReceiver(SaveChildrenWorksReceiver);
        }
    }

    /**
     * Listens for two actions: a saved work, which carries classId and workType extras, and a like
     * made elsewhere. Both end in a reload from page 1.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.edu.xlb.xlbappv3.savechilderworks");
        intentFilter.addAction("com.edu.xlb.xlbappv3.childrenworksfavour");
        registerReceiver(SaveChildrenWorksReceiver,intentFilter);
    }
    private BroadcastReceiver SaveChildrenWorksReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.edu.xlb.xlbappv3.savechilderworks")){
                // The list switches to the class and subject of the saved work, and changePopText
                // updates the two labels to match.
                classId = intent.getIntExtra("classId",-1);
                workType = intent.getIntExtra("workType",-1);
                changePopText();
                onRefresh();
            }else if(action.equals("com.edu.xlb.xlbappv3.childrenworksfavour")){
                onRefresh();
            }
        }
    };
    /**
     * Sets the class label to the first classList entry whose ID equals classId, and the subject
     * label to the first subject whose ID equals workType. A label with no match keeps its text.
     */
    private void changePopText() {
        for (int i = 0; i < classList.size(); i++) {
            if (classList.get(i).getID() == classId) {
                String className = classList.get(i).getName();
                mChildrenWorksClassTv.setText(className);
                break;
            }
        }
        //将选择的内容设置到文本框
        for (int i = 0; mSubjectList != null && i < mSubjectList.size(); i++) {
            if (mSubjectList.get(i).getID() == workType) {
                String subjectName = mSubjectList.get(i).getDic_value1();
                mSubjectTv.setText(subjectName);
                break;
            }
        }
    }

    /**
     * Runs from onCreate and again after each student switch, so each step recomputes its state
     * instead of assuming a fresh screen.
     */
    private void initData() {
        titleTv.setText("少儿作品");
        //接口请求参数的查询(userid,userType,schoolId,classId)
        if (userType == 2) {//家长
            initParent();
        } else {//老师
            initTeacherAndMaster();
        }
        // The subject is reset to "全部" (workType 0) before the class and subject requests go out.
        initSubjTv();
        initClassAndSubj();
    }

    private void initClassAndSubj() {
        // Principal style requests all grades and classes (reply code 10128) plus the subjects for
        // the current class. The other styles request the fixed subject list (20003) and the
        // school's class list (20005).
        if (ex_setUI == 2) {
            //园长样式：获取所有班级，科目按班级请求
            HttpApi.allClass(new StringCallback(this,10128),String.valueOf(schoolId));
            addFirstAllSubjItem();
        } else {
            getSubjectlist();
            getSchoolClassList();
        }
    }

    private void initTeacherAndMaster() {
        //老师Pop
        mChangeStudentIv.setVisibility(View.GONE);
        // School and user ids come from the first stored user record; with no record they keep
        // their earlier values.
        UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        if (userInfoEntity != null) {
            schoolId = userInfoEntity.getCompanyID();
            userId = userInfoEntity.getID();
        }
        if (userType == 1) {//老师
            mEditIv.setVisibility(View.VISIBLE);//老师显示编辑图标
            classList = DbHelper.getInstance().search(ClassInfoEntity.class);
            for (ClassInfoEntity classInfoEntity : classList) {
                canedit += classInfoEntity.getName();
            }
            //添加“全校”
            if (classList == null || classList.size() == 0) {
                return;
            }
            // "全校" is appended as the last entry with its ID left unset. Selection handlers match
            // it by name and use classId 0.
            ClassInfoEntity classInfo = new ClassInfoEntity();
            //添加"全校"信息
            classInfo.setName("全校");
            classList.add(classList.size(), classInfo);
            if(ex_setUI != 2){
                // Outside principal style, the starting class is the entry at the index
                // getClassPosition returns for the list's current size.
                int position = getClassPosition(classList.size());
                mChildrenWorksClassTv.setText(classList.get(position).getName());
                classId = classList.get(position).getID();
            }else{
                mChildrenWorksClassTv.setText("全校");
                classId = 0;
            }
            //如果只有全校，图标隐藏
            if (classList.size() == 1) {
                mChildrenWorksClassIv.setVisibility(View.GONE);
            } else {
                mChildrenWorksClassIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The school id comes from the preference that selectStudents writes, or the family's own
     * school if it was never set. isMain is true after a switch inside this activity. In that case
     * rvOnItemClick has already updated list, so the stored position is not added again.
     */
    private void initParent() {
        FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
        if (familyInfoEntity != null) {
            // The school comes from the preference that selectStudents writes, falling back to the
            // family's own school.
            schoolId = PreferenceUtils.getPrefInt(this, "childrenworks_fam_school", familyInfoEntity.getSchoolID());
            userId = familyInfoEntity.getID();
        }
        //家长Pop
        studentEntities = DbHelper.getInstance().search(StudentEntity.class);
        //上次家长查询的Position
        int position = PreferenceUtils.getPrefInt(this, "changestudents_position", 0);
        // A stored value of -1 means no remembered student, so nothing is added.
        if (position != -1 && isMain == false) {
            list.add(position);
        }

        // With exactly one student the switch icon is hidden and isClick blocks selectStudents.
        if (studentEntities.size() == 1) {
            mChangeStudentIv.setVisibility(View.GONE);
            isClick = false;
        } else {
            mChangeStudentIv.setVisibility(View.VISIBLE);
        }
    }

    private void initSubjTv() {
        //显示科目
        workType = 0;
        mSubjectTv.setText("全部");
    }

    private void initSwipeRefresh() {
        //初始化adapter
        childrenWorksAdapter = new ChildrenWorksAdapter(canedit);
        //显示RecyclerView
        RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, childrenWorksAdapter, this);
        SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
        SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout, mRecyclerView);//解决刷新和滚动的冲突
        // Two callbacks: the three-argument one handles the like button, and the two-argument one
        // opens the tapped work.
        childrenWorksAdapter.setOnItemClickLitener(new ChildrenWorksAdapter.OnItemClickLitener() {//得到view，对其点赞
            @Override
            public void onItemClick(View view, int position, boolean isClick) {
                all = childrenWorksAdapter.getData();
                favourTv = (TextView) view;
                isStuFavour = isClick;
                itemPosition = position;
                // isClick here is the adapter's flag that the item is already liked. In that case
                // only a toast is shown and no request is sent.
                if (isStuFavour) {
                    Toast.makeText(ChildrenWorksActivity.this, "已点过赞了哦", Toast.LENGTH_SHORT).show();
                } else {
                    // The like is shown before the request: the pressed icon, the highlight colour
                    // and count + 1 (4 becomes "(5)"). iLikeIt later confirms it or puts "(4)"
                    // back.
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_favor_press);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    favourTv.setCompoundDrawables(drawable, null, null, null);
                    favourTv.setTextColor(ContextCompat.getColor(ChildrenWorksActivity.this,R.color.tv_color));
                    totalCount = all.get(itemPosition).getTotalCount();
                    favourTv.setText("(" + (totalCount + 1) + ")");
                    // The id of the tapped work is what httpLikes sends.
                    id = all.get(itemPosition).getId();
                    httpLikes();
                }


            }

            @Override
            public void onItemClick(View view, int position) {
                // The tapped work is passed to ChildrenWorksAddActivity as the parcelable
                // "draftBean".
                GetChildrenWorksListBean getChildrenWorksListBean = childrenWorksAdapter.getData().get(position);
                Intent intent = new Intent(ChildrenWorksActivity.this, ChildrenWorksAddActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("draftBean", getChildrenWorksListBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Load-more stays off while page 1 loads. getChildrenWorks turns it back on once page 1
        // arrives, so a stale load-more cannot add to the old list.
        childrenWorksAdapter.setEnableLoadMore(false);
        allLoad = false;
        pageNumber = 1;
        getHttpChildrenWorks(pageNumber,pageSize);
    }

    @Override
    public void onLoadMoreRequested() {
        //首次分页请求不完整
        if (childrenWorksAdapter.getData().size() < pageSize) {
            childrenWorksAdapter.loadMoreEnd();
        } else if (allLoad) {
            //加载完毕
            childrenWorksAdapter.loadMoreEnd();
        } else {
            // With 20 items loaded and pageNumber 2, this asks for page 3.
            pageNumber++;
            getHttpChildrenWorks(pageNumber, pageSize);
        }
    }
    public void httpLikes() {
        // Every id is sent as a string, and the reply arrives as code 10094 in iLikeIt or onError.
        HttpApi.Likes(new StringCallback(this,10094),String.valueOf(schoolId),String.valueOf(userId),String.valueOf(userType),String.valueOf(id),target);
    }
    //获取开课班级信息
    private void getSchoolClassList() {
        // The body is built by concatenation, so schoolId 12 gives {"SchoolID":12}.
        String sJson = "{\"SchoolID\":" + schoolId + "}";
        HttpApi.GetClassList(new StringCallback(this,20005),sJson);
    }

    private void getHttpChildrenWorks(int pageNumber, int pageSize) {
        // Every filter travels as a string. The reply arrives as code 10098 and is handled by
        // getChildrenWorks or, on error, by loadFail.
        HttpApi.GetChildrenWorksList(new StringCallback(this,10098), String.valueOf(userId),String.valueOf(userType),String.valueOf(schoolId),String.valueOf(classId),
                String.valueOf(workType),String.valueOf(pageNumber),String.valueOf(pageSize));
    }
    //获取科目列表
    public void getSubjectlist() {
        HttpApi.GetSubjectList(new StringCallback(this,20003), "{\"MainKind\":\"01\",\"SeedKind\":\"0002\"}");
    }

    @OnClick({R.id.pop, R.id.back_iv, R.id.edit_iv, R.id.rela_subject_select,R.id.change_student_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop:
                // Principal style always opens the grade and class picker, whatever the user type.
                if (ex_setUI == 2) {//园长
                    mChildrenWorksClassTv.setTextColor(ContextCompat.getColor(this, R.color.tv_color_only_pm));
                    mChildrenWorksClassIv.setImageResource(R.drawable.xlb_lea_xialacaidaned_pm);
                    showMasterPop();
                } else {
                    if (userType == 1) {
                        // For a teacher, a classList of size 1 holds only "全校", so there is
                        // nothing to pick. Other users check classInfoEntityList instead.
                        if (classList.size() == 1) {//1的时候没有下拉,图标
                            return;
                        }
                    } else {
                        if (classInfoEntityList.size() == 1) {
                            return;
                        }
                    }
                    mChildrenWorksClassTv.setTextColor(ContextCompat.getColor(this, R.color.tv_color_only_pre));
                    mChildrenWorksClassIv.setImageResource(R.drawable.xlb_lea_xialacaidaned_pre);
                    showClassPopupWindow();
                }

                break;
            case R.id.back_iv:
                //返回上一页面
                finish();
                break;
            case R.id.edit_iv:
                //跳到编辑页面
                Intent intent = new Intent(this, ChildrenWorksAddActivity.class);
                startActivity(intent);
                break;
            case R.id.change_student_iv:
                //点击切换学生
                if (isClick) {
                    selectStudents();
                } else {
                    return;
                }
                break;
            case R.id.rela_subject_select:
                //只有“全部”一项时不弹出
                if(mSubjectList == null || mSubjectList.size() == 1){
                    return;
                }
                if (ex_setUI == 2) {
                    mSubjectTv.setTextColor(ContextCompat.getColor(this,R.color.tv_color_only_pm));
                    mChildrenWorksCategoryIv.setImageResource(R.drawable.xlb_lea_xialacaidaned_pm);
                } else {
                    mSubjectTv.setTextColor(ContextCompat.getColor(this,R.color.tv_color_only_pre));
                    mChildrenWorksCategoryIv.setImageResource(R.drawable.xlb_lea_xialacaidaned_pre);
                }
                showSubjectPopupWindow();
                break;
        }
    }

    private void selectStudents() {
        // The picked student's class and school are stored as preferences, the style is switched
        // to theirs, and initData runs again. isMain is set first so initParent keeps list as
        // rvOnItemClick left it.
        ChangeStudentsUtils.changeStudents(this, studentEntities, list, new RecyclerViewItemClick() {
            @Override
            public void rvOnItemClick(View view, int position) {
                if (list.size() == 2) {
                    list.remove(0);
                }
                list.add(position);
                // initParent later reads this school through the "childrenworks_fam_school"
                // preference, and getClassList reads the class as generrchClassId.
                int schoolID = studentEntities.get(position).getSchoolID();
                int classID = studentEntities.get(position).getClassID();
                PreferenceUtils.setPrefInt(ChildrenWorksActivity.this, "childrenworks_fam_class", classID);
                PreferenceUtils.setPrefInt(ChildrenWorksActivity.this, "childrenworks_fam_school", schoolID);
                setPmUiTag(studentEntities, position);
                isMain = true;
                initData();
            }
        });
    }

    private void setPmUiTag(List<StudentEntity> studentEntities, int position) {
        // The style comes from the chosen student's record, so the back icon, switch icon and
        // title colour follow that student's ex_setUI.
        ex_setUI = studentEntities.get(position).getEx_SetUI();
        if (ex_setUI == 2) {
            mBackIv.setImageResource(R.drawable.icon_back_pm);
            mChangeStudentIv.setImageResource(R.drawable.change_student_pm);
            titleTv.setTextColor(ContextCompat.getColor(this,R.color.tv_color_only_pm));
        } else {
            mBackIv.setImageResource(R.drawable.icon_back_pre);
            mChangeStudentIv.setImageResource(R.drawable.change_student_pre);
            titleTv.setTextColor(ContextCompat.getColor(this,R.color.tv_color_only_pre));
        }

    }

    //显示科目
    private void showSubjectPopupWindow() {
        // A new popup and adapter are built on each open from the current mSubjectList, so subject
        // reloads show up the next time it opens.
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        subjectAdapter = new SubjectAdapter(this,ex_setUI);
        //适配器中数据的设置
        if (mSubjectList != null && mSubjectList.size() > 0) {
            subjectAdapter.setAll(mSubjectList);
        }
        //listview数据的设置
        listView.setAdapter(subjectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择科目的全部的时候workType = 0;
                if (mSubjectList.get(position).getDic_value1().equals("全部")) {
                    workType = 0;
                } else {
                    workType = mSubjectList.get(position).getID();
                }
                mSubjectTv.setText(mSubjectList.get(position).getDic_value1());
                onRefresh();
                popupWindow.dismiss();
            }
        });
        // The selector's colour and icon go back to their defaults on every close, whether an item
        // was picked or the user tapped outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSubjectTv.setTextColor(ContextCompat.getColor(ChildrenWorksActivity.this,R.color.title_for_popupw_default));
                mChildrenWorksCategoryIv.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(mChildrenWorksCategorySelect);
    }

    //园长，一级列表的展示
    private void showMasterPop() {
        // The stored positions are handed in along with allClassBeen, and the callback receives
        // the new grade and class indices.
        SharePopupWindowUtils.principalPop(this, allClassBeen, ex_setUI, gradePosition, classPosition,
                new SharePopupWindowUtils.OnPrincipalItemClickListener() {
            @Override
            public void onPrincipalItemClick(int gradePosition, int classPosition) {
                ChildrenWorksActivity.this.gradePosition = gradePosition;
                ChildrenWorksActivity.this.classPosition = classPosition;
                //切换
                PrinClassBean.ClassListBean bean = allClassBeen.get(gradePosition).getClassList().get(classPosition);
                onClassSelected(bean);

            }

            private void onClassSelected(PrinClassBean.ClassListBean bean) {
                // "全校" maps to classId 0. For a parent, a class named like the child's class maps
                // to generrchClassId; anything else uses the bean's id. A userType outside 1 to 3
                // leaves classId as it was.
                if (userType == 1) {//老师
                    if (bean.getName().equals("全校")) {
                        classId = 0;
                        mChildrenWorksClassTv.setText(bean.getName());
                    } else {
                        classId = bean.getId();
                        mChildrenWorksClassTv.setText(bean.getName());
                    }
                } else if (userType == 2){
                    //家长
                    if (bean.getName().equals("全校")) {
                        classId = 0;
                        mChildrenWorksClassTv.setText(bean.getName());
                    } else if (bean.getName().equals(generrchClassName)) {
                        classId = generrchClassId;
                        mChildrenWorksClassTv.setText(bean.getName());
                    } else {
                        classId = bean.getId();
                        mChildrenWorksClassTv.setText(bean.getName());
                    }
                } else if(userType == 3) {
                    if (bean.getName().equals("全校")) {
                        classId = 0;
                        mChildrenWorksClassTv.setText(bean.getName());
                    } else {
                        classId = bean.getId();
                        mChildrenWorksClassTv.setText(bean.getName());
                    }
                }
                // A class change resets the subject to "全部", requests that class's subjects (reply
                // 100144) and reloads the list. The list request does not wait for the subjects.
                initSubjTv();
                getClassSubjcet();
                onRefresh();
            }
        });
    }

    private void getClassSubjcet() {
        //请求当前班级的科目
        HttpApi.getClassSubject(new StringCallback(this,100144),schoolId,classId);
    }

    private void showClassPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView classListView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(this,ex_setUI);
        // Teachers pick from classList, and user types 2 and 3 pick from classInfoEntityList; an
        // empty source leaves the adapter without data.
        if (userType == 1) {
            if (classList != null && classList.size() != 0) {
                xlbLeaClassSelectAdapter.setAll(classList);
            }
        } else if (userType == 2) {
            if (classInfoEntityList != null && classInfoEntityList.size() != 0) {
                xlbLeaClassSelectAdapter.setAll(classInfoEntityList);
            }
        } else if (userType == 3) {
            if (classInfoEntityList != null && classInfoEntityList.size() != 0) {
                xlbLeaClassSelectAdapter.setAll(classInfoEntityList);
            }
        }


        classListView.setAdapter(xlbLeaClassSelectAdapter);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClassSelected(position);
                popupWindow.dismiss();
            }

            // The position indexes the same list the adapter was given. "全校" maps to 0, a parent's
            // own class maps to generrchClassId, and any other entry uses its ID.
            private void onClassSelected(int position) {
                if (userType == 1) {//老师Class
                    if (classList.get(position).getName().equals("全校")) {
                        classId = 0;
                        mChildrenWorksClassTv.setText(classList.get(position).getName());
                    } else {
                        classId = classList.get(position).getID();
                        mChildrenWorksClassTv.setText(classList.get(position).getName());
                    }
                } else if (userType == 2){
                    if (classInfoEntityList.get(position).getName().equals("全校")) {
                        classId = 0;
                        mChildrenWorksClassTv.setText(classInfoEntityList.get(position).getName());
                    } else if (classInfoEntityList.get(position).getName().equals(generrchClassName)) {
                        classId = generrchClassId;
                        mChildrenWorksClassTv.setText(classInfoEntityList.get(position).getName());
                    } else {
                        classId = classInfoEntityList.get(position).getID();
                        mChildrenWorksClassTv.setText(classInfoEntityList.get(position).getName());
                    }
                } else if(userType == 3){
                    if (classInfoEntityList.get(position).getName().equals("全校")) {
                        classId = 0;
                        mChildrenWorksClassTv.setText(classInfoEntityList.get(position).getName());
                    } else {
                        classId = classInfoEntityList.get(position).getID();
                        mChildrenWorksClassTv.setText(classInfoEntityList.get(position).getName());
                    }
                }
                onRefresh();
            }
        });


        //用户点击取消之后的响应
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow销毁之后执行的操作
                mChildrenWorksClassTv.setTextColor(ContextCompat.getColor(ChildrenWorksActivity.this, R.color.title_for_popupw_default));
                mChildrenWorksClassIv.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//一个透明的背景，可以点击外面取消
        popupWindow.showAsDropDown(mChildrenWorksClassSelect);
    }
    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }
    /**
     * Only the works list, the principal class list and the like request have failure handling;
     * other request errors are ignored. Code 0 is not -1, so loadFail may show its toast.
     */
    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        // Only the works list, the principal class list and the like request handle errors. A
        // works error is passed as code 0, which is not -1, so loadFail can show its toast.
        if(apiInt == 10098){
            loadFail(new ReturnBean<>(0, ""));
        }else if(apiInt == 10128){
            loadAllClassFial();
        }else if(apiInt == 10094){
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
            // The adapter rebinds while the item's data still holds the count and ifdo from before
            // the tap.
            childrenWorksAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // An empty reply is ignored for every code. Otherwise the XML wrapper is stripped before
        // the JSON is dispatched by request code.
        if(!StringUtil.isEmpty(result)){
            String s = StringUtil.removeXML(result);
            switch (apiInt){
                case 20005:
                    getClassList(s);
                    break;
                case 20003:
                    getKinderSubjList(s);
                    break;
                case 10098:
                    getChildrenWorks(s);
                    break;
                case 10094:
                    iLikeIt(s);
                    break;
                case 100144:
                    getClassSubjectResult(s);
                    break;
                case 10128:
                    initAllClassPM(s);
                    break;
                default:
                    break;
            }
        }
    }
    private void initAllClassPM(String result){
        // Only a code 1 reply with a non-empty list replaces allClassBeen; any other reply keeps
        // the previous value.
        ReturnBean<List<PrinClassBean>> msgBeas = JsonUtil.fromJson(result,ApiInt.getApiType(ApiInt.allClass));
        if (msgBeas != null) {
            if (msgBeas.getCode() == 1) {
                if (msgBeas.getContent() != null && !msgBeas.getContent().isEmpty()) {
                    allClassBeen = msgBeas.getContent();
                }
            }
        }
        // If no grades are available, the placeholder grade is installed and the icon hidden.
        // Either way the list reloads.
        if(allClassBeen != null && !allClassBeen.isEmpty()){
            mChildrenWorksClassIv.setVisibility(View.VISIBLE);
        }else{
            loadAllClassFial();
            mChildrenWorksClassIv.setVisibility(View.GONE);
        }
        onRefresh();
    }
    private void loadAllClassFial(){
        // The placeholder is one grade "全校" holding one class "所有班级", so the principal popup
        // always has something to show.
        PrinClassBean nodata = new PrinClassBean();
        nodata.setGradeName("全校");
        PrinClassBean.ClassListBean nodataclass = new PrinClassBean.ClassListBean();
        nodataclass.setName("所有班级");
        List<PrinClassBean.ClassListBean> list = new ArrayList<>();
        list.add(nodataclass);
        nodata.setClassList(list);
        allClassBeen = new ArrayList<>();
        allClassBeen.add(nodata);
        onRefresh();
    }
    private void getClassSubjectResult(String result){
        // The reply code is not checked; any parsed reply rebuilds the subjects. Each course
        // becomes a SourceBean with its id and name after a fresh "全部" entry, and is skipped when
        // contains reports it already present.
        ReturnBean<List<SubjectBean>> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.get_class_subjcet));
        if (returnBean != null) {
            List<SubjectBean> subjs = returnBean.getContent();
            //添加全部标签
            initAllSubjItem();
            if (subjs != null && !subjs.isEmpty()) {
                for (SubjectBean subj : subjs) {
                    SourceBean bean = new SourceBean();
                    bean.setID(subj.getCourseid());
                    bean.setDic_value1(subj.getCoursename());
                    if(!mSubjectList.contains(bean)){
                        mSubjectList.add(bean);
                    }

                }
            }
            // A size of 1 means only "全部", so the subject icon is hidden and onClick does not open
            // the popup.
            if(mSubjectList.size() == 1){
                mChildrenWorksCategoryIv.setVisibility(View.GONE);
            }else{
                mChildrenWorksCategoryIv.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * On success the +1 count and ifdo 1 are written into the data, so rebinding keeps the liked
     * state. On failure the old count is restored as "(n)".
     */
    private void iLikeIt(String result) {
        ReturnBean<String> returnBean = JsonUtil.fromJson(result,ApiInt.getApiType(ApiInt.Likes));
        // If the reply cannot be parsed, nothing happens and the +1 already shown stays.
        if(returnBean != null){
            if(returnBean.getCode() == 1){
                isStuFavour = true;
                all.get(itemPosition).setTotalCount(totalCount + 1);
                all.get(itemPosition).setIfdo(1);
                childrenWorksAdapter.notifyDataSetChanged();
            }else{
                Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                favourTv.setText("(" + totalCount + ")");
            }
        }
    }
    private void getChildrenWorks(String result) {
        ReturnBean<List<GetChildrenWorksListBean>> returnBean = JsonUtil.fromJson(result,ApiInt.getApiType(ApiInt.GetChildrenWorksList));
        // A null reply and a reply with a code other than 1 both end in loadFail; only the null
        // case loses the server's code.
        if (returnBean != null) {
            if (returnBean.getCode() == 1) {//接口请求成功
                List<GetChildrenWorksListBean> mChildrenWorksList = returnBean.getContent();
                if (mChildrenWorksList != null && !mChildrenWorksList.isEmpty()) {//有内容
                    mRecyclerView.setVisibility(View.VISIBLE);
                    childrenWorksNone.setVisibility(View.GONE);
                    // Page 1 replaces the whole list and stops the refresh spinner. Later pages
                    // append, and a short page such as 4 of 10 sets allLoad.
                    if (pageNumber == 1) {
                        childrenWorksAdapter.setNewInfo(mChildrenWorksList, ex_setUI);
                        mSwipeRefreshLayout.setRefreshing(false);
                        childrenWorksAdapter.setEnableLoadMore(true);
                    } else {//其他分页
                        childrenWorksAdapter.addData(mChildrenWorksList);
                        childrenWorksAdapter.loadMoreComplete();
                        if (mChildrenWorksList.size() < pageSize) {
                            allLoad = true;//滑动结束不再刷新
                        }
                    }
                } else {//没有内容
                    // An empty page 1 swaps the list for the "none" text. An empty later page only
                    // marks loading as finished.
                    if (pageNumber == 1) {
                        childrenWorksAdapter.setNewInfo(mChildrenWorksList, ex_setUI);
                        mSwipeRefreshLayout.setRefreshing(false);
                        childrenWorksAdapter.setEnableLoadMore(true);
                        mRecyclerView.setVisibility(View.GONE);
                        childrenWorksNone.setVisibility(View.VISIBLE);
                    } else {
                        allLoad = true;
                        childrenWorksAdapter.loadMoreComplete();//获取的数据为空,加载完毕
                    }
                }
            } else {//接口请求失败
                loadFail(returnBean);
            }
        } else {//接口请求失败
            loadFail(null);
        }
    }

    private void getClassList(String result) {
        // This reply is parsed straight into a list, with no ReturnBean wrapper, and null becomes
        // an empty list.
        classInfoEntityList = JsonUtil.fromJson(result,ApiInt.getApiType(ApiInt.Class_List));
        if(classInfoEntityList == null){
            classInfoEntityList = new ArrayList<>();
        }
        if (userType == 1) {
            // For a teacher, server classes are appended after the local ones and "全校", skipping
            // any that contains reports as already present.
            for(ClassInfoEntity entity : classInfoEntityList){
                if(!classList.contains(entity)){
                    classList.add(classList.size(),entity);
                }
            }
            if (classList.size() == 1) {
                mChildrenWorksClassIv.setVisibility(View.GONE);
            } else {
                mChildrenWorksClassIv.setVisibility(View.VISIBLE);
            }
        } else if(userType == 2) {//家长
            if (classInfoEntityList.size() != 0) {
                // Example: the server returns A(3) and B(5) and the stored class is 5. B is
                // removed and a new entry named B goes to the front, "全校" is inserted at index 1,
                // giving [B, 全校, A], and classId becomes 5. When nothing matches, nothing is
                // removed.
                generrchClassId = PreferenceUtils.getPrefInt(ChildrenWorksActivity.this, "childrenworks_fam_class",-1);
                int generrchIndex = -1;
                for (int i = 0; i < classInfoEntityList.size(); i++) {
                    if (classInfoEntityList.get(i).getID() == generrchClassId) {
                        generrchIndex = i;
                        generrchClassName = classInfoEntityList.get(i).getName();
                        break;
                    }
                }

                ClassInfoEntity generrchClassInfoEntity = new ClassInfoEntity();
                generrchClassInfoEntity.setName(generrchClassName);

                if(generrchIndex != -1){
                    //将默认班级移动到第一位
                    classInfoEntityList.remove(generrchIndex);
                }
                classInfoEntityList.add(0, generrchClassInfoEntity);
                //添加“全校”
                ClassInfoEntity classInfoEntity = new ClassInfoEntity();
                classInfoEntity.setName("全校");
                classInfoEntityList.add(1, classInfoEntity);
                classId = generrchClassId;
                mChildrenWorksClassTv.setText(generrchClassName);
                //如果只有全校，图标隐藏
                if (classInfoEntityList.size() == 1) {
                    mChildrenWorksClassIv.setVisibility(View.GONE);
                } else {
                    mChildrenWorksClassIv.setVisibility(View.VISIBLE);
                }
            }
        }else if (userType == 3){
            // For user type 3, "全校" goes first and becomes the starting class with id 0.
            if(classInfoEntityList.size() != 0){
                ClassInfoEntity classInfoEntity = new ClassInfoEntity();
                classInfoEntity.setName("全校");
                classInfoEntityList.add(0,classInfoEntity);
                classId = 0;
                mChildrenWorksClassTv.setText("全校");
                //如果只有全校，图标隐藏
                if (classInfoEntityList.size() == 1) {
                    mChildrenWorksClassIv.setVisibility(View.GONE);
                } else {
                    mChildrenWorksClassIv.setVisibility(View.VISIBLE);
                }
            }
        }
        // The list reloads for every user type, including when the reply held no classes.
        onRefresh();
    }

    private void getKinderSubjList(String result) {
        ReturnBean<List<SourceBean>> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result),ApiInt.getApiType(ApiInt.Subjec_List));
        if (returnBean != null) {
            // Only a code 1 reply rebuilds the subject list, starting again from "全部" and skipping
            // entries that contains reports as already present.
            if (returnBean.getCode() == 1) {

                //每次添加全部的item
                initAllSubjItem();
                List<SourceBean> list = returnBean.getContent();
                if (list != null && !list.isEmpty()) {
                    for(SourceBean bean : list){
                        if(!mSubjectList.contains(bean)){
                            mSubjectList.add(bean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs its work only while mSubjectList is still null, so the initial request for the current
     * class's subjects happens once.
     */
    private void addFirstAllSubjItem() {
        if(mSubjectList == null){
            initAllSubjItem();
            getClassSubjcet();
        }
    }
    /**
     * The list is always cleared and restarted with a single "全部" entry whose ID is left unset,
     * which is why selection matches it by label.
     */
    private void initAllSubjItem() {
        if(mSubjectList == null){
            mSubjectList = new ArrayList<>();
        }
        mSubjectList.clear();
        SourceBean sourceBean = new SourceBean();
        sourceBean.setDic_value1("全部");
        mSubjectList.add(0, sourceBean);
    }

    private void loadFail(ReturnBean returnBean) {
        // The toast appears only when a refresh was spinning, the page is 1, and the code is not
        // -1; a null reply counts as not -1.
        if (mSwipeRefreshLayout.isRefreshing()) {//刷新加载失败
            mSwipeRefreshLayout.setRefreshing(false);
            if(pageNumber == 1 && (returnBean == null || returnBean.getCode() != -1)){
                T.show(this,"加载失败",2000);
            }
        }
        // A failed later page steps pageNumber back, so the next load-more asks for the same page
        // again. For example, a failure on page 3 leaves pageNumber at 2.
        if (pageNumber != 1) {//非刷新时候加载失败,页码减一,继续分页加载
            pageNumber--;
            childrenWorksAdapter.loadMoreFail();
        } else { //刷新加载失败
            // A failed page 1 hides the list and shows the "none" text.
            mRecyclerView.setVisibility(View.GONE);
            childrenWorksNone.setVisibility(View.VISIBLE);
            childrenWorksAdapter.loadMoreComplete();
        }
    }
}
