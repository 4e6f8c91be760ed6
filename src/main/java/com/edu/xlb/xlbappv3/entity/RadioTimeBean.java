/*
 * Models a schedule response for Gson: a long tick value plus a list of time entries. Each entry
 * type also serves as an xUtils table, so entries can be stored locally. Only a few entry fields
 * are mapped to table columns; the rest exist only in memory after parsing.
 */
package com.edu.xlb.xlbappv3.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class RadioTimeBean {

    /**
     * tick : 3242354325
     * list : [{"id":19,"planID":1,"nodeName":"上午打广播","startTime":"12:30:33","endTime":"12:30:33","tmpletId":0,"tmpletName":"","tRange":"周二,周三","remark":"","schoolID":3}]
     */

    private long tick;
    /**
     * Pins the JSON key to list, so renaming this field would not change what Gson reads; fields
     * without the annotation are matched by their own names under Gson's default naming, for
     * example tRange and tmpletId exactly as written.
     */
    @SerializedName("list")
    private List<ListBean> list;

    public long getTick() {
        return tick;
    }

    public void setTick(long tick) {
        this.tick = tick;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Table(name = "TimeBean")
    public static class ListBean {
        /**
         * id : 19
         * planID : 1
         * nodeName : 上午打广播
         * startTime : 12:30:33
         * endTime : 12:30:33
         * tmpletId : 0
         * tmpletName :
         * tRange : 周二,周三
         * remark :
         * schoolID : 3
         */
        @Column(autoGen = false, isId = true, name = "id")
        private int id;

        private int planID;
        private String nodeName;
        @Column(name = "startTime")
        private String startTime;
        @Column(name = "endTime")
        private String endTime;
        private int tmpletId;
        private String tmpletName;
        private String tRange;
        private String remark;
        private int schoolID;

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * id is the table key with autoGen false, so the database never assigns it; an entry whose
         * id was never set keeps the int default 0.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public int getPlanID() {
            return planID;
        }

        public void setPlanID(int planID) {
            this.planID = planID;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSchoolID() {
            return schoolID;
        }

        public void setSchoolID(int schoolID) {
            this.schoolID = schoolID;
        }

        /**
         * startTime and endTime stay as text in whatever form the response sends, and nothing here
         * parses or compares them.
         */
        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getTRange() {
            return tRange;
        }

        public void setTRange(String tRange) {
            this.tRange = tRange;
        }

        public int getTmpletId() {
            return tmpletId;
        }

        public void setTmpletId(int tmpletId) {
            this.tmpletId = tmpletId;
        }

        public String getTmpletName() {
            return tmpletName;
        }

        public void setTmpletName(String tmpletName) {
            this.tmpletName = tmpletName;
        }
    }
}
