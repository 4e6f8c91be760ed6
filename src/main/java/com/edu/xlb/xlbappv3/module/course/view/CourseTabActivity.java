/*
 * Shows the course timetable for a selected class and lets the user switch class, student or week.
 * initViews reads the launch extras and cancels the notification named by atten_id. The presenter
 * then calls one of the init*View methods according to the role; each picks a default class and
 * school and calls startFragment. startFragment puts one of two timetable fragments into fl_view,
 * depending on getEx_setUI. Pop-up selections call startFragment again with new ids, while the
 * week pop-up only sends a broadcast.
 */
package com.edu.xlb.xlbappv3.module.course.view;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.AdjustCourseAct;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.module.base.BaseMVPActivity;
import com.edu.xlb.xlbappv3.module.course.frag.CourseTableFrg;
import com.edu.xlb.xlbappv3.module.course.frag.CourseTablePMFrg;
import com.edu.xlb.xlbappv3.module.course.presenter.CourseTabPresenterImpl;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.T;

import java.lang.ref.WeakReference;
import java.util.List;

public class CourseTabActivity extends BaseMVPActivity<CourseTabPresenterImpl> implements View.OnClickListener ,ICourseTabView {


    public static final String SELECT_POSITION = "SELECT_POSITION";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String CLASS_NAME = "CLASS_NAME";
    public static final String SCHOOL_ID = "SCHOOL_ID";
    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;
    @InjectView(R.id.edit_iv)
    ImageButton edit_week;
    @InjectView(R.id.adjust_reddot)
    ImageView mReddot;
    /**
     * Set by showPopupWindowCourse; onClick dismisses it, so that pop-up must have been shown
     * before onClick runs.
     */
    private PopupWindow mPopWindow;

    /**
     * Stays 0 until an init or pop-up path sets it, and startFragment refuses to run while the
     * school id is 0.
     */
    private int SchoolID;
    @InjectView(R.id.adjust_course)
    FrameLayout mAdjust_Couse;

    /**
     * Starts at -1 when the intent has no classId. The init paths overwrite it with their default
     * choice, and it is the value forwarded to AdjustCourseAct.
     */
    private int classId;
    public int id;
    public int iType;

    @Override
    protected int attachLayoutRes() {
        return R.layout.course_activity;
    }

    @Override
    protected CourseTabPresenterImpl initPresenter() {
        return new CourseTabPresenterImpl(new WeakReference<ICourseTabView>(this));
    }

