/*
 * Shows the current user's points. On creation it reads the role from preferences and takes the ID
 * from the first locally stored family or user record. It then requests the score with both
 * values. The reply arrives through the StringCallback methods, and only onSuccess acts on it,
 * writing the returned content into activityIntegralTv; the back button closes the screen.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

public class IntegralActivity extends BaseActivity implements StringCallback.Callback {
    @InjectView(R.id.class_star_back)
    ImageButton integralBack;
    @InjectView(R.id.class_star_title)
    TextView integralTitle;
    @InjectView(R.id.activity_integral_tv)
    TextView activityIntegralTv;
    @InjectView(R.id.class_star_add)
    ImageView classStarAdd;
    private int userType;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        ButterKnife.inject(this);
        // initData uses the injected views, so it must run after ButterKnife.inject.
        initData();
    }

    private void initData() {
        integralTitle.setText("我的积分");
        classStarAdd.setVisibility(View.GONE);
        // A missing ROLE yields -1, which takes the else branch like any role other than 2.
        userType = PreferenceUtils.getPrefInt(this, "ROLE", -1);
        // Role 2 reads its ID from FamilyInfoEntity and every other role from UserInfoEntity; if
        // that table is empty, userId keeps its default 0 and 0 is still sent.
        if (userType == 2) {
            FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity != null) {
                userId = familyInfoEntity.getID();

            }
        } else {
            UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfoEntity != null) {
                userId = userInfoEntity.getID();
            }
        }
        getscore();

    }

    private void getscore() {
        // 10109 is the request code handed to StringCallback; onSuccess ignores the apiInt it
        // receives and always parses the reply as the getscore type.
        HttpApi.getscore(new StringCallback(this, 10109), String.valueOf(userId), String.valueOf(userType));
    }


    @OnClick({R.id.class_star_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_star_back:
                finish();
                break;
        }
    }

    @Override
    public void onError(int result, Throwable ex, boolean isOnCallbac) {

    }

    @Override
    public void onFinished(int result) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // On a null parse or any code other than 1, the text view keeps what it showed before.
        ReturnBean<String> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.getscore));
        if (returnBean != null) {
            if (returnBean.getCode() == 1) {
                String integral = returnBean.getContent();
                activityIntegralTv.setText(integral);
            }
        }
    }

    @Override
    public void onCancelled(int result, org.xutils.common.Callback.CancelledException ex) {

    }
}
