/*
 * Lists SourceBean dictionary values and colors the entry whose value equals the text currently in
 * the activity's subject view. ex_setUI picks the highlight color: 2 gives one color and any other
 * value gives another. Rows that do not match get the default color.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.SourceBean;

public class SubjectAdapter extends DefaultAdapter<SourceBean> {
    private Activity context;
    private int ex_setUI;

    public SubjectAdapter(Activity context,int ex_setUI) {
        this.context=context;
        this.ex_setUI=ex_setUI;
    }

    /**
     * Looks up the subject TextView in the hosting activity on every call. If the view is not in
     * the layout, it returns null and no row is highlighted.
     */
    private String getCurrentItem(){
        TextView tvSubject = (TextView) context.findViewById(R.id.pop_subject);
        return tvSubject==null?null:tvSubject.getText().toString();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ClassHolder mHolder;
        SourceBean item  = getItem(position);
        if (convertView == null) {
            mHolder = new ClassHolder();
            // A row is inflated only when there is nothing to recycle; a recycled row gets its
            // views back from the holder stored in its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.subject_list_item,null);
            mHolder.tv_calss_subject = (TextView) convertView.findViewById(R.id.tv_calss_subject);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ClassHolder) convertView.getTag();
        }
        // Both branches set a color because recycled rows would otherwise keep a highlight from an
        // earlier item.
        if(getCurrentItem()!=null &&  getCurrentItem().equals(item.getDic_value1())){
            setTextColor(mHolder);
        }else{
            mHolder.tv_calss_subject.setTextColor(ContextCompat.getColor(context,R.color.tv_color_default));
        }
        mHolder.tv_calss_subject.setText(item.getDic_value1());
        return convertView;
    }
    private void setTextColor(ClassHolder mHolder){
        if(ex_setUI==2) {
            mHolder.tv_calss_subject.setTextColor(ContextCompat.getColor(context,R.color.tv_color_only_pm));
        }else{
            mHolder.tv_calss_subject.setTextColor(ContextCompat.getColor(context,R.color.tv_color_only_pre));
        }
    }

    private class ClassHolder{
        TextView tv_calss_subject;
    }
}
