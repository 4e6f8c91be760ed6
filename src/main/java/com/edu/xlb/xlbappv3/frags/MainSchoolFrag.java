/*
 * Drives a school home screen. It reads the family and staff records from the local database,
 * works out the current role (1, 2 or 3) and the school, class and student IDs, then sends HTTP
 * requests whose StringCallback tags route each reply back into onSuccess. The replies fill the
 * banner pager, the two latest notices, the class stars, up to four cameras and a role-specific
 * feature grid whose red dots follow the unread counts. A role change goes through an XMPP logout
 * and re-login whose outcome arrives in connectionStatusChanged, and a background port probe
 * triggers a reconnect after a failed login. It also schedules lesson reminder alarms and builds
 * launcher shortcuts whose extras it reads back when the fragment is created.
 */
package com.edu.xlb.xlbappv3.frags;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.RosterProvider;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.Intface.IConnectionStatusCallback;
import com.edu.xlb.xlbappv3.Intface.ItemClick;
import com.edu.xlb.xlbappv3.Intface.RecycleHompageClick;
import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.acitivity.AttenParentActivity;
import com.edu.xlb.xlbappv3.acitivity.AttenTeacherActivity;
import com.edu.xlb.xlbappv3.acitivity.AttendPrincipalActivity;
import com.edu.xlb.xlbappv3.acitivity.AttendancePrincipalAct;
import com.edu.xlb.xlbappv3.acitivity.AttendanceTeacherAct;
import com.edu.xlb.xlbappv3.acitivity.CanteenWebsiteAct;
import com.edu.xlb.xlbappv3.acitivity.ChildrenWorksActivity;
import com.edu.xlb.xlbappv3.acitivity.ClassStarActivity;
import com.edu.xlb.xlbappv3.acitivity.ClassStarGradeActivity;
import com.edu.xlb.xlbappv3.acitivity.FoodInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.HomeWorkParentActivity;
import com.edu.xlb.xlbappv3.acitivity.HomeworkTeacherActivity;
import com.edu.xlb.xlbappv3.acitivity.LeaveParListActivity;
import com.edu.xlb.xlbappv3.acitivity.LeaveTeacherActivity;
import com.edu.xlb.xlbappv3.acitivity.LibraryWebsiteAct;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.NewsActivity;
import com.edu.xlb.xlbappv3.acitivity.OfficialWebsiteAct;
import com.edu.xlb.xlbappv3.acitivity.PrincipalTeacherInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.RadioActivity;
import com.edu.xlb.xlbappv3.acitivity.SchoolBusActivity;
import com.edu.xlb.xlbappv3.acitivity.SeatingChartActivity;
import com.edu.xlb.xlbappv3.acitivity.TeachRemindAct;
import com.edu.xlb.xlbappv3.acitivity.TimelineActivity;
import com.edu.xlb.xlbappv3.acitivity.VideoListActivity;
import com.edu.xlb.xlbappv3.acitivity.XlbNewResgisterActivity;
import com.edu.xlb.xlbappv3.acitivity.XlbNewResgisterReportAct;
import com.edu.xlb.xlbappv3.adapter.HeadPagerAdapter;
import com.edu.xlb.xlbappv3.adapter.HttpPicAndWeb;
import com.edu.xlb.xlbappv3.adapter.PMClassStarAdapter;
import com.edu.xlb.xlbappv3.adapter.PMVideoAdapter;
import com.edu.xlb.xlbappv3.adapter.SchoolChildRVAdapter;
import com.edu.xlb.xlbappv3.entity.AlName_Result;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.ClassStarListBean;
import com.edu.xlb.xlbappv3.entity.CoursePMBean;
import com.edu.xlb.xlbappv3.entity.DynamicBean;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.MsgUnReadBean;
import com.edu.xlb.xlbappv3.entity.NewsLineTemp;
import com.edu.xlb.xlbappv3.entity.Notice;
import com.edu.xlb.xlbappv3.entity.PitcureEntity;
import com.edu.xlb.xlbappv3.entity.PointShowBean;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.PrinClassResult;
import com.edu.xlb.xlbappv3.entity.Return;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.entity.VideoBean;
import com.edu.xlb.xlbappv3.module.course.view.CourseTabActivity;
import com.edu.xlb.xlbappv3.module.masterspeaker.MasterBroadcastActivity;
import com.edu.xlb.xlbappv3.module.notification.view.NotificationActivity;
import com.edu.xlb.xlbappv3.module.visitor.history.VisitorHisActivity;
import com.edu.xlb.xlbappv3.module.visitor.regist.VisitorRegActivity;
import com.edu.xlb.xlbappv3.receiver.AlarmReceiver;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.ui.VpSwipeRefreshLayout;
import com.edu.xlb.xlbappv3.ui.util.SpaceItemDecoration;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.ChangeStudentsUtils;
import com.edu.xlb.xlbappv3.util.DoubleClickUtils;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.LiveVideoOpenHelper;
import com.edu.xlb.xlbappv3.util.NetUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.TimeUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.stealthcopter.networktools.PortScan;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 描述：中小学版主页
 */
public class MainSchoolFrag extends BaseFragment implements StringCallback.Callback, View.OnClickListener, IConnectionStatusCallback, RecycleHompageClick {

    /**
     * Selectors for http(); they only pick a branch there and are separate from the numeric tags
     * each StringCallback carries back to onSuccess, onError and onFinished.
     */
    private static final int NEWLIST = 11, PICTCURELIST = 12, UNREADLIST = 13, CLASSSTARLIST = 14, LIVE_VIDEO = 15, LISTOFTEACHER = 16;
    private static final int ALNAME = 10;
    private static final int MAPSPRINCLASS = 17;//年级班级
    /**
     * Written by the VisitLenLimit reply in httpAll and kept static, so the value outlives this
     * fragment and other classes can read it; it stays 0 until a reply succeeds.
     */
    public static int len_limit;
    @InjectView(R.id.main_school_change_stu_iv)
    ImageView mMainSchoolChangeStuIv;
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerview;
    @InjectView(R.id.main_frag_sw)
    VpSwipeRefreshLayout sw_main;
    @InjectView(R.id.iv_change)
    ImageView iv_change;
    @InjectView(R.id.school_main_title_tv)
    TextView mSchoolMainTitleTv;
    @InjectView(R.id.main_pm_school_notif_title1)
    TextView mainPmSchoolNotifTitle1;
    @InjectView(R.id.main_pm_school_notiff)
    TextView mainPmSchoolNotifTime1;
    @InjectView(R.id.main_pm_school_notif_title2)
    TextView mainPmSchoolNotifTitle2;
    @InjectView(R.id.main_pm_school_notifs)
    TextView mainPmSchoolNotifTime2;
    @InjectView(R.id.main_pm_school_notif_all)
    RelativeLayout mainPmSchoolNotifAll;
    @InjectView(R.id.main_frag_sc)
    ScrollView sc_head;

    @InjectView(R.id.head_viewpager)
    RollPagerView head_viewpager;
    @InjectView(R.id.main_pm_classstar_recyclerview)
    RecyclerView mainPmClassstarRecyclerview;
    @InjectView(R.id.main_pm_classstar_more)
    TextView mainPmClassstarMore;
    @InjectView(R.id.main_pm_classstar_all)
    RelativeLayout mainPmClassstarAll;
    @InjectView(R.id.main_pm_classstar_nodata)
    TextView mainPmClassstarNoData;
    @InjectView(R.id.main_pm_video_recyclerview)
    RecyclerView mainPmVideoRecyclerview;
    @InjectView(R.id.main_pm_video_more)
    TextView mainPmVideoMore;
    @InjectView(R.id.main_pm_video_all)
    RelativeLayout mainPmVideoAll;
    @InjectView(R.id.main_video_nodata)
    TextView mainVideoNodata;

    private SchoolChildRVAdapter adapter;
    /**
     * Set once the spacing decoration has been added to the grid, so changeRole never adds it a
     * second time.
     */
    private boolean hasMade;
    private AlarmManager alarmManager;
    private List<PitcureEntity> headimgList;
    private ArrayList<HttpPicAndWeb> picAndWebs;
    /**
     * True from the moment the receiver starts a role switch until the switch succeeds, gives up,
     * or the progress dialog is dismissed. While it is true, connectionStatusChanged hands every
     * state to changeRoleStatus, and the receiver ignores further switch requests.
     */
    private boolean isChangingRole;
    /**
     * Holds one entry: the role in force when the last switch request arrived. changeRoleStatus
     * uses it to restore userType after the login retries run out.
     */
    private List<Integer> roleList = new ArrayList();
    /**
     * Parallel arrays per role. Index i of a Str array names grid cell i, the same index of the
     * matching Res array holds its icon, and pointShowBeanList index i holds its red dot.
     * getMainArrays swaps all six when the layout flag changes.
     */
    private int[] principalRes, teacherRes, patriarchRes;
    private String[] principalStr, teacherStr, patriarchStr;
    /**
     * Recent picks in the student and class choosers, passed to ChangeStudentsUtils. The chooser
     * callbacks drop the oldest entry when exactly two are held, so normally the last two choices
     * survive.
     */
    private List<Integer> affirmStu = new ArrayList<>();
    private List<Integer> affirmCla = new ArrayList<>();
    /**
     * clearMsgPosition records which grid cell clearMsg was called for; the 10114 handler reads it
     * to know which dot to hide.
     */
    private int userID, schoolID, studentID, classID, clearMsgPosition;

    private String mobile, token;

    /**
     * Red-dot state for the grid. It is rebuilt from each unread-count reply, and the same list
     * object is handed to SchoolChildRVAdapter.
     */
    private List<PointShowBean> pointShowBeanList = new ArrayList<>();

