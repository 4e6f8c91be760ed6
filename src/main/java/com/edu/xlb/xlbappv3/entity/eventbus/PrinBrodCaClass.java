/*
 * Carries a class selection in one of three forms, chosen by the constructor: a position with one
 * PrinClassBean.ClassListBean, a list of beans with a select-all flag, or the flag alone. Fields
 * the chosen constructor does not set keep Java defaults: null, 0 or false.
 */
package com.edu.xlb.xlbappv3.entity.eventbus;

import com.edu.xlb.xlbappv3.entity.PrinClassBean;

import java.util.List;

public class PrinBrodCaClass {

    private PrinClassBean.ClassListBean bean;
    private int classPosion;
    /**
     * The list is stored by reference, so later changes to the caller's list show through here.
     */
    private List<PrinClassBean.ClassListBean> classListBeen;
    private boolean classSelectAll;

    public PrinClassBean.ClassListBean getBean() {
        return bean;
    }

    public void setBean(PrinClassBean.ClassListBean bean) {
        this.bean = bean;
    }

    public int getClassPosion() {
        return classPosion;
    }

    public void setClassPosion(int classPosion) {
        this.classPosion = classPosion;
    }

    public List<PrinClassBean.ClassListBean> getClassListBeen() {
        return classListBeen;
    }

    public void setClassListBeen(List<PrinClassBean.ClassListBean> classListBeen) {
        this.classListBeen = classListBeen;
    }

    /**
     * For a single class: the bean and its position are set, the list stays null and the flag
     * stays false.
     */
    public PrinBrodCaClass(int classPosion, PrinClassBean.ClassListBean bean) {
        this.classPosion = classPosion;
        this.bean = bean;
    }

    public PrinBrodCaClass(List<PrinClassBean.ClassListBean> beanList, boolean classSelectAll) {
        this.classListBeen = beanList;
        this.classSelectAll = classSelectAll;
    }

    public boolean isClassSelectAll() {
        return classSelectAll;
    }

    public void setClassSelectAll(boolean classSelectAll) {
        this.classSelectAll = classSelectAll;
    }

    public PrinBrodCaClass(boolean classSelectAll) {
        this.classSelectAll = classSelectAll;
    }
}
