/*
 * Shows a paged feed of dynamic items in a pull-to-refresh RecyclerView and opens a detail screen
 * for each tapped item according to its target code. initData reads the token and role from
 * preferences and the user ID from the local database, then builds the request bean. onRefresh
 * fetches page 1, and onLoadMoreRequested fetches later pages. Every reply arrives in onSuccess,
 * tagged 10112 for the feed or 10006 for an album check, and feed items are wrapped as multi-type
 * rows chosen by how many files they carry. A registered broadcast receiver can either reload
 * everything or switch the adapter and icon between two visual styles. The intent and pubId fields
 * carry state from a tap into the asynchronous album reply.
 */
package com.edu.xlb.xlbappv3.frags;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ChildrenWorksDetailsActivity;
import com.edu.xlb.xlbappv3.acitivity.ClassStarActivity;
import com.edu.xlb.xlbappv3.acitivity.FoodInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.HomeWorkParentActivity;
import com.edu.xlb.xlbappv3.acitivity.HomeworkTeacherActivity;
import com.edu.xlb.xlbappv3.acitivity.NewsWebViewActivity;
import com.edu.xlb.xlbappv3.acitivity.PushHistoryAct;
import com.edu.xlb.xlbappv3.acitivity.ShareDetailActivity;
import com.edu.xlb.xlbappv3.acitivity.UploadPictures;
import com.edu.xlb.xlbappv3.adapter.DynamicAdapter;
import com.edu.xlb.xlbappv3.entity.DynamicBean;
import com.edu.xlb.xlbappv3.entity.DynamichttpBean;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.MultipleItemDynamic;
import com.edu.xlb.xlbappv3.entity.NewAlbumBean;
import com.edu.xlb.xlbappv3.entity.Notice;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.module.course.view.CourseTabActivity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class Main_Dynamic extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, StringCallback.Callback {

    /**
     * Session token. It is re-read in both initView and initData and sent with every request.
     */
    private String Token = "";
    /**
     * Filled from the first FamilyInfoEntity for role 2, otherwise from the first UserInfoEntity.
     * It stays 0 if no row is found, and goes into the request bean and the news URL.
     */
    private int UserID;
    private UserInfoEntity user;
    private FamilyInfoEntity family;
    private RecyclerView mRecyclerView;
    private DynamicAdapter dynamicAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Request body. It is built once per initData and serialized again for every page.
     */
    private DynamichttpBean dynamichttpBean;

    /**
     * Set when a page comes back empty or shorter than pageSize. onLoadMoreRequested then ends the
     * footer, and onRefresh clears it.
     */
    private boolean allLoad;
    /**
     * Shared between intentActions and the 10006 branch of onSuccess. A second tap before the
     * album reply arrives replaces it.
     */
    private Intent intent;
    private TextView tv_null;
    private ImageView mPushHistory;
    private int Target = -1;
    private String pubId;
    /**
     * One-based page index. It is incremented before a load-more request and decremented in
     * loadFail, so a retry asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Both the expected page length and the threshold for deciding that no more pages exist.
     */
    private int pageSize = 10;

    /**
     * action_updateUI reloads from scratch through initData. The homepage action picks the
     * alternate style only for extra value 2; any other value, including a missing extra (-1),
     * picks the default style.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_updateUI":
                    initData();
                    break;
                case "middle_and_primary_school_homepage": {
                    int action = intent.getIntExtra("ex_setUI", -1);
                    if (action == 2) {
                        dynamicAdapter.setEx_setUI(true);
                        // notifyDataSetChanged is needed so rows that are already bound redraw
                        // with the new style flag.
                        dynamicAdapter.notifyDataSetChanged();
                        mPushHistory.setImageResource(R.drawable.push_history_icon_pm);
                    } else {
                        dynamicAdapter.setEx_setUI(false);
                        dynamicAdapter.notifyDataSetChanged();
                        mPushHistory.setImageResource(R.drawable.push_history_icon);
                    }
                }
                break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.main_denamic_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_dynamic);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        tv_null = (TextView) view.findViewById(R.id.tv_null);
        mPushHistory = (ImageView) view.findViewById(R.id.push_history);
        mPushHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PushHistoryAct.class);
                startActivity(intent);
            }
        });

        // Read here as well as in initData, so the token is set before any request is made.
        Token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        tv_null.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        dynamicReceiver();

        initAdapter();
    }

    public void initAdapter() {
        // Uses the same convention as the receiver: 2 selects the alternate style and anything
        // else the default.
        int ex_setUI = PreferenceUtils.getPrefInt(getActivity(), "userinfoex_setui", -1);

        // Starts with no data. The first successful page fills it through setNewData.
        dynamicAdapter = new DynamicAdapter(null);
        if (ex_setUI == 2) {
            dynamicAdapter.setEx_setUI(true);
            mPushHistory.setImageResource(R.drawable.push_history_icon_pm);
        } else {
            dynamicAdapter.setEx_setUI(false);
            mPushHistory.setImageResource(R.drawable.push_history_icon);
        }

        // Passes this fragment as the load-more listener, so scrolling to the end calls
        // onLoadMoreRequested.
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecyclerView, dynamicAdapter, this);
        SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
        SwipeRefreshHelper.refreshConflict(mSwipeRefreshLayout, mRecyclerView);

        dynamicAdapter.setOnItemClickLitener(new DynamicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, int gridviewPostion) {
                // Positions below 8 are treated as image indexes and open the image viewer at that
                // index. Position 8 or higher takes the same route as a tap on the whole row.
                if (gridviewPostion < 8) {
                    toShareDetailActivity(position, gridviewPostion);
                } else {
                    DynamicBean item = dynamicAdapter.getItem(position).getDynamicBean();
                    intentActions(item);
                }
            }

            private void toShareDetailActivity(int position, int gridPosition) {
                ArrayList<String> list = new ArrayList<>();
                // The file names are collected in list order, so gridPosition indexes directly
                // into them. For example, gridPosition 2 with three files opens the third image.
                DynamicBean dynamicBean = dynamicAdapter.getData().get(position).getDynamicBean();
                List<DynamicBean.FileListBean> fileList = dynamicBean.getFileList();
                for (int i = 0; i < fileList.size(); i++) {
                    list.add(fileList.get(i).getFileName());
                }
                Intent intent = new Intent(getActivity(), ShareDetailActivity.class);
                intent.putExtra("positionInList", gridPosition);
                intent.putStringArrayListExtra("img_url", list);
                getActivity().startActivity(intent);
            }

            @Override
            public void onItemImgClick(View view, int position, int tag) {
                toShareDetailActivity(position, tag);
            }
        });
        // Taps on a whole row are routed through intentActions by item target.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicBean item = dynamicAdapter.getItem(position).getDynamicBean();
                intentActions(item);
            }
        });
    }

    /**
     * Builds a fresh intent, and each known target sets its class and extras. The activity starts
     * only if a class was set, so targets without a branch, such as 1 or 9, do nothing. Target 2
     * sets no class here and waits for the album reply instead.
     */
    private void intentActions(DynamicBean item) {
        intent = new Intent();
        if (item != null) {
            Target = item.getTarget();
            if (Target == 2) { //相册
                // Kept in a field so that getAlbum and the later 10006 reply both see the same
                // album ID.
                pubId = String.valueOf(item.getPubId());
                getAlbum();

            }
            if (Target == 3) {

                Notice newsLineTemp = new Notice();
                newsLineTemp.setSchoolID(item.getSchoolId());
                newsLineTemp.setID(item.getPubId());
                // The URL combines the item's pubId with the current UserID and userType. A Notice
                // carrying the school and publication IDs is sent along with it.
                intent.putExtra("url", "http://server.example:8081/loippi/api/app/news/" + item.getPubId() + "/v2.jhtml?userid=" + UserID + "&usertype=" + userType);

                intent.putExtra("NewsLineTemp", newsLineTemp);
                intent.putExtra("details", getString(R.string.news_details));
                intent.setClass(getActivity(), NewsWebViewActivity.class);
            }
            if (Target == 4) {
                intent.putExtra("classId", item.getClassId());
                intent.putExtra("DateCreated", item.getDateCreated());
                intent.setClass(getActivity(), FoodInfoActivity.class);
            }
            if (Target == 5) {
                // Role 2 opens the parent homework screen, and every other role opens the teacher
                // one.
                if (userType == 2) {
                    intent.putExtra("classId", item.getClassId());
                    intent.setClass(getActivity(), HomeWorkParentActivity.class);
                } else {
                    intent.putExtra("classId", item.getClassId());
                    intent.setClass(getActivity(), HomeworkTeacherActivity.class);
                }
            }
            if (Target == 6) {
                intent.setClass(getActivity(), CourseTabActivity.class);
            }
            if (Target == 7) {
                Notice newsLineTemp = new Notice();
                newsLineTemp.setSchoolID(item.getSchoolId());
                newsLineTemp.setID(item.getPubId());
                intent.putExtra("url", "http://server.example:8081/loippi/api/app/news/" + item.getPubId() + "/v2.jhtml?userid=" + UserID + "&usertype=" + userType);

                intent.putExtra("NewsLineTemp", newsLineTemp);
                intent.putExtra("details", getString(R.string.notice_details));
                intent.setClass(getActivity(), NewsWebViewActivity.class);
            }
            if (Target == 8) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.getPubId());
                intent.putExtras(bundle);
                intent.setClass(getActivity(), ChildrenWorksDetailsActivity.class);
            }
            if (Target == 10) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("Dynamic", item);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), ClassStarActivity.class);
            }
            // The component is non-null only when one of the branches above called setClass.
            if (intent.getComponent() != null) {
                startActivity(intent);
            }

        }
    }

    public void getAlbum() {
        // The JSON is built by concatenation. pubId comes from String.valueOf of an int, so 42
        // gives {"ID":42}.
        String sJson = "{\"ID\":" + pubId + "}";
        HttpApi.GetAlbAndPhoInfoByID(new StringCallback(this, 10006), sJson, Token);
    }

    @Override
    protected void initData() {

        Token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        // Role defaults to -1 when unset, which falls into the non-family branch below.
        userType = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);

        if (userType == 2) {
            family = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (family != null) {
                UserID = family.getID();
            }
        } else {
            user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (user != null) {
                UserID = user.getID();
            }
        }

        // The page number is not part of this bean; getDynamic sends it as a separate argument.
        dynamichttpBean = new DynamichttpBean();
        dynamichttpBean.setUserID(UserID);
        dynamichttpBean.setRole(userType);

        // Starts loading from page 1 and resets the paging state.
        onRefresh();
    }

    public void getDynamic(int pageNum) {
        // Tag 10112 is how onSuccess and onError recognize feed replies.
        HttpApi.Dynamic(new StringCallback(this, 10112), JsonUtil.toJson(dynamichttpBean), Token, String.valueOf(pageNum));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onRefresh() {
        // Load-more is disabled during a refresh so a footer request cannot overlap the page-1
        // fetch. It is enabled again when the page-1 reply arrives.
        dynamicAdapter.setEnableLoadMore(false);
        allLoad = false;
        pageNum = 1;
        getDynamic(pageNum);
    }

    @Override
    public void onLoadMoreRequested() {
        // A list shorter than one page means page 1 was already short. For example, 7 items ends
        // the footer right away.
        if (dynamicAdapter.getData().size() < pageSize) {
            dynamicAdapter.loadMoreEnd();
        } else {
            if (allLoad) {
                dynamicAdapter.loadMoreEnd();
            } else {
                // Incremented before the request goes out; loadFail undoes the increment if the
                // request fails.
                pageNum++;
                getDynamic(pageNum);
            }
        }
    }

    public void dynamicReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_updateUI");
        intentFilter.addAction("middle_and_primary_school_homepage");
        // Registered on the hosting activity; onDestroy unregisters the same receiver object.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRefreshBroadcastReceiver != null)
            getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }


    @Override
    public void onCancelled(int apiInt, Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        // Only feed failures are handled. A failed album request gives no feedback.
        if (apiInt == 10112) {
            loadFail(true);
        }
    }

    /**
     * A network error (isError true) shows a toast only if the refresh spinner was running. A
     * non-success server code passes false and stops the spinner silently. On later pages the page
     * number is rolled back and the footer shows a failure; on page 1 the empty view is shown.
     */
    private void loadFail(boolean isError) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (isError) {
                T.show(getActivity(), "加载失败", 2000);
            }
        }
        if (pageNum != 1) {
            pageNum--;
            dynamicAdapter.loadMoreFail();
        } else {
            tv_null.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {
        if (apiInt == 10112) {
            if (!StringUtil.isEmpty(result)) {
                // The reply is run through removeXML before parsing, with the response type taken
                // from ApiInt.Dynamic.
                ReturnBean<List<DynamicBean>> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Dynamic));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        List<DynamicBean> dynamicBeanList = returnBean.getContent();
                        if (dynamicBeanList == null || dynamicBeanList.size() == 0) {
                            // An empty first page shows the empty view. An empty later page sets
                            // allLoad and ends the load-more footer.
                            if (pageNum == 1) {
                                tv_null.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout.setRefreshing(false);
                                // Enabled even for an empty first page. onLoadMoreRequested then
                                // sees fewer than pageSize items and ends the footer immediately.
                                dynamicAdapter.setEnableLoadMore(true);
                            } else {
                                allLoad = true;
                                dynamicAdapter.loadMoreEnd();
                            }
                            return;
                        }
                        List<MultipleItemDynamic> datas = turnToMultiItmeBean(dynamicBeanList);
                        if (pageNum == 1) {
                            //第一页
                            tv_null.setVisibility(View.GONE);
                            // setNewData replaces the whole list, dropping rows from any earlier
                            // pages.
                            dynamicAdapter.setNewData(datas);
                            mSwipeRefreshLayout.setRefreshing(false);
                            dynamicAdapter.setEnableLoadMore(true);
                        } else {
                            //之后页
                            dynamicAdapter.addData(datas);
                            dynamicAdapter.loadMoreComplete();
                        }

                        // A short page marks the end of the data. For example, 10 items allow
                        // another request, while 4 items set allLoad.
                        if (dynamicBeanList.size() < pageSize) {
                            allLoad = true;
                        }

                    } else {
                        // A reply whose code is not 1 is handled like a failure but without the
                        // toast.
                        loadFail(false);
                    }
                }
            }
        } else if (apiInt == 10006) {
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<List<NewAlbumBean>> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.GetAlbAndPhoInfoByID));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        // Completes the intent started in intentActions, passing the album ID as a
                        // string extra.
                        intent.putExtra("ALBUM_ID", pubId);
                        intent.putExtra("dynamic", true);
                        intent.setClass(getActivity(), UploadPictures.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "这个相册内容已经删除了哦！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "这个相册内容已经删除了哦！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The row type comes from the file count: none or one file gives 1, two files give 2, and
     * three or more give 3. For example, an item with 5 files becomes type 3.
     */
    private List<MultipleItemDynamic> turnToMultiItmeBean(List<DynamicBean> dynamicBeanList) {
        List<MultipleItemDynamic> multipleItems = new ArrayList<>();
        for (DynamicBean bean : dynamicBeanList) {
            List<DynamicBean.FileListBean> fileList = bean.getFileList();
            if (fileList != null && !fileList.isEmpty()) {
                if (fileList.size() == 1) {
                    multipleItems.add(new MultipleItemDynamic(1, bean));
                } else if (fileList.size() == 2) {
                    multipleItems.add(new MultipleItemDynamic(2, bean));
                } else {
                    multipleItems.add(new MultipleItemDynamic(3, bean));
                }
            } else {
                multipleItems.add(new MultipleItemDynamic(1, bean));
            }
        }
        return multipleItems;
    }
}
