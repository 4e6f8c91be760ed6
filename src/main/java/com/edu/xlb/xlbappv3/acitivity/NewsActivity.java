/*
 * Shows a paged list of school news with a rotating header built from pinned items, for parents
 * (userType 2), teachers (1) and principals (3). initData reads the school, class and user ids for
 * the current user type from the local database, then calls onRefresh. onRefresh asks getData for
 * page 1, onLoadMoreRequested asks for later pages, and onSuccess routes each response by its
 * request code. pageNumber and allLoad are shared by refresh, load-more and loadFail to keep
 * paging in step. The dropdown pickers and the UPDATE_LIST broadcast change the ids or simply call
 * onRefresh again to reload.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.HeadPagerAdapter;
import com.edu.xlb.xlbappv3.adapter.HttpPicAndWeb;
import com.edu.xlb.xlbappv3.adapter.NewsListAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.Notice;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.PrinClassResult;
import com.edu.xlb.xlbappv3.entity.Return;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园新闻记录
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, StringCallback.Callback {
    /**
     * Action string that UpdateList listens for; any broadcast sent with it makes this screen
     * reload page 1.
     */
    public static final String UPDATE_LIST = "UPDATE_LIST";//更新数据源
    @InjectView(R.id.back_iv)
    ImageView mBackIv;
    @InjectView(R.id.title_tv)
    TextView mTitleTv;
    @InjectView(R.id.edit_iv)
    ImageView mEditIv;
    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;
    @InjectView(R.id.no_info_tv)
    TextView noInfoTv;
    @InjectView(R.id.recycler_news_nofi)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private NewsListAdapter newsListAdapter;//适配器
    private Intent intent = new Intent();//跳转intent
    /**
     * Sent with every list request and passed to the release screen; initView compares it with the
     * news_type resource to decide the title.
     */
    private String Type = "校园新闻";

    /**
     * Holds only the most recent page returned, not the whole list; the adapter keeps the
     * accumulated rows, and initPagerData scans just this page.
     */
    private List<Notice> newsLineTemps;//新闻列表数据

    /**
     * Cleared when the dropdown has nothing to choose, such as a parent with one child, so tapping
     * the pop view then does nothing.
     */
    private boolean isClick = true;//单击事件

    private RollPagerView viewPager;//头布局轮播
    private HeadPagerAdapter viewPagerAdapter;//轮播数据
    private List<HttpPicAndWeb> picAndWebs;//图片和跳转界面

    /**
     * Filled when the activity is constructed; the parent branch of initData reads it again before
     * use.
     */
    private List<StudentEntity> studentEntitie = DbHelper.getInstance().search(StudentEntity.class);//学生数据

    private UpdateList updateList = new UpdateList();//刷新数据源

    private int userId;//用户ID
    /**
     * 1-based page index: onRefresh resets it to 1, onLoadMoreRequested increments it, and
     * loadFail decrements it after a failed later page.
     */
    private int pageNumber = 1;//页数
    private int pageSize = 10;//每页条数
    /**
     * Set once a page comes back empty or shorter than pageSize, after which onLoadMoreRequested
     * ends paging instead of sending another request.
     */
    private boolean allLoad;
    private int SchoolID;
    private int classID;
    private int newsID;//新闻ID
    private List<ClassInfoEntity> classInfoEntities;//班级信息

    /**
     * Read in onCreate; a value of 2 selects the grade/class picker for principals and other
     * dropdown colors, and picking a student overwrites it.
     */
    private int ex_setUI;
    /**
     * Together with classPosition, the last choice in the principal picker, passed back in each
     * time the picker opens.
     */
    private int gradePosition;//年级位置(负责人)
    private int classPosition;//班级位置(负责人)
    private List<PrinClassBean> allClassBeen;//负责人班级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_news_activity);
        // Views must be injected before initView attaches listeners to them.
        ButterKnife.inject(this);
        ex_setUI = getEx_setUI();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(updateList, new IntentFilter(UPDATE_LIST));
        noInfoTv.setText("还没有收到新闻哦");
        initView();
        // The adapter and header must exist before initData, because initData ends in onRefresh,
        // which uses newsListAdapter.
        initListView();
        initData();
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Each early return in this method skips the final onRefresh, so no list request is sent
        // when no student or family record is stored.
        if (userType == 2) {//家长
            mEditIv.setVisibility(View.GONE);
            studentEntitie = DbHelper.getInstance().search(StudentEntity.class);
            if (studentEntitie == null || studentEntitie.size() == 0) {//没有学生信息
                noInfoTv.setVisibility(View.VISIBLE);
                mPop.setVisibility(android.view.View.GONE);
                T.show(this, "无学生信息，请联系学校添加", 2000);
                return;
            }
            //只有一个孩子时隐藏下拉
            if (studentEntitie.size() < 2) {
                mPop.setVisibility(View.GONE);
                isClick = false;
            }
            List<FamilyInfoEntity> familyInfoEntities = DbHelper.getInstance().search(FamilyInfoEntity.class);
            if (null != familyInfoEntities && familyInfoEntities.size() > 0) {
                // The saved student index defaults to 0, and to 0 again when it is not below
                // studentEntitie.size().
                int stuPosition = getStudentPosition(studentEntitie.size());
                SchoolID = studentEntitie.get(stuPosition).getSchoolID();
                classID = studentEntitie.get(stuPosition).getClassID();
                // The user id comes from the first family record, while the school and class come
                // from the selected child.
                userId = familyInfoEntities.get(0).getID();
                mPopName.setText(studentEntitie.get(stuPosition).getName());
            } else {
                return;
            }
        } else if (userType == 1) {//老师
            mEditIv.setVisibility(View.VISIBLE);
            // If no user record is stored, SchoolID and userId keep their default 0 and the list
            // is still requested.
            List<UserInfoEntity> userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
            if (null != userInfoEntities && userInfoEntities.size() > 0) {
                SchoolID = userInfoEntities.get(0).getCompanyID();
                userId = userInfoEntities.get(0).getID();
            }

            //查询班级信息
            classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
            // Prepends a whole-school entry, so a teacher with one stored class ends up with two
            // entries and passes the size check below.
            addAllClassInfo();
            if (classInfoEntities == null || classInfoEntities.size() < 2) {
                return;
            }

            // addAllClassInfo has put the whole-school entry at index 0, so the stored class
            // position is checked against the real classes and shifted by one to skip it.
            // Example: a saved position of 0 selects classInfoEntities.get(1), the first real class.
            int position = getClassPosition(classInfoEntities.size() - 1);
            position++;
            classID = classInfoEntities.get(position).getID();
            mPopName.setText(classInfoEntities.get(position).getName());
            if (classInfoEntities.size() < 2) {
                mPop.setVisibility(View.GONE);
                isClick = false;
            }
        } else if (userType == 3) {//负责人
            mEditIv.setVisibility(View.VISIBLE);
            List<UserInfoEntity> userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
            if (null != userInfoEntities && userInfoEntities.size() > 0) {
                SchoolID = userInfoEntities.get(0).getCompanyID();
                // classID starts at 0 before any class is picked in a dropdown.
                classID = 0;
                userId = userInfoEntities.get(0).getID();
                // With ex_setUI 2 the grade/class tree cached as PrinClassResult is used;
                // otherwise the class list is fetched from the server.
                if (getEx_setUI() == 2) {
                    PrinClassResult result = DbHelper.getInstance().searchFirst(PrinClassResult.class);
                    if (result == null) {
                        return;
                    }
                    allClassBeen = result.getAllClassList();
                    mPopName.setText("全校");
                } else {
                    // The request is asynchronous, so onRefresh below runs before getClassList
                    // receives the classes.
                    getSchoolClassList();
                }
            }
        }
        onRefresh();
    }

    /**
     * 获取全校班级
     */
    private void getSchoolClassList() {
        // The JSON body is built by concatenation and uses getSchoolId(), not the SchoolID field.
        String sJson = "{\"SchoolID\":" + getSchoolId() + "}";
        // Request code 20005 makes onSuccess hand the response to getClassList.
        HttpApi.GetClassList(new StringCallback(this, 20005), sJson);
    }

    /**
     * Inserts a whole-school entry at index 0 so the class dropdown lists it first, creating the
     * list when the database returned null.
     */
    private void addAllClassInfo() {
        if (classInfoEntities == null) {
            classInfoEntities = new ArrayList<>();
        }
        ClassInfoEntity entity = new ClassInfoEntity();
        entity.setName(getString(R.string.whole_school));
        classInfoEntities.add(0, entity);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The title is set only when Type matches the news_type resource.
        if (Type.equals(getString(R.string.news_type))) {
            mTitleTv.setText(getString(R.string.news));
        }
        mBackIv.setOnClickListener(this);
        mEditIv.setOnClickListener(this);
        mPop.setOnClickListener(this);
        // Starts empty so initPagerData has something to iterate even before a response replaces
        // it.
        newsLineTemps = new ArrayList<>();

    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        // Any failed request, including the class list, goes through loadFail.
        loadFail();
    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // The code given to each StringCallback decides which branch handles the body.
        switch (apiInt) {
            case 20005://获取班级
                getClassList(result);
                break;
            case 10120://新闻列表
                Return<List<Notice>> re = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.noticeList));
                if (null != re) {
                    // A code of 1 means success; any other code, or an unparsed body, goes to
                    // loadFail.
                    if (Integer.parseInt(re.getCode()) == 1) {
                        newsLineTemps = re.getContent();
                        // An empty first page clears the list and hides the carousel; an empty
                        // later page only marks paging finished.
                        if (newsLineTemps == null || newsLineTemps.size() == 0) {
                            if (pageNumber == 1) {
                                noInfoTv.setVisibility(View.VISIBLE);
                                viewPager.setVisibility(View.GONE);
                                newsListAdapter.setNewData(newsLineTemps);
                                mSwipeRefreshLayout.setRefreshing(false);
                                newsListAdapter.setEnableLoadMore(true);
                            } else {
                                allLoad = true;
                                newsListAdapter.loadMoreComplete();
                            }
                            return;
                        }
                        if (pageNumber == 1) {
                            // The carousel is rebuilt only from page 1, so its slides come from
                            // the newest page and not from load-more pages.
                            initHeadImage();
                            noInfoTv.setVisibility(View.GONE);
                            newsListAdapter.setNewData(newsLineTemps);
                            mSwipeRefreshLayout.setRefreshing(false);
                            newsListAdapter.setEnableLoadMore(true);
                        } else {
                            newsListAdapter.addData(newsLineTemps);
                            newsListAdapter.loadMoreComplete();
                        }
                        // A short page means the server has nothing more; with pageSize 10, a page
                        // of 7 rows sets allLoad.
                        if (newsLineTemps.size() < pageSize) {
                            allLoad = true;
                        }
                    } else {
                        loadFail();
                    }
                } else {
                    loadFail();
                }
                break;
        }
    }

    private void getClassList(String result) {
        // The XML wrapper is stripped before JSON parsing; if parsing yields null, the list holds
        // only the whole-school entry added below.
        classInfoEntities = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Class_List));
        if (classInfoEntities == null) {
            classInfoEntities = new ArrayList<>();
        }
        ClassInfoEntity classInfoEntity = new ClassInfoEntity();
        classInfoEntity.setName("全校");
        classInfoEntities.add(0, classInfoEntity);
        classID = classInfoEntity.getID();
        mPopName.setText(classInfoEntity.getName());

        // Only the whole-school entry means there is nothing to pick, so the dropdown is hidden.
        if (classInfoEntities.size() < 2) {
            mPop.setVisibility(View.GONE);
        }
    }

    private void loadFail() {
        // The toast appears only when a pull-to-refresh spinner was showing.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            T.show(this, "加载失败", 2000);
        }
        if (pageNumber != 1) {
            // Rolls the page back so the next load-more asks for the same page; a failure on page
            // 3 leaves pageNumber 2, and the retry requests 3 again.
            pageNumber--;
            newsListAdapter.loadMoreFail();
        } else {
            newsListAdapter.loadMoreComplete();
        }
    }

    private void initListView() {
        newsListAdapter = new NewsListAdapter(1001);
        //添加头
        View headerView = LayoutInflater.from(this).inflate(R.layout.news_header, null);
        //头viewpager
        viewPager = (RollPagerView) headerView.findViewById(R.id.viewPager);
        // This activity is passed in as the load-more listener, which is how onLoadMoreRequested
        // gets called.
        RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, newsListAdapter, this);
        newsListAdapter.addHeaderView(headerView);

        SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
        SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout, mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail URL is built from the news id, userId and userType, in the same form
                // initPagerData uses for carousel slides.
                Notice item = newsListAdapter.getItem(position);
                newsID = item.getID();
                String url = "http://server.example:8081/api/news/" + newsID + "/v2.jhtml?userid=" + userId + "&usertype=" + userType;
                // The intent field is reused across clicks, so each click overwrites the extras of
                // the previous one.
                intent.putExtra("url", url);
                intent.putExtra("NewsLineTemp", item);
                intent.putExtra("details", getString(R.string.news_details));
                intent.setClass(NewsActivity.this, NewsWebViewActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more is disabled while page 1 loads so that a load-more cannot bump pageNumber
        // mid-refresh; onSuccess turns it back on.
        newsListAdapter.setEnableLoadMore(false);
        allLoad = false;
        pageNumber = 1;
        getData(pageNumber);
    }

    @Override
    public void onLoadMoreRequested() {
        // Fewer rows than pageSize in the adapter means the first page was already short, so no
        // request is sent.
        if (newsListAdapter.getData().size() < pageSize) {
            newsListAdapter.loadMoreEnd();
        } else if (allLoad) {
            newsListAdapter.loadMoreEnd();
        } else {
            // Incremented before the request; loadFail undoes it if the request fails.
            pageNumber++;
            getData(pageNumber);
        }
    }

    private void getData(int pageNumber) {
        // Every id is sent as a string and carries whatever initData or the last dropdown choice
        // set.
        HttpApi.noticeList(new StringCallback(this, 10120), String.valueOf(userId), String.valueOf(userType), String.valueOf(SchoolID), String.valueOf(classID), Type,
                String.valueOf(pageNumber), String.valueOf(pageSize));

    }

    /**
     * 初始化头数据
     */
    private void initHeadImage() {
        initPagerData();
        // initPagerData always leaves picAndWebs non-null, so the size check is safe to make here.
        if (picAndWebs.size() == 0) {
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            if (viewPagerAdapter == null) {
                // Created once and given the same list object that initPagerData clears and
                // refills, so later refreshes only need notifyDataSetChanged.
                viewPagerAdapter = new HeadPagerAdapter(picAndWebs);
                viewPager.setAdapter(viewPagerAdapter);
                // Slides change every 5000 ms with a 500 ms transition.
                viewPager.setPlayDelay(5000);
                viewPager.setAnimationDurtion(500);
                viewPager.setHintView(new ColorPointHintView(this, ContextCompat.getColor(this, R.color.xlbcolor), ContextCompat.getColor(this, R.color.gray)));
            } else {
                viewPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initPagerData() {
        if (picAndWebs == null) {
            picAndWebs = new ArrayList<>();
        } else {
            picAndWebs.clear();
        }
        for (Notice newsLineTemp : newsLineTemps) {
            // Only items whose BTop value is 是 become slides.
            if (!newsLineTemp.getBTop().equals("是")) {
                continue;
            }
            HttpPicAndWeb picAndWeb = new HttpPicAndWeb();
            picAndWeb.setPicUrl(newsLineTemp.getTitlePic());
            picAndWeb.setWebUrl("http://server.example:8081/api/news/" + newsLineTemp.getID() + "/v2.jhtml?userid=" + userId + "&usertype=" + userType);
            picAndWebs.add(picAndWeb);
            // Stops at four slides, taking the first four pinned items in page order.
            if (picAndWebs.size() == 4) {
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop:
                // When isClick is false the tap changes neither the colors nor opens a popup.
                if (isClick) {
                    if (ex_setUI == 2) {
                        mPopName.setTextColor(getResources().getColor(R.color.tv_color_only_pm));
                        mPopIcon.setImageResource(R.drawable.xlb_lea_xialacaidaned_pm);
                    } else {
                        mPopName.setTextColor(getResources().getColor(R.color.tv_color_only_pre));
                        mPopIcon.setImageResource(R.drawable.xlb_lea_xialacaidaned_pre);
                    }
                    // The popup is chosen by user type; parents need more than one child, and
                    // teachers more than one entry including whole school.
                    if (userType == 2 && studentEntitie.size() > 1) {
                        showStudentsPop();
                    } else if (userType == 1 && classInfoEntities.size() > 1) {
                        showClassPop();
                    } else if (userType == 3) {//负责人
                        if (ex_setUI == 2) {
                            principalPop();
                        } else {
                            if (classInfoEntities.size() > 1) {
                                showClassPop();
                            }
                        }
                    }
                }
                break;
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.edit_iv:
                // A local intent, separate from the field that item clicks reuse.
                Intent intent = new Intent();
                intent.putExtra("type", Type);
                intent.setClass(this, XlbNewsReleaseAct.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 负责人下拉框
     */
    private void principalPop() {
        SharePopupWindowUtils.principalPop(this, allClassBeen, ex_setUI, gradePosition, classPosition,
                new SharePopupWindowUtils.OnPrincipalItemClickListener() {

                    @Override
                    public void onPrincipalItemClick(int gradePosition, int classPosition) {
                        // The two positions index into the grade/class tree; they are stored so
                        // the picker reopens on this choice.
                        classID = allClassBeen.get(gradePosition).getClassList().get(classPosition).getId();
                        NewsActivity.this.gradePosition = gradePosition;
                        NewsActivity.this.classPosition = classPosition;
                        onRefresh();
                    }
                });
    }

    /**
     * 老师/负责人班级下拉框显示
     */
    private void showClassPop() {
        SharePopupWindowUtils.classPop(this, ex_setUI, classInfoEntities, new SharePopupWindowUtils.OnClassItemClickListener() {
            @Override
            public void onClassItemClick(int position) {
                // The position indexes classInfoEntities, where index 0 is the whole-school entry.
                classID = classInfoEntities.get(position).getID();
                onRefresh();
            }
        });
    }

    /**
     * 家长下拉框显示
     */
    private void showStudentsPop() {
        SharePopupWindowUtils.studentsPop(this, studentEntitie, ex_setUI, new SharePopupWindowUtils.OnStudentsItemClickListener() {
            @Override
            public void onStudentsItemClick(int position) {
                // Switching child updates school, class and ex_setUI, while userId stays that of
                // the family record.
                SchoolID = studentEntitie.get(position).getSchoolID();
                classID = studentEntitie.get(position).getClassID();
                ex_setUI = studentEntitie.get(position).getEx_SetUI();
                onRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != updateList) {
            // Pairs with the registerReceiver call in onCreate.
            unregisterReceiver(updateList);
        }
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
     * 接收重新加载页面的广播
     */
    private class UpdateList extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked to be non-empty and equal to UPDATE_LIST before the list
            // reloads.
            if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(UPDATE_LIST)) {
                //获取新闻列表
                onRefresh();
            }
        }
    }
}
