/*
 * Lists classes in a dialog with the same row layout as the student dialog, and marks one class as
 * selected by colouring its name and loading a selected icon into its picture. The selected
 * position is chosen from the caller's list by its size (0 gives position 0, 1 gives its entry, 2
 * gives its second entry). The colour comes from one user setting read from preferences when the
 * adapter is built. Holders are not recycled, so the mark stays on its own row.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

import java.util.List;

/**
 * 切换班级的回收站适配器
 */

public class DialogRecycleViewClassAdapter extends RecyclerView.Adapter<DialogRecycleViewClassAdapter.DialogViewHodler> {
    private Context context;
    private List<ClassInfoEntity> mClassInfoEntities;
    /**
     * Zero to two positions; with [0, 2], position 2 is the one marked.
     */
    private List<Integer> mDialogselitemList;
    private int ex_setUI;

    public DialogRecycleViewClassAdapter(Context context, List<ClassInfoEntity> classInfoEntities, List<Integer> dialogselitemList) {
        this.context = context;
        this.mClassInfoEntities = classInfoEntities;
        this.mDialogselitemList = dialogselitemList;
        // Read once here, so later changes to the preference do not affect this adapter; -1 is
        // used when the key is missing.
        this.ex_setUI = PreferenceUtils.getPrefInt(context, "userinfoex_setui", -1);

    }


    @Override
    public DialogViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {

        DialogViewHodler holder = new DialogViewHodler(LayoutInflater.from(context).inflate(R.layout.item_stu_dialog, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final DialogViewHodler holder, final int position) {
        // Unselected rows are never reset, so reused holders could show a selection on the wrong
        // class.
        holder.setIsRecyclable(false);
        holder.mItemStuDialogNameTv.setText(mClassInfoEntities.get(position).getName());

        // The selection rule matches the student dialog; with more than two entries, no row is
        // marked.
        if (mDialogselitemList.size() == 0) {//没有传入选中数为空
            if (position == 0) {//默认选择第一个
                selectItem(holder);
            }
        } else if (mDialogselitemList.size() == 1) {//选中数为一 既默认选中一个
            if (position == mDialogselitemList.get(0)) {
                selectItem(holder);
            }
        } else if (mDialogselitemList.size() == 2) {//选中数为2
            if (position == mDialogselitemList.get(1)) {
                selectItem(holder);
            }
        }

        //点击事件
        //判断是否设置监听器
        if (mOnItemClickLitener != null) {
            // The listener is attached only if set before binding, and only on the picture view.
            holder.mItemStuDialogPicRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    //回调点击事件
                    mOnItemClickLitener.rvOnItemClick(holder.mItemStuDialogPicRv, pos);
                }
            });
        }

    }

    /**
     * 将条目显示为选中状态
     */
    private void selectItem(DialogViewHodler holder) {
        // The stored value 2 selects R.color.maps; any other value, including the -1 default,
        // selects R.color.tv_color_only_pre.
        if (ex_setUI == 2) {

            holder.mItemStuDialogNameTv.setTextColor(context.getResources().getColor(R.color.maps));
        } else {

            holder.mItemStuDialogNameTv.setTextColor(context.getResources().getColor(R.color.tv_color_only_pre));
        }

        // Only selected rows get this icon; other rows keep whatever image their layout gives
        // them.
        Glide.with(context)
                .load(R.mipmap.class_selected)
                .into(holder.mItemStuDialogPicRv);
    }


    @Override
    public int getItemCount() {
        // Equal to the list size; the list must not be null.
        return mClassInfoEntities.size() != 0 ? mClassInfoEntities.size() : 0;
    }

    class DialogViewHodler extends RecyclerView.ViewHolder {
        RecImaView mItemStuDialogPicRv;
        TextView mItemStuDialogNameTv;

        DialogViewHodler(View itemView) {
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
     * Set this before the dialog's rows are bound, or their pictures get no click handler.
     */
    public void setOnItemClickLitener(RecyclerViewItemClick mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
