/*
 * Shows a visitor appointment history screen with four tab lists backed by HistoryListFrag
 * fragments. For userType 2 it loads a paged history by mobile number and page number, appending
 * pages as the lists ask for more. For other users it shows a three-month calendar: picking a day
 * sets the request's start date, fetched histories are cached per day in mDateMap, future days get
 * a red-dot decorator, and alarms are set for qualifying visits. onRefresh is the single entry for
 * loading, guarded by isRefreshing, and is also triggered by a VisitorRefresh EventBus event while
 * the screen is resumed.
 */
package com.edu.xlb.xlbappv3.module.visitor.history;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;
import com.edu.xlb.xlbappv3.entity.AlarmBean;
import com.edu.xlb.xlbappv3.entity.NameList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.VisitHistory;
import com.edu.xlb.xlbappv3.entity.eventbus.VisitorRefresh;
import com.edu.xlb.xlbappv3.module.visitor.blacklist.VisitorBlacklistActivity;
import com.edu.xlb.xlbappv3.ui.DecoratorViewPager;
import com.edu.xlb.xlbappv3.ui.VpSwipeRefreshLayout;
import com.edu.xlb.xlbappv3.ui.calendarview.EventDecorator;
import com.edu.xlb.xlbappv3.ui.calendarview.NoWorkDecorator;
import com.edu.xlb.xlbappv3.ui.calendarview.OneDayDecorator;
import com.edu.xlb.xlbappv3.ui.calendarview.TodayDecorator;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.AlarmManageUtil;
import com.edu.xlb.xlbappv3.util.DensityUtils;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.TimeUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;
import com.cysatix.xlb.xlbgeneric.common.DateTime;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;

