/*
 * Presenter contract for picking the classes a broadcast goes to, keeping the full grade and class
 * list and the current grade in step with the view.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.presenter;

import com.edu.xlb.xlbappv3.entity.AllClassBeanSelect;
import com.edu.xlb.xlbappv3.module.base.IBasePresenter;

import java.util.List;

public interface IMasterSpeakerPresenter extends IBasePresenter{
    void findSelectedClasses();//寻找所有需要广播的班级并显示到界面
    void deleteClass(int position,List<AllClassBeanSelect> selectBeans);//删除需要广播的班级
    void selectAllClass(boolean isAllSelect);//全选
    void showAllClass();//显示所有班级
    void setGradePosition(int position);//设置当前选中年级
}
