/*
 * Lets the user pick one class from those stored in the local database and returns its name and ID
 * to the calling activity. onCreate sets the layout and calls initListview, which loads the
 * classes, binds them to the list and adds a click handler that sets the result and finishes. A
 * touch the list does not consume closes the picker without a result.
 */
package com.edu.xlb.xlbappv3.frags;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.acitivity.HomeWorkAddActivity;
import com.edu.xlb.xlbappv3.adapter.ClassSelect;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;

import java.util.List;

public class Class_Select extends Activity {

    private int role;
    private ListView lv_class;
    private List<ClassInfoEntity> mClasslist;
    private ClassSelect mAdapter;
    private String ClassName;
    private int SchoolID;
    private int ClassID;
    private Intent mIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_select);
        ButterKnife.inject(this);
        lv_class = (ListView) findViewById(R.id.lv_class);
        initListview();
    }

    /**
     * role is never assigned in this class, so it stays 0 and the first call creates the adapter;
     * a later call clears the old list and reuses the adapter.
     */
    public void initListview() {
        if (mClasslist != null) {
            mClasslist.clear();
        } else if (this.role != 2) {
            mAdapter = new ClassSelect(Class_Select.this);
        }

        mClasslist = DbHelper.getInstance().search(ClassInfoEntity.class);
        mAdapter.setAll(mClasslist);
        lv_class.setAdapter(mAdapter);

        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is looked up in mClasslist, the same list passed to the adapter.
                ClassID = mClasslist.get(position).getID();

                ClassName = "" + mClasslist.get(position).getName();
                mIntent = new Intent(Class_Select.this, HomeWorkAddActivity.class);
                mIntent.putExtra("CLASS_NAME", ClassName);
                mIntent.putExtra("CLASS_ID", ClassID);
                setResult(RESULT_OK, mIntent);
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
