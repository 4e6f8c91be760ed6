/*
 * Parses one JSON push message, picks a notification title and a screen to open from its numeric
 * "Type", and posts an Android notification whose tap opens that screen. One shared instance from
 * getInstance holds the notification manager, the last message seen and the notification being
 * built, so state carries across messages. Bus messages (type 15) also send app-wide broadcasts
 * with line status, GPS position or student boarding data. Type 18 posts nothing and is instead
 * spoken by the text-to-speech helper when the "open_radio" preference is on.
 */
package com.edu.xlb.xlbappv3.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.AttenActivity;
import com.edu.xlb.xlbappv3.acitivity.FoodInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.HomeWorkParentActivity;
import com.edu.xlb.xlbappv3.acitivity.NewsWebViewActivity;
import com.edu.xlb.xlbappv3.acitivity.ParLeaveListActivity;
import com.edu.xlb.xlbappv3.acitivity.SchoolBusActivity;
import com.edu.xlb.xlbappv3.acitivity.TeachLeaveActivity;
import com.edu.xlb.xlbappv3.entity.BusGPSInfo;
import com.edu.xlb.xlbappv3.entity.BusLineStatus;
import com.edu.xlb.xlbappv3.entity.BusStuStatus;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.TtsUtil;

import org.xutils.common.util.LogUtil;

/**
 * 解析推送消息并显示通知
 */

public class CapsuleNotifications {
    /**
     * Fixed notification ID used by attendance, homework and menu messages (types 12, 13, 16), so
     * each new one replaces the one on screen.
     */
    public static final int MESSAGE_NOTIF_ID = 1;
    /**
     * Rotating notification ID, advanced before each message that passes the checks; it runs 3, 4,
     * ..., 9, 2, 3, ..., so up to eight notifications of the other types can be shown at once.
     * Being static, the count carries across instances.
     */
    public static int ATTEN_ID = 2;
    private static CapsuleNotifications act;
    private Context mContext;
    private NotificationManager notificationManager;
    private Notification messageNotification;
    /**
     * Only the immediately preceding message is kept, so A, B, A shows all three while A, A shows
     * one.
     */
    private String lastMessage = "";
    /**
     * The message ID is appended to this prefix to form the page address for news and notice
     * messages.
     */
    private String urls = "http://articles.example:88/school_article.html?id=";
    public TtsUtil mTts;


    public CapsuleNotifications(Context context) {
        mContext = context;
        notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mTts = TtsUtil.getInstance(context);

    }

    /**
     * Returns the same instance on every call; only the first context is stored, and later context
     * arguments are ignored.
     */
    public static CapsuleNotifications getInstance(Context context) {
        if (act == null) {
            act = new CapsuleNotifications(context);
        }
        return act;
    }


    public void showNotification(String message) {
        LogUtil.e(message);
        if(TextUtils.isEmpty(message))
            return;
        if(lastMessage.equals(message))
            return;
        lastMessage = message;
        // Stored role, -1 when unset; bus start messages are filtered on it.
        int role = PreferenceUtils.getPrefInt(mContext, "ROLE", -1);
        int type = -1;
        int id = -1;
        // A parse failure is logged and leaves type and id at -1.
        try {
            type = JsonUtil.getNoteJsonInt(message, "Type");
            id = JsonUtil.getNoteJsonInt(message, "ID");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Stops when no usable Type was read.
        if(type == -1 && type == -1){
            return;
        }
        //通知ID在2到9之间循环
        if (ATTEN_ID == 9){
            ATTEN_ID = MESSAGE_NOTIF_ID + 1;
        }else {
            ATTEN_ID = ATTEN_ID +1;
        }
        // Null for types with no title listed; type 18 gets an empty title.
        String hintMessage = getTypeString(type);

        // Built afresh for every non-bus message so it carries that message's title. Bus
        // messages (type 15) build their own below.
        if(messageNotification == null || type != 15) {
            if (type != 15) {
                // On API 21 and up a separate small icon is used with the launcher icon as the
                // large one; older versions use the launcher icon as the small icon.
                if (android.os.Build.VERSION.SDK_INT >= 21){
                    messageNotification = new Notification.Builder(mContext).setContentTitle(hintMessage)
                            .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources() ,R.mipmap.ic_launcher))
                            .setSmallIcon(R.mipmap.notification_icon)
                            .build();
                }else {
                    messageNotification = new Notification.Builder(mContext).setContentTitle(hintMessage)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .build();
                }
                // Assigning flags replaces any the builder set; auto-cancel removes the
                // notification once tapped, and alert-once keeps a repost under an ID still
                // showing from sounding again.
                messageNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE| Notification.FLAG_SHOW_LIGHTS| Notification.FLAG_AUTO_CANCEL;
                //设置默认声音和指示灯
                messageNotification.defaults |= Notification.DEFAULT_SOUND;
                messageNotification.defaults |= Notification.DEFAULT_LIGHTS;
            }
        }
        Intent notificationIntent = new Intent();

