/*
 * Binds notices into list rows showing a picture, the bracketed type and title, the creation date,
 * author and short title, a confirm badge and an unread label. A constructor tag of 1001 hides the
 * badge and the label on every row. Otherwise they are also hidden for notices with a non-zero
 * classID when userType is 3, and the label follows the read flag.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.Notice;

public class NewsListAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {
    /**
     * True only when the constructor received 1001.
     */
    private boolean tag ;
    /**
     * With the one-argument constructor this stays 0, so the userType 3 rule never applies there.
     */
    private int userType;
    public NewsListAdapter(int tag) {
        super(R.layout.child_item);
        this.tag = (tag == 1001);
    }

    public NewsListAdapter(int tag,int userType) {
        super(R.layout.child_item);
        this.tag = (tag == 1001);
        this.userType=userType;
    }


    @Override
    protected void convert(BaseViewHolder helper, Notice item) {

        ImageView NewsPic = (ImageView) helper.getView(R.id.NewsPic);
        TextView TitleTag = (TextView) helper.getView(R.id.TitleTag);
        TextView NewsTime = (TextView) helper.getView
                (R.id.NewsTime);
        TextView ItemAuthorTv = (TextView) helper.getView
                (R.id.item_author_tv);
        ImageView label = (ImageView) helper.getView
                (R.id.notice_label);
        TextView shorttitle = (TextView) helper.getView
                (R.id.shorttitle);
        TextView affirm = (TextView) helper.getView
                (R.id.notice_affirm);
        ////设置确认
        if (item.getIfconfirm() == 0) {
            affirm.setText("未确认");
            affirm.setTextColor(mContext.getResources().getColor(R.color.xlbcolor_pre));
            affirm.setBackground(mContext.getResources().getDrawable(R.drawable.notice_select_bg));
        } else if (item.getIfconfirm() == 1) {
            affirm.setText("已确认");
            affirm.setTextColor(mContext.getResources().getColor(R.color.tab_normal_color));
            affirm.setBackground(mContext.getResources().getDrawable(R.drawable.notice_normal_bg));

        }
        String url = item.getTitlePic();
        // A null or failed title picture shows icon_news_default, which is also used as the
        // placeholder.
        Glide.with(mContext).load(url).asBitmap().centerCrop().placeholder(R.drawable.icon_news_default).error(R.drawable.icon_news_default).into
                (NewsPic);
        String type = item.getType();
        TitleTag.setText("[" + type + "] " + item.getTitle());
        // Keeps the first 11 characters of the timestamp, e.g. "yyyy-MM-dd" plus the following
        // separator. A shorter string throws StringIndexOutOfBoundsException.
        String date = item.getDateCreated().substring(0, 11);
        NewsTime.setText(date);
        ItemAuthorTv.setText(item.getAuthor());
        shorttitle.setText(item.getShortTitle());
        //0未读
        // 1已读

         if (tag||(userType==3&&item.getClassID()!=0)) {
                label.setVisibility(View.GONE);
                affirm.setVisibility(View.GONE);
        } else {
            // An Ifread value other than 0 or 1 leaves the label's visibility unchanged from the
            // recycled row.
            if (item.getIfread() == 0) {
                label.setVisibility(View.VISIBLE);
            } else if (item.getIfread() == 1) {
                label.setVisibility(View.GONE);
            }
            affirm.setVisibility(View.VISIBLE);
        }
    }
}
