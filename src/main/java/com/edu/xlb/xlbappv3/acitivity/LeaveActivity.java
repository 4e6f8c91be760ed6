/*
 * Files a leave request for one student, who comes from the launching Intent. onCreate binds the
 * views, builds the time picker and shows the student, then init routes clicks to onClick. onClick
 * uses one shared picker for both the start and end times, then checks the inputs and sends the
 * request as JSON through HttpApi. The HTTP result returns to onSuccess or onError, which close
 * the progress HUD. The picked times are kept in full "yyyy-MM-dd HH:mm" form, while the fields
 * show shorter month/day text.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.LeaveList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.NetworkUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * The activity is its own click listener and the xUtils callback for the leave request, so the
 * network result arrives in onSuccess or onError below.
 */
public class LeaveActivity extends BaseActivity implements View.OnClickListener, Callback.CommonCallback<String> {

    @InjectView(R.id.EdElect)
    EditText EdElect;
    @InjectView(R.id.EdElectStop)
    EditText EdElectStop;
    private InputMethodManager mInputMethodManager;
    @InjectView(R.id.edit_leaveReason)
    EditText EdLeaveReason;
    @InjectView(R.id.tv_back)
    ImageView tv_back;
    @InjectView(R.id.rela_baby_select)
    RelativeLayout rela_baby_select;
    @InjectView(R.id.BtnPost)
    Button BtnPost;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.iv_head)
    RecImaView iv_head;
    @InjectView(R.id.tv_babyName)
    TextView tv_babyName;
    /**
     * Full-format start and end times chosen in the picker; these, not the shorter text in the
     * fields, are what GetLeaveData sends.
     */
    private String startStr;
    private String endStr;
    public String edreason;
    private TimePickerView pvTime;
    /**
     * Tells the shared picker's listener which field a selection fills: true for start, false for
     * end; onClick sets it just before showing the picker.
     */
    private boolean isStart;
    private int studentID;
    private String name;
    private int classID;
    private int SchoolID;
    /**
     * Name of the first stored UserInfoEntity, sent as the request's creator; stays null when none
     * is stored.
     */
    private String CreatedBy;

    private static final String TAG = "LeaveActivity";
    /**
     * Zero-padded with the most significant part first, so two formatted strings compare in the
     * same order as the times they hold; getTimeString also relies on its fixed character
     * positions.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public String getTime(Date date) {
        return format.format(date);
    }

    /**
     * Returns milliseconds since the epoch as a decimal string, read in the default time zone;
     * throws ParseException when time does not match the format.
     */
    public String getStamp(String time) throws ParseException {
        Date date = format.parse(time);
        long ts = date.getTime();
        String res = String.valueOf(ts);
        return res;
    }


    //提示用户上传部分
    private ZProgressHUD mProgress;

    /**
     * The HUD is created on first use and then reused; it must exist before the request goes out,
     * because onSuccess and onError dismiss it without a null check.
     */
    private void showProgress() {
        if (mProgress == null) {
            mProgress = new ZProgressHUD(this);
        }
        mProgress.setMessage("正在上传");
        mProgress.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize lets the layout shrink above the keyboard, and the keyboard starts out hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.leave_activity);
        ButterKnife.inject(this);
        setStart();
        // Callers must put a StudentEntity under "studentEntity"; it is used below without a null
        // check.
        StudentEntity studentEntity = (StudentEntity) getIntent().getSerializableExtra("studentEntity");
        List<UserInfoEntity> userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
        if (userInfoEntities != null && userInfoEntities.size() > 0) {
            for (int i = 0; i < userInfoEntities.size(); i++) {
                CreatedBy = userInfoEntities.get(0).getName();
            }
        }
        classID = studentEntity.getClassID();
        SchoolID = studentEntity.getSchoolID();
        studentID = studentEntity.getID();
        name = studentEntity.getName();
        tv_babyName.setText(name);
        // With a head image name, Glide loads it and shows the default student picture while
        // loading and on error; without one, that picture is set directly.
        if (!StringUtil.isEmpty(studentEntity.getHeadImg())) {
            String url = "http://img.example:88/upload/UserImg/" + studentEntity.getHeadImg();
            Glide
                    .with(this)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.student)
                    .error(R.drawable.student)
                    .into(iv_head);
        } else {
            iv_head.setImageResource(R.drawable.student);
        }

        init();

    }

    private void setStart() {
        // One picker serves both fields; its range is the current year only, and it opens on the
        // present moment.
        pvTime = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (isStart) {
                    startStr = getTime(date);
                    EdElect.setText(getTimeString(startStr));
                    // Because of the format, string order matches time order: a start at 10:00
                    // against an end at 09:00 on the same day compares greater, so the stale end
                    // is cleared.
                    if (endStr != null && startStr.compareTo(endStr) > 0) {
                        endStr = null;
                        EdElectStop.setText("");
                    }
                } else {
                    String Start = startStr;
                    String end = getTime(date);
                    try {
                        String startStamp = getStamp(Start);
                        String endStamp = getStamp(end);
                        // A positive difference means the chosen end comes before the start, so
                        // the choice is rejected and endStr keeps its old value; equal times pass.
                        // If parsing fails, the check is skipped and the end is still stored.
                        if (Long.parseLong(startStamp) - Long.parseLong(endStamp) > 0) {
                            T.showShort(LeaveActivity.this, "结束时间不能小于开始时间");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    endStr = getTime(date);
                    EdElectStop.setText(getTimeString(endStr));
                }
            }
        });
    }

    private String getTimeString(String dateTime) {
        // Reads fixed positions of a "yyyy-MM-dd HH:mm" string: month 5–6, day 8–9, hour 11–12,
        // minute 14–15. For example, month 03, day 05 and 09:30 become "03月05日 09:30".
        String smonth = dateTime.substring(5, 7);
        String sdate = dateTime.substring(8, 10);
        String shour = dateTime.substring(11, 13);
        String smin = dateTime.substring(14, 16);
        return smonth + "月" + sdate + "日 " + shour + ":" + smin;
    }


    //初始化
    private void init() {
        // The input manager is kept so that onClick can force the keyboard open for the reason
        // field.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_back.setOnClickListener(this);
        EdElect.setOnClickListener(this);
        EdElectStop.setOnClickListener(this);
        EdLeaveReason.setOnClickListener(this);
        BtnPost.setOnClickListener(this);
        rela_baby_select.setOnClickListener(this);

    }

    //网络请求
    private void GetLeaveData(String dateStrart, String dateEnd) {
        // Builds a LeaveList from the student data read in onCreate plus the reason text, which
        // goes through setCType. It serializes the list with JsonUtil and starts the upload with
        // this activity as the callback.
        edreason = EdLeaveReason.getText().toString();
        LeaveList leave = new LeaveList();
        leave.setClassID(classID);
        leave.setStudentID(studentID);
        leave.setStudentName(name);
        leave.setDateStart(dateStrart);
        leave.setDateEnd(dateEnd);
        leave.setCType(edreason);
        leave.setCreatedBy(CreatedBy);
        leave.setSchoolID(SchoolID);

        showProgress();
        HttpApi.RequestLeave(this, JsonUtil.toJson(leave));

    }

    //点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.EdElect:
                isStart = true;
                pvTime.show();
                break;
            case R.id.EdElectStop:
                // The end can only be picked once a start exists, so the end branch of the picker
                // listener always has a start to compare with.
                if (TextUtils.isEmpty(EdElect.getText())) {
                    AlertDialog("请先选择请假开始日期");
                } else {
                    isStart = false;
                    pvTime.show();
                }
                break;
            case R.id.edit_leaveReason:
                // Scrolls toward the bottom so the reason field stays visible above the forced
                // keyboard; the empty-date warning is only advisory and does not stop typing.
                scrollView.smoothScrollTo(0, 1000);
                mInputMethodManager.showSoftInput(EdLeaveReason, InputMethodManager.SHOW_FORCED);
                if (TextUtils.isEmpty(EdElect.getText()) | TextUtils.isEmpty(EdElectStop.getText())) {
                    AlertDialog("请假日期为空,请先选择日期");
                }
                break;
            case R.id.BtnPost:
                // These locals shadow the fields and only check that each box has text; the
                // request itself uses this.startStr and this.endStr, the full-format values from
                // the picker.
                String startStr = EdElect.getText().toString().trim();
                String endStr = EdElectStop.getText().toString().trim();
                String messageStr = EdLeaveReason.getText().toString().trim();
                if (TextUtils.isEmpty(startStr) | TextUtils.isEmpty(endStr) | TextUtils.isEmpty(messageStr)) {
                    AlertDialog("请检查各个信息是否输入正确");
                } else {
                    // Without a network connection, only a toast is shown and nothing is sent.
                    if (NetworkUtil.isNetworkConnected(this)) {
                        GetLeaveData(this.startStr, this.endStr);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.hintNetwork, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    //提示窗口
    private void AlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onSuccess(String result) {
        // The response is logged, passed through StringUtil.removeXML and parsed with the type
        // ApiInt gives for Request_Leave; only code 1 counts as success.
        LogUtil.e(result);
        if (!StringUtil.isEmpty(result)) {
            ReturnBean<String> returnBean = (ReturnBean<String>) JsonUtil
                    .fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Request_Leave));
            if (returnBean != null) {
                if (returnBean.getCode() == 1) {
                    EdElect.setText("");
                    EdElectStop.setText("");
                    EdLeaveReason.setText("");
                    BtnPost.setText("已提交");
                    mProgress.dismissWithSuccess("上传成功");
                    // Receivers of the "UPDATE_LIST" action get a chance to refresh before this
                    // screen closes.
                    sendBroadcast(new Intent("UPDATE_LIST"));
                    finish();
                } else {
                    mProgress.dismissWithFailure("上传失败");
                }
            } else {
                mProgress.dismissWithFailure("上传失败");
            }
        } else {
            mProgress.dismissWithFailure("上传失败");
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A transport error ends with the same failure message as a rejected response.
        mProgress.dismissWithFailure("上传失败");
    }

    /**
     * Nothing happens on cancel or finish; the HUD is dismissed only in onSuccess and onError.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }


}
