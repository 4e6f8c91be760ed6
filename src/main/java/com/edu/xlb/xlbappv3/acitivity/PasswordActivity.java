/*
 * Changes the signed-in user's password. The submit click checks that a stored profile of the
 * current user type exists, validates the three fields in turn, hashes the old and new passwords,
 * shows a progress dialog and sends the change request. The activity itself is the callback, so
 * onSuccess and onError close the dialog with the outcome. On success the new plain password is
 * saved to preferences and the screen closes two seconds later.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.cysatix.xlb.xlbgeneric.common.EncryptUtils;

import org.xutils.common.Callback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener, Callback.CommonCallback<String> {
    @InjectView(R.id.pswd_old)
    EditText et_old;
    @InjectView(R.id.pswd_new)
    EditText et_new;
    @InjectView(R.id.pswd_renew)
    EditText et_renew;
    @InjectView(R.id.pswd_submit)
    Button btn_submit;

    private UserInfoEntity user;
    private FamilyInfoEntity familyInfoEntity;
    private DbHelper dbHelper;
    private ZProgressHUD mDialog;
    private EncryptUtils encryptUtils;
    /**
     * Holds the plain new password between the click and the reply, so it is stored only once the
     * server accepts it.
     */
    private String mNewPwd;

    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        ButterKnife.inject(this);
        title_tv.setText("修改密码");
        mDialog = new ZProgressHUD(this);
        encryptUtils = new EncryptUtils();

        dbHelper = DbHelper.getInstance();

        btn_submit.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pswd_submit:

                // A user type of 1 needs a stored user record and 2 needs a family record; the
                // click does nothing if that record is missing. Any other type skips the check.
                if (userType == 1) {

                    user = dbHelper.searchFirst(UserInfoEntity.class);
                    if (null == user)
                        return;
                } else if (userType == 2) {
                    familyInfoEntity = dbHelper.searchFirst(FamilyInfoEntity.class);
                    if (null == familyInfoEntity)
                        return;
                }

                String pw = et_new.getText().toString();
                String repw = et_renew.getText().toString();
                String opw = et_old.getText().toString();
                // The checks run in a fixed order and stop at the first failure, each showing its
                // own toast.
                if (TextUtils.isEmpty(opw)) {
                    T.showShort(this, "请输入原始密码");
                    return;
                }
                if (TextUtils.isEmpty(pw)) {
                    T.showShort(this, "请输入新密码");
                    return;
                }
                if (!isLegal(pw)) {
                    T.showShort(this, "密码格式错误");
                    return;
                }
                if (TextUtils.isEmpty(repw)) {
                    T.showShort(this, "请再次输入新密码");
                    return;
                }
                if (!pw.equals(repw)) {
                    T.showShort(this, "两次密码不匹配");
                    return;
                }
                if (opw.equals(pw)) {
                    T.showShort(this, "新密码与旧密码相同");
                    return;
                }

                mNewPwd = pw;

                // Both passwords are sent as lower-cased MD5 digests instead of plain text.
                pw = encryptUtils.toMD5(pw).toLowerCase();//加密
                opw = encryptUtils.toMD5(opw).toLowerCase();//加密

                mDialog.setMessage("正在修改,请稍后");
                mDialog.show();

                // The user name is the text before the first comma of the saved account
                // preference, for example "abc" from "abc,xyz". With no saved account it is an
                // empty string.
                HttpApi.ChangeUserPW(this, PreferenceUtils.getPrefString(this, "account", "").split(",")[0], opw, pw);
                break;
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 验证密码是否符合规则
     */
    public boolean isLegal(String input) {
        // Accepts 6 to 16 ASCII letters or digits and nothing else. "abc123" passes, "abc12" is
        // too short and "abc 123" fails because of the space.
        Pattern p = Pattern.compile("^[a-zA-Z0-9]{6,16}$");
        Matcher m = p.matcher(input);
        return m.matches();
    }

    @Override
    public void onSuccess(String result) {
        // The reply goes through StringUtil.removeXML before JSON parsing; a null bean means it
        // could not be read.
        ReturnBean<String> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Change_User_PW));
        if (null != returnBean) {
            // Only code 1 counts as success; every other code is reported as a wrong original
            // password.
            if (returnBean.getCode() == 1) {
                mDialog.dismissWithSuccess("修改成功");
                PreferenceUtils.setPrefString(this, "rembpassword", mNewPwd);

                // The delay keeps the success message visible for two seconds before the screen
                // closes.
                et_old.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            } else {
                mDialog.dismissWithFailure("原始密码错误");
            }
        } else {
            mDialog.dismissWithFailure("修改失败");
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Any request failure simply closes the dialog with a network error message.
        mDialog.dismissWithFailure("网络错误");
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
