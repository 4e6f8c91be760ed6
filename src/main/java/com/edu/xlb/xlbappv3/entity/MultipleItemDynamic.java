/*
 * Pairs a DynamicBean with one of three type codes so a multi-type list adapter can choose a
 * layout through getItemType. The bean can be swapped later, but the type cannot.
 */
package com.edu.xlb.xlbappv3.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItemDynamic implements MultiItemEntity {

    /**
     * Codes 1 to 3; the constructor stores whatever int it is given without checking it against
     * these.
     */
    public final static int OMEIMG = 1;
    public final static int TWOIMG = 2;
    public final static int MOREIMG = 3;

    private DynamicBean dynamicBean;

    public DynamicBean getDynamicBean() {
        return dynamicBean;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    private int itemType;

    public MultipleItemDynamic(int itemType, DynamicBean dynamicBean) {
        this.itemType = itemType;
        this.dynamicBean = dynamicBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


}
