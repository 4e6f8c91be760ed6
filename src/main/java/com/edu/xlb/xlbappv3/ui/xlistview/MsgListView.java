/*
 * An XListView with no extra behaviour, plus a listener interface that only passes on XListView's
 * refresh and load-more callbacks.
 */
package com.edu.xlb.xlbappv3.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天消息列表：下拉时通过 onRefresh 载入更早的消息
 */
public class MsgListView extends XListView {

    public MsgListView(Context context) {
        super(context);
    }

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface IXListViewListener extends XListView.IXListViewListener {
    }
}
