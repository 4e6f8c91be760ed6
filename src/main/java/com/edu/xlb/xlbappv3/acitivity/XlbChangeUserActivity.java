/*
 * Builds the list of roles that the stored user, family and class records support, and saves the
 * tapped one as the preference "ROLE". It then broadcasts "action_updateUI" and closes. mRoles and
 * the shown names are filled together, so one list position indexes both. The row whose code
 * equals the inherited userType is marked as current.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换身份：列出本机账号拥有的角色（家长 2、老师 1、园长/校长 3），选中后保存 ROLE 并广播 action_updateUI
 */
public class XlbChangeUserActivity extends BaseActivity {

    /**
     * Role codes in display order; entry i belongs to list row i.
     */
    private final List<Integer> mRoles = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xlb_change_user);
        ((TextView) findViewById(R.id.title_tv)).setText("切换角色");
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final UserInfoEntity user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        FamilyInfoEntity family = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
        List<ClassInfoEntity> classes = DbHelper.getInstance().search(ClassInfoEntity.class);
        List<String> names = new ArrayList<String>();
        // The parent role is offered only when a family record is stored.
        if (family != null) {
            mRoles.add(2);
            names.add("家长  " + family.getName());
        }
        // The teacher role needs both a user record and at least one stored class.
        if (user != null && classes != null && !classes.isEmpty()) {
            mRoles.add(1);
            names.add("老师  " + user.getName());
        }
        if (isMaster()) {
            mRoles.add(3);
            // The label is the user's post followed by the name.
            names.add(user.getPostion() + "  " + user.getName());
        }
        for (int i = 0; i < mRoles.size(); i++) {
            // Appends the current marker to each row whose code equals userType.
            if (mRoles.get(i) == userType) {
                names.set(i, names.get(i) + "（当前）");
            }
        }
        ListView listView = (ListView) findViewById(R.id.change_user_lv);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mRoles directly because both lists were built in
                // step.
                int role = mRoles.get(position);
                PreferenceUtils.setPrefInt(XlbChangeUserActivity.this, "ROLE", role);
                // 家长沿用原有的学校类型，老师和园长用本人的
                if (role != 2) {
                    PreferenceUtils.setPrefInt(XlbChangeUserActivity.this, "userinfoex_setui", user.getEx_SetUI());
                }
                // Sent after the preferences are written, so receivers that read them see the new
                // role.
                sendBroadcast(new Intent("action_updateUI"));
                finish();
            }
        });
    }
}
