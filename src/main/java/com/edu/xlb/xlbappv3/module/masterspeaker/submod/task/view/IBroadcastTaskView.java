/*
 * Callback contract that a broadcast-task screen implements so its presenter can push class lists,
 * task details, repeat text, countdowns, progress and messages into it, on top of the base view
 * contract.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.view;

import com.edu.xlb.xlbappv3.entity.BroadcastDetail;
import com.edu.xlb.xlbappv3.entity.BroadcastHistory;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.module.base.IBaseView;

import java.util.List;

public interface IBroadcastTaskView extends IBaseView {
    void setDataFrag(List<PrinClassBean.ClassListBean> allClassBean);

    void setTvRepeat(String repeat);

    void setView(BroadcastDetail task);

    void taskCountDown(String msg);

    /**
     * Closes the progress indicator; the flag says whether the operation succeeded and msg carries
     * the text to show.
     */
    void dismissProgress(boolean sccuess, String msg);

    void showProgress(String msg);

    void taskSuccess(String msg);

    void classSelected(int pos);

    void ToastShow(String msg);

    //显示所有班级形式
    void showAllClass(List<PrinClassBean> allClassBean, int sPosition);

    void addAllClass(List<PrinClassBean> allClassBean, boolean showall, int position);

    void notifyAdpt(List<PrinClassBean> allClassBean);

    void deleteTask(BroadcastHistory history);
}
