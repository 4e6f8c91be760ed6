/*
 * Shows one leave request to an approver and sends the approve or reject decision. onCreate reads
 * the LeaveList item, image URL and sex from the starting Intent and fills the views. It hides the
 * buttons when the request's comment already holds a decision. A button click posts a JSON body
 * through HttpApi, passing this activity, which implements the callback methods below. onSuccess
 * parses the reply: on code 1 it broadcasts UPDATE_LEAVE and closes, and on other codes or
 * unparsable replies it shows a failure toast.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.LeaveList;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.HttpApi;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class LeaveApproveActivity extends BaseActivity implements View.OnClickListener, Callback.CommonCallback<String> {

    @InjectView(R.id.BtnPost)
    TextView BtnPost;
    @InjectView(R.id.tv_back)
    TextView tv_back;
    @InjectView(R.id.dis_BtnPost)
    TextView dis_BtnPost;

    @InjectView(R.id.tv_student_name)
    TextView tv_student_name;
    @InjectView(R.id.tv_leaStuName)
    TextView tv_leaStuName;
    @InjectView(R.id.tv_leaSon)
    TextView tv_leaSon;
    @InjectView(R.id.tv_leaStaTime)
    TextView tv_leaStaTime;
    @InjectView(R.id.tv_leaEnd)
    TextView tv_leaEnd;
    @InjectView(R.id.ll_processed)
    LinearLayout ll_processed;
    @InjectView(R.id.linear_btn)
    LinearLayout linear_btn;
    /**
     * These fields are copied from the Intent's LeaveList in onCreate. Id and studentID are the
     * values sent with a decision, and comment decides whether the buttons are shown.
     */
    String name;
    String reson;
    int Id;
    String startTime;
    String endTime;
    double total;
    String comment;
    @InjectView(R.id.iv_head)
    RecImaView mHeadPic;
    @InjectView(R.id.leave_approve_gender_iv)
    ImageView leaveApproveGenderIv;
    private int studentID;
    private static final String TAG = "LeaveApproveActivity";
    /**
     * Action of the broadcast sent after a successful approval; a receiver must register for this
     * exact string to get it.
     */
    public static String UPDATE_LEAVE = "update_leave";
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_approve_activity);
        ButterKnife.inject(this);
        initView();
        Intent intent = getIntent();
        // The Intent must carry a LeaveList under "LeaveList"; without it item is null and the
        // first getter throws.
        LeaveList item = (LeaveList) intent.getSerializableExtra("LeaveList");
        Id = item.getID();
        url = intent.getStringExtra("url");
        studentID = item.getStudentID();
        name = item.getStudentName();
        reson = item.getCType();
        startTime = item.getDateStart();
        endTime = item.getDateEnd();
        total = item.getDayConut();
        comment = item.getComments();

        String sex = intent.getStringExtra("sex");
        // With no sex extra, the gender icon is left unloaded. "女" picks the girl avatar, and any
        // other value picks the boy avatar.
        if (!StringUtil.isEmpty(sex)) {
            if (sex.equals("女")) {
                Glide.with(this).load(R.drawable.icon_stu_avatar_girl).asBitmap().centerCrop().into(leaveApproveGenderIv);
            } else {
                Glide.with(this).load(R.drawable.icon_stu_avatar_boy).asBitmap().centerCrop().into(leaveApproveGenderIv);
            }
        }
        // The student drawable serves as both placeholder and error image, so a URL that fails to
        // load still leaves a picture.
        Glide.with(this)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.student)
                .error(R.drawable.student)
                .into(mHeadPic);

        tv_student_name.setText(name);
        tv_leaStuName.setText(name);
        tv_leaSon.setFocusable(false);
        tv_leaSon.setText(reson);

        // The date strings are cut at fixed offsets, so each must be at least 16 characters long.
        // Month sits at 5–6, day at 8–9, hour at 11–12 and minute at 14–15, and the pieces are
        // joined into text shaped MM月dd日 HH:mm.
        String smonth = item.getDateStart().substring(5, 7);
        String sdate = item.getDateStart().substring(8, 10);
        String shour = item.getDateStart().substring(11, 13);
        String smin = item.getDateStart().substring(14, 16);

        String emonth = item.getDateEnd().substring(5, 7);
        String edate = item.getDateEnd().substring(8, 10);
        String ehour = item.getDateEnd().substring(11, 13);
        String emin = item.getDateEnd().substring(14, 16);

        tv_leaStaTime.setText(smonth + "月" + sdate + "日 " + shour + ":" + smin );
        tv_leaEnd.setText(emonth + "月" + edate + "日 " + ehour + ":" + emin );
        // Both decided states, 不同意 and 同意, hide the button row and show the processed panel, so a
        // decided request cannot be sent again from this screen. comment must be non-null for
        // equals to be called.
        if (comment.equals("不同意")) {
            linear_btn.setVisibility(View.GONE);
            ll_processed.setVisibility(View.VISIBLE);
            tv_leaSon.setFocusable(false);
        }
        if (comment.equals("同意")) {
            linear_btn.setVisibility(View.GONE);
            ll_processed.setVisibility(View.VISIBLE);
            tv_leaSon.setFocusable(false);
        }
    }



    private void initView() {
        tv_back.setOnClickListener(this);
        BtnPost.setOnClickListener(this);
        dis_BtnPost.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.BtnPost: {
                // The body is built by string concatenation with every value quoted, so RequestID
                // and EX_StudentID travel as JSON strings. Approve and reject differ only in the
                // Comments text.
                String reque_a = "{\"RequestID\":\"" + Id + "\",\"Comments\":\"" + "同意" + "\",\"EX_StudentID\":\"" + studentID + "\"}";
                HttpApi.SaveRequestComments(this, reque_a);
                break;
            }
            case R.id.dis_BtnPost:
                String reque = "{\"RequestID\":\"" + Id + "\",\"Comments\":\"" + "不同意" + "\",\"EX_StudentID\":\"" + studentID + "\"}";
                HttpApi.SaveRequestComments(this, reque);
                break;
        }
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e(result);
        if (!StringUtil.isEmpty(result)) {
            // RESULT_OK is set for any non-empty reply before the code is checked, so the caller
            // sees OK even when the toast reports failure.
            setResult(Activity.RESULT_OK);
            String s = StringUtil.removeXML(result);
            try {
                JSONObject jsonObject = new JSONObject(s);
                int code = jsonObject.getInt("code");
                if (code == 1) {
                    setResult(Activity.RESULT_OK);
                    final Intent intent = new Intent();
                    intent.setAction(UPDATE_LEAVE);
                    // The broadcast goes out before finish, and only receivers registered for
                    // UPDATE_LEAVE get it.
                    sendBroadcast(intent);
                    finish();
                } else {
                    T.show(this, "请假审批失败", 2000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                T.show(this, "请假审批失败", 2000);
            }

        }
    }


    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
