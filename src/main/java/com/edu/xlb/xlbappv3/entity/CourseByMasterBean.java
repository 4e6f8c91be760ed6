/*
 * Attendance summary with an overall att count, a total, a loosely typed seatData value and a list
 * of per-class rows in ClassAttDataBean. The outer object and each row are plain holders that
 * store and return whatever they are given, with no arithmetic between the counts.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

public class CourseByMasterBean {

    private int att;
    private int total;
    /**
     * Typed as Object, so callers must check the runtime type before using it; this class never
     * inspects or converts it.
     */
    private Object seatData;
    /**
     * The setter stores the list reference as passed, so changes made through the caller's list
     * show up here; it stays null until set.
     */
    private List<ClassAttDataBean> classAttData;

    public int getAtt() {
        return att;
    }

    public void setAtt(int att) {
        this.att = att;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Object getSeatData() {
        return seatData;
    }

    public void setSeatData(Object seatData) {
        this.seatData = seatData;
    }

    public List<ClassAttDataBean> getClassAttData() {
        return classAttData;
    }

    public void setClassAttData(List<ClassAttDataBean> classAttData) {
        this.classAttData = classAttData;
    }

    /**
     * Static nested class, so a row can be created without an outer CourseByMasterBean instance;
     * it pairs a class and grade ID and name with att, noAtt, ifLeave and total counts.
     */
    public static class ClassAttDataBean {

        private int att;
        private int classId;
        private String className;
        private int gradeId;
        private String gradeName;
        private int ifLeave;
        private int noAtt;
        private int total;

        public int getAtt() {
            return att;
        }

        public void setAtt(int att) {
            this.att = att;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getGradeId() {
            return gradeId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public int getIfLeave() {
            return ifLeave;
        }

        public void setIfLeave(int ifLeave) {
            this.ifLeave = ifLeave;
        }

        public int getNoAtt() {
            return noAtt;
        }

        public void setNoAtt(int noAtt) {
            this.noAtt = noAtt;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
