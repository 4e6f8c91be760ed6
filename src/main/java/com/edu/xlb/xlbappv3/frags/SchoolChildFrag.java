/*
 * Shows a grid of feature shortcuts on a school home page and opens the matching screen when one
 * is tapped. onCreate reads the role from preferences, and setPageIndex sets the page from
 * outside. Together they choose which pair of parallel label and icon arrays feeds the adapter in
 * changeRole. onCreateView injects the RecyclerView, drops any old adapter and builds the grid if
 * a role is already known; later changeRole calls reuse that adapter. Taps come back through
 * homepageClick, and childClick maps the grid position to an Activity, or to a broadcast for the
 * album entry.
 */
package com.edu.xlb.xlbappv3.frags;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.Intface.RecycleHompageClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.AttenActivity;
import com.edu.xlb.xlbappv3.acitivity.AttenTeacherActivity;
import com.edu.xlb.xlbappv3.acitivity.AttendPrincipalActivity;
import com.edu.xlb.xlbappv3.acitivity.ChildrenWorksActivity;
import com.edu.xlb.xlbappv3.acitivity.ClassStarActivity;
import com.edu.xlb.xlbappv3.module.course.view.CourseTabActivity;
import com.edu.xlb.xlbappv3.acitivity.FoodInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.HomeWorkParentActivity;
import com.edu.xlb.xlbappv3.acitivity.HomeworkTeacherActivity;
import com.edu.xlb.xlbappv3.acitivity.NewsLineActivity;
import com.edu.xlb.xlbappv3.module.notification.view.NotificationActivity;
import com.edu.xlb.xlbappv3.acitivity.ParLeaveListActivity;
import com.edu.xlb.xlbappv3.acitivity.PrincipalTeacherInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.RadioActivity;
import com.edu.xlb.xlbappv3.acitivity.SchoolBusActivity;
import com.edu.xlb.xlbappv3.acitivity.TeachLeaveActivity;
import com.edu.xlb.xlbappv3.acitivity.TimelineActivity;
import com.edu.xlb.xlbappv3.acitivity.VideoListActivity;
import com.edu.xlb.xlbappv3.acitivity.XlbNewResgisterActivity;
import com.edu.xlb.xlbappv3.acitivity.XlbNewResgisterReportAct;
import com.edu.xlb.xlbappv3.adapter.SchoolChildRVAdapter;
import com.edu.xlb.xlbappv3.entity.SchoolChildBean;
import com.edu.xlb.xlbappv3.ui.util.SpaceItemDecoration;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

import java.util.List;

/**
 * 校园首页
 * 分为多个老师，家长，园长，每种又分为两个页面
 */
public class SchoolChildFrag extends Fragment implements RecycleHompageClick {
    /**
     * Filled by SchoolChildFrag$$ViewInjector during ButterKnife.inject in onCreateView.
     */
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Null until changeRole first runs for the current view; it doubles as the flag that chooses
     * between building the grid and only swapping data.
     */
    private SchoolChildRVAdapter adapter;
    private List<SchoolChildBean> list; //数据资源
    private int pageIndex; //指定是第几个页面
    private int role = -1; //1 teacher 2 parent 3 园长
    /**
     * Guards the spacing decoration so it is added only once per created view; onCreateView resets
     * it to false.
     */
    private boolean hasMade;
    private List<SchoolChildBean> genearchList;

    //园长用
    private final String[] fristGenearchStrs = new String[]{
            "发布通知", "新闻公告", "学生考勤", "教师信息", "新生接收",
            "招生情况", "少儿作品", "学生食谱", "学生风采", "视频直播", "校车在线"};
    //老师用
    private final String[] fristNormalStrs = new String[]{
            "公告", "新闻", "考勤", "请假", "班级之星", "课程",
            "作业", "少儿作品", "食谱", "相册", "视频直播", "校车", "班班播报"};
    /**
     * Same order and length (13) as fristNormalStrs except the last entry. Used on page 0 for any
     * role other than 1 and 3.
     */
    private final String[] genearchFristNormalStrs = new String[]{
            "公告", "新闻", "考勤", "请假", "班级之星", "课程",
            "作业", "少儿作品", "食谱", "相册", "视频直播", "校车", "时光轴"};

