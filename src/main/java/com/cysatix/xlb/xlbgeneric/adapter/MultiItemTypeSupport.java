/*
 * Contract for list adapters whose rows choose a view type and a layout from the position and the
 * item at that position.
 */
package com.cysatix.xlb.xlbgeneric.adapter;

public interface MultiItemTypeSupport<T> {
    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int position, T t);
}