public class VisitorHisActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = "VisitHistory";

    @InjectView(R.id.title_tv)
    TextView tv_title;
    @InjectView(R.id.rightTv)
    TextView tv_right;
    @InjectView(R.id.swipe_recycle_content)
    VpSwipeRefreshLayout sw_content;

    @InjectView(R.id.iv_left)
    ImageView iv_left;
    @InjectView(R.id.iv_right)
    ImageView iv_right;
    @InjectView(R.id.tv_today)
    TextView tv_today;

    @InjectView(R.id.date_text)
    TextView tv_date;
    @InjectView(R.id.week_text)
    TextView tv_week;

    @InjectView(R.id.visitor_his_filter)
    TabLayout tab_filter;
    @InjectView(R.id.visitor_his_pager)
    DecoratorViewPager vp_pager;
    @InjectView(R.id.visitor_his_scroll)
    ScrollView sv_scroll;
    @InjectView(R.id.visitor_his_content)
    LinearLayout ll_content;

    @InjectView(R.id.title_relayout)
    RelativeLayout rl_title;
    @InjectView(R.id.calendarView)
    MaterialCalendarView mCalendarView;
    @InjectView(R.id.rela_time)
    RelativeLayout rl_time;
    @InjectView(R.id.calendar_divider)
    View v_divider;

    /**
     * Tab titles; initViews creates one fragment per title in this order, so a pager index is also
     * an index into mFrags.
     */
    private String[] mTabs = new String[]{"全部", "待审批", "已审批", "已结束"};
    private List<HistoryListFrag> mFrags = new ArrayList<>();

    private String shortDate;
    private PopupWindow mPopWindow;
    private AlarmManageUtil mAlarmUtil;
    private ZProgressHUD mProgress;
    private Cancelable mNameCancelable;
    private Cancelable mGetHistoryCancelable;

    private EventDecorator redDotDecorator;
    private TodayDecorator todayDecorator;
    private OneDayDecorator oneDayDecorator;
    /**
     * Cache from a yyyy-MM-dd day key to the histories shown for that day; created lazily on the
     * first teacher-side response.
     */
    private HashMap<String, List<VisitHistory>> mDateMap;
    /**
     * Request body for the non-family history call. It stays null for userType 2, so the calendar
     * paths that use it run only for other users.
     */
    private HistoryRequest mRequest;

    protected void initViews() {
        tv_title.setText("预约记录");
        // Only userType 3 gets the right-hand button that opens the white/black list popup.
        if (userType == 3) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("白/黑名单");
        }

        tab_filter.setTabTextColors(getResources().getColor(R.color.tv_gray),
                getResources().getColor(getEx_setUI() == 2 ? R.color.tv_color_only_pm : R.color.tv_color_only_pre));

        // The first child of a TabLayout is the strip holding the tab views, so dividers set here
        // appear between tabs, inset 8dp from top and bottom.
        LinearLayout linearLayout = (LinearLayout) tab_filter.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(DensityUtils.dp2px(this, 8));
        tab_filter.setTabMode(TabLayout.MODE_FIXED);

        for (String tab : mTabs) {
            tab_filter.addTab(tab_filter.newTab().setText(tab));
            HistoryListFrag frag = new HistoryListFrag();
            frag.setTAG(tab);
            mFrags.add(frag);
        }

        // The same mFrags list is shared with the adapter and with every notify helper below, so
        // all four tabs always receive the same data.
        HistoryPagerAdapter fAdapter = new HistoryPagerAdapter(getSupportFragmentManager(), mFrags, mTabs);
        // Gives the pager its parent so it can decide with the scroll view who handles vertical
        // drags; setIsIntercept below switches that decision.
        vp_pager.setNestedpParent((ViewGroup) vp_pager.getParent());
        vp_pager.setAdapter(fAdapter);
        tab_filter.setupWithViewPager(vp_pager);

        sv_scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // True when the scroll view is scrolled to its end: for example, a child 2000px
                // tall in a 1200px view is at the bottom when scrollY is 800. Only then, and only
                // if the current list has data and is not at its own top, is the pager told to
                // stop intercepting so the inner list can scroll.
                if (sv_scroll.getChildAt(0).getHeight() - sv_scroll.getHeight() == sv_scroll.getScrollY()) {
                    HistoryListFrag frag = mFrags.get(vp_pager.getCurrentItem());
                    if (!frag.isNoData() && !frag.isAtTop) {
                        vp_pager.setIsIntercept(false);
                    }
                } else {
                    vp_pager.setIsIntercept(true);
                }
            }
        });

        sv_scroll.setOnTouchListener(new View.OnTouchListener() {
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float currentY = event.getY();
                        HistoryListFrag frag = mFrags.get(vp_pager.getCurrentItem());

                        // When the current list is at its top, a downward finger move (y
                        // increasing) releases the gesture to the inner content; an upward move
                        // marks the list as no longer at its top.
                        if (frag.isAtTop) {
                            if (currentY - lastY > 0) {
                                vp_pager.setIsIntercept(false);
                            } else {
                                frag.isAtTop = false;
                            }
                        }
                        lastY = currentY;
                }
                // Returning false leaves the event to the scroll view's own handling; this
                // listener only adjusts the intercept flag.
                return false;
            }
        });

        SwipeRefreshHelper.init(sw_content, this, false);
    }

    private void initCalendarView() {
        mCalendarView.setTopbarVisible(false);

        // The range runs from the first day of last month to the last day of next month, three
        // months in all, which is why shiftIndex only needs to move between -maxIndex and maxIndex
        // with maxIndex 1.
        mCalendarView.state().edit()
                .setMaximumDate(TimeUtil.getLastDayOfNextMonth())
                .setMinimumDate(TimeUtil.getFirstDayOfLastMonth())
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .commit();

        mCalendarView.setSelectedDate(CalendarDay.today());
        // CalendarDay months start at 0, hence the +1 for display; the same offset is applied in
        // the listeners below.
        tv_date.setText(CalendarDay.today().getYear() + "年"
                + (CalendarDay.today().getMonth() + 1) + "月");

        mCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                //获取所选日期
                String day = date.getYear() + "-"
                        + StringUtil.getDecimalFormat("00", String.valueOf(date.getMonth() + 1)) + "-"
                        + StringUtil.getDecimalFormat("00", String.valueOf(date.getDay()));

                // Selecting the already selected day does nothing. The key is year-month-day with
                // month and day padded to two digits, matching getFormatedDay and the mDateMap
                // keys.
                if (!day.equals(shortDate)) {
                    shortDate = day;

                    mRequest.setStartDate(shortDate);
                    refreshCalendarView(date);

                    // A cached day is shown without a request. Otherwise any pending fetch is
                    // cancelled and isRefreshing is forced false, because onRefresh ignores calls
                    // while a fetch is marked as running.
                    if (!showDataByDate()) {
                        if (mGetHistoryCancelable != null) {
                            mGetHistoryCancelable.cancel();
                        }
                        isRefreshing = false;
                        onRefresh();
                    }
                }
            }
        });

        mCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                Calendar now = Calendar.getInstance();
                // Months are counted as year*12+month so months in different years compare
                // correctly; for example, December of one year (Y*12+11) is one less than January
                // of the next ((Y+1)*12+0).
                int month = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
                int movedMonth = date.getYear() * 12 + date.getMonth();

                // The comparison is against the current month, not the previous page, so a page
                // shown before now counts as a step down, after now as a step up, and the current
                // month resets the counter through monthBAC.
                if (month > movedMonth) {
                    monthDEC(false);
                } else if (month < movedMonth) {
                    monthINC(false);
                } else {
                    monthBAC(false);
                }

                tv_date.setText(date.getYear() + "年"
                        + (date.getMonth() + 1) + "月");
            }
        });

        oneDayDecorator = new OneDayDecorator(this);
        todayDecorator = new TodayDecorator(this);
        redDotDecorator = new EventDecorator(ContextCompat.getColor(this, R.color.red_primary_color), new ArrayList<CalendarDay>());

        // redDotDecorator starts with no dates; saveFutureData fills it when future histories
        // arrive.
        mCalendarView.addDecorators(oneDayDecorator, new NoWorkDecorator(this), todayDecorator, redDotDecorator);
    }

    /**
     * shiftIndex is how many months the calendar is paged away from the current month, from
     * -maxIndex to maxIndex.
     */
    private int shiftIndex, maxIndex = 1;

    @OnClick({R.id.iv_left, R.id.iv_right, R.id.tv_today, R.id.back_iv, R.id.rightTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // With flag true, the arrow methods only page the calendar. The resulting
                // onMonthChanged then calls the same method with false, and that call updates
                // shiftIndex and the arrows.
                monthDEC(true);
                break;
            case R.id.iv_right:
                monthINC(true);
                break;
            case R.id.tv_today:
                monthBAC(true);
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.rightTv:
                openBlacklist();
                break;
        }
    }

    /**
     * Compares whole-day stamps, so today counts as future as well. If either date fails to parse,
     * the result stays false.
     */
    private boolean checkIsFuture() {
        boolean isFuture = false;

        try {
            if (TimeUtil.getDayStamp(shortDate) >=
                    TimeUtil.getDayStamp(DateTime.getStandardNowDate())) {
                isFuture = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isFuture;
    }

    /**
     * Resets shiftIndex and the arrows. With flag true (today button) it also selects today and
     * pages the calendar back. One step is enough because |shiftIndex| is at most 1.
     */
    private void monthBAC(boolean flag) {
        if (flag) {
            shortDate = DateTime.getStandardNowDate();
            mCalendarView.setSelectedDate(CalendarDay.today());
            refreshCalendarView(CalendarDay.today());

            // This only shows cached data for today; when nothing is cached the lists show no data
            // and no request is sent.
            showDataByDate();

            if (shiftIndex > 0) {
                // One page back or forward returns to the current month, and its onMonthChanged
                // callback calls monthBAC(false), which repeats the reset below.
                mCalendarView.goToPrevious();

            } else if (shiftIndex < 0) {
                mCalendarView.goToNext();
            }
        }

        shiftIndex = 0;
        iv_left.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
    }

    private void monthINC(boolean flag) {
        // At the edge, for example shiftIndex 1 with maxIndex 1, the call does nothing, so the
        // right arrow cannot page past the calendar's maximum month.
        if (shiftIndex != maxIndex) {
            if (flag) {
                mCalendarView.goToNext();
                return;
            }
            iv_left.setVisibility(View.VISIBLE);

            shiftIndex++;
            // Moving from 0 to 1 hides the right arrow, and the left arrow is shown again because
            // a step back is now possible.
            if (shiftIndex == maxIndex) {
                iv_right.setVisibility(View.GONE);
            }
        }
    }

    private void monthDEC(boolean flag) {
        // Mirror of monthINC: from 0 to -1 the left arrow is hidden and the right arrow restored.
        if (shiftIndex != -maxIndex) {
            if (flag) {
                mCalendarView.goToPrevious();
                return;
            }
            iv_right.setVisibility(View.VISIBLE);

            shiftIndex--;
            if (shiftIndex == -maxIndex) {
                iv_left.setVisibility(View.GONE);
            }
        }
    }

    private void refreshCalendarView(CalendarDay date) {
        // Both decorators are moved to the newly selected day; invalidateDecorators is needed for
        // the change to be redrawn.
        oneDayDecorator.setDate(date);
        todayDecorator.setDate(date);

        mCalendarView.invalidateDecorators();
    }

    private void openBlacklist() {
        // The popup and its listeners are built only on the first call and then reused.
        if (mPopWindow == null) {
            View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.xlb_blacklist_select, null);
            mPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);


            TextView tv_whiteList = (TextView) contentView.findViewById(R.id.tv_whiteList);
            TextView tv_blackList = (TextView) contentView.findViewById(R.id.tv_blackList);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VisitorHisActivity.this, VisitorBlacklistActivity.class);
                    switch (v.getId()) {
                        case R.id.tv_whiteList:
                            // The type extra tells VisitorBlacklistActivity which list to show: 1
                            // for the white list, 2 for the black list, the same codes
                            // addToNameList sends as iType.
                            intent.putExtra("type", 1);
                            break;
                        case R.id.tv_blackList:
                            intent.putExtra("type", 2);
                            break;
                    }
                    startActivity(intent);

                    mPopWindow.dismiss();
                }
            };

            tv_whiteList.setOnClickListener(listener);
            tv_blackList.setOnClickListener(listener);
        }

        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(tv_right, 50, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_visitor_his);
        // Views must be injected before initRole and initViews touch them. initRole must also run
        // before onRefresh, because the non-family fetch reads mRequest and shortDate.
        ButterKnife.inject(this);

        initRole();
        mAlarmUtil = AlarmManageUtil.getInstance();

        initViews();
        onRefresh();
    }

    private void initRole() {
        if (userType != 2) {
            mRequest = new HistoryRequest();
            // Only the part of the stored account string before the first comma is used as the
            // mobile number.
            mRequest.setMobile(PreferenceUtils.getPrefString(this, "account", "").split(",")[0]);
            mRequest.setUserType(userType);
            shortDate = DateTime.getStandardNowDate();
            mRequest.setStartDate(shortDate);
            mRequest.setIStatus(0);

            // Runs once, on the first layout pass, and grows the pager by the tab bar's top offset
            // so the pager can fill the view once the area above the tabs is scrolled away.
            vp_pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private boolean isSetPager;

                @Override
                public void onGlobalLayout() {
                    if (!isSetPager) {
                        isSetPager = true;

                        int height = tab_filter.getTop();

                        ViewGroup.LayoutParams params =
                                vp_pager.getLayoutParams();
                        params.height = vp_pager.getMeasuredHeight() + height;
                        vp_pager.setLayoutParams(params);
                    }
                }
            });

            initCalendarView();

        } else {
            // Family users get no calendar or date header; their history is paged instead of
            // filtered by day.
            v_divider.setVisibility(View.GONE);
            mCalendarView.setVisibility(View.GONE);
            rl_time.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyRefresh(VisitorRefresh refresh) {
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means refresh events are received
        // only while the screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending name-list and history requests are cancelled so their callbacks do not run
        // against a destroyed activity.
        if (mNameCancelable != null) {
            mNameCancelable.cancel();
        }
        if (mGetHistoryCancelable != null) {
            mGetHistoryCancelable.cancel();
        }
    }

    /**
     * Page number for the family history call: set to 1 by onRefresh, raised by onLoadMore, and
     * rolled back when a later page comes back empty or fails.
     */
    public int mPageNum;

    /**
     * Set when a fetch starts and cleared by the fetch callbacks; while it is true, onRefresh does
     * nothing.
     */
    public boolean isRefreshing;

    @Override
    public void onRefresh() {
        if (!isRefreshing) {
            isRefreshing = true;
            sw_content.setRefreshing(true);

            if (userType != 2) {
                getTeacherHistories();

            } else {
                // A refresh always restarts family paging from the first page, which the success
                // handler uses to replace rather than append data.
                mPageNum = 1;
                getfamilyHitories();
            }
        }
    }

    /**
     * Has no isRefreshing check. It relies on the success and failure handlers to undo the
     * increment when nothing more can be loaded.
     */
    public void onLoadMore() {
        mPageNum++;
        getfamilyHitories();
    }

    private void getfamilyHitories() {
        // The body is built by hand as a JSON object with Mobile as a string and PageNum as a
        // number.
        String sJson = "{\"Mobile\":\"" + getUserMobile() +
                "\",\"PageNum\":" + mPageNum + "}";

        mGetHistoryCancelable = HttpApi.getFamilyVisitHistories(new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ReturnBean<List<VisitHistory>> returnBean =
                        JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.get_visitor_histories_fam));

                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        List<VisitHistory> histories = returnBean.getContent();

                        if (histories != null && !histories.isEmpty()) {

                            // Page 1 replaces every fragment's data and re-enables load-more;
                            // later pages are appended.
                            if (mPageNum == 1) {
                                notifyFragsByData(histories);

                                setEnableLoadMore(true);
                            } else {
                                addData(histories);
                            }

                            // A page with fewer than 10 items is taken as the last one: 7 items
                            // end loading, while exactly 10 leave load-more open for another page.
                            if (histories.size() < 10) {
                                loadMoreEnd();
                            } else {
                                loadMoreComplete();
                            }

                        } else {
                            if (mPageNum == 1) {
                                notifyFragsNoData();
                            } else {
                                // An empty later page undoes the increment, so the page number
                                // stays on the last page that returned data.
                                mPageNum--;
                                loadMoreEnd();
                            }

                            setEnableLoadMore(false);
                        }

                    } else {
                        loadFail();
                    }

                } else {
                    loadFail();
                }
            }

            private void addData(List<VisitHistory> histories) {
                for (HistoryListFrag frag : mFrags) {
                    // Fragments whose adapter does not exist yet are skipped; the same check
                    // appears in each helper below.
                    if (frag.mAdapter != null) {
                        frag.addData(histories);
                    }
                }
            }

            private void loadMoreComplete() {
                for (HistoryListFrag frag : mFrags) {
                    if (frag.mAdapter != null) {
                        frag.mAdapter.loadMoreComplete();
                    }
                }
            }

            private void loadMoreEnd() {
                for (HistoryListFrag frag : mFrags) {
                    if (frag.mAdapter != null) {
                        frag.mAdapter.loadMoreEnd();
                    }
                }
            }

            private void loadFail() {
                // A failed later page is rolled back, for example from 3 to 2, and load-more stays
                // enabled so the same page can be retried. A failed first page shows a toast and
                // the no-data state instead.
                if (mPageNum != 1) {
                    mPageNum--;

                    setEnableLoadMore(true);

                } else {
                    T.showShort(VisitorHisActivity.this, "获取广播列表失败！");
                    notifyFragsNoData();

                    setEnableLoadMore(false);
                }
                loadMoreFail();
            }

            private void setEnableLoadMore(boolean enabled) {
                for (HistoryListFrag frag : mFrags) {
                    if (frag.mAdapter != null) {
                        frag.mAdapter.setEnableLoadMore(enabled);
                    }
                }
            }

            private void loadMoreFail() {
                for (HistoryListFrag frag : mFrags) {
                    if (frag.mAdapter != null) {
                        frag.mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Clearing the flag here lets the next onRefresh start a new fetch once this
                // request has finished.
                isRefreshing = false;
                sw_content.setRefreshing(false);
            }
        }, sJson);
    }

    private void getTeacherHistories() {
        String temp = null;

        if (checkIsFuture()) {
            temp = mRequest.getStartDate();
            mRequest.setStartDate(DateTime.getStandardNowDate());
        }

        mGetHistoryCancelable = HttpApi.getVisitHistories(
                new XHttpCallback(100149, new XHttpCallback.Callback() {
                    @Override
                    public void onFail(int apiInt, ReturnBean result) {
                        notifyFragsNoData();
                        sw_content.setRefreshing(false);
                        isRefreshing = false;
                    }

                    @Override
                    public void onSuccess(int apiInt, ReturnBean result) {
                        List<VisitHistory> list = (List<VisitHistory>) result.getContent();

                        if (list != null && !list.isEmpty()) {
                            // Caches the response under the selected day (or under each visit's
                            // own day for future dates), then displays the selected day from that
                            // cache.
                            VisitorHisActivity.this.manageData(list, result.getTick());

                            showDataByDate();

                            sw_content.setRefreshing(false);
                            isRefreshing = false;
                        } else {
                            // An empty list is handled like a failure: every tab shows no data and
                            // the refresh state is cleared.
                            onFail(0, null);
                        }
                    }
                }), JsonUtil.toJson(mRequest));

        if (temp != null) {
            mRequest.setStartDate(temp);
        }
    }

    private void notifyFragsNoData() {
        for (HistoryListFrag frag : mFrags) {
            frag.displayAsNoData();
        }
    }

    private void manageData(List<VisitHistory> list, String tick) {
        if (list != null && !list.isEmpty()) {
            manageByDate(list, tick);
        }
    }

    private void manageByDate(List<VisitHistory> list, String tick) {
        if (mDateMap == null) {
            mDateMap = new HashMap<>();
        }

        // For today or later, the response is grouped by each visit's own start day, and alarms
        // are set for non-family users. For a past day, the whole response is stored under the
        // selected day.
        if (checkIsFuture()) {
            cleanFutureData(list);
            saveFutureData(list);

            if (userType != 2) {
                setAlarms(list, tick);
            }

        } else {
            if (mDateMap.containsKey(shortDate)) {
                // An existing list is refilled in place rather than replaced.
                List<VisitHistory> temp = mDateMap.get(shortDate);
                temp.clear();
                temp.addAll(list);
            } else {
                List<VisitHistory> temp = new ArrayList<>();
                temp.addAll(list);
                mDateMap.put(shortDate, list);
            }
        }
    }

    private void setAlarms(List<VisitHistory> list, String tick) {
        // tick is the server time from the response and must be a numeric string.
        long serverTime = Long.valueOf(tick);
        List<AlarmBean> alarmBeen = new ArrayList<>();

        for (VisitHistory history : list) {
            // Alarms are only set for visits whose target mobile is this user's and whose status
            // is not pending approval, rejected or ended. Each alarm triggers at the visit's end
            // time.
            if (history.getTargetMobile().equals(getUserMobile())) {
                if (!(history.getStatus().equals("待审批")
                        || history.getStatus().equals("已拒绝")
                        || history.getStatus().equals("已结束"))) {
                    try {
                        long triggerTime = TimeUtil.getStamp2(history.getEndDate());

                        AlarmBean bean = new AlarmBean();
                        bean.setID(history.getID());
                        bean.setServerTime(serverTime);
                        bean.setTriggerTime(triggerTime);

                        alarmBeen.add(bean);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The whole collected list is handed to AlarmManageUtil under this activity's TAG, even
        // when it is empty.
        mAlarmUtil.setAll(TAG, alarmBeen);
    }

    private void saveFutureData(List<VisitHistory> list) {
        if (mCalendarView != null) {
            List<CalendarDay> days = new ArrayList<>();

            // Each visit is appended to the list for its start day, creating the list if needed,
            // so a day with three visits ends up with three entries.
            for (VisitHistory history : list) {
                String dayStr = getFormatedDay(history);
                if (!mDateMap.containsKey(dayStr)) {
                    List<VisitHistory> temp = new ArrayList<>();
                    temp.add(history);
                    mDateMap.put(dayStr, temp);
                } else {
                    List<VisitHistory> temp = mDateMap.get(dayStr);
                    temp.add(history);
                }

                try {
                    CalendarDay day = CalendarDay.from(TimeUtil.getDayCalendar(dayStr));
                    // Days are deduplicated before being marked; a day string that fails to parse
                    // still gets its cache entry but no red dot.
                    if (!days.contains(day)) {
                        days.add(day);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The red dots are replaced only when at least one day parsed, so an all-failing
            // response leaves the previous dots in place.
            if (!days.isEmpty()) {
                redDotDecorator.setDates(days);
                mCalendarView.invalidateDecorators();
            }
        }
    }

    /**
     * Emptying rather than removing the matched days keeps their keys in mDateMap, so
     * showDataByDate still treats those days as cached, and saveFutureData then refills the same
     * lists.
     */
    private void cleanFutureData(List<VisitHistory> list) {
        for (String key : mDateMap.keySet()) {
            for (VisitHistory history : list) {
                String day = getFormatedDay(history);
                if (key.equals(day)) {
                    mDateMap.get(key).clear();
                }
            }
        }
    }

    private String getFormatedDay(VisitHistory history) {
        // Takes the date before the first space and splits it on '/', then pads month and day to
        // two digits, so a month part "3" becomes "03". Any input that does not split into exactly
        // three parts yields an empty string.
        String[] time = history.getStartDate().split(" ")[0].split("/");
        return time.length != 3 ? "" : String.format("%s-%s-%s", time[0],
                StringUtil.getDecimalFormat("00", time[1]),
                StringUtil.getDecimalFormat("00", time[2]));
    }

    private boolean showDataByDate() {
        boolean hasData;

        // The return value tells the date listener whether cached data was found, and so whether a
        // network fetch is needed.
        if (mDateMap != null && mDateMap.containsKey(shortDate)) {
            notifyFragsByData(mDateMap.get(shortDate));

            hasData = true;
        } else {
            notifyFragsNoData();

            hasData = false;
        }

        return hasData;
    }

    private void notifyFragsByData(List<VisitHistory> list) {
        for (HistoryListFrag frag : mFrags) {
            frag.setData(list);
        }
    }

    public void onMenuClick(final VisitHistory item) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced with the custom layout, and
        // the views are looked up only after that.
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.visitor_namelist_dialog);

            TextView hint = (TextView) window.findViewById(R.id.visitor_dialog_hint);
            TextView confirm = (TextView) window.findViewById(R.id.visitor_dialog_confirm);
            TextView confirmMore = (TextView) window.findViewById(R.id.visitor_dialog_confirm_more);
            hint.setText("请选择需要对" + item.getVisitName() + "进行的操作");

            // userType 1 is offered only the black-list action.
            if (userType == 1) {
                confirm.setVisibility(View.GONE);
            }

            TextView cancel = (TextView) window.findViewById(R.id.visitor_dialog_cancel);

            View.OnClickListener dialogListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        // Choosing white or black does not close the dialog here; it is closed by
                        // addToNameList when the request succeeds, and stays open on failure.
                        case R.id.visitor_dialog_confirm:
                            addToWhite();
                            break;
                        case R.id.visitor_dialog_confirm_more:
                            addToBlack();
                            break;
                        case R.id.visitor_dialog_cancel:
                            dialog.dismiss();
                            break;
                    }
                }

                private void addToWhite() {
                    addToNameList(dialog, item, 1);
                }

                private void addToBlack() {
                    addToNameList(dialog, item, 2);
                }
            };

            confirm.setOnClickListener(dialogListener);
            confirmMore.setOnClickListener(dialogListener);
            cancel.setOnClickListener(dialogListener);
        }
    }

    /**
     * Adds the visitor's mobile number to the school's name list, with iType 1 for the white list
     * and 2 for the black list, under a progress indicator that is created once and reused.
     */
    private void addToNameList(final AlertDialog dialog, VisitHistory item, int iType) {
        NameList nameList = new NameList();

        nameList.setCreatedByID(getUserId());
        nameList.setSchoolID(getSchoolId());
        nameList.setMobile(item.getVisitMobile());
        nameList.setIType(iType);
        nameList.setRemark(item.getRemark());

        if (mProgress == null) {
            mProgress = new ZProgressHUD(this);
        }
        mProgress.setMessage(getString(R.string.handling));
        mProgress.show();

        mNameCancelable = HttpApi.insertNameList(new XHttpCallback(100151, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                mProgress.dismissWithFailure(R.string.handle_fail);
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                mProgress.dismissWithSuccess(R.string.handle_success);
                dialog.dismiss();
            }
        }), JsonUtil.toJson(nameList));
    }

    /**
     * Body of the non-family history request, serialized with JsonUtil.toJson in
     * getTeacherHistories. initRole fills every field, and StartDate changes with the selected
     * calendar day.
     */
    private class HistoryRequest {
        private String Mobile;
        private int UserType;
        private String StartDate;
        private int iStatus;

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int userType) {
            UserType = userType;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String startDate) {
            StartDate = startDate;
        }

        public int getIStatus() {
            return iStatus;
        }

        public void setIStatus(int status) {
            iStatus = status;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }
    }
}
