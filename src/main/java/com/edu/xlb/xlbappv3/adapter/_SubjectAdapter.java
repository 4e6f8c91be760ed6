/*
 * Lists timetable entries as "time node - course" text. The entry equal to the text now shown in
 * the activity's R.id.pop_subject view is drawn in a highlight colour chosen by ex_setUI. That
 * text is read again on every bind, so after it changes the highlight moves when rows are next
 * bound.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity._SubjectBean;

public class _SubjectAdapter extends DefaultAdapter<_SubjectBean> {
    private Activity context;
    /**
     * Picks the highlight colour: 2 gives one colour and any other value gives the other.
     */
    private int ex_setUI;

    public _SubjectAdapter(Activity context,int ex_setUI) {
        this.context = context;
        this.ex_setUI = ex_setUI;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        _SubjectBean classInfoEntity = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xlb_leababy_selsct_item, null);
            viewHolder.tv_baby_select = (TextView) convertView.findViewById(R.id.tv_baby_select);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, time node "A" and course "B" give the row text "A-B", which is also the
        // value compared for the highlight.
        String text = classInfoEntity.getTimeNodeName() + "-" + classInfoEntity.getCourseName();
        // If the view is missing or its text differs, the row gets the default colour; an exact
        // match is highlighted.
        if (getCurrentItem() == null || !getCurrentItem().equals(text)) {
            viewHolder.tv_baby_select.setTextColor(ContextCompat.getColor(context, R.color.tv_color_default));
        } else {
            setTextColor(viewHolder);
        }
        viewHolder.tv_baby_select.setText(text);
        return convertView;
    }

    class ViewHolder {
        TextView tv_baby_select;
    }

    private void setTextColor(ViewHolder viewHolder) {
        if (ex_setUI == 2) {
            viewHolder.tv_baby_select.setTextColor(ContextCompat.getColor(context, R.color.tv_color_only_pm));
        } else {
            viewHolder.tv_baby_select.setTextColor(ContextCompat.getColor(context, R.color.tv_color_only_pre));
        }
    }

    /**
     * Looks up pop_subject in the activity's views on each call and returns null when the activity
     * has no such view.
     */
    private String getCurrentItem() {
        TextView subj = (TextView) context.findViewById(R.id.pop_subject);
        return subj == null ? null : subj.getText().toString();
    }
}
