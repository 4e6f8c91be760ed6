/*
 * Posts app notifications that open a given Intent when tapped, through one lazily created,
 * double-checked singleton. The singleton holds a context and the system NotificationManager.
 * doNotify builds each notification with sound and vibration defaults. release cancels them all
 * and drops the context.
 */
package com.edu.xlb.xlbappv3.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.util.app.XlbAppV3;

public class NotificationUtil {

	private static volatile NotificationUtil singleton;
	private Context mContext;
	private final NotificationManager mManager;

	private NotificationUtil() {
		// The context comes from XlbAppV3.getInstance() rather than from a caller, so no activity
		// is held by the singleton.
		mContext = XlbAppV3.getInstance();
		mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationUtil getInstance() {
		if (singleton == null) {
			synchronized (NotificationUtil.class) {
				if (singleton == null) {
					singleton = new NotificationUtil();
				}
			}
		}
		return singleton;
	}

	public void release(){
		// cancelAll removes every notification this app currently shows, not only those posted
		// with doNotify.
		mManager.cancelAll();
		mContext =null;
	}
	
	public void doNotify(Intent in, int id, String title, String text) { 
		// The id serves as both the PendingIntent request code and the notification id.
		// FLAG_CANCEL_CURRENT replaces an earlier PendingIntent with that code, so the tap
		// delivers this Intent's extras.
		PendingIntent pi = PendingIntent.getActivity(mContext, id, in, PendingIntent.FLAG_CANCEL_CURRENT);

		Notification.Builder builder = new Notification.Builder(mContext); 

	    builder.setSmallIcon(R.mipmap.ic_launcher); // icon on the tab
	    builder.setWhen(System.currentTimeMillis()); //timestamp
	    builder.setAutoCancel(true); // delete when clicked
	    builder.setContentTitle(title);
	    builder.setContentText(text); 
	    builder.setContentIntent(pi);

	    Notification n = builder.build();
	    // Defaults are added to the built Notification, so sound and vibration follow the system
	    // defaults.
	    n.defaults |= Notification.DEFAULT_SOUND; //继续使用旧的方法来控制声音振动
	    n.defaults |= Notification.DEFAULT_VIBRATE;
	    
		// if you give a same id, it overwrites the notification
		mManager.notify(id, n);
	}
}
