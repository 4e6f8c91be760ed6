/*
 * Renders camera entries in a BaseQuickAdapter list. Each row gets a highlighted or white
 * background from the item's selection flag, a title with an online or offline label, and a
 * snapshot image. The snapshot URL comes either from the item directly or is built from its
 * picture name. A banner drawable stands in when there is no image or loading fails.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.VideoBean;
import com.edu.xlb.xlbappv3.util.StringUtil;

public class VideoListAdapter extends BaseQuickAdapter<VideoBean.CameraListBean, BaseViewHolder> {

    /**
     * Set by the constructor and used for colour lookup and for Glide.
     */
    public Context mContext;

    public VideoListAdapter(Context context) {
        super(R.layout.item_video_channel);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean.CameraListBean item) {
        RelativeLayout rllayout = helper.getView(R.id.rl_bg);
        // Selection is read from the item on every bind, so changing isSelected only shows after
        // that row is bound again.
        if (item.isSelected()) {
            rllayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.video_selected));
        } else {
            rllayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        TextView txtTitle = helper.getView(R.id.txt_title);
        TextView txtTermialType = helper.getView(R.id.txt_terminal_type);
        ImageView imvSnapshot = helper.getView(R.id.imv_photo);
        String snap;
        // A nonzero BRTSP uses the item's snap URL as given; zero builds a path under
        // upload/MenuImg from CPicUrl, which is never empty because of the prefix.
        if(item.getBRTSP()!=0){
            snap = item.getSnapUrl();
        }else{
            snap="http://media.example:88/upload/MenuImg/"+item.getCPicUrl();
        }
        String status;
        // Only an exact "online" gets the online label; any other value counts as offline, and a
        // null status throws.
        if (item.getStatus().equals("online")) {
            status = "在线";
        } else {
            status = "离线";
        }
        // A title "Gate" that is online is shown as "Gate(在线)".
        txtTitle.setText(String.format("%s(%s)", item.getTitle(), status));
        txtTermialType.setVisibility(View.GONE);
        if (StringUtil.isEmpty(snap)) {
            imvSnapshot.setImageResource(R.drawable.xlb_video_banner);
        } else {
            Glide.with(mContext).load(snap).asBitmap().centerCrop().placeholder(R.drawable.xlb_video_banner).error(R.drawable.xlb_video_banner).into(imvSnapshot);
        }

    }
}
