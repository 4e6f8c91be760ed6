/*
 * Shows a list of the school's classes. `onCreate` reads the first stored user, puts its company
 * id into the request bean as SchoolID, attaches an adapter with no data yet and sends the
 * class-list request. `onSuccess` then hands the returned classes to the adapter. The back button
 * closes the activity.
 */
package com.edu.xlb.xlbappv3.frags;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.PartucularAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class Course_Particular extends Activity implements Callback.CommonCallback<String> {

    @InjectView(R.id.lv_course_particular)
    ListView mlistView;

    @InjectView(R.id.btn_course_back)
    TextView btn_food_back;
    private PartucularAdapter mAdapter;
    private List<ClassInfoEntity> classList;

    private UserInfoEntity user;
    private ClassInfoEntity bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_particular);
        ButterKnife.inject(this);


        // If no user is stored, the request is sent without a school id.
        user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        bean = new ClassInfoEntity();

        if (user != null) {
            bean.setSchoolID(user.getCompanyID());
        }

        // The adapter must exist before the request, because `onSuccess` calls `mAdapter.setAll`.
        initIntent();
        getclassList();
        btn_food_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();


            }
        });


    }

    public void getclassList() {
        HttpApi.GetClassList(this, JsonUtil.toJson(bean).toString());
    }

    // 初始化班级列表的适配器
    private void initIntent() {

        mAdapter = new PartucularAdapter(this);
        // `classList` is still null here; data arrives in `onSuccess`.
        mAdapter.setAll(classList);
        mlistView.setAdapter(mAdapter);

    }

    @Override
    public void onSuccess(String result) {

        LogUtil.e(result);
        if (!StringUtil.isEmpty(result)) {
            ReturnBean<List<ClassInfoEntity>> returnBean = (ReturnBean) com.edu.xlb.xlbappv3.util.JsonUtil.toBean(StringUtil.removeXML(result),
                    ApiInt.getApiType(ApiInt.Class_List));

            if (returnBean != null) {

                // Only code 1 replaces the list; any other code keeps the current list and shows a
                // message.
                if (returnBean.getCode() == 1) {
                    classList = returnBean.getContent();
                    mAdapter.setAll(classList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    T.show(this, "班级加载失败...", 2000);
                }
            } else {
                T.show(this, "无法连接服务器", 2000);
            }


        }


    }

    /**
     * Any failure of the request shows the same message as an unparsable response.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        T.show(this, "无法连接服务器", 2000);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    /**
     * No progress dialog is shown here, so there is nothing to close.
     */
    @Override
    public void onFinished() {

    }

}
