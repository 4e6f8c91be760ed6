/*
 * Shows a news feed as a scrolling list with a rotating banner of pinned items, filtered by school
 * and, for roles 1 and 2, by a selected class or child. onCreate binds the views. initData then
 * reads the role and local database records to pick the school and class, and calls GetData.
 * GetData posts a request whose reply returns through onSuccess or onError. The shared request
 * bean newsLineTemp carries an ID: 0 means a refresh that replaces the list, while minID (the last
 * item's ID) asks for a page to append. Pull refresh, load-more, the selector popups and the
 * UPDATE_LIST broadcast all go through this same request path.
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
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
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
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.ui.CustomListView;
import com.edu.xlb.xlbappv3.ui.xlistview.XScrollView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.cysatix.xlb.xlbgeneric.common.DateTime;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/*
 * 新闻界面
 */
public class NewsLineActivity extends BaseActivity implements Callback.CommonCallback<String>, View.OnClickListener {
    @InjectView(R.id.back_iv)
    ImageView mBackIv;
    @InjectView(R.id.title_tv)
    TextView mTitleTv;
    @InjectView(R.id.edit_iv)
    ImageView mEditIv;
    private XScrollView mScrollView;
    private CustomListView listView;
    private RollPagerView viewPager;
    private HeadPagerAdapter viewPagerAdapter;
    private List<HttpPicAndWeb> picAndWebs;


    /**
     * Base article address. An item's ID is appended to it to build that item's page address, both
     * for list taps and for banner entries.
     */
    private String urls = "http://news.school.example:88/school_article.html?id=";
    private NewsListAdspter newsListAdspter;
    private List<NewsLineTemp> newsLineTemps;

    /**
     * One Intent is reused by every list tap. Each tap overwrites the same three extras before
     * starting the page.
     */
    private Intent intent = new Intent();
    public static final String UPDATE_LIST = "UPDATE_LIST";
    private int newsID;
    private String Type = "校园新闻";

    private String mDateTimeNow;

    private int role;
    private int SchoolID;
    private int classID;
    /**
     * ID of the last item received, sent as the request ID for the next page. It stays -1 until
     * the first non-empty refresh or page.
     */
    private int minID = -1;
    private GetNewsListBean newsLineTemp;
    @InjectView(R.id.RelaLayout)
    RelativeLayout RelaLayout;

    private PopupWindow mPopWindow;
    private XlbLeaBabySelectNewsAdapter xlbLeaBabySelectAdapter;
    @InjectView(R.id.tv_mine)
    TextView tv_mine;
    @InjectView(R.id.iv_xiala)
    ImageView iv_xiala;
    @InjectView(R.id.no_child)
    TextView tv_nochild;
    @InjectView(R.id.rela_baby_select)
    RelativeLayout rela_baby_select;
    /**
     * Queried from the local database when the activity object is built, before onCreate runs. It
     * may be null or empty, which initData checks for role 2.
     */
    private List<StudentEntity> studentEntitie = DbHelper.getInstance().search(StudentEntity.class);
    private List<ClassInfoEntity> classInfoEntities;

