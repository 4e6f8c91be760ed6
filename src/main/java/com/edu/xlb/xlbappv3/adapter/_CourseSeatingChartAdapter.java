/*
 * Builds the whole seating chart as a vertical list of rows. Each row holds a nested horizontal
 * RecyclerView driven by its own _CourseSeatingAdapter. Rows come from a SortedMap looked up by
 * adapter position, and inner taps are passed up with both the seat index and the row index.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;

import java.util.List;
import java.util.SortedMap;

public class _CourseSeatingChartAdapter extends RecyclerView.Adapter<_CourseSeatingChartAdapter._CourseSeatingChartAdapterViewHolder> {
    private Context context;
    /**
     * Keys are row indices. Binding calls get(position), so keys must run 0..size-1: keys {0,1,2}
     * give three filled rows. Keys {1,2,3} would give null for row 0, which the inner adapter
     * shows as zero cells.
     */
    private SortedMap<Integer,List<_CourseBean.SeatDataBean.SeatsBean>> seatsMap;
    public interface OnItemClickLitener
    {
        void onItemClick(View view,int position,int position1,String img);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * 设置条目通用点击事件
     * @param mOnItemClickLitener
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public _CourseSeatingChartAdapter(Activity seatingChart, SortedMap<Integer,List<_CourseBean.SeatDataBean.SeatsBean>> seatsMap){
        this.context = seatingChart;
        this.seatsMap = seatsMap;
    }
    @Override
    public _CourseSeatingChartAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _CourseSeatingChartAdapterViewHolder holder = new _CourseSeatingChartAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.seating_chart_x,parent,false));
        // Horizontal scrolling is turned off, so a row lays out its seats without scrolling
        // sideways. The orientation is set on the same manager after it is attached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        holder.recyclerViewX.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return holder;
    }

    @Override
    public void onBindViewHolder(final _CourseSeatingChartAdapterViewHolder holder, final int position) {
       List<_CourseBean.SeatDataBean.SeatsBean> allSeats = seatsMap.get(position);
        // A new inner adapter is made on every bind, so a recycled row shows its new seat list and
        // the current callback.
        _CourseSeatingAdapter seatingAdapter = new _CourseSeatingAdapter(context,allSeats);
       holder.recyclerViewX.setAdapter(seatingAdapter);
       if (mOnItemClickLitener != null)
       {
            seatingAdapter.setOnItemClickLitener(new _CourseSeatingAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position,String img) {
                    // position here is the seat index within the row; holder.getLayoutPosition()
                    // gives the row index at tap time.
                    mOnItemClickLitener.onItemClick(view,position,holder.getLayoutPosition(),img);
                }
            });
       }
    }

    @Override
    public int getItemCount() {
        return seatsMap == null ? 0 : seatsMap.size();
    }
    class _CourseSeatingChartAdapterViewHolder extends RecyclerView.ViewHolder{
        TextView t;
        RecyclerView recyclerViewX;
        public _CourseSeatingChartAdapterViewHolder(View itemView) {
            super(itemView);
            recyclerViewX = (RecyclerView) itemView.findViewById(R.id.seating_chart_x);

        }
    }

}
