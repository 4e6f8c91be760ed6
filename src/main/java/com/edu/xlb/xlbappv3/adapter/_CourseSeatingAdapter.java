/*
 * Renders one row of a seating chart as a horizontal list of seat cells. Each cell shows the
 * student's name, and its background and text colour depend on the seat's IType. A seat whose id
 * is 0 is an empty cell with no name. Taps go to an optional listener with the seat's position and
 * head image. The listener must be set before binding, because it is read inside onBindViewHolder.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;

import java.util.List;

public class _CourseSeatingAdapter extends RecyclerView.Adapter<_CourseSeatingAdapter._CourseSeatingAdapterViewHolder>{
    private Context context;
    /**
     * Seats of this row in display order; null gives zero cells.
     */
    private List<_CourseBean.SeatDataBean.SeatsBean> seats;

    /**
     * Receives the tapped cell, its position within this row and the seat's head image string.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view,int position,String img);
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
    public _CourseSeatingAdapter(Context context,List<_CourseBean.SeatDataBean.SeatsBean> seatsBeen){
        this.context = context;
        this.seats = seatsBeen;
    }
    @Override
    public _CourseSeatingAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _CourseSeatingAdapterViewHolder holder=new _CourseSeatingAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.seating_chart_item,parent,false));
        return  holder;
    }

    @Override
    public void onBindViewHolder(final _CourseSeatingAdapterViewHolder holder, int position) {
        // Id 0 marks an empty seat: the name is hidden and the styling and click wiring below are
        // skipped.
        if(seats.get(position).getId() == 0){
            holder.name.setVisibility(View.GONE);
        }else {
            holder.name.setVisibility(View.VISIBLE);
            final String headImg = seats.get(position).getHeadImg();
            holder.name.setText(seats.get(position).getStudentName());
            // IType 9 gives green, 8 red and 2 yellow. Any other value gives the ring outline with
            // the same text colour as 8.
            if(seats.get(position).getIType() == 9){
                holder.item.setBackground(context.getResources().getDrawable(R.drawable.shape_course_green));
                holder.name.setTextColor(context.getResources().getColor(R.color.maps_att9_text));
            }else if(seats.get(position).getIType() == 8){
                holder.item.setBackground(context.getResources().getDrawable(R.drawable.shape_course_red));
                holder.name.setTextColor(context.getResources().getColor(R.color.maps_att8_text));
            }else if(seats.get(position).getIType() == 2){
                holder.item.setBackground(context.getResources().getDrawable(R.drawable.shape_course_yellow));
                holder.name.setTextColor(context.getResources().getColor(R.color.maps_att2_text));
            }else {
                holder.item.setBackground(context.getResources().getDrawable(R.drawable.shape_course_ring));
                holder.name.setTextColor(context.getResources().getColor(R.color.maps_att8_text));
            }
            // The click listener is attached only if a callback is set at bind time; setting one
            // later reaches only cells bound after that.
            if (mOnItemClickLitener != null)
            {
                holder.item.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The position is read when the cell is tapped, while the head image was
                        // captured when the cell was bound.
                        mOnItemClickLitener.onItemClick(v,  holder.getLayoutPosition(),headImg);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return seats == null ? 0 : seats.size();
    }

    class _CourseSeatingAdapterViewHolder extends RecyclerView.ViewHolder
    {
        TextView name;
        LinearLayout item;

        _CourseSeatingAdapterViewHolder(View itemView)
        {
            super(itemView);
            name= (TextView) itemView.findViewById(R.id.seating_chart_item_name);
            item = (LinearLayout) itemView.findViewById(R.id.seating_chart_item);
        }
    }
}
