/*
 * Fills a timetable grid where each cell shows a course title. The cell background marks a morning
 * or afternoon course. getTime decides which from the course's start text, and a cell keeps its
 * layout background when the time cannot be read.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.CourseInfoEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CourseAdapter extends DefaultAdapter<CourseInfoEntity> {
    private Context mContext;

    public CourseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseHolder mHolder;
        CourseInfoEntity item = getItem(position);
        if (convertView == null) {
            mHolder = new CourseHolder();
            // A newly inflated cell saves its original background in the holder, so later binds
            // can restore it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_grid_list, null);
            mHolder.tv_course = (TextView) convertView.findViewById(R.id.tv_course);
            mHolder.defaultBackground = mHolder.tv_course.getBackground();
            convertView.setTag(mHolder);
        } else {
            mHolder = (CourseHolder) convertView.getTag();
        }
        // Resets the background first, so a recycled cell does not keep the morning or afternoon
        // drawable of the course it showed before.
        mHolder.tv_course.setBackgroundDrawable(mHolder.defaultBackground);
        if (!TextUtils.isEmpty(item.getStartDT())) {
            // 0 is morning and 1 is afternoon. A result of -1 keeps the layout's default
            // background.
            int am_pm = getTime(item.getStartDT());
            if (am_pm == 0) {
                mHolder.tv_course.setBackgroundResource(R.drawable.course_table_am);
            } else if (am_pm == 1) {
                mHolder.tv_course.setBackgroundResource(R.drawable.course_table_pm);
            }
        }
        mHolder.tv_course.setText(item.getTitle());
        mHolder.tv_course.setGravity(Gravity.CENTER);
        return convertView;
    }

    class CourseHolder{
        TextView tv_course;
        Drawable defaultBackground;
    }

    /**
     * Returns 0 for morning and 1 for afternoon. Example: "08:00-09:40" gives hour 8, so 0;
     * "14:00-15:40" gives 1.
     */
    public static int getTime(String timeString){
        int i = 0;
        String[] str = timeString.split("-");
        String[] strs = str[0].split(":");
        int time = Integer.parseInt(strs[0]);
        // A first field above 24, such as the year in a full date-time string, selects the date
        // parse below.
        if (time <= 24) {
            if (time < 12) {
                i = 0;
            } else if (time >= 12) {
                i = 1;
            }
        } else {
            // The whole string must match this pattern. Calendar.AM_PM is 0 before noon and 1
            // after, and a parse failure returns -1.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date d = sdf.parse(timeString);
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(d.getTime());
                i = mCalendar.get(Calendar.AM_PM);
            } catch (ParseException e) {
                e.printStackTrace();
                i = -1;
            }
        }
        return i;
    }
}
