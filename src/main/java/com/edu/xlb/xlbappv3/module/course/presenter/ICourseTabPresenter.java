/*
 * Presenter contract for the course tab: role-based setup, selection pop-ups and storing the
 * chosen grade and class positions.
 */
package com.edu.xlb.xlbappv3.module.course.presenter;

import com.edu.xlb.xlbappv3.module.base.IBasePresenter;

public interface ICourseTabPresenter extends IBasePresenter{

    void switchFragment();
    void switchPopWin(int userType);
    void updatePosition(int gradePosition, int classPosition);

    void setGradePosition(int position);
}