        if(type == 10) { //跳转新闻
            String url = urls + id;
            notificationIntent.putExtra("url", url);
            notificationIntent.putExtra("details", "新闻详情");
            notificationIntent.setClass(mContext, NewsWebViewActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Request code ATTEN_ID gives each rotating notification its own PendingIntent;
            // FLAG_CANCEL_CURRENT replaces an older one with the same code, so a reused ID carries
            // only the newest tap target.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                    ATTEN_ID ,
                    notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            messageNotification.contentIntent = contentIntent;
            notificationManager.notify(ATTEN_ID, messageNotification);
        }else if(type == 11) {//跳转通知
            // Same handling as news; only the details title differs.
            String url = urls + id;
            notificationIntent.putExtra("url",url);
            notificationIntent.putExtra("details", "通知详情");
            notificationIntent.setClass(mContext, NewsWebViewActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                    ATTEN_ID ,
                    notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            messageNotification.contentIntent = contentIntent;
            notificationManager.notify(ATTEN_ID, messageNotification);
        }else if(type == 12) { //跳转考勤
            // The ID goes to the attendance screen as a string, with an empty CreatedBy.
            String ID = id + "";

            //AttenActivity入口
            notificationIntent.putExtra("ID",ID);
            notificationIntent.putExtra("CreatedBy","");
            notificationIntent.setClass(mContext, AttenActivity.class);

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Fixed request code 100 with notification ID 1: each new attendance, homework or menu
            // message replaces both the previous tap target and the shown notification.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                    100,
                    notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            messageNotification.contentIntent = contentIntent;
            notificationManager.notify(MESSAGE_NOTIF_ID, messageNotification);
        }else if(type == 13) {//跳转作业
            int classId = JsonUtil.getNoteJsonInt(message, "ClassID");
            notificationIntent.setClass(mContext, HomeWorkParentActivity.class);
            notificationIntent.putExtra("classId", classId);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                    100,
                    notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            messageNotification.contentIntent = contentIntent;
            notificationManager.notify(MESSAGE_NOTIF_ID, messageNotification);
        }else if(type == 14) { //跳转请假
            int classId = JsonUtil.getNoteJsonInt(message, "ClassID");
            int studentId = JsonUtil.getNoteJsonInt(message, "studentId");
            // A nonzero ClassID opens the teacher leave screen, otherwise a nonzero studentId
            // opens the parent leave list; with both 0 no screen class is set. Both values go
            // along as extras either way.
            if (classId!=0) {
                notificationIntent.setClass(mContext, TeachLeaveActivity.class);
            } else if (studentId!=0) {
                notificationIntent.setClass(mContext,ParLeaveListActivity.class);
            }
            notificationIntent.putExtra("classId", classId);
            notificationIntent.putExtra("studentId", studentId);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                    ATTEN_ID ,
                    notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            messageNotification.contentIntent = contentIntent;
            notificationManager.notify(ATTEN_ID, messageNotification);
        } else if(type == 15) { //跳转校车
            // Stays empty for GPS updates and for dropped start messages, and an empty text means
            // no notification is posted below.
            String messagestr = "";
            int iType = JsonUtil.getNoteJsonInt(message, "iType");
            switch (iType){
                case 1://发车
                    int studentIDStart = JsonUtil.getNoteJsonInt(message, "studentId");
                    // Start messages: studentId 0 with role not 3 is dropped (no broadcast, no
                    // notification); nonzero studentId with role 3 ends the whole call; the other
                    // two combinations broadcast the start and notify.
                    if(studentIDStart == 0 && role != 3)
                        break;
                    else if(studentIDStart != 0 && role == 3)
                        return;
                    //处理开车消息
                    BusLineStatus startStatus = new BusLineStatus();
                    startStatus.setLineID(JsonUtil.getNoteJsonInt(message, "ID"));
                    startStatus.setIType(1);
                    // Receivers registered for this action get a BusLineStatus with the line ID
                    // and IType 1.
                    Intent StartIntent = new Intent("cn.sz.xlb.BUSSTATUS");
                    StartIntent.putExtra("busStatus", startStatus);
                    mContext.sendBroadcast(StartIntent);
                    messagestr = "校车已发出：" + JsonUtil.getNoteJsonString(message, "Note");
                    break;
                case 2://到达停靠点
                    messagestr = "校车即将到达站点:" + JsonUtil.getNoteJsonString(message, "Note")
                            +","+"请"+JsonUtil.getNoteJsonString(message, "studentName")+"到达停靠点等候";
                    break;
                case 3://到达学校
                    messagestr = "校车即将到达学校："+ JsonUtil.getNoteJsonString(message, "Note");
                    break;
                case 4://GPS位置
                    // Position updates are only broadcast; no notification follows because
                    // messagestr stays empty.
                    BusGPSInfo gpsInfo = new BusGPSInfo();
                    gpsInfo.setLineID(JsonUtil.getNoteJsonInt(message, "ID"));
                    gpsInfo.setBusAltitude(JsonUtil.getNoteJsonDouble(message, "busAltitude"));
                    gpsInfo.setBusBearing(JsonUtil.getNoteJsonDouble(message, "busBearing"));
                    gpsInfo.setBusLatitude(JsonUtil.getNoteJsonDouble(message, "busLatitude"));
                    gpsInfo.setBusLongitude(JsonUtil.getNoteJsonDouble(message, "busLongitude"));
                    gpsInfo.setBusSpeed(JsonUtil.getNoteJsonDouble(message, "busSpeed"));
                    Intent GPSIntent = new Intent("cn.sz.xlb.BUSGPS");
                    GPSIntent.putExtra("gpsInfo", gpsInfo);
                    mContext.sendBroadcast(GPSIntent);
                    break;
                case 5:

                    //处理学生上下车信息
                    BusStuStatus stuStatus = new BusStuStatus();
                    stuStatus.setStudentID(JsonUtil.getNoteJsonInt(message, "studentId"));
                    stuStatus.setIStatus(JsonUtil.getNoteJsonInt(message, "iStatus"));
                    stuStatus.setStudentName(JsonUtil.getNoteJsonString(message, "studentName"));
                    stuStatus.setLineID(JsonUtil.getNoteJsonInt(message, "ID"));
                    Intent STUIntent = new Intent("cn.sz.xlb.BUSSTU");
                    STUIntent.putExtra("stuStatus", stuStatus);
                    mContext.sendBroadcast(STUIntent);

                    // iStatus 1 means boarded, 2 means got off, and any other value is reported as
                    // not boarded; quotes are stripped from the name first.
                    if(stuStatus.getIStatus() == 1)
                    {
                        messagestr = stuStatus.getStudentName().replace("\"","") + "已上车";
                    }else if (stuStatus.getIStatus() == 2)
                    {
                        messagestr = stuStatus.getStudentName().replace("\"","")+"已下车";
                    }else{
                        messagestr = stuStatus.getStudentName().replace("\"","")+"未上车";
                    }
                    break;

                case 6:
                    messagestr = "有学生未下车:"+ JsonUtil.getNoteJsonString(message, "Note");
                    break;
                case 7://收车
                    //处理收车消息
                    BusLineStatus endStatus = new BusLineStatus();
                    endStatus.setLineID(JsonUtil.getNoteJsonInt(message, "ID"));
                    endStatus.setIType(7);
                    Intent EndIntent = new Intent("cn.sz.xlb.BUSSTATUS");
                    EndIntent.putExtra("busStatus", endStatus);
                    mContext.sendBroadcast(EndIntent);

                    messagestr = "校车已收车："+ JsonUtil.getNoteJsonString(message, "Note");
                    break;
            }
            if (!TextUtils.isEmpty(messagestr)) {
                // Bus notifications are rebuilt here with the message text as content, using the
                // same icons, flags and defaults as other types.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    messageNotification = new Notification.Builder(mContext).setContentTitle(hintMessage)
                            .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                            .setSmallIcon(R.mipmap.notification_icon)
                            .setContentText(messagestr)
                            .build();
                } else {
                    messageNotification = new Notification.Builder(mContext).setContentTitle(hintMessage)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentText(messagestr)
                            .build();
                }
                messageNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE| Notification.FLAG_SHOW_LIGHTS| Notification.FLAG_AUTO_CANCEL;
                //设置默认声音和指示灯
                messageNotification.defaults |= Notification.DEFAULT_SOUND;
                messageNotification.defaults |= Notification.DEFAULT_LIGHTS;

                // Every bus notification opens the school bus screen.
                notificationIntent = new Intent(mContext, SchoolBusActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                        ATTEN_ID,
                        notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                messageNotification.contentIntent = contentIntent;
                notificationManager.notify(ATTEN_ID, messageNotification);
            }
        }else if(type==16)
        {
            // Menu messages open the food info screen for the message's class, under the shared ID
            // 1 and request code 100.
            int classId = JsonUtil.getNoteJsonInt(message, "ClassID");
            notificationIntent.setClass(mContext, FoodInfoActivity.class);
            notificationIntent.putExtra("classId", classId);
            notificationIntent.putExtra("DateCreated", "dateCreated");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                    100,
                    notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            messageNotification.contentIntent = contentIntent;
            notificationManager.notify(MESSAGE_NOTIF_ID, messageNotification);
        }else if (type == 18){
            String str=JsonUtil.getNoteJsonString(message, "Note");
            // Nothing is posted for type 18; its Note text is spoken only when the helper exists
            // and "open_radio" is true (default false).
            if (mTts != null && PreferenceUtils.getPrefBoolean(mContext, "open_radio", false)) {
                mTts.synthetizeInSilence(str);
            }
        }
    }

    /**
     * Maps a message type to its notification title: null for any type not listed, an empty string
     * for 18.
     */
    private String getTypeString(int type) {
        String typestr = null;
        if(type == 10) {
            typestr = "你有一条新的新闻";
        }else if(type == 11) {
            typestr = "你有一条新的公告";
        }else if(type == 12) {
            typestr = "你有一条新的考勤信息";
        }else if(type == 13) {
            typestr = "你有一条新的作业信息";
        }else if(type == 14) {
            typestr = "你有一条新的请假信息";
        }else if(type == 15) {
            typestr = "你有一条新的校车信息";
        }else if (type == 16){
            typestr = "你有一条新的食谱信息";
        }else if (type == 18){
            typestr = "";
        }

        return typestr;
    }

}
