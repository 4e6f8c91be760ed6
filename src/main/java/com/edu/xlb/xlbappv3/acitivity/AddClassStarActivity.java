/*
 * Form for adding a new round of class star, with a title and a summary. onCreate takes the
 * school, class, user and user type from the launching intent as strings. onClick either finishes
 * or, once checkData has filled title and note, calls save, which sends everything through
 * HttpApi.ClassStarSaveList with a StringCallback tagged 10105 that reports back to this activity.
 * onSuccess handles only that tag and, on code 1, shows the server's message, broadcasts
 * com.edu.xlb.xlbappv3.saveclassstar and finishes.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

public class AddClassStarActivity extends BaseActivity implements StringCallback.Callback {

    @InjectView(R.id.class_star_back)
    ImageButton classStarBack;
    @InjectView(R.id.class_star_title)
    TextView classStarTitle;
    @InjectView(R.id.add_class_star_title_et)
    EditText addClassStarTitleEt;
    @InjectView(R.id.add_class_star_abstract_et)
    EditText addClassStarAbstractEt;
    @InjectView(R.id.add_class_star_add_btn)
    Button addClassStarAddBtn;
    private String schoolId;
    private String classId;
    private String userId;
    private String userType;
    private String title;
    private String note;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class_star);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        // All four ids are read as string extras and are passed on unchanged to the save request.
        schoolId = intent.getStringExtra("schoolId");
        classId = intent.getStringExtra("classId");
        userId = intent.getStringExtra("userId");
        userType = intent.getStringExtra("userType");
        classStarTitle.setText("添加新一期班级之星");


    }

    @OnClick({R.id.class_star_back, R.id.add_class_star_add_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_star_back:
                finish();
                break;
            case R.id.add_class_star_add_btn:
                if(checkData()){
                    save();
                }
                break;
        }
    }

    private void save() {
        // Tag 10105 is returned as apiInt in onSuccess; it must match the check there, or the
        // reply is ignored.
        StringCallback call=new StringCallback(this,10105);
        HttpApi.ClassStarSaveList(call,schoolId,classId,userId,userType,title,note);
    }

    /**
     * Reads and trims both fields into title and note, stopping at the first empty one. Text made
     * only of spaces therefore fails with that field's toast.
     */
    private boolean checkData() {
        title = addClassStarTitleEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "评比标题不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        note = addClassStarAbstractEt.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            Toast.makeText(this, "评比摘要不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // An empty or null reply is dropped with no message.
        if(StringUtil.isEmpty(result))return;
        if(apiInt==10105){
            // The reply is parsed with the type that ApiInt registers for ClassStarSaveList. If
            // parsing yields null, nothing is shown.
            ReturnBean returnBean= JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.ClassStarSaveList));
            if(returnBean!=null){
                if(returnBean.getCode()==1){
                    Toast.makeText(this, returnBean.getMessage(), Toast.LENGTH_SHORT).show();
                    // Receivers registered for this action are notified before the screen closes.
                    sendBroadcast(new Intent("com.edu.xlb.xlbappv3.saveclassstar"));
                    finish();
                }else{
                    // Any code other than 1 keeps the form open, so the user can send it again.
                    Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Errors, cancellations and the finished event are received but not handled, so a failed
     * request leaves the form unchanged and shows no message.
     */
    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {

    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int apiInt) {
    }
}