    /**
     * isRefreshing blocks overlapping pull-to-refresh runs until the unread-count request
     * finishes. isNeedMAPSRequest is set by showOrHidePM and gates the notice, class-star, camera
     * and all-classes requests.
     */
    private boolean isRefreshing, isSendmaps, isNeedMAPSRequest;

    private PointShowBean pointShowBean;

    /**
     * Guards creation of portScanThread in connectionStatusChanged.
     */
    private final Object lock = new Object();

    /**
     * Loaded once when the fragment object is constructed. A null mFam means no family record and
     * a null mUsr means no staff record; several methods test these and the two lists for null
     * before using them.
     */
    private FamilyInfoEntity mFam = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
    private UserInfoEntity mUsr = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
    private List<StudentEntity> studentity = DbHelper.getInstance().search(StudentEntity.class);
    private List<ClassInfoEntity> classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
    /**
     * Student-to-alias pairs from the 40235 reply; for the chosen student, the name followed
     * directly by the alias is stored under the alname preference.
     */
    private List<AlName_Result> mFamilyStudentMap;
    /**
     * Reused backing list for the camera adapter, cleared and refilled with at most four entries
     * on each 60100 reply.
     */
    private List<VideoBean.CameraListBean> mVideo = new ArrayList<>();
    /**
     * Filled by alarmClock with the non-empty course list of each time node.
     */
    private List<List<CoursePMBean.TimeNodesBean.CoursesBean>> courseGroups = new ArrayList<>();

    private ClassStarListBean mClassStar;
    private XlbService mXlbService;
    private LiveVideoOpenHelper mLiveVideoOpenHelper;
    private PMClassStarAdapter pmClassStarAdapter;
    private PMVideoAdapter pmVideoAdapter;


    private NewsLineTemp newsLineTemp;
    private PitcureEntity pitcureEntity;

    private List<Notice> newsLineTemps;

    /**
     * One cancelable handle per request key. Putting a new request under an existing key replaces
     * the stored handle, so releaseCancelables only reaches the newest request per key.
     */
    private Map<String, Callback.Cancelable> mCancelableMap = new HashMap<>();
    private ZProgressHUD mProgress;
    /**
     * Counts login retries during a role switch; the receiver resets it to 0 when a switch starts.
     */
    private int iLoginTry;
    /**
     * Colour resource for the active banner indicator dot, chosen by showOrHidePM.
     */
    private int dot;
    /**
     * The running port probe, or null. A non-null value stops connectionStatusChanged from
     * starting a second probe.
     */
    private Thread portScanThread;

