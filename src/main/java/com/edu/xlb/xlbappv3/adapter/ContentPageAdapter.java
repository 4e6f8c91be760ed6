/*
 * Pages through a list of photo paths, creating one ShareDetailFragment per path. setList must be
 * called before the pager asks for a count. After removeItem or any other notifyDataSetChanged,
 * existing pages report POSITION_NONE, so the pager drops them and builds them again from the
 * current list.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.edu.xlb.xlbappv3.frags.ShareDetailFragment;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

/**
 * 图片轮播效果Adapter
 */
public class ContentPageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> list;
    private boolean isFromView = false;


    public ContentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Builds a new fragment for each request, handing it the path at this position.
        final ShareDetailFragment f = ShareDetailFragment.newInstance();
        f.setPhotoPath(list.get(position));

        return f;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }


    /**
     * Removes the path and refreshes, so every page is rebuilt and positions after the removed one
     * shift down.
     */
    public void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    //记录子元素个数
    private int mChildCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // Records how many pages are present so getItemPosition can force that many rebuilds.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // 刷新后返回 POSITION_NONE，使已有页面重新创建
        if ( mChildCount > 0) {
            mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.e("destroyItem");
        super.destroyItem(container, position, object);

    }

    public boolean isFromView() {
        return isFromView;
    }

    /**
     * Only stores the flag; nothing in this adapter reads it.
     */
    public void setFromView(boolean fromView) {
        isFromView = fromView;
    }
}
