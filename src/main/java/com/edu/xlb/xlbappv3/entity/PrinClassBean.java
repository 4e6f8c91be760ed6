/*
 * Groups a grade name with its classes, and each class with its broadcast speakers. ClassListBean
 * and IpAudioListBean implement Serializable, so a class and its speakers can be written by Java
 * serialization. PrinClassBean itself does not implement it.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;
import java.util.List;

/** One grade with its classes (grade/list.json, grade/ipaudiolist.json). */
public class PrinClassBean {
    private String gradeName;
    private List<ClassListBean> classList;
    /**
     * Has a setter but no getter, so nothing in this class reads it back.
     */
    private boolean hasSelect;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }

    /**
     * The id can only be read, while name and check can be changed. check starts false for every
     * class built without a setter call.
     */
    public static class ClassListBean implements Serializable {
        private int id;
        private String name;
        /** Picked in a class selector; not sent by the server. */
        private boolean check;
        private List<IpAudioListBean> ipAudioList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * Stays null unless filled, so a class without speakers may return null rather than an
         * empty list.
         */
        public List<IpAudioListBean> getIpAudioList() {
            return ipAudioList;
        }

        /** A broadcast speaker of the class. */
        public static class IpAudioListBean implements Serializable {
            private String deviceId;
            /**
             * A separate key from the outer class id. It is returned as given and never compared
             * with that id.
             */
            private int classid;

            public String getDeviceId() {
                return deviceId;
            }

            public int getClassid() {
                return classid;
            }
        }
    }
}
