/*
 * Lists classes to choose from and highlights the one whose name equals the text in the host
 * Activity's pop_name view. Unlike the student list, it reads that text again on every getView
 * call, so a rebind picks up the latest selection. Rows that do not match are reset to
 * tv_color_default.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;

public class XlbLeaClassSelectAdapter extends DefaultAdapter<ClassInfoEntity> {

    private Context context;
    private int ex_setUI;

    public XlbLeaClassSelectAdapter(Context context, int ex_setUI) {
        this.context = context;
        this.ex_setUI = ex_setUI;
    }

    //获取当前选中的名称
    private String getCurrentItem() {
        // The cast throws ClassCastException if the context is not an Activity; a missing pop_name
        // view gives null, and then no row is highlighted.
        TextView popName = (TextView) ((Activity) context).findViewById(R.id.pop_name);
        if (popName == null) {
            return null;
        }
        return popName.getText().toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassInfoEntity classInfoEntity = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate
                    (R.layout.xlb_leababy_selsct_item, null);
            viewHolder.tv_baby_select = (TextView) convertView.findViewById(R.id.tv_baby_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String cClassInfo = classInfoEntity.getName();
        viewHolder.tv_baby_select.setText(cClassInfo);
        // Needs pop_name to exist and an exact, case-sensitive match; the null check stops the
        // comparison when pop_name is absent. When pop_name exists, equals is called on the class
        // name, so that name must be non-null.
        if (getCurrentItem() != null && cClassInfo.equals(getCurrentItem())) {
            setTextColor(viewHolder);
        } else {
            // Resets the colour explicitly so a reused row loses an earlier highlight.
            viewHolder.tv_baby_select.setTextColor(ContextCompat.getColor(context, R.color.tv_color_default));
        }
        return convertView;
    }

    /**
     * ex_setUI 2 picks the tv_color_only_pm colour; any other value picks tv_color_only_pre.
     */
    private void setTextColor(ViewHolder viewHolder) {
        if (ex_setUI == 2) {
            viewHolder.tv_baby_select.setTextColor(ContextCompat.getColor(context, R.color.tv_color_only_pm));
        } else {
            viewHolder.tv_baby_select.setTextColor(ContextCompat.getColor(context, R.color.tv_color_only_pre));
        }
    }


    class ViewHolder {
        TextView tv_baby_select;
    }
}
