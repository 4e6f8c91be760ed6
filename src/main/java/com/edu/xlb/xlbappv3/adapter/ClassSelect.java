/*
 * List adapter that shows each ClassInfoEntity's name in a row inflated from class_activity. It
 * keeps the row's TextView in a holder tagged onto the view so that recycled rows reuse it.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;

public class ClassSelect extends DefaultAdapter<ClassInfoEntity> {
    private Context context;

    public ClassSelect(Context context){
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassInfoEntity item = getItem(position);
        ClassHolder mHolder;
        // A view is inflated only when none is offered for reuse; a reused view's tag always holds
        // the holder set here.
        if (convertView == null) {
            mHolder = new ClassHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.class_activity, null);
            mHolder.tv_calss_select = ((TextView) convertView.findViewById(R.id.tv_class_select));
            convertView.setTag(mHolder);
        } else {
            mHolder = (ClassHolder) convertView.getTag();
        }
        mHolder.tv_calss_select.setText(item.getName());
        return convertView;
    }

    class ClassHolder {
        TextView tv_calss_select;
    }
}
