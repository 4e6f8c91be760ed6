/*
 * Shows the school-bus lines of the students stored in the local database. initview reads every
 * StudentEntity row and, if there is at least one, asks HttpApi.GetStudentLine for lines by the
 * students' ids. The reply arrives in getLineListcallback, which parses it into a nested
 * ContentBean list and hands that list, with the same students, to RegistBusAdapter. With no
 * stored students, or a failed reply, the list is hidden and tv_no shows a message instead.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.RegistBusAdapter;
import com.edu.xlb.xlbappv3.entity.ContentBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.List;

/**
 * 注册乘车
 */
public class RegistBusActivity extends BaseActivity {

    private TextView registerbus_back;
    private ListView lv_schoolbus;
    /**
     * Nested line data from the last successful reply, read by initAdapter.
     */
    private List<List<ContentBean>> content;
    private TextView tv_no;
    private String Token;
    /**
     * Students read in initview; the adapter receives this same list alongside content.
     */
    private List<StudentEntity> search;
    private String studentName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbus);
        // initview must run before Click, because Click sets a listener on registerbus_back, which
        // initview looks up.
        initview();
        Click();
    }

    private void initview() {
        registerbus_back = (TextView) findViewById(R.id.registerbus_back);
        lv_schoolbus = (ListView) findViewById(R.id.lv_schoolbus);
        tv_no = (TextView) findViewById(R.id.tv_no);
        initData();
        search = DbHelper.getInstance().search(StudentEntity.class);
        if (search!=null&&search.size()>0){
            studentName = search.get(0).getName();
            // A single student is sent as its bare id, with no separator.
            if (search.size()==1) {
                HttpApi.GetStudentLine(getLineListcallback, "array",search.get(0).getID()+"");
            }else {
                // comma-separated list of all bound student ids
                String s = "";
                // The comma goes after every id but the last, so ids 3, 7 and 9 give "3,7,9".
                for (int i = 0; i < search.size(); i++) {
                    if (i<search.size()-1){
                        s= s + search.get(i).getID()+",";
                    }else {
                        s= s + search.get(i).getID();
                    }
                }
                HttpApi.GetStudentLine(getLineListcallback,"array",s);
            }
        }else {
            // No request is sent in this branch, so the message stays until the activity is
            // closed.
            tv_no.setText("您还没有绑定小孩..请联系管理员...");
            tv_no.setVisibility(View.VISIBLE);
            lv_schoolbus.setVisibility(View.GONE);
        }
    }

    private CommonCallback<String> getLineListcallback = new CommonCallback<String>() {
        // Cancellation, errors and completion do nothing, so the screen keeps the state initview
        // left it in.
        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onSuccess(String result) {
            // An empty body changes nothing on screen.
            if (!StringUtil.isEmpty(result)) {
                // XML wrapping is stripped before JSON parsing, and the target type comes from
                // ApiInt for Student_Line.
                ReturnBean<List<List<ContentBean>>> returnBean = JsonUtil.fromJson(
                        StringUtil.removeXML(result),
                        ApiInt.getApiType(ApiInt.Student_Line));
                if (returnBean != null) {
                    // Only code 1 fills the list; any other code, like a null parse result, shows
                    // the failure text.
                    if (returnBean.getCode() == 1) {
                        content = returnBean.getContent();
                        tv_no.setVisibility(View.GONE);
                        // initAdapter reads the content field that was just assigned.
                        initAdapter();
                    } else {
                        tv_no.setText("获取数据失败...请联系管理员.");
                        tv_no.setVisibility(View.VISIBLE);
                        lv_schoolbus.setVisibility(View.GONE);
                    }
                } else {
                    tv_no.setText("获取数据失败...请联系管理员.");
                    lv_schoolbus.setVisibility(View.GONE);
                    tv_no.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void initAdapter() {
        // A new adapter is built for each successful reply rather than refreshing the old one.
        RegistBusAdapter adapter = new RegistBusAdapter(this, content,search);
        lv_schoolbus.setAdapter(adapter);
    }

    private void initData() {
    }


    /**
     * The back label closes the activity.
     */
    private void Click() {
        registerbus_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
