/*
 * Presenter contract for the notice screen: setup, paged loading, three selection pop-ups and two
 * lookups.
 */
package com.edu.xlb.xlbappv3.module.notification.presenter;

public interface NotificationPresenter {
     void init();

     void loadData(int pageNumber);

     void showClassPop();

     void principalPop();

     void showStudentsPop();

     int  ex_setUI();

      int userId();
}
