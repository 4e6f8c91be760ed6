/*
 * Lists ClassTeacher entries as one text line each and forwards taps to a RecyclerViewItemClick
 * callback. The tap listener is attached during bind only when a callback is already set. Rows
 * bound before setOnItemClickLitener have no listener until they are bound again. Each line joins
 * the time node, course and teacher names with "-".
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassTeacher;

import java.util.List;

public class WindowRecyAdapter extends RecyclerView.Adapter<WindowRecyAdapter.WindowRecyViewHolder> {

    private Context context;
    private  List<ClassTeacher> classTeachers;
    private RecyclerViewItemClick mOnItemClickListener;

    public WindowRecyAdapter(Context context, List<ClassTeacher> classTeachers) {
        this.context=context;
        this.classTeachers=classTeachers;
    }

    @Override
    public WindowRecyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies layout params but leaves attaching to the
        // RecyclerView.
        WindowRecyViewHolder windowHolder=new WindowRecyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_window_course,parent,false));
        return windowHolder;
    }

    @Override
    public void onBindViewHolder(final WindowRecyViewHolder holder, int position) {
        if(mOnItemClickListener!=null){
            holder.windowCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time rather than captured at bind, so
                    // it stays correct after rows move.
                    int layoutPosition=holder.getLayoutPosition();
                    mOnItemClickListener.rvOnItemClick(holder.windowCourse,layoutPosition);
                }
            });

        }
        // Each row reads "node-course-teacher"; a null part prints as "null".
        holder.windowCourse.setText(classTeachers.get(position).getTimeNodeName()+"-"+classTeachers.get(position).getCourseName()+"-"+classTeachers.get(position).getTeacherName());
    }



    @Override
    public int getItemCount() {
        // Same as size(); a null list throws.
        return classTeachers.size()==0?0:classTeachers.size();
    }

    public class WindowRecyViewHolder  extends RecyclerView.ViewHolder{
        public TextView windowCourse;
        public WindowRecyViewHolder(View itemView) {
            super(itemView);
            windowCourse= (TextView) itemView.findViewById(R.id.window_course);
        }
    }


    /**
     * 设置回调监听
     */
    public void setOnItemClickLitener(RecyclerViewItemClick mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
