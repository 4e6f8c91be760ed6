/*
 * Lists name strings in a dialog and marks the selected ones with a check image, using a map from
 * position to Boolean that is shared with the caller. Binding fills a missing entry with false, so
 * every row that has been shown has an entry for its index. Taps report the layout position
 * through RecyclerViewItemClick; the adapter itself does not change the map on a click.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;

import java.util.HashMap;
import java.util.List;

public class EditStudentInfoDialogRecycleViewAdapter extends RecyclerView.Adapter<EditStudentInfoDialogRecycleViewAdapter
        .EditAlNmaesViewHolder> {
    private List<String> mAlNamesList;
    private Context mContext;
    private RecyclerViewItemClick mOnItemClickLitener;
    /**
     * Keyed by row index, not by name; it is the instance the caller passed in, so both sides see
     * each other's changes.
     */
    private HashMap<Integer,Boolean> mMap;
    public EditStudentInfoDialogRecycleViewAdapter(Context context, List<String> alNamesList,HashMap<Integer,Boolean> map){
        mAlNamesList=alNamesList;
        mContext=context;
        mMap=map;
    }
    @Override
    public EditAlNmaesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EditAlNmaesViewHolder holder=new EditAlNmaesViewHolder(LayoutInflater.from(mContext).inflate
                (R.layout.item_edit_student_alname, parent, false));
        return holder;
    }
    @Override
    public void onBindViewHolder(final EditAlNmaesViewHolder holder, int i) {
        holder.itemEditStudentAlNameTv.setText(mAlNamesList.get(i));
        //用于记录相册选中状态
       if(mMap.get(i)==null) {
            mMap.put(i, false);
       }
        // Both branches set visibility, so a reused row never keeps the previous row's mark.
        if(mMap.get(i)) {
            holder.itemEditStudentAlNameSelectIv.setVisibility(View.VISIBLE);
        }else{
            holder.itemEditStudentAlNameSelectIv.setVisibility(View.GONE);
        }
        if (mOnItemClickLitener!=null){
            holder.itemEditStudentAlNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the index matches the row's current place in the
                    // list.
                    int pos=holder.getLayoutPosition();
                    mOnItemClickLitener.rvOnItemClick(holder.itemEditStudentAlNameTv,pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mAlNamesList.size()!=0?mAlNamesList.size():0;
    }
    public class EditAlNmaesViewHolder extends RecyclerView.ViewHolder {
        TextView itemEditStudentAlNameTv;
        /**
         * Check image shown only for rows whose map entry is true.
         */
        ImageView itemEditStudentAlNameSelectIv;
        public EditAlNmaesViewHolder(View itemView) {
            super(itemView);
            itemEditStudentAlNameTv= (TextView) itemView.findViewById(R.id.item_edit_student_alname_tv);
            itemEditStudentAlNameSelectIv= (ImageView) itemView.findViewById(R.id.item_edit_student_alname_select_iv);
        }
    }

    public void setOnItemClickLitener(RecyclerViewItemClick mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }

}
