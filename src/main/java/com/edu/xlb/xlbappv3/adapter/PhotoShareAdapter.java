/*
 * Shows a list of image addresses as thumbnails, one item_grid_photo_recy row per address, through
 * BaseQuickAdapter.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;

import java.util.List;

/**
 * 作业、食谱里的图片缩略图
 */
public class PhotoShareAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PhotoShareAdapter(List<String> photos) {
        super(R.layout.item_grid_photo_recy, photos);
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        // Glide centre-crops each image into iv_photo, using the context held by BaseQuickAdapter.
        Glide.with(mContext).load(url).centerCrop().into((ImageView) helper.getView(R.id.iv_photo));
    }
}
