/*
 * Screen where a user types feedback and submits it along with their mobile number. onCreate binds
 * the views, init reads the mobile from the local database according to the stored role, and
 * registListeners sends submit and back clicks to onClick. Submitting serialises a FeedBackEntity
 * to JSON, shows a progress dialog and posts it through HttpApi with this activity as the
 * callback. onSuccess and onError then close that dialog with a success or failure message.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.FeedBackEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.google.gson.Gson;

import org.xutils.common.Callback;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, Callback.CommonCallback<String> {
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.feedback_content)
    EditText et_content;
    @InjectView(R.id.feedback_submit)
    Button btn_submit;

    private ZProgressHUD mDialog;
    private Gson gson;
    private DbHelper dbHelper;
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window feature has to be requested before setContentView adds content, and
        // the views can only be bound and filled once the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        ButterKnife.inject(this);
        title_tv.setText("意见反馈");
        init();
        registListeners();
    }

    private void registListeners() {
        btn_submit.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }

    private void init() {
        mDialog = new ZProgressHUD(this);
        gson = new Gson();
        dbHelper = DbHelper.getInstance();
        // role 2: family member, otherwise the logged-in user
        if (PreferenceUtils.getPrefInt(this, "ROLE", -1) == 2) {
            // With no family row in the database, mMobile stays null, and that later keeps submit
            // from sending anything.
            FamilyInfoEntity infoEntity = dbHelper.searchFirst(FamilyInfoEntity.class);
            if (infoEntity != null) {
                mMobile = infoEntity.getMobile();
            }
        } else {
            UserInfoEntity infoEntity = dbHelper.searchFirst(UserInfoEntity.class);
            mMobile = infoEntity.getMobile();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.feedback_submit:
                FeedBackEntity bean = new FeedBackEntity();
                // TextUtils.isEmpty only tests for null or zero length, so text made only of
                // spaces counts as input.
                String comment = et_content.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    T.showShort(this, "请输入意见");
                    break;
                }
                bean.setComment(comment);
                // The request and the progress dialog both depend on a known mobile; without one,
                // the click ends here with no message.
                if (!TextUtils.isEmpty(mMobile)) {
                    bean.setMobile(mMobile);
                    mDialog.setMessage("正在提交,请稍后");
                    mDialog.show();
                    HttpApi.InsertFeedBack(this, gson.toJson(bean));
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            // The body is passed through StringUtil.removeXML and parsed with the type that ApiInt
            // gives for Insert_Feed_Back.
            ReturnBean<String> entity = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Insert_Feed_Back));
            if (entity != null) {
                // Code 1 means accepted and the input is cleared. Any other code, an unparsable
                // body or an empty result closes the dialog with a failure message instead.
                if (entity.getCode() == 1) {
                    mDialog.dismissWithSuccess("感谢您的反馈");
                    et_content.setText("");
                } else {
                    mDialog.dismissWithFailure("反馈失败");
                }
            } else {
                mDialog.dismissWithFailure("网络错误");
            }
        } else {
            mDialog.dismissWithFailure("网络错误");
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Any transport error closes the progress dialog opened in onClick, so it does not stay on
        // screen.
        mDialog.dismissWithFailure("网络错误");
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
