/*
 * Reuses the parent page whole and changes only which list it shows.
 */
package com.edu.xlb.xlbappv3.frags;

/**
 * 公告查看情况的“已确认”页
 */
public class NoticeCheckFragment extends NoticeReadFragment {

    @Override
    protected String getType() {
        return "2";
    }
}
