/*
 * Lists photo groups, one row per map key, each row with a date-style header and an inner grid
 * backed by a new UploadAdapter. setMap must run before rows appear. It copies the keys into li in
 * the sorted map's order, and getView reads li from the end, so the last key is shown first. Each
 * key is split on "-" to build the header.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.NewAlbumBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public class UploadMapAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> li;
    private UploadAdapter adapter;
    /**
     * Kept so getView can look up each row's photo list by its key.
     */
    private SortedMap<String, List<NewAlbumBean.PhotoListBean>> xMap;
    private int albumClassId;

    /**
     * Until setMap is called, li is empty and getCount returns 0.
     */
    public UploadMapAdapter(Context context,int Album_classid) {
        this.li = new ArrayList<>();
        this.mContext = context;
        this.albumClassId=Album_classid;
    }

    @Override
    public int getCount() {
        return li.size()!=0?li.size():0;
    }

    @Override
    public Object getItem(int position) {
        return li.size()!=0?li.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setMap(SortedMap<String,List<NewAlbumBean.PhotoListBean>> map){
        // Clearing first makes repeated calls replace the rows rather than append to them; keys
        // are added in the map's ascending order.
        li.clear();
        this.xMap = map;
        Set<Map.Entry<String,List<NewAlbumBean.PhotoListBean>>> set=xMap.entrySet();
        for(Map.Entry<String, List<NewAlbumBean.PhotoListBean>>me:set){
            li.add(me.getKey());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.photoitem_date, null);
            holder = new ViewHolder();
            holder.mDate=(TextView) convertView.findViewById(R.id.tv_albumhistory);
            holder.gridView=(GridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are reversed: with keys [a, b, c], position 0 shows c. A key "X-Y" is shown as "——
        // Y/X ——"; a key without "-" makes split[1] throw.
        String[] split = li.get(li.size()-1-position).split("-");
        holder.mDate.setText("—— "+split[1] + "/" + split[0] + " ——");
        List<NewAlbumBean.PhotoListBean> list = xMap.get(li.get(li.size() - 1 - position));
        // A fresh inner adapter is built on each bind, so its click extras match this row's list;
        // the field only keeps the most recent one.
        adapter = new UploadAdapter(mContext, list,albumClassId);
        holder.gridView.setAdapter(adapter);
        adapter.setAll(list);
        // Keeps the inner grid from taking focus away from the outer list row.
        holder.gridView.setFocusable(false);
        return convertView;
    }

    class ViewHolder {
        TextView mDate;
        GridView gridView;
    }

}
