/*
 * Lists students for a selection dialog, each row showing the child's name and avatar. An avatar
 * is loaded by Glide from a fixed user-image path plus the student's head image file name. The
 * default student picture is shown when that name is empty or the load fails. A click listener
 * registered before binding is attached to the avatar and reports the holder's current layout
 * position.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.app.Activity;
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

public class SelectStuDialogAdapter extends RecyclerView.Adapter<SelectStuDialogAdapter.DialogViewHodler> {

    private Activity mActivity;
    /**
     * Must not be null, because getItemCount calls size on it directly.
     */
    private List<StudentEntity> mStuentity;
    private RecyclerViewItemClick mOnItemClickLitener;

    public SelectStuDialogAdapter(Activity context, List<StudentEntity> studentEntities) {
        this.mActivity = context;
        this.mStuentity = studentEntities;
    }

    @Override
    public DialogViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        DialogViewHodler dialogViewHodler = new DialogViewHodler(LayoutInflater.from(mActivity).inflate(R.layout.item_stu_dialog, parent, false));
        return dialogViewHodler;
    }

    @Override
    public void onBindViewHolder(final DialogViewHodler holder, int position) {
        // Marked not recyclable, so each bound row keeps its own views instead of being reused for
        // another student.
        holder.setIsRecyclable(false);
        holder.mItemStuDialogNameTv.setText(mStuentity.get(position).getName());
        String headImg = mStuentity.get(position).getHeadImg();
        // Built even when headImg is empty, but only loaded when it is not.
        String headurl = "http://wx.campus.example:88/upload/UserImg/" + headImg;
        if (!TextUtils.isEmpty(headImg)) {        //判断小孩头像是否为空
            Glide.with(mActivity)
                    .load(headurl)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.student)
                    .error(R.drawable.student)
                    .into(holder.mItemStuDialogPicRv);
        } else {
            holder.mItemStuDialogPicRv.setImageResource(R.drawable.student);
        }

        // The listener is checked at bind time, so rows bound before setOnItemClickLitener get no
        // click handler on the avatar.
        if (mOnItemClickLitener != null) {
            holder.mItemStuDialogPicRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the layout position at click time rather than the position from the
                    // bind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.rvOnItemClick(holder.mItemStuDialogPicRv, pos);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mStuentity.size() != 0 ? mStuentity.size() : 0;
    }

    /**
     * Call this before the list is shown so that every row is bound with the listener.
     */
    public void setOnItemClickLitener(RecyclerViewItemClick mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    public class DialogViewHodler extends RecyclerView.ViewHolder {
        RecImaView mItemStuDialogPicRv;    //头像
        TextView mItemStuDialogNameTv;      //姓名

        public DialogViewHodler(View itemView) {
            super(itemView);
            mItemStuDialogPicRv = (RecImaView) itemView.findViewById(R.id.item_stu_dialog_pic_rv);
            mItemStuDialogNameTv = (TextView) itemView.findViewById(R.id.item_stu_dialog_name_tv);
        }
    }
}
