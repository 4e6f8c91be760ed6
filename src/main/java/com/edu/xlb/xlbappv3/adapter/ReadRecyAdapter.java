/*
 * Fills each notice-check row with the user name, the creation date and a head image loaded by
 * Glide, bound by BaseQuickAdapter's convert.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.NoticeCheck;

public class ReadRecyAdapter extends BaseQuickAdapter<NoticeCheck.ListBean,BaseViewHolder> {

    public ReadRecyAdapter() {
        super(R.layout.read_recy_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeCheck.ListBean item) {
        helper.setText(R.id.recy_name,item.getUserName());
        // A null date clears recy_date.
        if (item.getDateCreated() != null){
            helper.setText(R.id.recy_date,item.getDateCreated());
        } else {
            helper.setText(R.id.recy_date,"");
        }

        ImageView  timelinePic = helper.getView(R.id.recy_photo);
        // The student drawable fills the photo while the head image loads and replaces it if the
        // load fails; center-crop fills the view without stretching the image.
        Glide.with(mContext)
                .load(item.getHeadImg())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.student)
                .error(R.drawable.student)
                .into(timelinePic);
    }

}
