/*
 * Callbacks the course-tab screen implements for its presenter: the init methods set up the
 * role-specific view from loaded data, and the show methods open selection pop-ups for classes,
 * the master grade and class lists, or students.
 */
package com.edu.xlb.xlbappv3.module.course.view;

import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.module.base.IBaseView;

import java.util.List;

public interface ICourseTabView extends IBaseView {

    void initTeacherView(UserInfoEntity userInfoEntity, List<ClassInfoEntity> classInfoEnties);
    void initGenerchView(List<StudentEntity> studentEnties);
    void initMasterView(UserInfoEntity userInfoEntity, List<PrinClassBean> allClassBeen);

    void showMasterPop(UserInfoEntity userInfoEntity, List<PrinClassBean> allClassBeen, int gradePosition, int classPosition);

    void showClassPop(UserInfoEntity userInfoEntity, List<ClassInfoEntity> classInfoEnties);

    void showStudentsPop(List<StudentEntity> studentEnties);
}
