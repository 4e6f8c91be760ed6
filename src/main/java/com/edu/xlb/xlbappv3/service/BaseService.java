package com.edu.xlb.xlbappv3.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ChatActivity;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * description: <BaseService> 消息服务
 */
public abstract class BaseService extends Service{

    private static final String TAG = "BaseService";

    //存储消息总数
    private Map<String,Integer> mNotificationCount = new HashMap<>(2);
    //存储用户跟消息通知
    private Map<String,Integer> mNotificationId = new HashMap<>(2);
    /**
     * New names take ids by pre-increment, so the first one gets 3.
     */
    private int mLastNotificationId = 2;

    private static final int MAX_TICKER_MSG_LEN = 50;
    private static final String APP_NAME = "xlb";

    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private Intent mNotificationIntent;
    private Vibrator mVibrator;

    protected PowerManager.WakeLock mWakeLock;

    @Override
    public IBinder onBind(Intent arg0){
        L.i(TAG,"called onBind()");
        // Returning null means clients cannot bind, and the service is used only as a started
        // service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent){
        L.i(TAG,"called onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent){
        L.i(TAG,"called onRebind()");
        super.onRebind(intent);
    }

    @Override
    public void onCreate(){
        L.i(TAG,"called onCreate()");

        super.onCreate();
        mVibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // A partial lock keeps the CPU running, not the screen, while a notification is built and
        // posted.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, APP_NAME);
        addNotificationMGR();
    }

    @Override
    public void onDestroy(){
        L.i(TAG,"called onDestroy()");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        //系统重启服务
        L.i(TAG,"called onStartCommand()");
        // START_STICKY asks the system to restart the service after it is killed, and the restart
        // may deliver a null intent.
        return START_STICKY;
   	}

   	/**
   	 * One shared intent is reused for every notification, so each message overwrites its extras
   	 * and data.
   	 */
   	private void addNotificationMGR(){
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建一个启动对话的 Intent
        mNotificationIntent = new Intent(this,ChatActivity.class);
    }

    protected void notifyClient(String toName,String fromName,String message,
                                                        boolean showNotification,
                                                        boolean isGroupChat,
                                                        String toJid){

        if (showNotification) {
            // Held only for building and posting one notification.
            mWakeLock.acquire();
            setNotification(toName, fromName, message, isGroupChat, toJid);
            //LED灯
            setLEDNotification();
            //震动
            boolean vibraNotify = PreferenceUtils.getPrefBoolean(this,
                                                   "vibration_list", true);
            if (vibraNotify) {
                mVibrator.vibrate(400);
            }
            //　执行 Notification
            mNotificationManager.notify(mLastNotificationId, mNotification);
            mWakeLock.release();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setNotification(String toName,String fromName,String message,
                                                      boolean isGroupChat,
                                                      String toJid){
        // The unread count is kept per toJid and keeps growing until resetNotificationCounter
        // removes it.
        Integer mNotificationCounter = 0;
        if (mNotificationCount.containsKey(toJid)){
            mNotificationCounter = mNotificationCount.get(toJid);
        }
        mNotificationCounter ++;
        mNotificationCount.put(toJid,mNotificationCounter);

        // 注意添加的信息必须是完整的，并且只有在群消息的时候，才把 fromName 跟消息连接起来
        String ticker,title;
        if (isGroupChat){
            if (toName == null || TextUtils.isEmpty(toName)){
                toName = "";
            }

            //群名
            title = toName;
            //群消息
            message = fromName + ":" + message;
            //放在全局中
            mNotificationIntent.putExtra("ToName",toName);
            mNotificationIntent.putExtra("ToJid",toJid);
        } else {
            if (fromName == null || TextUtils.isEmpty(fromName)){
                fromName = "";
            }
            title = fromName;
            mNotificationIntent.putExtra("ToName",fromName);
            mNotificationIntent.putExtra("ToJid",toJid);
        }

        //判断状态栏是否有显示信息
        boolean isTicker = PreferenceUtils.getPrefBoolean(this,
                                             "ticker", true);
        if (isTicker){
            // 10 is the newline character code. The ticker is cut at the first newline or at 50
            // characters. "hi\nthere" gives "hi [...]", an 80-character line gives its first 50
            // plus " [...]", and a short single line is kept whole.
            int newline = message.indexOf(10);
            int len = 0;
            if (newline >= 0){
                len = newline;
            }
            if (len > MAX_TICKER_MSG_LEN || message.length() > MAX_TICKER_MSG_LEN){
                len = MAX_TICKER_MSG_LEN;
            }
            String messageSummary = message;
            if (len > 0){
                messageSummary = message.substring(0, len) + " [...]";
            }
            ticker = title + ":\n" + messageSummary;
            //前者标题加消息
        } else {
            ticker = title;
        }

        // The data URI takes part in PendingIntent matching but extras do not, so each toName gets
        // its own PendingIntent. FLAG_UPDATE_CURRENT then refreshes the extras for the same name.
        Uri userNameUri = Uri.parse(toName);
        mNotificationIntent.setData(userNameUri);
        //如果存在
        mNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this , 0 ,
                                         mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        int notifyId;
        // The notification id is keyed by toName, so later messages for the same name replace the
        // earlier notification.
        if (mNotificationId.containsKey(toName)){
            notifyId = mNotificationId.get(toName);
        } else {
            notifyId = ++mLastNotificationId;
        }
        mNotificationId.put(toName,notifyId);
        Notification.Builder mBuilder;
        // From API 21 a separate small icon is used, with the launcher icon as the large icon.
        if (Build.VERSION.SDK_INT >= 21){
            mBuilder = new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher))
                    .setWhen(System.currentTimeMillis())
                    .setTicker(ticker)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent);

        } else {
            mBuilder = new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setTicker(ticker)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent);
        }

        mNotification = mBuilder.build();

        // The count badge appears only from the second unread message on.
        if (mNotificationCounter > 1){
            //显示消息数目
            mNotification.number = mNotificationCounter;
        }

        // Assignment replaces all flags. setLEDNotification must run after this, since it ORs in
        // the lights flag.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
    }

    private void setLEDNotification() {

        boolean isLEDNotify =  PreferenceUtils.getPrefBoolean(this, "led", true);
        if (isLEDNotify){
            // Magenta light, on for 300 ms and off for 1000 ms.
            mNotification.ledARGB = Color.MAGENTA;
            mNotification.ledOnMS = 300;
            mNotification.ledOffMS = 1000;
            mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
    }

    /**
     * Null or empty ids are ignored. After removal the next message starts counting from 1 again,
     * so no badge is shown.
     */
    public void resetNotificationCounter(String toJid){
        if (toJid == null || toJid.isEmpty()) {
            return;
        }

        if (mNotificationCount.containsKey(toJid)) {
            mNotificationCount.remove(toJid);
        }
    }

    public void clearNotification(String Jid){

        // Looks up the same map setNotification fills by toName. The entry stays, so a later
        // message for that key reuses the id.
        if (mNotificationId.containsKey(Jid)){
            int notifyId = mNotificationId.get(Jid);
            mNotificationManager.cancel(notifyId);
        }
    }
}
