/*
 * Static logger that appends timestamped lines to one text file per date inside gLogFileDir.
 * Nothing is written while that directory is empty. Error logging turns a Throwable into its
 * message plus one line per stack frame.
 */
package com.cysatix.xlb.xlbgeneric.common;

import android.text.TextUtils;

public class Logs {
    /**
     * Must be set by the app before any logging, since an empty value turns every call into a
     * no-op.
     */
    public static String gLogFileDir = "";

    /**
     * Gates only d(); both e() overloads always log.
     */
    private static boolean DEBUG=true;

    /**
     * Each call first prunes files older than 3 days in the log directory, then appends one line
     * to the file named after today's date. Writing goes through FileUtils.writeFile, so nothing
     * is logged when external storage is unavailable.
     */
    private static void log(String error) {
        if(!TextUtils.isEmpty(gLogFileDir)) {
            FileUtils.deleteOldFile(3, gLogFileDir);
            String fileName = gLogFileDir + String.format("/%sLog.txt", DateTime.getStandardNowDate());
            DateTime time = new DateTime();
            FileUtils.writeFile(time.format("yyyy-MM-dd HH:mm:ss SSS") + "------" + error + "\r\n", fileName, true);
        }
    }

    public static void d(String msg) {
        if(DEBUG)
            log(msg);
    }

    public static void e(String e) {
        log(e);
    }

    public static void e(Throwable e){
        String error = getError(e);
        log(error);
    }

    /**
     * Starts with the message, or "Unkow Error!" when there is none. Then adds one CRLF-separated
     * line per stack frame with file, class, method and line number.
     */
    public static String getError(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        String error = ex.getMessage();
        if (error == null || error.equals("")) {
            error = "Unkow Error!";
        }

        sb.append(error);
        StackTraceElement[] traces = ex.getStackTrace();
        if (traces != null && traces.length > 0) {
            for (int i = 0; i < traces.length; i++) {
                sb.append("\r\n");
                sb.append("File Name:");
                sb.append(traces[i].getFileName());
                sb.append(",");
                sb.append(" Class Name:");
                sb.append(traces[i].getClassName());
                sb.append(",");
                sb.append(" Method Name:");
                sb.append(traces[i].getMethodName());
                sb.append(",");
                sb.append(" Line Numbe:");
                sb.append(traces[i].getLineNumber());
            }
        }
        String error_d = sb.toString();
        sb.setLength(0);
        return error_d;
    }
}
