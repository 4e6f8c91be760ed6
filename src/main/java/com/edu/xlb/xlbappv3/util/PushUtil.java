/*
 * Turns a push message string into user-visible alerts: showNotification reads the user's role and
 * stored IDs, parses the message's Type, ID and companyId, advances the shared rotating
 * notification id, and hands off to startNotify, which sends each Type code to one handler. Most
 * handlers attach a launch intent to the shared messageNotification built by initNotification, so
 * that method must run first. School bus and course-change alerts build their own custom-layout
 * notifications, and attendance builds its own as well. Canteen and visitor messages go through
 * NotificationUtil and also post an EventBus event, and voice messages are only spoken.
 */
package com.edu.xlb.xlbappv3.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.AttenParentActivity;
import com.edu.xlb.xlbappv3.acitivity.CanteenWebsiteAct;
import com.edu.xlb.xlbappv3.acitivity.FoodInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.HomeWorkParentActivity;
import com.edu.xlb.xlbappv3.acitivity.LeaveParListActivity;
import com.edu.xlb.xlbappv3.acitivity.LeaveTeacherActivity;
import com.edu.xlb.xlbappv3.acitivity.NewsWebViewActivity;
import com.edu.xlb.xlbappv3.acitivity.SchoolBusActivity;
import com.edu.xlb.xlbappv3.entity.BusGPSInfo;
import com.edu.xlb.xlbappv3.entity.BusLineStatus;
import com.edu.xlb.xlbappv3.entity.BusStuStatus;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.Notice;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.entity.eventbus.CanteenMessage;
import com.edu.xlb.xlbappv3.entity.eventbus.VisitorRefresh;
import com.edu.xlb.xlbappv3.module.course.view.CourseTabActivity;
import com.edu.xlb.xlbappv3.module.visitor.detail.VisitorDetActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

public class PushUtil {
    private Context mContext;
    private NotificationManager notificationManager;
    private Notification messageNotification;
    /**
     * Fixed id for food and homework notifications, so each new one replaces the last. ATTEN_ID
     * never takes it.
     */
    private static final int MESSAGE_NOTIF_ID = 1;
    /**
     * Rotating notification id and PendingIntent request code. It advances once per parsed message
     * and runs 2, 3 … 9, then 2 again, so at most eight of these notifications stay visible before
     * one is replaced. Because it is static, every instance shares the cycle.
     */
    private static int ATTEN_ID = 2;
    /**
     * Speech helper used only for voice pushes (type 18); notifyAudio checks it for null before
     * use.
     */
    private TtsUtil mTts;

    public PushUtil(Context mContext) {
        this.mContext = mContext;
        notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.mTts = TtsUtil.getInstance(mContext);
    }


    /**
     * Entry point for one raw push payload. It does nothing for a null or empty string and shows
     * nothing when Type cannot be read.
     */
    public void showNotification(String message) {
        LogUtil.e(message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        int type;
        int id;
        int schoolID;
        int classID = 0;
        int stuID = 0;
        // Role 2 takes stuID from the first stored family record and leaves classID at 0. Every
        // other role, including the default -1, takes stuID from the first user record and classID
        // from the first class record, and any missing record leaves that value at 0.
        int userType = PreferenceUtils.getPrefInt(mContext, "ROLE", -1);
        if (userType == 2) {
            FamilyInfoEntity familyInfo = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfo != null) {
                stuID = familyInfo.getID();
            }
        } else {
            UserInfoEntity userInfo = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfo != null) {
                stuID = userInfo.getID();
            }
            ClassInfoEntity classInfo = DbHelper.getInstance().searchFirst(ClassInfoEntity.class);
            if (classInfo != null) {
                classID = classInfo.getID();
            }
        }