    /**
     * Labels for every page other than 0. Each of these two-entry sets pairs by index with a
     * two-entry icon array below.
     */
    private final String[] lastGenearchStrs = new String[]{"发布通知", "发布通知"};
    private final String[] lastNormalStrs = new String[]{"通知", "新闻"};
    //图标
    private final int[] fristGenearchResource = new int[]{
            R.drawable.icon_tongzhi, R.drawable.icon_xinwen,
            R.drawable.icon_kaoqin, R.drawable.xlb_school_jiaoshixinxi,
            R.drawable.xlb_shcool_xinshenjieshou,
            R.drawable.xlb_shcool_zhaoshengqingkuan, R.drawable.children_works,
            R.drawable.icon_shipu, R.drawable.icon_xiangce_yuan,
            R.drawable.icon_shiping, R.drawable.icon_xiaoche,
    };
    /**
     * Each icon array must stay the same length and order as its label array, because the adapter
     * receives them as parallel arrays. For example, index 4 is class_star in both 13-entry
     * teacher and parent icon lists.
     */
    private final int[] fristNormalRsource = new int[]{
            R.drawable.icon_tongzhi, R.drawable.icon_xinwen, R.drawable.icon_kaoqin,
            R.drawable.icon_qingjia, R.drawable.class_star,
            R.drawable.icon_kecheng, R.drawable.icon_zuoye,
            R.drawable.children_works, R.drawable.icon_shipu,
            R.drawable.icon_xiangce_yuan, R.drawable.icon_shiping,
            R.drawable.icon_xiaoche, R.drawable.icon_banbanbobao,
    };
    private final int[] genearchFristNormalRsource = new int[]{
            R.drawable.icon_tongzhi, R.drawable.icon_xinwen, R.drawable.icon_kaoqin,
            R.drawable.icon_qingjia, R.drawable.class_star,
            R.drawable.icon_kecheng, R.drawable.icon_zuoye,
            R.drawable.children_works, R.drawable.icon_shipu,
            R.drawable.icon_xiangce_yuan, R.drawable.icon_shiping,
            R.drawable.icon_xiaoche, R.drawable.icon_shiguangzhou,
    };
    private final int[] lastGenearchResource = new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher};
    private final int[] lastNormalRsource = new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher};


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when no role is stored. onCreateView then skips changeRole, so the grid
        // stays empty until changeRole is called from outside.
        role = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_schoolchild, container, false);
        ButterKnife.inject(this, view);
        // A recreated view has a fresh RecyclerView. Clearing the adapter forces changeRole down
        // the build branch, so the new view gets its layout manager and adapter instead of only a
        // data swap.
        adapter = null;
        hasMade = false;
        if (role >= 0) {
            changeRole(role);
        }
        return view;
    }

    /**
     * Picks the label and icon set from role and pageIndex. The first call for each created view
     * builds the grid and adapter; later calls only swap the adapter data.
     */
    public void changeRole(int role) {
        this.role = role;
        if (adapter == null) {
            // Five columns, so the 13-item lists fill three rows (5, 5, 3) and the 11-item role-3
            // list fills rows of 5, 5, 1. This branch dereferences recyclerview, so it needs the
            // view to be injected first.
            recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 5));
            if (role == 3) { //园长
                if (pageIndex == 0) {
                    adapter = new SchoolChildRVAdapter(getActivity(), fristGenearchStrs, fristGenearchResource, null);
                } else {
                    adapter = new SchoolChildRVAdapter(getActivity(), lastGenearchStrs, lastGenearchResource, null);
                }
            } else {//非园长
                if (pageIndex == 0) {
                    if (role == 1) { //普通老师
                        adapter = new SchoolChildRVAdapter(getActivity(),
                                fristNormalStrs, fristNormalRsource, null);
                    } else { //家长走这个分支
                        adapter = new SchoolChildRVAdapter(getActivity(),
                                genearchFristNormalStrs, genearchFristNormalRsource, null);
                    }
                } else {
                    adapter = new SchoolChildRVAdapter(getActivity(),
                            lastNormalStrs, lastNormalRsource, null);
                }
            }
            // Routes item taps back to homepageClick on this fragment.
            adapter.setRvItemClick(this);
            // RecyclerView keeps every added decoration and sums their offsets, so adding one on
            // each build would widen the spacing each time.
            if (!hasMade) {
                hasMade = true;
                recyclerview.addItemDecoration(new SpaceItemDecoration(getContext(), 10));
            }
            recyclerview.setAdapter(adapter);
        } else {
            // Same role and page choice as the build branch, but applied to the existing adapter
            // through setAdapterData.
            if (role == 3) {
                if (pageIndex == 0) {
                    adapter.setAdapterData(fristGenearchStrs, fristGenearchResource, null);
                } else {
                    adapter.setAdapterData(lastGenearchStrs, lastGenearchResource, null);
                }
            } else {
                if (pageIndex == 0) {
                    if (role == 1) { //老师走这个分支
                        adapter.setAdapterData(fristNormalStrs, fristNormalRsource, null);
                    } else { //家长走这个分支
                        adapter.setAdapterData(genearchFristNormalStrs, genearchFristNormalRsource, null);
                    }
                } else {
                    adapter.setAdapterData(lastNormalStrs, lastNormalRsource, null);
                }
            }
        }
    }

    /**
     * Only stores the index; nothing is rebuilt here. It has to be set before the view is created
     * or before changeRole, because both the label set and the click mapping read it.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void homepageClick(View view, int postion, String jid) {
        childClick(pageIndex, postion);
    }


    /**
     * Positions are indexes into the label arrays chosen in changeRole, so the switch order must
     * match the array order. An intent with no class set at the end starts nothing.
     */
    private void childClick(int pageIndex, int postion) {
        Intent intent = new Intent();
        // Only page 0 has mapped targets. On any other page no class is set, so taps on the
        // two-entry grids start nothing.
        if (pageIndex == 0) {
            if (role != 3) {//非园长
                switch (postion) {
                    case 0:
                        intent.setClass(getActivity(), NotificationActivity.class);
                        break;
                    case 1:
                        intent.setClass(getActivity(), NewsLineActivity.class);
                        break;
                    case 2:
                        // Positions 2, 3, 6 and 12 pick a screen by role. When the role is neither
                        // 1 nor 2 on these positions, no class is set and nothing opens.
                        if (role == 2) {
                            // The "CreatedBy" extra is added only on the role 2 attendance path.
                            intent.putExtra("CreatedBy", "");
                            intent.setClass(getActivity(), AttenActivity.class);
                        } else if (role == 1) {
                            intent.setClass(getActivity(), AttenTeacherActivity.class);
                        }
                        break;
                    case 3:
                        if(role==2){
                            intent.setClass(getActivity(), ParLeaveListActivity.class);
                        }else if(role==1){
                            intent.setClass(getActivity(), TeachLeaveActivity.class);
                        }
                        break;
                    case 4:
                        intent.setClass(getActivity(), ClassStarActivity.class);
                        break;
                    case 5:
                        intent.setClass(getActivity(), CourseTabActivity.class);
                        break;
                    case 6:
                        if (role == 1) {
                            intent.setClass(getActivity(), HomeworkTeacherActivity.class);
                        } else if (role == 2) {
                            intent.setClass(getActivity(), HomeWorkParentActivity.class);
                        }
                        break;
                    case 7:
                        intent.setClass(getActivity(), ChildrenWorksActivity.class);
                        break;
                    case 8:
                        intent.setClass(getActivity(), FoodInfoActivity.class);
                        break;
                    case 9:
                        // The album entry is sent as a broadcast with this action instead of
                        // opening a screen. It sits at index 9 in the 13-item lists and at index 8
                        // in the role-3 list.
                        intent.setAction("cn.sz.xlb.ALBUM");
                        getActivity().sendBroadcast(intent);
                        break;
                    case 10:
                        intent.setClass(getActivity(), VideoListActivity.class);
                        break;
                    case 11:
                        intent.setClass(getActivity(), SchoolBusActivity.class);
                        break;
                    case 12:
                        // Index 12 is the only entry whose label and icon differ between the two
                        // 13-item lists, so its target differs by role as well.
                        if (role == 1) {
                            intent.setClass(getActivity(), RadioActivity.class);
                        } else if (role == 2) {
                            intent.setClass(getActivity(), TimelineActivity.class);
                        }
                        break;
                }
            } else { //园长
                // The role-3 grid has 11 entries, so positions run 0 to 10. Its order differs from
                // the other lists from index 2 on, for example index 6 is children's works here
                // but homework above.
                switch (postion) {
                    case 0:
                        intent.setClass(getActivity(), NotificationActivity.class);
                        break;
                    case 1:
                        intent.setClass(getActivity(), NewsLineActivity.class);
                        break;
                    case 2:
                        intent.setClass(getActivity(), AttendPrincipalActivity.class);
                        break;
                    case 3:
                        intent.setClass(getActivity(), PrincipalTeacherInfoActivity.class);
                        break;
                    case 4:
                        intent.setClass(getActivity(), XlbNewResgisterActivity.class);
                        break;
                    case 5:
                        intent.setClass(getActivity(), XlbNewResgisterReportAct.class);
                        break;
                    case 6:
                        intent.setClass(getActivity(), ChildrenWorksActivity.class);
                        break;
                    case 7:
                        intent.setClass(getActivity(), FoodInfoActivity.class);
                        break;
                    case 8:
                        intent.setAction("cn.sz.xlb.ALBUM");
                        getActivity().sendBroadcast(intent);
                        break;
                    case 9:
                        intent.setClass(getActivity(), VideoListActivity.class);
                        break;
                    case 10:
                        intent.setClass(getActivity(), SchoolBusActivity.class);
                        break;
                }
            }
        }

        //相册项只发广播，没有目标组件时不启动界面
        if (intent.getComponent() != null) {
            // Reached only when setClass ran. Broadcast-only, unmapped-role and non-zero-page taps
            // fall through without starting anything.
            startActivity(intent);
        }
    }
}
