/*
 * Holds shared constants: string keys for stored settings, integer message-type codes taken from
 * XLBMessageType, and the XMPP server name, JID suffix and port.
 */
package com.edu.xlb.xlbappv3.util;

import com.edu.xlb.xlbappv3.entity.dao.XLBMessageType;

public class PreferenceConstants {
	// For login
	public final static String IS_FIRST_START = "is_first_start";
	public final static String ACCOUNT = "account";
	public final static String PASSWORD = "password" ;
	public final static String OPENRADIO = "open_radio";
	//消息类型
	public final static int MESSAGE_TYPE = XLBMessageType.chat.getInt();
	public final static int PICTURE_TYPE = XLBMessageType.picturechat.getInt();
	public final static int AUDIO_TYPE = XLBMessageType.voicechat.getInt();
	public final static int VIDEO_TYPE = XLBMessageType.videochat.getInt();

	public final static int FLOWER_TYPE = XLBMessageType.flowerchat.getInt();//点赞

	public final static int GROUP_FLOWER_TYPE = XLBMessageType.groupflowerchat.getInt();
	public final static int GROUP_MESSAGE_TYPE = XLBMessageType.groupchat.getInt();

	public final static int GROUP_PICTURE_TYPE = XLBMessageType.grouppicturechat.getInt();
	public final static int GROUP_AUDIO_TYPE = XLBMessageType.groupvoicechat.getInt();
	public final static int GROUP_VIDEO_TYPE = XLBMessageType.groupvideochat.getInt();


	public final static String REMBPASSWORD = "rembpassword" ;
	public final static String TOKEN = "token";
	public final static String SMACKDEBUG = "smackdebug";

	public final static String SCLIENTNOTIFY = "ringtone";
	public final static String VIBRATIONNOTIFY = "vibration_list";
	public final static String LEDNOTIFY = "led";
	public final static String ALNAME = "alname";
	public final static String MYCOLLEAGUE = "mycolleague";
	
	public static final String Server = "server" ;
	public static final String TICKER = "ticker" ;
	public static final String SWITCH = "switch";
	
	// Connection Setting
	public final static String CHANGECLASSES_POSITION = "changeclasses_position";
	public final static String CHANGESTUDENTS_POSITION = "changestudents_position";
	/**
	 * Equals "@" plus XMPP_SERVER, so the two values must change together.
	 */
	public final static String XMPP_PREX = "@chat.example";
	public final static String XMPP_SERVER = "chat.example";

	/**
	 * 5222 is the standard XMPP client-to-server port.
	 */
	public final static int XMPP_PORT = 5222;

	public final static String USERINFOEX_SETUI = "userinfoex_setui";
	public final static String AUTO_START = "auto_start";
	public static final String REQUIRE_TLS = "require_tls";
	public static final String AUTO_RECONNECT = "reconnect";
	public static final String CUSTOM_SERVER = "account_customserver";
	public static final String PORT = "account_port";
	public final static String CHILDRENWORKSFAMCLASS= "childrenworks_fam_class";
	public final static String CHILDRENWORKSFAMSCHOOL= "childrenworks_fam_school";
}
