/*
 * Lists students to choose from. Each row shows the school name and the student name in one text
 * view, with a separate school view always hidden. The text colour is the same for every row and
 * is picked by ex_setUI; rows are reused through a ViewHolder stored in the view tag.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.StudentEntity;

public class XlbLeaBabySelectAdapter extends DefaultAdapter<StudentEntity> {

    private Context context;
    /**
     * Value 2 selects the tv_color_only_pm colour; any other value selects tv_color_only_pre.
     */
    private int ex_setUI;

    public XlbLeaBabySelectAdapter(Context context, int ex_setUI) {
        this.context = context;
        this.ex_setUI = ex_setUI;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentEntity studentEntity = getItem(position);
        ViewHolder viewHolder;
        // Inflates and caches the views only for a new row; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate
                    (R.layout.xlb_leababy_selsct_item, null);
            viewHolder.studentName = (TextView) convertView.findViewById(R.id.tv_baby_select);
            viewHolder.tv_schoolName = (TextView) convertView.findViewById(R.id.tv_schoolName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // School and name are joined with two spaces, so school "X" and name "Y" show as "X  Y".
        viewHolder.studentName.setText(studentEntity.getSchoolName() + "  " + studentEntity.getName());
        // Hidden on every bind, so a recycled row stays hidden as well.
        viewHolder.tv_schoolName.setVisibility(View.GONE);




        if (ex_setUI == 2) {
            viewHolder.studentName.setTextColor(context.getResources().getColor(R.color.tv_color_only_pm));
        } else {
            viewHolder.studentName.setTextColor(context.getResources().getColor(R.color.tv_color_only_pre));
        }

        return convertView;
    }


    class ViewHolder {
        TextView studentName;
        TextView tv_schoolName;

    }
}
