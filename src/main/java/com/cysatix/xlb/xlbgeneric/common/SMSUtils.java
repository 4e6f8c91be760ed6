/*
 * Reads the device's SMS store through its content provider into SMSMessage objects, newest first,
 * and can keep only messages whose address contains a filter string. Draft rows lack an address,
 * so getDraftAdress resolves one from the conversation's first recipient. Deleting a message by
 * its provider id and opening the messaging app with a prefilled message are also offered.
 */
package com.cysatix.xlb.xlbgeneric.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * @Description: 短信帮助类
 */
public class SMSUtils {

    /**
     * 读取短信方法
     *
     * @return 地址包含过滤条件的短信列表
     */
    public static ArrayList<SMSMessage> readAllSMS(Activity activity, String moblieFilter) {
        // Any exception or Error is logged, and the rows gathered so far are returned. Callers
        // therefore get an empty or partial list instead of a failure.
        ArrayList<SMSMessage> array = new ArrayList<SMSMessage>();
        try {
            // 得到URI
            Uri SMS_INBOX = Uri.parse("content://sms/");
            if (!TextUtils.isEmpty(moblieFilter)) {
                String[] selectionArgs = {moblieFilter, "3"};
            }
            // No selection is passed, so every folder is read and the filter is applied per row
            // below.
            Cursor cur = activity.managedQuery(SMS_INBOX,
                    new String[] {"_id", "thread_id", "address", "person", "date", "read", "type", "body"}, null,
                    null, "date" + " desc");

            if (cur.moveToFirst()) {
                do {
                    SMSMessage message = new SMSMessage();
                    message.mType = SQLiteHelper.getInt(cur, "type");
                    message.mThreadID = SQLiteHelper.getLong(cur, "thread_id");
                    message.mAddress = SQLiteHelper.getString(cur, "address");
                    // 草稿箱短信没有地址，需要从会话中获取
                    if (TextUtils.isEmpty(message.mAddress) && message.mType == 3)
                        message.mAddress = getDraftAdress(activity, message.mThreadID);
                    // Rows that still lack an address, or whose address does not contain the
                    // filter, are dropped: filter "5551" keeps "+15551234". In a do-while,
                    // continue jumps to moveToNext, so the cursor still advances.
                    if (TextUtils.isEmpty(message.mAddress)
                            || (!TextUtils.isEmpty(moblieFilter) && !message.mAddress.contains(moblieFilter)))
                        continue;
                    message.mID = SQLiteHelper.getLong(cur, "_id");
                    message.mDate = SQLiteHelper.getLong(cur, "date");
                    message.mRead = SQLiteHelper.getLong(cur, "read");
                    message.mPerson = SQLiteHelper.getLong(cur, "person");
                    message.mBody = SQLiteHelper.getString(cur, "body");
                    array.add(message);
                } while (cur.moveToNext());
            }
        } catch (Exception ex) {
            Logs.e(ex);
        } catch (Error err) {
            Logs.e(err);
        }
        return array;
    }

    /**
     * Resolves an address in two lookups: first the thread's space-separated recipient_ids, then
     * the first of those ids in canonical-address. Returns null when any step finds nothing or
     * throws.
     */
    private static String getDraftAdress(Context activity, long threadID) {
        String res = null;
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            Cursor threadCur = contentResolver.query(Uri.parse("content://mms-sms/conversations?simple=true"),
                    new String[] {"recipient_ids"}, "_id=" + threadID, null, null);
            String recipientId = null;
            if (threadCur.moveToFirst()) {
                String ids = threadCur.getString(0);
                if (!TextUtils.isEmpty(ids))
                    recipientId = ids.trim().split(" ")[0];
            }
            threadCur.close();
            if (recipientId == null)
                return null;
            Uri uri = Uri.parse("content://mms-sms/canonical-address/" + recipientId);
            Cursor cur = contentResolver.query(uri, null, null, null, null);
            if (cur.moveToFirst()) {
                res = cur.getString(cur.getColumnIndex("address"));
            }
            cur.close();
        }catch (Exception ex){
            Logs.e(ex);
        }
        return res;
    }

    /**
     * Deletes the one message with this id.
     */
    public static void deleteSMS(Context mContext, long smsId) {
        Uri mUri = Uri.parse("content://sms/" + smsId);
        mContext.getContentResolver().delete(mUri, null, null);
    }

    /**
     * Prefills the messaging app rather than sending, so the user still confirms the message.
     * Returns false only if starting the activity throws, e.g. when no app handles SENDTO.
     */
    public static boolean sendSMS(String phones, String message, Context mContext) {
        boolean ret = true;
        try {
            Uri smsToUri = Uri.parse(String.format("smsto:%s", phones));
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("address", phones);
            intent.putExtra("sms_body", message);
            mContext.startActivity(intent);
        } catch (Exception ex) {
            Log.d("SendMessage", ex.getMessage());
            ret = false;
        }
        return ret;
    }
}
