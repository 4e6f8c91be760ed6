/*
 * Lists time nodes as single text rows, drawing selected nodes in the maps color and the rest in
 * grey. Recycled views are reused through a holder kept on the view's tag.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.TimeNodeBean;

public class PrincipalClassAdapter extends DefaultAdapter<TimeNodeBean>{

    private Context context;

    public PrincipalClassAdapter(Activity activity){
        this.context = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        TimeNodeBean bean = getItem(position);
         // Only a fresh row inflates item_prin_class and looks up its TextView; a recycled row
         // gets the cached holder from its tag.
         if (convertView == null){
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prin_class,null);
             mHolder._class = (TextView) convertView.findViewById(R.id.prin_class);
             convertView.setTag(mHolder);
        }else {
            mHolder = (PrincipalClassAdapter.ViewHolder) convertView.getTag();
        }
         // The color is set in both branches, so a recycled row that was selected before turns
         // grey again when its new node is not selected.
         if (bean.isSelect()){
             mHolder._class.setTextColor(context.getResources().getColor(R.color.maps));
         }else {
             mHolder._class.setTextColor(Color.parseColor("#999999"));
         }
        mHolder._class.setText(bean.getNodeName());
        return convertView;
    }



    class ViewHolder{
      TextView _class;
    }
}
