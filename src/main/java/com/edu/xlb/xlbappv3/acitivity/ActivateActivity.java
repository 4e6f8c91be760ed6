/*
 * Reuses the password-recovery form to activate an account: it pre-fills the phone number passed
 * in the "mobile" extra. Once the password is set, it sends the ACTIVATE broadcast and opens a
 * fresh login screen.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;

import com.edu.xlb.xlbappv3.util.BroadcastType;

/**
 * 激活账号：与找回密码同一表单（手机号、验证码 50003、新密码 50004），登录页输入的手机号带入；
 * 设置好密码后广播 ACTIVATE 关闭原登录页，重新打开登录页
 */
public class ActivateActivity extends ForgetActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // et_phoneNum is the inherited field, which exists only after super.onCreate has run.
        et_phoneNum.setText(getIntent().getStringExtra("mobile"));
    }

    @Override
    protected void onPasswordSet() {
        // The broadcast goes out before the new login screen starts, so receivers of ACTIVATE can
        // close before it appears.
        sendBroadcast(new Intent(BroadcastType.ACTIVATE));
        startActivity(new Intent(this, LoginActivity.class));
    }
}
