/*
 * An Android service that owns one XMPP session object and logs in on a background thread. It
 * reports connection state through a single registered callback, posting those reports to the main
 * thread. Login tears down any earlier session, builds a new SmackImpl, stores the credentials on
 * success and clears them on failure. Logout stops the connecting thread, drops the session and
 * can report LOGOUT. Most sending methods forward to the session only when it is authenticated.
 * The service registers with BaseActivity's listener list, so activity resume and pause schedule a
 * check that ends foreground mode while the app is on top.
 */
package com.edu.xlb.xlbappv3.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.edu.xlb.xlbappv3.Intface.IConnectionStatusCallback;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;
import com.edu.xlb.xlbappv3.acitivity.LoginActivity;
import com.edu.xlb.xlbappv3.entity.AllClassBeanSelect;
import com.edu.xlb.xlbappv3.entity.BroadcastHistory;
import com.edu.xlb.xlbappv3.receiver.XlbBroadcastReceiver;
import com.edu.xlb.xlbappv3.smack.SmackImpl;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.NetUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** 
 * <br>功能：xlb后台服务
 */
public class XlbService extends BaseService implements XlbBroadcastReceiver.EventHandler ,BaseActivity.BackPressHandler{

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
	 */
	public static XlbService ser;//后台服务
	/**
	 * The same binder goes back to every client, whatever data its intent carries.
	 */
	private IBinder mBinder = new XXBinder();//后台绑定
	/**
	 * Created during construction, which for a service happens on the main thread, so everything
	 * posted here runs there, including all status callbacks.
	 */
	private Handler mMainHandler = new Handler();//主线程操作

	private SmackImpl mSmackable;//访问XMPP服务器的实现
	/**
	 * Assigned in onCreate, so the getter returns null before then.
	 */
	private Handler mHandler;//handler
	// 联接xmpp后的返回值在mConnectionStatusCallback中实现
	private IConnectionStatusCallback mConnectionStatusCallback;

	/**
	 * Non-null while a login attempt is running, and Login refuses to start another while it is
	 * set. It is cleared by the thread's finally block, by the failure paths before they post, or
	 * by logout.
	 */
	private Thread mConnectingThread;//联接xmpp线程
	/**
	 * Holds the data strings of intents currently bound, keyed by chat partner; newMessage checks
	 * the recipient name against it when notifying.
	 */
	private HashSet<String> mIsBoundTo = new HashSet<String>();

	/**
	 * Changed by connecting, connectionScuessed and connectionFailed, and passed with each
	 * callback.
	 */
	private int mConnectedState = DISCONNECTED;//xmpp在xlb中的连接状态
	public static final int DISCONNECTED = -1;//未连接
	public static final int CONNECTED = 0;//已连接
	public static final int CONNECTING = 1;//连接中

	private ActivityManager mActivityManager;

	/**
	 * These are the reason strings handed to connectionStatusChanged together with DISCONNECTED.
	 */
	public static final String LOGOUT = "logout";//xmpp已经注销
	public static final String RECONNECT = "reconnect";//重新连接xmpp
	public static final String LOGIN_FAILED = "openLiveVideo failed";//登录xmpp失败
	public static final String NETWORK_ERROR  = "network error";//网络连接错误
	public static final String PONG_TIMEOUT = "pong timeout";//PONG超时
	public static final String DISCONNECTED_WITHOUT_WARNING ="disconnected without warning";//无提示的断开

	//xmpp的好友消息提示音的设置
	private boolean messageVoice = true;
	//当前系统音量是否可以播放
	private boolean canplay;
	/**
	 * Guards the re-check before the login thread tears down an old session, and the clear of
	 * mConnectingThread in finally; logout itself does not take it.
	 */
	private final Object lock = new Object();

	//获取handler
	public Handler getmHandler() {
		return mHandler;
	}
	public SmackImpl getmSmackable() {
		return mSmackable;
	}

