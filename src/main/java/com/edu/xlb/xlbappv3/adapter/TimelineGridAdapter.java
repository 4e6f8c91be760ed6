/*
 * Shows a timeline entry's pictures as thumbnails loaded with Glide, with placeholder and failure
 * images. A tap on a thumbnail goes to an OnItemClickLitener with the tapped view and its
 * position. The listener must be set before rows bind, because convert only attaches a click
 * handler when one exists.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.TimelineBean;

import java.util.List;

public class TimelineGridAdapter extends BaseQuickAdapter<TimelineBean.PicListBean, BaseViewHolder> {
    private  OnItemClickLitener mOnItemClickLitener;

    public TimelineGridAdapter( List<TimelineBean.PicListBean> picList) {
        super( R.layout.item_timeline_grid, picList);
    }

    @Override
    protected void convert(final BaseViewHolder helper, TimelineBean.PicListBean item) {

        ImageView timelinePic = (ImageView) helper.getView(R.id.timeline_pic);

        Glide.with(mContext)
                .load(item.getThumbnail())
                .asBitmap().centerCrop()
                .placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loadfail)
                .into(timelinePic);
        if (mOnItemClickLitener != null) {
            timelinePic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position is read from the holder when the tap happens, so it reflects
                    // the item's current place in the layout.
                    mOnItemClickLitener.onItemClick(view, helper.getLayoutPosition());
                }
            });

        }
    }

    /**
     * Callback that receives the tapped image view and that item's position in this adapter.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
