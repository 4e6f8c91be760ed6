/*
 * Base for every screen. onCreate reads the current role and school type from preferences and
 * registers the Activity with AppManager, and onDestroy removes it. onResume and onPause forward
 * to a static list of handlers shared by all Activities. The helpers read the current user,
 * family, classes and students from the local database and choose records by role, returning 0, an
 * empty string or false when nothing is stored.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.os.Bundle;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.AppManager;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类：当前角色 userType（1 老师，2 家长，3 园长/校长，-1 无），学校类型 ex_setUI（2 为中小学），
 * 以及从本地库读取的当前用户、班级、学生
 */
public class BaseActivity extends RxAppCompatActivity {

    /**
     * Static, so one list serves every Activity, and a handler stays registered until it removes
     * itself.
     */
    public static ArrayList<BackPressHandler> mListeners = new ArrayList<BackPressHandler>();

    /**
     * Read once in onCreate, so a role change in preferences reaches an open Activity only when
     * that Activity is created again.
     */
    public int userType;
    private int ex_setUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userType = PreferenceUtils.getPrefInt(this, "ROLE", -1);
        ex_setUI = PreferenceUtils.getPrefInt(this, "userinfoex_setui", 0);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A copy is iterated so handlers can add or remove themselves during the callback without
        // a concurrent-modification error.
        for (BackPressHandler handler : new ArrayList<BackPressHandler>(mListeners)) {
            handler.activityOnResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BackPressHandler handler : new ArrayList<BackPressHandler>(mListeners)) {
            handler.activityOnPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    public int getEx_setUI() {
        return ex_setUI;
    }

    public void setEx_setUI(int ex_setUI) {
        this.ex_setUI = ex_setUI;
    }

    /**
     * 老师当前选中的班级位置，须小于班级数
     */
    public int getClassPosition(int size) {
        int position = PreferenceUtils.getPrefInt(this, "changeclasses_position", 0);
        // A stored position at or past size falls back to 0: stored 3 with 2 classes gives 0.
        return position < size ? position : 0;
    }

    /**
     * 家长当前选中的学生位置，须小于学生数
     */
    public int getStudentPosition(int size) {
        int position = PreferenceUtils.getPrefInt(this, "changestudents_position", 0);
        return position < size ? position : 0;
    }

    public int getSchoolId() {
        // Parents take the school of their selected student; every other role takes the company id
        // of the first stored user.
        if (userType == 2) {
            List<StudentEntity> students = DbHelper.getInstance().search(StudentEntity.class);
            if (students != null && students.size() > 0) {
                return students.get(getStudentPosition(students.size())).getSchoolID();
            }
            return 0;
        }
        UserInfoEntity user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        return user == null ? 0 : user.getCompanyID();
    }

    public int getUserId() {
        // Parents are looked up in the family table; every other role comes from the user table.
        if (userType == 2) {
            FamilyInfoEntity family = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            return family == null ? 0 : family.getID();
        }
        UserInfoEntity user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        return user == null ? 0 : user.getID();
    }

    public String getUserName() {
        if (userType == 2) {
            FamilyInfoEntity family = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            return family == null ? "" : family.getName();
        }
        UserInfoEntity user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        return user == null ? "" : user.getName();
    }

    /**
     * 登录的手机号（账号里 "," 前的部分）
     */
    public String getUserMobile() {
        // split always returns at least one element, so an empty or missing account gives an empty
        // string, and "a,b" gives "a".
        return PreferenceUtils.getPrefString(this, "account", "").split(",")[0];
    }

    /**
     * 是否为园长或校长
     */
    public boolean isMaster() {
        UserInfoEntity user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        return user != null && ("园长".equals(user.getPostion()) || "校长".equals(user.getPostion()));
    }

    /**
     * 是否为该班（classId 为 0 时任一班）的班主任
     */
    public boolean isClassTutor(int classId) {
        UserInfoEntity user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        List<ClassInfoEntity> classes = DbHelper.getInstance().search(ClassInfoEntity.class);
        if (user == null || classes == null) {
            return false;
        }
        for (ClassInfoEntity c : classes) {
            // A class counts if its master id equals the first stored user's id; classId 0 matches
            // every class.
            if ((classId == 0 || c.getID() == classId) && c.getMasterID() == user.getID()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 界面可见或离开时通知后台服务
     */
    public interface BackPressHandler {
        void activityOnResume();

        void activityOnPause();
    }
}
