/*
 * Pairs a line id with the list of students on it. Each student's status can be changed in place
 * through setIStatus, and getStuList returns the same list reference, so anyone holding that list
 * sees the change without a reload.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

/** The students of a running bus line; iStatus is each student's boarding state. */
public class BusState {
    private int lineId;
    private List<StuListBean> stuList;

    public int getLineId() {
        return lineId;
    }

    public List<StuListBean> getStuList() {
        return stuList;
    }

    public static class StuListBean {
        private int id;
        private String name;
        private int iStatus;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getIStatus() {
            return iStatus;
        }

        public void setIStatus(int iStatus) {
            this.iStatus = iStatus;
        }
    }
}
