/*
 * Drives the screen for creating or editing a scheduled broadcast to classes. initInterector
 * starts the class-list load. When the list arrives, a new task selects every class, while an edit
 * clears all selections, fetches the saved broadcast and re-checks its classes. Selection state
 * lives in the PrinClassBean tree (a grade hasSelect flag plus per-class check flags).
 * findSelectedClasses flattens that state into selectBeans and reports one of four status codes to
 * the view. EventBus events carry class-selection changes and the final text or audio content,
 * which is validated before XlbService.ser sends it.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.presenter;

import com.edu.xlb.xlbappv3.entity.AllClassBeanSelect;
import com.edu.xlb.xlbappv3.entity.BroadcastDetail;
import com.edu.xlb.xlbappv3.entity.BroadcastHistory;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.eventbus.MasterTaskSuccess;
import com.edu.xlb.xlbappv3.entity.eventbus.PrinAudioData;
import com.edu.xlb.xlbappv3.entity.eventbus.PrinBrodCaClass;
import com.edu.xlb.xlbappv3.entity.eventbus.PrinTextData;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.model.BroadTaskInterectorImpl;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.view.IBroadcastTaskView;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.smack.extension.TaskElementFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BroadcastTaskPresenterImpl implements IBroadcastTaskPresenter, BroadTaskInterectorImpl.OnDataGetListener {
    /**
     * Status codes passed to the view's classSelected by showClassSelectedStatus: no classes at
     * all, every class checked, some checked, none checked.
     */
    public static final int CLASS_NOT_EXIST = 0;
    public static final int CLASS_ALL_SELECTED = 1;
    public static final int CLASS_SELECTED = 2;
    public static final int CLASS_ALL_UNSELECTED = 3;
    private final IBroadcastTaskView mView;
    /**
     * Broadcast being edited, or null when creating a new one. It decides the initial selection,
     * the countdown wording and what a create success does.
     */
    private final BroadcastHistory mHistory;
    private List<PrinClassBean> allClassBeen;
    /**
     * Index into allClassBeen of the grade currently shown; class-selection events write their
     * changes into this grade.
     */
    private int gradePositon;
    /**
     * Repeat days as numbers 1 to 7; setWeek treats 6 and 7 as the weekend days.
     */
    private ArrayList<Integer> week = new ArrayList<Integer>();
    private String name = "";
    private String loop = "";
    private String time = "";
    private BroadTaskInterectorImpl mInterector;
    /**
     * Flat list of checked classes, rebuilt by findSelectedClasses. It is the list that gets sent
     * and the one the emptiness check uses.
     */
    private ArrayList<AllClassBeanSelect> selectBeans = new ArrayList<AllClassBeanSelect>();

    public BroadcastTaskPresenterImpl(IBroadcastTaskView view, BroadcastHistory history) {
        this.mHistory = history;
        mView = view;
    }

    @Override
    public void doRegistEventBusIfNesassary() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegistEventBusIfNesassary() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initInterector() {
        // Must run before fetchBroadcastHistory or cancelAll, which call mInterector without a
        // null check.
        mInterector = new BroadTaskInterectorImpl();
        mInterector.setOnDataGetListener(this)
                .getPrinClasses();
    }

    @Override
    public void onClassGet(List<PrinClassBean> allClassBeen) {
        this.allClassBeen = allClassBeen;
        // For an edit, clearing everything first means only the saved classes end up checked once
        // the history arrives.
        if (mHistory != null) {
            selectAllClass(false);
            fetchBroadcastHistory(mHistory.getID());
        } else
            selectAllClass(true);
    }

    @Override
    public void onHistoryGet(BroadcastDetail detail) {
        mView.setView(detail);
        // Classes are checked on the tree first, so findSelectedClasses then flattens them and
        // updates the status.
        setSelectedClasses(detail.getClasses());
        findSelectedClasses();
    }

    /**
     * 编辑播报的时候回显已选中班级
     */
    private void setSelectedClasses(String classes) {
        if (classes == null || classes.isEmpty())
            return;
        // Saved IDs arrive comma-separated, e.g. "12,15"; any class whose ID matches one of them
        // is checked. A grade's hasSelect becomes true when at least one of its classes matched.
        // Nothing is unchecked here, so this relies on the earlier selectAllClass(false).
        String[] clas = classes.split(",");
        for (PrinClassBean classBean : allClassBeen) {
            boolean hasSelected = false;
            for (PrinClassBean.ClassListBean classListBean : classBean.getClassList()) {
                for (String cla : clas) {
                    if (classListBean.getId() == Integer.parseInt(cla)) {
                        classListBean.setCheck(true);
                        hasSelected = true;
                        break;
                    }
                }
            }
            classBean.setHasSelect(hasSelected);
        }
    }

    @Override
    public void onHistoryError() {
        mView.dismissProgress(false, "加载失败");
    }

    @Override
    public void findSelectedClasses() {
        // A new list is assigned rather than clearing the old one, so a list already passed to a
        // send call is left unchanged. If classes have not loaded yet, the method returns before
        // reporting any status.
        selectBeans = new ArrayList<AllClassBeanSelect>();
        if (allClassBeen == null)
            return;
        for (int gradePosition = 0; gradePosition < allClassBeen.size(); gradePosition++) {
            PrinClassBean bean = allClassBeen.get(gradePosition);
            if (bean != null) {
                if (bean.getClassList() != null
                        && !bean.getClassList().isEmpty()) {
                    for (int classPosition = 0; classPosition < bean
                            .getClassList().size(); classPosition++) {
                        PrinClassBean.ClassListBean cLass = bean
                                .getClassList().get(classPosition);
                        if (cLass.isCheck()) {
                            AllClassBeanSelect selectedBean = new AllClassBeanSelect();
                            selectedBean.setClassListBean(cLass);
                            selectedBean.setGradeName(bean.getGradeName());
                            // Grade and class indexes are stored so each selection can be traced
                            // back to its place in the tree.
                            selectedBean.setGradePostion(gradePosition);
                            selectedBean.setClassPostion(classPosition);
                            selectBeans.add(selectedBean);
                        }
                    }
                }
            }
        }
        showClassSelectedStatus();
    }

    private void showClassSelectedStatus() {
        if (allClassBeen.isEmpty()) { // 没有班级
            mView.classSelected(CLASS_NOT_EXIST);
        } else if (isAllClassSelected()) { // 全选班级
            mView.classSelected(CLASS_ALL_SELECTED);
        } else { // 部分班级被选中
            // When not everything is checked, an empty selection means none are checked; otherwise
            // the selection is partial.
            if (selectBeans.isEmpty())
                mView.classSelected(CLASS_ALL_UNSELECTED);
            else
                mView.classSelected(CLASS_SELECTED);
        }
    }

    private boolean isAllClassSelected() {
        // Compares the total class count across all grades with the number selected. For grades of
        // 3 and 2 classes with five checked, this gives true. A tree whose grades hold no classes
        // gives 0 == 0 and counts as all selected.
        int allClassSize = 0;
        for (PrinClassBean bean : allClassBeen) {
            if (bean != null)
                if (bean.getClassList() != null)
                    allClassSize += bean.getClassList().size();
        }
        return allClassSize == selectBeans.size();
    }

    @Override
    public void selectAllClass(boolean isAllSelect) {
        // A null list is replaced by an empty one, so the view receives a list and later calls see
        // no classes rather than null.
        if (allClassBeen == null)
            allClassBeen = new ArrayList<PrinClassBean>();
        for (PrinClassBean bean : allClassBeen) {
            bean.setHasSelect(isAllSelect);
            for (PrinClassBean.ClassListBean classS : bean.getClassList()) {
                classS.setCheck(isAllSelect);
            }
        }
        // findSelectedClasses runs first, so the status code reaches the view before the refreshed
        // tree does.
        findSelectedClasses();
        mView.addAllClass(allClassBeen, isAllSelect, gradePositon);
    }

    @Override
    public void setWeek(ArrayList<Integer> week) {
        this.week = week;
        StringBuilder repeat = new StringBuilder();
        boolean isSet = false;
        // Common day sets get one label, chosen by size and membership: seven entries, exactly
        // days 6 and 7, or five days without 6 or 7. Other sets list each day's name in the given
        // order, separated by spaces; [1, 3] gives two names with one space between them. Values
        // outside 1 to 7 add nothing.
        if (week.size() == 7) {
            repeat = new StringBuilder("每天");
            isSet = true;
        } else if (week.size() == 2) {
            if (week.contains(6) && week.contains(7)) {
                repeat = new StringBuilder("周末");
                isSet = true;
            }
        } else if (week.size() == 5) {
            if (!week.contains(6) && !week.contains(7)) {
                repeat = new StringBuilder("工作日");
                isSet = true;
            }
        }
        if (!isSet) {
            if (week.isEmpty())
                repeat = new StringBuilder("永不");
            else
                for (int i = 0; i < week.size(); i++) {
                    int day = week.get(i);
                    if (day == 1) {
                        repeat.append("周一");
                    } else if (day == 2) {
                        repeat.append("周二");
                    } else if (day == 3) {
                        repeat.append("周三");
                    } else if (day == 4) {
                        repeat.append("周四");
                    } else if (day == 5) {
                        repeat.append("周五");
                    } else if (day == 6) {
                        repeat.append("周六");
                    } else if (day == 7) {
                        repeat.append("周日");
                    }
                    // A space is added only after something has been written, and never after the
                    // last entry.
                    if (repeat.length() > 0 && i != week.size() - 1) {
                        repeat.append(" ");
                    }
                }
        }
        // Falls back to the never label whenever nothing was written, including for an empty week.
        mView.setTvRepeat(repeat.length() == 0 ? "永不" : repeat.toString());
    }

    @Override
    public void setName(String text) {
        this.name = text;
    }

    @Override
    public void setLoop(String loop) {
        this.loop = loop;
    }

    @Override
    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public void fetchBroadcastHistory(int id) {
        // The reply comes back through onHistoryGet or onHistoryError.
        mInterector.fetchHistory(id);
    }

    @Override
    public void cancelAll() {
        mInterector.cancelAll();
    }

    @Override
    public void showAllClass() {
        mView.showAllClass(allClassBeen, gradePositon);
    }

    @Override
    public void setGradePosition(int position) {
        this.gradePositon = position;
        // position must be a valid index into the loaded class list.
        PrinClassBean bean = allClassBeen.get(position);
        mView.setDataFrag(bean.getClassList());
    }

    /**
     * 选择班级
     */
    @Subscribe
    public void onClassSelectedEvent(PrinBrodCaClass classBean) {
        // Two event shapes are handled. A non-empty class list replaces the current grade's whole
        // list, and the grade flag is taken from the event. Otherwise one class at classPosion is
        // replaced; the grade flag is true if that class is checked, or else it is recomputed by
        // scanning the grade for any other checked class.
        PrinClassBean bean = allClassBeen.get(gradePositon);
        if (classBean.getClassListBeen() != null && !classBean.getClassListBeen().isEmpty()) { // 设置全选和全不选
            allClassBeen.get(gradePositon).setClassList(
                    classBean.getClassListBeen());
            bean.setHasSelect(classBean.isClassSelectAll());
        } else { // 班级选择或全不选或全选之后的班级状态改变操作
            allClassBeen.get(gradePositon).getClassList()
                    .set(classBean.getClassPosion(), classBean.getBean());
            if (!classBean.getBean().isCheck()) {
                boolean hasSelected = false;
                for (PrinClassBean.ClassListBean classListBean : bean.getClassList()) {
                    if (classListBean.isCheck()) {
                        hasSelected = true;
                        break;
                    }
                }
                bean.setHasSelect(hasSelected);
            } else
                bean.setHasSelect(true);
        }
        // The flat selection and the status are rebuilt before the view is asked to refresh.
        findSelectedClasses();
        mView.notifyAdpt(null);
    }

    /**
     * 数据校验
     */
    private boolean isCheckOK(String data) {
        // Checks run in this order and only the first failure is toasted; data is the text or the
        // audio URL. When XlbService.ser is null, it returns false without a message.
        if (time.isEmpty()) {
            mView.ToastShow("请设置时间！");
        } else if (name.isEmpty()) {
            mView.ToastShow("请设置标题！");
        } else if (selectBeans.isEmpty()) {
            mView.ToastShow("请选择播报班级！");
        } else if (loop.isEmpty()) {
            mView.ToastShow("请设置循环模式！");
        } else if (data.isEmpty()) {
            mView.ToastShow("请添加广播内容！");
        } else if (XlbService.ser == null) {

        } else
            return true;
        return false;
    }

    /**
     * 收到文本
     */
    @Subscribe
    public void onTextData(PrinTextData textData) {
        String text = textData.getText();
        if (isCheckOK(text)) {
            // The task element is built from the current loop, week, name and time fields, so
            // those setters must have been called before the content event arrives.
            XlbService.ser.sendPrinText(
                    selectBeans,
                    text,
                    new TaskElementFormatter(loop, week, name, time)
                            .getTaskElement());
            countDown();
        }
    }

    private void countDown() {
        // The wording passed to the view depends on whether a broadcast is being edited.
        if (mHistory == null) {
            mView.taskCountDown("创建");
        } else {
            mView.taskCountDown("修改");
        }
    }

    /**
     * 音频收到
     */
    @Subscribe
    public void onAudioData(PrinAudioData audioData) {
        String url = audioData.getUrl();
        if (isCheckOK(url)) {
            XlbService.ser.sendPrinAudio(
                    selectBeans,
                    url,
                    new TaskElementFormatter(loop, week, name, time)
                            .getTaskElement());
            countDown();
        }
    }

    /**
     * 任务创建成功或修改成功
     */
    @Subscribe
    public void onCreateTaskSuccess(MasterTaskSuccess success) {
        // A create action during an edit asks the view to delete the edited history entry instead
        // of reporting success. Any other action reports success with the modify wording.
        if (success.getAction().equals("create")) {
            if (mHistory == null) { // 创建成功
                mView.taskSuccess("创建");
            } else {
                mView.deleteTask(mHistory);
            }
        } else { // 修改成功
            mView.taskSuccess("修改");
        }
    }
}
