/*
 * Base for BaseAdapter lists that keep their items in mList. Item ids are positions, and
 * subclasses supply getView.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类，数据放在 mList 中
 */
public abstract class DefaultAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<T>();

    /**
     * 显示调用者的列表本身：调用者改动列表后 notifyDataSetChanged 即可（如删除照片后的照片格）
     */
    public void setAll(List<T> list) {
        // Null becomes an empty list, so getCount and getItem never run on null.
        mList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list != null) {
            // Appends to the current mList; after setAll that is the caller's own list, which
            // therefore grows too.
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when items move.
        return position;
    }
}
