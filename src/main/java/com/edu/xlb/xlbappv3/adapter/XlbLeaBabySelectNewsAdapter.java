/*
 * Lists students to choose from and highlights the one whose name equals the text currently shown
 * in the host Activity's pop_name view. That name is read once in the constructor, so the context
 * must be an Activity that already shows pop_name, and later changes to its text are not seen.
 * Each row shows the name, school and class. The holder keeps the name view's original colours so
 * that reused rows can drop an earlier highlight.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.StudentEntity;

public class XlbLeaBabySelectNewsAdapter extends DefaultAdapter<StudentEntity> {

    private Context context;
    private int ex_setUI;
    /**
     * Null when the Activity has no pop_name view; then every row is highlighted.
     */
    private String currentItem;

    public XlbLeaBabySelectNewsAdapter(Context context, int ex_setUI) {
        this.context = context;
        this.ex_setUI = ex_setUI;
        currentItem = getCurrentItem();
    }

    //获取当前姓名
    private String getCurrentItem() {
        // The cast throws ClassCastException if the context is not an Activity.
        TextView popName = (TextView) ((Activity) context).findViewById(R.id.pop_name);
        if (popName == null) {
            return null;
        }
        return popName.getText().toString();


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String className;
        StudentEntity studentEntity = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate
                    (R.layout.xlb_leababy_selsct_item, null);
            viewHolder.studentName = (TextView) convertView.findViewById(R.id.tv_baby_select);
            viewHolder.tv_schoolName = (TextView) convertView.findViewById(R.id.tv_schoolName);
            viewHolder.mClassNameTv = (TextView) convertView.findViewById(R.id.tv_className);
            viewHolder.mRl = (LinearLayout) convertView.findViewById(R.id.tv_rl);
            // Captured right after inflation, before any colour is set, so it holds the layout's
            // colours rather than a highlight.
            viewHolder.defaultColors = viewHolder.studentName.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String studentName = studentEntity.getName();
        viewHolder.studentName.setText(studentName);
        // Set visible on every bind so a reused row never stays hidden.
        viewHolder.mRl.setVisibility(View.VISIBLE);
        viewHolder.tv_schoolName.setText(studentEntity.getSchoolName());

        // With a current name, only the exactly equal (case-sensitive) row gets the highlight colour
        // and other rows get the layout's default colour. Without one, every row gets the highlight colour.
        if (currentItem != null) {
            if (studentName.equals(currentItem)) {
                if (ex_setUI == 2) {
                    viewHolder.studentName.setTextColor(context.getResources().getColor(R.color.tv_color_only_pm));
                } else {
                    viewHolder.studentName.setTextColor(context.getResources().getColor(R.color.tv_color_only_pre));
                }
            } else {
                viewHolder.studentName.setTextColor(viewHolder.defaultColors);
            }
        } else {
            if (ex_setUI == 2) {
                viewHolder.studentName.setTextColor(context.getResources().getColor(R.color.tv_color_only_pm));
            } else {
                viewHolder.studentName.setTextColor(context.getResources().getColor(R.color.tv_color_only_pre));
            }
        }
        // A null class name is written as an empty string so a reused row does not keep the
        // earlier row's class.
        className = studentEntity.getClassName();
        if (className != null) {
            viewHolder.mClassNameTv.setText(className);
        } else {
            viewHolder.mClassNameTv.setText("");
        }
        return convertView;
    }


    class ViewHolder {
        TextView studentName;
        TextView tv_schoolName;
        TextView mClassNameTv;
        LinearLayout mRl;
        ColorStateList defaultColors;

    }
}
