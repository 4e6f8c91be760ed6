/*
 * Plain holder for one message thread: its id, unread count and latest message.
 */
package com.cysatix.xlb.xlbgeneric.common;

public class SMSSession {
	public long mThreadID;
	public int mUnreadCount;
	public SMSMessage mLastMessage;
}
