/*
 * Fills each camera row with a title, an online or offline label and a snapshot image.
 * BaseQuickAdapter inflates pm_video_item and calls convert once for each bound row, passing the
 * camera at that position.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.VideoBean;
import com.edu.xlb.xlbappv3.util.StringUtil;

public class PMVideoAdapter extends BaseQuickAdapter<VideoBean.CameraListBean,BaseViewHolder>{

    public PMVideoAdapter() {
        super(R.layout.pm_video_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean.CameraListBean item) {
        // A status of exactly "online" gives the first label and any other value gives the second,
        // so a title "Gate" with status "online" shows "Gate(在线)".
        helper.setText(R.id.pm_video_item_descr,item.getTitle() + "(" + (item.getStatus().equals("online")? "在线" : "离线") + ")");

        String snap;
        // A nonzero BRTSP value takes the camera's own snapshot url; zero builds the url from the
        // fixed upload folder plus the CPicUrl file name.
        if (item.getBRTSP() != 0){
            snap =  item.getSnapUrl();
        }else {
            snap =  "http://files.example:88/upload/MenuImg/" + item.getCPicUrl();
        }

        ImageView videoPic = helper.getView(R.id.pm_video_item_pic);
        if (StringUtil.isEmpty(snap)){
            videoPic.setImageResource(R.drawable.xlb_video_banner);
        }else {
            Glide.with(mContext)
                    .load(snap)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.xlb_video_banner)
                    .error(R.drawable.xlb_video_banner)
                    .into(videoPic);
        }
    }
}
