/*
 * Shows the homework list for one of the locally saved students, fetched page by page over HTTP.
 * onCreate binds the views, reads an optional classId extra, and then picks a student and sends
 * the first request. loadHomeworkList posts the current workEntity with pageNum; its callbacks
 * drop replies for an entity that has since been replaced, stop both spinners, and then hand off
 * to showSuccess or loadFail. Those two read the shared state field set by the caller.
 * Pull-to-refresh, load-more and the student popup each set pageNum and state before they call
 * loadHomeworkList.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.WorkTeacherAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaBabySelectAdapter;
import com.edu.xlb.xlbappv3.entity.HomeworkList;
import com.edu.xlb.xlbappv3.entity.MultipleItem;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;
import com.edu.xlb.xlbappv3.ui.xlistview.XListView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.cysatix.xlb.xlbgeneric.common.DateTime;
import com.cysatix.xlb.xlbgeneric.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
    private static final int Refresh = 1;
    private static final int LoadMore = 2;




    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.content_list)
    RecyclerView xListview;
    @InjectView(R.id.rela_baby_select)
    RelativeLayout rela_baby_select;
    @InjectView(R.id.tv_mine)
    TextView tv_mine;
    @InjectView(R.id.iv_xiala)
    ImageView iv_xiala;
    /**
     * ClassID and SchoolID are the selected student's ids, which are copied into every new request
     * entity.
     */
    private int SchoolID;
    private int ClassID;
    private WorkTeacherAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.ll_loadding)
    LoadingView ll_loadding;
    private String mDateTimeNow;
    private String sjson;

    private PopupWindow mPopWindow;
    private XlbLeaBabySelectAdapter xlbLeaBabySelectAdapter;
    private List<StudentEntity> stuList;
    private StudentEntity studentBean;
    private String name;
    /**
     * Request body of the current query. A student switch replaces it with a new object rather
     * than changing it, and the callbacks compare against it by reference.
     */
    private HomeworkList workEntity;
    /**
     * One-based page sent with each request. Load-more raises it before sending, and a failed
     * load-more lowers it again.
     */
    private int pageNum = 1;
    private String type = "Homework";
    int SIZE = 10;
    @InjectView(R.id.rl_babyselect)
    RelativeLayout rl_babyselect;
    @InjectView(R.id.tv_nowork)
    TextView tv_nowork;

    /**
     * Request mode: 0 means first load or student switch (the rows are set anew), 1 means
     * pull-to-refresh (the list is replaced), 2 means load-more (the page is appended).
     */
    private int state = 0;
    /**
     * Holds only the last page received, not every row shown; each successful reply overwrites it.
     */
    private List<HomeworkList> homeworkLists = new ArrayList<>();
    /**
     * Index in stuList of the student shown; it stays 0 unless the classId extra matches someone.
     */
    private int dynamicPosition;
    /**
     * Set to -1 when the intent carries no classId extra.
     */
    private int dynamicClassId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity);
        // The injection must come before userInfo, which writes to the bound views.
        ButterKnife.inject(this);
        dynamicClassId =  getIntent().getIntExtra("classId",-1);
        userInfo();
        // The callbacks in loadHomeworkList use mAdapter and mSwipeRefreshLayout, which are
        // created here.
        initLisview();
    }

    public void userInfo(){
        studentBean = DbHelper.getInstance().searchFirst(StudentEntity.class);
        title_tv.setText("家庭作业");
        // A null student means none are saved locally, so only the no-work text shows and no
        // request is sent.
        if (studentBean == null){
            ll_loadding.setVisibility(View.GONE);
            tv_nowork.setVisibility(View.VISIBLE);
            xListview.setVisibility(View.GONE);
            rl_babyselect.setVisibility(View.GONE);
        }else {
            tv_nowork.setVisibility(View.GONE);
            stuList = DbHelper.getInstance().search(StudentEntity.class);
           if(dynamicClassId != -1){
               // If several students share the class, the last match wins. For example, classId 7
               // at indexes 1 and 3 gives 3.
               for(int i = 0; i< stuList.size(); i++){
                   if(stuList.get(i).getClassID() == dynamicClassId){
                       dynamicPosition = i;
                   }
               }
           }
            // stuList has at least one row here, because searchFirst returned a student.
            ClassID = stuList.get(dynamicPosition).getClassID();
            tv_mine.setText(stuList.get(dynamicPosition).getName());
            SchoolID = stuList.get(dynamicPosition).getSchoolID();
            workEntity = new HomeworkList();
            workEntity.setClassID(ClassID);
            workEntity.setSchoolID(SchoolID);
            workEntity.setType(type);
            pageNum = 1;
            loadHomeworkList();

        }
    }


    public void loadHomeworkList(){
        // Captured so that a reply can be matched to its query. If the user switches student
        // mid-request, workEntity is replaced and the old reply is ignored.
        final HomeworkList requestedEntity = workEntity;
        HttpApi.GetHomeworkList(JsonUtil.toJson(workEntity).toString(), String.valueOf(pageNum), new XHttpCallback(20002, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                if (requestedEntity != workEntity) {
                    return;
                }
                stopLoad();
                loadFail(apiInt, result);
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                if (requestedEntity != workEntity) {
                    return;
                }

                stopLoad();

                if (result.getCode() == 1) {
                    // The content is cast unchecked to a list of homework; it holds this page
                    // only.
                    homeworkLists = (List<HomeworkList>) result.getContent();
                    // A full page of 10 rows suggests that more may follow. For example, 10 rows
                    // enable load-more and 7 rows disable it.
                    if (homeworkLists != null && homeworkLists.size() >= 10) {
                        mAdapter.setEnableLoadMore(true);
                    } else {
                        mAdapter.setEnableLoadMore(false);
                    }

                    if (homeworkLists != null && homeworkLists.size() > 0) {
                        tv_nowork.setVisibility(View.GONE);
                        xListview.setVisibility(View.VISIBLE);
                        showSuccess();
                    } else {
                        // An empty page during load-more is handled as a failure, so pageNum is
                        // rolled back and the server message is shown.
                        if (state == 2) {
                            loadFail(apiInt, result);
                        } else {
                            // An empty reply on a first load or refresh hides the list but leaves
                            // the adapter's rows unchanged.
                            tv_nowork.setVisibility(View.VISIBLE);
                            xListview.setVisibility(View.GONE);
                        }

                    }
                } else {
                    if (state == 2) {
                        // For a code other than 1, only load-more reacts. In the other modes,
                        // nothing beyond the stopped spinners changes.
                        mAdapter.setEnableLoadMore(false);
                    }
                }

            }
        }));
    }

    /**
     * State 0 sets the adapter's rows anew, so a student switch drops the old rows. States 1 and 2
     * work on the rows an earlier state-0 success set.
     */
    private  void showSuccess(){
        if(state == 0) {
            ll_loadding.setVisibility(View.GONE);
            xListview.setVisibility(View.VISIBLE);
            // The adapter is attached here on the first successful load, after being built without
            // data.
            mAdapter.setNewData(getItem(homeworkLists));
            xListview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }else if(state ==1){
            // A refresh asks for page 1 again, so the old rows are dropped before that page is
            // added.
            mAdapter.getData().clear();
            mAdapter.addData(getItem(homeworkLists));
            mAdapter.notifyDataSetChanged();
        }else if(state == 2){
            // After load-more, state returns to 0, so a later request that sets no mode of its
            // own, such as a reload, is handled as a first load.
            state = 0;
            mAdapter.addData(getItem(homeworkLists));
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadFail(int apiInt, ReturnBean result) {
        if (state == 2) {
            // Undoes the increment from onLoadMore. For example, if page 3 fails, pageNum goes
            // back to 2 and the next load-more asks for page 3 again.
            pageNum--;
            Toast.makeText(HomeWorkActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            state = 0;
        } else {
            ll_loadding.setVisibility(View.VISIBLE);
            // The reload button repeats the same request with the current state, pageNum and
            // workEntity unchanged.
            ll_loadding.setReload(R.string.reload, new LoadingView.Reload() {
                @Override
                public void reload() {
                    loadHomeworkList();
                }
            });
        }
    }





    @OnClick({R.id.rela_baby_select, R.id.back_iv})
    public void onClick(View v){
        // Both ids here are the ones that the view injector wires to this method through debounced
        // listeners.
        switch (v.getId()){
            case R.id.rela_baby_select:
                tv_mine.setTextColor(Color.parseColor("#f39938"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                showPopupWindow();
                break;
            case R.id.back_iv:
                finish();
                break;
        }

    }

    /**
     * 显示人员选择
     */

    private void showPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        // The final true makes the popup focusable, so it takes touches and the back key while it
        // is open.
        mPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        xlbLeaBabySelectAdapter = new XlbLeaBabySelectAdapter(this, getEx_setUI());
        if (stuList != null && stuList.size() > 0) {
            xlbLeaBabySelectAdapter.setAll(stuList);
        }
        listView.setAdapter(xlbLeaBabySelectAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // State 0 makes showSuccess replace all rows. The new workEntity below also makes
                // any reply still pending for the previous student be ignored.
                state = 0;
                ClassID = stuList.get(position).getClassID();
                SchoolID = stuList.get(position).getSchoolID();
                name = stuList.get(position).getName();
                tv_mine.setText(name);
                tv_mine.setTextColor(Color.parseColor("#1a1a1a"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                workEntity = new HomeworkList();
                workEntity.setClassID(ClassID);
                workEntity.setSchoolID(SchoolID);
                workEntity.setType(type);
                pageNum = 1;
                mDateTimeNow = DateTime.getStandardNowDateTime();
                loadHomeworkList();
                // Dismissing runs the dismiss listener below, which sets the label colour and the
                // arrow icon once more.
                mPopWindow.dismiss();
            }
        });

        // The listener runs on every dismissal path, including a tap outside, the back key and
        // choosing a student.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_mine.setTextColor(Color.parseColor("#999999"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        // A non-null background lets a tap outside close the popup on older platform versions.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_baby_select);
    }

    /**
     * 上拉加载下拉刷新
     */
    private XListView.IXListViewListener ixListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            mDateTimeNow = DateTime.getStandardNowDateTime();
            state = 1;
            loadHomeworkList();
        }

        @Override
        public void onLoadMore() {
            // The page is raised before sending; loadFail lowers it again if the page fails.
            pageNum++;
            state = 2;
            loadHomeworkList();
        }
    };

    @Override
    public void onRefresh() {
        ixListViewListener.onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        ixListViewListener.onLoadMore();
    }

    /**
     * 作业包成 WorkTeacherAdapter 的普通行
     */
    private List<MultipleItem> getItem(List<HomeworkList> homeworkLists) {
        // The list passed in is never empty here, because both callers run only after the reply
        // was checked to have rows.
        List<MultipleItem> items = new ArrayList<>();
        for (HomeworkList homework : homeworkLists) {
            items.add(new MultipleItem(MultipleItem.pre, homework));
        }
        return items;
    }

    public void initLisview(){
        // The role is read from preferences, with -1 if it is unset. The adapter starts with no
        // data until the first successful reply.
        mAdapter = new WorkTeacherAdapter(PreferenceUtils.getPrefInt(this, "ROLE", -1), null);
        RecyclerViewHelper.initRecyclerViewV(this, xListview, mAdapter, this);
        // The swipe layout is not injected, so it is looked up by id here instead.
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }
    private void stopLoad(){
        // Both indicators are stopped whichever one started the request, since a reply can come
        // from either a refresh or a load-more.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
    }
}