        type = -1;
        id = -1;
        schoolID = -1;
        // All three reads share one try, so if the read of Type throws, ID and companyId stay -1
        // as well. If a later read throws, type keeps its parsed value and only the later fields
        // stay -1.
        try {
            type = JsonUtil.getNoteJsonInt(message, "Type");
            id = JsonUtil.getNoteJsonInt(message, "ID");
            schoolID = JsonUtil.getNoteJsonInt(message, "companyId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The id advances before startNotify, so every handler in this call sees the same fresh
        // value. For example, when ATTEN_ID is 9 the next message gets MESSAGE_NOTIF_ID + 1 = 2.
        if (type != -1) {
            if (ATTEN_ID == 9) {
                ATTEN_ID = MESSAGE_NOTIF_ID + 1;
            } else {
                ATTEN_ID++;
            }

            startNotify(id, type, schoolID, classID, stuID, message, userType);
        }


    }

    /**
     * Type 15 skips initNotification because notifySchoolBus builds its own notification. Types 18
     * to 21 still rebuild messageNotification but never show it. Unlisted codes such as 17 only
     * rebuild it and then fall through the default case.
     */
    private void startNotify(int id, int type, int schoolID, int classID, int stuID
            , String message, int userType) {

        String typeString = getTypeString(type);
        if (type != 15) {//校车状态通知不在此处初始化
            initNotification(typeString);
        }

        Intent notificationIntent = new Intent();
        switch (type) {
            case 10: //新闻
            case 22://教育局通知
                notifyNews(notificationIntent, id, stuID, userType, type);
                break;
            case 11: //通知
                notifyNotification(notificationIntent, classID, schoolID, id, userType, stuID);
                break;
            case 12: //考勤
                notifyAtten(notificationIntent, message, typeString, id);
                break;
            case 13: //作业
                notifyHomework(notificationIntent, message);
                break;
            case 14: //请假
                notifyLeave(notificationIntent, message);
                break;
            case 15: //校车
                notifySchoolBus(message, typeString);
                break;
            case 16: //食谱
                notifyFoodInfo(notificationIntent, message);
                break;
            case 19:    //调课
                notifyCourseAdjust(message, typeString);
                break;
            case 18: //语音推送
                notifyAudio(message);
                break;
            case 20: //访客申请
                notifyVisitor(message, typeString);
                break;
            case 21: //消费信息
                notifyCanteen(message, typeString);
                break;
            default:
                break;
        }
    }

    /**
     * 食堂订单推送
     *
     * @param message
     * @param typeString
     */
    private void notifyCanteen(String message, String typeString) {
        // The pushed ID is used both as the studentID extra and as the notification id given to
        // NotificationUtil, so a second message with the same ID replaces the first.
        int userID = JsonUtil.getNoteJsonInt(message, "ID");
        String note = JsonUtil.getNoteJsonString(message, "Note");
        if (TextUtils.isEmpty(note)) {
            note = "您有一条新的消费信息。";
        }
        Intent notificationIntent = new Intent(mContext, CanteenWebsiteAct.class);
        notificationIntent.putExtra("studentID", userID);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationUtil.getInstance().doNotify(notificationIntent, userID, typeString, note);
        // Posted after the notification so that open canteen screens can react to the same user
        // ID.
        EventBus.getDefault().post(new CanteenMessage(userID));
    }

    /**
     * Voice pushes show no notification. The Note text is spoken only when the "open_radio"
     * preference is true, and that preference defaults to false.
     */
    private void notifyAudio(String message) {
        String note = JsonUtil.getNoteJsonString(message, "Note");
        if (mTts != null && PreferenceUtils.getPrefBoolean(mContext, "open_radio", false)) {
            mTts.synthetizeInSilence(note);
        }
    }

    private void notifyVisitor(String message, String typeString) {
        // The ID read here is used as the notification id and is also posted in VisitorRefresh, so
        // a repeated ID replaces its earlier notification.
        int ID = JsonUtil.getNoteJsonInt(message, "ID");
        int userType = JsonUtil.getNoteJsonInt(message, "UserType");
        String note = JsonUtil.getNoteJsonString(message, "Note");
        if (TextUtils.isEmpty(note)) {
            note = "您有一条新的访客申请信息。";
        }
        Intent notificationIntent = new Intent(mContext, VisitorDetActivity.class);
        notificationIntent.putExtra("ID", ID);
        notificationIntent.putExtra("userType", userType);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationUtil.getInstance().doNotify(notificationIntent, ID, typeString, note);
        EventBus.getDefault().post(new VisitorRefresh(ID));

    }

    // 调课通知
    private void notifyCourseAdjust(String message, String typeString) {
        int classID = JsonUtil.getNoteJsonInt(message, "ClassID");
        int id = JsonUtil.getNoteJsonInt(message, "ID");
        int iType = JsonUtil.getNoteJsonInt(message, "iType");
        String note = JsonUtil.getNoteJsonString(message, "Note");
        // A course-change push without Note text produces no notification at all.
        if (TextUtils.isEmpty(note)) {
            return;
        }
        // Uses a custom layout instead of messageNotification. The tap target is set on the
        // layout's root view and not through contentIntent, and the layout is also used as the
        // expanded view on API 16 and above.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        @SuppressWarnings("deprecation")
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.view_notification_type_0);
        remoteViews.setTextViewText(R.id.title_tv, typeString);
        remoteViews.setTextViewText(R.id.content_tv, note);
        remoteViews.setTextViewText(R.id.time_tv, getTime());
        remoteViews.setImageViewResource(R.id.icon_iv, R.mipmap.ic_launcher);
        Intent intent = new Intent(mContext, CourseTabActivity.class);
        intent.putExtra("classId", classID);
        intent.putExtra("id", id);
        intent.putExtra("iType", iType);
        // Gives the opened screen the same id used for notify below, so it can be passed to
        // clearNotification.
        intent.putExtra("atten_id", ATTEN_ID);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // An earlier PendingIntent with the same request code and matching intent is cancelled.
        // The rotating request code (2 to 9) keeps up to eight of them alive.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(mContext, ATTEN_ID, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notice_view_type_0, pendingIntent);

        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setAutoCancel(true);
        Notification notification;
        notification = mBuilder.build();
        if (Build.VERSION.SDK_INT >= 16) {
            notification.bigContentView = remoteViews;
        }
        notification.contentView = remoteViews;
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted under the rotating ATTEN_ID, so up to eight such notifications can be visible
        // together.
        notificationManager.notify(ATTEN_ID, notification);
    }

