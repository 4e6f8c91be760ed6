/*
 * Declares the callbacks a presenter uses to update the broadcast screen: selected-class tags, the
 * grade list and its class data, adapter refreshes and speaker touch events.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.view;

import com.edu.xlb.xlbappv3.entity.AllClassBeanSelect;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.eventbus.PrinSpeakerEvent;
import com.edu.xlb.xlbappv3.module.base.IBaseView;

import java.util.List;

public interface IMasterSpeakerView extends IBaseView {
    void addClass(List<AllClassBeanSelect> classBeanSelects);

    /**
     * isAllSelect reports whether every class is selected, and gradePositon indexes allClassBeen
     * to pick the grade whose classes are shown.
     */
    void addAllClass(List<PrinClassBean> allClassBeen, boolean isAllSelect, int gradePositon);

    void showAllClass(List<PrinClassBean> allClassBeen, int gradePositon);

    void notifyAdpt(List<PrinClassBean> allClassBeen);

    void setDataFrag(List<PrinClassBean.ClassListBean> classList);

    void onPrinSpeak(PrinSpeakerEvent event);
}
