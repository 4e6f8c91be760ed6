/*
 * Record pairing a source slot with a destination slot. For each side it holds a course history
 * ID, a course ID and name, a day date, a teacher ID and name, and a time node ID and name. Class,
 * grade, school and user IDs, a status code and a creation date give the shared context. It is a
 * pure holder with no logic, and it does not implement Serializable, so it cannot go through Java
 * serialization as the Serializable entities can.
 */
package com.edu.xlb.xlbappv3.entity;

/**
 *外派老师（申请调课-网络获取）实体类
 */
public class Course_adjust_detail {
    private int classId;
    private String dateCreated;
    /**
     * The dest fields describe the target side, and each has a src counterpart with the same
     * suffix; a change to one side's shape should be mirrored on the other to keep the pairs
     * aligned.
     */
    private int destCourseHistId;
    private int destCourseId;
    private String destCourseName;
    /**
     * Day dates and time node names are plain strings with no format enforced here.
     */
    private String destDayDate;
    private int destTeacherId;
    private String destTeacherName;
    private int destTimeNodeId;
    private String destTimeNodeName;
    /**
     * int IDs default to 0 when never set, so this class alone cannot tell 0 apart from a missing
     * value.
     */
    private int gradeId;
    private int id;
    private int schoolId;
    /**
     * The source-side fields mirror the dest block above in the same order: history ID, course ID,
     * course name, day date, teacher ID and name, time node ID and name.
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
     * status is a raw int; this class defines no named values for it and accepts any number.
     */
    private int status;
    private int userId;

    /**
     * Each accessor reads or writes exactly one field with no checks, so setting srcCourseId, for
     * example, leaves srcCourseName and srcCourseHistId untouched; callers must keep related
     * fields consistent themselves.
     */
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