    /**
     * Reuses the shared messageNotification from initNotification, so that method must have run
     * for this message first.
     */
    private void notifyFoodInfo(Intent notificationIntent, String message) {
        int classID = JsonUtil.getNoteJsonInt(message, "ClassID");
        notificationIntent.setClass(mContext, FoodInfoActivity.class);
        notificationIntent.putExtra("classId", classID);
        notificationIntent.putExtra("DateCreated", "dateCreated");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 100 is also used by notifyHomework. The two intents target different
        // activities, so their PendingIntents stay separate.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                100, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        messageNotification.contentIntent = contentIntent;
        // Posted under MESSAGE_NOTIF_ID, so a new food or homework notification replaces whichever
        // of the two is showing.
        notificationManager.notify(MESSAGE_NOTIF_ID, messageNotification);
    }

    /**
     * 校车接送状态通知
     *
     * @param message
     * @param typeString
     */
    private void notifySchoolBus(String message, String typeString) {

        // iType chooses between live-data broadcasts and text alerts. Cases 4 and 5 only
        // broadcast, and cases 1, 7 and 8 broadcast and also set text. An unknown iType leaves
        // notifiMsg empty, so nothing is shown.
        int iType = JsonUtil.getNoteJsonInt(message, "iType");
        String notifiMsg = "";

        switch (iType) {
            case 1: //校车开车
                int mStuID = JsonUtil.getNoteJsonInt(message, "studentId");
                BusLineStatus startStatus = new BusLineStatus();
                startStatus.setLineID(JsonUtil.getNoteJsonInt(message, "ID"));
                startStatus.setIType(1);

                // Start and stop events, and case 8, share this status action. Listeners tell them
                // apart by the IType stored in BusLineStatus.
                Intent StartIntent = new Intent("com.edu.xlb.xlbappv3.BUSSTATUS");
                StartIntent.putExtra("busStatus", startStatus);
                mContext.sendBroadcast(StartIntent);

                // A studentId of 0 gives the return-to-school wording, a positive one adds the
                // pickup wording with the student's name, and a negative one leaves the text empty
                // so no notification follows.
                if (mStuID == 0) {
                    notifiMsg = JsonUtil.getNoteJsonString(message, "Note") + "校车已发车,预计" + JsonUtil.getNoteJsonString(message, "time") + "后回到学校";
                } else if (mStuID > 0) {
                    notifiMsg = JsonUtil.getNoteJsonString(message, "Note") + "校车已发车,预计" + JsonUtil.getNoteJsonString(message, "time") + "后到达停靠点,请做好";
                    notifiMsg = notifiMsg + JsonUtil.getNoteJsonString(message, "studentName") + "的接送准备";
                }
                break;
            case 2: //停车过多久
                notifiMsg = JsonUtil.getNoteJsonString(message, "Note") + "校车还有" + JsonUtil.getNoteJsonString(message, "time") + "到达停靠点,请尽快做好接车准备";
                break;
            case 3: //返校
                notifiMsg = JsonUtil.getNoteJsonString(message, "Note") + "校车还有" + JsonUtil.getNoteJsonString(message, "time") + "返回学校,请尽快做好接车准备";
                break;
            case 4: //gps
                BusGPSInfo gpsInfo = new BusGPSInfo();
                gpsInfo.setLineID(JsonUtil.getNoteJsonInt(message, "ID"));
                gpsInfo.setBusAltitude(JsonUtil.getNoteJsonDouble(message, "busAltitude"));
                gpsInfo.setBusBearing(JsonUtil.getNoteJsonDouble(message, "busBearing"));
                gpsInfo.setBusLatitude(JsonUtil.getNoteJsonDouble(message, "busLatitude"));
                gpsInfo.setBusLongitude(JsonUtil.getNoteJsonDouble(message, "busLongitude"));
                gpsInfo.setBusSpeed(JsonUtil.getNoteJsonDouble(message, "busSpeed"));

                Intent GPSIntent = new Intent("com.edu.xlb.xlbappv3.BUSGPS");
                GPSIntent.putExtra("gpsInfo", gpsInfo);
                mContext.sendBroadcast(GPSIntent);
                break;
            case 5: //推送单个学生刷卡点呼成功
                BusStuStatus stuStatus = new BusStuStatus();
                stuStatus.setStudentID(JsonUtil.getNoteJsonInt(message, "studentId"));
                stuStatus.setIStatus(JsonUtil.getNoteJsonInt(message, "iStatus"));
                stuStatus.setStudentName(JsonUtil.getNoteJsonString(message, "studentName"));
                stuStatus.setLineID(JsonUtil.getNoteJsonInt(message, "ID"));

                Intent STUIntent = new Intent("com.edu.xlb.xlbappv3.BUSSTU");
                STUIntent.putExtra("stuStatus", stuStatus);
                mContext.sendBroadcast(STUIntent);
                break;
            case 6: //未回人名单
                notifiMsg = "有以下学生未下车:" + JsonUtil.getNoteJsonString(message, "Note");
                break;
            case 7: //推送校车云平台的校车收车状态
                BusLineStatus endStatus = new BusLineStatus();
                endStatus.setLineID(JsonUtil.getNoteJsonInt(message, "ID"));
                endStatus.setIType(7);

                Intent EndIntent = new Intent("com.edu.xlb.xlbappv3.BUSSTATUS");
                EndIntent.putExtra("busStatus", endStatus);
                mContext.sendBroadcast(EndIntent);

                notifiMsg = JsonUtil.getNoteJsonString(message, "Note") + "校车已收车";
                break;
            case 8: //校车超速提醒
                BusLineStatus alarm = new BusLineStatus();
                alarm.setLineID(JsonUtil.getNoteJsonInt(message, "ID"));
                alarm.setIType(1);

                Intent alarmIntent = new Intent("com.edu.xlb.xlbappv3.BUSSTATUS");
                alarmIntent.putExtra("busStatus", alarm);
                mContext.sendBroadcast(alarmIntent);

                notifiMsg = JsonUtil.getNoteJsonString(message, "Note") + "校车已超速";
                break;
        }

        // Only cases that built text reach the notification code below.
        if (TextUtils.isEmpty(notifiMsg)) {
            return;
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        @SuppressWarnings("deprecation")
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.view_notification_type_0);
        remoteViews.setTextViewText(R.id.title_tv, typeString);
        remoteViews.setTextViewText(R.id.content_tv, notifiMsg);
        remoteViews.setTextViewText(R.id.time_tv, getTime());
        remoteViews.setImageViewResource(R.id.icon_iv, R.mipmap.ic_launcher);
        Intent intent = new Intent(mContext, SchoolBusActivity.class);
        intent.putExtra("attenId", ATTEN_ID);
        // CLEAR_TASK together with NEW_TASK replaces any existing task when the school bus screen
        // is opened from the notification.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent
                .getActivity(mContext, ATTEN_ID, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notice_view_type_0, pendingIntent);

        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setAutoCancel(true);
        Notification notification;
        notification = mBuilder.build();
        if (Build.VERSION.SDK_INT >= 16) {
            notification.bigContentView = remoteViews;
        }
        notification.contentView = remoteViews;
        notificationManager.notify(ATTEN_ID, notification);
    }

