/*
 * Holds one feed entry: who published it and when, its school, class and target, its title and
 * title picture, and the attached files by name. Both it and its nested file type implement
 * Serializable, so a whole entry can be put into an Intent or Bundle. No serialVersionUID is
 * declared, so the JVM computes one from the class shape.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;
import java.util.List;

public class DynamicBean implements Serializable {
    private int Target;
    private int PubId;
    private int SchoolId;
    private int ClassId;
    private String DateCreated;
    private String UserName;
    private String HeadImgUrl;
    private String PubTitle;
    private String PubTitlePic;
    private List<FileListBean> FileList;

    public int getTarget() {
        return Target;
    }

    public int getPubId() {
        return PubId;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public int getClassId() {
        return ClassId;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public String getUserName() {
        return UserName;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public String getPubTitle() {
        return PubTitle;
    }

    public String getPubTitlePic() {
        return PubTitlePic;
    }

    public List<FileListBean> getFileList() {
        return FileList;
    }

    public static class FileListBean implements Serializable {
        private String FileName;

        public String getFileName() {
            return FileName;
        }
    }
}
