/*
 * Shows one visit appointment loaded by ID and lets the current user approve, reject, extend or
 * end it, add the visitor to a name list, or call for help, keeping the screen in step with the
 * server. preData takes the ID and the role (userType 1, 2 or 3) from the intent. onRefresh
 * fetches the visit, replaces mHistory and calls setViews, which fills the fields; showStatus then
 * picks the buttons from the status text and role, while setTimer and setAlarm schedule the
 * countdown and the alarm. Actions post hand-built JSON through HttpApi and refresh on success. An
 * EventBus event for the same ID, a result from the delay screen or a finished countdown also
 * trigger a refresh, and onPause stops the timer and pending requests.
 */
package com.edu.xlb.xlbappv3.module.visitor.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;
import com.edu.xlb.xlbappv3.acitivity.ShareDetailActivity;
import com.edu.xlb.xlbappv3.entity.AlarmBean;
import com.edu.xlb.xlbappv3.entity.NameList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.VisitHistory;
import com.edu.xlb.xlbappv3.entity.VisitorDelay;
import com.edu.xlb.xlbappv3.entity.eventbus.VisitorRefresh;
import com.edu.xlb.xlbappv3.frags.MainSchoolFrag;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.AlarmManageUtil;
import com.edu.xlb.xlbappv3.util.CommonKey.VisitorStatus;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.TimeUtil;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

