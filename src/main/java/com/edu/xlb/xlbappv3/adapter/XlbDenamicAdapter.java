/*
 * Shows activity-feed entries: each row gets the creation time, the creator, an optional picture,
 * and, by the entry's Target value from 1 to 6, an icon, the title and a fixed "updated ..."
 * label. getView inflates a new row on every call rather than reusing convertView, so no earlier
 * row's text, image or visibility carries over. Positions double as item ids.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.XlbDenamicList;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.edu.xlb.xlbappv3.util.StringUtil;

public class XlbDenamicAdapter extends DefaultAdapter<XlbDenamicList> {

    /**
     * Used for inflation, Glide loading and resources.
     */
    private Context mContext;

    public XlbDenamicAdapter(Context context) {
        this.mContext = context;

    }

    @Override
    public long getItemId(int position) {

        // Item id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XlbDenamicList xlbDenamicList = getItem(position);

        DenamicHolder denamicHolder = new DenamicHolder();
        int Target = xlbDenamicList.getTarget();
        // A fresh inflation each call; with a null parent, the root view gets no layout params
        // from the list while inflating.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.xlb_denamic_item, null);
        //内容
        denamicHolder.tv_dContent = (TextView) convertView.findViewById(R.id.tv_dContent);
        //头像
        denamicHolder.riv_head = (RecImaView) convertView.findViewById(R.id.riv_head);

        //景色
        denamicHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        //人
        denamicHolder.tv_dName = (TextView) convertView.findViewById(R.id.tv_dName);
        //时间
        denamicHolder.tv_dTime = (TextView) convertView.findViewById(R.id.tv_dTime);
        denamicHolder.tv_allContent = (TextView) convertView.findViewById(R.id.btn_all);


        // The creation time is shown as received, without reformatting.
        denamicHolder.tv_dTime.setText(xlbDenamicList.getDateCreated());
        // With an empty creator, the name view keeps the layout's default text, since the row is
        // freshly inflated.
        if (!StringUtil.isEmpty(xlbDenamicList.getCreatedBy())) {
            denamicHolder.tv_dName.setText(xlbDenamicList.getCreatedBy());
        }
        if (!StringUtil.isEmpty(xlbDenamicList.getImgPath())) {
            // Center-cropped picture with a loading placeholder and a failure drawable; without a
            // path the picture view is removed from the layout.
            Glide.with(mContext).load(xlbDenamicList.getImgPath()).asBitmap().centerCrop().
                    placeholder(R.drawable.icon_image_loading).error(R.drawable.icon_image_loadfail).into(denamicHolder.iv_pic);
        } else {
            denamicHolder.iv_pic.setVisibility(View.GONE);
        }

        //图片和名字加发表的内容
        if (Target == 1) {
            denamicHolder.riv_head.setImageResource(R.drawable.icon_kaoqin);
            denamicHolder.tv_dContent.setText(xlbDenamicList.getTitle());
            denamicHolder.tv_allContent.setText("更新了考勤");

        } else if (Target == 2) {
            denamicHolder.riv_head.setImageResource(R.drawable.icon_xiangce_yuan);
            denamicHolder.tv_dContent.setText(xlbDenamicList.getTitle());
            denamicHolder.tv_allContent.setText("更新了相册");
        } else if (Target == 3) {
            denamicHolder.riv_head.setImageResource(R.drawable.icon_tongzhi);
            denamicHolder.tv_dContent.setText(xlbDenamicList.getTitle());
            denamicHolder.tv_allContent.setText("更新了通知");

        } else if (Target == 4) {
            denamicHolder.riv_head.setImageResource(R.drawable.icon_shipu);
            denamicHolder.tv_dContent.setText(xlbDenamicList.getTitle());
            denamicHolder.tv_allContent.setText("更新了食谱");

        } else if (Target == 5) {
            denamicHolder.riv_head.setImageResource(R.drawable.icon_zuoye);
            denamicHolder.tv_dContent.setText(xlbDenamicList.getTitle());
            denamicHolder.tv_allContent.setText("更新了作业");

        } else if (Target == 6) {
            denamicHolder.riv_head.setImageResource(R.drawable.icon_kecheng);
            denamicHolder.tv_dContent.setText(xlbDenamicList.getTitle());
            denamicHolder.tv_allContent.setText("更新了课程");

        }

        convertView.setTag(denamicHolder);
        return convertView;
    }

    /**
     * Holds the row's views and is set as the row's tag.
     */
    public final class DenamicHolder {

        public TextView tv_dContent;
        public RecImaView riv_head;
        public ImageView iv_pic;
        public TextView tv_dName;
        public TextView tv_dTime;
        public TextView tv_allContent;

    }

}