    /**
     * 请假推送
     *
     * @param notificationIntent
     * @param message
     */
    private void notifyLeave(Intent notificationIntent, String message) {
        int classID = JsonUtil.getNoteJsonInt(message, "ClassID");
        int stuID = JsonUtil.getNoteJsonInt(message, "studentId");
        // A non-zero ClassID opens the teacher leave screen. Otherwise a non-zero studentId opens
        // the parent leave list. Both values are passed along either way.
        if (classID != 0) {
            notificationIntent.setClass(mContext,
                    LeaveTeacherActivity.class);
        } else if (stuID != 0) {
            notificationIntent.setClass(mContext,
                    LeaveParListActivity.class);
        }
        notificationIntent.putExtra("classId", classID);
        notificationIntent.putExtra("studentId", stuID);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                ATTEN_ID, notificationIntent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        messageNotification.contentIntent = contentIntent;
        // Uses the rotating id, so unlike food and homework, several leave alerts can be visible
        // together.
        notificationManager.notify(ATTEN_ID, messageNotification);
    }

    /**
     * 作业推送
     *
     * @param notificationIntent
     * @param message
     */
    private void notifyHomework(Intent notificationIntent, String message) {
        int classID = JsonUtil.getNoteJsonInt(message, "ClassID");
        notificationIntent.setClass(mContext,
                HomeWorkParentActivity.class);
        notificationIntent.putExtra("classId", classID);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                100, notificationIntent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        messageNotification.contentIntent = contentIntent;
        notificationManager.notify(MESSAGE_NOTIF_ID, messageNotification);
    }

