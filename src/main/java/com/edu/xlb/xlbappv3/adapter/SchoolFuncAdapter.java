/*
 * Lists students as avatar-and-name rows and reports taps together with every bound name view.
 * Each row's position is stored in its tag at bind time, and the adapter itself is the click
 * listener on every row. onClick reads that tag and hands the position and mTextViewList to the
 * registered OnRecyclerViewItemClickListener.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolFuncAdapter extends RecyclerView.Adapter<SchoolFuncAdapter.ViewHolder> implements View.OnClickListener {
    private List<StudentEntity> students;
    private Context mContext;

    public SchoolFuncAdapter(List<StudentEntity> students, Context mContext) {
        this.students = students;
        this.mContext = mContext;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mFuncIcon;
        public TextView mFuncDesc;
        public ColorStateList mDefaultColors;

        public ViewHolder(View itemView) {
            super(itemView);
            mFuncIcon = (ImageView) itemView.findViewById(R.id.iv_head);
            mFuncDesc = (TextView) itemView.findViewById(R.id.tv_name);
            // The name's original colours are saved here, so a recycled view bound after serving
            // position 0 can be restored to them.
            mDefaultColors = mFuncDesc.getTextColors();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.school_func_item, null);
        ViewHolder holder = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, int i) {
        StudentEntity studentEntity = students.get(i);
        if (!StringUtil.isEmpty(studentEntity.getHeadImg())) {
            // HeadImg is a file name appended to a fixed upload path on the image host; a failed
            // load falls back to icon_user_default.
            String url = "http://img.school.example:88/upload/UserImg/" + studentEntity.getHeadImg();
            Glide.with(mContext).load(url).asBitmap().centerCrop()
                    .error(R.drawable.icon_user_default).into(viewholder.mFuncIcon);
        } else {
            viewholder.mFuncIcon.setImageResource(R.drawable.icon_user_default);
        }
        // Only position 0 gets this colour here. Other positions get the view's original colours back.
        if (i == 0) {
            viewholder.mFuncDesc.setTextColor(mContext.getResources().getColor(R.color.c_text_delete));
        } else {
            viewholder.mFuncDesc.setTextColor(viewholder.mDefaultColors);
        }
        // The list is indexed by position; the bound TextView is stored at index i. The whole list
        // is passed to the click listener.
        while (mTextViewList.size() <= i) {
            // Pads the list up to index i. With 2 entries and i = 4 the loop adds three, and the
            // set below stores this view at index 4. Indices 2 and 3 hold it too until those
            // positions are bound.
            mTextViewList.add(viewholder.mFuncDesc);
        }
        mTextViewList.set(i, viewholder.mFuncDesc);
        viewholder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    private List<TextView> mTextViewList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The position comes from the tag set in onBindViewHolder; with no listener
            // registered, taps are ignored.
            mOnItemClickListener.onItemClick(v, (int) v.getTag(), mTextViewList);
        }
    }

    //声明接口
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    //自定义的点击接口
    public interface OnRecyclerViewItemClickListener {
        /**
         * textViews is the adapter's own list, indexed by position, not a copy.
         */
        void onItemClick(View view, int position, List<TextView> textViews);
    }
    //暴露给使用activity的点击事件的注册方法
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