    @Override
    public void onStart() {
        super.onStart();
        // Polls on a background thread because the service on MainActivity may not be set yet. The
        // loop ends once the service is found, this fragment is registered for connection
        // callbacks and 100 ms have passed, or when MainActivity.act is null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mXlbService == null && MainActivity.act != null) {
                    mXlbService = MainActivity.act.mXlbService;
                    if (mXlbService != null) {
                        mXlbService.registerConnectionStatusCallback(MainSchoolFrag.this);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate. It turns shortcut extras on the launching intent into the
        // active role and selection.
        initShortCut();
        super.onCreate(savedInstanceState);
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // Paired with the unregisterReceiver call in onDestroy.
        registReceivers();
    }

    /**
     * Reads the userType and position extras written by the createShortCut overloads. A student
     * shortcut carries only a position, so type stays 0 and then becomes 2. A class shortcut
     * carries userType 1 and a position. The principal shortcut carries userType 3 without a
     * position. Example: a student shortcut with position 1 and two students selects student 1 and
     * stores its class and school IDs; a position of 5 falls back to 0.
     */
    private void initShortCut() {
        if (studentity != null) {
            // Stores the first student's class and school as defaults before any shortcut choice
            // below overrides them.
            PreferenceUtils.setPrefInt(getActivity(), "childrenworks_fam_class", studentity.get(0).getClassID());
            PreferenceUtils.setPrefInt(getActivity(), "childrenworks_fam_school", studentity.get(0).getSchoolID());
        }
        int type = getActivity().getIntent().getIntExtra("userType", 0);
        int position = getActivity().getIntent().getIntExtra("position", -1);
        int ex_setUI =0;
        if (type == 0) {
            if (position != -1) {
                // A position past the end of the student list falls back to the first student; for
                // example, position 3 with two students becomes 0.
                if (position > studentity.size() - 1) position = 0;
                type = 2;
                affirmStu.add(position);
                PreferenceUtils.setPrefInt(getActivity(), "childrenworks_fam_class", studentity.get(position).getClassID());
                PreferenceUtils.setPrefInt(getActivity(), "childrenworks_fam_school", studentity.get(position).getSchoolID());
                 ex_setUI = studentity.get(position).getEx_SetUI();
            }
        } else {
            if (mUsr!=null){
                schoolID=mUsr.getCompanyID();
                ex_setUI = mUsr.getEx_SetUI();
                if (position != -1) {
                    // Same fallback for classes: an index beyond the class list selects class 0.
                    if (position > classInfoEntities.size() - 1) position = 0;
                    classID = classInfoEntities.get(position).getID();
                    affirmCla.add(position);
                    PreferenceUtils.setPrefInt(getActivity(), "childrenworks_fam_class", classID);
                    PreferenceUtils.setPrefInt(getActivity(), "childrenworks_fam_school", schoolID);
                }
            }
        }
        // A zero layout flag leaves the stored preference alone. A non-zero flag is saved under
        // userinfoex_setui, which getMainArrays later reads, and broadcast with the flag as an
        // extra.
        if (ex_setUI!=0){
            PreferenceUtils.setPrefInt(getActivity(), "userinfoex_setui", ex_setUI);
            getActivity().sendBroadcast(new Intent("middle_and_primary_school_homepage")
                    .putExtra("ex_setUI", ex_setUI));
        }
        // Only a shortcut launch changes the stored role; a normal launch (type 0, no position)
        // keeps the saved ROLE.
        if (type != 0) {
            PreferenceUtils.setPrefInt(getActivity(), "ROLE", type);
            userType = type;
        }
    }


    /**
     * action_updateUI asks for a role switch, and news_update triggers a full refresh through
     * httpAll.
     */
    public void registReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_updateUI");
        intentFilter.addAction("news_update");
        intentFilter.addAction("news_update");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    /**
     * For action_updateUI it snapshots the current role into roleList, then compares it with the
     * ROLE preference. When they differ and no switch is running, it shows the progress dialog,
     * logs out of XMPP, clears the roster table and logs in with the new role; the result returns
     * through connectionStatusChanged. Any other action refreshes the screen via httpAll.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("action_updateUI")) {
                    if (roleList.size() > 0) {
                        roleList.clear();
                    }
                    roleList.add(userType);
                    if (action.equals("action_updateUI")) {
                        if (!isChangingRole) {
                            int temprole = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);
                            if (userType != temprole) {
                                userType = temprole;
                                isChangingRole = true;
                                if (mProgress == null) {
                                    mProgress = new ZProgressHUD(getContext());
                                    mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            isChangingRole = false;
                                        }
                                    });
                                }
                                mProgress.setMessage(getString(R.string.ischangingrole));
                                mProgress.show();
                                // Only a successful logout starts the new login. If the service is
                                // missing or logout returns false, the dialog stays up with
                                // isChangingRole true until it is dismissed.
                                if (mXlbService != null && mXlbService.logout(true)) {
                                    iLoginTry = 0;
                                    // A delete with a null selection removes every row under
                                    // RosterProvider.CONTENT_URI before the login for the new
                                    // role.
                                    getActivity().getContentResolver().delete(RosterProvider.CONTENT_URI, null, null);
                                    XMPPLogin();
                                }
                            }
                        }
                    }
                } else {
                    httpAll();
                }
            }
        }
    };
    private Intent intent = null;

    private void setTitle(String title) {
        mSchoolMainTitleTv.setText(title);
    }

    private void showOrHideChangeStuIcon(boolean b) {
        if (b) {
            mMainSchoolChangeStuIv.setVisibility(View.VISIBLE);
        } else {
            mMainSchoolChangeStuIv.setVisibility(View.GONE);
        }
    }

    /**
     * Besides the section visibility, the flag picks the banner dot colour and whether the extra
     * requests run. The class-star block stays hidden for role 3 even when the flag is on.
     */
    private void showOrHidePM(boolean b) {
        if (b) {
            isNeedMAPSRequest = true;
            dot = R.color.maps;
            mainPmSchoolNotifAll.setVisibility(View.VISIBLE);
            if (userType != 3) {
                mainPmClassstarAll.setVisibility(View.VISIBLE);
            }
            mainPmVideoAll.setVisibility(View.VISIBLE);
        } else {
            isNeedMAPSRequest = false;
            dot = R.color.xlbcolor_pre;
            mainPmSchoolNotifAll.setVisibility(View.GONE);
            mainPmClassstarAll.setVisibility(View.GONE);
            mainPmVideoAll.setVisibility(View.GONE);

        }

    }

    /**
     * Hides the role-switch icon in two cases. In the first, a family record exists but there is
     * no class list, and the staff record is missing or its position is neither 园长 nor 校长. In the
     * second, there is no family record, a staff record exists, and either there is no class list
     * or the position is neither of those two. Otherwise the icon keeps its layout visibility.
     */
    private void OnlyUserType() {
        if (mFam != null && classInfoEntities == null) {
            if (mUsr == null) {
                iv_change.setVisibility(View.GONE);
            } else if (!mUsr.getPostion().equals("园长") && !mUsr.getPostion().equals("校长")) {
                iv_change.setVisibility(View.GONE);
            }
        }
        if (mFam == null && mUsr != null) {
            if (classInfoEntities == null) {
                iv_change.setVisibility(View.GONE);
            } else if (classInfoEntities != null && !mUsr.getPostion().equals("园长") && !mUsr.getPostion().equals("校长")) {
                iv_change.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Reads the layout flag stored under userinfoex_setui. Only the value 2 selects the pm_ icons,
     * arrays and extra sections; any other value, including the default -1, selects the standard
     * set. Callers run it after storing a new flag and before httpAll, because httpAll reads the
     * isNeedMAPSRequest value set here.
     */
    private void getMainArrays() {
        int exSetUI = PreferenceUtils.getPrefInt(getActivity(), "userinfoex_setui", -1);
        if (exSetUI == 2) {
            mMainSchoolChangeStuIv.setImageResource(R.drawable.main_change_student);
            iv_change.setImageResource(R.drawable.main_change_role);
            showOrHidePM(true);
        } else {
            mMainSchoolChangeStuIv.setImageResource(R.drawable.change_student_new);
            iv_change.setImageResource(R.drawable.icon_change_role_new);
            showOrHidePM(false);
        }
        if (exSetUI == 2) {
            principalStr = getActivity().getResources().getStringArray(R.array.pm_principalStr);
            principalRes = typedArray(R.array.pm_principalRes);
            teacherStr = getActivity().getResources().getStringArray(R.array.pm_teacherStr);
            teacherRes = typedArray(R.array.pm_teacherRes);
            patriarchStr = getActivity().getResources().getStringArray(R.array.pm_patriarchStr);
            patriarchRes = typedArray(R.array.pm_patriarchRes);
        } else {
            principalStr = getActivity().getResources().getStringArray(R.array.principalStr);
            principalRes = typedArray(R.array.principalRes);
            teacherStr = getActivity().getResources().getStringArray(R.array.teacherStr);
            teacherRes = typedArray(R.array.teacherRes);
            patriarchStr = getActivity().getResources().getStringArray(R.array.patriarchStr);
            patriarchRes = typedArray(R.array.patriarchRes);
        }


    }

    /**
     * Resolves each entry of an array resource to its resource ID, keeping the order; an entry
     * that is not a resource gives 0. Example: an array of three drawables yields three drawable
     * IDs.
     */
    public int[] typedArray(int arrays) {
        TypedArray ar = getActivity().getResources().obtainTypedArray(arrays);
        int len = ar.length();
        int[] res = new int[len];
        for (int i = 0; i < len; i++) {
            res[i] = ar.getResourceId(i, 0);
        }
        return res;
    }

    /**
     * Both adapters start empty and are filled later by the 10104 and 60100 replies. The
     * class-star block visibility is set here only in the flag-2 layout.
     */
    private void initRecycleView() {
        int exSetUI = PreferenceUtils.getPrefInt(getActivity(), "userinfoex_setui", -1);
        pmClassStarAdapter = new PMClassStarAdapter();
        RecyclerViewHelper.initRecyclerViewH(getActivity(), mainPmClassstarRecyclerview, false, pmClassStarAdapter);
        if (exSetUI == 2) {
            if (userType != 3) {
                mainPmClassstarAll.setVisibility(View.VISIBLE);
            } else {
                mainPmClassstarAll.setVisibility(View.GONE);
            }
        }
        pmVideoAdapter = new PMVideoAdapter();
        RecyclerViewHelper.initRecyclerViewHomepageG(getActivity(), mainPmVideoRecyclerview, false, pmVideoAdapter, 2);


    }

    private void initClicklistener() {
        iv_change.setOnClickListener(this);
        mMainSchoolChangeStuIv.setOnClickListener(this);
        mainPmSchoolNotifAll.setOnClickListener(this);
        mainPmClassstarMore.setOnClickListener(this);
        mainPmVideoMore.setOnClickListener(this);
        // Reads mClassStar, which the 10104 reply sets in the same step that gives this adapter
        // its items, so any clickable item has a matching mClassStar.
        mainPmClassstarRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //年级班级之星点击事件
                Intent intent = new Intent(getActivity(), ClassStarGradeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", mClassStar.getTitle());
                bundle.putString("pid", String.valueOf(mClassStar.getId()));
                bundle.putParcelable("classstar", pmClassStarAdapter.getData().get(position));
                bundle.putInt("id", pmClassStarAdapter.getData().get(position).getId());
                bundle.putInt("ifNewly", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mainPmVideoRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores rapid repeat taps as judged by DoubleClickUtils. A camera whose status
                // is offline only shows a toast instead of opening VideoListActivity.
                if (!DoubleClickUtils.isFastDoubleClick()) {
                    VideoBean.CameraListBean camera = pmVideoAdapter.getData().get(position);
                    if (camera.getStatus().equals("offline")) {
                        T.showShort(getActivity(), "该设备已离线");
                    } else {
                        Intent intent = new Intent(getActivity(), VideoListActivity.class);
                        intent.putExtra("cameraFromMain", camera);
                        startActivity(intent);
                    }

                }
            }
        });
    }


    /**
     * Sets the IDs every request depends on before building the request bodies. Parents take their
     * user data from mFam and the student saved under changestudents_position. Teachers take the
     * class saved under changeclasses_position, and principals get class 0. setNewListEntity and
     * setPitcureEntity run only afterwards, because they copy schoolID and classID into the
     * request entities. Example: a parent with three students and a saved position of 4 falls back
     * to student 0.
     */
    @Override
    protected void initData() {
        // The alias lookup needs both the family record and the student list, since the 40235
        // handler reads studentity.get(0).
        if (mFam != null && studentity != null) {
            http(ALNAME);
        }
        if (userType == 2) {
            if (mFam != null) {
                userID = mFam.getID();
                mobile = mFam.getMobile();
            }

            int stuPosition = PreferenceUtils.getPrefInt(getActivity(), "changestudents_position", 0);
            if (studentity != null && !studentity.isEmpty()) {
                // An out-of-range, zero or negative saved position all end at 0.
                if (stuPosition > studentity.size() - 1 || stuPosition <= 0) stuPosition = 0;
                setTitle(studentity.get(stuPosition).getSchoolName());
                studentID = studentity.get(stuPosition).getID();
                classID = studentity.get(stuPosition).getClassID();
                schoolID = studentity.get(stuPosition).getSchoolID();
                affirmStu.add(stuPosition);
                // The switch-student icon is only shown when there is more than one student.
                if (studentity.size() > 1) {
                    showOrHideChangeStuIcon(true);
                } else {
                    showOrHideChangeStuIcon(false);
                }
            }

        } else {
            if (userType == 1) {
                int claPosition = PreferenceUtils.getPrefInt(getContext(), "changeclasses_position", 0);
                if (classInfoEntities != null && !classInfoEntities.isEmpty()) {
                    if (claPosition > classInfoEntities.size() - 1) claPosition = 0;
                    classID = classInfoEntities.get(claPosition).getID();
                    affirmCla.add(claPosition);
                    if (classInfoEntities.size() > 1) {
                        showOrHideChangeStuIcon(true);
                    } else {
                        showOrHideChangeStuIcon(false);
                    }
                } else {
                    T.showShort(getContext(), "没有班级");
                }
            } else {
                showOrHideChangeStuIcon(false);
                if (classInfoEntities != null) classID = 0;

            }
            if (mUsr != null) {

                setTitle(mUsr.getCompany());
                schoolID = mUsr.getCompanyID();
                userID = mUsr.getID();
                mobile = mUsr.getMobile();
            }
        }
        // These three gated requests run only when the last showOrHidePM call turned the flag-2
        // layout on.
        if (isNeedMAPSRequest) {
            http(MAPSPRINCLASS);//年级班级
        }
        setNewListEntity();
        if (isNeedMAPSRequest) {
            http(NEWLIST);
        }
        setPitcureEntity();


        http(PICTCURELIST);
        http(UNREADLIST);
        if (isNeedMAPSRequest || userType != 3) {
            // Class stars are requested for any role other than 3, and for role 3 only in the
            // flag-2 layout.
            http(CLASSSTARLIST);
        }
        if (isNeedMAPSRequest) {
            http(LIVE_VIDEO);
        }
        http(LISTOFTEACHER);

    }

    /**
     * Creates the notice request entity once with type 校园公告 and refreshes its school and class IDs
     * on every call, so it must run after those IDs change.
     */
    private void setNewListEntity() {
        if (newsLineTemp == null) {
            newsLineTemp = new NewsLineTemp();
            newsLineTemp.setType("校园公告");
        }
        newsLineTemp.setSchoolID(schoolID);
        newsLineTemp.setClassID(classID);
    }

    /**
     * Creates the picture request entity once with type Weixin and refreshes only its school ID,
     * so it must run after schoolID changes.
     */
    private void setPitcureEntity() {
        if (pitcureEntity == null) {
            pitcureEntity = new PitcureEntity();
            pitcureEntity.setType("Weixin");
        }
        pitcureEntity.setSchoolID(schoolID);
    }

    /**
     * Each branch stores the request handle under a fixed key so onDestroy can cancel it. The
     * number given to each StringCallback is the apiInt that onSuccess, onError and onFinished
     * branch on.
     */
    private void http(int apiId) {

        switch (apiId) {
            case ALNAME:
                // mFam must be non-null here; initData only takes this branch when it is.
                mCancelableMap.put("GetFamilyStudentMap", HttpApi.GetFamilyStudentMap(new StringCallback(this, 40235), String.valueOf(mFam.getID())));
                break;
            case NEWLIST:
                mCancelableMap.put("GetNewsList", HttpApi.GetNewsList(new StringCallback(this, 10011), JsonUtil.toJson(newsLineTemp)));
                break;
            case PICTCURELIST:
                mCancelableMap.put("GetPicture", HttpApi.getPitcure(new StringCallback(this, 20006), JsonUtil.toJson(pitcureEntity)));
                break;
            case UNREADLIST:
                mCancelableMap.put("GetMsgUnread", HttpApi.getMsgUnreadList(token, String.valueOf(userID), String.valueOf(userType), mobile, new StringCallback(this, 10113)));
                break;
            case CLASSSTARLIST://给班级之星都添加上请求数据和地址
                mCancelableMap.put("ClassStar", HttpApi.ClassStarList(new StringCallback(this, 10104), String.valueOf(schoolID), String.valueOf(classID), String.valueOf(userID), String.valueOf(userType), String.valueOf(0), String.valueOf(1), String.valueOf(10)));
                break;
            case LIVE_VIDEO:
                // Parents ask for the cameras of the selected student; other roles pass 0 as the
                // student ID.
                if (userType == 2) {
                    mCancelableMap.put("GetVideoList", HttpApi.GetVideoList(new StringCallback(this, 60100), schoolID, userID, userType, studentID));
                } else {
                    mCancelableMap.put("GetVideoList", HttpApi.GetVideoList(new StringCallback(this, 60100), schoolID, userID, userType, 0));
                }
                break;
            case LISTOFTEACHER:
                // Runs only when the user has classes and the switch preference is on. Its 10124
                // reply schedules the lesson alarms.
                if (classInfoEntities != null && classInfoEntities.size() != 0 && PreferenceUtils.getPrefBoolean(getActivity(), "switch", false)) {//获取主班老师列表
                    mCancelableMap.put("ListOfTeacher", HttpApi.listofteacher(new StringCallback(this, 10124), schoolID, userID));
                }
                break;
            case MAPSPRINCLASS:
                // This case has no break; it falls into default, which also just breaks, so
                // nothing else runs.
                mCancelableMap.put("allClass", HttpApi.allClass(new StringCallback(this, 10128), String.valueOf(schoolID)));
            default:
                break;
        }

    }

    /**
     * Re-sends the refreshable requests with the current IDs. Notices, cameras and class stars are
     * sent only in the flag-2 layout. The visit length limit, banner pictures and unread counts
     * are always sent, and so is the teacher schedule, subject to the class and switch-preference
     * gate. It runs on resume, on pull-to-refresh, on non-role broadcasts and after each student,
     * class or role change.
     */
    private void httpAll() {
        if (isNeedMAPSRequest) {
            if (userType == 2) {
                // Notices for parents are filtered by the selected classID, while other roles send
                // 0.
                mCancelableMap.put("NoticeList", HttpApi.noticeList(new StringCallback(this, 10120), String.valueOf(userID), String.valueOf(userType), String.valueOf(schoolID), String.valueOf(classID), getActivity().getString(R.string.notice_type), String.valueOf(1), String.valueOf(10)));
                mCancelableMap.put("GetVideoList", HttpApi.GetVideoList(new StringCallback(this, 60100), schoolID, userID, userType, studentID));
            } else {
                mCancelableMap.put("NoticeList", HttpApi.noticeList(new StringCallback(this, 10120), String.valueOf(userID), String.valueOf(userType), String.valueOf(schoolID), String.valueOf(0), getActivity().getString(R.string.notice_type), String.valueOf(1), String.valueOf(10)));
                mCancelableMap.put("GetVideoList", HttpApi.GetVideoList(new StringCallback(this, 60100), schoolID, userID, userType, 0));
            }
            if (userType != 3) {
                mainPmClassstarAll.setVisibility(View.VISIBLE);
                mCancelableMap.put("ClassStar", HttpApi.ClassStarList(new StringCallback(this, 10104), String.valueOf(schoolID), String.valueOf(classID), String.valueOf(userID), String.valueOf(userType), String.valueOf(0), String.valueOf(1), String.valueOf(10)));
            } else {
                mainPmClassstarAll.setVisibility(View.GONE);
            }
        }

        // The reply content is cast to int and stored in the static len_limit; on failure the old
        // value stays.
        mCancelableMap.put("VisitLenLimit", HttpApi.getVisitLenLimit(new XHttpCallback(100157, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {

            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                len_limit = (int) result.getContent();
            }
        }), schoolID));

        // Uses pitcureEntity as left by the last setPitcureEntity call, so callers refresh it
        // first.
        mCancelableMap.put("GetPicture", HttpApi.getPitcure(new StringCallback(this, 20006), JsonUtil.toJson(pitcureEntity)));
        mCancelableMap.put("GetMsgUnread", HttpApi.getMsgUnreadList(token, String.valueOf(userID), String.valueOf(userType), mobile, new StringCallback(this, 10113)));

        if (classInfoEntities != null && classInfoEntities.size() != 0 && PreferenceUtils.getPrefBoolean(getActivity(), "switch", false)) {//获取主班老师列表
            mCancelableMap.put("ListOfTeacher", HttpApi.listofteacher(new StringCallback(this, 10124), schoolID, userID));
        }
    }

    /**
     * msgType is the code chosen in childClick. The 10114 reply then uses clearMsgPosition to hide
     * that cell's dot.
     */
    private void clearMsg(String msgType, int position) {
        clearMsgPosition = position;
        mCancelableMap.put("GetMsgUnreadClear", HttpApi.getMsgUnreadClear(token, String.valueOf(userID), String.valueOf(userType), mobile, msgType, new StringCallback(this, 10114)));
    }

    /**
     * Interrupts the probe thread first so it stops polling. Failures while unregistering or
     * cancelling are swallowed so that super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        Thread scanThread = portScanThread;
        if (scanThread != null) scanThread.interrupt();
        try {
            getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
            releaseCancelables();
        } catch (Exception e) {
        }
        super.onDestroy();

    }

    /**
     * Cancels each non-null stored handle, then empties the map and sets it to null.
     */
    private void releaseCancelables() {
        for (Callback.Cancelable cancelable : mCancelableMap.values()) {
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
        mCancelableMap.clear();
        mCancelableMap = null;
    }


    /**
     * Refreshes everything on each return to the screen. It also re-registers for connection
     * callbacks, because the onStart thread may have found the service in the meantime. A network
     * state of 0 from NetUtil shows a disconnection toast.
     */
    @Override
    public void onResume() {
        super.onResume();
        httpAll();
        if (mXlbService != null) mXlbService.registerConnectionStatusCallback(this);
        int ex_setUI = PreferenceUtils.getPrefInt(getActivity(), "userinfoex_setui", -1);
        if (isSendmaps) {
            getActivity().sendBroadcast(new Intent("middle_and_primary_school_homepage")
                    .putExtra("ex_setUI", ex_setUI));

        }
        isSendmaps = false;
        if (NetUtil.getNetworkState(getActivity()) == 0) {
            T.showShort(getActivity(), "断开连接");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school;
    }

    /**
     * Views must be injected first because each following step touches them. getMainArrays also
     * decides isNeedMAPSRequest and section visibility before the adapters are built.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
        OnlyUserType(); //如果username在classinfolist不为null的情况下，只保留园长和校长角色切换
        //调整数据显示结构
        getMainArrays();
        //初始化班级之星和视频列表
        initRecycleView();
        //初始化下拉刷新
        initSwipeRefreshLayout();
        initClicklistener();

    }

    /**
     * isRefreshing stops a second pull from firing another httpAll while one runs. onFinished
     * clears it and stops the spinner when the 10113 unread request ends.
     */
    private void initSwipeRefreshLayout() {
        SwipeRefreshHelper.init(sw_main, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isRefreshing) {
                    isRefreshing = true;
                    sw_main.setRefreshing(true);
                    httpAll();
                }

            }
        }, false);

    }

    /**
     * Reuses one Intent field across clicks. The class-star and video branches replace it with a
     * new Intent, while the notice branch only sets its class on whatever Intent is held.
     */
    @Override
    public void onClick(View view) {
        if (intent == null) {
            intent = new Intent();
        }
        switch (view.getId()) {
            case R.id.iv_change:
                changeCharacter();
                break;
            case R.id.main_school_change_stu_iv:
                // The same icon switches students for parents and classes for teachers; for role 3
                // it does nothing.
                if (userType == 2) {
                    changeStudents();
                } else if (userType == 1) {
                    changeClasses();
                }
                break;
            case R.id.main_pm_school_notif_all:
                intent.setClass(getActivity(), NotificationActivity.class);
                startActivity(intent);
                break;
            case R.id.main_pm_classstar_more:
                intent = new Intent(getActivity(), ClassStarActivity.class);
                Bundle bundle = new Bundle();
                DynamicBean d = new DynamicBean();
                bundle.putSerializable("Dynamic", d);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.main_pm_video_more:
                intent = new Intent(getActivity(), VideoListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the role chooser. Its item callback adds home-screen shortcuts: a principal shortcut
     * when the staff position is 园长 or 校长, one shortcut per class with role 1, and, for families,
     * one per student whose icon is the downloaded head image.
     */
    private void changeCharacter() {

        ChangeStudentsUtils.changeCharacter(getActivity(), studentity, mFam, mUsr, userType, classInfoEntities, new ItemClick() {
            @Override
            public void ItemClick(View view) {
                if (mUsr != null) {

                    if (mUsr.getPostion().equals("园长") || mUsr.getPostion().equals("校长")) {
                        createShortCut("校长", R.drawable.master_shortcut, 3);
                    }
                    createClaShortCut();

                }
                if (mFam != null) {
                    for (int i = 0; i < studentity.size(); i++) {
                        String headImg = studentity.get(i).getHeadImg();
                        // The student's head image file name is appended to the upload folder
                        // address; download names the shortcut from the same index.
                        String headurl = "http://wx.campus.example:88/upload/UserImg/" + headImg;
                        download(headurl, i);
                    }
                }
            }
        });


    }


    /**
     * Each class shortcut carries role 1 and its index, which initShortCut maps back to
     * classInfoEntities.
     */
    private void createClaShortCut() {
        if (classInfoEntities != null && !classInfoEntities.isEmpty()) {
            for (int i = 0; i < classInfoEntities.size(); i++) {
                createShortCut(classInfoEntities.get(i).getName(), R.drawable.teacher_shortcut, 1, i);
            }
        }

    }

    /**
     * Loads the image as a Bitmap with Glide. On success that bitmap becomes the icon; on failure
     * the student_shortcut drawable is decoded instead, so each student still gets a shortcut.
     */
    private void download(String headurl, final int position) {
        Glide.with(getActivity()).load(headurl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                createShortCut(studentity.get(position).getName(), bitmap, position);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                createShortCut(studentity.get(position).getName(), BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.student_shortcut), position);

            }
        });
    }

    /**
     * Callback for a picked class. It updates the title, the remembered picks, the class and
     * school IDs and the three preferences, then rebuilds the request entities and arrays before
     * httpAll so the refresh uses the new class.
     */
    private void changeClasses() {
        ChangeStudentsUtils.changeClasses(getActivity(), classInfoEntities, affirmCla, new RecyclerViewItemClick() {
            @Override
            public void rvOnItemClick(View view, int position) {
                // With two remembered picks, the oldest is dropped before the new one is appended.
                if (affirmCla.size() == 2) {
                    affirmCla.remove(0);
                }
                setTitle(classInfoEntities.get(position).getSchoolName());
                affirmCla.add(position);
                schoolID = mUsr.getCompanyID();
                classID = classInfoEntities.get(position).getID();
                PreferenceUtils.setPrefInt(getContext(), "changeclasses_position", position);
                PreferenceUtils.setPrefInt(getContext(), "childrenworks_fam_class", classID);
                PreferenceUtils.setPrefInt(getContext(), "childrenworks_fam_school", schoolID);
                setNewListEntity();
                setPitcureEntity();
                getMainArrays();
                httpAll();
            }
        });
    }

    /**
     * Callback for a picked student; it mirrors changeClasses and also switches studentID. The
     * student's layout flag is stored before getMainArrays reads it, so moving to a student with a
     * different flag changes the icons, sections and gated requests in the same step.
     */
    private void changeStudents() {
        ChangeStudentsUtils.changeStudents(getActivity(), studentity, affirmStu, new RecyclerViewItemClick() {
            @Override
            public void rvOnItemClick(View view, int position) {
                if (affirmStu.size() == 2) {
                    affirmStu.remove(0);
                }
                setTitle(studentity.get(position).getSchoolName());
                affirmStu.add(position);
                schoolID = studentity.get(position).getSchoolID();
                classID = studentity.get(position).getClassID();
                int ex_setUI = studentity.get(position).getEx_SetUI();
                PreferenceUtils.setPrefInt(getContext(), "userinfoex_setui", ex_setUI);
                getActivity().sendBroadcast(new Intent("middle_and_primary_school_homepage")
                        .putExtra("ex_setUI", ex_setUI));
                PreferenceUtils.setPrefInt(getContext(), "changestudents_position", position);
                PreferenceUtils.setPrefInt(getContext(), "childrenworks_fam_class", classID);
                PreferenceUtils.setPrefInt(getContext(), "childrenworks_fam_school", schoolID);
                studentID = studentity.get(position).getID();
                // The alname preference is rewritten only when the alias list has an entry for
                // this student; the stored value is the student's name followed directly by the
                // alias.
                if (mFamilyStudentMap != null && mFamilyStudentMap.size() != 0) {
                    for (int i = 0; i < mFamilyStudentMap.size(); i++) {
                        if (studentity.get(position).getID() == mFamilyStudentMap.get(i).getStudentID()) {
                            PreferenceUtils.setPrefString(getContext(), "alname", studentity.get(position).getName() + mFamilyStudentMap.get(i).getAlName());
                        }
                    }

                }
                setNewListEntity();
                setPitcureEntity();
                getMainArrays();
                httpAll();
            }
        });
    }


    /**
     * Branches on the callback tag: 20006 banner pictures, 10120 notices, 40235 family aliases,
     * 10113 unread counts, 10114 cleared message, 10104 class stars, 60100 cameras, 10124 teacher
     * schedule and 10128 all classes. The picture, notice, alias, unread and camera replies go
     * through StringUtil.removeXML before JSON parsing. The class-star, schedule and all-classes
     * replies are parsed as received, and the 10114 reply is not parsed.
     */
    @Override
    public void onSuccess(String result, int apiInt) {
        if (apiInt == 20006) {
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<List<PitcureEntity>> returnBean =
                        JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Pitcure_List));
                if (returnBean != null && returnBean.getCode() == 1) {
                    // Reuses the banner list, clearing the old pictures, and rebuilds the pager
                    // only when the new list has entries; an empty reply leaves the previous pages
                    // on screen.
                    if (headimgList == null) {
                        headimgList = new ArrayList<>();
                    } else {
                        headimgList.clear();
                    }
                    headimgList.addAll(returnBean.getContent());
                    if (headimgList != null && headimgList.size() > 0) {
                        initHeadImage();
                    }
                }

            }
        } else if (apiInt == 10120) {//公告的数据
            Return<List<Notice>> data = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.noticeList));
            // This wrapper carries the code as a string, so it is parsed with Integer.parseInt
            // before the comparison.
            if (data != null && Integer.parseInt(data.getCode()) == 1) {
                newsLineTemps = data.getContent();
                if (newsLineTemps != null && newsLineTemps.size() != 0) {
                    String title1 = newsLineTemps.get(0).getTitle();
                    // Titles over 15 characters are cut to 15 and given two dots; for example, a
                    // 20-character title shows its first 15 characters plus "..".
                    if (title1.length() > 15) {
                        title1 = title1.substring(0, 15);
                        title1 = title1 + "..";
                    }
                    mainPmSchoolNotifTitle1.setText(title1);
                    // Takes characters 5 to 9 of the creation date, which for a value laid out as
                    // yyyy-MM-dd is the MM-dd part.
                    mainPmSchoolNotifTime1.setText(newsLineTemps.get(0).getDateCreated().substring(5, 10));

                    if (newsLineTemps.size() > 1) {
                        String title2 = newsLineTemps.get(1).getTitle();
                        if (title2.length() > 15) {
                            title2 = title2.substring(0, 15);
                            title2 = title2 + "..";
                        }
                        mainPmSchoolNotifTitle2.setText(title2);
                        mainPmSchoolNotifTime2.setText(newsLineTemps.get(1).getDateCreated().substring(5, 10));
                    } else {
                        // With only one notice, the second row is blanked.
                        mainPmSchoolNotifTitle2.setText("");
                        mainPmSchoolNotifTime2.setText("");
                    }
                } else {
                    noNotice();
                }
            }
        } else if (apiInt == 40235) {
            String s = StringUtil.removeXML(result);
            if (!StringUtil.isEmpty(s)) {
                ReturnBean<List<AlName_Result>> returnBean = JsonUtil.fromJson(s, ApiInt.getApiType(ApiInt.Get_Family_Student_Map));
                // A reply without content keeps any earlier list, or starts an empty one if none
                // exists, so the loop below never sees null.
                if (returnBean != null && returnBean.getContent() != null) {
                    mFamilyStudentMap = returnBean.getContent();
                } else if (mFamilyStudentMap == null) {
                    mFamilyStudentMap = new ArrayList<>();
                }
                // Only the first student's alias is stored here; changeStudents writes it for
                // later picks.
                for (int i = 0; i < mFamilyStudentMap.size(); i++) {
                    if (studentity.get(0).getID() == mFamilyStudentMap.get(i).getStudentID()) {
                        PreferenceUtils.setPrefString(getContext(), "alname", studentity.get(0).getName() + mFamilyStudentMap.get(i).getAlName());
                    }
                }
            }
        } else if (apiInt == 10113) {
            ReturnBean<MsgUnReadBean> msgBeas = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.MsgUnreadList));
            // The dot list is cleared before the code check, so when the code is not 1 it stays
            // empty until the next successful reply.
            pointShowBeanList.clear();
            if (msgBeas != null && msgBeas.getCode() == 1){
                // manageRedDot must run before changeRole, which reads the rebuilt list to decide
                // whether to send the clear-message broadcast.
                manageRedDot(msgBeas);
                changeRole(userType);
            }
        } else if (apiInt == 10114) {
            // Replaces the entry at clearMsgPosition with a hidden dot. The loop only finds that
            // index within the role's array length: principalStr bounds role 3, and teacherStr
            // bounds every other role.
            if (userType==3) {
                for (int i = 0; i < principalStr.length; i++) {
                    pointShowBean = new PointShowBean();
                    if (i == clearMsgPosition) {
                        pointShowBean.setShow(false);
                        pointShowBeanList.set(clearMsgPosition, pointShowBean);
                    }
                }
            }else {
                for (int i = 0; i < teacherStr.length; i++) {
                    pointShowBean = new PointShowBean();
                    if (i == clearMsgPosition) {
                        pointShowBean.setShow(false);
                        pointShowBeanList.set(clearMsgPosition, pointShowBean);
                    }
                }
            }

            changeRole(userType);
        } else if (apiInt == 10104) {
            ReturnBean<ClassStarListBean> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.ClassStarList));
            if (returnBean != null) {
                if (returnBean.getCode() == 1) {
                    mClassStar = returnBean.getContent();
                    List<ClassStarListBean.ListBean> list = mClassStar.getList();
                    if (list != null && !list.isEmpty()) {
                        mainPmClassstarRecyclerview.setVisibility(View.VISIBLE);
                        mainPmClassstarNoData.setVisibility(View.GONE);
                    } else {
                        mainPmClassstarRecyclerview.setVisibility(View.GONE);
                        mainPmClassstarNoData.setVisibility(View.VISIBLE);
                    }
                    pmClassStarAdapter.setNewData(list);
                } else {
                    mainPmClassstarRecyclerview.setVisibility(View.GONE);
                    mainPmClassstarNoData.setVisibility(View.VISIBLE);
                }
            }
        } else if (apiInt == 60100) {
            ReturnBean<VideoBean> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.GetVideoList));
            if (returnBean != null) {
                if (returnBean.getCode() == 1) {
                    VideoBean videoBean = returnBean.getContent();
                    mLiveVideoOpenHelper = LiveVideoOpenHelper.getInstance(new WeakReference<RxAppCompatActivity>((RxAppCompatActivity) getActivity()));
                    // The video account is passed on only when the reply includes one.
                    if (videoBean.getZentaLixAccount() != null) {
                        mLiveVideoOpenHelper.setAccount(videoBean.getZentaLixAccount());
                    }
                    List<VideoBean.CameraListBean> camera = videoBean.getCameraList();
                    if (!camera.isEmpty()) {
                        mainPmVideoRecyclerview.setVisibility(View.VISIBLE);
                        mainVideoNodata.setVisibility(View.GONE);
                        int size;
                        // Shows at most four cameras: 7 cameras give 4 entries and 3 give 3.
                        if (camera.size() > 4) {
                            size = 4;
                        } else {
                            size = camera.size();
                        }
                        mVideo.clear();
                        for (int i = 0; i < size; i++) {
                            mVideo.add(camera.get(i));
                        }
                        pmVideoAdapter.setNewData(mVideo);
                    } else {
                        mainPmVideoRecyclerview.setVisibility(View.GONE);
                        mainVideoNodata.setVisibility(View.VISIBLE);
                    }
                } else if (returnBean.getCode() == -1) {
                    mainPmVideoRecyclerview.setVisibility(View.GONE);
                    mainVideoNodata.setVisibility(View.VISIBLE);
                    mainVideoNodata.setText(returnBean.getMessage());
                }
            }

        } else if (apiInt == 10124) {
            LogUtil.e(result);
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<CoursePMBean> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.listofteacher));
                if (returnBean != null && returnBean.getCode() == 1) {
                    CoursePMBean coursPmList = returnBean.getContent();
                    alarmClock(coursPmList);
                }
            }
        } else if (apiInt == 10128) {
            ReturnBean<List<PrinClassBean>> msgBeas = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.allClass));
            // The cached table is dropped before the code check, so a failed or empty reply leaves
            // no cached classes. A good reply is saved as its raw JSON string.
            DbHelper.getInstance().drop(PrinClassResult.class);
            if (msgBeas != null && msgBeas.getCode() == 1 && msgBeas.getContent() != null && !msgBeas.getContent().isEmpty()) {
                PrinClassResult r = new PrinClassResult();
                r.setResult(result);
                DbHelper.getInstance().save(r);
            }
        }
    }

    /**
     * For each course in each non-empty time node, schedules two wake-up alarms through
     * AlarmReceiver: one 10 minutes before the start and one 5 minutes before the end. Both times
     * are built from getDayDate plus the time with ":00" appended. Example: a start of 08:00 and
     * an end of 08:45 give alarms at 07:50 and 08:40. A course whose start alarm time has already
     * passed gets no alarms, not even the end one.
     */
    private void alarmClock(CoursePMBean coursPmList) {
        long tick = System.currentTimeMillis();
        List<CoursePMBean.TimeNodesBean> timeNodes = coursPmList.getTimeNodes();
        if (courseGroups.size() != 0) courseGroups.clear();
        for (int i = 0; i < timeNodes.size(); i++) {
            if (timeNodes.get(i).getCourses().size() != 0) {
                List<CoursePMBean.TimeNodesBean.CoursesBean> courses = timeNodes.get(i).getCourses();
                courseGroups.add(courses);
            }
        }
        for (int i = 0; i < courseGroups.size(); i++) {
            for (int j = 0; j < courseGroups.get(i).size(); j++) {
                int sid = courseGroups.get(i).get(j).getID();
                // ~sid gives the end alarm its own request code (42 becomes -43). It can never
                // equal sid, so the start and end PendingIntents stay separate.
                int eid = ~sid;
                String courseName = courseGroups.get(i).get(j).getCourseName();
                String className = courseGroups.get(i).get(j).getClassName();
                try {
                    String ymd = courseGroups.get(i).get(j).getDayDate();
                    String shm = courseGroups.get(i).get(j).getStartTime() + ":00";
                    // Subtracts 600000 ms, that is 10 minutes, from the lesson start.
                    long stamps = Long.parseLong(TimeUtil.getStamp(ymd + " " + shm) + "") - 60 * 10 * 1000;
                    long attend = stamps - tick;
                    // s is the remaining time in whole seconds; a negative value means the
                    // reminder moment has passed and nothing is scheduled.
                    int s = Long.valueOf(attend).intValue() / 1000;
                    if (s >= 0) {
                        Intent ins = new Intent(getActivity(), AlarmReceiver.class).putExtra("alarmsID", sid).putExtra("courses", courseName).putExtra("className", className).putExtra("stamps", stamps);
                        // Request code sid with FLAG_UPDATE_CURRENT means scheduling the same
                        // course again replaces its earlier start alarm instead of adding a second
                        // one.
                        PendingIntent ps = PendingIntent.getBroadcast(getActivity(), sid, ins, PendingIntent.FLAG_UPDATE_CURRENT);
                        // setExact is used from API 19 on; older versions use set, which already
                        // fires at the exact time there.
                        if (Build.VERSION.SDK_INT >= 19) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, stamps, ps);
                            L.e("Remind-ACK", className + " " + courseName + "上课：" + ymd + " " + shm);
                        } else {
                            alarmManager.set(AlarmManager.RTC_WAKEUP, stamps, ps);
                            L.e("Remind-ACK", className + " " + courseName + "上课：" + ymd + " " + shm);
                        }
                        String ehm = courseGroups.get(i).get(j).getEndTime() + ":00";
                        // Subtracts 300000 ms, that is 5 minutes, from the lesson end.
                        long stampe = Long.parseLong(TimeUtil.getStamp(ymd + " " + ehm) + "") - 60 * 5 * 1000;
                        long finish = stampe - tick;
                        int e = Long.valueOf(finish).intValue() / 1000;
                        if (e >= 0) {
                            Intent ine = new Intent(getActivity(), AlarmReceiver.class).putExtra("alarmeID", eid).putExtra("courses", courseName).putExtra("className", className).putExtra("stampe", stampe);
                            PendingIntent pe = PendingIntent.getBroadcast(getActivity(), eid, ine, PendingIntent.FLAG_UPDATE_CURRENT);
                            if (Build.VERSION.SDK_INT >= 19) {
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, stampe, pe);
                                L.e("Remind-ACK", className + " " + courseName + "下课：" + ymd + " " + ehm);
                            } else {
                                alarmManager.set(AlarmManager.RTC_WAKEUP, stampe, pe);
                                L.e("Remind-ACK", className + " " + courseName + "下课：" + ymd + " " + ehm);
                            }
                        }
                    }
                } catch (ParseException e) {
                    // A date that TimeUtil cannot parse skips only that course; the loops continue
                    // with the next one.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Role 1 checks the teacher cell names, role 2 the patriarch names and role 3 the principal
     * names; any other role adds no dots.
     */
    private void manageRedDot(ReturnBean<MsgUnReadBean> msgBeas) {
        switch (userType) {
            case 1:
                loopCheckRedDot(teacherStr, msgBeas);
                break;
            case 2:
                loopCheckRedDot(patriarchStr, msgBeas);
                break;
            case 3:
                loopCheckRedDot(principalStr, msgBeas);
                break;

        }
    }

    private void loopCheckRedDot(String[] strs, ReturnBean<MsgUnReadBean> msgBeas) {
        for (int i = 0; i < strs.length; i++) {
            checkRedDot(i, strs[i], msgBeas);
        }
    }

    /**
     * Matches a cell name against keywords in a fixed order: 考勤 with getMsgAtten, 校车 with
     * getMsgBus, 食谱 with getMsgFood, 新闻 with getMsgNews, 作业 with getMsgHomework, 请假 with
     * getMsgLeave and 通知 with getMsgNotice. The first keyword found decides, and its counter alone
     * sets the dot. Example: 学生考勤 with an attendance counter of 3 shows a dot, and with 0 shows
     * none.
     */
    private void checkRedDot(int i, String s, ReturnBean<MsgUnReadBean> msgBeas) {
        pointShowBean = new PointShowBean();
        if (s.contains("考勤") && msgBeas.getContent().getMsgAtten() != 0) {
            pointShowBean.setShow(true);
        } else if (s.contains("校车") && msgBeas.getContent().getMsgBus() != 0) {
            pointShowBean.setShow(true);
        } else if (s.contains("食谱") && msgBeas.getContent().getMsgFood() != 0) {
            pointShowBean.setShow(true);
        } else if (s.contains("新闻") && msgBeas.getContent().getMsgNews() != 0) {
            pointShowBean.setShow(true);
        } else if (s.contains("作业") && msgBeas.getContent().getMsgHomework() != 0) {
            pointShowBean.setShow(true);
        } else if (s.contains("请假") && msgBeas.getContent().getMsgLeave() != 0) {
            pointShowBean.setShow(true);
        } else if (s.contains("通知") && msgBeas.getContent().getMsgNotice() != 0) {
            pointShowBean.setShow(true);
        } else {
            pointShowBean.setShow(false);
        }
        // Inserted at index i. Because 10113 clears the list first and the loop runs in order,
        // entry i lines up with cell i.
        pointShowBeanList.add(i, pointShowBean);
    }

    /**
     * Builds the page list first because the adapter takes picAndWebs. Pages advance every 5000 ms
     * with a 500 ms transition, and the active dot uses the colour chosen in showOrHidePM.
     */
    private void initHeadImage() {
        //设置图片集合
        initPagerData();
        //设置播放时间间隔
        head_viewpager.setPlayDelay(5000);

        //设置切换动画时长
        head_viewpager.setAnimationDurtion(500);
        //设置适配器
        head_viewpager.setAdapter(new HeadPagerAdapter(picAndWebs));


        //设置圆点指示器颜色
        head_viewpager.setHintView(new ColorPointHintView(getContext(), ContextCompat.getColor(getContext(), dot), ContextCompat.getColor(getContext(), R.color.gray)));
    }

    /**
     * Each picture address joins the upload folder, schoolID and the picture path.
     */
    private void initPagerData() {
        picAndWebs = new ArrayList<>();
        for (PitcureEntity pitcureEntity : headimgList) {
            HttpPicAndWeb picAndWeb = new HttpPicAndWeb();
            picAndWeb.setPicUrl("http://wx.campus.example:88/upload/Photos/" + schoolID + "/" + pitcureEntity.getPath());
            String pageUrl = "";


            // A non-zero response id also links the page to a news address carrying userID and
            // userType; a zero id leaves the link empty.
            if (pitcureEntity.getResponID() != 0) {
                pageUrl = "http://server.campus.example:8081/loippi/api/news/" + pitcureEntity.getResponID() + "/v2.jhtml?userid=" + userID + "&usertype=" + userType;
            }
            picAndWeb.setWebUrl(pageUrl);
            picAndWebs.add(picAndWeb);
        }

    }

    @Override
    public void onCancelled(int apiInt, Callback.CancelledException cex) {

    }

    /**
     * An unread-count failure still redraws the grid with the current dots, and a notice failure
     * shows the empty-notice text.
     */
    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        if (apiInt == 10113) {//红点及删除事件
            changeRole(userType);
        } else if (apiInt == 10120) {
            noNotice();
        }

    }

    /**
     * Each view is checked for null because ButterKnife.reset in onDestroyView clears the injected
     * fields, and replies can still arrive afterwards.
     */
    private void noNotice() {
        if (mainPmSchoolNotifTitle1 != null)
            mainPmSchoolNotifTitle1.setText("暂无公告信息");
        if (mainPmSchoolNotifTime1 != null)
            mainPmSchoolNotifTime1.setText("");
        if (mainPmSchoolNotifTitle2 != null)
            mainPmSchoolNotifTitle2.setText("");
        if (mainPmSchoolNotifTime2 != null)
            mainPmSchoolNotifTime2.setText("");
    }


    /**
     * Only the unread request ends the pull-to-refresh state, as reported by onFinished.
     */
    @Override
    public void onFinished(int apiInt) {
        if (apiInt == 10113) {//红点及删除事件
            isRefreshing = false;
            sw_main.setRefreshing(false);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Releases the live video helper that a 60100 reply obtained, if there was one.
        if (mLiveVideoOpenHelper != null) mLiveVideoOpenHelper.release();

    }

    /**
     * During a switch, every state goes to changeRoleStatus. Otherwise 0 is logged as a login
     * success, and -1 starts a probe thread unless the reason is logout or network error, the
     * service is missing, or a probe is already running.
     */
    @Override
    public void connectionStatusChanged(int connectedState, String reason) {

        if (isChangingRole) {
            changeRoleStatus(connectedState);
        } else {//普通的登录数据请求
            if (connectedState == 0) {
                L.e(getTag(), "XMPP登录成功");
            } else if (connectedState == -1) {
                if (reason.equals("logout")){
                    L.e(getTag(), "手动退出XMPP");
                }else if (!reason.equals("reconnect")){
                    L.e(getTag(), "XMPP登录失败：" + reason);
                }
                // The portScanThread check and the lock keep at most one probe running from this
                // path.
                if (mXlbService != null && !reason.equals("logout") && !reason.equals("network error") && portScanThread == null) {
                    synchronized (lock) {
                        portScanThread = new Thread(portScan);
                        portScanThread.start();
                    }
                }
            }
        }
    }

    /**
     * Checks the XMPP port every 5 seconds with a 1000 ms timeout until the thread is interrupted.
     * Once the port answers, it asks the service to reconnect, clears portScanThread so a later
     * failure can start a new probe, and ends. An UnknownHostException leaves openPorts at its
     * previous value, and the loop sleeps and tries again.
     */
    private Runnable portScan = new Runnable() {

        @Override
        public void run() {
            ArrayList<Integer> openPorts = null;
            // The xlb.xmpp.host and xlb.xmpp.port system properties point the check elsewhere (tests: this machine).
            String host = System.getProperty("xlb.xmpp.host", "app.campus.example");
            // Integer.getInteger returns 5222 when the property is absent or not a number.
            int port = Integer.getInteger("xlb.xmpp.port", 5222);
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    L.e(getTag(), "XMPP检测端口");
                    openPorts = PortScan.onAddress(host)
                            .setPort(port)
                            .setTimeOutMillis(1000)
                            .doScan();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                if (openPorts != null) {
                    if (openPorts.contains(port)) {
                        L.e(getTag(), "app.campus.example:5222-XMPP重连");
                        mXlbService.reconnect();
                        // Clearing the field is what lets connectionStatusChanged start another
                        // probe after a later failure.
                        portScanThread.interrupt();
                        portScanThread = null;
                        return;
                    } else {
                        L.e(getTag(), "app.campus.example:5222-XMPP端口不通");
                    }
                }
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt during the sleep, such as the one from onDestroy, ends the
                    // probe.
                    return;
                }
            }
        }
    };

    /**
     * On success, closes the dialog and reloads the IDs, title, chooser icon, layout flag and
     * requests for the new role, opening the student or class chooser at once when there is more
     * than one. On failure, it retries the login.
     */
    private void changeRoleStatus(int connectedState) {
        if (connectedState == 0) {
            isChangingRole = false;
            mProgress.dismissWithSuccess(getString(R.string.changerolesuccess));
            if (userType == 2) {
                userID = mFam.getID();
                mobile = mFam.getMobile();
                int position = PreferenceUtils.getPrefInt(getContext(), "changestudents_position", 0);
                // With no students it stops after closing the dialog and leaves the IDs unchanged.
                if (studentity == null || studentity.isEmpty()) return;
                setTitle(studentity.get(position).getSchoolName());
                if (studentity.size() > 1) {
                    showOrHideChangeStuIcon(true);
                    changeStudents();
                } else {
                    showOrHideChangeStuIcon(false);
                }
                classID = studentity.get(position).getClassID();
                schoolID = studentity.get(position).getSchoolID();
                int ex_setUI = studentity.get(position).getEx_SetUI();
                PreferenceUtils.setPrefInt(getContext(), "userinfoex_setui", ex_setUI);
                getActivity().sendBroadcast(new Intent("middle_and_primary_school_homepage")
                        .putExtra("ex_setUI", ex_setUI));
                setNewListEntity();
                setPitcureEntity();
                getMainArrays();
                httpAll();
            } else {
                setTitle(mUsr.getCompany());
                userID = mUsr.getID();
                mobile = mUsr.getMobile();
                classID = 0;
                showOrHideChangeStuIcon(false);
                // A teacher with one class takes it directly; with several classes, the chooser
                // sets classID when one is picked.
                if (userType == 1 && !classInfoEntities.isEmpty()) {//老师切换班级
                    if (classInfoEntities.size() > 1) {
                        showOrHideChangeStuIcon(true);
                        changeClasses();
                    } else {
                        classID = classInfoEntities.get(0).getID();
                    }
                }
                schoolID = mUsr.getCompanyID();
                int ex_setUI = mUsr.getEx_SetUI();
                PreferenceUtils.setPrefInt(getContext(), "userinfoex_setui", ex_setUI);
                getActivity().sendBroadcast(new Intent("middle_and_primary_school_homepage")
                        .putExtra("ex_setUI", ex_setUI));
                setNewListEntity();
                setPitcureEntity();
                getMainArrays();
                httpAll();
            }
            L.e(getTag(), "切换XMPP成功");

        } else {
            // Retries while iLoginTry is 0, 1 or 2. The failure after the third retry restores the
            // role saved in roleList and reports failure.
            if (iLoginTry < 3) {
                XMPPLogin();
                iLoginTry++;
            } else {
                userType = roleList.get(0);
                isChangingRole = false;
                mProgress.dismissWithFailure(getString(R.string.changerolefailure));
                L.e(getTag(), "切换XMPP失败");
            }
        }
    }

    /**
     * The login name is the part of the saved account before the first comma, followed by a comma
     * and the role; for example, a saved account abc,1 with userType 3 logs in as abc,3.
     */
    private void XMPPLogin() {
        String loginID = PreferenceUtils.getPrefString(getContext(), "account", "");
        String loginPW = PreferenceUtils.getPrefString(getContext(), "password", "");
        mXlbService.Login(String.format("%s,%s", loginID.split(",")[0], userType), loginPW);
    }

    @Override
    public void homepageClick(View view, int position, String name) {
        childClick(position, name);
    }

    /**
     * Sends a clear request only when that cell's dot is shown; num is the message type sent to
     * the server.
     */
    public void middleClick(int position, String num) {
        if (pointShowBeanList != null && !pointShowBeanList.isEmpty() && pointShowBeanList.get(position).isShow())
            clearMsg(num, position);
    }

    /**
     * Maps the tapped cell name to a screen. Where a type code applies, it first asks to clear the
     * cell's unread dot: 11 notices, 10 news, 12 attendance, 14 leave, 13 homework, 16 food and 15
     * bus. Several names choose different screens by role and, for attendance, by the flag-2
     * layout.
     */
    private void childClick(int postion, String name) {
        Intent intent = new Intent();
        if (name.equals(getString(R.string.notice)) || name.equals("发布公告")) {
            middleClick(postion, "11");
            intent.setClass(getActivity(), NotificationActivity.class);
        } else if (name.equals(getString(R.string.news)) || name.equals("发布新闻")) {
            middleClick(postion, "10");
            intent.setClass(getActivity(), NewsActivity.class);
        } else if (name.equals("考勤") || name.equals("学生考勤")) {
            middleClick(postion, "12");
            if (userType == 2) {
                intent.putExtra("CreatedBy","");
                intent.setClass(getActivity(), AttenParentActivity.class);
            } else if (userType == 1) {
                if (isNeedMAPSRequest) {
                    intent.setClass(getActivity(), AttendanceTeacherAct.class);
                } else {
                    intent.setClass(getActivity(), AttenTeacherActivity.class);
                }

            } else if (userType == 3) {
                if (isNeedMAPSRequest) {
                    intent.setClass(getActivity(), AttendancePrincipalAct.class);
                } else {
                    intent.setClass(getActivity(), AttendPrincipalActivity.class);
                }

            }
        } else if (name.equals("请假")) {
            middleClick(postion, "14");
            if (userType == 2) {
                intent.setClass(getActivity(), LeaveParListActivity.class);

            } else if (userType == 1) {
                intent.setClass(getActivity(), LeaveTeacherActivity.class);
            }
            // Leave screens are opened with 0 for both classId and studentId.
            intent.putExtra("classId", 0);
            intent.putExtra("studentId", 0);
        } else if (name.equals("班级之星")) {

            Bundle bundle = new Bundle();
            DynamicBean d = new DynamicBean();
            bundle.putSerializable("Dynamic", d);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), ClassStarActivity.class);
        } else if (name.equals("课程")) {
            intent.setClass(getActivity(), CourseTabActivity.class);
        } else if (name.equals("作业")) {
            middleClick(postion, "13");
            if (userType == 1) {
                intent.putExtra("classId", -1);
                intent.setClass(getActivity(), HomeworkTeacherActivity.class);
            } else if (userType == 2) {
                intent.putExtra("classId", -1);
                intent.setClass(getActivity(), HomeWorkParentActivity.class);
            }
        } else if (name.equals("少儿作品")) {
            intent.setClass(getActivity(), ChildrenWorksActivity.class);
        } else if (name.equals("食谱") || name.equals("学生食谱")) {
            middleClick(postion, "16");
                intent.putExtra("DateCreated","dateCreated");
                intent.putExtra("classId",-1);
            intent.setClass(getActivity(), FoodInfoActivity.class);
        } else if (name.equals("相册") || name.equals("学生风采")) {
            // The album entry is sent as a broadcast. This intent has no component, so the
            // startActivity check at the end skips it.
            intent.setAction("com.edu.xlb.xlbappv3.ALBUM");
            getActivity().sendBroadcast(intent);
        } else if (name.equals("视频") || name.equals("视频直播")) {
            intent.setClass(getActivity(), VideoListActivity.class);
        } else if (name.equals("校车") || name.equals("校车在线")) {
            middleClick(postion, "15");
            intent.setClass(getActivity(), SchoolBusActivity.class);
        } else if (name.equals("时光轴")) {
            intent.setClass(getActivity(), TimelineActivity.class);
        } else if (name.equals("班班播报")) {
            intent.setClass(getActivity(), RadioActivity.class);
        } else if (name.equals("教师信息")) {
            intent.setClass(getActivity(), PrincipalTeacherInfoActivity.class);
        } else if (name.equals("新生接收")) {
            intent.setClass(getActivity(), XlbNewResgisterActivity.class);
        } else if (name.equals("招生情况")) {
            intent.setClass(getActivity(), XlbNewResgisterReportAct.class);
        } else if (name.equals("学生座位") || name.equals("小孩座位")) {
            intent.setClass(getActivity(), SeatingChartActivity.class);
        } else if (name.equals(getString(R.string.teach_remind))) {
            intent.setClass(getActivity(), TeachRemindAct.class);
        } else if (name.equals(getString(R.string.official_website))) {
            intent.putExtra("schoolId", schoolID);
            intent.setClass(getActivity(), OfficialWebsiteAct.class);
        } else if (name.equals("校长广播")) {
            intent.putExtra("schoolID", schoolID);
            intent.setClass(getActivity(), MasterBroadcastActivity.class);
        } else if (name.equals(getString(R.string.library_website))) {
            intent.setClass(getActivity(), LibraryWebsiteAct.class);
        } else if (name.contains("预约访问")) {
            if (userType == 2)
                intent.setClass(getActivity(), VisitorRegActivity.class);
            else intent.setClass(getActivity(), VisitorHisActivity.class);
        } else if (name.contains("食堂消费")) {
            intent.setClass(getActivity(), CanteenWebsiteAct.class);
        }

        // A name with no match, or a role without a screen for it (leave for role 3, for example),
        // leaves the component empty, and nothing starts.
        if (intent.getComponent() != null) {
            startActivity(intent);
        }
    }

    /**
     * Sets userType. It broadcasts a clear-message intent when the activity reports a red dot but
     * no cell shows one. It then shows the grid for the role: principal arrays for 3, teacher
     * arrays for 1 and patriarch arrays for anything else.
     */
    public void changeRole(int role) {

        MainActivity main = (MainActivity) getActivity();
        // Replies can arrive after the activity has gone; returning here avoids touching it.
        if (main == null || main.isFinishing()) return;
        boolean isRedDot = main.isRedDot();
        userType = role;
        boolean clearMsg = true;
        for (PointShowBean pitcureEntity : pointShowBeanList) {
            if (pitcureEntity.isShow()) {
                clearMsg = false;
                break;
            }
        }
        if (clearMsg && isRedDot) {
            Intent intent = new Intent();
            intent.setAction("com.edu.xlb.xlbappv3.CLEARMSG");
            intent.putExtra("clearMsg", true);
            getActivity().sendBroadcast(intent);
        }

        // The adapter and its 5-column, non-scrolling grid are created only once; later calls just
        // swap in the arrays and dot list for the role.
        if (adapter == null) {
            recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 5) {
                @Override
                public boolean canScrollVertically() {//锁定
                    return false;
                }
            });

            if (role == 3) {
                adapter = new SchoolChildRVAdapter(getActivity(), principalStr, principalRes, pointShowBeanList);
            } else if (role == 1) {
                adapter = new SchoolChildRVAdapter(getActivity(), teacherStr, teacherRes, pointShowBeanList);
            } else {
                adapter = new SchoolChildRVAdapter(getActivity(), patriarchStr, patriarchRes, pointShowBeanList);
            }

            adapter.setRvItemClick(this);
            if (!hasMade) {
                hasMade = true;
                recyclerview.addItemDecoration(new SpaceItemDecoration(getContext(), 10));
            }
            recyclerview.setAdapter(adapter);
        } else {
            if (role == 3) {
                adapter.setAdapterData(principalStr, principalRes, pointShowBeanList);
            } else if (role == 1) {
                adapter.setAdapterData(teacherStr, teacherRes, pointShowBeanList);
            } else {
                adapter.setAdapterData(patriarchStr, patriarchRes, pointShowBeanList);
            }
        }
    }

    /**
     * Asks the launcher, through the INSTALL_SHORTCUT broadcast, for a shortcut with a resource
     * icon. The shortcut reopens MainActivity carrying only userType, which initShortCut reads as
     * a role with no position.
     */
    public void createShortCut(String name, int icon, int role) {
        Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 是否允许重复创建
        addShortcutIntent.putExtra("duplicate", true);
        // 快捷方式名称
        addShortcutIntent
                .putExtra(Intent.EXTRA_SHORTCUT_NAME,
                        name);
        Parcelable icon1 = Intent.ShortcutIconResource.fromContext(
                getActivity(), icon);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon1
        );
        // 确定要跳转的页面
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        ComponentName comp = new ComponentName(
                getActivity().getPackageName(), "."
                + getActivity().getLocalClassName());
        launcherIntent.setComponent(comp);
        launcherIntent
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setClass replaces the component set just above, so the shortcut targets MainActivity.
        launcherIntent.setClass(getActivity(),
                MainActivity.class);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launcherIntent.putExtra("userType", role);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                launcherIntent);
        getActivity().sendBroadcast(addShortcutIntent);
    }

    /**
     * Same as the overload above, but also carries position, which initShortCut uses to pick a
     * class.
     */
    public void createShortCut(String name, int icon, int role, int position) {
        Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");

        // 是否允许重复创建
        addShortcutIntent.putExtra("duplicate", true);
        // 快捷方式名称
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        Parcelable icon1 = Intent.ShortcutIconResource.fromContext(
                getActivity(), icon);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon1);
        // 确定要跳转的页面
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        ComponentName comp = new ComponentName(
                getActivity().getPackageName(), "."
                + getActivity().getLocalClassName());
        launcherIntent.setComponent(comp);
        launcherIntent
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launcherIntent.setClass(getActivity(),
                MainActivity.class);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launcherIntent.putExtra("userType", role);
        launcherIntent.putExtra("position", position);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        getActivity().sendBroadcast(addShortcutIntent);
    }

    /**
     * Bitmap-icon variant used for students. It carries position but no userType, so initShortCut
     * treats a launch from it as role 2.
     */
    public void createShortCut(String name, Bitmap bitmap, int position) {
        Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");

        // 是否允许重复创建
        addShortcutIntent.putExtra("duplicate", true);
        // 快捷方式名称
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        // 确定要跳转的页面
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        ComponentName comp = new ComponentName(
                getActivity().getPackageName(), "."
                + getActivity().getLocalClassName());
        launcherIntent.setComponent(comp);
        launcherIntent
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launcherIntent.setClass(getActivity(),
                MainActivity.class);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launcherIntent.putExtra("position", position);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        getActivity().sendBroadcast(addShortcutIntent);
    }
}
