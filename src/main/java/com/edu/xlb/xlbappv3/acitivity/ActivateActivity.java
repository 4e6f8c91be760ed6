package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cysatix.xlb.xlbgeneric.common.EncryptUtils;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.util.BroadcastType;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活账号：手机号收验证码（Verify_CODE 50003），验证码加新密码激活（CheckCode 50004）。
 * 成功后广播 ACTIVATE 关闭原登录页，再以该手机号打开登录页
 */
public class ActivateActivity extends BaseActivity implements View.OnClickListener, StringCallback.Callback {

    private EditText et_mobile;
    private EditText et_code;
    private EditText et_pswd;
    private EditText et_repswd;
    private Button btn_code;
    private CountDownTimer mTimer;
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        ((TextView) findViewById(R.id.title_tv)).setText("激活账号");
        et_mobile = (EditText) findViewById(R.id.activate_mobile);
        et_code = (EditText) findViewById(R.id.activate_code);
        et_pswd = (EditText) findViewById(R.id.activate_pswd);
        et_repswd = (EditText) findViewById(R.id.activate_repswd);
        btn_code = (Button) findViewById(R.id.activate_send_code);
        btn_code.setOnClickListener(this);
        findViewById(R.id.activate_submit).setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        String mobile = getIntent().getStringExtra("mobile");
        if (mobile != null) {
            et_mobile.setText(mobile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.activate_send_code:
                sendCode();
                break;
            case R.id.activate_submit:
                submit();
                break;
        }
    }

    private void sendCode() {
        String mobile = et_mobile.getText().toString().trim();
        if (mobile.isEmpty()) {
            T.showShort(this, "请输入手机号码");
        } else if (!StringUtil.isMobile(mobile)) {
            T.showShort(this, "手机号码格式错误");
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("Mobile", mobile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpApi.getVerifyCode(json.toString(), new StringCallback(this, ApiInt.Verify_CODE));
            startCountDown();
        }
    }

    /**
     * 60 秒内不能重发验证码
     */
    private void startCountDown() {
        btn_code.setEnabled(false);
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_code.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                btn_code.setEnabled(true);
                btn_code.setText("获取验证码");
            }
        }.start();
    }

    private void submit() {
        String mobile = et_mobile.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pswd = et_pswd.getText().toString().trim();
        String repswd = et_repswd.getText().toString().trim();
        if (mobile.isEmpty()) {
            T.showShort(this, "请输入手机号码");
        } else if (!StringUtil.isMobile(mobile)) {
            T.showShort(this, "手机号码格式错误");
        } else if (code.isEmpty()) {
            T.showShort(this, "请输入验证码");
        } else if (!pswd.matches("^[a-zA-Z0-9]{6,16}$")) {
            T.showShort(this, "密码格式错误");
        } else if (!pswd.equals(repswd)) {
            T.showShort(this, "两次密码不匹配");
        } else {
            mMobile = mobile;
            JSONObject json = new JSONObject();
            try {
                json.put("Mobile", mobile);
                json.put("Code", code);
                // 与登录一致，服务器只保存密码的 md5（小写）
                json.put("LoginPW", EncryptUtils.toMD5(pswd).toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpApi.getCheck(json.toString(), new StringCallback(this, ApiInt.CheckCode));
        }
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        ReturnBean bean = (ReturnBean) JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(apiInt));
        boolean ok = bean != null && bean.getCode() == 1;
        if (apiInt == ApiInt.Verify_CODE) {
            if (ok) {
                T.showShort(this, "已发送验证码");
            } else {
                T.showShort(this, bean != null && !StringUtil.isEmpty(bean.getMessage()) ? bean.getMessage() : "获取验证码失败");
            }
        } else if (apiInt == ApiInt.CheckCode) {
            if (ok) {
                T.showShort(this, "激活成功，请登录");
                PreferenceUtils.setPrefString(this, "account", mMobile);
                sendBroadcast(new Intent(BroadcastType.ACTIVATE));
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else {
                T.showShort(this, bean != null && !StringUtil.isEmpty(bean.getMessage()) ? bean.getMessage() : "激活失败");
            }
        }
    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallback) {
        T.showShort(this, R.string.hintNetwork);
    }

    @Override
    public void onCancelled(int apint, org.xutils.common.Callback.CancelledException cex) {
    }

    @Override
    public void onFinished(int apiInt) {
    }
}
