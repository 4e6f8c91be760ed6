/*
 * Actions the broadcast-task screen calls on its presenter: recording title, loop, time and repeat
 * days, loading an edited broadcast, and selecting grades and classes.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.presenter;

import com.edu.xlb.xlbappv3.module.base.IBasePresenter;

import java.util.ArrayList;

public interface IBroadcastTaskPresenter extends IBasePresenter {
    void setName(String text);

    void setLoop(String loop);

    void setTime(String time);

    void setWeek(ArrayList<Integer> week);

    void fetchBroadcastHistory(int id);

    void cancelAll();

    void showAllClass();

    void setGradePosition(int position);

    void selectAllClass(boolean selectAll);

    void findSelectedClasses();
}
