/*
 * Shows CourseTemp items in a list, each row giving an am title and time span and a pm title and
 * time span. getView inflates a row only when no recycled view is offered, caches its child views
 * in a CoursesHolder stored as the view's tag, and rebinds the four texts from getItem(position)
 * on every call.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.CourseTemp;

public class CourseListAdapter extends DefaultAdapter<CourseTemp> {
    /**
     * Used only to get a LayoutInflater when a new row has to be built.
     */
    private Context context;

    public CourseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoursesHolder mHolder=null;
        CourseTemp courseTemp = getItem(position);
        // A null convertView means there is no row to reuse; the row is inflated with no parent,
        // so it gets no layout params from the list.
        if (convertView == null){
            mHolder = new CoursesHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_courselist,null);
            mHolder.content_pm = (TextView) convertView.findViewById(R.id.content_pm);
            mHolder.tv_course_am_context = (TextView) convertView.findViewById(R.id.tv_course_am_context);
            mHolder.tv_course_times_am = (TextView) convertView.findViewById(R.id.tv_course_times_am);
            mHolder.content_pm = (TextView) convertView.findViewById(R.id.content_pm);
            mHolder.tv_course_pm_context = (TextView) convertView.findViewById(R.id.tv_course_pm_context);
            mHolder.tv_course_times_pm = (TextView) convertView.findViewById(R.id.tv_course_times_pm);
            mHolder.img_down = (ImageView) convertView.findViewById(R.id.img_down);
            // Storing the holder as the tag lets later calls for this row skip every findViewById.
            convertView.setTag(mHolder);
        }else {
            // A reused row already carries its holder, so only the texts below need to change.
            mHolder = (CoursesHolder) convertView.getTag();
        }
        // Texts are set on both paths; skipping them for reused rows would leave a previous
        // position's course on screen.
        mHolder.tv_course_am_context.setText(courseTemp.getTitle_am());
        mHolder.tv_course_times_am.setText(courseTemp.getTimeSpan_am());
        mHolder.tv_course_pm_context.setText(courseTemp.getTitle_pm());
        mHolder.tv_course_times_pm.setText(courseTemp.getTimeSpan_pm());
        return convertView;
    }

    /**
     * Child view references kept once per inflated row; getView fills only some of them.
     */
    class CoursesHolder{
        private TextView content_am;
        private TextView content_pm;
        private ImageView img_course_am;
        private ImageView img_course_pm;
        private ImageView img_down;
        private TextView tv_course_times_am;
        private TextView tv_course_times_pm;
        private TextView tv_course_am_context;
        private TextView tv_course_pm_context;
    }
}
