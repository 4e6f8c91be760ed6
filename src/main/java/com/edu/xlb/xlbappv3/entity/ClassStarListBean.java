/*
 * Holds one class star sheet and its entries, one ListBean per student. The sheet itself is
 * read-only. Each ListBean is Parcelable, so a single entry can be passed between Android
 * components, and its totalCount is the only value that can be changed after loading.
 */
package com.edu.xlb.xlbappv3.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A class star sheet: its title, state and the students' scores and flowers. */
public class ClassStarListBean {
    private int id;
    private String title;
    private int confirm;
    private int ifNewly;
    private int restOfNum;
    private List<ListBean> list;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getConfirm() {
        return confirm;
    }

    public int getIfNewly() {
        return ifNewly;
    }

    public int getRestOfNum() {
        return restOfNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Parcelable {
        private int id;
        private int schoolId;
        private int classId;
        private String className;
        private int studentId;
        private String studentName;
        private String headImg;
        /**
         * The five item scores and total are stored as given. Here, total is not computed from
         * item1 to item5, so the two can disagree if the source sends mismatched numbers.
         */
        private int item1;
        private int item2;
        private int item3;
        private int item4;
        private int item5;
        private int total;
        private int totalCount;

        public ListBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: three ints, a String, an
         * int, two Strings, then seven ints. If either side is reordered without the other, every
         * later value shifts. For example, className would then be read from where classId's int
         * was written, which gives wrong values.
         */
        protected ListBean(Parcel in) {
            this.id = in.readInt();
            this.schoolId = in.readInt();
            this.classId = in.readInt();
            this.className = in.readString();
            this.studentId = in.readInt();
            this.studentName = in.readString();
            this.headImg = in.readString();
            this.item1 = in.readInt();
            this.item2 = in.readInt();
            this.item3 = in.readInt();
            this.item4 = in.readInt();
            this.item5 = in.readInt();
            this.total = in.readInt();
            this.totalCount = in.readInt();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.schoolId);
            dest.writeInt(this.classId);
            dest.writeString(this.className);
            dest.writeInt(this.studentId);
            dest.writeString(this.studentName);
            dest.writeString(this.headImg);
            dest.writeInt(this.item1);
            dest.writeInt(this.item2);
            dest.writeInt(this.item3);
            dest.writeInt(this.item4);
            dest.writeInt(this.item5);
            dest.writeInt(this.total);
            dest.writeInt(this.totalCount);
        }

        /**
         * Android looks up this field by name when it rebuilds a ListBean from a Parcel, so it
         * must stay public, static and named CREATOR.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
                return new ListBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public int getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public int getStudentId() {
            return studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getItem1() {
            return item1;
        }

        public int getItem2() {
            return item2;
        }

        public int getItem3() {
            return item3;
        }

        public int getItem4() {
            return item4;
        }

        public int getItem5() {
            return item5;
        }

        public int getTotal() {
            return total;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * This is the only setter, so totalCount can be updated after loading, and the new value
         * goes out in the next parcel written.
         */
        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
