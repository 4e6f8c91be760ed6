/*
 * Shared constants for passing and storing data: keys for the user's Jid and role, integer codes
 * for push-message attendance events, role codes, drawable ids for default avatars, and
 * visitor-approval status codes in the nested VisitorStatus class.
 */
package com.edu.xlb.xlbappv3.util;

import com.edu.xlb.xlbappv3.R;

/**
 * 传递数据和存取数据常量
 */

public class CommonKey {

	/** 首页个人信息 **/
	public final static String MyJid = "Jid";
	public final static String ROLE = "ROLE";

	/** 消息推送自定义 **/
	public static final int ATT_SCHOOL_BUS_UP = 15;  //到校车上
	public static final int OVER_SCHOOL_BUS_UP = 16;  //离校车上
	public static final int ATT_SCHOOL_BUS_DOWN = 25;  //到校下车
	public static final int OVER_SCHOOL_BUS_DOWN = 26;  //离校下车
	public static final int ATT_SCHOOL = 0;  //到校
    public static final int OVER_SCHOOL = 1;  //离校
    public static final int UNATT_SCHOOL = -1;  //未到校也未离校
	/**
	 * Used as the school-type selector in ClassListOfSchoolUtils; its value 2 also appears in
	 * ROLE_GENEARCH and VisitorStatus, so its meaning depends on which field it is compared
	 * against.
	 */
	public static final int LEA_SCHOOL = 2;


    public static final int ROLE_TEACHER= 1;  //班主任
	public static final int ROLE_GENEARCH= 2;  //家长
	public static final int ROLE_MASTER= 3;  //校长



	public static final int studentHead = R.drawable.student;
	public static final int teacherHead = R.drawable.teacher;
	public static final int patriarchHead = R.drawable.patriarch;
	public static final int presidentHead = R.drawable.president;

    /**
     * A non-static inner class, but its fields are compile-time constants, so they are read as
     * CommonKey.VisitorStatus.X without any instance.
     */
    public class VisitorStatus{
        public static final int WHITE=1; //通过
        public static final int BLACK=2; //没通过
        public static final int COMPLETE=3; //完成
        public static final int PROCEEDING=2; //进行中
        public static final int DELAYAPPROVAL=4; //已申报未审批
        public static final int AGREE=5; //同意
        public static final int DISAGREE=6; //禁许进入
        //审核
        public static final int APPROVAL_TEA=8; //老师已经通过
        public static final int DELAYAPPROVAL_TEA=11; //老师延期处理
        public static final int APPROVAL_MAS=7; //管理已经通过
        public static final int DELAYAPPROVAL_MAS=10; //管理延期处理

    }

}
