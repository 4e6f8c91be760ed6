/*
 * Two-column picker of grades and their classes, built from an inflated layout that holds a grade
 * list and a class list. setGrade fills the grade list, marks the preselected grade and shows that
 * grade's classes. Tapping a grade selects it and rebuilds the class list, keeping the preselected
 * class only when the original grade is tapped again. Tapping a class reports the selected grade
 * and the tapped class position to the listener.
 */
package com.edu.xlb.xlbappv3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.GradeAdapter;
import com.edu.xlb.xlbappv3.adapter._ClassAdapter;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;

import java.util.List;

public class CustomFrameLayout extends FrameLayout {
    private ListView _grade;
    private ListView _class;
    private GradeAdapter gradeAdapter;
    /**
     * Class row to mark after a grade tap: the original classPosition for the original grade,
     * otherwise -1.
     */
    private int cPosition;

    public interface OnClassItemClickListener {
        void onClassItemClick(int gradePosition, int classPosition);
    }


    public CustomFrameLayout(Context context) {
        this(context, null, 0);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this frame as the root, so the lookups below
        // search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom, this, true);
        _grade = (ListView) view.findViewById(R.id._grade);
        _class = (ListView) view.findViewById(R.id._class);
    }

    public void setGrade(final List<PrinClassBean> allClassBeen, final int gradePosition, final int classPosition, final OnClassItemClickListener mOnClassItemClickListener) {
        gradeAdapter = new GradeAdapter(getContext());
        gradeAdapter.setAll(allClassBeen);
        _grade.setAdapter(gradeAdapter);
        gradeAdapter.setSelectItem(gradePosition);
        _grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gradeAdapter.setSelectItem(position);
                // gradePosition and classPosition are the values given to setGrade. For example,
                // with 2 and 5, tapping grade 2 marks class 5, while tapping grade 0 passes -1.
                if (gradePosition == position) {
                    cPosition = classPosition;
                } else {
                    cPosition = -1;
                }
                get_class(position, allClassBeen, cPosition, mOnClassItemClickListener);

            }

        });
        get_class(gradePosition, allClassBeen, classPosition, mOnClassItemClickListener);

    }

    /**
     * Builds a new class adapter on every call from the classes of grade position, so position
     * must be a valid index into allClassBeen. The click listener is set only when one is given.
     */
    private void get_class(final int position, final List<PrinClassBean> allClassBeen, final int classPosition, final OnClassItemClickListener mOnClassItemClickListener) {
        final _ClassAdapter _classAdapter = new _ClassAdapter(getContext());
        _classAdapter.setAll(allClassBeen.get(position).getClassList());
        _class.setAdapter(_classAdapter);
        _classAdapter.setSelectItem(classPosition);
        if (mOnClassItemClickListener != null) {
            _class.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The grade comes from the grade adapter's current selection, so it reflects
                    // the last grade tapped.
                    mOnClassItemClickListener.onClassItemClick(gradeAdapter.getSelectItem(), position);
                }
            });
        }
    }
}
