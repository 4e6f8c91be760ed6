/*
 * Shows a school's announcement list for the role stored in preferences, with pull-to-refresh,
 * paged loading and a rotating banner of pinned items. onCreate inflates the list and banner into
 * an XScrollView, and initData reads the school, class or child from the local database before
 * calling GetData. GetData serializes a GetNewsListBean request, and its result comes back through
 * onSuccess, onError and onFinished. That one request bean is reused by refresh, load-more and the
 * UPDATE_LIST broadcast: an ID of 0 asks for a first page that replaces the list, and otherwise ID
 * carries the last loaded item's id and the page is appended. A class or child picker changes the
 * ids and reloads page one.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.HeadPagerAdapter;
import com.edu.xlb.xlbappv3.adapter.HttpPicAndWeb;
import com.edu.xlb.xlbappv3.adapter.NewsListAdspter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaBabySelectNewsAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.GetNewsListBean;
import com.edu.xlb.xlbappv3.entity.NewsLineTemp;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.http.ApiInt;
import com.edu.xlb.xlbappv3.http.HttpApi;
import com.edu.xlb.xlbappv3.ui.CustomListView;
import com.edu.xlb.xlbappv3.ui.view.XScrollView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.cysatix.xlb.xlbgeneric.common.DateTime;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity implements Callback.CommonCallback<String>, View.OnClickListener {

    @InjectView(R.id.RelaLayout)
    RelativeLayout RelaLayout;
    @InjectView(R.id.rela_baby_select)
    RelativeLayout rela_baby_select;
    @InjectView(R.id.tv_mine)
    TextView tv_mine;
    @InjectView(R.id.iv_xiala)
    ImageView iv_xiala;
    @InjectView(R.id.no_child)
    TextView tv_nochild;
    @InjectView(R.id.back_iv)
    ImageView mBackIv;
    @InjectView(R.id.title_tv)
    TextView mTitleTv;
    @InjectView(R.id.edit_iv)
    ImageView mEditIv;
    /**
     * Shown at the start of onCreate and dismissed in onFinished after each request, or in
     * onCreate when no request was sent.
     */
    private ZProgressHUD mProgress;

    private CustomListView listView;
    /**
     * Holds only the most recent page from the server, because each successful response replaces
     * it. The adapter holds the accumulated list.
     */
    private List<NewsLineTemp> newsLineTemps;
    private NewsListAdspter newsListAdspter;
    /**
     * Children read from the database for role 2. The child picker lists them, and the first one
     * is selected at start.
     */
    private List<StudentEntity> studentEntitie;
    /**
     * Classes read from the database for role 1. They feed the class picker, and the first one is
     * selected at start.
     */
    private List<ClassInfoEntity> classInfoEntities;
    private XlbLeaBabySelectNewsAdapter xlbLeaBabySelectAdapter;
    private PopupWindow mPopWindow;
    private RollPagerView viewPager;
    private int newsID;
    private HeadPagerAdapter viewPagerAdapter;
    private ArrayList<HttpPicAndWeb> picAndWebs;
    private XScrollView mScrollView;

    /**
     * Base article address; an item's id is appended to it to form both the detail page link and
     * the banner link.
     */
    String urls = "http://news-portal.example:88/school_article.html?id=";
    /**
     * Request bean shared by GetData, the scroll listeners and the broadcast receiver. It stays
     * null when initData returns before GetData, and the listeners then only stop their
     * indicators.
     */
    private GetNewsListBean newsLineTemp;
    /**
     * Reused for every list item click, so each click overwrites the extras of the previous one.
     */
    private Intent intent = new Intent();
    /**
     * Sent as the request type and passed to the release screen. initData sets the title only
     * while it still equals this initial value.
     */
    private String Type = "校园公告";
    /**
     * Id of the last item loaded, or -1 until a non-empty first page arrives. onError uses -1 to
     * tell that nothing has been shown yet.
     */
    private int minID = -1;
    /**
     * Read from the "ROLE" preference, defaulting to -1. Only 1, 2 and 3 have branches; any other
     * value sends a request with SchoolID left at 0.
     */
    private int role;
    private int SchoolID;
    private int classID;
    /**
     * Set by the scroll listeners. onSuccess reads it to decide whether a non-success code means
     * an empty screen or just the end of paging.
     */
    private boolean isLoadMore;
    private UpdateList updateList = new UpdateList();
    /**
     * Becomes false when there is exactly one child or class, so tapping the header opens no
     * picker.
     */
    private boolean isClick = true;

    /**
     * Order matters here: setContentView must come before ButterKnife.inject, and the scroll view
     * and inflated list must exist before initData, which may hide them and send the first
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgress = new ZProgressHUD(this);
        mProgress.setMessage("加载中");
        mProgress.show();
        setContentView(R.layout.notification_activity);
        ButterKnife.inject(this);
        mEditIv.setVisibility(View.VISIBLE);
        registerReceiver(updateList, new IntentFilter(UPDATE_LIST));

        mScrollView = (XScrollView) findViewById(R.id.xsv_newsline);
        mScrollView.smoothScrollTo(0, 20);
        mScrollView.setIXScrollViewListener(ixListViewListener);
        // The list and banner live in a separate layout that is inflated without a parent and
        // handed to the scroll view with setView.
        View view = LayoutInflater.from(this).inflate(R.layout.newsline, null);
        if (view != null) {
            listView = (CustomListView) view.findViewById(R.id.NewsLine);
            viewPager = (RollPagerView) view.findViewById(R.id.viewPager);
        }
        mScrollView.setView(view);
        initOnClick();
        initData();
        // A null request bean means initData returned before GetData, so no onFinished will arrive
        // to dismiss the progress dialog.
        if (newsLineTemp == null) {
            mProgress.dismiss();
        }
        initListView();
    }

    private void initOnClick() {
        mEditIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        rela_baby_select.setOnClickListener(this);
    }

    /**
     * Decides the school and class for the request from the role. It returns early, without any
     * request, when the data needed for that role is missing.
     */
    private void initData() {
        if (Type.equals("校园公告")) {
            mTitleTv.setText("公告");
        }
        newsLineTemps = new ArrayList<>();
        role = PreferenceUtils.getPrefInt(this, "ROLE", -1);

        if (role == 2) {
            mEditIv.setVisibility(View.GONE);
            studentEntitie = DbHelper.getInstance().search(StudentEntity.class);
            // With no children the list and header are hidden, a message is shown, and no request
            // is sent.
            if (studentEntitie == null || studentEntitie.size() == 0) {
                tv_nochild.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                RelaLayout.setVisibility(View.GONE);
                T.show(this, "无学生信息，请联系学校添加", 2000);
                return;
            }
            if (studentEntitie.size() == 1) {
                iv_xiala.setVisibility(View.GONE);
                isClick = false;
            }
            // Family records are only checked for presence; when there are none the method returns
            // without a request.
            List<FamilyInfoEntity> familyInfoEntities = DbHelper.getInstance().search(FamilyInfoEntity.class);
            if (familyInfoEntities == null || familyInfoEntities.size() <= 0) {
                return;
            }
            // The first child preselects the school, class and header name; the popup can change
            // them later.
            SchoolID = studentEntitie.get(0).getSchoolID();
            classID = studentEntitie.get(0).getClassID();
            tv_mine.setText(studentEntitie.get(0).getName());
        }
        // The school comes from the first user record's company id. If there are no classes,
        // classID stays at its previous value (0 at start) and the request is still sent.
        if (role == 1) {
            RelaLayout.setVisibility(View.VISIBLE);
            mEditIv.setVisibility(View.VISIBLE);
            List<UserInfoEntity> userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
            classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
            if (userInfoEntities == null || userInfoEntities.size() <= 0) {
                T.show(this, "无学校信息，请联系学校添加", 2000);
                return;
            }
            SchoolID = userInfoEntities.get(0).getCompanyID();

            if (classInfoEntities != null && classInfoEntities.size() != 0) {
                classID = classInfoEntities.get(0).getID();
                tv_mine.setText(classInfoEntities.get(0).getName());
                if (classInfoEntities.size() == 1) {
                    iv_xiala.setVisibility(View.GONE);
                    isClick = false;
                }
            }
        }
        // Role 3 hides the selector header and requests by school only, because GetData adds a
        // class id only for roles 1 and 2.
        if (role == 3) {
            RelaLayout.setVisibility(View.GONE);
            mEditIv.setVisibility(View.VISIBLE);
            List<UserInfoEntity> userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
            if (userInfoEntities == null || userInfoEntities.size() <= 0) {
                T.show(this, "无学校信息，请联系学校添加", 2000);
                return;
            }
            SchoolID = userInfoEntities.get(0).getCompanyID();
        }
        GetData();
    }

    /**
     * Builds a new bean on each call, so its ID is 0 and the response replaces the list and
     * rebuilds the banner. For example, choosing a class in the picker reaches here and reloads
     * page one for that class.
     */
    private void GetData() {
        newsLineTemp = new GetNewsListBean();
        newsLineTemp.setType(Type);
        if (role == 2 || role == 1) {
            newsLineTemp.setClassID(classID);
        }
        newsLineTemp.setSchoolID(SchoolID);
        HttpApi.GetNewsList(this, JsonUtil.toJson(newsLineTemp).toString());
    }

    /**
     * The header opens the child picker for role 2 and the class picker for other roles, only
     * while isClick is true. It is highlighted until the popup's dismiss listener restores it.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rela_baby_select:
                if (isClick) {
                    tv_mine.setTextColor(Color.parseColor("#f39938"));
                    iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    if (role == 2) {
                        showPopupWindow();
                    } else {
                        showClassPopupWindow();
                    }
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_iv:
                intent = new Intent();
                intent.putExtra("type", Type);
                intent.setClass(this, XlbNewsReleaseAct.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens a focusable, full-width class list under the header. Picking a class sets classID and
     * the header name, reloads page one and closes the popup.
     */
    private void showClassPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) view.findViewById(R.id.lv_babySelect);
        XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(this);
        xlbLeaClassSelectAdapter.setAll(classInfoEntities);
        listView.setAdapter(xlbLeaClassSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                classID = classInfoEntities.get(position).getID();
                String studentName = classInfoEntities.get(position).getName();
                tv_mine.setText(studentName);
                tv_mine.setTextColor(Color.parseColor("#1a1a1a"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                GetData();
                mPopWindow.dismiss();
            }
        });
        // Runs on every dismissal, including after an item is picked, and resets the header text
        // colour and arrow.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_mine.setTextColor(Color.parseColor("#999999"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        // Giving the popup a background drawable lets it close on touches outside it on older
        // platform versions.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_baby_select);
    }

    /**
     * Same as the class picker, but it lists children. Picking one also updates SchoolID, since
     * each child carries its own school and class.
     */
    private void showPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) view.findViewById(R.id.lv_babySelect);

        xlbLeaBabySelectAdapter = new XlbLeaBabySelectNewsAdapter(this);
        xlbLeaBabySelectAdapter.setAll(studentEntitie);
        listView.setAdapter(xlbLeaBabySelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolID = studentEntitie.get(position).getSchoolID();
                classID = studentEntitie.get(position).getClassID();
                String studentName = studentEntitie.get(position).getName();
                tv_mine.setText(studentName);
                tv_mine.setTextColor(Color.parseColor("#1a1a1a"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                GetData();
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_mine.setTextColor(Color.parseColor("#999999"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_baby_select);
    }

    /**
     * The adapter starts from the still-empty list; onSuccess fills it later. A click opens the
     * web view with the item, its article link built from urls plus the item id, and a details
     * label.
     */
    private void initListView() {
        newsListAdspter = new NewsListAdspter(this);
        newsListAdspter.addAll(newsLineTemps);
        listView.setAdapter(newsListAdspter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsLineTemp newsLineTemp = (NewsLineTemp) parent.getAdapter().getItem(position);
                newsID = newsLineTemp.getID();
                String url = urls + newsID;
                intent.putExtra("url", url);
                intent.putExtra("NewsLineTemp", newsLineTemp);
                intent.putExtra("details", getString(R.string.notice_details));
                intent.setClass(NotificationActivity.this, NewsWebViewActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Each response first stops the refresh and load-more indicators. An empty result string
     * changes nothing else.
     */
    @Override
    public void onSuccess(String result) {
        mScrollView.setVisibility(View.VISIBLE);
        onLoad();
        if (!StringUtil.isEmpty(result)) {
            // The body is stripped with removeXML and parsed into a ReturnBean whose target type
            // comes from ApiInt for api 10011.
            ReturnBean<List<NewsLineTemp>> entity = (ReturnBean) com.edu.xlb.xlbappv3.http.JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(10011));
            if (entity != null) {
                if (entity.getCode() == 1) {
                    newsLineTemps = entity.getContent();
                    // Load-more is offered only when this page holds at least 10 items. For
                    // example, a page of 10 enables it, while a page of 7 disables it.
                    if (newsLineTemps != null && newsLineTemps.size() >= 10) {
                        mScrollView.setPullLoadEnable(true);
                    } else {
                        mScrollView.setPullLoadEnable(false);
                    }
                    // The ID sent in the request picks the case: 0 replaces the list and rebuilds
                    // the banner, and any other value appends the page.
                    if (newsLineTemp.getID() == 0) {
                        if (newsLineTemps != null && newsLineTemps.size() > 0) {
                            tv_nochild.setVisibility(View.GONE);
                            mScrollView.setVisibility(View.VISIBLE);
                            newsListAdspter.setAll(newsLineTemps);
                            newsListAdspter.notifyDataSetChanged();
                            // Records the last item's id so the next load-more request can carry
                            // it.
                            minID = newsLineTemps.get(newsLineTemps.size() - 1).getID();
                            initHeadImage();
                        }else{
                            tv_nochild.setVisibility(View.VISIBLE);
                            tv_nochild.setText("暂无通知信息");
                            mScrollView.setVisibility(View.GONE);
                        }
                    } else {
                        if (newsLineTemps != null && newsLineTemps.size() > 0) {
                            newsListAdspter.addAll(newsLineTemps);
                            newsListAdspter.notifyDataSetChanged();
                            minID = newsLineTemps.get(newsLineTemps.size() - 1).getID();
                        }
                    }
                } else {
                    // A non-success code on a first load shows the empty message. During load-more
                    // it only turns off further loading and keeps the loaded items.
                    if (!isLoadMore) {
                        mProgress.dismiss();
                        tv_nochild.setVisibility(View.VISIBLE);
                        tv_nochild.setText("暂无通知信息");
                        mScrollView.setVisibility(View.GONE);
                    } else {
                        mScrollView.setPullLoadEnable(false);
                    }
                }
            } else {
                tv_nochild.setVisibility(View.VISIBLE);
                tv_nochild.setText("暂无通知信息");
                mScrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the banner when the latest page has no pinned items. The adapter and its timing (5000
     * ms between slides, 500 ms animation) are set once; later calls only notify the existing
     * adapter.
     */
    private void initHeadImage() {
        initPagerData();
        if (picAndWebs.size() == 0) {
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            if (viewPagerAdapter == null) {
                viewPagerAdapter = new HeadPagerAdapter(picAndWebs);
                viewPager.setAdapter(viewPagerAdapter);
                viewPager.setPlayDelay(5000);
                viewPager.setAnimationDurtion(500);
                viewPager.setHintView(new ColorPointHintView(this, ContextCompat.getColor(this, R.color.xlbcolor), ContextCompat.getColor(this, R.color.gray)));
            } else {
                viewPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unregisters the receiver that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateList != null) {
            unregisterReceiver(updateList);
        }
    }

    /**
     * Broadcast action that makes this screen reload its first page.
     */
    public static final String UPDATE_LIST = "UPDATE_LIST";

    /**
     * Reloads from page one when the UPDATE_LIST action arrives, through GetData, which builds a
     * new bean with ID 0.
     */
    private class UpdateList extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(UPDATE_LIST)) {
                newsLineTemp.setID(0);
                GetData();
            }
        }
    }


    /**
     * Pull handlers that reuse the current request bean instead of rebuilding it. The class id is
     * reapplied only for role 2, while for role 1 the bean keeps the class set by the last
     * GetData.
     */
    private XScrollView.IXScrollViewListener ixListViewListener = new XScrollView.IXScrollViewListener() {

        @Override
        public void onRefresh() {
            if (newsLineTemp == null) {
                onLoad();
                return;
            }
            newsLineTemp.setSchoolID(SchoolID);
            if (role == 2) {
                newsLineTemp.setClassID(classID);
            }
            // ID 0 makes onSuccess replace the list rather than append to it.
            newsLineTemp.setID(0);
            mDateTimeNow = DateTime.getStandardNowDateTime();
            mScrollView.setRefreshTime(mDateTimeNow);
            isLoadMore = false;
            HttpApi.GetNewsList(NotificationActivity.this, JsonUtil.toJson(newsLineTemp).toString());
        }

        @Override
        public void onLoadMore() {
            if (newsLineTemp == null) {
                onLoad();
                return;
            }
            newsLineTemp.setSchoolID(SchoolID);
            if (role == 2) {
                newsLineTemp.setClassID(classID);
            }
            // Carries the last loaded item's id so the server can return the page that follows it,
            // and onSuccess appends that page.
            newsLineTemp.setID(minID);
            isLoadMore = true;
            HttpApi.GetNewsList(NotificationActivity.this, JsonUtil.toJson(newsLineTemp).toString());
        }
    };

    /**
     * Time of the last pull-to-refresh shown in the header; it stays null until the first refresh.
     */
    private String mDateTimeNow;

    /**
     * Stops both indicators and updates the refresh time. It is called at the start of every
     * success or error.
     */
    private void onLoad() {
        mScrollView.stopRefresh();
        mScrollView.stopLoadMore();
        mScrollView.setRefreshTime(mDateTimeNow);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * If a page is already shown (minID is not -1), a failure keeps it. Only a failed first load,
     * with minID still -1, switches to the empty message.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        onLoad();
        if (minID != -1) {
            return;
        }
        tv_nochild.setVisibility(View.VISIBLE);
        tv_nochild.setText("暂无通知信息");
        mScrollView.setVisibility(View.GONE);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    /**
     * Runs after each request: it dismisses the progress dialog and, for role 2, shows the
     * selector header.
     */
    @Override
    public void onFinished() {
        mProgress.dismiss();
        if (role == 2) {
            RelaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refills the banner list from the latest page with at most 4 pinned items, in list order. For
     * example, 6 pinned items out of 10 give the first 4. Each entry pairs the item's title
     * picture with its article link.
     */
    private void initPagerData() {
        if (picAndWebs == null) {
            picAndWebs = new ArrayList<>();
        } else {
            picAndWebs.clear();
        }
        for (NewsLineTemp temp : newsLineTemps) {
            if (!temp.bTop.equals("是")) {
                continue;
            }
            HttpPicAndWeb picAndWeb = new HttpPicAndWeb();
            picAndWeb.setPicUrl(temp.getTitlePic());
            picAndWeb.setWebUrl(urls + temp.getID());
            picAndWebs.add(picAndWeb);
            if (picAndWebs.size() == 4) {
                break;
            }

        }
    }


}
