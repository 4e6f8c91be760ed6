/*
 * Shows TimeNodeBean entries by node name in a plain list, reusing inflated rows through a
 * ViewHolder stored in each row's tag.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.TimeNodeBean;

public class TimeFrameSelectAdapter extends DefaultAdapter<TimeNodeBean> {
    private Context context;

    public TimeFrameSelectAdapter(Context context) {
        this.context=context;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        TimeNodeBean timeNodeBean=getItem(position);
        // A row is inflated only when there is nothing to recycle. Otherwise its holder is read
        // back from the tag, so the lookups run once per row.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.publist_food_timeframe_adapter,null);
            viewHolder.tv_baby_select =(TextView) convertView.findViewById(R.id.tv_baby_select);
            viewHolder.tv_schoolName =(TextView) convertView.findViewById(R.id.tv_schoolName);
            convertView.setTag(viewHolder);
        }else{
            viewHolder =(ViewHolder) convertView.getTag();
        }
        // Only the node name is written, and it is rewritten on every call, so a recycled row
        // never keeps an old entry's name.
        viewHolder.tv_baby_select.setText(timeNodeBean.getNodeName());

        return convertView;
    }
    class ViewHolder{
        TextView tv_baby_select,tv_schoolName;
    }
}
