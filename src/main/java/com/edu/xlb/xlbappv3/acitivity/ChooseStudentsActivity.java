/*
 * Lists the students stored in the local database and lets the user open one for editing.
 * `initData` loads the students and the first family record, then starts an HTTP request for the
 * family-student map, with this activity as the callback. It also installs a fresh adapter whose
 * click handler looks up the tapped student's relation name (`alName`) in that map. The click
 * handler passes the family id, `alName` and the student to EditStudentInfoActivity. A broadcast
 * with action `action_updateUI` reruns `initData`; the receiver is registered in `onCreate` and
 * unregistered in `onDestroy`.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.StudentsRecyclerViewAdapter;
import com.edu.xlb.xlbappv3.entity.AlName_Result;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;

import org.xutils.common.Callback;

import java.util.List;

public class ChooseStudentsActivity extends BaseActivity implements Callback.CommonCallback<String> {
    private static final String TAG = "ChooseStudentsActivity";
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.activity_choose_students_recyclerview)
    RecyclerView mActivityChooseStudentsRecyclerview;
    /**
     * The same list is handed to the adapter, so a click position indexes straight into it.
     */
    private List<StudentEntity> mStudents;
    private StudentsRecyclerViewAdapter studentsRecyclerViewAdapter;
    /**
     * Stays null until `onSuccess` stores a parsed response. A tap before that passes a null
     * `alName`.
     */
    private List<AlName_Result> mFamilyStudentMap;
    private String alName;
    /**
     * Refreshes the screen when another screen broadcasts `action_updateUI`, for example after a
     * student is edited.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_updateUI")) {
                initData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_students);
        ButterKnife.inject(this);
        title_tv.setText("我的萌娃");
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initData();
        editStudentReceiver();

    }

    private void initData() {
        // Reloads every time, so a refresh picks up any rows changed since the last load.
        List<StudentEntity> studentEntities = DbHelper.getInstance().search(StudentEntity.class);
        mStudents = studentEntities;
        FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
        // Kept final so that the click listener can put it into each bundle. The same id, as a
        // string, selects the map fetched below.
        final int familyInfoID = familyInfoEntity.getID();
        // Returns before the response arrives. The result is delivered later through `onSuccess`.
        HttpApi.GetFamilyStudentMap(this, String.valueOf(familyInfoID));
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mActivityChooseStudentsRecyclerview.setLayoutManager(layoutManager);
        //设置RecyclerView 布局方向，水平或竖直方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each call builds a new adapter over the freshly loaded list, replacing the previous
        // adapter and its listener.
        studentsRecyclerViewAdapter = new StudentsRecyclerViewAdapter(this, mStudents);
        mActivityChooseStudentsRecyclerview.setAdapter(studentsRecyclerViewAdapter);
        studentsRecyclerViewAdapter.setOnItemClickLitener(new RecyclerViewItemClick() {
            @Override
            public void rvOnItemClick(View view, final int position) {
                // If no map has arrived or no entry matches, no relation is passed on. When
                // several entries match, the last one wins.
                alName = null;
                if (mFamilyStudentMap == null || mFamilyStudentMap.size() == 0) {

                } else {
                    for (int i = 0; i < mFamilyStudentMap.size(); i++) {
                        // Matches the map entry's StudentID against the ID of the tapped student.
                        if (mFamilyStudentMap.get(i).getStudentID() == mStudents.get(position).getID()) {
                            alName = mFamilyStudentMap.get(i).getAlName();
                        }

                    }
                }
                Intent intent = new Intent(ChooseStudentsActivity.this, EditStudentInfoActivity.class);
                StudentEntity studentEntity = mStudents.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("familyInfoID", familyInfoID);
                bundle.putString("alName", alName);
                bundle.putSerializable("studentEntity", studentEntity);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onSuccess(String result) {
        // The XML wrapper is stripped first. When nothing remains, the previous map is kept
        // unchanged.
        String content = StringUtil.removeXML(result);
        if (!StringUtil.isEmpty(content)) {
            // Parsed into a list of entries pairing a StudentID with an AlName. That list replaces
            // any earlier map.
            ReturnBean<List<AlName_Result>> list = JsonUtil.fromJson(content, ApiInt.getApiType(ApiInt.Get_Family_Student_Map));
            mFamilyStudentMap = list.getContent();

        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    /**
     * Called once from `onCreate`. That keeps exactly one registration for the single unregister
     * in `onDestroy`.
     */
    public void editStudentReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_updateUI");
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in `onCreate`, so the receiver does not outlive the
        // activity.
        unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
