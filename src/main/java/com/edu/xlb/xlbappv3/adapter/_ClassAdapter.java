/*
 * Lists class names and shows a check mark on one row, the row whose position equals the index
 * last passed to setSelectItem. setSelectItem only stores the index; the mark moves when rows are
 * bound again.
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

public class _ClassAdapter extends DefaultAdapter<PrinClassBean.ClassListBean> {
    private Context context;
    /**
     * Selected row index. It starts at 0, so the first row is marked before any call to
     * setSelectItem.
     */
    private int position;
    public _ClassAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PrinClassBean.ClassListBean bean = getItem(position);
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.classadapter,null);
            holder = new ViewHolder();
            holder._class = (TextView) convertView.findViewById(R.id.classname);
            holder.check = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder._class.setText(bean.getName());
        // The field, not the parameter of the same name, holds the selection; the two are compared
        // to choose the row's check visibility.
        if (this.position == position){
            holder.check.setVisibility(View.VISIBLE);
        }else {
            holder.check.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSelectItem(int position){
        this.position = position;
    }


    class ViewHolder{
        TextView _class;
        ImageView check;
    }
}
