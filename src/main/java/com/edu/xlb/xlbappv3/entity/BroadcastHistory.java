/*
 * Carries one task record across Android Parcel boundaries. writeToParcel flattens 17 fields in a
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR gives
 * Android that constructor and an array factory. The getters and setters only read and write
 * single fields. The field declarations are split around the constructors and accessors, but the
 * Parcel order, not the declaration order, decides the layout, so any added field needs a matching
 * write and read at the same position in both methods.
 */
package com.edu.xlb.xlbappv3.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BroadcastHistory implements Parcelable {
    private int schoolID;
    private String TaskName;
    private int TimeLength;
    private int IsLoop;
    private int Tweek;
    private int IsEnable;
    private String HourNode;
    private String Remark;
    private String HourNodeEnd;

    /**
     * No-arg constructor for building an instance field by field; every int starts at 0 and every
     * String at null.
     */
    public BroadcastHistory() {
    }

    /**
     * Reads values by position: each readInt or readString must pair with the write at the same
     * position in writeToParcel, because a Parcel stores no field names. Swapping two reads, such
     * as TimeLength and IsLoop, would silently exchange their values, and reading a String where
     * an int was written misaligns every later field.
     */
    public BroadcastHistory(Parcel source) {
        this.schoolID = source.readInt();
        this.TaskName = source.readString();
        this.TimeLength = source.readInt();
        this.IsLoop = source.readInt();
        this.Tweek = source.readInt();
        this.IsEnable = source.readInt();
        this.HourNode = source.readString();
        this.Remark = source.readString();
        this.HourNodeEnd = source.readString();
        this.LocalSerID = source.readInt();
        this.TaskType = source.readInt();
        this.frequency = source.readInt();
        this.DateCreated = source.readString();
        this.CreatedBy = source.readString();
        this.DateModified = source.readString();
        this.ModifiedBy = source.readString();
        this.ID = source.readInt();
    }

    /**
     * Declared after the constructor that assigns it, which Java allows because a field's position
     * does not limit which methods can use it.
     */
    private int LocalSerID;
    private int TaskType;
    private int frequency;
    private String DateCreated;
    private String CreatedBy;
    private String DateModified;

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

    private String ModifiedBy;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    private int ID;

    /**
     * Returns 0 because no field is a file descriptor, so no special contents flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 17 values in the order the Parcel constructor reads them, and ignores flags. A null
     * String is written as null and comes back as null through readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.schoolID);
        dest.writeString(this.TaskName);
        dest.writeInt(this.TimeLength);
        dest.writeInt(this.IsLoop);
        dest.writeInt(this.Tweek);
        dest.writeInt(this.IsEnable);
        dest.writeString(this.HourNode);
        dest.writeString(this.Remark);
        dest.writeString(this.HourNodeEnd);
        dest.writeInt(this.LocalSerID);
        dest.writeInt(this.TaskType);
        dest.writeInt(this.frequency);
        dest.writeString(this.DateCreated);
        dest.writeString(this.CreatedBy);
        dest.writeString(this.DateModified);
        dest.writeString(this.ModifiedBy);
        dest.writeInt(this.ID);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances: createFromParcel delegates to the
     * Parcel constructor, and newArray allocates an array of the requested size with null slots.
     */
    public static Creator<BroadcastHistory> CREATOR = new Creator<BroadcastHistory>() {
        @Override
        public BroadcastHistory createFromParcel(Parcel source) {
            return new BroadcastHistory(source);
        }

        @Override
        public BroadcastHistory[] newArray(int size) {
            return new BroadcastHistory[size];
        }
    };

}
