/*
 * Wraps a HomeworkList as a row for the library's multi-type list adapter, which calls getItemType
 * to choose a layout; the type is fixed at construction.
 */
package com.edu.xlb.xlbappv3.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public   class  MultipleItem implements MultiItemEntity {
    /**
     * The two type codes; the constructor accepts any int, so another value is not rejected here.
     */
    public final static int pre = 1;
    public final static int maps = 2;
    public HomeworkList s;
    private int itemType;
    public MultipleItem(int itemType, HomeworkList homeworkList) {
        this.itemType = itemType;
        this.s = homeworkList;
    }
    @Override
    public int getItemType() {
        return itemType;
    }


}
