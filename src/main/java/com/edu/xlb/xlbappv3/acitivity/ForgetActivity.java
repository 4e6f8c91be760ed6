/*
 * Password reset screen: the user enters a mobile number, requests a verification code, then
 * submits the code with a new password typed twice. After binding views, registListener attaches
 * the back, send-code and submit click handlers. Both network calls use StringCallback with a
 * request code, 50003 for the code and 50004 for the reset. Their replies come back to onSuccess
 * or onError here, which tell them apart by that code.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cysatix.xlb.xlbgeneric.common.EncryptUtils;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.TransSystemBar;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码页面
 */
public class ForgetActivity extends BaseActivity implements StringCallback.Callback {
    //注入控件
    @InjectView(R.id.forget_sendvft)
    Button btn_vft;
    @InjectView(R.id.forget_submit)
    Button btn_submit;
    @InjectView(R.id.forget_back)
    ImageView img_back;
    @InjectView(R.id.forget_password)
    EditText et_pswd;
    @InjectView(R.id.forget_phonenum)
    EditText et_phoneNum;
    @InjectView(R.id.forget_repswd)
    EditText et_repswd;
    @InjectView(R.id.forget_verification)
    EditText et_vft;
    /**
     * MOBILE and PASSWORD are the keys isLegal compares against to pick its pattern.
     */
    private int MOBILE = 1;
    private int PASSWORD = 2;
    private int VFT = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransSystemBar.initSystemBar(this, R.color.xlbcolor);
        setContentView(R.layout.activity_forget);
        ButterKnife.inject(this);
        registListener();
    }

    /**
     * 注册监听器
     */
    private void registListener() {
        turnBack();
        sendVft();
        submit();
    }

    /**
     * 返回事件
     */
    private void turnBack() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 重置密码、提交事件
     */
    private void submit() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = et_phoneNum.getText().toString().trim();//获取电话
                String pswd = et_pswd.getText().toString().trim();//获取密码
                String repswd = et_repswd.getText().toString().trim();//获取重复密码
                String vft = et_vft.getText().toString().trim();//获取验证码
                // Only when every check passes is the request built, by string concatenation, as
                // JSON with Mobile, Code and LoginPW. LoginPW carries the lowercased
                // EncryptUtils.toMD5 result of the password rather than the typed text.
                if (checkCompletment(phoneNum, vft, pswd, repswd)) {
                    HttpApi.getCheck("{\"Mobile\":\"" + phoneNum + "\",\"Code\":\"" + vft + "\",\"LoginPW\":\""
                            + EncryptUtils.toMD5(pswd).toLowerCase() + "\"}", new StringCallback(ForgetActivity.this, 50004));
                }
            }

            /**
             *判断合法性
             */
            private boolean checkCompletment(String phoneNum, String vft, String pswd, String repswd) {
                // Checks run in the order phone, code, password, repeated password, and stop at
                // the first failure with one toast. The match test comes last, so abc123 and
                // abc124 both pass the format checks and then fail as unmatched.
                boolean result = false;
                if (phoneNum.equals("")) {
                    T.show(ForgetActivity.this, "请输入手机号码", 2000);
                } else if (!isLegal(phoneNum, MOBILE)) {
                    T.show(ForgetActivity.this, "手机号码格式错误", 2000);
                } else if (vft.equals("")) {
                    T.show(ForgetActivity.this, "请输入验证码", 2000);
                } else if (pswd.equals("")) {
                    T.show(ForgetActivity.this, "请输入密码", 2000);
                } else if (!isLegal(pswd, PASSWORD)) {
                    T.show(ForgetActivity.this, "密码格式错误", 2000);
                } else if (repswd.equals("")) {
                    T.show(ForgetActivity.this, "请再次输入密码", 2000);
                } else if (!isLegal(repswd, PASSWORD)) {
                    T.show(ForgetActivity.this, "第二次密码格式错误", 2000);
                } else if (!pswd.equals(repswd)) {
                    T.show(ForgetActivity.this, "两次密码不匹配", 2000);
                } else {
                    result = true;
                }

                return result;
            }
        });
    }

    /**
     * 发送验证码事件
     */
    private void sendVft() {
        btn_vft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = et_phoneNum.getText().toString().trim();
                if (phoneNum.equals("")) {
                    T.show(ForgetActivity.this, "手机号码不能为空", 2000);
                } else if (!isLegal(phoneNum, MOBILE)) {
                    T.show(ForgetActivity.this, "手机号码格式错误", 2000);
                } else {
                    // The sent notice is shown as soon as the request is made, before any reply; a
                    // failure reply later shows the server message in onSuccess.
                    T.show(ForgetActivity.this, "已发送验证码", 2000);
                    HttpApi.getVerifyCode("{\"Mobile\":\"" + phoneNum + "\"}", new StringCallback(ForgetActivity.this, 50003));
                }
            }
        });
    }

    /**
     * 判断数据的合法性
     */
    public boolean isLegal(String value, int key) {
        // Phone numbers must be 11 digits starting with 13 and any digit, 15 and any digit but 4,
        // or 18 and 0 or 5 to 9, so 13812345678 matches and 15412345678 does not. Passwords must
        // be 6 to 16 ASCII letters or digits, so abc12 fails for length.
        Pattern pattern = null;
        //电话号码
        if (key == MOBILE) {
            pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        }
        //密码
        if (key == PASSWORD) {
            pattern = Pattern.compile("^[a-zA-Z0-9]{6,16}$");
        }
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    /**
     * 验证码（50003）、设置新密码（50004）的结果：失败时提示服务器的信息
     */
    @Override
    public void onSuccess(String result, int apiInt) {
        // A null parse gets a generic failure text since there is no server message to show. A
        // successful 50003 reply needs no action because the sent notice already appeared on
        // click.
        ReturnBean bean = JsonUtil.fromJson(StringUtil.removeXML(result), ReturnBean.class);
        if (bean == null || bean.getCode() != 1) {
            T.show(this, bean == null ? "操作失败" : bean.getMessage(), 2000);
        } else if (apiInt == 50004) {
            T.show(this, "密码设置成功，请登录", 2000);
            // onPasswordSet does nothing here and runs before finish, giving a subclass a point to
            // act on the new password.
            onPasswordSet();
            finish();
        }
    }

    /**
     * 新密码已保存
     */
    protected void onPasswordSet() {
    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallback) {
        // Shared by both requests, so a network failure on either shows the same hint.
        T.show(this, R.string.hintNetwork, 2000);
    }

    @Override
    public void onCancelled(int apint, org.xutils.common.Callback.CancelledException cex) {
    }

    @Override
    public void onFinished(int apiInt) {
    }
}
