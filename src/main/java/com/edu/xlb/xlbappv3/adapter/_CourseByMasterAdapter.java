/*
 * Shows attendance for each class in RecyclerView rows: class name, attendance percentage, total,
 * attended, absent and leave counts. The list given to the constructor is used directly and read
 * by position on each bind. A null list gives zero rows.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.CourseByMasterBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class _CourseByMasterAdapter extends RecyclerView.Adapter<_CourseByMasterAdapter._CourseByMasterViewHolder> {
    private Context context;
    /**
     * The empty initial list is replaced by the constructor argument, which may be null;
     * getItemCount allows for that.
     */
    private List<CourseByMasterBean.ClassAttDataBean> _class = new ArrayList<>();
   public _CourseByMasterAdapter(Context context,List<CourseByMasterBean.ClassAttDataBean> _class){
        this.context = context;
        this._class = _class;
   }

    @Override
    public _CourseByMasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _CourseByMasterViewHolder holder = new _CourseByMasterViewHolder(LayoutInflater.from(context).inflate(R.layout._item_course_class,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(_CourseByMasterViewHolder holder, final int position) {
        holder.className.setText(_class.get(position).getClassName());
        int att = _class.get(position).getAtt();
        int total = _class.get(position).getTotal();
        int noAtt = _class.get(position).getNoAtt();
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        // The percentage is truncated by the int cast: att 29 and total 30 give 96.67, shown as
        // "96%". With total 0 the float division does not throw, and 0/0 gives NaN, which casts to
        // 0.
        int percent = (int) ((((float)att/(float)total)*100));
        holder.att.setText(percent+"%");
        holder.count.setText(String.valueOf(total));
        holder.countAtt.setText(String.valueOf(att));
        // The absent count is worked out as total minus att, for example 30 - 29 = 1.
        holder.countUnAtt.setText(String.valueOf(total-att));
        // The leave count is shown as it comes from getIfLeave.
        holder.countLeave.setText(String.valueOf(_class.get(position).getIfLeave()));

    }

    @Override
    public int getItemCount() {
        return _class == null ? 0 : _class.size() ;
    }

    class _CourseByMasterViewHolder extends RecyclerView.ViewHolder {
        TextView count,att,className,countAtt,countUnAtt,countLeave;
        public _CourseByMasterViewHolder(View itemView) {
            super(itemView);
            className = (TextView) itemView.findViewById(R.id.item_class);
            att = (TextView) itemView.findViewById(R.id.item_att);
            count = (TextView) itemView.findViewById(R.id.item_count);
            countAtt = (TextView) itemView.findViewById(R.id.item_count_att);
            countUnAtt = (TextView) itemView.findViewById(R.id.item_count_unatt);
            countLeave = (TextView) itemView.findViewById(R.id.item_count_leave);
        }
    }
}
