/*
 * Contract between the notification screen and its data layer: paged notice loading, the class,
 * principal and student switch pop-ups, and the role flags that decide whether editing and
 * switching are offered.
 */
package com.edu.xlb.xlbappv3.module.notification.model;

public interface NotificationInteractor {

    /**
     * 加载数据
     *
     * @param pageNumber
     * @param listener
     */
    void loadData(int pageNumber, LoadDataListener listener);

    void showClassPop(PopLoadDataListener listener);

    void principalPop(PopLoadDataListener listener);

    void showStudentsPop(PopLoadDataListener listener);

    String getPopName();

    boolean edit();

    boolean pop();

    void initParams();

    int ex_setUI();

    int userId();

    /**
     * apiInt is the request tag, so one listener can serve several requests.
     */
    public interface LoadDataListener {
        void onSuccess(String result, int apiInt);

        void onError(int apiInt, Throwable ex, boolean isOnCallback);
    }

    public interface PopLoadDataListener {
        void onPopListener();
    }
}
