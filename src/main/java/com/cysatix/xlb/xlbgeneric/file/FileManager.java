/*
 * Deletes a single regular file by path and reports whether the deletion actually happened.
 */
package com.cysatix.xlb.xlbgeneric.file;

import java.io.File;

/**
 * 文件操作
 */
public class FileManager {

    /**
     * 删除文件，路径为空或文件不存在时返回 false
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        // isFile is false for a directory or a missing path, so those cases return false and
        // delete is never attempted.
        return file.isFile() && file.delete();
    }
}
