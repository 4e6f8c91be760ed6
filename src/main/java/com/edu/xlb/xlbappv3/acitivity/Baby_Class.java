/*
 * Shows the classes stored in the local database as a list and works as a picker. Tapping a row
 * hands that class's name, ID and school ID back to the calling activity as String extras with
 * RESULT_OK, then closes. A touch that no view consumes closes the screen without setting a
 * result.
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

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.ClassAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.module.course.view.CourseTabActivity;

import java.util.List;

//班级列表
public class Baby_Class extends BaseActivity {

    @InjectView(R.id.lv_class)
    ListView lv_class;

    private Intent mIntent;

    private String ClassName,ClassID,SchoolID;

    private List<ClassInfoEntity> mClasslist;

    private ClassAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_baby);
        ButterKnife.inject(this);
        initListview();
    }

    /**
     * On the first call mClasslist is still null, so the adapter is created here. On later calls
     * the old list is cleared and the same adapter is kept. Either way the list is then re-read
     * from the database and handed to the adapter.
     */
    public void initListview() {
        if(mClasslist!=null){
            mClasslist.clear();
        }
        else {
            mAdapter = new ClassAdapter(this);
        }
        mClasslist = DbHelper.getInstance().search(ClassInfoEntity.class);
        mAdapter.setAll(mClasslist);
        lv_class.setAdapter(mAdapter);

        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each value is turned into a String with +"", so the receiver reads String
                // extras; a null name becomes the text "null".
                ClassID=mClasslist.get(position).getID()+"";
                SchoolID=mClasslist.get(position).getSchoolID()+"";
                ClassName=mClasslist.get(position).getName()+"";
                mIntent = new Intent(Baby_Class.this, CourseTabActivity.class);
                mIntent.putExtra("CLASS_NAME",ClassName);
                mIntent.putExtra("CLASS_ID", ClassID);
                mIntent.putExtra("SCHOOL_ID", SchoolID);
                // The intent is only returned as result data and is not started here; setResult
                // must come before finish for the caller to receive it.
                setResult(Activity.RESULT_OK,mIntent);
                finish();
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
