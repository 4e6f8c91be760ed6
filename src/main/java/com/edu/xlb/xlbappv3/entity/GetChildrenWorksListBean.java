/*
 * Holds one children work as listed, with its students and pictures, and is Parcelable so the
 * whole object can be passed between Android components. Writing and reading follow the same field
 * order, with the two nested lists written last through their own CREATORs. Student entries keep
 * their id, name and head image. Picture entries carry no data, so only the picture count survives
 * a round trip. ifdo and totalCount are the only values that can be changed after loading.
 */
package com.edu.xlb.xlbappv3.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A children work in the list; a draft is handed to the editor as a Parcelable. */
public class GetChildrenWorksListBean implements Parcelable {
    private int id;
    private String title;
    private int classId;
    private String className;
    private int workType;
    private String workTypeDesc;
    private String workdesc;
    private String dateCreated;
    private String counselor;
    private int counselorId;
    private String titlePic;
    private int ifdo;
    private int totalCount;
    private List<StuListBean> stuList;
    private List<StuWorkPicsBean> stuWorkPics;

    public GetChildrenWorksListBean() {
    }

    /**
     * Reads in the order writeToParcel writes: id, title, classId, className, workType,
     * workTypeDesc, workdesc, dateCreated, counselor, counselorId, titlePic, ifdo, totalCount,
     * then the student list and the picture list. Any change to one side must be mirrored on the
     * other, or every later field is read from the wrong place.
     */
    protected GetChildrenWorksListBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.classId = in.readInt();
        this.className = in.readString();
        this.workType = in.readInt();
        this.workTypeDesc = in.readString();
        this.workdesc = in.readString();
        this.dateCreated = in.readString();
        this.counselor = in.readString();
        this.counselorId = in.readInt();
        this.titlePic = in.readString();
        this.ifdo = in.readInt();
        this.totalCount = in.readInt();
        // createTypedArrayList returns null when a null list was written, so a bean parcelled with
        // no student list comes back with stuList null rather than empty.
        this.stuList = in.createTypedArrayList(StuListBean.CREATOR);
        // Each picture is rebuilt from nothing, so the list keeps its length but carries no
        // picture data.
        this.stuWorkPics = in.createTypedArrayList(StuWorkPicsBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.classId);
        dest.writeString(this.className);
        dest.writeInt(this.workType);
        dest.writeString(this.workTypeDesc);
        dest.writeString(this.workdesc);
        dest.writeString(this.dateCreated);
        dest.writeString(this.counselor);
        dest.writeInt(this.counselorId);
        dest.writeString(this.titlePic);
        dest.writeInt(this.ifdo);
        dest.writeInt(this.totalCount);
        dest.writeTypedList(this.stuList);
        dest.writeTypedList(this.stuWorkPics);
    }

    /**
     * Android finds this field by name when it unparcels the object, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<GetChildrenWorksListBean> CREATOR = new Creator<GetChildrenWorksListBean>() {
        @Override
        public GetChildrenWorksListBean createFromParcel(Parcel source) {
            return new GetChildrenWorksListBean(source);
        }

        @Override
        public GetChildrenWorksListBean[] newArray(int size) {
            return new GetChildrenWorksListBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getWorkType() {
        return workType;
    }

    public String getWorkTypeDesc() {
        return workTypeDesc;
    }

    public String getWorkdesc() {
        return workdesc;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getCounselor() {
        return counselor;
    }

    public int getCounselorId() {
        return counselorId;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public int getIfdo() {
        return ifdo;
    }

    /**
     * ifdo and totalCount can be changed in place, and the new values are what the next
     * writeToParcel sends.
     */
    public void setIfdo(int ifdo) {
        this.ifdo = ifdo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<StuListBean> getStuList() {
        return stuList;
    }

    public List<StuWorkPicsBean> getStuWorkPics() {
        return stuWorkPics;
    }

    public static class StuListBean implements Parcelable {
        private int id;
        private String name;
        private String headImg;

        public StuListBean() {
        }

        /**
         * Reads id, name and headImg in the same order that writeToParcel below writes them.
         */
        protected StuListBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.headImg = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.headImg);
        }

        public static final Creator<StuListBean> CREATOR = new Creator<StuListBean>() {
            @Override
            public StuListBean createFromParcel(Parcel source) {
                return new StuListBean(source);
            }

            @Override
            public StuListBean[] newArray(int size) {
                return new StuListBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }
    }

    /** Only the number of pictures is shown in the list. */
    public static class StuWorkPicsBean implements Parcelable {

        public StuWorkPicsBean() {
        }

        /**
         * Reads nothing because writeToParcel writes nothing. Any field added later must be
         * written and read at the same position on both sides.
         */
        protected StuWorkPicsBean(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * The outer constructor's createTypedArrayList uses this CREATOR, so each picture entry is
         * rebuilt here as an empty object.
         */
        public static final Creator<StuWorkPicsBean> CREATOR = new Creator<StuWorkPicsBean>() {
            @Override
            public StuWorkPicsBean createFromParcel(Parcel source) {
                return new StuWorkPicsBean(source);
            }

            @Override
            public StuWorkPicsBean[] newArray(int size) {
                return new StuWorkPicsBean[size];
            }
        };
    }
}
