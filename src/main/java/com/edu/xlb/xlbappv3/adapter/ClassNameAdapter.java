/*
 * List adapter that shows each ClassInfoEntity's name in a row inflated from subject_list_item. It
 * keeps the row's TextView in a holder stored as the view's tag so that recycled rows skip the
 * lookup.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;

public class ClassNameAdapter extends DefaultAdapter<ClassInfoEntity> {
    private Context context;

    public ClassNameAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassInfoEntity item = getItem(position);
        ClassHolder mHolder;
        // A new row is inflated and its holder attached; otherwise the holder from the recycled
        // row's tag is reused.
        if (convertView == null) {
            mHolder = new ClassHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.subject_list_item, null);
            mHolder.tv_calss_subject = ((TextView) convertView.findViewById(R.id.tv_calss_subject));
            convertView.setTag(mHolder);
        } else {
            mHolder = (ClassHolder) convertView.getTag();
        }
        mHolder.tv_calss_subject.setText(item.getName());
        return convertView;
    }

    class ClassHolder {
        TextView tv_calss_subject;
    }

}
