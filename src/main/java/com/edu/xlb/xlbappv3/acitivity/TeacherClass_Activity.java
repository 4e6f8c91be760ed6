/*
 * Shows the cached students as a horizontal row of head images and returns the chosen student's
 * class to the caller. Tapping an item highlights its label, then packs that student's class ID,
 * school ID, class name and position into a result intent. The activity then finishes with
 * RESULT_OK. A touch that no child view handles closes the screen without a result.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.HeadImgAdapter;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.module.course.view.CourseTabActivity;

import java.util.List;

public class TeacherClass_Activity extends Activity {
    private LinearLayoutManager mLayoutManager;
    @InjectView(R.id.rec_course)
    RecyclerView recCourse;
    private String ClassID, SchoolID, ClassName;
    private Intent mIntent;
    private HeadImgAdapter mAdapter;

    List<StudentEntity> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_select);
        ButterKnife.inject(this);
        initBabyInfo();
    }

    private void initBabyInfo() {
        // If the database returns null, no list or adapter is set up, so the row stays empty and
        // only a touch can close the screen.
        list= DbHelper.getInstance().search(StudentEntity.class);

        if(list!=null){
            mLayoutManager = new LinearLayoutManager(this);
            // 设置RecyclerView 布局方式为横向
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            //设置RecyclerView 布局
            mLayoutManager.offsetChildrenVertical(0);
            // Offsets of 0 leave the children where they are.
            mLayoutManager.offsetChildrenHorizontal(0);
            recCourse.setLayoutManager(mLayoutManager);
            mAdapter = new HeadImgAdapter(this, list);
            recCourse.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new HeadImgAdapter.OnRecyclerViewItemClickListener() {

                @Override
                public void onItemClick(View view, int position, List<TextView> mTextViewList) {
                    // Concatenating with "" turns the values into strings. For example, class ID
                    // 12 becomes "12", and a null class name becomes "null".
                    ClassID = "" + list.get(position).getClassID();
                    SchoolID = "" + list.get(position).getSchoolID();
                    ClassName = "" + list.get(position).getClassName();
                    // Only the tapped position gets the highlight colour, and every other label is
                    // reset to black.
                    for (int i = 0; i < mTextViewList.size(); i++) {

                        if (i == position) {
                            mTextViewList.get(i).setTextColor(getResources()
                                    .getColor(R.color.c_text_delete));
                        } else {

                            mTextViewList.get(i).setTextColor(
                                    getResources().getColor(R.color.black));
                        }
                    }
                    mIntent=new Intent(TeacherClass_Activity.this, CourseTabActivity.class);
                    mIntent.putExtra("CLASS_ID", ClassID);
                    mIntent.putExtra("SCHOOL_ID", SchoolID);
                    mIntent.putExtra("CLASS_NAME", ClassName);
                    mIntent.putExtra("SELECT_POSITION", position);
                    // The caller receives all values as String extras, except SELECT_POSITION,
                    // which is an int.
                    setResult(RESULT_OK, mIntent);
                    finish();
                }
            });
        }
    }



    /**
     * 点击屏幕的任何地方都关闭
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This handles only touches that no child view consumed, such as taps outside the row, and
        // returning true marks the event as handled.
        finish();
        return true;
    }
}
