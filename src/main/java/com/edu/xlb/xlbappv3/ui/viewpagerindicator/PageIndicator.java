package com.edu.xlb.xlbappv3.ui.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * This extends OnPageChangeListener, so any indicator can be registered on a ViewPager to follow
 * its page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * 绑定ViewPager，并设置和ViewPager 同样的数据
     *
     * @param view the ViewPager which need to bind
     */
    void setViewPager(ViewPager view);

    /**
     * 根据提供的位置绑定ViewPager并且显示
     *
     * @param view        the ViewPager needs bind
     * @param initialItem which position need to display
     */
    void setViewPager(ViewPager view, int initialItem);

    /**
     * 根据预定的索引显示页面
     *
     * @param item the page index which you wat to display
     */
    void setCurrentItem(int item);

    /**
     * 设置页面监听
     *
     * @param listener a ViewPager.OnPageChangeListener listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 通知PageIndicator 数据源发生了变化
     */
    void notifyDataSetChanged();

}
