/*
 * Adapter contract for the docking list: given the first visible group and child position, return
 * one of the three header states below.
 */
package com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.controller;

/**
 * 由 ExpandableListView 的适配器实现，告诉列表顶部悬停分组头的状态
 */
public interface IDockingController {
    /** 分组头隐藏 */
    int DOCKING_HEADER_HIDDEN = 1;
    /** 分组头正被下一个分组顶上去 */
    int DOCKING_HEADER_DOCKING = 2;
    /** 分组头悬停在顶部 */
    int DOCKING_HEADER_DOCKED = 3;

    int getDockingState(int firstVisibleGroup, int firstVisibleChild);
}
