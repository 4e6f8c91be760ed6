/*
 * Lists the regular files directly inside a folder as VideoInfoBean entries holding name and
 * last-modified time, newest first. If the folder is missing or unreadable, listFiles returns null
 * and an empty list comes back.
 */
package com.edu.xlb.xlbappv3.util;

import com.edu.xlb.xlbappv3.entity.VideoInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoFileUtil {

    /**
     * @param fileAbsolutePath 文件夹目录
     */
    public static List<VideoInfoBean> getVideoFileName(String fileAbsolutePath) {
        //存放文件名称
        List<VideoInfoBean> vecFile = new ArrayList<>();
        File file = new File(fileAbsolutePath);
        File[] subFile = file.listFiles();
        if (subFile == null) {
            return vecFile;
        }
        for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
            // Subdirectories are skipped and not searched.
            if (!subFile[iFileLength].isDirectory()) {
                File f = subFile[iFileLength];
                VideoInfoBean info = new VideoInfoBean();
                info.name = f.getName();
                info.lastModified = f.lastModified();
                vecFile.add(info);
            }
        }
        Collections.sort(vecFile,new FileComparator());//排序
        return vecFile;
    }


    public static class FileComparator implements Comparator<VideoInfoBean> {
        // 按修改时间倒序
        @Override
        public int compare(VideoInfoBean lhs, VideoInfoBean rhs) {
            // Arguments are swapped to reverse the order: for lhs 100 and rhs 200 the result is
            // positive, so the newer file sorts first.
            return Long.compare(rhs.lastModified, lhs.lastModified);
        }
    }

}