    /**
     * 考勤推送
     *
     * @param notificationIntent
     * @param message
     * @param typeString
     * @param id
     */
    private void notifyAtten(Intent notificationIntent, String message,
                             String typeString, int id) {
        //进出校门时，需要动态显示上下学;回复通知不需要显示上下学
        int iType = JsonUtil.getNoteJsonInt(message, "iType");
        String pushInfo = JsonUtil.getNoteJsonString(message, "Note");
        String subInfo = "";
        // Missing Note text, including the literal string "null", falls back to a fixed phrase
        // chosen by iType: 15 and 25 give boarded, 16 and 26 give alighted, 0 gives arriving at
        // school and 1 gives leaving school. Any other iType leaves the text empty.
        if (pushInfo == null || pushInfo.isEmpty() || pushInfo.equals("null")) {
            if (iType == 15) {
                subInfo = "已上车";
            } else if (iType == 16) {
                subInfo = "已下车";
            } else if (iType == 25) {
                subInfo = "已上车";
            } else if (iType == 26) {
                subInfo = "已下车";
            } else if (iType == 0) {
                subInfo = "上学";
            } else if (iType == 1) {
                subInfo = "放学";
            }
        } else {
            String name = "";
            try {
                name = JsonUtil.getNoteJsonString(message, "studentName");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With studentName "A" and Note "B" the body reads "AB". With no name it is just "B".
            if (name.isEmpty()) {
                subInfo = pushInfo;
            } else {
                subInfo = name + pushInfo;
            }
        }

        // Replaces the notification built in initNotification, because this alert needs body text.
        // On Lollipop and above it adds the launcher large icon and a separate small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            messageNotification = new Notification.Builder(mContext)
                    .setAutoCancel(true)
                    .setContentTitle(typeString)
                    .setContentText(subInfo)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                            R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.notification_icon)
                    .build();
        } else {
            messageNotification = new Notification.Builder(mContext)
                    .setAutoCancel(true)
                    .setContentTitle(typeString)
                    .setContentText(subInfo)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
        }
        // Assigning flags directly sets auto-cancel, alert-once and lights as the full flag set,
        // replacing what the builder wrote.
        messageNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE
                | Notification.FLAG_SHOW_LIGHTS;
        messageNotification.defaults |= Notification.DEFAULT_SOUND;
        messageNotification.defaults |= Notification.DEFAULT_LIGHTS;

        // The attendance screen receives the message ID as a String extra, not an int.
        String newsID = id + "";
        notificationIntent.putExtra("ID", newsID);
        notificationIntent.putExtra("CreatedBy", "");

        notificationIntent.setClass(mContext,
                AttenParentActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                ATTEN_ID, notificationIntent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        messageNotification.contentIntent = contentIntent;
        notificationManager.notify(ATTEN_ID, messageNotification);
    }

