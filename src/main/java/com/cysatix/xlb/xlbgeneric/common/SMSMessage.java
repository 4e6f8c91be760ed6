/*
 * Plain holder of one text message record's public fields, with no behavior.
 */
package com.cysatix.xlb.xlbgeneric.common;

public class SMSMessage {
	public long mThreadID;
	public long mRead;
	public long mID;
	public long mPerson;
	public String mAddress;
	public long mDate;
	public int mType;
	public String mBody;
}