    /**
     * Turned off when there is only one student or class, so tapping the selector then opens no
     * popup.
     */
    private boolean isClick = true;
    /**
     * Set before each request so that a non-success reply can tell a first load (show the empty
     * notice) from a page fetch (just stop load-more).
     */
    private boolean isLoadMore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        // Must run before initView and initData, which use the injected fields.
        ButterKnife.inject(this);
        // 动态注册receiver
        registerReceiver(updateList, new IntentFilter(UPDATE_LIST));
        mScrollView = (XScrollView) findViewById(R.id.xsv_newsline);
        mScrollView.smoothScrollTo(0,20);
        initView();
        initData();
        // onSuccess and onError use newsListAdspter, which is created here, after initData has
        // already started the request.
        initListView();

    }

    private void initData() {
        // The default is -1 when no role is stored. A role other than 1, 2 or 3 skips every branch
        // and requests with SchoolID left at 0 and no class filter.
        role = PreferenceUtils.getPrefInt(this, "ROLE", -1);
        if (role == 2) {
            mEditIv.setVisibility(View.GONE);
            // With no children recorded, the page shows only the notice and never requests news.
            if (studentEntitie == null || studentEntitie.size() == 0) {
                tv_nochild.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                RelaLayout.setVisibility(View.GONE);
                T.show(this, "无学生信息，请联系学校添加", 2000);
                return;
            }
            if(studentEntitie.size()==1){
                iv_xiala.setVisibility(View.GONE);
                isClick = false;
            }
            // Family records are only checked for presence. The school and class come from the
            // first student.
            List<FamilyInfoEntity> familyInfoEntities = DbHelper.getInstance().search(FamilyInfoEntity.class);
            if (familyInfoEntities == null || familyInfoEntities.size() <= 0) {
                T.show(this, "无学校信息，请联系学校添加", 2000);
                return;
            }
            SchoolID = studentEntitie.get(0).getSchoolID();
            classID = studentEntitie.get(0).getClassID();

            tv_mine.setText(studentEntitie.get(0).getName());
        }
        if (role == 1) {
            mEditIv.setVisibility(View.VISIBLE);
            RelaLayout.setVisibility(View.VISIBLE);
            // The school comes from the first user record's company ID. The class defaults to the
            // first class; with no classes, classID stays at its previous value (0 at first).
            List<UserInfoEntity> userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
            classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
            if (userInfoEntities == null || userInfoEntities.size() <= 0) {
                T.show(this, "无学校信息，请联系学校添加", 2000);
                return;
            }
            SchoolID = userInfoEntities.get(0).getCompanyID();
            if (!(classInfoEntities == null || classInfoEntities.size() == 0)) {
                classID = classInfoEntities.get(0).getID();
                tv_mine.setText(classInfoEntities.get(0).getName());
                if(classInfoEntities.size()==1){
                    iv_xiala.setVisibility(View.GONE);
                    isClick = false;
                }
            }
        }
        // Role 3 hides the selector and sends no class, so the feed is filtered by school only.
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
        // Reached only when none of the early returns above fired.
        GetData();
    }

    private void initView() {
        // Type is never reassigned in this class, so the title is set on every launch.
        if (Type.equals("校园新闻")) {
            mTitleTv.setText("新闻");
        }
        mBackIv.setOnClickListener(this);
        mEditIv.setOnClickListener(this);
        rela_baby_select.setOnClickListener(this);
        newsLineTemps = new ArrayList<NewsLineTemp>();
        mScrollView.setIXScrollViewListener(ixListViewListener);
        // The list and the banner live in a separately inflated layout that is handed to
        // mScrollView as its content.
        View content = LayoutInflater.from(this).inflate(R.layout.newsline, null);
        if (content != null) {
            listView = (CustomListView) content.findViewById(R.id.NewsLine);
            viewPager = (RollPagerView) content.findViewById(R.id.viewPager);
        }
        mScrollView.setView(content);
    }

    private void initListView() {
        newsListAdspter = new NewsListAdspter(this);
        // newsLineTemps is still empty here. Rows arrive later through setAll or addAll in
        // onSuccess.
        newsListAdspter.addAll(newsLineTemps);
        listView.setAdapter(newsListAdspter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter, so the position maps to the row that is
                // displayed.
                NewsLineTemp item = (NewsLineTemp) parent.getAdapter().getItem(position);
                newsID = item.getID();
                String url = urls + newsID;
                intent.putExtra("url", url);
                intent.putExtra("NewsLineTemp", item);
                intent.putExtra("details", getString(R.string.news_details));
                intent.setClass(NewsLineActivity.this, NewsWebViewActivity.class);
                startActivity(intent);
            }
        });
    }

    private void GetData() {
        // A new bean is built on each call, so no paging ID from an earlier load-more carries over
        // into this request.
        newsLineTemp = new GetNewsListBean();
        newsLineTemp.setType(Type);
        if (role == 2 || role == 1) {
            // Role 3 leaves the class unset, so only the school is sent.
            newsLineTemp.setClassID(classID);
        }
        newsLineTemp.setSchoolID(SchoolID);
        isLoadMore = false;
        HttpApi.GetNewsList(NewsLineActivity.this, JsonUtil.toJson(newsLineTemp).
                toString());
    }

    @Override
    public void onSuccess(String result) {
        // The indicators stop first, so they end even when the reply is empty or unreadable.
        onLoad();
        LogUtil.e(result);
        if (!StringUtil.isEmpty(result)) {
            // The raw reply passes through StringUtil.removeXML and is then mapped to the type
            // ApiInt gives for NewsList.
            ReturnBean<List<NewsLineTemp>> returnBean = (ReturnBean) com.edu.xlb.xlbappv3.util.JsonUtil.toBean(StringUtil.removeXML(result),
                    ApiInt.getApiType(ApiInt.NewsList));
            if (returnBean != null) {
                if (returnBean.getCode() == 1) {
                    // The field now holds only this page, so initPagerData scans only the latest
                    // page and not the whole list.
                    newsLineTemps = returnBean.getContent();
                    // A reply of at least 10 items keeps load-more on. For example, 10 items
                    // enable it and 7 turn it off.
                    if (newsLineTemps != null && newsLineTemps.size() >= 10) {
                        mScrollView.setPullLoadEnable(true);
                    }else{
                        mScrollView.setPullLoadEnable(false);
                    }
                    // ID 0 means the request was a refresh, so the list is replaced instead of
                    // extended.
                    if (newsLineTemp.getID() == 0) {
                        //刷新
                        if (newsLineTemps != null && newsLineTemps.size() > 0) {
                            tv_nochild.setVisibility(View.GONE);
                            mScrollView.setVisibility(View.VISIBLE);
                            newsListAdspter.setAll(newsLineTemps);
                            newsListAdspter.notifyDataSetChanged();
                            // The last item's ID becomes the cursor for the next load-more.
                            minID = newsLineTemps.get(newsLineTemps.size() - 1).getID();
                            // The banner is rebuilt only on refresh, never when a page is
                            // appended.
                            initHeadImage();
                        } else {
                            tv_nochild.setVisibility(View.VISIBLE);
                            tv_nochild.setText("暂无新闻信息");
                            mScrollView.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty appended page leaves the list and minID unchanged. Load-more
                        // was already turned off by the size check above.
                        if (newsLineTemps != null && newsLineTemps.size() > 0) {
                            newsListAdspter.addAll(newsLineTemps);
                            newsListAdspter.notifyDataSetChanged();
                            minID = newsLineTemps.get(newsLineTemps.size() - 1).getID();
                        }
                    }

                } else {
                    //无新闻信息
                    if(!isLoadMore) {
                        tv_nochild.setVisibility(View.VISIBLE);
                        tv_nochild.setText("暂无新闻信息");
                        mScrollView.setVisibility(View.GONE);
                    }else{
                        mScrollView.setPullLoadEnable(false);
                    }
                }
            } else {
                // Reached when the reply cannot be mapped to a response bean.
                tv_nochild.setVisibility(View.VISIBLE);
                tv_nochild.setText("暂无新闻信息");
                mScrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化图片
     */
    private void initHeadImage() {
        initPagerData();
        // When no items are pinned, the banner is hidden.
        if (picAndWebs.size() == 0) {
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            // The adapter is created and configured once. Later refreshes refill picAndWebs and
            // only notify.
            if (viewPagerAdapter == null) {
                viewPagerAdapter = new HeadPagerAdapter(picAndWebs);
                viewPager.setAdapter(viewPagerAdapter);
                //设置播放时间间隔
                viewPager.setPlayDelay(5000);
                //设置动画时长
                viewPager.setAnimationDurtion(500);
                //设置圆点指示器颜色
                viewPager.setHintView(new ColorPointHintView(this, ContextCompat.getColor(this, R.color.xlbcolor),
                        ContextCompat.getColor(this, R.color.gray)));
            } else {
                viewPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
     *添加轮播图
     */
    private void initPagerData() {
        // Clearing instead of reallocating keeps the same list object that was passed to
        // HeadPagerAdapter on the first call.
        if (picAndWebs == null) {
            picAndWebs = new ArrayList<HttpPicAndWeb>();
        } else {
            picAndWebs.clear();
        }
        for (NewsLineTemp newsLineTemp : newsLineTemps) {
            // Only items whose bTop equals "是" go into the banner.
            if (!newsLineTemp.bTop.equals("是")) {
                continue;
            }
            HttpPicAndWeb picAndWeb = new HttpPicAndWeb();
            picAndWeb.setPicUrl(newsLineTemp.getTitlePic());
            picAndWeb.setWebUrl(urls + newsLineTemp.getID());
            picAndWebs.add(picAndWeb);
            // The banner holds at most four entries. For example, with pinned items at positions
            // 0, 2, 3, 5 and 7, the first four are taken and the loop stops at position 5.
            if (picAndWebs.size() == 4) {
                break;
            }
        }
    }


    // 监听刷新广播，收到后重新加载数据
    private UpdateList updateList = new UpdateList();

    /**
     * Lets another screen ask this feed to reload from the first page.
     */
    private class UpdateList extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the UPDATE_LIST action triggers a reload.
            if (!TextUtils.isEmpty(intent.getAction())
                    && intent.getAction().equals(UPDATE_LIST)) {

                // newsLineTemp is null when initData returned early. GetData builds a new bean
                // either way.
                if (newsLineTemp != null) {
                    newsLineTemp.setID(0);
                }
                GetData();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_baby_select:
                // With a single student or class, isClick is false and the tap does nothing.
                if(isClick) {
                    // Orange marks the selector while the popup is open. The dismiss listener
                    // returns it to grey.
                    tv_mine.setTextColor(Color.parseColor("#f39938"));
                    iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    // Role 2 chooses among children; every other role chooses among classes.
                    if (role == 2)
                        showPopupWindow();
                    else
                        showClassPopupWindow();
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_iv:
                // This local Intent hides the shared intent field, so the list-tap extras are not
                // mixed into it.
                Intent intent = new Intent();
                intent.putExtra("type", Type);
                intent.setClass(this, XlbNewsReleaseAct.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showClassPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        // 设置PopupWindow的View
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(this, getEx_setUI());
        xlbLeaClassSelectAdapter.setAll(classInfoEntities);
        listView.setAdapter(xlbLeaClassSelectAdapter);//设置班级

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A class choice changes only classID. SchoolID keeps the value from the first
                // user record.
                classID = classInfoEntities.get(position).getID();
                String studentName = classInfoEntities.get(position).getName();
                tv_mine.setText(studentName);
                tv_mine.setTextColor(Color.parseColor("#1a1a1a"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                GetData();
                // Dismissing fires the dismiss listener, so the dark text set just above ends up
                // grey.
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
        // A background drawable is set so that touches outside the popup can dismiss it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below the selector row.
        mPopWindow.showAsDropDown(rela_baby_select);

    }

    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        // 设置PopupWindow的View
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        xlbLeaBabySelectAdapter = new XlbLeaBabySelectNewsAdapter(this, getEx_setUI());
        xlbLeaBabySelectAdapter.setAll(studentEntitie);
        listView.setAdapter(xlbLeaBabySelectAdapter);//设置学生

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A child choice updates both school and class, since children may belong to
                // different schools.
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
     * Called on every reply, success or failure. mDateTimeNow stays null until the first pull
     * refresh sets it.
     */
    private void onLoad() {
        mScrollView.stopRefresh();
        mScrollView.stopLoadMore();
        mScrollView.setRefreshTime(mDateTimeNow);
    }

    //上下滑动刷新
    private XScrollView.IXScrollViewListener ixListViewListener = new XScrollView.IXScrollViewListener() {
        @Override
        public void onRefresh() {
            // newsLineTemp is null when initData returned before any request, so the refresh just
            // stops.
            if (newsLineTemp == null) {
                mScrollView.stopRefresh();
                return;
            }
            newsLineTemp.setID(0);
            // The refresh time is stamped when the request is sent, not when the reply arrives.
            mDateTimeNow = DateTime.getStandardNowDateTime();
            mScrollView.setRefreshTime(mDateTimeNow);
            isLoadMore = false;
            HttpApi.GetNewsList(NewsLineActivity.this, JsonUtil.toJson(newsLineTemp).
                    toString());
        }

        @Override
        public void onLoadMore() {
            // The cursor is the last loaded item's ID, or -1 if no non-empty page has arrived yet.
            newsLineTemp.setID(minID);
            isLoadMore = true;
            HttpApi.GetNewsList(NewsLineActivity.this, JsonUtil.toJson(newsLineTemp).
                    toString());
        }
    };

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A failure stops the indicators and shows the empty message only when nothing is loaded.
        onLoad();
        // A failed load-more therefore leaves earlier pages on screen.
        if (newsListAdspter.getCount() == 0) {
            tv_nochild.setVisibility(View.VISIBLE);
            tv_nochild.setText("暂无新闻信息");
            mScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        // Shows the selector once a request has finished. Role 2 hides it only in the no-children
        // path, which never sends a request.
        if (role == 2) {
            RelaLayout.setVisibility(View.VISIBLE);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(updateList);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
