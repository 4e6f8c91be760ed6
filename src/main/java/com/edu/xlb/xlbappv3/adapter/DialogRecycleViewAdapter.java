/*
 * Lists students in a dialog as an avatar and a name, and colours the name of one selected
 * student. The selected position comes from the caller's list: with no entries it is position 0,
 * with one entry it is that entry, and with two it is the second; with more, no row is marked.
 * Holders are never recycled, so colours set on one row never move to another. Avatars load
 * through Glide from a URL built from the student's head image name, and a tap on an avatar is
 * passed to an optional listener with the row position.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.ui.RecImaView;

import java.util.List;

/**
 * Dialog中的回收站适配器
 */

public class DialogRecycleViewAdapter extends RecyclerView.Adapter<DialogRecycleViewAdapter.DialogViewHodler> {

    private Context context;
    /**
     * Read with get(position) in every bind and sized in getItemCount, so it must not be null.
     */
    private List<StudentEntity> mStuentity;
    /**
     * Holds zero to two positions; for example [1, 3] marks position 3 and [2] marks position 2.
     */
    private List<Integer> mDialogselitemList;

    public DialogRecycleViewAdapter(Context context, List<StudentEntity> stuentity, List<Integer> dialogselitemList) {
        this.context = context;
        this.mStuentity = stuentity;
        this.mDialogselitemList = dialogselitemList;

    }

    @Override
    public DialogViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent but not attached, so the row gets the RecyclerView's layout
        // params.
        DialogViewHodler holder = new DialogViewHodler(LayoutInflater.from(context).inflate(R.layout.item_stu_dialog, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final DialogViewHodler holder, final int position) {
        // Only the selected row has its text colour set and no other row is reset, so reusing
        // holders could carry a highlight onto the wrong student.
        holder.setIsRecyclable(false);
        holder.mItemStuDialogNameTv.setText(mStuentity.get(position).getName());
        // With an empty list, the first student is marked.
        if (mDialogselitemList.size() == 0) {//没有传入选中数为空
            if (position == 0) {//默认选择第一个
                // Each student's own getEx_SetUI() picks the colour: 2 gives R.color.maps,
                // anything else gives R.color.tv_color_only_pre.
                if (mStuentity.get(position).getEx_SetUI() == 2) {
                    holder.mItemStuDialogNameTv.setTextColor(context.getResources().getColor(R.color.maps));
                } else {
                    holder.mItemStuDialogNameTv.setTextColor(context.getResources().getColor(R.color.tv_color_only_pre));
                }

            }
        } else if (mDialogselitemList.size() == 1) {//选中数为一 既默认选中一个
            // The Integer entry is unboxed for the comparison, so a null entry would throw
            // NullPointerException.
            if (position == mDialogselitemList.get(0)) {
                if (mStuentity.get(position).getEx_SetUI() == 2) {
                    holder.mItemStuDialogNameTv.setTextColor(context.getResources().getColor(R.color.maps));
                } else {
                    holder.mItemStuDialogNameTv.setTextColor(context.getResources().getColor(R.color.tv_color_only_pre));
                }
            }
        } else if (mDialogselitemList.size() == 2) {//选中数为2
            // With two entries, only the second one is marked and the first is ignored.
            if (position == mDialogselitemList.get(1)) {
                if (mStuentity.get(position).getEx_SetUI() == 2) {
                    holder.mItemStuDialogNameTv.setTextColor(context.getResources().getColor(R.color.maps));
                } else {
                    holder.mItemStuDialogNameTv.setTextColor(context.getResources().getColor(R.color.tv_color_only_pre));
                }
            }
        }

        String headImg = mStuentity.get(position).getHeadImg();
        // The file name is appended to a fixed server path.
        String headurl = "http://school.example:88/upload/UserImg/" + headImg;
        // The URL is loaded only when the name is not empty. Glide shows the student drawable
        // while loading and again if loading fails.
        if (!TextUtils.isEmpty(headImg)) {
            Glide.with(context)
                    .load(headurl)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.student)
                    .error(R.drawable.student)
                    .into(holder.mItemStuDialogPicRv);
        } else {
            // With no image name, the default drawable is shown with no network request.
            holder.mItemStuDialogPicRv.setImageResource(R.drawable.student);
        }

        //点击事件
        //判断是否设置监听器
        if (mOnItemClickLitener != null) {
            // Only the avatar is clickable, not the name.
            holder.mItemStuDialogPicRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so the position matches the row's place when it is
                    // tapped.
                    int pos = holder.getLayoutPosition();
                    //回调点击事件
                    mOnItemClickLitener.rvOnItemClick(holder.mItemStuDialogPicRv, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Equal to the list size in every case; an empty list gives 0.
        return mStuentity.size() != 0 ? mStuentity.size() : 0;
    }

    public class DialogViewHodler extends RecyclerView.ViewHolder {
        RecImaView mItemStuDialogPicRv;
        TextView mItemStuDialogNameTv;

        public DialogViewHodler(View itemView) {
            super(itemView);
            mItemStuDialogPicRv = (RecImaView) itemView.findViewById(R.id.item_stu_dialog_pic_rv);
            mItemStuDialogNameTv = (TextView) itemView.findViewById(R.id.item_stu_dialog_name_tv);
        }
    }

    /**
     * 点击事件
     */
    private RecyclerViewItemClick mOnItemClickLitener;

    /**
     * Must be set before rows are bound, because the click handler is attached only during
     * binding.
     */
    public void setOnItemClickLitener(RecyclerViewItemClick mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
