/*
 * Connects the notice screen to its interactor. loadData records the requested page and asks the
 * interactor to fetch it, and the interactor calls back onSuccess or onError on this object. On
 * success, a first page replaces the list and rebuilds the header pager, while a later page is
 * appended. Pop-up selections go to the interactor with this object as listener, and a selection
 * triggers a fresh reload through the activity.
 */
package com.edu.xlb.xlbappv3.module.notification.presenter;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.HeadPagerAdapter;
import com.edu.xlb.xlbappv3.adapter.HttpPicAndWeb;
import com.edu.xlb.xlbappv3.entity.Notice;
import com.edu.xlb.xlbappv3.entity.Return;
import com.edu.xlb.xlbappv3.module.notification.model.NotificationInteractor;
import com.edu.xlb.xlbappv3.module.notification.model.NotificationInteractorImpl;
import com.edu.xlb.xlbappv3.module.notification.view.NotificationActivity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;

import java.util.ArrayList;
import java.util.List;

public class NotificationPresenterImpl implements NotificationInteractor.LoadDataListener, NotificationPresenter, NotificationInteractor.PopLoadDataListener {
    private NotificationActivity activity;
    private final NotificationInteractor notificationInteractor;
    /**
     * Page last passed to loadData; onSuccess reads it to tell a first load from a further page.
     */
    private int pageNumber;
    /**
     * Most recent page of notices from a successful response; the header pager is built from it.
     */
    private List<Notice> notice;
    /**
     * Created once, then cleared and refilled in place on each first-page load.
     */
    private List<HttpPicAndWeb> picAndWebs;
    private HeadPagerAdapter viewPagerAdapter;

    public NotificationPresenterImpl(NotificationActivity activity) {
        this.activity = activity;
        notificationInteractor = new NotificationInteractorImpl(activity);
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // Only responses tagged 10120 are handled here; any other tag is ignored.
        switch (apiInt) {
            case 10120:
                Return<List<Notice>> data = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.noticeList));
                if (data != null) {
                    // A code of 1 marks success; any other code, or a response that failed to
                    // parse, ends in loadFail.
                    if (Integer.parseInt(data.getCode()) == 1) {
                        notice = data.getContent();
                        if (notice != null && notice.size() != 0) {
                            if (pageNumber == 1) {
                                initHeadImage();
                                activity.hideNo_Data();
                                activity.setData(notice);
                                activity.refresh(false);
                                activity.loadMore(true);
                            } else {
                                activity.addData(notice);
                                activity.loadMoreComplete();
                            }
                            // Fewer than 10 notices means there is no further page; e.g. 7 notices
                            // on page 3 are appended, and later load-more requests then end.
                            if (notice.size() < 10) {
                                activity.isAllLoad(true);
                            }
                        } else {
                            if (pageNumber == 1) {
                                activity.showNo_Data();
                                activity.setData(notice);
                                activity.refresh(false);
                                activity.loadMore(true);
                            } else {
                                activity.isAllLoad(true);
                                activity.loadMoreComplete();
                            }
                        }
                    } else {
                        activity.loadFail();
                    }
                } else {
                    activity.loadFail();
                }
                break;

        }
    }

    /**
     * Hides the header when no notice is pinned. Otherwise the pager adapter is built on the first
     * call, and later calls only notify that adapter, which was constructed with this same list
     * object.
     */
    private void initHeadImage() {
        initPagerData();
        if (picAndWebs.size() == 0) {
            activity.hideHeaderView();
        } else {
            activity.showHeaderView();
            if (viewPagerAdapter == null) {
                viewPagerAdapter = new HeadPagerAdapter(picAndWebs);
                activity.setRollPagerData(viewPagerAdapter);
            } else {
                viewPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any failure, whatever the request tag, is reported to the screen as a load failure.
     */
    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        activity.loadFail();
    }

    @Override
    public void init() {
        // initParams runs first; the pop name and the pop and edit flags are read from the
        // interactor after it.
        notificationInteractor.initParams();
        activity.setTitle(activity.getString(R.string.notice_type));
        activity.setPopName(notificationInteractor.getPopName());
        if (notificationInteractor.pop()) {
            activity.showPop();
        } else {
            activity.hidePop();
        }
        if (notificationInteractor.edit()) {
            activity.showEdit();
        } else {
            activity.hideEdit();
        }

    }

    @Override
    public void loadData(int pageNumber) {
        this.pageNumber = pageNumber;
        notificationInteractor.loadData(pageNumber, this);
    }

    private void initPagerData() {
        if (picAndWebs == null) {
            picAndWebs = new ArrayList<>();
        } else {
            picAndWebs.clear();
        }
        // only pinned notices go to the header pager, at most four of them
        for (Notice newsLineTemp : notice) {
            // e.g. if notices 1, 3, 4, 6 and 8 carry the marker, the first four fill the pager and
            // notice 8 is left out.
            if (!newsLineTemp.getBTop().equals("是")) {
                continue;
            }
            HttpPicAndWeb picAndWeb = new HttpPicAndWeb();
            picAndWeb.setPicUrl(newsLineTemp.getTitlePic());
            // Each pager item opens the notice's web page, built from its ID plus the current user
            // id and user type.
            String url = "http://server.example:8081/portal/api/app/news/" + newsLineTemp.getID() + "/v2.jhtml?userid=" + activity.getUserId() + "&usertype=" + activity.userType;
            picAndWeb.setWebUrl(url);
            picAndWebs.add(picAndWeb);
            if (picAndWebs.size() == 4) {
                break;
            }
        }
    }

    @Override
    public void showClassPop() {
        notificationInteractor.showClassPop(this);
    }

    @Override
    public void principalPop() {
        notificationInteractor.principalPop(this);
    }

    @Override
    public void showStudentsPop() {
        notificationInteractor.showStudentsPop(this);
    }

    @Override
    public int ex_setUI() {
        return notificationInteractor.ex_setUI();
    }

    @Override
    public int userId() {
        return notificationInteractor.userId();
    }

    /**
     * Reloads page 1 after a pop-up selection, as a swipe refresh does, so the screen's own page
     * counter starts again too.
     */
    @Override
    public void onPopListener() {
        activity.onRefresh();
    }
}
