/*
 * Drives the notification screen's data: it loads pages of notices over HTTP and lets the user
 * change their scope through pop-ups, by class for teachers and principals or by student for
 * parents. initParams runs the base setup, then prepares the list for the role, fetching the
 * school's class list for principals. loadData must run before any reply, because errors from both
 * requests go to the listener it stores. Each pop-up writes the chosen ids into the inherited
 * fields before notifying its listener, so the next loadData uses the new scope.
 */
package com.edu.xlb.xlbappv3.module.notification.model;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.module.notification.view.NotificationActivity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class NotificationInteractorImpl extends BaseInteractorImpl implements NotificationInteractor,
        StringCallback.Callback {

    private NotificationActivity activity;
    /**
     * 切换学校，班级弹窗的数据集合里面的选中item索引;
     */
    private int gradePosition;
    private int classPosition;
    /**
     * Class list behind the class pop-up, always headed by a whole-school entry; for teachers it
     * is the same object as the inherited list, so that entry shows there too.
     */
    private List<ClassInfoEntity> cList;

    private LoadDataListener listener;

    public NotificationInteractorImpl(NotificationActivity activity) {
        this.activity = activity;

    }

    @Override
    public void loadData(int pageNumber, LoadDataListener listener) {
        // Tag 10120 routes the reply back through onSuccess; the page size is fixed at 10.
        this.listener = listener;
        HttpApi.noticeList(new StringCallback(this, 10120),
                getUserId() + "", userType + "", getSchoolId() + "", getClassId() + "", activity
                        .getString(R.string.notice_type), pageNumber + "", 10 + "");
    }

    /**
     * 根据学校id查询该学校的班级列表信息
     */
    private void getSchoolClassList() {
        // For school 12 the body is {"SchoolID":12}; tag 20005 sends the reply to getClassList.
        String sJson = "{\"SchoolID\":" + getSchoolId() + "}";
        HttpApi.GetClassList(new StringCallback(this, 20005), sJson);
    }


    /**
     * 显示班级切换弹窗
     */
    @Override
    public void showClassPop(final PopLoadDataListener listener) {
        // Position 0 is the whole-school entry, so picking it sets class id 0; with exactly one
        // entry no pop-up opens.
        if (cList.size() != 1)
            SharePopupWindowUtils.classPop(activity, getEx_setUI(), cList, new SharePopupWindowUtils.OnClassItemClickListener() {
                @Override
                public void onClassItemClick(int position) {
                    setClassId(cList.get(position).getID());
                    setClassName(cList.get(position).getName());
                    listener.onPopListener();
                }
            });
    }


    /**
     * 显示校长切换班级弹窗
     */
    @Override
    public void principalPop(final PopLoadDataListener listener) {
        // The last picked grade and class positions are passed in so the pop-up starts from them,
        // and are stored again after each pick.
        if (getAllClassBean().size() != 1)
            SharePopupWindowUtils.principalPop(activity, this.getAllClassBean(), getEx_setUI(), gradePosition,
                    classPosition, new SharePopupWindowUtils.OnPrincipalItemClickListener() {
                        @Override
                        public void onPrincipalItemClick(int gradePosition, int classPosition) {
                            setClassId(NotificationInteractorImpl.this.getAllClassBean().get(gradePosition)
                                    .getClassList().get(classPosition).getId());
                            setClassName(NotificationInteractorImpl.this.getAllClassBean().get(gradePosition)
                                    .getClassList().get(classPosition).getName());
                            NotificationInteractorImpl.this.gradePosition = gradePosition;
                            NotificationInteractorImpl.this.classPosition = classPosition;
                            listener.onPopListener();
                        }
                    });

    }

    /**
     * 显示学生切换弹窗
     */
    @Override
    public void showStudentsPop(final PopLoadDataListener listener) {
        if (getsList().size() != 1) {
            SharePopupWindowUtils.studentsPop(activity, getsList(), getEx_setUI(), new SharePopupWindowUtils.OnStudentsItemClickListener() {
                @Override
                public void onStudentsItemClick(int position) {
                    // Changing student also changes school, class and ex_setUI, so the next
                    // loadData queries for that student.
                    sPosition = position;
                    setSchoolId(getsList().get(position).getSchoolID());
                    setClassId(getsList().get(position).getClassID());
                    setEx_setUI(getsList().get(position).getEx_SetUI());
                    listener.onPopListener();
                }
            });
        }
    }

    @Override
    public String getPopName() {
        return isPatriarch() ? getS().getName() : getClassName();
    }

    @Override
    public boolean edit() {
        return !isPatriarch();
    }

    /**
     * 是否显示弹窗
     * @return
     */
    @Override
    public boolean pop() {
        // Teachers need two entries in the inherited list, which after initParams already holds
        // the whole-school entry, so one real class gives true; other non-parents get true unless
        // ex_setUI is 2 and no grouped list was loaded.
        return isPatriarch() ?
                (getsList() != null && getsList().size() >= 2) :
                isTeacher() ?
                        (getcList() != null && getcList().size() >= 2) :
                        (ex_setUI() != 2 || getAllClassBean() != null);
    }

    @Override
    public void initParams() {
        initParams(activity);
        if (isTeacher()) {
            cList = getcList();
            // A whole-school entry with id 0 is put first and selected, so the first load covers
            // the whole school.
            ClassInfoEntity classInfoEntity = new ClassInfoEntity();
            classInfoEntity.setID(0);
            classInfoEntity.setName("全校");
            cList.add(0, classInfoEntity);
            setClassName(cList.get(0).getName());
            setClassId(cList.get(0).getID());
            if (cList.size() < 2) {
                activity.hidePop();
            }
        } else if (!isPatriarch()) {
            // role 3: principal
            if (getEx_setUI() != 2 && userType == 3) {
                // The class list arrives later through getClassList; until then cList stays null.
                getSchoolClassList();
            }
        } else {
            if (getsList().size() < 2) {
                activity.hidePop();
            }
        }
    }

    @Override
    public int ex_setUI() {
        return getEx_setUI();
    }

    @Override
    public int userId() {
        return getUserId();
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        switch (apiInt) {
            case 10120:
                listener.onSuccess(result, apiInt);
                break;
            case 20005:
                getClassList(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        listener.onError(apiInt, ex, isOnCallbac);
    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onCancelled(int apiInt, Callback.CancelledException cex) {

    }

    private void getClassList(String result) {
        // A null parse becomes an empty list, so the inserted entry is always present; if the
        // server returned no classes, the size is 1 and the pop-up trigger is hidden.
        cList = JsonUtil.fromJson(StringUtil.removeXML(result),
                ApiInt.getApiType(ApiInt.Class_List));
        if (cList == null) {
            cList = new ArrayList<>();
        }
        ClassInfoEntity classInfoEntity = new ClassInfoEntity();
        classInfoEntity.setID(0);
        classInfoEntity.setName("全校");
        cList.add(0, classInfoEntity);
        setClassName(cList.get(0).getName());
        setClassId(cList.get(0).getID());
        // The label is set here because this reply arrives after initParams has returned.
        activity.setPopName(cList.get(0).getName());
        if (cList.size() < 2) {
            activity.hidePop();
        }
    }
}
