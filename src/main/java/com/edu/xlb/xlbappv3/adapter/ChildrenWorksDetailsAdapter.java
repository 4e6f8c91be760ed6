/*
 * RecyclerView adapter for the details activity that lists the students of a work, one row per
 * student, with name and head picture. The list is held as given, and a null list shows no rows.
 * Holders get their two views through ButterKnife injection.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ChildrenWorksDetailsActivity;
import com.edu.xlb.xlbappv3.entity.ChildrenWorksShowBean;
import com.edu.xlb.xlbappv3.ui.RecImaView;

import java.util.List;

/**
 * 作品相关学生适配器
 */
public class ChildrenWorksDetailsAdapter extends RecyclerView.Adapter<ChildrenWorksDetailsAdapter.ViewHolder> {

    private List<ChildrenWorksShowBean.StuListBean> mStuList;
    private ChildrenWorksDetailsActivity mChildrenWorksDetailsActivity;

    public ChildrenWorksDetailsAdapter(ChildrenWorksDetailsActivity childrenWorksDetailsActivity,
                                       List<ChildrenWorksShowBean.StuListBean> stuList) {
        mChildrenWorksDetailsActivity = childrenWorksDetailsActivity;
        // Stored by reference, so changes made to this list show once the adapter is notified.
        mStuList = stuList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mChildrenWorksDetailsActivity)
                .inflate(R.layout.item_childrenworks_children, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mItemStuDialogNameTv.setText(mStuList.get(position).getName());
        String headImg = mStuList.get(position).getHeadImg();
        // A non-empty head image name is appended to the upload folder path. The student drawable
        // stands in while loading and on failure.
        if (!TextUtils.isEmpty(headImg)) {
            Glide.with(mChildrenWorksDetailsActivity)
                    .load("http://uploads.example:88/upload/UserImg/" + headImg)
                    .asBitmap().centerCrop().placeholder(R.drawable.student)
                    .error(R.drawable.student).into(holder.mItemStuDialogPicRv);
        } else {
            // Set explicitly so a recycled holder does not keep the previous student's picture.
            holder.mItemStuDialogPicRv.setImageResource(R.drawable.student);
        }
    }

    @Override
    public int getItemCount() {
        return mStuList != null ? mStuList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.item_stu_dialog_pic_rv)
        RecImaView mItemStuDialogPicRv;
        @InjectView(R.id.item_stu_dialog_name_tv)
        TextView mItemStuDialogNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the two @InjectView fields from the inflated row view.
            ButterKnife.inject(this, itemView);
        }
    }
}
