/*
 * Shows class records in an AdapterView adapter, one row per ClassInfoEntity taken from
 * DefaultAdapter's getItem, with four labelled text lines per row.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;

public class PartucularAdapter extends DefaultAdapter<ClassInfoEntity>{

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;

    public PartucularAdapter(Context context){
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseHolder mHolder;
        ClassInfoEntity entity = getItem(position);
        // A null convertView means no row is being reused, so the layout is inflated and its four
        // TextViews are cached in a holder stored on the view's tag; a recycled row reads the
        // holder back and skips findViewById.
        if (convertView == null) {
            mHolder = new CourseHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.course_list_partular, null);
            mHolder.Tv_course_list = (TextView) convertView.findViewById(R.id.tv_course_list);
            mHolder.tv_course_teacher = (TextView) convertView.findViewById(R.id.tv_course_teacher);
            mHolder.Tv_course_room = (TextView) convertView.findViewById(R.id.tv_course_room);
            mHolder.Tv_course_times = (TextView) convertView.findViewById(R.id.tv_course_times);
            convertView.setTag(mHolder);
        }else {
            mHolder = (CourseHolder) convertView.getTag();
        }
            // Text is set on every call, for new and recycled rows alike, so a reused row never
            // keeps the previous entity's values; the classroom line shows the entity's code.
            mHolder.Tv_course_list.setText("班级:" + entity.getName());
            mHolder.tv_course_teacher.setText("班主任:" + entity.getMaster());
            mHolder.Tv_course_room.setText("教室:" + entity.getCode());
            mHolder.Tv_course_times.setText("特色:" + entity.getFeature());
        return convertView;
    }

    class CourseHolder {
        private TextView Tv_course_list;
        private TextView tv_course_teacher;
        private TextView Tv_course_room;
        private TextView Tv_course_times;
    }
}
