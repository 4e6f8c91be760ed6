/*
 * Lets the user pick a class from the list passed in the launching intent and returns the choice
 * to the caller. onCreate reads the serialized "classList" extra and the first stored
 * UserInfoEntity, sets the title from userType, then fills the ListView. Tapping an item puts the
 * class name, class ID, school ID and user ID into a result intent, sets RESULT_OK and finishes. A
 * touch that reaches the activity itself closes it without a result.
 */
package com.edu.xlb.xlbappv3.frags;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;
import com.edu.xlb.xlbappv3.adapter.ClassSelect;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;

import java.util.List;

/**
 * 班级相册 --- 新建相册
 */

public class Class_AlbumSelect extends BaseActivity{
    private List<ClassInfoEntity> mClasslist;
    private Intent mIntent;
    private ClassSelect mAdapter;
    private ListView lv_class;
    private int ClassID,SchoolID,UserID;
    private String ClassName;
    private UserInfoEntity user;
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_photos);
        // If this extra is missing or empty, initListview sets no adapter and the list stays
        // blank.
        mClasslist=(List<ClassInfoEntity>)getIntent().getSerializableExtra("classList");
        user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        lv_class=(ListView)findViewById(R.id.lv_class);
        tv_title=(TextView)findViewById(R.id.tv_title);
        initData();
        initListview();
    }

    private void initData() {
        // Only types 3 and 1 change the title; other types keep the layout's text.
        if(userType == 3){
            tv_title.setText("选择类型");
        }else if (userType == 1){
            tv_title.setText("选择班级");
        }
    }

    public void initListview() {
        if (mClasslist != null && mClasslist.size() != 0) {
            mAdapter = new ClassSelect(this);
            mAdapter.setAll(mClasslist);
            lv_class.setAdapter(mAdapter);
            lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ClassID=mClasslist.get(position).getID();
                    // Appending "" gives a String even when the name is null, in which case it
                    // becomes "null".
                    ClassName=mClasslist.get(position).getName()+"";
                    SchoolID=mClasslist.get(position).getSchoolID();
                    // The user ID comes from the record loaded in onCreate, not from the chosen
                    // class.
                    UserID = user.getID();
                    mIntent = new Intent(Class_AlbumSelect.this,CreateAlbum.class);
                    mIntent.putExtra("CLASS_NAME",ClassName);
                    mIntent.putExtra("CLASS_ID",ClassID);
                    mIntent.putExtra("SCHOOL_ID",SchoolID);
                    mIntent.putExtra("User_ID",UserID);
                    // The caller receives the name, class, school and user IDs.
                    Class_AlbumSelect.this.setResult(RESULT_OK,mIntent);
                    finish();

                }
            });
        }
    }

    /**
     * Touches not handled by a child view land here; any one finishes the activity, so the caller
     * gets the default RESULT_CANCELED.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
