/*
 * Shows students by name and lets each row be toggled between selected and unselected, with a
 * check view on selected rows. The selection lives in mMap, keyed by adapter position rather than
 * stored on the beans. getMap hands that same map to the caller to read the choices.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.StudentListBean;

import java.util.HashMap;
import java.util.List;

/**
 * 选择作者：点一下学生打勾，再点取消；getMap 按位置给出是否选中
 */
public class StudentListRecycleViewAdapter extends RecyclerView.Adapter<StudentListRecycleViewAdapter.Holder> {
    private Context mContext;
    private List<StudentListBean> mList;
    /**
     * A missing key counts as unselected. A row tapped twice stays in the map with false, so
     * readers must check the value, not just the key.
     */
    private HashMap<Integer, Boolean> mMap = new HashMap<Integer, Boolean>();

    public StudentListRecycleViewAdapter(Context context, List<StudentListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_student_alname, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(mList.get(position).getName());
        holder.select.setVisibility(Boolean.TRUE.equals(mMap.get(position)) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time because the bound position can be stale once
                // the holder is reused.
                int pos = holder.getLayoutPosition();
                // Null or false becomes true, and true becomes false. Only the clicked row is then
                // rebound.
                mMap.put(pos, !Boolean.TRUE.equals(mMap.get(pos)));
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the live map, so later taps keep changing what the caller holds.
     */
    public HashMap<Integer, Boolean> getMap() {
        return mMap;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;
        View select;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_edit_student_alname_tv);
            select = itemView.findViewById(R.id.item_edit_student_alname_select_iv);
        }
    }
}
