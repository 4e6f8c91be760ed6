/*
 * Groups two lists of VisitorTargetBean, MyList and OtherList, behind plain accessors. Each holds
 * whatever list reference was set, and is null until then.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

public class VisitorTargetList {
    private List<VisitorTargetBean> MyList;
    private List<VisitorTargetBean> OtherList;

    public List<VisitorTargetBean> getMyList() {
        return MyList;
    }

    public void setMyList(List<VisitorTargetBean> MyList) {
        this.MyList = MyList;
    }

    public List<VisitorTargetBean> getOtherList() {
        return OtherList;
    }

    public void setOtherList(List<VisitorTargetBean> OtherList) {
        this.OtherList = OtherList;
    }
}
