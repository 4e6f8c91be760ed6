/*
 * Holds one children work for display: its title, class, counselor and description, the students
 * taking part with their head images, and the work pictures by id and large image path. All values
 * are read-only. The two lists are returned as stored, and they are null if they were never
 * filled.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

public class ChildrenWorksShowBean {
    private String title;
    private int classId;
    private String className;
    private String counselor;
    private String workdesc;
    private List<StuListBean> stuList;
    private List<StuWorkPicsBean> stuWorkPics;

    public String getTitle() {
        return title;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getCounselor() {
        return counselor;
    }

    public String getWorkdesc() {
        return workdesc;
    }

    public List<StuListBean> getStuList() {
        return stuList;
    }

    public List<StuWorkPicsBean> getStuWorkPics() {
        return stuWorkPics;
    }

    public static class StuListBean {
        private String name;
        private String headImg;

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }
    }

    public static class StuWorkPicsBean {
        private int id;
        /**
         * Each picture keeps only its large form here.
         */
        private String large;

        public int getId() {
            return id;
        }

        public String getLarge() {
            return large;
        }
    }
}
