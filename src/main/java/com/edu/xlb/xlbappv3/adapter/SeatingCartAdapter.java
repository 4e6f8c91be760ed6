/*
 * Lays out a seating chart as a vertical list of rows, where each row item holds its own
 * horizontal RecyclerView driven by a new SeatingAdapter. Rows come from a sorted map of seat
 * lists. The child name given to setChildName is handed to each row adapter at bind time, so that
 * child's seat is highlighted in whichever row holds it.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.SeatingChartActivity;
import com.edu.xlb.xlbappv3.entity.SeatListBean;

import java.util.List;
import java.util.SortedMap;

public class SeatingCartAdapter extends RecyclerView.Adapter<SeatingCartAdapter.SeatingCartAdapterViewHolder>{
    private Context context;
    /**
     * The row position is used directly as the map key, so keys should run from 0 to size-1; a
     * missing key yields a null list, which SeatingAdapter shows as an empty row.
     */
    private SortedMap<Integer,List<SeatListBean.SeatsBean>> seatsMap;
    private String mStudentName;

    public SeatingCartAdapter(SeatingChartActivity context, SortedMap<Integer,List<SeatListBean.SeatsBean>> seatsMap) {
        this.context = context;
        this.seatsMap = seatsMap;
    }

    @Override
    public SeatingCartAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SeatingCartAdapterViewHolder seatingCartAdapterViewHolder = new SeatingCartAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.seating_chart_x, parent, false));
        // Each inner list gets its own layout manager, and canScrollHorizontally returns false so
        // the row itself cannot be scrolled sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        seatingCartAdapterViewHolder.recyclerViewX.setLayoutManager(layoutManager);
        // Orientation is set after the manager is attached, but it is the same object, so the row
        // still lays out horizontally.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return seatingCartAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SeatingCartAdapterViewHolder holder, int position) {
        // A new inner adapter is built on every bind instead of updating the old one, so a
        // recycled row never keeps seats from its previous position.
        SeatingAdapter seatingAdapter = new SeatingAdapter(context, seatsMap.get(position));
        seatingAdapter.setChildName(mStudentName);
        holder.recyclerViewX.setAdapter(seatingAdapter);
    }

    @Override
    public int getItemCount() {
        // The row count is the number of map entries, and a null map gives no rows.
        return seatsMap == null ? 0 : seatsMap.size();
    }

    /**
     * Affects only rows bound after this call, since nothing is notified.
     */
    public void setChildName(String name){
        mStudentName = name;
    }
    class SeatingCartAdapterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerViewX;
        TextView t;

        SeatingCartAdapterViewHolder(View itemView) {
            super(itemView);
            recyclerViewX = (RecyclerView) itemView.findViewById(R.id.seating_chart_x);
        }
    }

}
