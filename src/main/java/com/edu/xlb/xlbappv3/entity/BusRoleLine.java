/*
 * Describes one bus line as a tree: the line's own fields at the top, one nested SchoolBean, and a
 * list of DpListBean stops. The school and every stop carry their coordinates as strings. Apart
 * from the begin and end times, every value is read-only here.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

/** A bus line the user may follow, with the school and the stops. */
public class BusRoleLine {
    private int lineId;
    private String lineName;
    private String devId;
    private String beginTime;
    private String endTime;
    private SchoolBean school;
    private List<DpListBean> dpList;

    public int getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getDevId() {
        return devId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    /**
     * The begin and end times are the only values that code outside this class can change after
     * the object is built.
     */
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public SchoolBean getSchool() {
        return school;
    }

    public List<DpListBean> getDpList() {
        return dpList;
    }

    public static class SchoolBean {
        private String name;
        /**
         * Coordinates are kept as strings, so a caller must parse them before any numeric use; a
         * null or malformed value fails there, not here.
         */
        private String SLatitude;
        private String SLongitude;

        public String getName() {
            return name;
        }

        public String getSLatitude() {
            return SLatitude;
        }

        public String getSLongitude() {
            return SLongitude;
        }
    }

    public static class DpListBean {
        private String dpName;
        private String dpLatitude;
        private String dpLongitude;

        public String getDpName() {
            return dpName;
        }

        public String getDpLatitude() {
            return dpLatitude;
        }

        public String getDpLongitude() {
            return dpLongitude;
        }
    }
}
