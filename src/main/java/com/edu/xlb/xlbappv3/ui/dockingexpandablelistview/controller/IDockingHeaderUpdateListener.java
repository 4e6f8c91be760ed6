/*
 * Callback that fills in the docking header view for a group before it is shown.
 */
package com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.controller;

import android.view.View;

/**
 * 悬停分组头要显示某个分组时回调，由调用方填写分组头的内容
 */
public interface IDockingHeaderUpdateListener {
    void onUpdate(View headerView, int groupPosition, boolean isExpanded);
}
