/*
 * Pages through a list of HttpPicAndWeb entries, each shown as a full-size ImageView loaded by
 * Glide. Clicking a page that has a non-empty web address opens NewsWebViewActivity with that
 * address and the news details title. Pages are built in instantiateItem and removed in
 * destroyItem. getItemPosition makes notifyDataSetChanged rebuild every page.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.NewsWebViewActivity;

import java.util.List;

/**
 * 首页、新闻、通知的轮播图：显示图片，有网页地址的页点击后打开新闻详情
 */
public class HeadPagerAdapter extends PagerAdapter {

    private List<HttpPicAndWeb> picAndWebs;

    public HeadPagerAdapter(List<HttpPicAndWeb> picAndWebs) {
        this.picAndWebs = picAndWebs;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return picAndWebs == null ? 0 : picAndWebs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        final HttpPicAndWeb picAndWeb = picAndWebs.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(container.getContext()).load(picAndWeb.getPicUrl()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty web address makes the click do nothing.
                if (!TextUtils.isEmpty(picAndWeb.getWebUrl())) {
                    Intent intent = new Intent(v.getContext(), NewsWebViewActivity.class);
                    intent.putExtra("url", picAndWeb.getWebUrl());
                    intent.putExtra("details", v.getContext().getString(R.string.news_details));
                    v.getContext().startActivity(intent);
                }
            }
        });
        // The view is added to the container before it is returned, since the pager expects
        // instantiateItem to attach it.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as gone after notifyDataSetChanged, so a changed list is fully
        // redrawn.
        return POSITION_NONE;
    }
}
