/*
 * Binds photo items into a BaseQuickAdapter grid using item_grid_photo_recy, loading each image
 * through Glide with loading and failure placeholders.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.NewAlbumBean;
import com.edu.xlb.xlbappv3.util.StringUtil;

public class UploadPicAdapter extends BaseQuickAdapter<NewAlbumBean.PhotoListBean, BaseViewHolder> {

    public UploadPicAdapter() {
        super(R.layout.item_grid_photo_recy);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewAlbumBean.PhotoListBean item) {
        ImageView iv_photo = (ImageView) helper.getView(R.id.iv_photo);
        String thumb = item.getThumb();
        String large = item.getLarge();
        // With no thumb, the path uses "T" prefixed to the large name, e.g. school 5 with large
        // "b.jpg" gives .../5/Tb.jpg; otherwise the thumb name is used directly.
        if (StringUtil.isEmpty(thumb)) {
            String url = "http://media.example:88/upload/Photos/" + item.getSchoolID() + "/T" + large;
            Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loadfail).into(iv_photo);
        } else {
            String url = "http://media.example:88/upload/Photos/" + item.getSchoolID() + "/" + item.getThumb();
            Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loadfail).into(iv_photo);
        }
    }
}
