/*
 * Holds one task record as private fields, each with a getter and a setter. It carries every field
 * of BroadcastHistory plus Url, ConType and classes. Unlike that class it is not Parcelable, so it
 * has no Parcel form of its own. Nothing here checks time ranges or flags; values are stored and
 * returned as given.
 */
package com.edu.xlb.xlbappv3.entity;

public class BroadcastDetail {

    private int ID;
    private String TaskName;
    private String Url;
    private String ConType;
    /**
     * frequency, TaskType, LocalSerID, TimeLength and Tweek are plain ints with no range checks.
     */
    private int frequency;
    private int TaskType;
    private int LocalSerID;
    private int TimeLength;
    /**
     * IsLoop and IsEnable are ints, not booleans, so any int value is accepted.
     */
    private int IsLoop;
    private int Tweek;
    /**
     * HourNode and HourNodeEnd are separate Strings; nothing here parses either one or checks that
     * the end follows the start.
     */
    private String HourNode;
    private String HourNodeEnd;
    private String Remark;
    private int IsEnable;
    /**
     * classes is one String rather than a list; this class never splits or parses it.
     */
    private String classes;
    /**
     * schoolID starts lowercase while most of its neighbours start uppercase; name-based
     * serializers use the exact spelling, so keep it when renaming.
     */
    private int schoolID;
    /**
     * CreatedBy and ModifiedBy are Strings here, while BlacklistBean keeps its creator and
     * modifier as int ids.
     */
    private String CreatedBy;
    private String DateCreated;
    private String ModifiedBy;
    private String DateModified;

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getConType() {
        return ConType;
    }

    public void setConType(String ConType) {
        this.ConType = ConType;
    }

    public int getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(int schoolID) {
        this.schoolID = schoolID;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }

    public int getTimeLength() {
        return TimeLength;
    }

    public void setTimeLength(int TimeLength) {
        this.TimeLength = TimeLength;
    }

    public int getIsLoop() {
        return IsLoop;
    }

    public void setIsLoop(int IsLoop) {
        this.IsLoop = IsLoop;
    }

    public int getTweek() {
        return Tweek;
    }

    public void setTweek(int Tweek) {
        this.Tweek = Tweek;
    }

    public int getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(int IsEnable) {
        this.IsEnable = IsEnable;
    }

    public String getHourNode() {
        return HourNode;
    }

    public void setHourNode(String HourNode) {
        this.HourNode = HourNode;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getHourNodeEnd() {
        return HourNodeEnd;
    }

    public void setHourNodeEnd(String HourNodeEnd) {
        this.HourNodeEnd = HourNodeEnd;
    }

    public int getLocalSerID() {
        return LocalSerID;
    }

    public void setLocalSerID(int LocalSerID) {
        this.LocalSerID = LocalSerID;
    }

    public int getTaskType() {
        return TaskType;
    }

    public void setTaskType(int TaskType) {
        this.TaskType = TaskType;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getDateModified() {
        return DateModified;
    }

    public void setDateModified(String DateModified) {
        this.DateModified = DateModified;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy;
    }


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
