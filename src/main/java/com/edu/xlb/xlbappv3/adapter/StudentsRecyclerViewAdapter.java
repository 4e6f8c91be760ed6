/*
 * Binds a list of StudentEntity objects to RecyclerView rows that show a student's name and round
 * head image on a student-choosing screen. The activity and list are given at construction,
 * onCreateViewHolder inflates one row, and onBindViewHolder fills it. When a RecyclerViewItemClick
 * listener is present, a tap on a row passes the row container and its position to it. Set the
 * listener before rows are bound, because binding only attaches click handlers when one exists.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ChooseStudentsActivity;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

import java.util.List;

public class StudentsRecyclerViewAdapter extends RecyclerView.Adapter<StudentsRecyclerViewAdapter.StudentsViewHodler> {

    private ChooseStudentsActivity mChooseStudentsActivity;
    /**
     * Holds the caller's list itself, and getItemCount and binding read it directly, so the
     * caller's changes show after the adapter is notified.
     */
    private List<StudentEntity> students;
    private RecyclerViewItemClick mOnItemClickLitener;

    public StudentsRecyclerViewAdapter(ChooseStudentsActivity chooseStudentsActivity, List< StudentEntity> mStudents) {
        mChooseStudentsActivity = chooseStudentsActivity;
        students = mStudents;

    }


    @Override
    public StudentsViewHodler onCreateViewHolder( ViewGroup parent, int viewType) {
        StudentsViewHodler holder = new StudentsViewHodler( LayoutInflater.from(mChooseStudentsActivity)
                .inflate(R.layout.choose_item_students, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final StudentsViewHodler holder, int position) {

        holder.mChooseItemStudentsNameTv.setText(students.get(position).getName());
        // The URL is the stored file name appended to a fixed upload base. It is loaded only when
        // the name is non-empty. Otherwise the default drawable is set directly, which also
        // replaces any image left over from a recycled row.
        String headImg = students.get(position).getHeadImg();
        String headurl = "http://cloud.example:88/upload/UserImg/"+headImg;
        if(!TextUtils.isEmpty(headImg)){
            Glide.with(mChooseStudentsActivity).load(headurl)
            .asBitmap().centerCrop().placeholder(R.drawable.student).
             error(R.drawable.student).into(holder.mChooseItemStudentsHeadPortraitIv);
        }else {
            holder.mChooseItemStudentsHeadPortraitIv.setImageResource(R.drawable.student);
        }

        if (mOnItemClickLitener != null) {

            holder.mChooseItemStudents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //RecyclerView.ViewHolder.getLayoutPosition()
                    //该方法是获取相应item的索引。
                    int pos = holder.getLayoutPosition();
                    // The position is read from the holder when the tap happens, not captured
                    // during binding, so it matches the row's current place in the layout.
                    mOnItemClickLitener.rvOnItemClick(holder.mChooseItemStudents, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size, so an empty list gives zero rows. A null list throws here.
        return students.size() != 0 ? students.size() : 0;
    }

    /**
     * Looks up the container, image and name views once for each inflated row, so that each later
     * bind can reuse them.
     */
    public class StudentsViewHodler extends  RecyclerView.ViewHolder{

        RelativeLayout mChooseItemStudents ;
        CircleImageView  mChooseItemStudentsHeadPortraitIv;
        TextView mChooseItemStudentsNameTv;
        public StudentsViewHodler( View itemView) {
            super(itemView);
            mChooseItemStudents = (RelativeLayout) itemView.findViewById(R.id.choose_item_students);
            mChooseItemStudentsHeadPortraitIv = (CircleImageView) itemView.findViewById(R.id.choose_item_students_headportrait_iv);
            mChooseItemStudentsNameTv = (TextView) itemView.findViewById(R.id.choose_item_students_name_tv);

        }
    }

    public void setOnItemClickLitener(RecyclerViewItemClick mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
