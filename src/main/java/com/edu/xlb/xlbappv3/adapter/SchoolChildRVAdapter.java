/*
 * Shows icon-and-label items built from parallel data indexed by position. strs supplies the
 * labels and the item count, ints the drawable for each position, and pointShowBeanList an
 * optional red dot per position. setAdapterData swaps all three and refreshes. Taps go to a
 * RecycleHompageClick set through setRvItemClick.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.Intface.RecycleHompageClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.PointShowBean;

import java.util.List;

public class SchoolChildRVAdapter extends RecyclerView.Adapter<SchoolChildRVAdapter.SchoolChildRVHolder> {
    private String[] strs;
    private int[] ints;
    private LayoutInflater mLayoutInflater;
    private List<PointShowBean> pointShowBeanList;

    /**
     * ints must be at least as long as strs, since both are indexed by the same position and only
     * strs sets the count.
     */
    public SchoolChildRVAdapter(Context mContext, String[] strs, int[] ints, List<PointShowBean> pointShowBeans) {
        this.strs = strs;
        this.ints = ints;
        this.pointShowBeanList = pointShowBeans;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    public void setAdapterData(String[] strs, int[] ints, List<PointShowBean> pointShowBeans){
        this.strs = strs;
        this.ints = ints;
        this.pointShowBeanList = pointShowBeans;
        notifyDataSetChanged();
    }

    //根据点击位置点击事件
    private RecycleHompageClick homepageClick;
    public void setRvItemClick(RecycleHompageClick homepageClick){
        this.homepageClick = homepageClick;
    }

    @Override
    public SchoolChildRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mLayoutInflater.inflate(R.layout.item_schoolchild, parent, false);
        return new SchoolChildRVHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final SchoolChildRVHolder holder, int position) {
        // The position is captured at bind time, so the click listener reports the position and
        // label the row was bound with.
        final int bindPosition = holder.getAdapterPosition();
        holder.school_iv.setBackgroundResource(ints[bindPosition]);
        holder.school_tv.setText(strs[bindPosition]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(homepageClick != null){
                    homepageClick.homepageClick(v, bindPosition, strs[bindPosition]);
                }
            }
        });
        //小红点的显示
        holder.redPoint.setVisibility(View.GONE);
        if(pointShowBeanList != null && !pointShowBeanList.isEmpty()){//小红点显示逻辑
            // A dot shows only when the list has an entry at this position and that entry is
            // marked shown. A shorter list leaves later items without a dot; for example, 3
            // entries cover only positions 0 to 2.
            if(pointShowBeanList.size() >= bindPosition + 1 && pointShowBeanList.get(bindPosition).isShow()){
                holder.redPoint.setVisibility(View.VISIBLE);
            }else{
                holder.redPoint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty label array gives 0 items.
        return (strs == null || strs.length == 0)?0:strs.length;
    }

    static class SchoolChildRVHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.school_iv)
        ImageView school_iv;
        @InjectView(R.id.school_tv)
        TextView school_tv;
        @InjectView(R.id.red_point)
        TextView redPoint;

        /**
         * ButterKnife.inject fills the three annotated fields from the inflated item view.
         */
        SchoolChildRVHolder(View view){
            super(view);
            ButterKnife.inject(this, view);
        }
    }


}
