/*
 * Wraps either a time-node entry or a date entry as a multi-type list row, tagged with one of
 * three type codes. Each constructor fills only its own payload and leaves the other null, and the
 * setters can fill or replace either one later.
 */
package com.edu.xlb.xlbappv3.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItemCoursePM implements MultiItemEntity {

    public final static int WEEKMONTH = 1;
    public final static int LESSON = 2;
    public final static int CLASSOVER = 3;

    public CoursePMBean.TimeNodesBean getTimeNodesBean() {
        return timeNodesBean;
    }

    public void setTimeNodesBean(CoursePMBean.TimeNodesBean timeNodesBean) {
        this.timeNodesBean = timeNodesBean;
    }

    public DateBean getDateBean() {
        return dateBean;
    }

    public void setDateBean(DateBean dateBean) {
        this.dateBean = dateBean;
    }

    private CoursePMBean.TimeNodesBean timeNodesBean;
    private DateBean dateBean;


    private int itemType;

    /**
     * Nothing ties the code to the payload: new MultipleItemCoursePM(LESSON, node) returns null
     * from getDateBean until setDateBean is called.
     */
    public MultipleItemCoursePM(int itemType, CoursePMBean.TimeNodesBean timeNodesBean) {
        this.itemType = itemType;
        this.timeNodesBean = timeNodesBean;
    }

    public MultipleItemCoursePM(int itemType, DateBean dateBean) {
        this.itemType = itemType;
        this.dateBean = dateBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


}
