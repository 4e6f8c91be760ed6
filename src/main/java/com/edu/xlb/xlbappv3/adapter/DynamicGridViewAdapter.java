/*
 * Shows one image per file in a grid cell. When the parent has capped the list, the ninth cell
 * gets a count of the hidden images and a grey tint. Cell taps are forwarded with the cell's
 * layout position to a listener that must be set before binding.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.DynamicBean;

import java.util.List;

public class DynamicGridViewAdapter extends BaseQuickAdapter<DynamicBean.FileListBean, BaseViewHolder> {
    /**
     * Number of files left out of the grid; 0 means no overlay.
     */
    private int moreNumber;

    public DynamicGridViewAdapter(int moreNumber,List<DynamicBean.FileListBean> data) {
        super(R.layout.item_dynamic_grid, data);
        this.moreNumber=moreNumber;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DynamicBean.FileListBean item) {
        ImageView timelinePic = helper.getView(R.id.timeline_pic);
        TextView  moreTv= helper.getView(R.id.more);
        String thumbnail = item.getFileName();

        Glide.with(mContext).load(thumbnail).placeholder(R.drawable.pic_loading).centerCrop().error(R.drawable.pic_loadfail).into(timelinePic);
        // Position 8 is the ninth cell, the last one the parent passes when it caps the list at
        // nine. For example, moreNumber 3 shows "还有3张" and multiplies the image by grey.
        if(moreNumber>0&&helper.getLayoutPosition()==8){
            moreTv.setVisibility(View.VISIBLE);
            moreTv.setText("还有"+String.valueOf(moreNumber)+"张");
            timelinePic.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }else{
            moreTv.setVisibility(View.GONE);
        }
       if (mOnItemClickLitener!=null){
            timelinePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // The layout position is read at click time, not at bind time.
                mOnItemClickLitener.onItemClick(view,helper.getLayoutPosition());
                }
            });
        }
    }
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }
}
