/*
 * Lets the user pick one of the locally stored classes and returns the choice to the calling
 * activity. onCreate binds lv_class and calls initListview, which loads the ClassInfoEntity rows
 * into a ClassAdapter. A tapped row puts its name, id and school id as strings under "CLASS_NAME",
 * "CLASS_ID" and "SCHOOL_ID" in an Intent, sets RESULT_OK and finishes. Any touch the activity
 * itself receives finishes it without setting a result.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.ClassAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;

import java.util.List;

public class Work_ClassName extends Activity {
    @InjectView(R.id.lv_class)
    ListView lv_class;
    private Intent mIntent;
    private List<ClassInfoEntity> mClasslist;
    private ClassAdapter mAdapter;
    private String ClassID;
    private String SchoolID;
    private String ClassName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_baby);
        ButterKnife.inject(this);
        initListview();
    }

    public void initListview() {
        // The adapter is created only on the first call; later calls empty the old list before it
        // is replaced.
        if (mClasslist != null) {
            mClasslist.clear();
        } else {
            mAdapter = new ClassAdapter(this);
        }
        mClasslist = DbHelper.getInstance().search(ClassInfoEntity.class);
        mAdapter.setAll(mClasslist);
        lv_class.setAdapter(mAdapter);

        // 接口回调 点击事件
        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 保存当点击的ID
                ClassID = mClasslist.get(position).getID() + "";
                SchoolID = mClasslist.get(position).getSchoolID() + "";
                ClassName = mClasslist.get(position).getName() + "";
                // This Intent is never started; it only carries the extras back through setResult.
                mIntent = new Intent(Work_ClassName.this,HomeworkTeacherActivity.class);
                mIntent.putExtra("CLASS_NAME",ClassName);
                mIntent.putExtra("CLASS_ID",ClassID);
                mIntent.putExtra("SCHOOL_ID",SchoolID);
                setResult(RESULT_OK,mIntent);
                finish();
            }
        });
    }

    /**
     * 结束当前的activity
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This gets touches no view consumed, such as taps outside the list, and closes the
        // picker.
        finish();
        return true;
    }
}
