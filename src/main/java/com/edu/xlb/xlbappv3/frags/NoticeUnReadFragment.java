/*
 * Reuses all of NoticeReadFragment's behaviour and changes only the type string it returns.
 */
package com.edu.xlb.xlbappv3.frags;

/**
 * 公告查看情况的“未读”页
 */
public class NoticeUnReadFragment extends NoticeReadFragment {

    @Override
    protected String getType() {
        return "3";
    }
}
