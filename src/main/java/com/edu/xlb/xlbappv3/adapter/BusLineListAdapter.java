/*
 * Lists bus lines for a ListView, with school name, line name, an online/offline label and a
 * switch per row. Switch states are kept per position in checkedStates so recycled rows show the
 * right state. Toggling a switch on a real row broadcasts a show-line or hide-line intent carrying
 * the row index. Rows past the end of the list render a "无数据" placeholder, and the listener checks
 * for that text to suppress broadcasts.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.BusRoleLine;
import com.edu.xlb.xlbappv3.ui.switchbutton.SwitchButton;

import java.util.List;

public class BusLineListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holder of the row most recently bound; reassigned on every getView call and read again by
     * the switch listener when it fires.
     */
    private BusLineHolder busLineHolder;
    private List<BusRoleLine> busRoleLines;
    /**
     * Switch state per position, written only when a switch changes; positions never toggled fall
     * back to defaultChecked.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Null until the first row is bound, then fixed to that switch's initial checked state from
     * the layout.
     */
    private Boolean defaultChecked;

    public BusLineListAdapter(Context mContext, List<BusRoleLine> busRoleLines){
        this.mContext=mContext;
        this.busRoleLines=busRoleLines;
    }
    @Override
    public int getCount() {
        return busRoleLines.size();
    }

    @Override
    public Object getItem(int position) {
        return busRoleLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.bus_groupitem,null);
            busLineHolder=new BusLineHolder();
            busLineHolder.tv_name= (TextView) convertView.findViewById(R.id.busline_name);
            busLineHolder.tv_title= (TextView) convertView.findViewById(R.id.busline_title);
            busLineHolder.tv_status= (TextView) convertView.findViewById(R.id.busline_status);
            convertView.setTag(busLineHolder);
        }else {
            busLineHolder= (BusLineHolder) convertView.getTag();
        }
        String schoolName;
        String busName;
        String beginTime;
        String endTime;
        // A position beyond the list gets placeholder text; the "无数据" title is what later stops
        // the switch from broadcasting.
        if (busRoleLines==null || busRoleLines.size()<position+1){
            busName="";
            schoolName="无数据";
            beginTime="";
            endTime="";
        }else {
            busName=busRoleLines.get(position).getLineName();
            schoolName=busRoleLines.get(position).getSchool().getName();
            beginTime=busRoleLines.get(position).getBeginTime();
            endTime=busRoleLines.get(position).getEndTime();
        }
        busLineHolder.tv_title.setText(schoolName);
        busLineHolder.tv_name.setText(busName);
        // A line counts as online only with a begin time and no end time; a line with both times
        // set, or neither, shows offline.
        if (!TextUtils.isEmpty(beginTime) && TextUtils.isEmpty(endTime)){
            busLineHolder.tv_status.setText("在线");
            busLineHolder.tv_status.setTextColor(Color.GREEN);
        }else {
            busLineHolder.tv_status.setText("离线");
            busLineHolder.tv_status.setTextColor(Color.RED);
        }

        // The switch is looked up on every call rather than in the inflate branch, so the holder
        // always refers to this row's switch.
        busLineHolder.switchButton= (SwitchButton) convertView.findViewById(R.id.busline_switch);
        if (defaultChecked==null){
            defaultChecked=busLineHolder.switchButton.isChecked();
        }
        // The old listener is removed before restoring the state, so setChecked on a recycled row
        // neither records a change nor sends a broadcast.
        busLineHolder.switchButton.setOnCheckedChangeListener(null);
        busLineHolder.switchButton.setChecked(checkedStates.get(position, defaultChecked));

        busLineHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            Intent intent;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is recorded before the placeholder check, so even placeholder rows
                // keep their switch position.
                checkedStates.put(position, isChecked);
                if (!busLineHolder.tv_title.getText().toString().trim().equals("无数据")){
                    if (isChecked){
                        intent=new Intent();
                        // The extra is the adapter position, so receivers must index the same list
                        // this adapter holds.
                        intent.putExtra("index",position);
                        intent.setAction("com.edu.xlb.xlbappv3.SHOWLINE");
                        mContext.sendBroadcast(intent);
                    }else {
                        intent=new Intent();
                        intent.putExtra("index",position);
                        intent.setAction("com.edu.xlb.xlbappv3.HIDELINE");
                        mContext.sendBroadcast(intent);
                    }
                }
            }
        });

        return convertView;
    }

    public class BusLineHolder {
        TextView tv_name;
        TextView tv_title;
        TextView tv_status;
        SwitchButton switchButton;
    }
}
