package com.edu.xlb.xlbappv3.adapter;

/**
 * Source of indexed string items, their count and maximum length.
 */
public interface WheelAdapter {
    public int getItemsCount();

    public String getItem(int index);

    public int getMaximumLength();
}
