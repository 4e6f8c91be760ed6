/*
 * Holds one page of records as plain data: the outer object carries a page count, the ifred flag
 * and a list of ContentBean entries, and each entry pairs a src* set of course, teacher, day and
 * time-node fields with a matching dest* set. Every accessor reads or writes exactly one field,
 * with no validation or derived values. Unset int fields read as 0, and unset String, boolean and
 * List fields read as null or false.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

public class AdjustCourse {

    /**
     * Total page count as supplied by whoever fills the object; nothing here checks it against the
     * size of content.
     */
    private int totalPage;
    /**
     * Stored as given and false until set.
     */
    private boolean ifred;
    /**
     * Entries of this page; stays null rather than empty until setContent is called.
     */
    private List<ContentBean> content;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public boolean isIfred() {
        return ifred;
    }

    public void setIfred(boolean ifred) {
        this.ifred = ifred;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getContent.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One record in which each src* field has a dest* counterpart of the same type, so course id,
     * course-hist id, course name, day date, teacher id and name, and time-node id and name exist
     * on both sides.
     */
    public static class ContentBean {

        private int classId;
        /**
         * Kept as a raw String; nothing here parses it, so its format is whatever the producer
         * wrote.
         */
        private String dateCreated;
        /**
         * Destination side: the ids are ints that read as 0 when absent, and the names and day
         * date are Strings that read as null.
         */
        private int destCourseHistId;
        private int destCourseId;
        private String destCourseName;
        private String destDayDate;
        private int destTeacherId;
        private String destTeacherName;
        private int destTimeNodeId;
        private String destTimeNodeName;
        /**
         * classId, gradeId, id and schoolId are plain ints; nothing in this class ties them to
         * each other or to the src and dest blocks.
         */
        private int gradeId;
        private int id;
        private int schoolId;
        /**
         * Source side, mirroring the dest* block field for field; keep both blocks in step when
         * adding a field to either.
         */
        private int srcCourseHistId;
        private int srcCourseId;
        private String srcCourseName;
        private String srcDayDate;
        private int srcTeacherId;
        private String srcTeacherName;
        private int srcTimeNodeId;
        private String srcTimeNodeName;
        /**
         * Any int is accepted and stored unchanged.
         */
        private int status;
        private int userId;

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public int getDestCourseHistId() {
            return destCourseHistId;
        }

        public void setDestCourseHistId(int destCourseHistId) {
            this.destCourseHistId = destCourseHistId;
        }

        public int getDestCourseId() {
            return destCourseId;
        }

        public void setDestCourseId(int destCourseId) {
            this.destCourseId = destCourseId;
        }

        public String getDestCourseName() {
            return destCourseName;
        }

        public void setDestCourseName(String destCourseName) {
            this.destCourseName = destCourseName;
        }

        public String getDestDayDate() {
            return destDayDate;
        }

        public void setDestDayDate(String destDayDate) {
            this.destDayDate = destDayDate;
        }

        public int getDestTeacherId() {
            return destTeacherId;
        }

        public void setDestTeacherId(int destTeacherId) {
            this.destTeacherId = destTeacherId;
        }

        public String getDestTeacherName() {
            return destTeacherName;
        }

        public void setDestTeacherName(String destTeacherName) {
            this.destTeacherName = destTeacherName;
        }

        public int getDestTimeNodeId() {
            return destTimeNodeId;
        }

        public void setDestTimeNodeId(int destTimeNodeId) {
            this.destTimeNodeId = destTimeNodeId;
        }

        public String getDestTimeNodeName() {
            return destTimeNodeName;
        }

        public void setDestTimeNodeName(String destTimeNodeName) {
            this.destTimeNodeName = destTimeNodeName;
        }

        public int getGradeId() {
            return gradeId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public int getSrcCourseHistId() {
            return srcCourseHistId;
        }

        public void setSrcCourseHistId(int srcCourseHistId) {
            this.srcCourseHistId = srcCourseHistId;
        }

        public int getSrcCourseId() {
            return srcCourseId;
        }

        public void setSrcCourseId(int srcCourseId) {
            this.srcCourseId = srcCourseId;
        }

        public String getSrcCourseName() {
            return srcCourseName;
        }

        public void setSrcCourseName(String srcCourseName) {
            this.srcCourseName = srcCourseName;
        }

        public String getSrcDayDate() {
            return srcDayDate;
        }

        public void setSrcDayDate(String srcDayDate) {
            this.srcDayDate = srcDayDate;
        }

        public int getSrcTeacherId() {
            return srcTeacherId;
        }

        public void setSrcTeacherId(int srcTeacherId) {
            this.srcTeacherId = srcTeacherId;
        }

        public String getSrcTeacherName() {
            return srcTeacherName;
        }

        public void setSrcTeacherName(String srcTeacherName) {
            this.srcTeacherName = srcTeacherName;
        }

        public int getSrcTimeNodeId() {
            return srcTimeNodeId;
        }

        public void setSrcTimeNodeId(int srcTimeNodeId) {
            this.srcTimeNodeId = srcTimeNodeId;
        }

        public String getSrcTimeNodeName() {
            return srcTimeNodeName;
        }

        public void setSrcTimeNodeName(String srcTimeNodeName) {
            this.srcTimeNodeName = srcTimeNodeName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
