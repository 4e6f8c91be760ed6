/*
 * Lists grades. A grade with at least one checked class is drawn in the highlight colour with a
 * visible arrow icon; otherwise it is black with the icon hidden. The mark is worked out from the
 * beans only when a row is bound, so the grade list needs notifyDataSetChanged after class checks
 * change.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;

/**
 * 校长广播选班级：年级列表，有班级被选中的年级标出
 */
public class PrinBrodGradeAdapter extends DefaultAdapter<PrinClassBean> {

    private final Context context;

    public PrinBrodGradeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prin_brod_grade, parent, false);
            holder = new ViewHolder();
            holder.grade = (TextView) convertView.findViewById(R.id.textView);
            holder.selected = (ImageView) convertView.findViewById(R.id.iv_grade_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PrinClassBean bean = getItem(position);
        holder.grade.setText(bean.getGradeName());
        if (hasSelected(bean)) {
            holder.grade.setTextColor(context.getResources().getColor(R.color.tv_color_only_pm));
            holder.selected.setImageResource(R.drawable.icon_chose_arrow_sel_pm);
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.grade.setTextColor(context.getResources().getColor(R.color.black));
            // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout.
            holder.selected.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Returns true at the first checked class; a null class list or no checked class gives false.
     */
    private boolean hasSelected(PrinClassBean bean) {
        if (bean.getClassList() != null) {
            for (PrinClassBean.ClassListBean classBean : bean.getClassList()) {
                if (classBean.isCheck()) {
                    return true;
                }
            }
        }
        return false;
    }

    static class ViewHolder {
        TextView grade;
        ImageView selected;
    }
}
