/*
 * Lists teacher names in a RecyclerView whose rows are inflated from the hosting
 * ChildrenWorksAddActivity. Each row holds one TextView, which ButterKnife binds in the ViewHolder
 * constructor. When a RecyclerViewItemClick callback is set, clicking a name passes that TextView
 * and the row's current position to the callback.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ChildrenWorksAddActivity;
import com.edu.xlb.xlbappv3.entity.TeacherListBan;

import java.util.List;

public class TeacherListRecycleViewAdapter extends RecyclerView.Adapter<TeacherListRecycleViewAdapter.ViewHolder>{

    private RecyclerViewItemClick mOnItemClickLitener;
    private ChildrenWorksAddActivity mChildrenWorksAddActivity;
    private List<TeacherListBan> teacherList;


    /**
     *
     * @param mTeacherList 所有老师
     */
    public TeacherListRecycleViewAdapter(ChildrenWorksAddActivity childrenWorksAddActivity,List<TeacherListBan> mTeacherList){
        this.mChildrenWorksAddActivity = childrenWorksAddActivity;
        this.teacherList=mTeacherList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout parameters from the
        // RecyclerView without adding it to the parent here.
        ViewHolder viewHolder=new ViewHolder(LayoutInflater.from(mChildrenWorksAddActivity).inflate(R.layout.item_teacherlist,parent,false));
        return viewHolder ;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.teacherListTv.setText(teacherList.get(position).getName());
        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.teacherListTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not taken from the bind-time
                    // argument, so it follows any later shift in the row's place.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.rvOnItemClick(holder.teacherListTv,pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a failure.
        return teacherList!= null ? teacherList.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.item_teacherlist)
        TextView teacherListTv;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }
    }

    /**
     * Should be called before the list is shown, because onBindViewHolder only attaches click
     * handlers when this is already set.
     */
    public void setOnItemClickLitener(RecyclerViewItemClick mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }
}