    @Override
    protected void initViews() {
        // The -1 defaults mark absent extras; a classId of -1 later tells initTeacherView to pick
        // a class itself.
        classId = getIntent().getIntExtra("classId", -1);
        id = getIntent().getIntExtra("id", -1);
        iType = getIntent().getIntExtra("iType", -1);
        int atten_id = getIntent().getIntExtra("atten_id",-1);
        if (atten_id != -1) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(atten_id);
        }
        ((TextView) findViewById(R.id.title_tv)).setText("课程表");
        edit_week.setVisibility(View.VISIBLE);
        edit_week.setImageResource(R.drawable.icon_calendar);
    }


    @Override
    public void onClick(View v) {
        // Each week option sends a broadcast with its own action and a flag extra, then closes the
        // pop-up; the timetable is not updated directly here.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_last_week:
                intent.setAction("com.edu.xlb.xlbappv3.last_week");
                intent.putExtra("flag", "上周");
                sendBroadcast(intent);
                mPopWindow.dismiss();
                break;
            case R.id.tv_this_week:
                intent.setAction("com.edu.xlb.xlbappv3.this_week");
                intent.putExtra("flag", "本周");
                sendBroadcast(intent);
                mPopWindow.dismiss();
                break;
            case R.id.tv_next_week:
                intent.setAction("com.edu.xlb.xlbappv3.next_week");
                intent.putExtra("flag", "下周");
                sendBroadcast(intent);
                mPopWindow.dismiss();
                break;
        }
    }

    private void showPopupWindowCourse() {
        View contentView = LayoutInflater.from(CourseTabActivity.this).inflate(R.layout.xlb_week_select, null);
        // The last argument makes the pop-up focusable; the background drawable set below lets
        // touches outside it dismiss it.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv_last_week = (TextView) contentView.findViewById(R.id.tv_last_week);
        TextView tv_this_week = (TextView) contentView.findViewById(R.id.tv_this_week);
        TextView tv_next_week = (TextView) contentView.findViewById(R.id.tv_next_week);
        tv_last_week.setOnClickListener(this);
        tv_this_week.setOnClickListener(this);
        tv_next_week.setOnClickListener(this);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(edit_week, 50, 0);//设置位置

    }

    /**
     * ClassID 0 aborts unless userType is 3, and SchoolID 0 always aborts. For example, a student
     * with ClassID 42 and SchoolID 7 passes both checks. Each successful call replaces the
     * fragment in fl_view: CourseTablePMFrg when getEx_setUI returns 2, CourseTableFrg otherwise.
     */
    public void startFragment(int UserID, int ClassID, int SchoolID) {
        if (ClassID == 0 && userType != 3)
            return;
        if (SchoolID == 0)
            return;
        Bundle bundle = new Bundle();
        bundle.putInt("UserID", UserID);
        bundle.putInt("ClassID", ClassID);
        bundle.putInt("SchoolID", SchoolID);
        bundle.putInt("ex_setUI", getEx_setUI());
        if (getEx_setUI() == 2) {
            CourseTablePMFrg table = new CourseTablePMFrg();
            table.setmContext(CourseTabActivity.this);
            table.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_view, table)
                    .commit();
        } else {
            CourseTableFrg table = new CourseTableFrg();
            table.setmContext(CourseTabActivity.this);
            table.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_view, table)
                    .commit();
        }

    }

    @OnClick({R.id.pop, R.id.back_iv,R.id.edit_iv,R.id.adjust_course})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pop:
                // userType is passed so the presenter can decide which pop-up, if any, to open.
                mPresenter.switchPopWin(userType);
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_iv:
                showPopupWindowCourse();
                break;
            case R.id.adjust_course:
                startActivity(new Intent(CourseTabActivity.this, AdjustCourseAct.class)
                        .putExtra("classId", classId));
                break;
        }
    }

    @Override
    public void initTeacherView(UserInfoEntity userInfoEntity, final List<ClassInfoEntity> classInfoEnties) {
        // The adjust-course entry is made visible only when getEx_setUI returns 2; otherwise it
        // keeps the visibility set by the layout.
        if (getEx_setUI() == 2)
            mAdjust_Couse.setVisibility(View.VISIBLE);
        mPop.setVisibility(View.VISIBLE);
        // The selector is shown first, then hidden again when there are no classes (the method
        // ends here) or only one, since there is nothing to switch to.
        if (classInfoEnties == null || classInfoEnties.isEmpty()){
            T.show(CourseTabActivity.this, "暂无相关班级课程信息", 2000);
            mPop.setVisibility(View.GONE);
            return;
        }else if(classInfoEnties.size()<2){
            mPop.setVisibility(View.GONE);
        }
        // With no classId extra, the class at getClassPosition(size) supplies the name, id and
        // school. Otherwise the class whose ID matches supplies the name and school. If none
        // matches, SchoolID keeps its earlier value and startFragment returns while it is still 0.
        if (classId == -1) {
            int position = getClassPosition(classInfoEnties.size());
            mPopName.setText(classInfoEnties.get(position).getName());
            classId = classInfoEnties.get(position).getID();
            SchoolID = classInfoEnties.get(position).getSchoolID();
        } else {
            for (ClassInfoEntity c : classInfoEnties) {
                if (c.getID() == classId) {
                    mPopName.setText(c.getName());
                    SchoolID = c.getSchoolID();
                }
            }
        }
        startFragment(userInfoEntity.getID(), classId, SchoolID);
    }

    @Override
    public void initGenerchView(List<StudentEntity> studentEnties) {
        mPop.setVisibility(View.VISIBLE);
        if (studentEnties == null || studentEnties.isEmpty()){
            T.show(CourseTabActivity.this, "暂无相关班级课程信息", 2000);
            mPop.setVisibility(View.GONE);
            return;
        }
        else if (studentEnties.size()<2) {
            mPop.setVisibility(View.GONE);
        }
        // A saved student index, default 0, picks the student shown; that student's class and
        // school are used, with UserID 0.
        int stuPosition = PreferenceUtils.getPrefInt(CourseTabActivity.this, "changestudents_position", 0);
        mPopName.setText(studentEnties.get(stuPosition).getName());
        int ClassID = studentEnties.get(stuPosition).getClassID();
        int SchoolID = studentEnties.get(stuPosition).getSchoolID();
        startFragment(0, ClassID, SchoolID);
    }

    @Override
    public void initMasterView(UserInfoEntity userInfoEntity, final List<PrinClassBean> allClassBeen) {
        mPop.setVisibility(View.VISIBLE);
        if (allClassBeen == null || allClassBeen.isEmpty()) {
            T.show(CourseTabActivity.this, "暂无相关班级课程信息", 2000);
            mPop.setVisibility(View.GONE);
            return;
        }else if (!SharePopupWindowUtils.hasClassChoice(allClassBeen)) {
            mPop.setVisibility(View.GONE);
        }
        boolean flag = false;
        // Picks the first grade with a non-empty class list and records its index in the
        // presenter. For example, grades with 0, 0 and 3 classes select grade 2 and its first
        // class. If every grade is empty, the placeholder label is shown and classId keeps its
        // current value.
        for (int i = 0; i < allClassBeen.size(); i++) {
            List<PrinClassBean.ClassListBean> list = allClassBeen.get(i).getClassList();
            if (list.isEmpty()) continue;
            mPresenter.setGradePosition(i);
            mPopName.setText(list.get(0).getName());
            classId = list.get(0).getId();
            flag = true;
            break;
        }
        if (!flag) mPopName.setText( "暂无班级");
        // For this role the school id comes from the user's CompanyID, not from a class entry.
        SchoolID = userInfoEntity.getCompanyID();
        startFragment(userInfoEntity.getID(), classId, SchoolID);
    }

    @Override
    public void showMasterPop(final UserInfoEntity userInfoEntity, final List<PrinClassBean> allClassBeen, int gradePosition, int classPosition) {
        // The callback stores the chosen positions in the presenter so the next pop-up receives
        // them, then loads the picked class; unlike showClassPop, it leaves classId unchanged.
        SharePopupWindowUtils.principalPop(this, allClassBeen, getEx_setUI(), gradePosition, classPosition,
                new SharePopupWindowUtils.OnPrincipalItemClickListener() {
            @Override
            public void onPrincipalItemClick(int gradePosition, int classPosition) {
                //更新position
                mPresenter.updatePosition(gradePosition,classPosition);
                int ClassID = allClassBeen.get(gradePosition).getClassList().get(classPosition).getId();
                int SchoolID = userInfoEntity.getCompanyID();
                String ClassName = allClassBeen.get(gradePosition).getClassList().get(classPosition).getName();
                mPopName.setText(ClassName);
                startFragment(userInfoEntity.getID(), ClassID, SchoolID);
            }
        });
    }

    @Override
    public void showClassPop(final UserInfoEntity userInfoEntity, final List<ClassInfoEntity> classInfoEnties) {
        SharePopupWindowUtils.classPop(CourseTabActivity.this, getEx_setUI(), classInfoEnties,
                new SharePopupWindowUtils.OnClassItemClickListener() {
            @Override
            public void onClassItemClick(int position) {
                // Updating classId here means a later adjust-course tap uses the chosen class.
                classId = classInfoEnties.get(position).getID();
                int SchoolID = classInfoEnties.get(position).getSchoolID();
                String ClassName = classInfoEnties.get(position).getName();
                mPopName.setText(ClassName);
                startFragment(userInfoEntity.getID(), classId, SchoolID);
            }
        });
    }

    @Override
    public void showStudentsPop(final List<StudentEntity> studentEnties) {
        SharePopupWindowUtils.studentsPop(CourseTabActivity.this, studentEnties, getEx_setUI(),
                new SharePopupWindowUtils.OnStudentsItemClickListener() {
            @Override
            public void onStudentsItemClick(int position) {
                // Switches the getEx_setUI value to the chosen student's before startFragment,
                // which picks the fragment type from it; the selector label is not changed here.
                int ClassID = studentEnties.get(position).getClassID();
                int SchoolID = studentEnties.get(position).getSchoolID();
                setEx_setUI(studentEnties.get(position).getEx_SetUI());
                startFragment(0, ClassID, SchoolID);
            }
        });
    }
    public void showReddot(int visibility){
        mReddot.setVisibility(visibility);
    }

}
