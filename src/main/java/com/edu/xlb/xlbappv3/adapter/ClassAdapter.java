/*
 * List adapter that shows each ClassInfoEntity's name in a row inflated from classname_list. A row
 * view is inflated only when no recycled one is offered, and its TextView is kept in a holder
 * stored as the view's tag.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;

public class ClassAdapter extends DefaultAdapter<ClassInfoEntity> {
    public Context mContext;
    public ClassAdapter(Context context){
        mContext=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassInfoEntity item = getItem(position);
        ClassHolder mHolder;
        // A recycled row already carries its holder in its tag, so only new rows are inflated and
        // searched with findViewById.
        if (convertView == null) {
            mHolder = new ClassHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.classname_list, null);
            mHolder.tv_calssname = ((TextView) convertView.findViewById(R.id.tv_calssname));
            convertView.setTag(mHolder);
        } else {
            mHolder = (ClassHolder) convertView.getTag();
        }
        mHolder.tv_calssname.setText(item.getName());

        return convertView;
    }

    class ClassHolder {
        TextView tv_calssname;

    }
}
