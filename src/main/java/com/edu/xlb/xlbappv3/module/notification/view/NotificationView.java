/*
 * Callbacks the presenter uses to drive the notice screen: header, pop-up and edit visibility,
 * replacing or appending list data, paging flags and refresh state.
 */
package com.edu.xlb.xlbappv3.module.notification.view;

import com.edu.xlb.xlbappv3.adapter.HeadPagerAdapter;
import com.edu.xlb.xlbappv3.entity.Notice;

import java.util.List;

public interface NotificationView {


    void setTitle(String string);

    void hideEdit();

    void showEdit();

    void hidePop();

    void showPop();

    void setPopName(String name);

    void hideNo_Data();

    void showNo_Data();

    void setData(List<Notice> notices);

    void addData(List<Notice> notices);

    void isAllLoad(boolean isAllLoad);

    void loadMore(boolean isLoadMore);

    void loadMoreComplete();

    /**
     * The activity rolls back a failed later page here so that it can be retried.
     */
    void loadFail();

    void refresh(boolean isRefresh);

    boolean isRefreshing();

    void showHeaderView();

    void hideHeaderView();

    void setRollPagerData(HeadPagerAdapter adapter);

    void hidePopIcon();
}
