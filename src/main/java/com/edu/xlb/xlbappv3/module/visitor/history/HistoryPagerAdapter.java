/*
 * Feeds a ViewPager from a list of HistoryListFrag built by the caller. The adapter keeps the
 * caller's list and array without copying them, so the page count follows the list's size.
 */
package com.edu.xlb.xlbappv3.module.visitor.history;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 访问记录的分页：每页一个 HistoryListFrag，标题为对应的页签
 */
public class HistoryPagerAdapter extends FragmentStatePagerAdapter {

    private final List<HistoryListFrag> mFrags;
    private final String[] mTabs;

    public HistoryPagerAdapter(FragmentManager fm, List<HistoryListFrag> frags, String[] tabs) {
        super(fm);
        mFrags = frags;
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return mFrags.get(position);
    }

    @Override
    public int getCount() {
        return mFrags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabs is read at the same position, so it needs at least as many entries as frags.
        return mTabs[position];
    }
}