	//注册接受xmpp连接状态的回掉函数
	public void registerConnectionStatusCallback(IConnectionStatusCallback cb) {
		// Only one callback is held: registering replaces the previous one, and state changes that
		// happen while none is registered are not replayed later.
		mConnectionStatusCallback = cb;
	}
	public void unRegisterConnectionStatusCallback() {
		mConnectionStatusCallback = null;
	}
	/**
	 * 后台服务的绑定
	 */
	public class XXBinder extends Binder {
		public XlbService getService() {
			return XlbService.this;
		}
	}
	/**
	 * The intent's data string is the key for the chat partner. Binds without data still receive
	 * the binder but are not recorded.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		L.i(XlbService.class, "[SERVICE] onBind");
		// 1. 取出绑定的聊天者的jid
		String chatPartner = intent.getDataString();
		// 2. 加入绑定集合
		if (chatPartner != null) {
			mIsBoundTo.add(chatPartner);
		}
		// 3. 返回binder
		return mBinder;
	}
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		String chatPartner = intent.getDataString();
		if (chatPartner != null) {
			mIsBoundTo.add(chatPartner);
		}
	}
	/**
	 * Returning true makes the system call onRebind on later binds, which adds the partner back to
	 * the set.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		String chatPartner = intent.getDataString();
		if (chatPartner != null) {
			mIsBoundTo.remove(chatPartner);
		}
		return true;
	}

	/**
	 * 老师语音消息发送
	 * @param students
	 * @param packetId
	 */
	public void sendPrinSpeak(ArrayList<AllClassBeanSelect> students,String packetId){
		// When not authenticated the broadcast is dropped without an offline copy, unlike
		// sendMessage.
		if (mSmackable == null || !isAuthenticated())return;
		mSmackable. sendPrinSpeak(students,packetId);
	}


	/**
	 * 老师文字消息发送
	 * @param students
	 * @param message
	 */
	public void sendPrinText(ArrayList<AllClassBeanSelect> students,String message,String packetId)
	{
		if (mSmackable == null || !isAuthenticated())return;
		mSmackable.sendPrinText(students,message,packetId);
	}

	/**
	 * 老师语音传输
	 * @param students
	 * @param url
	 * @param packetId
	 */
	public void sendPrinAudio(ArrayList<AllClassBeanSelect> students,String url,String packetId){
		if (mSmackable == null || !isAuthenticated())return;
		mSmackable.sendPrinAudio(students,url,packetId);
	}


