/*
 * Holds the context a notification screen works from: the role, user, school and class, plus the
 * student or class lists behind its switch pop-ups. initParams fills these fields from stored
 * preferences and the local database and must run before the getters mean anything; subclasses
 * then change the selection through the setters. A lookup that finds nothing leaves the matching
 * fields at their Java defaults of zero, null or false.
 */
package com.edu.xlb.xlbappv3.module.notification.model;

import android.content.Context;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.ClassListOfSchoolUtils;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

import java.util.List;

public class BaseInteractorImpl {

    /**
     * Role read from the ROLE preference: 2 is parent and 1 is teacher in the branches below; -1
     * when the preference is absent.
     */
    public int userType;
    private boolean isPatriarch;


    /**
     * Index of the selected student in sList, read from the changestudents_position preference and
     * rewritten by a subclass when the user picks another student.
     */
    public int sPosition;
    private List<StudentEntity> sList;
    private StudentEntity currentStudent;

    private int schoolId;
    private int classId;
    private String className;
    private int ex_setUI;
    private int userId;

    private boolean isTeacher;


    private List<ClassInfoEntity> cList;

    private ClassInfoEntity currentClass;

    private List<PrinClassBean> allClassBean;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getEx_setUI() {
        return ex_setUI;
    }

    public void setEx_setUI(int ex_setUI) {
        this.ex_setUI = ex_setUI;
    }

    public int getUserId() {
        return userId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public boolean isPatriarch() {
        return isPatriarch;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public List<PrinClassBean> getAllClassBean() {
        return allClassBean;
    }

    public List<StudentEntity> getsList() {
        return sList;
    }

    public List<ClassInfoEntity> getcList() {
        return cList;
    }

    public StudentEntity getS() {
        return currentStudent;
    }

    public ClassInfoEntity getC() {
        return currentClass;
    }

    public void initParams(Context context) {

        DbHelper dbHelper = DbHelper.getInstance();
        sPosition = PreferenceUtils.getPrefInt(context, "changestudents_position", 0);
        ex_setUI = PreferenceUtils.getPrefInt(context, "userinfoex_setui", 0);
        userType = PreferenceUtils.getPrefInt(context, "ROLE", -1);
        // role 2: parent
        if (userType == 2) {
            // Only a parent with a family record and at least one stored student becomes
            // isPatriarch; otherwise the school and class ids stay 0.
            FamilyInfoEntity familyInfoEntity = dbHelper.searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity != null) {
                userId = familyInfoEntity.getID();
                sList = dbHelper.search(StudentEntity.class);
                if (sList != null && sList.size() != 0) {
                    isPatriarch = true;
                    // sPosition is used directly as the index, so the saved position must lie
                    // within the stored student list.
                    currentStudent = sList.get(sPosition);
                    schoolId = currentStudent.getSchoolID();
                    classId = currentStudent.getClassID();
                }
            }
        } else {
            // Every non-parent role takes the user id, and the school from the company id, of the
            // first stored user record.
            UserInfoEntity userInfoEntity = dbHelper.searchFirst(UserInfoEntity.class);
            if (userInfoEntity != null) {
                userId = userInfoEntity.getID();
                schoolId = userInfoEntity.getCompanyID();
                // role 1: teacher
                if (userType == 1) {

                    // isTeacher is set only when at least one class is stored; the current class
                    // is the one at cPosition.
                    cList = dbHelper.search(ClassInfoEntity.class);
                    if (cList != null && cList.size() != 0) {
                        isTeacher = true;
                        currentClass = cList.get(cPosition);
                        classId = currentClass.getID();
                        className = currentClass.getName();

                    }
                } else {
                    // Other roles get the grouped class list for the ex_setUI mode and preselect
                    // the first class of the first group; if that group is empty, the class id and
                    // name keep their defaults.
                    allClassBean = ClassListOfSchoolUtils.getClassListOfSchool(ex_setUI);
                    if (allClassBean != null && !allClassBean.isEmpty()
                            && !allClassBean.get(0).getClassList().isEmpty()) {
                        classId = allClassBean.get(0).getClassList().get(0).getId();
                        className = allClassBean.get(0).getClassList().get(0).getName();
                    }
                }
            }
        }
    }

    /**
     * Its initializer runs before any constructor body, so initParams sees 0 unless a caller
     * changes it first.
     */
    public int cPosition = 0;
}