    /**
     * 通知消息
     *
     * @param notificationIntent
     * @param classID
     * @param schoolID
     * @param id
     * @param userType
     * @param stuID
     */
    private void notifyNotification(Intent notificationIntent, int classID, int schoolID, int id,
                                    int userType, int stuID) {
        // Tells listening screens that news content changed before the notification is posted.
        mContext.sendBroadcast(new Intent("news_update"));
        // Carries class, school and message IDs to the web view. classID is 0 for the parent role,
        // since showNotification fills it only for other roles.
        Notice newsLiteTmp = new Notice();
        newsLiteTmp.setClassID(classID);
        newsLiteTmp.setSchoolID(schoolID);
        newsLiteTmp.setID(id);
        // The detail page address carries the message ID, the local stuID and the role value, so
        // the same notice can open a different page per user.
        String url = "http://server.example:8081/loippi/api/xlb/news/" + id
                + "/v2.jhtml?userid=" + stuID + "&usertype="
                + userType;
        notificationIntent.putExtra("url", url);
        notificationIntent.putExtra("NewsLineTemp", newsLiteTmp);
        notificationIntent.putExtra("details", "通知详情");
        notificationIntent.setClass(mContext, NewsWebViewActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                ATTEN_ID, notificationIntent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        messageNotification.contentIntent = contentIntent;
        notificationManager.notify(ATTEN_ID, messageNotification);
    }

    /**
     * 新闻推送
     *
     * @param notificationIntent
     * @param id
     * @param stuID
     * @param userType
     * @param type
     */
    private void notifyNews(Intent notificationIntent, int id, int stuID, int userType, int type) {
        mContext.sendBroadcast(new Intent("news_update"));
        String url = null;

        // Education-bureau notices (22) use only the message ID, while news (10) also carries user
        // ID and role. startNotify sends only these two types here, so url is set on that path.
        if (type == 22) { //教育局
            url = "http://test.example:8010/View/NoticeFiles/Detail.html?id=" + id;
        } else if (type == 10) {  //新闻
            url = "http://server.example:8081/loippi/api/xlb/news/" + id + "/v2.jhtml?userid="
                    + stuID + "&usertype=" + userType;
        }

        if (url != null) {
            notificationIntent.putExtra("url", url);
            notificationIntent.putExtra("details", "新闻详情");
            notificationIntent.setClass(mContext, NewsWebViewActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                    ATTEN_ID, notificationIntent,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            messageNotification.contentIntent = contentIntent;
            notificationManager.notify(ATTEN_ID, messageNotification);
        }
    }

    /**
     * 初始化apk通知
     *
     * @param typeString
     */
    private void initNotification(String typeString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            messageNotification = new Notification.Builder(mContext)
                    .setContentTitle(typeString)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                            R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.notification_icon)
                    .build();
        } else {
            messageNotification = new Notification.Builder(mContext)
                    .setContentTitle(typeString)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
        }
        messageNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE
                | Notification.FLAG_SHOW_LIGHTS;
        messageNotification.defaults |= Notification.DEFAULT_SOUND;
        messageNotification.defaults |= Notification.DEFAULT_LIGHTS;
    }

    /**
     * Maps a push Type to the notification title. Voice (18) and any unlisted code such as 17 get
     * an empty string.
     */
    private String getTypeString(int type) {
        String result = "";
        switch (type) {
            case 10:
                result = "您有一条新的新闻";
                break;
            case 11:
                result = "您有一条新的公告";
                break;
            case 12:
                result = "您有一条新的考勤信息";
                break;
            case 13:
                result = "您有一条新的作业信息";
                break;
            case 14:
                result = "您有一条新的请假信息";
                break;
            case 15:
                result = "您有一条新的校车信息";
                break;
            case 16:
                result = "您有一条新的食谱信息";
                break;
            case 18:
                result = "";//语音推送没有主题
                break;
            case 19: // 调课
                result = "您有一条新的调课信息";
                break;
            case 20:
                result = "您有一条新的访客申请信息";
                break;
            case 21:
                result = "您有一条新的消费信息";
                break;
            case 22:
                result = "您有一条新的教育局公告";
                break;
        }
        return result;
    }

    /**
     * Gives the hour and minute shown in the custom layouts, such as "14:05" for 2:05 PM.
     */
    private static String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
        Date date = new Date();
        String formatData = sdf.format(date);
        return formatData;
    }

    /**
     * Static so that opened screens can remove the notification whose id they received in their
     * extras without a PushUtil instance.
     */
    public static void clearNotification(Context context, int notice_id) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notice_id);
    }


}
