/*
 * Binds image URL strings into item_image rows and loads each one into the row's ImageView with
 * Glide.
 */
package com.edu.xlb.xlbappv3.module.visitor.detail;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;

class VisitorDetAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    VisitorDetAdapter() {
        super(R.layout.item_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.item_img);
        if (item.isEmpty()) {
            // no url: show the load-failure image
            Glide.with(mContext)
                    .load(R.drawable.pic_loadfail)
                    .into(imageView);
        } else {
            // A non-empty string loads as a center-cropped bitmap, with pic_loading shown
            // meanwhile and the same failure image shown if loading fails.
            Glide.with(mContext)
                    .load(item)
                    .asBitmap()
                    .placeholder(R.drawable.pic_loading)
                    .centerCrop()
                    .error(R.drawable.pic_loadfail)
                    .into(imageView);
        }
    }
}