public class VisitorDetActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    @InjectView(R.id.title_tv)
    TextView tv_title;
    @InjectView(R.id.visitor_info_name)
    TextView tv_name;
    @InjectView(R.id.visitor_info_target)
    TextView tv_target;
    @InjectView(R.id.visitor_info_date)
    TextView tv_date;
    @InjectView(R.id.visitor_info_span)
    TextView tv_span;
    @InjectView(R.id.visitor_info_reason)
    EditText et_reason;
    @InjectView(R.id.ll_visitor_name)
    LinearLayout ll_visitor_name;
    @InjectView(R.id.visitor_info_img_msg)
    TextView tv_img;
    @InjectView(R.id.ll_btn)
    LinearLayout ll_btn;
    @InjectView(R.id.visitor_det_agree)
    Button btn_agree;
    @InjectView(R.id.visitor_det_disagree)
    Button btn_disagree;
    @InjectView(R.id.visitor_det_delay)
    Button btn_delay;
    @InjectView(R.id.visitor_det_sos)
    Button btn_sos;
    @InjectView(R.id.visitor_det_status)
    TextView tv_status;
    @InjectView(R.id.visitor_det_swipe)
    SwipeRefreshLayout sw_content;
    @InjectView(R.id.visitor_info)
    ScrollView sv_content;
    @InjectView(R.id.visitor_det_btn_space)
    Space sp_delayend;
    @InjectView(R.id.visitor_det_timer)
    TextView tv_timer;
    @InjectView(R.id.edit_iv)
    ImageButton ibtn_nameList_menu;
    @InjectView(R.id.visitor_info_ex)
    RelativeLayout rl_delay;
    @InjectView(R.id.visitor_info_ex_tv)
    TextView tv_delay;
    @InjectView(R.id.visitor_info_img_rlv)
    RecyclerView rlv_img;
    @InjectView(R.id.visitor_info_img)
    ImageView iv_img;

    /**
     * The layout IDs also identify the dialog kind: showCheckDialog compares its argument with
     * AGREEDIALOG to choose between the agree and disagree status codes and between name-list
     * types 1 and 2.
     */
    private final int AGREEDIALOG = R.layout.visitor_agree_dialog;
    private final int DISAGREEDIALOG = R.layout.visitor_disagree_dialog;
    /**
     * Completion flags for the two requests a dialog can start. Each flag is false while its
     * request is pending, and checkRequest reports success only once both are true again.
     */
    private boolean mNameRequest = true;
    private boolean mUpdateRequest = true;
    private VisitHistory mHistory;
    private CountDownTimer mTimer;
    /**
     * The visit ID used by every fetch. It is 0 when the intent gave none, and onCreate then skips
     * the layout.
     */
    private int mID;
    private ZProgressHUD mProgress;
    private Callback.Cancelable mUpdateCancelable;
    private Callback.Cancelable mNameCancelable;
    private Callback.Cancelable mDelayDoCancelable;
    /**
     * Extra minutes requested in a pending delay, set by getDelayTime. It stays 0 until that
     * answer arrives and is added to the visit length in both over-limit checks.
     */
    private int mDelayTime;
    /**
     * Lets only one history fetch run at a time. Both callbacks clear it.
     */
    private boolean isRefreshing;
    private VisitorDetAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A cancelled result is set first, so the caller sees RESULT_CANCELED unless a successful
        // refresh later replaces it with result code 1 and the fresh history.
        setResult(RESULT_CANCELED);
        super.onCreate(savedInstanceState);
        preData();
        // The layout is set and views are injected only when there is an ID and a nonzero role. A
        // missing userType extra reads as -1, so it passes this test.
        if (mID != 0 && userType != 0) {
            setContentView(R.layout.act_visitor_det);
            ButterKnife.inject(this);
            initViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyRefresh(VisitorRefresh refresh) {
        // The event is delivered on the main thread. Events for other visits are ignored, and
        // before the first load mHistory is null, so nothing refreshes.
        if (mHistory != null && refresh.getId() == mHistory.getID()) {
            onRefresh();
        }
    }

    @Override
    protected void onResume() {
        // Each return to the screen fetches the visit again, so status changes made elsewhere
        // appear.
        super.onResume();
        //注册订阅者
        onRefresh();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //登出订阅者
        EventBus.getDefault().unregister(this);
        // Stopping the countdown here means onFinish cannot post a refresh while the screen is
        // paused. cancelRequest removes any refresh that was already posted.
        cancelTimer();
        cancelRequest();
    }

    @SuppressWarnings("deprecation")
    private void preData() {
        mHistory = (VisitHistory) getIntent().getSerializableExtra("history");
        if (mHistory == null) {
            mID = getIntent().getIntExtra("ID", 0);
            userType = getIntent().getIntExtra("userType", -1);
            if (userType == 1) {
                userType = isMaster() ? 3 : userType;
            }
        } else {
            mID = mHistory.getID();
        }
    }

    private void initViews() {
        initSwipeRefresh();
        tv_title.setText("预约访问");
        // The image area always uses the list rather than the single image view. Target and reason
        // are display-only on this screen.
        iv_img.setVisibility(View.GONE);
        rlv_img.setVisibility(View.VISIBLE);
        tv_target.setEnabled(false);
        et_reason.setEnabled(false);
        et_reason.setHint("");

        mAdapter = new VisitorDetAdapter();
        // An item click opens ShareDetailActivity with the whole URL list and the tapped index.
        // The cast holds because setViews always passes an ArrayList to setNewData.
        rlv_img.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(VisitorDetActivity.this, ShareDetailActivity.class);
                intent.putExtra("positionInList", position);
                intent.putStringArrayListExtra("img_url", (ArrayList<String>) adapter.getData());
                startActivity(intent);
            }
        });
        RecyclerViewHelper.initRecyclerViewH(this, rlv_img, false, false, mAdapter);

        SwipeRefreshHelper.refreshConflict(sw_content, rlv_img);

        // Role 2 gets a caption asking them to show the QR code to the guard, other roles see
        // visitor photos, and only role 3 gets the name-list menu button.
        if (userType == 2) {
            tv_img.setText("访问时请向保安出示以下二维码");
        } else {
            tv_img.setText("访客照片");
            if (userType == 3) {
                ibtn_nameList_menu.setVisibility(View.VISIBLE);
                ibtn_nameList_menu.setImageResource(R.drawable.icon_menu);
            }
        }
        // The first render uses the device clock as the current tick. When the intent carried a
        // history, countdowns run from that clock until a refresh supplies the server's tick.
        setViews(String.valueOf(System.currentTimeMillis()));
    }

    private void initSwipeRefresh() {
        SwipeRefreshHelper.init(sw_content, this, false);
        //适配scrollView 是否顶部 监听Scroll实时变化
        sv_content.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Swipe refresh is enabled only while the scroll view is at its top, so
                        // scrolling back up through the content does not start a reload. The null
                        // check covers a callback that arrives when the views are not injected.
                        if (sw_content != null) {
                            sw_content.setEnabled(sv_content.getScrollY() == 0);
                        }
                    }
                });
    }

    /**
     * Updates the buttons from the status text and returns that text, so setViews passes the same
     * value to setTimer and setAlarm.
     */
    private String setStatus() {
        String status = mHistory.getStatus();
        showStatus(status);
        return status;
    }

    /**
     * tick is the current time in milliseconds as a decimal string. With no history loaded, the
     * action row is hidden and each field shows placeholder text.
     */
    protected void setViews(String tick) {
        if (mHistory != null) {
            ll_btn.setVisibility(View.VISIBLE);
            tv_name.setText(mHistory.getVisitName());
            try {
                // If the start date fails to parse, tv_date keeps its previous text. setTimer
                // overwrites it again for agreed or running visits.
                tv_date.setText(TimeUtil.getTimeWithWeek(mHistory.getStartDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv_span.setText(mHistory.getVisitLen() + "分钟");
            tv_target.setText(mHistory.getTargetName() != null && !mHistory.getTargetName().isEmpty() ? mHistory.getTargetName() : "暂无姓名");
            if (mHistory.getReason() != null && !mHistory.getReason().isEmpty()) {
                et_reason.setText(mHistory.getReason());
            } else {
                et_reason.setText("");
            }
            List<String> imgs = new ArrayList<>();
            // For roles other than 2 with a gallery, the head image comes first and each gallery
            // picture follows, so position 0 is the head image; two gallery items give three
            // entries. Otherwise the list holds only the QR code.
            if (userType != 2 && mHistory.getDataGP() != null) {
                imgs.add(mHistory.getHeadImg());
                for (VisitHistory.DataGPBean bean : mHistory.getDataGP()) {
                    imgs.add(bean.getPicUrl());
                }
            } else {
                imgs.add(mHistory.getQrCodeUrl());
            }
            mAdapter.setNewData(imgs);

            // The buttons are set before the timer and the alarm, and all three branch on this one
            // status string.
            String status = setStatus();
            setTimer(tick, status);
            setAlarm(tick, status);
        } else {
            ll_btn.setVisibility(View.GONE);
            String loading = "正在加载中";
            tv_name.setText(loading);
            tv_date.setText(loading);
            tv_span.setText(loading);
            tv_target.setText(loading);
            et_reason.setText(loading);
        }
    }

    @OnClick({R.id.visitor_det_disagree, R.id.visitor_det_delay, R.id.visitor_det_sos, R.id.visitor_det_agree, R.id.back_iv, R.id.edit_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.visitor_det_disagree:
                // While a delay is awaiting approval, agree and disagree answer that delay
                // directly with no confirmation dialog. Otherwise they open the matching check
                // dialog.
                if (isDelayApproval()) {
                    approveDelay(false);
                    break;
                }
                showCheckDialog(DISAGREEDIALOG);
                break;
            case R.id.visitor_det_delay:
                showDelayDialog();
                break;
            case R.id.visitor_det_sos:
                showSosDialog();
                break;
            case R.id.visitor_det_agree:
                if (isDelayApproval()) {
                    approveDelay(true);
                    break;
                }
                showCheckDialog(AGREEDIALOG);
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_iv:
                showNameListDialog();
                break;
        }
    }

    /**
     * Compares the numeric status with the three delay-approval codes, whereas showStatus matches
     * the status text.
     */
    private boolean isDelayApproval() {
        return mHistory.getIStatus() == VisitorStatus.DELAYAPPROVAL
                || mHistory.getIStatus() == VisitorStatus.DELAYAPPROVAL_MAS
                || mHistory.getIStatus() == VisitorStatus.DELAYAPPROVAL_TEA;
    }

    /**
     * Sends the answer to a pending delay. iResult is the agree or disagree code, role is
     * userType, and isOver tells whether the visit length plus the requested delay exceeds
     * MainSchoolFrag.len_limit; 60 + 30 against a limit of 80 sends true. Success refreshes the
     * screen, and failure only reports through the HUD.
     */
    private void approveDelay(boolean isAgree) {
        if (mProgress == null) {
            mProgress = new ZProgressHUD(this);
        }
        mProgress.showMessage(R.string.handling);

        String sJson = "{\"ReplyID\":" + getUserId()
                + ",\"mID\":" + mHistory.getID()
                + ",\"iResult\":" + (isAgree ? VisitorStatus.AGREE : VisitorStatus.DISAGREE)
                + ",\"ReplyName\":\"" + jsonText(getUserName())
                + "\",\"role\":" + userType
                + ",\"isOver\":" + (mHistory.getVisitLen() + mDelayTime > MainSchoolFrag.len_limit)
                + "}";

        mDelayDoCancelable = HttpApi.delayDo(new XHttpCallback(100159, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                mProgress.dismissWithFailure(R.string.handle_fail);
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                mProgress.dismissWithSuccess(R.string.handle_success);
                onRefresh();
            }
        }), sJson);
    }

    /**
     * Role 3's menu offers two choices behind a progress HUD: confirm adds the visitor's mobile to
     * name-list type 1, and confirmMore adds it to type 2. When userType is 1, the type-1 choice
     * is hidden.
     */
    private void showNameListDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(VisitorDetActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.visitor_namelist_dialog);
            TextView hint = (TextView) window.findViewById(R.id.visitor_dialog_hint);
            TextView confirm = (TextView) window.findViewById(R.id.visitor_dialog_confirm);
            TextView confirmMore = (TextView) window.findViewById(R.id.visitor_dialog_confirm_more);
            hint.setText("请选择需要对" + mHistory.getVisitName() + "进行的操作");
            if (userType == 1) {
                confirm.setVisibility(View.GONE);
            }
            TextView cancel = (TextView) window.findViewById(R.id.visitor_dialog_cancel);
            View.OnClickListener dialogListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both flags are reset first, so checkRequest waits only for the name-list
                    // call started below.
                    mNameRequest = true;
                    mUpdateRequest = true;
                    switch (v.getId()) {
                        case R.id.visitor_dialog_confirm:
                            showProgress(null);
                            addToWhite();
                            break;
                        case R.id.visitor_dialog_confirm_more:
                            showProgress(null);
                            addToBlack();
                            break;
                        case R.id.visitor_dialog_cancel:
                            dialog.dismiss();
                    }
                }

                private void addToWhite() {
                    addToNameList(1);
                }

                private void addToBlack() {
                    addToNameList(2);
                }
            };
            confirm.setOnClickListener(dialogListener);
            confirmMore.setOnClickListener(dialogListener);
            cancel.setOnClickListener(dialogListener);
        }
    }

    /**
     * The text for inside a JSON string of the hand-built requests: backslash and quote escaped,
     * null as "null".
     */
    private static String jsonText(String text) {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled again: a"b\c becomes a\"b\\c.
        return String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void showSosDialog() {
        if (mHistory != null) {
            // The request body is built once, when the dialog opens, from the history at that
            // moment. With no history loaded, nothing is shown.
            final String sJson = "{\"ID\":" + mHistory.getID()
                    + ",\"TargetName\":\"" + jsonText(mHistory.getTargetName())
                    + "\",\"SchoolID\":" + mHistory.getSchoolID()
                    + "}";
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(R.string.visit_sos)
                    .setMessage("是否确认向保安求助？")
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("求助", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgress("正在向保安求助");
                            HttpApi.visitSos(new XHttpCallback(100158, new XHttpCallback.Callback() {

                                @Override
                                public void onFail(int apiInt, ReturnBean result) {
                                    if (mProgress != null) {
                                        mProgress.dismissWithFailure("求助失败，请重试");
                                    }
                                }

                                @Override
                                public void onSuccess(int apiInt, ReturnBean result) {
                                    if (mProgress != null) {
                                        mProgress.dismissWithSuccess("求助成功");
                                    }
                                }
                            }), sJson);
                            // The dialog closes immediately, and the result is reported only
                            // through the progress HUD.
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }
    }

    private void showDelayDialog() {
        // Request code 0 identifies this launch, and result code 1 from VisitorDelayWinAct
        // triggers a refresh in onActivityResult.
        Intent i = new Intent(this, VisitorDelayWinAct.class);
        i.putExtra("history", mHistory);
        startActivityForResult(i, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
            onRefresh();
        }
    }

    @SuppressWarnings("deprecation")
    private void showCheckDialog(final int layoutID) {
        final AlertDialog dialog = new AlertDialog.Builder(VisitorDetActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setContentView(layoutID);
            TextView confirm = (TextView) window.findViewById(R.id.visitor_dialog_confirm);
            TextView confirmMore = (TextView) window.findViewById(R.id.visitor_dialog_confirm_more);
            if (userType == 1 && layoutID == AGREEDIALOG) {
                confirmMore.setVisibility(View.GONE);
            }
            TextView cancel = (TextView) window.findViewById(R.id.visitor_dialog_cancel);
            View.OnClickListener dialogListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both flags start true, so a plain confirm waits only for the status update.
                    // Confirm more clears mNameRequest in addToNameList, then falls through to
                    // confirm, which clears mUpdateRequest, so checkRequest waits for both
                    // requests.
                    mNameRequest = true;
                    mUpdateRequest = true;
                    // "confirm more" also adds to the name list, then falls through to the plain confirm
                    switch (v.getId()) {
                        case R.id.visitor_dialog_confirm_more:
                            confirmMore();
                        case R.id.visitor_dialog_confirm:
                            confirm();
                        case R.id.visitor_dialog_cancel:
                            // Cancel reaches this line directly, and both confirm paths reach it
                            // by falling through, so the dialog closes in every case.
                            dialog.dismiss();
                    }
                }

                private void confirm() {
                    mUpdateRequest = false;
                    showProgress(null);
                    // The body carries the agree or disagree code for the dialog kind, the visit
                    // ID, the role and the user's mobile as a quoted string.
                    String sJson = "{\"iStatus\":" + (layoutID == AGREEDIALOG ? VisitorStatus.AGREE : VisitorStatus.DISAGREE)
                            + ",\"ID\":" + mHistory.getID()
                            + ",\"role\":" + userType
                            + ",\"operatMobile\":\"" + getUserMobile()
                            + "\"}";
                    mUpdateCancelable = HttpApi.updateVisitStatus(new XHttpCallback(100150, new XHttpCallback.Callback() {
                        @Override
                        public void onFail(int apiInt, ReturnBean result) {
                            dismissProgressWithFailure();
                        }

                        @Override
                        public void onSuccess(int apiInt, ReturnBean result) {
                            // A failure leaves this flag false, so a later success of the
                            // name-list call alone cannot report the whole operation as done.
                            mUpdateRequest = true;
                            checkRequest();
                        }

                    }), sJson);
                }

                private void confirmMore() {
                    // The agree dialog maps to type 1 and the reject dialog to type 2, the same
                    // mapping the name-list menu uses.
                    addToNameList(layoutID == AGREEDIALOG ? 1 : 2);
                }
            };
            confirm.setOnClickListener(dialogListener);
            confirmMore.setOnClickListener(dialogListener);
            cancel.setOnClickListener(dialogListener);
        }
    }

    /**
     * Records the visitor's mobile for this school under iType, created by the current user.
     * Success marks the name-list half as done and asks checkRequest whether the other half is
     * done too.
     */
    private void addToNameList(int iType) {
        mNameRequest = false;
        NameList nameList = new NameList();
        nameList.setCreatedByID(getUserId());
        nameList.setSchoolID(getSchoolId());
        nameList.setMobile(mHistory.getVisitMobile());
        nameList.setIType(iType);
        mNameCancelable = HttpApi.insertNameList(new XHttpCallback(100151, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                dismissProgressWithFailure();
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                mNameRequest = true;
                checkRequest();
            }
        }), JsonUtil.toJson(nameList));
    }

    /**
     * Called after each half succeeds, it reports success and reloads only when neither request is
     * pending. showProgress has already created mProgress before any request that reaches here.
     */
    private void checkRequest() {
        if (mUpdateRequest && mNameRequest) {
            mProgress.dismissWithSuccess("操作成功");
            onRefresh();
        }
    }

    /**
     * Resets the title, hides the delay row, then picks the controls from the status text. The six
     * pending texts share one branch, and those containing "延时" also show the delay row and fetch
     * its length. A text not listed leaves the buttons unchanged.
     */
    private void showStatus(String s) {
        tv_title.setText("预约访问");
        rl_delay.setVisibility(View.GONE);
        switch (s) {
            case "待被访者审批":
            case "待校长审批":
            case "待审批":
            case "延时待审批":
            case "延时待被访者审批":
            case "延时待校长审批":
                if (s.contains("延时")) {
                    tv_title.setText("延时申请");
                    tv_delay.setText("正在获取数据...");
                    rl_delay.setVisibility(View.VISIBLE);
                    getDelayTime();
                }
                approve(s);
                break;
            case "已同意":
                // For an agreed visit, role 3 gets the end control and other roles see the status
                // as text.
                if (userType == 3) {
                    showEndButton("已同意");
                    break;
                }
                showTextStatus(s, R.color.tv_color_only_pm);
                break;
            case "已拒绝":
                showTextStatus(s, R.color.prinbroad_orange);
                break;
            case "进行中":
                proceeding();
                break;
            case "已结束":
                showTextStatus(s, R.color.prinbroad_gray);
                break;
        }
    }

    /**
     * For a running visit, role 1 gets SOS, role 2 the delay request and role 3 the end control.
     * Any other role changes nothing.
     */
    private void proceeding() {
        switch (userType) {
            case 1:
                showSOSButton();
                break;
            case 2:
                showDelayButton();
                break;
            case 3:
                showEndButton("进行中");
                break;
        }
    }

    /**
     * Picks controls for a pending status by role. Role 1 gets agree or disagree unless the text
     * contains "待校长审批"; in that case it gets SOS for a delay and plain text otherwise. Role 3
     * mirrors this with "待被访者审批", getting the end control for a delay. Role 2 always sees text.
     */
    private void approve(String s) {
        switch (userType) {
            case 1:
                if (s.contains("待校长审批")) {
                    if (s.contains("延时")) {
                        showSOSButton();
                    } else {
                        showTextStatus(s, R.color.prinbroad_blue);
                    }
                } else {
                    showAgreeButton();
                }
                break;
            case 2:
                showTextStatus(s, R.color.prinbroad_blue);
                break;
            case 3:
                if (s.contains("待被访者审批")) {
                    if (s.contains("延时")) {
                        showEndButton("进行中");
                    } else {
                        showTextStatus(s, R.color.prinbroad_blue);
                    }
                } else {
                    showAgreeButton();
                }
                break;
        }
    }

    /**
     * Fetches the requested delay minutes for this visit. On success it stores them and runs
     * approve again, so showAgreeButton's over-limit check uses the real delay instead of 0 or an
     * earlier value.
     */
    private void getDelayTime() {
        HttpApi.getDelayTime(new XHttpCallback(100160, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                tv_delay.setText("获取数据失败");
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                VisitorDelay delay = (VisitorDelay) result.getContent();
                mDelayTime = delay.getDelayLen();
                tv_delay.setText(mDelayTime + "分钟");
                approve(mHistory.getStatus());
            }
        }), mHistory.getID());
    }

    /**
     * The disagree button serves as the end control. SOS is added only for a running visit when
     * the target mobile ends with the user's mobile, so a target number stored with a prefix still
     * matches.
     */
    private void showEndButton(String status) {
        btn_delay.setVisibility(View.GONE);
        if (status.equals("进行中") && mHistory.getTargetMobile().endsWith(getUserMobile())) {
            btn_sos.setVisibility(View.VISIBLE);
        } else {
            btn_sos.setVisibility(View.GONE);
        }
        sp_delayend.setVisibility(View.VISIBLE);
        btn_disagree.setVisibility(View.VISIBLE);
        btn_agree.setVisibility(View.GONE);
        tv_status.setVisibility(View.GONE);
    }

    /**
     * Only SOS and the spacer are visible; every other action and the status text are hidden.
     */
    private void showSOSButton() {
        btn_sos.setVisibility(View.VISIBLE);
        sp_delayend.setVisibility(View.VISIBLE);
        btn_delay.setVisibility(View.GONE);
        btn_disagree.setVisibility(View.GONE);
        btn_agree.setVisibility(View.GONE);
        tv_status.setVisibility(View.GONE);
    }

    /**
     * Only the delay request and the spacer are visible.
     */
    private void showDelayButton() {
        btn_sos.setVisibility(View.GONE);
        sp_delayend.setVisibility(View.VISIBLE);
        btn_delay.setVisibility(View.VISIBLE);
        btn_disagree.setVisibility(View.GONE);
        btn_agree.setVisibility(View.GONE);
        tv_status.setVisibility(View.GONE);
    }

    private void showAgreeButton() {
        btn_sos.setVisibility(View.GONE);
        sp_delayend.setVisibility(View.VISIBLE);
        btn_delay.setVisibility(View.GONE);
        btn_disagree.setVisibility(View.VISIBLE);
        // Agree shows when the user is the visit's target, or for role 3 when visit length plus
        // delay exceeds len_limit; 45 + 0 against a limit of 60 hides it. Disagree always shows.
        if (mHistory.getTargetMobile().equals(getUserMobile()) || (userType == 3 && (mDelayTime + mHistory.getVisitLen()) > MainSchoolFrag.len_limit)) {
            btn_agree.setVisibility(View.VISIBLE);
        } else {
            btn_agree.setVisibility(View.GONE);
        }
        tv_status.setVisibility(View.GONE);
    }

    /**
     * Hides every action, the spacer included, and shows the status text in the given colour
     * resource.
     */
    private void showTextStatus(String s, int color) {
        btn_sos.setVisibility(View.GONE);
        sp_delayend.setVisibility(View.GONE);
        btn_agree.setVisibility(View.GONE);
        btn_disagree.setVisibility(View.GONE);
        btn_delay.setVisibility(View.GONE);
        tv_status.setVisibility(View.VISIBLE);
        tv_status.setText(s);
        tv_status.setTextColor(ContextCompat.getColor(this, color));
    }

    private void dismissProgressWithFailure() {
        // Only a HUD that is still showing is dismissed, so when both halves of a two-request
        // confirm fail, the second failure does nothing.
        if (mProgress.isShowing()) {
            mProgress.dismissWithFailure("操作失败");
        }
    }

    /**
     * Creates the HUD once and reuses it, falling back to a default message for null or empty
     * text. When the HUD reports dismissal, cancelRequest stops pending actions and any posted
     * refresh.
     */
    private void showProgress(String s) {
        if (mProgress == null) {
            mProgress = new ZProgressHUD(this);
        }
        if (s == null || s.isEmpty()) {
            mProgress.setMessage("正在处理");
        } else {
            mProgress.setMessage(s);
        }
        mProgress.setOnDialogDismiss(new ZProgressHUD.OnDialogDismiss() {
            @Override
            public void onDismiss() {
                cancelRequest();
            }
        });
        mProgress.show();
    }

    private void cancelRequest() {
        // tv_title is null when onCreate skipped the layout. It is the view that onFinish posts
        // the refresh to, so removing callbacks here cancels that refresh.
        if (tv_title != null) {
            tv_title.removeCallbacks(refreshRunnable);
        }
        if (mUpdateCancelable != null) {
            mUpdateCancelable.cancel();
        }
        if (mNameCancelable != null) {
            mNameCancelable.cancel();
        }
        if (mDelayDoCancelable != null) {
            mDelayDoCancelable.cancel();
        }
    }

    @Override
    public void onRefresh() {
        // A call while a fetch is pending is ignored. On success the new history replaces mHistory
        // and is redrawn using the server's tick.
        if (!isRefreshing) {
            sw_content.setRefreshing(true);
            isRefreshing = true;
            HttpApi.getVisitHistory(new XHttpCallback(100153, new XHttpCallback.Callback() {

                @Override
                public void onFail(int apiInt, ReturnBean result) {
                    isRefreshing = false;
                    sw_content.setRefreshing(false);
                }

                @Override
                public void onSuccess(int apiInt, final ReturnBean result) {
                    isRefreshing = false;
                    sw_content.setRefreshing(false);
                    mHistory = (VisitHistory) result.getContent();
                    VisitorDetActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setViews(result.getTick());
                        }
                    });
                    // Result code 1 with the "history" extra is the same convention
                    // onActivityResult expects from the delay screen, so the caller gets the
                    // latest visit.
                    Intent i = new Intent();
                    i.putExtra("history", mHistory);
                    setResult(1, i);
                }
            }), mID);
        }
    }

    /**
     * Kept as a field so the countdown can post this same instance and cancelRequest can remove
     * it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            onRefresh();
        }
    };

    private void setAlarm(String tick, String status) {
        // Runs only for agreed or running visits where the user's mobile equals the target mobile.
        // It registers an alarm under "VisitHistory" at the end time, with the server tick for
        // reference and the visit ID. If the end date fails to parse, no alarm is set.
        if ((status.equals("已同意") || status.equals("进行中")) && mHistory.getTargetMobile().equals(getUserMobile())) {
            try {
                AlarmBean bean = new AlarmBean();
                bean.setTriggerTime(TimeUtil.getStamp2(mHistory.getEndDate()));
                bean.setServerTime(Long.valueOf(tick));
                bean.setID(mHistory.getID());
                AlarmManageUtil.getInstance().set("VisitHistory", bean);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void setTimer(String tick, String status) {
        // Counts down to the start for an agreed visit and to the end for a running one, measured
        // from tick. A running visit ending at 10:30:00 with a tick of 10:29:00 gives l = 60000
        // ms.
        if (status.equals("已同意") || status.equals("进行中")) {
            tv_timer.setVisibility(View.VISIBLE);
            try {
                long startTicker = TimeUtil.getStamp2(mHistory.getStartDate());
                tv_date.setText(TimeUtil.getTimeWithWeek(new Date(startTicker)));

                long endTicker = TimeUtil.getStamp2(mHistory.getEndDate());
                final long currentTicker = Long.parseLong(tick);
                final boolean isStart = status.equals("进行中");
                long l;
                if (isStart) {
                    l = endTicker - currentTicker;
                } else {
                    l = startTicker - currentTicker;
                }
                // Any earlier countdown is stopped, so after each refresh only one timer updates
                // tv_timer.
                cancelTimer();
                tv_timer.setText(TimeUtil.parseHms(l));
                mTimer = new CountDownTimer(l, 1000) {
                    public void onTick(long millisUntilFinished) {
                        tv_timer.setText(((isStart) ? "结束" : "开始") + "倒计时  " + TimeUtil.parseHms((millisUntilFinished - 1000)));
                    }

                    public void onFinish() {
                        tv_timer.setText("访问" + ((isStart) ? "结束" : "开始"));
                        // One second after the countdown reaches zero, a refresh is posted on
                        // tv_title to pick up the new status. CountDownTimer finishes at once when
                        // l is not positive.
                        tv_title.postDelayed(refreshRunnable, 1000);
                    }
                };

                mTimer.start();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            tv_timer.setVisibility(View.GONE);
        }
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
