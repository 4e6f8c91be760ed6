/*
 * Shows each Uri in pages as a full-size image page stretched to fill. Pages are created on demand
 * and removed in destroyItem.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首次启动的引导页图片
 */
public class StartPagerAdapter extends PagerAdapter {

    private List<Uri> pages;

    public StartPagerAdapter(List<Uri> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // There is no null check here, so pages must not be null.
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // FIT_XY stretches the image to the page on both axes without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageURI(pages.get(position));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
