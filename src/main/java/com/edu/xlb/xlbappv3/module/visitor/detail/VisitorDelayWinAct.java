/*
 * Lets the user pick how many extra minutes to request for a visit, then submits a delay request.
 * onCreate reads the VisitHistory from the "history" extra and builds the UI only when it is
 * present. The picker writes a label such as "90分钟" into tv_delay and rechecks the total length;
 * confirm parses that label back to minutes and posts it. A progress HUD is shown while the
 * request runs, and dismissing the HUD cancels it. Success returns result 1; cancel or back
 * returns RESULT_CANCELED.
 */
package com.edu.xlb.xlbappv3.module.visitor.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.VisitHistory;
import com.edu.xlb.xlbappv3.frags.MainSchoolFrag;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;

import org.xutils.common.Callback;

import java.util.ArrayList;

/**
 * 申请延时到访
 */
public class VisitorDelayWinAct extends BaseActivity {
    @InjectView(R.id.visitor_dialog_delay)
    TextView tv_delay;
    @InjectView(R.id.visitor_dialog_overLen)
    TextView tv_overLen;

    private VisitHistory mHistory;
    private ZProgressHUD mProgress;
    private Callback.Cancelable mDelayCancelable;

    private OptionsPickerView<String> mDelayPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHistory = (VisitHistory) getIntent().getSerializableExtra("history");
        // Without the extra no layout is set and nothing is bound, so the screen stays empty.
        if (mHistory != null) {
            setContentView(R.layout.visitor_delay_dialog);
            ButterKnife.inject(this);
            tv_overLen.setText("注意：预约总时长超过" + MainSchoolFrag.len_limit + "分钟！");
            // Starts the warning check at 30 minutes, the smallest choice and the same value
            // getMinutes falls back to.
            checkIsOverLen("30");
        }
    }

    @OnClick({R.id.visitor_dialog_delay, R.id.visitor_dialog_confirm, R.id.visitor_dialog_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.visitor_dialog_delay:
                showDelayPV();
                break;
            case R.id.visitor_dialog_confirm:
                confirm();
                break;
            case R.id.visitor_dialog_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    private void confirm() {
        // The label shown in tv_delay is the only source of the chosen length; getMinutes turns
        // "120分钟" into 120.
        String len = tv_delay.getText().toString();
        showProgress("正在申请");
        // The returned Cancelable is kept so that cancelRequest can abort the call when the HUD is
        // dismissed.
        mDelayCancelable = HttpApi.insertDelay(new XHttpCallback(100152, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                dismissProgressWithFailure();
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                // Result code 1 tells the caller that a delay request was sent.
                setResult(1);
                mProgress.dismissWithSuccess("已发送申请");
                finish();
            }
        }), JsonUtil.toJson(new DelayRequest(getSchoolId(), mHistory.getID(), getMinutes(len), getUserId(), getUserName())));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    private void dismissProgressWithFailure() {
        if (mProgress.isShowing()) {
            mProgress.dismissWithFailure("操作失败");
        }
    }

    private void showProgress(String s) {
        if (mProgress == null) {
            mProgress = new ZProgressHUD(this);
        }
        if (s == null || s.isEmpty()) {
            mProgress.setMessage("正在处理");
        } else {
            mProgress.setMessage(s);
        }
        // Every dismissal of the HUD runs cancelRequest, including the success and failure
        // dismissals and a dismissal by the user.
        mProgress.setOnDialogDismiss(new ZProgressHUD.OnDialogDismiss() {
            @Override
            public void onDismiss() {
                cancelRequest();
            }
        });
        mProgress.show();
    }

    private void cancelRequest() {
        if (mDelayCancelable != null) {
            mDelayCancelable.cancel();
        }
    }

    /**
     * Takes the text before the first "分" and parses it: "90分钟" gives 90. Anything unparsable,
     * such as empty text, falls back to 30.
     */
    private int getMinutes(String span) {
        int min = 30;
        String sMin = span.split("分")[0];
        try {
            min = Integer.parseInt(sMin);
        } catch (Exception e) {
        }
        return min;
    }

    private void showDelayPV() {
        // The picker is built on the first tap and reused after that.
        if (mDelayPicker == null) {
            createDelayPV();
        }
        mDelayPicker.show();
    }

    private void createDelayPV() {
        mDelayPicker = new OptionsPickerView<>(this);
        final ArrayList<String> list = new ArrayList<>();
        // Eight choices in 30-minute steps (30, 60, … 240), each carrying the 分钟 suffix that
        // getMinutes strips.
        for (int i = 1; i <= 8; ++i) {
            list.add(i * 30 + "分钟");
        }
        mDelayPicker.setPicker(list);
        mDelayPicker.setCyclic(false);
        mDelayPicker.setCancelable(true);
        mDelayPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the list directly; index 2 gives "90分钟".
                String len = list.get(options1);
                tv_delay.setText(len);
                checkIsOverLen(len);
            }
        });
    }

    private void checkIsOverLen(String len) {
        // A limit of 0 means no limit. Example: limit 120, existing VisitLen 60 and a 90-minute
        // pick gives 150 > 120, so the warning appears. INVISIBLE keeps the warning's space, so
        // the layout does not shift.
        if (MainSchoolFrag.len_limit != 0 && (mHistory.getVisitLen() + getMinutes(len) > MainSchoolFrag.len_limit)) {
            tv_overLen.setVisibility(View.VISIBLE);
        } else {
            tv_overLen.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Payload for HttpApi.insertDelay, passed through JsonUtil.toJson. mID carries the visit's ID
     * and DelayLen the delay in whole minutes.
     */
    private class DelayRequest {
        int SchoolID;
        int mID;
        int DelayLen;
        int UserID;
        String UserName;

        DelayRequest(int schoolID, int mID, int delayLen, int userID, String userName) {
            SchoolID = schoolID;
            this.mID = mID;
            DelayLen = delayLen;
            UserID = userID;
            UserName = userName;
        }
    }
}
