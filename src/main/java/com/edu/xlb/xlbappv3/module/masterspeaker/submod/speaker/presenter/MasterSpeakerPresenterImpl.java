/*
 * Presenter that keeps the grade and class tree from the interactor and a flat list of checked
 * classes derived from it. Calls from the view and class-selection events change the check flags,
 * then findSelectedClasses rebuilds the flat list and the view is refreshed. Recorded audio posted
 * by the fragment is sent with that list through XlbService. Events arrive only after EventBus
 * registration, and most methods index allClassBeen, so they expect the load to have finished.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.presenter;

import com.edu.xlb.xlbappv3.entity.AllClassBeanSelect;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.eventbus.PrinBrodCaClass;
import com.edu.xlb.xlbappv3.entity.eventbus.PrinSpeakData;
import com.edu.xlb.xlbappv3.entity.eventbus.PrinSpeakerEvent;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.model.MasterSpeakerInterectorImpl;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.view.IMasterSpeakerView;
import com.edu.xlb.xlbappv3.service.XlbService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MasterSpeakerPresenterImpl implements IMasterSpeakerPresenter, MasterSpeakerInterectorImpl.OnClassGetListener{
    private final IMasterSpeakerView mView;
    /**
     * Index of the grade shown in the class panel; it is set by setGradePosition and used by
     * class-selection events.
     */
    private int gradePositon;

    private List<PrinClassBean> allClassBeen;
    /**
     * Null until findSelectedClasses first runs; this is the list sent with each audio chunk.
     */
    private ArrayList<AllClassBeanSelect> selectBeans;
    @Override
    public void doRegistEventBusIfNesassary() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegistEventBusIfNesassary() {
        EventBus.getDefault().unregister(this);
    }

    public MasterSpeakerPresenterImpl(IMasterSpeakerView view) {
        this.mView = view;
    }

    @Override
    public void initInterector() {
        // allClassBeen is filled only when OnClassGet is called back, which needs a successful
        // reply.
        new MasterSpeakerInterectorImpl().setOnClassGetListener(this).getPrinClasses();
    }


    @Override
    public void OnClassGet(List<PrinClassBean> allClassBeen) {
            this.allClassBeen=allClassBeen;
    }

    @Override
    public void findSelectedClasses() {
        // The list is rebuilt from scratch on each call; with no data it is left empty and the
        // view is not told.
        selectBeans = new ArrayList<>();
        if (allClassBeen == null || allClassBeen.isEmpty())
            return;
        for (int g = 0; g < allClassBeen.size(); g++) {
            PrinClassBean bean = allClassBeen.get(g);
            for (int c = 0; c < bean.getClassList().size(); c++) {
                PrinClassBean.ClassListBean cLass = bean.getClassList().get(c);
                // For example, grade 0 with classes [checked, unchecked] and grade 1 with
                // [checked] gives two entries, (0, 0) and (1, 0), whose positions let deleteClass
                // find the source class again.
                if (cLass.isCheck()) {
                    AllClassBeanSelect selectedBean = new AllClassBeanSelect();
                    selectedBean.setClassListBean(cLass);
                    selectedBean.setGradeName(bean.getGradeName());
                    selectedBean.setGradePostion(g);
                    selectedBean.setClassPostion(c);
                    selectBeans.add(selectedBean);
                }
            }
        }
        mView.addClass(selectBeans);
    }

    @Override
    public void deleteClass(int positon, List<AllClassBeanSelect> selectBeans) {
        AllClassBeanSelect selectedBean = selectBeans.get(positon);
        // The stored positions lead back to the class object in the tree, which is unchecked
        // there.
        PrinClassBean.ClassListBean bean = allClassBeen.get(selectedBean.getGradePostion()).getClassList().get(selectedBean.getClassPostion());
        bean.setCheck(false);
        boolean hasSelected=false;
        for(PrinClassBean.ClassListBean classListBean:allClassBeen.get(selectedBean.getGradePostion()).getClassList())
        {
            if(classListBean.isCheck())
            {
                hasSelected=true;
                break;
            }
        }
        // The grade stays marked if any other class in it is still checked.
        allClassBeen.get(selectedBean.getGradePostion()).setHasSelect(hasSelected);
        mView.notifyAdpt(null);
        // Shows the class list of the deleted class's grade, which may differ from gradePositon.
        mView.setDataFrag(allClassBeen.get(selectedBean.getGradePostion()).getClassList());
        findSelectedClasses();
    }

    @Override
    public void selectAllClass(boolean isAllSelect) {
        if (allClassBeen != null && !allClassBeen.isEmpty()) {
            for (PrinClassBean bean : allClassBeen) {
                bean.setHasSelect(isAllSelect);
                for (PrinClassBean.ClassListBean classS : bean.getClassList()) {
                    classS.setCheck(isAllSelect);
                }
            }
            findSelectedClasses();//寻找新选中的班级
            mView.addAllClass(allClassBeen, isAllSelect, gradePositon);
        }
    }

    @Override
    public void showAllClass() {
        mView.showAllClass(allClassBeen, gradePositon);
    }

    @Override
    public void setGradePosition(int position) {
        gradePositon = position;
        PrinClassBean bean = allClassBeen.get(position);
        mView.setDataFrag(bean.getClassList());
    }

    /**
     *
     * @param classbean 广播中班级的选择
     */
    @Subscribe
    public void onClassSelectedEvent(PrinBrodCaClass classbean)
    {
        // bean is the same object as allClassBeen.get(gradePositon), so flags set on it change the
        // stored grade.
        PrinClassBean bean=allClassBeen.get(gradePositon);
        // A non-empty list means the whole grade was toggled, and it replaces the grade's class
        // list; otherwise only the class at getClassPosion is replaced.
        if(classbean.getClassListBeen()!=null&&!classbean.getClassListBeen().isEmpty())
        {
                allClassBeen.get(gradePositon).setClassList(classbean.getClassListBeen());
                bean.setHasSelect(classbean.isClassSelectAll());
        }
        else {
                allClassBeen.get(gradePositon).getClassList().set(classbean.getClassPosion(),classbean.getBean());
                // Unchecking keeps the grade marked only if another class is still checked;
                // checking always marks it.
                if(!classbean.getBean().isCheck())
                {
                    boolean hasSelected=false;
                    for(PrinClassBean.ClassListBean classListBean:bean.getClassList())
                    {
                        if(classListBean.isCheck())
                        {
                            hasSelected=true;
                            break;
                        }
                    }
                    bean.setHasSelect(hasSelected);
                }else {
                    bean.setHasSelect(true);
                }
            }
        findSelectedClasses();
        mView.notifyAdpt(null);
    }

    /**
     *
     * @param event  按下校长广播
     */
    @Subscribe
    public void onPrinSpeakEvent(PrinSpeakerEvent event)
    {
            mView.onPrinSpeak(event);
    }

    /**
     * 校长播放录音信息
     */
    @Subscribe
    public void onPrinSpeakData(PrinSpeakData speakData)
    {
        String data=speakData.getData();
        // Empty chunks are skipped, and nothing is sent while the service instance is null.
        if(!data.isEmpty()&&XlbService.ser !=null)
           XlbService.ser.sendPrinSpeak(selectBeans,data);
    }
}
