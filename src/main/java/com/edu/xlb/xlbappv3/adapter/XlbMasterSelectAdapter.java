/*
 * Lists classes with their counts: the name plus the AllCnt, AtCnt, NONECnt and RLCnt values as
 * text. The block of counts is shown only when the saved preference "ROLE" is 3 and the row is not
 * the first one. The preference is read again on every getView call, and rows are reused through a
 * ViewHolder kept in the view tag.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.DataPriClaDatils;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

public class XlbMasterSelectAdapter extends DefaultAdapter<DataPriClaDatils> {

    private Context context;

    public XlbMasterSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataPriClaDatils dataPriClaDatils = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate
                    (R.layout.xlb_leababy_selsct_item, null);
            viewHolder.tv_baby_select = (TextView) convertView.findViewById(R.id.tv_baby_select);
            viewHolder.tv_baby_allcount = (TextView) convertView.findViewById(R.id.allcount);
            viewHolder.tv_baby_atcount = (TextView) convertView.findViewById(R.id.atcount);
            viewHolder.tv_baby_nocount = (TextView) convertView.findViewById(R.id.nocount);
            viewHolder.mLeaveTv = (TextView) convertView.findViewById(R.id.leave_tv);
            viewHolder.ll_simple_count = (LinearLayout) convertView.findViewById(R.id.simplecount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_baby_select.setText(dataPriClaDatils.getClassName());
        // If these counts are ints, passing one straight to setText would pick the overload that
        // treats it as a string resource id; String.valueOf makes them text.
        viewHolder.tv_baby_allcount.setText(String.valueOf(dataPriClaDatils.AllCnt));
        viewHolder.tv_baby_atcount.setText(String.valueOf(dataPriClaDatils.AtCnt));
        viewHolder.tv_baby_nocount.setText(String.valueOf(dataPriClaDatils.NONECnt));
        viewHolder.mLeaveTv.setText(String.valueOf(dataPriClaDatils.RLCnt));

        // A missing preference gives -1 and hides the block. For example, role 3 hides it at
        // position 0 and shows it at position 2, and role 2 hides it everywhere.
        if (PreferenceUtils.getPrefInt(context, "ROLE", -1) != 3) {
            viewHolder.ll_simple_count.setVisibility(View.GONE);
        } else {
            // The first row never shows the counts, even for role 3.
            if (position == 0) {
                viewHolder.ll_simple_count.setVisibility(View.GONE);
            } else {
                viewHolder.ll_simple_count.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_baby_select;
        TextView tv_baby_allcount;
        TextView tv_baby_atcount;
        TextView tv_baby_nocount;
        TextView mLeaveTv;
        LinearLayout ll_simple_count;
    }
}
