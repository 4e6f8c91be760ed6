/*
 * Lists one grade's classes, each with a check box. The checked flag is kept on each
 * ClassListBean, so it survives row recycling and other code can read it, such as
 * PrinBrodGradeAdapter marking grades. A tap flips the bean's flag, updates the box and reports
 * the position and new state to the optional listener.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;

/**
 * 校长广播选班级：一个年级的班级，点击一行切换选中，并通过 OnItemClickLitener 报告新状态
 */
public class PrinBrodClassAdapter extends DefaultAdapter<PrinClassBean.ClassListBean> {

    private final Context context;
    /**
     * May stay null; taps then still toggle the class but nobody is told.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position, boolean isCheck);
    }

    public PrinBrodClassAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and caches the views only for new rows; recycled rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prin_brod_class, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_prin_brod_class);
            holder.check = (CheckBox) convertView.findViewById(R.id.cb_prin_brod_class);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PrinClassBean.ClassListBean bean = getItem(position);
        holder.name.setText(bean.getName());
        // Restored from the bean on each bind, because a recycled row still shows the previous
        // row's box state.
        holder.check.setChecked(bean.isCheck());
        // Replaced on every bind, so the listener holds this row's bean and position, not those of
        // the row the view last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, an unchecked class becomes checked, and the listener receives true.
                boolean isCheck = !bean.isCheck();
                bean.setCheck(isCheck);
                holder.check.setChecked(isCheck);
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position, isCheck);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        CheckBox check;
    }
}
