/*
 * Reads the locally stored user, student, class and grade-class records through the DbHelper
 * singleton for the course-tab presenter. Each getter queries the store again on every call, with
 * no caching. Three getters replace a missing result with an empty object or list, so callers can
 * skip null checks; getAllClasses instead passes null through.
 */
package com.edu.xlb.xlbappv3.module.course.model;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.PrinClassResult;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class CourseTabInterector {

    /**
     * Takes the first stored UserInfoEntity; when none exists a new default instance is returned,
     * so the result is never null.
     */
    public UserInfoEntity getUserInfo() {
        UserInfoEntity temp = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        UserInfoEntity userInfoEntity;
        if (temp != null) {
            userInfoEntity = temp;
        } else {
            userInfoEntity = new UserInfoEntity();
        }
        return userInfoEntity;
    }

    public List<StudentEntity> getStudents() {
        List<StudentEntity> listtemp = DbHelper.getInstance().search(StudentEntity.class);
        List<StudentEntity> studentEnties;
        if (listtemp != null) {
            studentEnties = listtemp;
        } else {
            studentEnties = new ArrayList<>();
        }
        return studentEnties;
    }

    public List<ClassInfoEntity> getClasses() {
        List<ClassInfoEntity> listtemp = DbHelper.getInstance().search(ClassInfoEntity.class);
        List<ClassInfoEntity> classInfoEnties;
        if (listtemp != null) {
            classInfoEnties = listtemp;
        } else {
            classInfoEnties =new ArrayList<>();
        }
        return classInfoEnties;
    }

    /**
     * Unlike the other getters, this yields null rather than an empty list when no PrinClassResult
     * record is stored, so callers must null-check it.
     */
    public List<PrinClassBean> getAllClasses() {
        PrinClassResult prinClassResult = DbHelper.getInstance().searchFirst(PrinClassResult.class);
        List<PrinClassBean> allClassBeen;
        if (prinClassResult != null) {
            allClassBeen = prinClassResult.getAllClassList();
        } else {
            allClassBeen = null;
        }
        return allClassBeen;
    }
}
