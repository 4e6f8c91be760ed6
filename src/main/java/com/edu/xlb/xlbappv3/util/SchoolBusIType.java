/*
 * Holds integer codes for the school bus: a student's current status, and the types of message the
 * bus sends.
 */
package com.edu.xlb.xlbappv3.util;

/**
 * Status codes and message-type codes overlap, with 1 and 2 in both sets, so the context of use
 * decides which meaning a value has.
 */
public class SchoolBusIType
{
    /**
     * 学生当前状态
     */
    public static class StuStatus
    {
        // 未签到
        public static final int NOTYET = 0;
        // 已经签到
        public static final int ALREADY = 1;
        // 已经到站
        public static final int ARRIVED = 2;
    }

    /**
     * 校车发送的消息类型
     */
    // 出发
    public static final int START = 1;
    // 到站
    public static final int DP = 2;
    // 返回校园
    public static final int BACK = 3;
    // 上传位置
    public static final int GPS = 4;
    // 学生统计数量
    public static final int STU = 5;
    // 家长班车提醒
    public static final int STUMISS = 6;
    // 班车行程结束
    public static final int END = 7;
    // 报警
    public static final int ALARM = 8;
}
