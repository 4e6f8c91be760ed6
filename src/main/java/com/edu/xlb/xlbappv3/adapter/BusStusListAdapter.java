/*
 * Lists the students on a bus for a ListView, showing each name with a boarding-status label
 * coloured red, green or grey. updateStusListData replaces the backing list and redraws. Views are
 * recycled through a tag-stored holder.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.BusState;
import com.edu.xlb.xlbappv3.ui.RecImaView;

import java.util.List;

public class BusStusListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must not be null, since getCount reads its size directly; updateStusListData replaces it.
     */
    private List<BusState.StuListBean> mStusDatas;

    public BusStusListAdapter(Context mContext, List<BusState.StuListBean> stusDatas){
        this.mContext=mContext;
        this.mStusDatas=stusDatas;
    }
    @Override
    public int getCount() {
        return mStusDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mStusDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusStuHolder busStuHolder;
        // Inflated rows keep their holder in the tag, so recycled rows skip findViewById.
        if (convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.bus_childitem,null);
            busStuHolder=new BusStuHolder();
            busStuHolder.iv_child_head= (RecImaView) convertView.findViewById(R.id.bus_stuhead);
            busStuHolder.tv_child_title= (TextView) convertView.findViewById(R.id.tv_child_text);
            busStuHolder.tv_child_state= (TextView) convertView.findViewById(R.id.tv_onbus_text);
            convertView.setTag(busStuHolder);
        }else {
            busStuHolder= (BusStuHolder) convertView.getTag();
        }

        String stuName=mStusDatas.get(position).getName();
        // Status 0 means not yet boarded and 1 boarded; any other value is shown as got off.
        int state = mStusDatas.get(position).getIStatus();

        busStuHolder.tv_child_title.setText(stuName);
        if (state==0){
            busStuHolder.tv_child_state.setText("未上车");
            busStuHolder.tv_child_state.setTextColor(ContextCompat.getColor(mContext,R.color.bus_red));
        }else if (state==1){
            busStuHolder.tv_child_state.setText("已上车");
            busStuHolder.tv_child_state.setTextColor(ContextCompat.getColor(mContext,R.color.bus_green));
        }else {
            busStuHolder.tv_child_state.setText("已下车");
            busStuHolder.tv_child_state.setTextColor(ContextCompat.getColor(mContext,R.color.bus_gray));
        }



        return convertView;
    }

    /**
     * The list reference is swapped and notifyDataSetChanged makes the ListView call getCount and
     * getView again against the new list.
     */
    public void updateStusListData(List<BusState.StuListBean> list) {
        mStusDatas = list;
        notifyDataSetChanged();
    }

    public class BusStuHolder {
        RecImaView iv_child_head;
        TextView tv_child_title;
        TextView tv_child_state;
    }
}