	/**
	 * 学生端对老师确认
	 * @param his
	 * @param ask
	 */
	public void changeTaskStatus(BroadcastHistory his,String ask){
		if (mSmackable == null || !isAuthenticated())return;
		mSmackable.changeTaskStatus(his,ask);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		ser = this;
		mHandler = new Handler();
		// Registering here is what delivers activityOnResume and activityOnPause to this service.
		BaseActivity.mListeners.add(this);
		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            // Credentials are emptied after a rejected login, so a failed login also stops the
            // automatic login at boot.
            if (TextUtils.equals(intent.getAction(), "com.way.action.BOOT_COMPLETED")) {
                // 开机自动登录
                String account = PreferenceUtils.getPrefString(this, "account", "");
                String password = PreferenceUtils.getPrefString(this, "password", "");
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    Login(account, password);
                }
            }
        }
		// Removing first leaves at most one pending check, one second after the most recent start
		// command.
		mMainHandler.removeCallbacks(monitorStatus);
		mMainHandler.postDelayed(monitorStatus, 1000 * 1);
		//START_STICKY—如果service进程被kill掉，保留service的状态为开始状态，但不保留递送的intent对象。随后系统会尝试重新创建service，由于服务状态为开始状态，所以创建服务后一定会调用onStartCommand(Intent,int,int)方法。如果在此期间没有任何启动命令被传递到service，那么参数Intent将为null。
		//START_NOT_STICKY—“非粘性的”。如果在onStartCommand()返回之后服务被杀死，并且没有新的intent对象要传递过来，系统就不会重建service。通过startService(Intent)传递过来的之前没有传递完成的intent对象会被丢弃。
		//START_REDELIVER_INTENT—如果系统在onStartCommand()返回之后杀死了service，系统就会重建service并且通过传递给service最后一个intent给onStartCommand()方法，所有挂起的intent对象依次进行传递。
		return START_STICKY;
	}
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		L.e("onTaskRemoved");
		super.onTaskRemoved(rootIntent);
		// logout(true) also cancels notifications and reports LOGOUT to any registered callback.
		BaseActivity.mListeners.remove(this);
		logout(true);
	}

	@Override
	public void onDestroy() {
		L.e("onDestroy");
		super.onDestroy();
		ser = null;
		BaseActivity.mListeners.remove(this);
		logout(true);
	}

	/**
	 * These are the values read back by onStartCommand and reconnect.
	 */
	private void updateLoginInfo(String account, String password) {
		PreferenceUtils.setPrefString(this, "account", account);
		PreferenceUtils.setPrefString(this, "password", password);
	}
	/**
	 * 登录xmpp
	 * @param account
	 * @param password
	 */
	public synchronized void Login(final String account, final String password) {
		// A network state of 0 is treated as offline. NETWORK_ERROR is reported at once on the
		// calling thread and no thread starts.
		if (NetUtil.getNetworkState(this) == 0) {
			connectionFailed(NETWORK_ERROR);
			return;
		}
		// Together with synchronized, this starts at most one attempt; calls made meanwhile are
		// dropped, not queued.
		if (mConnectingThread != null) {
			L.i("a connection is still goign on!");
			return;
		}
		mConnectingThread = new Thread() {
			@Override
			public void run() {
				try {
					// Posted before any work, so the callback sees CONNECTING first. Later reports
					// come from this same thread through the same queue, so they keep their order.
					postConnecting();
					if (null != mSmackable) {
						synchronized (lock) {
							if (null != mSmackable) {
								// Here logout runs on the connecting thread itself, so it skips
								// the interrupt and join, keeps mConnectingThread, and reports
								// nothing.
								logout(false);
							}
						}

					}
					// The new session is published before login finishes, so isAuthenticated can
					// be queried while it is still false.
					mSmackable = new SmackImpl(XlbService.this);
					if (mSmackable.login(account, password)) {
						postConnectionScuessed();
						updateLoginInfo(account, password);
						mSmackable.registerLogoutListener();
					} else {
						// Cleared before the failure is posted, so that a retry from its callback
						// starts a new attempt instead of being dropped as this one still going on.
						mConnectingThread = null;
						postConnectionFailed(LOGIN_FAILED);
						// Clearing the credentials stops reconnect and boot login from retrying a
						// rejected password.
						updateLoginInfo("", "");
					}
				} catch (Exception e) {
					// The text joins the exception's message and its cause's message with a
					// newline, for example "A" and "B" become "A\nB".
					String message = e.getLocalizedMessage();
					if (e.getCause() != null) {
						message += "\n"	+ e.getCause().getLocalizedMessage();
					}
					// Cleared before posting for the same reason as on the rejected-login path
					// above.
					mConnectingThread = null;
					postConnectionFailed(message);
					L.i(XlbService.class,"XMPPException in doConnect():");
					e.printStackTrace();
				} finally {
					// Only clears the reference if it still points to this thread. An attempt
					// started after one of the earlier clears is therefore not wiped out. The
					// check is repeated under the lock.
					if (mConnectingThread == this) {
						synchronized (lock) {
							if (mConnectingThread == this) {
								mConnectingThread = null;
							}
						}
					}
				}
			}
		};

		mConnectingThread.start();
	}

	/**
	 * The toast is posted to the main looper because the caller may be on another thread. NEW_TASK
	 * is needed to start an activity from a service, and CLEAR_TASK leaves LoginActivity alone in
	 * its task.
	 */
	public void logoutXMPP(){
		logout(true);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), "该账号在其他地方登录，请确认账号安全", Toast.LENGTH_LONG).show();
			}
		});
		startActivity(new Intent(getApplicationContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}
	/**
	 * 注销xmpp
	 * @param reconnect
	 * @return
	 */
	public boolean logout(final boolean reconnect) {
		boolean isLogout = false;
		// join waits at most 50 ms, so the old thread may still be running after the reference is
		// cleared and Login can start another.
		if (mConnectingThread != null && mConnectingThread != Thread.currentThread()) {
			try {
				mConnectingThread.interrupt();
				mConnectingThread.join(50);
			} catch (InterruptedException e) {
				L.e("doDisconnect: failed catching connecting thread");
			} finally {
				mConnectingThread = null;
			}
		}
		if (mSmackable != null) {
			// Returns the session's own logout result, or false when there was no session.
			isLogout = mSmackable.logout();
			mSmackable = null;
		}
		// With true, all of this app's notifications are cancelled and LOGOUT is reported; no new
		// login is started here.
		if (reconnect) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}
			connectionFailed(LOGOUT);
		}
		return isLogout;
	}

	/**
	 * 消息发送
	 * @param toHead
	 * @param fromHead
	 * @param toJid
	 * @param toName
	 * @param fromJid
	 * @param fromName
	 * @param message
	 * @param type
	 * @param role
	 */
	public void sendMessage(String toHead,String fromHead, String toJid,
			String toName,String fromJid, String fromName, String message,
			int type, int role) {
		// The packet id is the current time in milliseconds, so two messages sent in the same
		// millisecond share one id.
		long tsLong = System.currentTimeMillis();
		String packetID = String.valueOf(tsLong);
		if (mSmackable != null && isAuthenticated()) {
			mSmackable.sendMessage(toHead, fromHead, toJid, toName,	fromJid, fromName, message,
					type, role,tsLong);
		} else {
			SmackImpl.saveAsOfflineMessage(getContentResolver(), packetID,
					fromJid, fromName, toJid, toName, message, type,
					role, fromHead, toHead,3,fromJid);
		}
	}

	/**
	 * 新增消息转发
	 * @param packetId
	 * @param context
	 * @param toHead
	 * @param fromHead
	 * @param toJid
	 * @param toName
	 * @param fromJid
	 * @param fromName
	 * @param message
	 * @param type
	 * @param role
	 */
	public void transpndSendMessage(String packetId,Context context,String toHead, String fromHead, String toJid,
									String toName,String fromJid, String fromName, String message,int type, int role) {
		long tsLong = System.currentTimeMillis();
		String packetID = String.valueOf(tsLong);
		// The online path uses the caller's packetId, while the offline copy gets a fresh
		// timestamp id instead.
		if (mSmackable != null && isAuthenticated()) {
			mSmackable.transpondSendMessage(packetId,context,toHead, fromHead, toJid, toName,	fromJid, fromName, message,
					type, role,tsLong);
		} else {
			SmackImpl.saveAsOfflineMessage(getContentResolver(), packetID,
					fromJid, fromName, toJid, toName, message, type,
					role, fromHead, toHead, 3,fromJid);
		}
	}

	/**
	 * 消息重发
	 * @param packetID
	 */
	public void resendMessage(Context context,String packetID){
		// Unlike the sending methods above, this checks only that a session exists, not that it is
		// authenticated.
		if(mSmackable != null){
			mSmackable.resendMessage(context,packetID);
		}
	}

	/**
	 * 音频文件的发送
	 * @param context
	 * @param packetID
	 */
	public void sendMediaMessage(Context context,String packetID){
		if(mSmackable != null){
			mSmackable.sendMediaMessage(context,packetID);
		}
	}
	/**
	 * 获得xmpp连接状态
	 * @return
	 */
	public boolean isAuthenticated() {
		if (mSmackable != null) {
			return (mSmackable.isAuthenticated());
		}

		return false;
	}
	/**
	 * Public so that code on other threads can deliver a failure on the main thread.
	 */
	public void postConnectionFailed(final String reason) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				connectionFailed(reason);
			}
		});
	}
	/**
	 * 链接失败
	 * @param reason
	 */
	private void connectionFailed(String reason) {
		// The callback never receives a null reason.
		if(reason==null)
		{
			reason="unKnow";
		}
		L.i(XlbService.class,"connectionFailed: " + reason);
		mConnectedState = DISCONNECTED;
		if (mConnectionStatusCallback != null) {
			mConnectionStatusCallback.connectionStatusChanged(mConnectedState,reason);
		}
	}
	private void postConnectionScuessed() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				connectionScuessed();
			}
		});
	}
	/**
	 * 连接成功
	 */
	private void connectionScuessed() {
		mConnectedState = CONNECTED;
		if (mConnectionStatusCallback != null) {
			mConnectionStatusCallback.connectionStatusChanged(mConnectedState,"");
		}
	}
	private void postConnecting() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				connecting();
			}
		});
	}
	/**
	 * 正在连接
	 */
	private void connecting() {
		mConnectedState = CONNECTING;
		if (mConnectionStatusCallback != null) {
			mConnectionStatusCallback.connectionStatusChanged(mConnectedState,	"");
		}
	}
	/**
	 * 接受到新的消息
	 * @param fromName
	 * @param message
	 */
	public void newMessage(String fromName,String toJid,String toName, String message,boolean isGroupChat) {
		// Stays 0, RINGER_MODE_SILENT, when no AudioManager is available, so no sound is played.
		int ringerMode = 0;
		AudioManager audioMa = (AudioManager)getSystemService(AUDIO_SERVICE);
		if(audioMa != null) {
			ringerMode = audioMa.getRingerMode();
		}

		switch (ringerMode) {
			case AudioManager.RINGER_MODE_NORMAL://有声音
				canplay = true;
				break;
			default:
				canplay = false;
				break;
		}
		// Sound plays when the "ringtone" preference is false, its default. messageVoice mutes
		// further messages for 1500 ms: messages at 0, 800 and 1600 ms sound at 0 and 1600 only.
		if(PreferenceUtils.getPrefBoolean(this, "ringtone", false)==false&&messageVoice&&canplay) {
			messageVoice = false;
			// The player releases itself when playback completes.
			MediaPlayer mp = MediaPlayer.create(this, R.raw.office);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
			Runnable run = new Runnable() {
				@Override
				public void run() {
					messageVoice =true;
				}
			};
			mMainHandler.postDelayed(run, 1500);
		}

		// No notification while the app is on top. Otherwise the flag is true when no client is
		// bound for toName.
		if (isAppOnForeground())return;
		notifyClient(toName, fromName, message, !mIsBoundTo.contains(toName), isGroupChat,toJid);
	}

	public void rosterChanged() {
		// With no session nothing is reported; a session that exists but is unauthenticated
		// reports DISCONNECTED_WITHOUT_WARNING.
		if (mSmackable != null) {
			if (!mSmackable.isAuthenticated()) {
				L.i("rosterChanged(): " +DISCONNECTED_WITHOUT_WARNING);
				connectionFailed(DISCONNECTED_WITHOUT_WARNING);
			}
		}
	}
	/**
	 * app是否处于前台
	 * @return
	 */
	public boolean isAppOnForeground() {
		// Compares the package of the top activity of the most recent task with this app's
		// package.
		List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
		if (tasks.size() > 0 && TextUtils.equals(getPackageName(), tasks.get(0).topActivity.getPackageName())) {
			return true;
		}
		return false;
	}

	/**
	 * Removing pending copies first means an immediate post from a resume cancels a delayed one
	 * from a pause. In the foreground, stopForeground(true) also removes the foreground
	 * notification. Exceptions are caught so the main-thread handler keeps running.
	 */
	Runnable monitorStatus = new Runnable() {

		@Override
		public void run() {
			try {

				L.i("monitorStatus is running... " + getPackageName());
				mMainHandler.removeCallbacks(monitorStatus);

				if (!isAppOnForeground()) {
					L.i("app run in background...");
				} else {
					stopForeground(true);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	/**
	 * 重新连接
	 */
	public void reconnect() {
		// Requires a network, the "reconnect" preference (default true) and non-empty stored
		// credentials.
		if (NetUtil.getNetworkState(this) != 0 && PreferenceUtils.getPrefBoolean(this, "reconnect", true)) {
			String account = PreferenceUtils.getPrefString(this, "account", "");
			String password = PreferenceUtils.getPrefString(this,"password", "");
			if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
				L.e("openLiveVideo-2");
				Login(account, password);
			}
		}
	}
	/**
	 * 网络改变
	 */
	@Override
	public void onNetChange() {
		// Losing the network reports NETWORK_ERROR at once. Regaining it only posts RECONNECT to
		// the callback and does not call Login here.
		if (NetUtil.getNetworkState(this) == 0) {
			connectionFailed(XlbService.NETWORK_ERROR);
		} else {
			postConnectionFailed(XlbService.RECONNECT);
		}
	}

	/**
	 * Activity的监听回调之Resume
	 */
	@Override
	public void activityOnResume() {
		L.i("activity onResume ...");
		// Checks right away on resume; pause waits one second, so switching between this app's
		// activities usually has the resume check cancel the pending one.
		mMainHandler.post(monitorStatus);
	}
	/**
	 * Activity的监听回调之Pause
	 */
	@Override
	public void activityOnPause() {
		L.i("activity onPause ...");
		mMainHandler.postDelayed(monitorStatus, 1000 * 1);
	}
}
