/*
 * Renders one row of a seating chart as name cells, one for each SeatsBean in the given list. A
 * seat with id 0 shows no name. An occupied seat shows the student name, highlighted when it
 * equals the child name passed to setChildName.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.SeatListBean;

import java.util.List;

public class SeatingAdapter extends RecyclerView.Adapter<SeatingAdapter.SeatingAdapterViewHolder> {
    private List<SeatListBean.SeatsBean> seats;
    private Context context;
    private String mStudentName;

    public SeatingAdapter(Context context, List<SeatListBean.SeatsBean> seatsBeen) {
        this.context = context;
        this.seats = seatsBeen;
    }

    @Override
    public SeatingAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SeatingAdapterViewHolder seatingAdapterViewHolder = new SeatingAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.seating_chart_item, parent, false));
        return seatingAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SeatingAdapterViewHolder holder, int position) {

        // Id 0 marks an empty seat, and its label is hidden with GONE; the other branch sets it
        // visible again because holders are recycled between seats.
        if (seats.get(position).getId() == 0) {
            holder.name.setVisibility(View.GONE);
        } else {
            holder.name.setVisibility(View.VISIBLE);
            String name = seats.get(position).getStudentName();
            holder.name.setText(name);
            // The name must not be null here. The highlight colour is used only on an exact match,
            // and a null mStudentName never matches.
            if (name.equals(mStudentName)){
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.tv_color_only_pm));
            }else{
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.textColor_black));
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty row.
        return seats == null ? 0 : seats.size();
    }

    /**
     * Only stores the name and sends no notify, so it takes effect for cells bound afterwards.
     */
    public void setChildName(String student_name){
        mStudentName = student_name;
    }

    public class SeatingAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public SeatingAdapterViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.seating_chart_item_name);
        }
    }
}
