/*
 * Binds NewsLineTemp items to news rows, each with a title image, a type-tagged title, a shortened
 * creation date and the author. Rows are recycled: the NewsHolder is built and stored as the view
 * tag only when convertView is null, and is read back from the tag otherwise. The image is loaded
 * through Glide, which shows a default news icon while loading and on error.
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
import com.edu.xlb.xlbappv3.entity.NewsLineTemp;

public class NewsListAdspter extends DefaultAdapter<NewsLineTemp> {
    private Context mContext;
    private LayoutInflater layoutInflater;


    public NewsListAdspter(Context context) {
        this.mContext = context;
        // LayoutInflater.from is static, so calling it through the field works even though the
        // field is still null here.
        layoutInflater = layoutInflater.from(mContext);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsHolder newsList = null;
        NewsLineTemp getDataList = getItem(position);

        // Only a brand-new row inflates child_item and looks up its views. Every data field below
        // is then set again on each call, so a recycled row never keeps values from an earlier
        // item.
        if (convertView == null) {

            newsList = new NewsHolder();
            convertView = layoutInflater.inflate(R.layout.child_item, null);
            newsList.NewsPic = (ImageView) convertView.findViewById(R.id.NewsPic);
            newsList.TitleTag = (TextView) convertView.findViewById(R.id.TitleTag);
            newsList.NewsTime = (TextView) convertView.findViewById(R.id.NewsTime);
            newsList.ItemAuthorTv = (TextView) convertView.findViewById(R.id.item_author_tv);
            convertView.setTag(newsList);

        } else {
            newsList = (NewsHolder) convertView.getTag();

        }

        String url =  getDataList.getTitlePic();
        Glide.with(mContext).load(url).asBitmap().centerCrop()
                .placeholder(R.drawable.icon_news_default).error(R.drawable.icon_news_default).into(newsList.NewsPic);

        String type = getDataList.getType();
        // Example: a type of "Notice" and a title of "Open day" are shown as "[Notice] Open day".
        newsList.TitleTag.setText("[" + type + "] " +getDataList.getTitle());

        // Keeps the first 11 characters, the "yyyy-MM-dd" part plus the following separator
        // character. A string shorter than 11 characters throws.
        String date = getDataList.getDateCreated().substring(0, 11);
        newsList.NewsTime.setText(date);
        newsList.ItemAuthorTv.setText(getDataList.getAuthor());


        return convertView;
    }

    public final class NewsHolder {
        public ImageView NewsPic;
        public TextView TitleTag;
        public TextView NewsTime;
        public TextView ItemAuthorTv;


    }
}
