/*
 * Loads all course-tab data once in initInterector, then uses the saved ROLE preference to choose
 * a view setup: 1 teacher, 2 initGenerchView with students, 3 master. Any other value, including
 * the -1 default, sets up nothing. switchPopWin reuses the cached lists, so initInterector must
 * run before any pop-up request. gradePosition and classPosition hold the master pop-up's last
 * selection.
 */
package com.edu.xlb.xlbappv3.module.course.presenter;

import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.module.course.model.CourseTabInterector;
import com.edu.xlb.xlbappv3.module.course.view.ICourseTabView;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.app.XlbAppV3;

import java.lang.ref.WeakReference;
import java.util.List;

public class CourseTabPresenterImpl implements ICourseTabPresenter{

    private CourseTabInterector mInterector;
    private ICourseTabView mView;
    private List<StudentEntity> studentEnties;
    private List<ClassInfoEntity> classInfoEnties;
    private UserInfoEntity userInfoEntity;
    private List<PrinClassBean> allClassBeen;
    private int gradePosition;
    private int classPosition;
    /**
     * The weak reference is dereferenced at once, and the view is then held strongly for the
     * presenter's lifetime.
     */
    public CourseTabPresenterImpl(WeakReference<ICourseTabView> wrftview) {
        this.mView = wrftview.get();
    }

    @Override
    public void doRegistEventBusIfNesassary() {

    }

    @Override
    public void unRegistEventBusIfNesassary() {

    }

    @Override
    public void initInterector() {
        mInterector = new CourseTabInterector();
        initAllData();
        switchFragment();
    }

    private void initAllData() {
        studentEnties = mInterector.getStudents();
        classInfoEnties = mInterector.getClasses();
        userInfoEntity = mInterector.getUserInfo();
        allClassBeen = mInterector.getAllClasses();
    }

    @Override
    public void switchFragment() {
        int userType = PreferenceUtils.getPrefInt(XlbAppV3.getInstance(),"ROLE",-1);
        switch (userType){
            case 1:
                initTeacher();
                break;
            case 2:
                initGenerch();
                break;
            case 3:
                initMaster();
                break;
            default:break;
        }
    }

    private void initGenerch() {
        mView.initGenerchView(studentEnties);
    }

    private void initTeacher() {
        mView.initTeacherView(userInfoEntity,classInfoEnties);
    }

    /**
     * Removes the first entry from the cached list itself before passing it on, so the list given
     * to the later master pop-up lacks that entry too.
     */
    private void initMaster() {
        if (allClassBeen!= null && !allClassBeen.isEmpty()){
            allClassBeen.remove(0);
        }
        mView.initMasterView(userInfoEntity,allClassBeen);
    }

    @Override
    public void switchPopWin(int userType) {
        // A pop-up opens only when there is a choice to make: more than one student for role 2, or
        // more than one class for role 1. Role 3 always opens and receives the stored positions.
        if (userType ==2 && studentEnties.size() >1){
            mView.showStudentsPop(studentEnties);
        }
        else if(userType ==1 && classInfoEnties.size() >1){
            mView.showClassPop(userInfoEntity,classInfoEnties);
        }
        else if(userType ==3 ){
            mView.showMasterPop(userInfoEntity,allClassBeen,gradePosition,classPosition);
        }
    }

    @Override
    public void updatePosition(int gradePosition, int classPosition) {
        this.gradePosition =gradePosition;
        this.classPosition = classPosition;
    }

    @Override
    public void setGradePosition(int gradePosition) {
        this.gradePosition = gradePosition;
    }
}
