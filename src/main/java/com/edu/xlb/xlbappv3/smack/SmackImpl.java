/*
 * Runs the app's XMPP chat session on one Smack connection built from stored preferences: login
 * connects and authenticates, then installs the incoming-message listener, a fifteen-minute ping
 * alarm and a resend pass over stored failed messages. Incoming chat stanzas are acknowledged with
 * a headline reply, parsed from a JSON body into ChatMessage, deduplicated by packet ID and
 * written to the chat content provider, with EventBus and broadcast notices following. Outgoing
 * chat messages are written to the same table with status 4 and sent with their timestamp as
 * packet ID. A queue row plus a ten-second Handler timeout in mQueueMap track each message until a
 * headline ack carrying that ID marks it 1, or the timeout marks it 5. Broadcast-control messages
 * go to the company ID, and their acks are matched through mChangeStatusMap instead.
 */
package com.edu.xlb.xlbappv3.smack;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.edu.xlb.xlbappv3.DB.ChatDatabaseHelper;
import com.edu.xlb.xlbappv3.DB.ChatProvider;
import com.edu.xlb.xlbappv3.DB.RosterProvider;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.entity.AllClassBeanSelect;
import com.edu.xlb.xlbappv3.entity.BroadcastHistory;
import com.edu.xlb.xlbappv3.entity.FinalReceiptExtension;
import com.edu.xlb.xlbappv3.entity.MessageQueueBean;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.entity.dao.ChatMessage;
import com.edu.xlb.xlbappv3.entity.dao.XMPPResult;
import com.edu.xlb.xlbappv3.entity.eventbus.ChatDbChange;
import com.edu.xlb.xlbappv3.entity.eventbus.MasterTaskSuccess;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.smack.exception.XXException;
import com.edu.xlb.xlbappv3.smack.extension.AddressExtension;
import com.edu.xlb.xlbappv3.smack.extension.AudioExtension;
import com.edu.xlb.xlbappv3.smack.extension.ChangeStatusExtension;
import com.edu.xlb.xlbappv3.smack.extension.TextExtension;
import com.edu.xlb.xlbappv3.smack.extension.VoiceExtension;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.PreferenceConstants;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.PushUtil;
import com.edu.xlb.xlbappv3.util.app.XlbAppV3;
import com.google.gson.Gson;
import com.cysatix.xlb.xlbgeneric.db.MediaDB;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.carbons.Carbon;
import org.jivesoftware.smackx.forward.Forwarded;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import org.jivesoftware.smackx.provider.DelayInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

/**
 * Keeps one XMPPConnection for its whole life; the roster, the listeners, the ping alarm and the
 * send-timeout bookkeeping all hang off that connection and the owning service.
 */
public class SmackImpl implements Smack {
    private static final String TAG = "SmackImpl";
    private final ContentResolver mContentResolver;
    /**
     * Reply timeout in milliseconds, 30 seconds. login installs it globally through
     * SmackConfiguration, so it applies to every Smack request in the process, not only to this
     * connection.
     */
    private static final int PACKET_TIMEOUT = 30000;
    private XMPPConnection mXMPPConnection;
    private ConnectionConfiguration mXMPPConfig;
    private XlbService mService;
    private Roster mRoster;
    /**
     * Local part of the logged-in account: the text before the first comma of the account
     * preference. It fills the user column of chat and roster rows, and it is compared with a
     * sender's local part to drop the account's own echoed messages. An empty preference leaves it
     * as an empty string.
     */
    public String user = "";

    // Packet listeners
    private PacketListener mPacketListener;


    /**
     * Presence listener installed only by registerLogoutListener; it is kept so that a second
     * registration replaces the first one instead of stacking.
     */
    private PacketListener logoutListener;
    /**
     * Broadcast PendingIntent for the ping alarm, built in registerPingAlram and cancelled in
     * logout.
     */
    private PendingIntent mPingAlarmPendIntent;
    /**
     * Action string shared by the alarm intent and the receiver's IntentFilter; both must match
     * for the alarm to reach PingAlarmReceiver.
     */
    private static final String PING_ALARM = "com.way.xx.PING_ALARM";
    /**
     * Packet ID of the most recent ping; registerPingAlram clears it and sendServerPing overwrites
     * it on each ping.
     */
    private String mPingID;
    /**
     * XMPP resource passed to login; it keeps this default when reading the device ID throws a
     * SecurityException.
     */
    private String ressource = "no_permission";
    /**
     * Created lazily the first time a type-20 message arrives, then reused for later
     * notifications.
     */
    private PushUtil notificationUtil;
    private Gson gsn = new Gson();
    /**
     * Maps an action name to the packet IDs of sent control messages still waiting for a server
     * ack. addMsgPid2Map fills it, and manageServerReceipt removes one ID for each matching ack.
     */
    private HashMap<String, List<String>> mChangeStatusMap = new HashMap<>();
    private Intent mPingAlarmIntent = new Intent(PING_ALARM);
    /**
     * A single receiver instance, so logout can unregister the same object that registerPingAlram
     * registered.
     */
    private BroadcastReceiver mPingAlarmReceiver = new PingAlarmReceiver();
    private RosterListener mRosterListener;
    /**
     * Maps a packet ID (the send timestamp as text) to its pending timeout Runnable on mHandler. A
     * key being present means that message is currently awaiting its ack.
     */
    private Map<String, Runnable> mQueueMap;
    /**
     * Ten seconds: a message that gets no ack within this time is marked failed (status 5) by its
     * timer.
     */
    private static final int SEND_MESSAGE_TIMEOUT = 1000 * 10;
    private Handler mHandler;
    /**
     * Columns read back from the chat provider when a stored message is rebuilt for sending again.
     */
    private static final String[] SEND_OFFLINE_PROJECTION = new String[]{
            "_id", "jid", "jidname", "myjid", "myname",
            "message", "type", "date", "pid",
            "from_me", "read", "role", "message_id",
            "fromhead"};
    /**
     * Selects own messages whose read column is 5 (the value sendMessageFailure writes) or 3;
     * login resends these through sendOfflineMessages.
     */
    private static final String SEND_OFFLINE_SELECTION = "from_me = 1 AND (read = 5 OR read = 3)";

    /**
     * Selects chat rows by packet ID; pid holds the ID the message was sent with.
     */
    private static final String MESSAGE_SELECTION = "pid =  ?";
    /**
     * Reads connection settings from preferences and builds the connection without opening it;
     * login opens it later. The service's handler is needed later, because every send timeout is
     * posted on it.
     */
    public SmackImpl(XlbService service) {
        TelephonyManager TelephonyMgr = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId needs the phone-state permission. Without it a SecurityException is
            // caught here and the resource keeps its default value.
            ressource = TelephonyMgr.getDeviceId();
        }catch (SecurityException e){
            e.printStackTrace();
        }

        mQueueMap = new ConcurrentHashMap<>();
        mHandler = service.getmHandler();

        // Only the first comma-separated part is used. An empty preference splits into one empty
        // element, so user becomes an empty string.
        String[] accountParts = PreferenceUtils.getPrefString(service, "account",
                "").split(",");
        user = accountParts[0];
        String customServer = PreferenceUtils.getPrefString(service, "account_customserver",
                "");
        int port = PreferenceUtils.getPrefInt(service, "account_port",
                5222);
        String server = PreferenceUtils.getPrefString(service, "server",
                "xmpp.server.example");
        boolean smackdebug = PreferenceUtils.getPrefBoolean(service, "smackdebug",
                false);
        boolean requireSsl = PreferenceUtils.getPrefBoolean(service, "require_tls",
                false);
        mService = service;
        mContentResolver = service.getContentResolver();
        // With a custom host or a non-default port, the socket goes to customServer (or to server
        // if no custom host is set) at that port, while server stays the XMPP service name.
        // Example: customServer empty and port 5223 connects to server:5223. With both defaults
        // the else branch runs, giving server:5222.
        if (customServer.length() > 0 || port != 5222) {
            mXMPPConfig = new ConnectionConfiguration(customServer.length() > 0 ? customServer : server, port,
                    server);

        } else {
            mXMPPConfig = new ConnectionConfiguration(server, port, server);
        }
        // Smack's automatic reconnect is off, so a connection dropped by an error is only reported
        // to the service, through the listener that login installs. setSendPresence(false) means
        // login does not announce availability.
        mXMPPConfig.setReconnectionAllowed(false);
        mXMPPConfig.setSendPresence(false);
        mXMPPConfig.setCompressionEnabled(false);
        mXMPPConfig.setDebuggerEnabled(smackdebug);
        if (requireSsl)
            mXMPPConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        // The connection object is created once and reused by every login; login disconnects it
        // first if it is still connected.
        mXMPPConnection = new XMPPConnection(mXMPPConfig);

        // Must run after the connection exists, because the discovery identity is set on the
        // manager tied to mXMPPConnection.
        registerSmackProviders();
    }

    /**
     * Registers stanza parsers in Smack's process-wide ProviderManager, keyed by element name plus
     * namespace, so incoming IQs and extensions of these kinds arrive as typed objects; xlbresult
     * IQs become XMPPResult. A second SmackImpl registers the same keys again.
     */
    private void registerSmackProviders() {
        ProviderManager pm = ProviderManager.getInstance();
        // add IQ handling
        pm.addIQProvider("xlbresult", "urn:xmpp:xlbresult", new XMPPResult.XMPPResultProvider());
        // add service discovery and delayed delivery notifications
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#info",
                new DiscoverInfoProvider());
        pm.addExtensionProvider("delay", "urn:xmpp:delay",
                new DelayInfoProvider());
        pm.addExtensionProvider("x", "jabber:x:delay", new DelayInfoProvider());
        // add carbons and forwarding
        pm.addExtensionProvider("forwarded",
                "urn:xmpp:forward:0",
                new Forwarded.Provider());
        // The carbons sent and received elements and the receipts received element share element
        // names but not namespaces, so each name/namespace pair maps to its own provider.
        pm.addExtensionProvider("sent",
                "urn:xmpp:carbons:2",
                new Carbon.Provider());
        pm.addExtensionProvider("received",
                "urn:xmpp:carbons:2",
                new Carbon.Provider());
        pm.addExtensionProvider("received", "urn:xmpp:receipts",
                new DeliveryReceipt.Provider());
        pm.addExtensionProvider("request", "urn:xmpp:receipts",
                new DeliveryReceiptRequest.Provider());
        // Lets the server's ping reply be parsed; the request itself is sent by sendServerPing.
        pm.addIQProvider("ping",
                "urn:xmpp:ping", new PingProvider());
        // Sets the client identity that this connection reports in service discovery replies.
        ServiceDiscoveryManager sdm = ServiceDiscoveryManager
                .getInstanceFor(mXMPPConnection);

        //服务的名字，根据自己的情况设置
        final String XMPP_IDENTITY_NAME = "XMPP";
        sdm.setIdentityName(XMPP_IDENTITY_NAME);

        //服务的类型，根据自己的情况设置
        String XMPP_IDENTITY_TYPE = "phone";
        sdm.setIdentityType(XMPP_IDENTITY_TYPE);
    }

    /**
     * Reconnects from scratch. It drops any live connection, applies the global Smack settings,
     * registers the roster listener, connects, and then authenticates with the device resource.
     * Smack and other exceptions are rethrown as XXException, so registerAllListener runs only
     * when no exception occurred. The return value is the authentication state after that setup.
     */
    @Override
    public boolean login(String account, String password) throws XXException {
        try {
            if (mXMPPConnection.isConnected()) {
                try {
                    mXMPPConnection.disconnect();
                } catch (Exception e) {
                    L.d("conn.disconnect() failed: " + e);
                }
            }
            // Static settings: the reply timeout applies to all requests, and an interval of 0
            // turns off Smack's own keep-alive ping; the alarm-driven sendServerPing sends pings
            // instead.
            SmackConfiguration.setPacketReplyTimeout(PACKET_TIMEOUT);
            SmackConfiguration.setDefaultPingInterval(0);

            // Done before connect and login, so the listener is attached before authentication
            // begins.
            registerRosterListener();

            mXMPPConnection.connect();
            // connect normally throws on failure; this catches the case where it returns without
            // being connected.
            if (!mXMPPConnection.isConnected()) {
                // everthing fine, just one question - why did we not get
                // connected?
                throw new XXException(
                        "SMACK connect failed without exception!");
            }

            // Only connectionClosedOnError acts here, handing the error message to the service;
            // the other callbacks are empty.
            mXMPPConnection.addConnectionListener(new ConnectionListener() {
                public void connectionClosed() {
                }

                public void connectionClosedOnError(Exception e) {
                    mService.postConnectionFailed(e.getMessage());
                }

                public void reconnectingIn(int time) {
                }

                public void reconnectionFailed(Exception e) {
                }

                public void reconnectionSuccessful() {
                }
            });

            // The resource from the constructor names this device's session; a connection that is
            // already authenticated is not logged in again.
            if (!mXMPPConnection.isAuthenticated()) {
                mXMPPConnection.login(account, password,ressource);
            }
        } catch (XMPPException e) {
            throw new XXException(e.getLocalizedMessage(),
                    e.getWrappedThrowable());
        } catch (Exception e) {
            L.e(SmackImpl.class,
                    "loginAndOpen(): " + Log.getStackTraceString(e));
            throw new XXException(e.getLocalizedMessage(), e.getCause());
        }
        registerAllListener();
        return mXMPPConnection.isAuthenticated();
    }

    /**
     * Post-login setup in a fixed order. The message listener comes first, then the ping alarm,
     * then a resend of stored failed messages, and finally a roster refresh on the service. If
     * mService has been cleared, as logout does, the new connection is dropped instead.
     */
    private void registerAllListener() {
        // actually, authenticated must be true now, or an exception must have
        // been thrown.
        if (isAuthenticated()) {
            registerMessageListener();
            registerPingAlram(); // 定时PING
            sendOfflineMessages();
            if (mService == null) {
                mXMPPConnection.disconnect();
            } else {
                mService.rosterChanged();
            }
        }

    }
    //注册logout listener
    public void registerLogoutListener() {
        // Replaces any earlier logout listener, so at most one is attached. Every incoming
        // presence ends in mService.logoutXMPP(), and an unavailable presence also clears the
        // remembered password first. Exceptions inside the listener are swallowed, so a failure
        // there drops the packet silently.
        if (logoutListener != null) {
            mXMPPConnection.removePacketListener(logoutListener);
        }
        PacketTypeFilter filter = new PacketTypeFilter(Presence.class);
        logoutListener = new PacketListener() {

            public void processPacket(Packet packet) {
                try {
                    if (packet instanceof Presence) {

                        Presence presence = (Presence) packet;
                        if(presence.getType().name().equals("unavailable")){
                            //登录信息置空
                            PreferenceUtils.setPrefString(XlbAppV3.getInstance(), "rembpassword", "");
                        }
                        mService.logoutXMPP();
                    }
                } catch (Exception e) {

                }

            }
        };
        mXMPPConnection.addPacketListener(logoutListener, filter);
    }

    /**
     * Installs the only chat-message listener, removing an earlier one first. Headline messages
     * are server acks. Every other message is acknowledged back to its sender, parsed from its
     * JSON body, and then either shown as a notification (type 20) or stored via manageMessage. An
     * exception while handling one packet is logged and the listener stays in place.
     */
    private void registerMessageListener() {
        // do not register multiple packet listeners
        if (mPacketListener != null)
            mXMPPConnection.removePacketListener(mPacketListener);

        PacketTypeFilter filter = new PacketTypeFilter(Message.class);

        mPacketListener = new PacketListener() {
            public void processPacket(Packet packet) {
                try {
                    if (packet instanceof Message) {
                        Message msg = (Message) packet;
                        String packetID = msg.getPacketID();

                        if (msg.getType() == Message.Type.headline) {
                            manageServerReceipt(msg);

                        } else {
                            // The ack is sent before parsing, so the sender gets it even if the
                            // body later fails to parse or is dropped as a duplicate.
                            finalReceipt(msg,packetID);
                            String body = msg.getBody();

                            Log.e("mPacketListener", body);
                            //去掉历史消息ID
                            body = body.replace("\"HistoryID\":0,", "");

                            // The literal "HistoryID":0, pair has already been stripped from the
                            // body, so a zero history ID is absent from the JSON parsed here; a
                            // null parse result ends handling.
                            ChatMessage myMsg = JsonUtil.fromJson(body, ChatMessage.class);
                            if (myMsg == null) return;
                            long ts = myMsg.getTick();
                            // A 10-digit tick is taken as seconds and scaled to milliseconds, so
                            // 1234567890 becomes 1234567890000; a 13-digit tick is kept as it is.
                            if (String.valueOf(ts).length() == 10) {
                                ts = ts * 1000;
                            }
                            String chatMessage = myMsg.getBody();
                            if (chatMessage == null) return;
                            int type = myMsg.getMsgType();
                            // Type 20 messages only raise a notification through PushUtil; they
                            // are not stored and no NEWMESSAGE broadcast is sent.
                            if (type == 20) {
                                if (null == notificationUtil) {
                                    notificationUtil = new PushUtil(mService);
                                }
                                notificationUtil.showNotification(chatMessage);
                                return;
                            } else if (manageMessage(msg, chatMessage, myMsg, type, ts, packetID)) {
                                mService.sendBroadcast(new Intent("com.edu.xlb.xlbappv3.NEWMESSAGE"));
                            }

                        }
                    }
                } catch (Exception e) {
                    L.e("failed to process packet:");
                    e.printStackTrace();
                }
            }
        };
        mXMPPConnection.addPacketListener(mPacketListener, filter);
    }

    /**
     * Handles a server ack whose xlb:ack extension carries the acknowledged packet ID.
     * Control-message IDs in mChangeStatusMap are checked first: the first match is removed, a
     * MasterTaskSuccess with its action key is posted, and the method ends. Otherwise, each queued
     * MessageQueueBean whose tick equals the ID marks its chat row delivered (status 1), cancels
     * its pending timeout and deletes its queue row. The queue list is read before the map check,
     * even when the map matches.
     */
    private void manageServerReceipt(Message msg) {
        DefaultPacketExtension ext = (DefaultPacketExtension) msg.getExtension("xlb:ack");
        String packetID = ext.getValue("msgid");
        List<MessageQueueBean> list = DbHelper.getInstance().search(MessageQueueBean.class);
        Iterator<String> iterator = mChangeStatusMap.keySet().iterator();
        String action = "";
        while (iterator.hasNext()) {
            String key = iterator.next();
            List<String> temp = mChangeStatusMap.get(key);
            for (int i = 0; i < temp.size(); i++) {
                if (temp.get(i).equals(packetID)) {
                    action = key;
                    // Removal is by index, so only this one occurrence of the ID is dropped;
                    // returning at once stops the loop after the list has shrunk.
                    temp.remove(i);
                    MasterTaskSuccess task = new MasterTaskSuccess();
                    task.setAction(action);
                    EventBus.getDefault().post(task);
                    return;
                }
            }
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        for (MessageQueueBean bean : list) {
            if (packetID.equals(bean.getTick())) {
                changeMessageDeliveryStatus(mService,bean.getTick(), 1);
                if (null != mQueueMap && mQueueMap.containsKey(bean.getTick())) {
                    // Cancelling the timer keeps a later timeout from overwriting status 1 with
                    // the failure status 5.
                    mHandler.removeCallbacks(mQueueMap.get(bean.getTick()));
                }
                mQueueMap.remove(bean.getTick());
                DbHelper.getInstance().deleteCriteria(MessageQueueBean.class,
                        "tick", bean.getTick());
            }
        }

    }


    /**
     * Acknowledges an incoming non-headline message. A headline stanza goes back to the sender,
     * from the address the message was sent to, carrying the received packet ID in a
     * FinalReceiptExtension. Nothing is sent while disconnected.
     */
    private void finalReceipt(Message msg, String packetID) {//msg是服务器发过来带收的消息，packetID是之前设定的
        if (mXMPPConnection.isConnected()) {
            Message ackMsg = new org.jivesoftware.smack.packet.Message(
                    msg.getFrom(), Message.Type.headline);
            ackMsg.setFrom(msg.getTo());
            FinalReceiptExtension fre = new FinalReceiptExtension(packetID);
            ackMsg.addExtension(fre);
            mXMPPConnection.sendPacket(ackMsg);
        }
    }

    /**
     * Stores one parsed incoming message, checks whether to notify, and returns whether the caller
     * should broadcast NEWMESSAGE. For group types the row's jid is the stanza sender (the group)
     * and myjid is the member named in the JSON. For other types jid is the sender and myjid is
     * the local recipient. Because of addChatMessageToDB's parameter order, the JSON head lands in
     * the tohead column and fromhead gets an empty string. Rows are stored with from_me 0 and read
     * 0.
     */
    private boolean manageMessage(Message msg, String body, ChatMessage myMsg, int type, long ts, String packetID) {
        int historyMsgID=0;
        String fromJid, fromName, toJid, toName;
        String chatMessage = body;
        // Error stanzas are still stored, with the text prefixed so they read as errors.
        if (msg.getType() == Message.Type.error) {
            chatMessage = "<Error> " + body;
        }

        // Only the local part before @ is compared, so the same account on any domain or resource
        // counts as self.
        if (msg.getFrom().split("@")[0].equals(user)) {
            return false;
        }

        fromJid = msg.getFrom().split("@")[0];
        fromName = myMsg.getMsgFrom();
        // getMsgFromJid must be non-null here; the split keeps the part before @ of the member who
        // wrote the message.
        String msgFromJid = myMsg.getMsgFromJid().split("@")[0];
        toJid = msg.getTo().split("@")[0];
        toName = myMsg.getMsgTo();

        historyMsgID = myMsg.getHistoryID();

        int role = myMsg.getRole();
        String fromHead = myMsg.getHead();
        String toHead = "";
        int groupID = myMsg.getGroupID();
        if (type == PreferenceConstants.GROUP_AUDIO_TYPE//群语音
                || type == PreferenceConstants.GROUP_MESSAGE_TYPE//群聊
                || type == PreferenceConstants.GROUP_PICTURE_TYPE//群图片
                || type == PreferenceConstants.GROUP_FLOWER_TYPE//群小红花
                || type == PreferenceConstants.GROUP_VIDEO_TYPE) {//群视频

            // For flower messages in a group, the recipient's local part replaces the author in
            // myjid.
            if (type == PreferenceConstants.GROUP_FLOWER_TYPE) {
                msgFromJid = toJid;
            }

            boolean isSuccess = addChatMessageToDB(0, msgFromJid, fromName,
                    fromJid, toName, chatMessage, 0, ts, packetID, type, role, fromHead, toHead,historyMsgID);


            // A duplicate packet ID makes isSuccess false, so no notification is raised, but the
            // group branch still returns true and the caller broadcasts.
            if (isSuccess) {
                checkIsNeededToNotify(fromJid, fromName, toName, chatMessage, true,
                        type,groupID);
            }
            return true;

        } else {

            boolean isSuccess = addChatMessageToDB(0, toJid, toName,
                    fromJid, fromName, chatMessage, 0, ts, packetID, type, role, fromHead, toHead,historyMsgID);

            // Single chats notify using the JSON author's jid, and the roster lookup matches
            // against that jid.
            if (isSuccess) {
                checkIsNeededToNotify(msgFromJid, fromName, toName, chatMessage, false,
                        type,groupID);
            }
            return isSuccess;
        }

    }

    /**
     * Raises a new-message notification through the service only when fromJid is "-1" or names a
     * row in the roster table. Media types replace the text with a short placeholder label. For a
     * group flower message the shown sender becomes a fixed label when groupID is -1, or otherwise
     * the alias of the matched roster row. The cursor is closed after the check.
     */
    private void checkIsNeededToNotify(String fromJid, String fromName,
                                       String toName, String chatMessage, boolean isGroupMessage, int type,int groupID) {


        SQLiteDatabase db = ChatDatabaseHelper.getInstance(mService).getReadableDatabase();
        Cursor c = db.rawQuery("select * from roster where jid = ?", new String[]{String.valueOf(fromJid)});
        // && binds tighter than ||, so this reads as: (fromJid is "-1") or (the roster query found
        // a row).
        if (fromJid != null && fromJid.equals("-1") || (null != c && c.getCount() > 0)) {
            if (type == PreferenceConstants.VIDEO_TYPE || type == PreferenceConstants.GROUP_VIDEO_TYPE)   //视频
            {
                chatMessage = "[视频]";
            } else if (type == PreferenceConstants.PICTURE_TYPE || type == PreferenceConstants.GROUP_PICTURE_TYPE)  //照片
            {
                chatMessage = "[图片]";
            } else if (type == PreferenceConstants.AUDIO_TYPE || type == PreferenceConstants.GROUP_AUDIO_TYPE) {  //语音
                chatMessage = "[语音]";
            } else if (type == PreferenceConstants.FLOWER_TYPE || type == PreferenceConstants.GROUP_FLOWER_TYPE) {  //小红花
                if (isGroupMessage) {
                    if(groupID == -1){
                        fromName="我的同事";
                    }else {
                        // Reads the alias from the first roster row for fromJid, which in the
                        // group branch is the group's jid.
                        c.moveToFirst();
                        fromName = c.getString(c.getColumnIndexOrThrow("alias"));
                    }
                }
                chatMessage = "[小红花]";
            }

            mService.newMessage(fromName, fromJid, toName,
                    chatMessage, isGroupMessage);

        }
        if (null != c)
            c.close();
    }

    /**
     * Inserts one chat row unless a row with the same pid already exists; in that case it returns
     * false without writing. It also returns false when the database or the cursor is null. After
     * an insert, ChatDbChange is posted with the value written to the jid column. direction
     * becomes from_me (1 for sent, 0 for received), and delivery_status becomes read.
     */
    private boolean addChatMessageToDB(int direction, String fromJid, String fromName, String toJid, String toName,
                                       String message, int delivery_status, long ts,
                                       String packetID, int type, int role, String toHead,
                                       String fromHead, int historyID) {
        L.d(TAG, packetID + "logind");
        SQLiteDatabase db = ChatDatabaseHelper.getInstance(mService).getReadableDatabase();
        if (db == null) {
            return false;
        }
        // pid is the dedupe key, so a redelivered packet with a known ID is skipped here.
        Cursor mCursor = db.rawQuery("select 1 from chats where pid = ?", new String[]{String.valueOf(packetID)});
        if (mCursor == null) {
            return false;
        }
        if (mCursor.getCount() > 0) {
            mCursor.close();
            return false;
        }

        mCursor.close();


        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("from_me", direction);
        values.put("jid", toJid);
        values.put("jidname", toName);
        values.put("message", message);
        values.put("read", delivery_status);
        // For received rows, date is the tick already normalised to milliseconds; for sent rows it
        // is the send timestamp.
        values.put("date", ts);

        values.put("myjid", fromJid);
        values.put("myname", fromName);

        values.put("type", type);
        values.put("pid", packetID);
        values.put("role", role);
        values.put("tohead", toHead);//对方头像
        values.put("fromhead", fromHead);//自己头像
        // message_id holds the server history ID; sent messages store -1.
        values.put("message_id",historyID);

        mContentResolver.insert(ChatProvider.CONTENT_URI, values);

        EventBus.getDefault().post(new ChatDbChange(toJid));
        return true;
    }

    /**
     * 根据唯一表示，改变消息的发送状态
     *
     * @param packetID
     * @param new_status
     */
    public void changeMessageDeliveryStatus(Context ctx, String packetID, int new_status) {
        // Sets the read column of every row with this pid to new_status, then reads back the jid
        // of the first such row and posts ChatDbChange for it. The values used in this class are 4
        // when a send starts, 1 on server ack and 5 on failure. A null context or resolver makes
        // it do nothing.
        ContentValues cv = new ContentValues();
        cv.put("read", new_status);

        if (ctx != null) {

            ContentResolver cr = ctx.getContentResolver();
            if (cr != null) {
                cr.update(ChatProvider.CONTENT_URI, cv,
                        "pid = ?", new String[]{packetID});


                Cursor cursor = ctx.getContentResolver().query(
                        ChatProvider.CONTENT_URI,
                        new String[]{"jid"},
                        "pid = ?",
                        new String[]{packetID},
                        null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String jid = cursor.getString(cursor.getColumnIndex("jid"));
                        EventBus.getDefault().post(new ChatDbChange(jid));
                    }
                    cursor.close();
                }
            }

        }

    }

    /**
     * Follows the same update-then-notify pattern as changeMessageDeliveryStatus but rewrites the
     * message text; unlike that method, it expects a non-null context.
     */
    public void changeMessageBody(Context ctx, String packetID, String messageBody) {
        ContentValues cv = new ContentValues();
        cv.put("message", messageBody);
        ContentResolver cr = ctx.getContentResolver();
        cr.update(ChatProvider.CONTENT_URI, cv, "pid = ?",
                new String[]{packetID});
        Cursor cursor = ctx.getContentResolver().query(
                ChatProvider.CONTENT_URI,
                new String[]{"jid"},
                "pid = ?",
                new String[]{packetID},
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String jid = cursor.getString(cursor.getColumnIndex("jid"));
                EventBus.getDefault().post(new ChatDbChange(jid));
            }
            cursor.close();
        }
    }

    // Ping
    private void registerPingAlram() {
        // register alarm manager
        mPingID = null;
        // Sets up the keep-alive. It creates the PendingIntent (FLAG_UPDATE_CURRENT reuses a
        // matching one), registers the receiver on the service, and schedules an inexact repeating
        // RTC_WAKEUP alarm. The alarm first fires fifteen minutes from now and then repeats every
        // fifteen minutes, waking the device if needed. logout cancels the alarm and unregisters
        // the receiver.
        mPingAlarmPendIntent = PendingIntent.getBroadcast(
                XlbAppV3.getInstance(), 0, mPingAlarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mService.registerReceiver(mPingAlarmReceiver, new IntentFilter(
                PING_ALARM));
        AlarmManager am = (AlarmManager) mService
                .getSystemService(Context.ALARM_SERVICE);
        if (null != am) {
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis()
                            + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    AlarmManager.INTERVAL_FIFTEEN_MINUTES, mPingAlarmPendIntent);
        }
    }

    /**
     * Turns each alarm into a ping, but only while the connection is authenticated; otherwise the
     * alarm is just logged.
     */
    private class PingAlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent i) {
            if (mXMPPConnection.isAuthenticated()) {
                sendServerPing();
            } else {
                L.d("Ping: alarm received, but not connected to server.");
            }
        }
    }

    /**
     * 根据消息的packetID，组装一个新的Packet，用于重发给服务器
     */
    private Message getMessageById(Context mContext, String packetId) {
        // Rebuilds a sendable chat stanza from the stored row with this pid. The JSON body is
        // rebuilt from the columns, group types get a group ID parsed from the jid, and audio
        // messages get their duration from MediaDB. The stanza is always of type chat and carries
        // no receipt request, unlike createMessage. A null cursor returns an empty Message, no
        // matching row returns null, and with several rows the last one wins.
        Cursor cursor = mContext.getContentResolver().query(
                ChatProvider.CONTENT_URI, SEND_OFFLINE_PROJECTION, MESSAGE_SELECTION,
                new String[]{packetId}, null);
        Message msg = null;
        if (cursor == null) {
            msg = new Message();
            return msg;
        }

        final int FROMJID_COL = cursor.getColumnIndexOrThrow("myjid");
        final int FROMNAME_COL = cursor.getColumnIndexOrThrow("myname");
        final int TOJID_COL = cursor.getColumnIndexOrThrow("jid");
        final int TONAME_COL = cursor.getColumnIndexOrThrow("jidname");

        final int MSG_COL = cursor.getColumnIndexOrThrow("message");
        final int TS_COL = cursor.getColumnIndexOrThrow("date");
        final int TYPE_COL = cursor.getColumnIndexOrThrow("type");
        final int HEAD_COL = cursor.getColumnIndexOrThrow("fromhead");
        final int ROLE_COL = cursor.getColumnIndexOrThrow("role");

        while (cursor.moveToNext()) {
            String toJID = cursor.getString(TOJID_COL);
            String toName = cursor.getString(TONAME_COL);
            String fromJID = cursor.getString(FROMJID_COL);
            String fromName = cursor.getString(FROMNAME_COL);


            String messageBody = cursor.getString(MSG_COL);
            String FromHead = cursor.getString(HEAD_COL);

            int type = cursor.getInt(TYPE_COL);
            int role = cursor.getInt(ROLE_COL);
            long ts = cursor.getLong(TS_COL);

            // The packet ID is the stored pid, so a later ack matches the same queue tick and chat
            // row.
            msg = new Message(toJID, Message.Type.chat);
            msg.setPacketID(packetId);
            msg.setFrom(fromJID);

            ChatMessage dataMsg = new ChatMessage();
            Gson gsn = new Gson();
            //body
            dataMsg.setBody(messageBody);
            dataMsg.setMsgFrom(fromName);
            dataMsg.setMsgTo(toName);
            dataMsg.setMsgFromJid(fromJID);

            dataMsg.setMsgType(type);
            dataMsg.setTick(ts);
            dataMsg.setHead(FromHead);
            dataMsg.setRole(role);
            if (((type == PreferenceConstants.GROUP_MESSAGE_TYPE)
                    || (type == PreferenceConstants.GROUP_VIDEO_TYPE)
                    || (type == PreferenceConstants.GROUP_PICTURE_TYPE)
                    || (type == PreferenceConstants.GROUP_AUDIO_TYPE)
                    || (type == PreferenceConstants.GROUP_FLOWER_TYPE))
                    && null != toJID){
                // Group jids must be numeric here, since the group ID is parsed from them.
                dataMsg.setGroupID(Integer.parseInt(toJID));
            }
            if (type == PreferenceConstants.AUDIO_TYPE
                    || type == PreferenceConstants.GROUP_AUDIO_TYPE) {
                MediaDB.MediaMsg mediaMsg = MediaDB.create(mContext).getMediaByPacket(packetId);
                // getExtra is read as the audio length; zero leaves the field unset.
                if (mediaMsg.getExtra() != 0) {
                    dataMsg.setAudioTime(mediaMsg.getExtra());
                }
            }
            msg.setBody(gsn.toJson(dataMsg));

        }
        cursor.close();
        return msg;
    }

    /**
     * 发送离线消息
     */
    private void sendOfflineMessages() {
        // Resends each own message in status 5 or 3. Each one goes through sendMessageRecheck, so
        // it gets its own queue row and ten-second timeout like a fresh send.
        Cursor cursor = mContentResolver.query(ChatProvider.CONTENT_URI,
                SEND_OFFLINE_PROJECTION, SEND_OFFLINE_SELECTION, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String packetID;
                Message newMessage = null;
                packetID = cursor.getString(cursor
                        .getColumnIndexOrThrow("pid"));
                newMessage = getMessageById(mService, packetID);

                sendMessageRecheck(packetID, newMessage);
                cursor.moveToNext();
            }
            cursor.close();
        }
    }


    // Saves outgoing messages when we're offline, so it needs no connection.
    public static void saveAsOfflineMessage(ContentResolver cr, String packetID,
                                     String fromJid, String fromName, String toJid,
                                     String toName, String message, int type, int role,
                                     String fromHead, String toHead, int status,
                                     String user) {

        // Writes an outgoing row (from_me 1) without touching the connection, and being static it
        // needs no SmackImpl instance. date and pid both receive packetID, message_id is -1, and
        // status goes straight into read. A ChatDbChange for toJid follows.
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("from_me", 1);
        values.put("jid", toJid);
        values.put("jidname", toName);
        values.put("message", message);
        values.put("read", status);

        values.put("type", type);
        values.put("date", packetID);
        values.put("pid", packetID);

        values.put("myjid", fromJid);
        values.put("myname", fromName);

        values.put("role", role);
        values.put("fromhead", fromHead);
        values.put("tohead", toHead);
        values.put("message_id", -1);


        cr.insert(ChatProvider.CONTENT_URI, values);
        EventBus.getDefault().post(new ChatDbChange(toJid));

    }


    /**
     * Takes the connection's roster and attaches a listener that rewrites the local roster table
     * from each batch of added entries.
     */
    private void registerRosterListener() {
        // flush roster on connecting.
        mRoster = mXMPPConnection.getRoster();
        mRosterListener = new RosterListener() {
            private boolean isFristRoter;


            public void entriesAdded(Collection<RosterPacket.Item> entries) {
                L.i("entriesAdded(" + entries + ")");
                SQLiteDatabase db = ChatDatabaseHelper.getInstance(mService).getWritableDatabase();
                // Each batch replaces the whole table: all rows are deleted before the entries are
                // inserted, so the table holds only the latest batch.
                db.execSQL("DELETE FROM roster");
                for (RosterPacket.Item entry : entries) {
                    addRosterEntryToDB(entry);
                }
                if (isFristRoter) {
                    isFristRoter = false;
                    mService.rosterChanged();
                }
                // A CHANGEROSTERS broadcast follows every batch.
                mService.sendBroadcast(new Intent("com.edu.xlb.xlbappv3.CHANGEROSTERS"));
            }
        };
        mRoster.addRosterListener(mRosterListener);
    }

    private void updateRosterEntryInDB(final RosterEntry entry) {
    }

    /**
     * Inserts one roster row through RosterProvider and logs the returned URI.
     */
    private void addRosterEntryToDB(RosterPacket.Item entry) {
        ContentValues values = getContentValuesForRosterEntry(entry);
        Uri uri = mContentResolver.insert(RosterProvider.CONTENT_URI, values);

        L.i("addRosterEntryToDB: Inserted " + uri);
    }

    private void deleteRosterEntryFromDB(final String jabberID) {
        int count = mContentResolver.delete(RosterProvider.CONTENT_URI,
                "jid = ?", new String[]{jabberID});
        L.i("deleteRosterEntryFromDB: Deleted " + count + " entries");
    }

    /**
     * Maps a roster item to a row. jid is the local part before @, status_mode is fixed at 4 with
     * an empty status message, roster_group is the first group name, and user ties the row to the
     * current account.
     */
    private ContentValues getContentValuesForRosterEntry(final RosterPacket.Item entry) {
        final ContentValues values = new ContentValues();

        String[] um = entry.getUser().split("@");
        values.put("jid", um[0]);
        values.put("alias", entry.getName());
        values.put("status_mode", 4);
        values.put("status_message", "");
        values.put("roster_group", getGroup(entry.getGroupNames()));
        values.put("user", user);
        values.put("HeadImg", entry.getHeadImg());
        values.put("UserType", entry.getUserType());


        return values;
    }

    /**
     * Returns the first group in the set's iteration order, or an empty string for an empty set;
     * for an entry with several groups, which one comes first depends on the Set implementation.
     */
    private String getGroup(
            Set<String> groups) {
        for (String group : groups) {
            return group;
        }
        return "";
    }

    private String getName(RosterEntry rosterEntry) {
        String name = rosterEntry.getName();
        if (name != null && name.length() > 0) {
            return name;
        }
        name = StringUtils.parseName(rosterEntry.getUser());
        if (name.length() > 0) {
            return name;
        }
        return rosterEntry.getUser();
    }

    /**
     * True only when the connection exists, is connected and is authenticated.
     */
    @Override
    public boolean isAuthenticated() {
        if (mXMPPConnection != null && mXMPPConnection.isConnected()
                && mXMPPConnection.isAuthenticated()) {
            return true;
        }
        return false;
    }

    /**
     * Builds an outgoing chat stanza whose body is the ChatMessage serialised to JSON. Group types
     * are sent as groupchat to toJid, which must then be numeric because it also becomes the group
     * ID; a null toJid for a group type returns null. The packet ID is the timestamp as text, so
     * ts 1234567890123 gives the ID "1234567890123", the key used by the send queue and the server
     * ack. A delivery-receipt request is attached.
     */
    private Message createMessage(String fromHead, String toJid, String toName,String fromJid, String fromName, String chatMessage, int msgType, int role, long ts) {
        ChatMessage dataMsg=new ChatMessage();
        dataMsg.setHead(fromHead);
        //body
        dataMsg.setBody(chatMessage);
        dataMsg.setMsgType(msgType);

        // my from name
        dataMsg.setMsgFrom(fromName);
        dataMsg.setMsgTo(toName);
        dataMsg.setMsgFromJid(fromJid);
        dataMsg.setRole(role);
        dataMsg.setTick(ts);

        Message newMessage = null;


        // 群消息用groupchat，其它用chat
        if (((msgType == PreferenceConstants.GROUP_MESSAGE_TYPE) || (msgType == PreferenceConstants.GROUP_VIDEO_TYPE)
                || (msgType == PreferenceConstants.GROUP_PICTURE_TYPE)
                || (msgType == PreferenceConstants.GROUP_AUDIO_TYPE)
                || (msgType == PreferenceConstants.GROUP_FLOWER_TYPE))) {
            if (toJid == null) {
                return null;
            } else {
                dataMsg.setGroupID(Integer.parseInt(toJid));
                newMessage = new org.jivesoftware.smack.packet.Message(
                        toJid, Message.Type.groupchat);
            }
        } else {
            newMessage = new org.jivesoftware.smack.packet.Message(
                    toJid, Message.Type.chat);
        }

        newMessage.setBody(gsn.toJson(dataMsg));
        newMessage.setFrom(fromJid);
        newMessage.setPacketID(String.valueOf(ts));//设定回执标记
        newMessage.addExtension(new DeliveryReceiptRequest());//请求送达回执
        return newMessage;
    }

    /**
     * Works like createMessage but also adds the audio duration for audio types, looked up in
     * MediaDB by the original message's packetId. The new stanza still gets ts as its own packet
     * ID, so the forwarded copy is tracked as a separate message.
     */
    private Message transpondCreateMessage(String packetId,Context context,String fromHead, String toJid, String toName, String fromJid, String fromName, String chatMessage, int msgType, int role, long ts) {
        ChatMessage dataMsg=new ChatMessage();
        dataMsg.setHead(fromHead);
        //body
        dataMsg.setBody(chatMessage);
        dataMsg.setMsgType(msgType);

        // my from name
        dataMsg.setMsgFrom(fromName);
        dataMsg.setMsgTo(toName);
        dataMsg.setMsgFromJid(fromJid);
        dataMsg.setRole(role);
        dataMsg.setTick(ts);
        if (msgType == PreferenceConstants.AUDIO_TYPE
                || msgType == PreferenceConstants.GROUP_AUDIO_TYPE) {
            MediaDB.MediaMsg mediaMsg = MediaDB.create(context).getMediaByPacket(packetId);
            if (mediaMsg.getExtra() != 0) {
                dataMsg.setAudioTime(mediaMsg.getExtra());
            }
        }
        Message newMessage = null;


        // 群消息用groupchat，其它用chat
        if (((msgType == PreferenceConstants.GROUP_MESSAGE_TYPE) || (msgType == PreferenceConstants.GROUP_VIDEO_TYPE)
                || (msgType == PreferenceConstants.GROUP_PICTURE_TYPE)
                || (msgType == PreferenceConstants.GROUP_AUDIO_TYPE)
                || (msgType == PreferenceConstants.GROUP_FLOWER_TYPE))) {
            if (toJid == null) {
                return null;
            } else {
                dataMsg.setGroupID(Integer.parseInt(toJid));
                newMessage = new org.jivesoftware.smack.packet.Message(
                        toJid, Message.Type.groupchat);
            }
        } else {
            newMessage = new org.jivesoftware.smack.packet.Message(
                    toJid, Message.Type.chat);
        }

        newMessage.setBody(gsn.toJson(dataMsg));
        newMessage.setFrom(fromJid);
        newMessage.setPacketID(String.valueOf(ts));//设定回执标记
        newMessage.addExtension(new DeliveryReceiptRequest());//请求送达回执
        return newMessage;
    }
    //发送聊天信息

    @Override
    public void sendMessage(String toHead, String fromHead, String toJid, String toName, String fromJid, String fromName, String chatMessage, int msgType, int role, long ts) {
        // Builds the stanza, writes the row as sent with status 4 and a pid equal to the timestamp
        // text, then hands the stanza to the send queue. Because the row is written before the
        // send, a later ack or timeout finds it.
        Message newMessage = createMessage(fromHead, toJid, toName, fromJid, fromName, chatMessage, msgType, role, ts);

        addChatMessageToDB(1, fromJid, fromName, toJid,
                toName, chatMessage, 4, ts,
                String.valueOf(ts), msgType, role, toHead, fromHead, -1);
        sendMessageRecheck(String.valueOf(ts), newMessage);
    }

    public void transpondSendMessage(String packetId,Context context,String toHead,String fromHead, String toJid, String toName, String fromJid, String fromName, String chatMessage, int msgType, int role, long ts) {
        Message newMessage = transpondCreateMessage(packetId,context,fromHead, toJid, toName, fromJid, fromName, chatMessage, msgType, role, ts);
        // Unlike sendMessage, a null stanza ends here before anything is stored.
        if (newMessage == null) return;

        addChatMessageToDB(1, fromJid, fromName, toJid,
                toName, chatMessage, 4, ts,
                String.valueOf(ts), msgType, role, toHead, fromHead, -1);
        sendMessageRecheck(String.valueOf(ts), newMessage);
    }

    /**
     * Sends the message only if saveSendQueue registers it with a new timer plus a queue row. If
     * the tick is already in flight, or the queue row cannot be saved, any pending timer for it is
     * cancelled and the message is marked failed instead. So calling this twice for one tick while
     * the first send is pending fails that message.
     */
    private void sendMessageRecheck(final String tick, final Message newMessage) {
        if (saveSendQueue(tick)) {
            mXMPPConnection.sendPacket(newMessage);
            L.e("发送消息",newMessage.toString());
        } else {
            if (null != mQueueMap && mQueueMap.containsKey(tick)) {
                mHandler.removeCallbacks(mQueueMap.get(tick));
                mQueueMap.remove(tick);
            }
            sendMessageFailure(tick);
        }
    }

    /**
     * && short-circuits, so the queue row is saved only after isMessageSending has registered a
     * new timer; a tick already in flight never gets a second row.
     */
    private boolean saveSendQueue(Object primary) {
        MessageQueueBean bean = new MessageQueueBean();
        bean.setTick(primary);
        return isMessageSending(bean.getTick()) && DbHelper.getInstance().save(bean);
    }

    /**
     * Returns true when the packet is not yet tracked, after recording a timer that calls
     * sendMessageFailure after ten seconds and posting it on mHandler. Returns false if the packet
     * already has a timer.
     */
    private boolean isMessageSending(final String packet) {
        if (null != mQueueMap && !mQueueMap.containsKey(packet)) {
            Runnable timerRunnable = new Runnable() {
                @Override
                public void run() {
                    sendMessageFailure(packet);
                }
            };
            mQueueMap.put(packet, timerRunnable);
            mHandler.postDelayed(timerRunnable, SEND_MESSAGE_TIMEOUT);
            return true;
        }
        return false;
    }

    /**
     * Marks the row failed (status 5, which the offline resend selects), forgets the timer entry
     * and deletes the queue row. The Runnable is not removed from the handler here; when the timer
     * itself calls this method, that Runnable is the one already running.
     */
    private void sendMessageFailure(String packet) {
        changeMessageDeliveryStatus(mService, packet, 5);
        if (mQueueMap != null && mQueueMap.containsKey(packet)) {
            mQueueMap.remove(packet);
        }
        DbHelper.getInstance().deleteCriteria(MessageQueueBean.class,
                "tick", packet);
    }

    /**
     * Rebuilds the stored message with this pid and sends it again under the same tick, which the
     * ack will match.
     */
    public void resendMessage(Context mContext, String packet) {
        Message newMessage = getMessageById(mContext, packet);
        sendMessageRecheck(packet, newMessage);
    }

    /**
     * Takes the same steps as resendMessage.
     */
    public void sendMediaMessage(Context mContext, String packet) {
        Message newMessage = getMessageById(mContext, packet);
        sendMessageRecheck(packet, newMessage);
    }

    /**
     * send server ping
     */
    @Override
    public void sendServerPing() {
        // Sends a ping IQ to the configured server name without waiting for the reply; only its
        // packet ID is remembered.
        Ping ping = new Ping();
        ping.setType(IQ.Type.GET);
        ping.setTo(PreferenceUtils.getPrefString(mService, "server", "xmpp.server.example"));
        mPingID = ping.getPacketID();
        L.d("Ping: sending ping " + mPingID);
        mXMPPConnection.sendPacket(ping); // will be asynchronously answered
    }

    @Override
    public String getNameForJID(String jid) {
        // Requires login to have run, since mRoster is set in registerRosterListener. Returns the
        // roster name if it is non-empty, otherwise the jid unchanged.
        return ((null != mRoster.getEntry(jid)) && (null != mRoster.getEntry(jid).getName()) && (mRoster.getEntry(jid).getName().length() > 0)) ? mRoster
                .getEntry(jid).getName()
                : jid;
    }

    /**
     * Sends a voice payload to the devices of the selected classes. Nothing is sent when no device
     * address results or no user info is stored. Unlike the text and audio variants, its packet ID
     * is not tracked for an ack.
     */
    @Override
    public void sendPrinSpeak(ArrayList<AllClassBeanSelect> classBeanSelects, String data) {
        Message msg = createVoiMsg(classBeanSelects);
        if (msg == null) return;
        VoiceExtension voiExt = createVoiExt(data);
        msg.addExtension(voiExt);
        mXMPPConnection.sendPacket(msg);
    }

    /**
     * Sends a text broadcast to the selected devices. The packet ID is filed under "create", so
     * its ack posts a MasterTaskSuccess with that action.
     */
    @Override
    public void sendPrinText(ArrayList<AllClassBeanSelect> classBeanSelects, String data, String task) {
        Message msg = createVoiMsg(classBeanSelects);
        if (msg == null) return;
        TextExtension txtExt = createTextExt(data, task);
        msg.addExtension(txtExt);
        addMsgPid2Map("create", msg.getPacketID());
        mXMPPConnection.sendPacket(msg);
    }

    /**
     * Appends packetID to the list for action, creating a fresh list when none exists or the
     * existing one is empty. Example: two create sends give [id1, id2] under "create", and an ack
     * for id1 leaves [id2].
     */
    private void addMsgPid2Map(String action, String packetID) {

        if (mChangeStatusMap.get(action) == null || mChangeStatusMap.get(action).isEmpty()) {
            List<String> list = new ArrayList<>();
            list.add(packetID);
            mChangeStatusMap.put(action, list);
        } else {
            mChangeStatusMap.get(action).add(packetID);
        }
    }

    /**
     * Audio-file variant of sendPrinText, also tracked under "create".
     */
    @Override
    public void sendPrinAudio(ArrayList<AllClassBeanSelect> classBeanSelects, String data, String task) {
        Message msg = createVoiMsg(classBeanSelects);
        if (msg == null) return;
        AudioExtension audioExt = createAudioExt(data, task);
        msg.addExtension(audioExt);
        addMsgPid2Map("create", msg.getPacketID());
        mXMPPConnection.sendPacket(msg);
    }

    /**
     * Sends a status change for one broadcast history item to the company address, without device
     * addresses, and files its packet ID under the action name so the ack reports that action.
     */
    @Override
    public void changeTaskStatus(BroadcastHistory item, String action) {
        Message msg = createMsg();
        if (msg == null) return;
        ChangeStatusExtension extension = new ChangeStatusExtension();
        extension.setAction(action);
        extension.setId(item.getID());
        msg.addExtension(extension);
        addMsgPid2Map(action, msg.getPacketID());
        mXMPPConnection.sendPacket(msg);
    }

    private AudioExtension createAudioExt(String data, String task) {
        AudioExtension audioExt = new AudioExtension();
        audioExt.setFile("name", data);
        audioExt.setTask(task);
        return audioExt;
    }

    private TextExtension createTextExt(String content, String task) {
        TextExtension txtExt = new TextExtension();
        txtExt.setText(content);
        txtExt.setTask(task);
        return txtExt;
    }

    private Message createVoiMsg(ArrayList<AllClassBeanSelect> classBeanSelects) {

        // The address extension is built first; with no device addresses the message is not built
        // at all.
        AddressExtension addrExt = createAddrExt(classBeanSelects);
        if (addrExt.isEmpty()) return null;

        Message msg = createMsg();
        if (msg == null) return null;

        msg.addExtension(addrExt);
        return msg;
    }

    /**
     * Builds the base stanza for the broadcast controls: addressed to the company ID of the first
     * stored UserInfoEntity, of type chat, with a fixed body, while the extensions carry the real
     * content. With no stored user info it returns null. Its packet ID is the one Smack assigned
     * to the new Message, and callers record it for ack matching.
     */
    private Message createMsg() {
        UserInfoEntity entity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        if (null == entity) return null;

        Message msg = new Message();
        msg.setTo("" + entity.getCompanyID());
        msg.setType(Message.Type.chat);
        msg.setBody("voice");
        return msg;
    }

    private VoiceExtension createVoiExt(String data) {
        VoiceExtension voiExt = new VoiceExtension();
        voiExt.setData(data);
        return voiExt;
    }

    /**
     * 封装地址
     *
     * @return 地址元素
     */
    private AddressExtension createAddrExt(ArrayList<AllClassBeanSelect> classBeanSelects) {
        // Adds one "to" address for each non-null device in each selected class, with the device
        // ID as jid and the class ID as description; classes with no device list are skipped.
        // Example: classes with 2 and 0 devices yield 2 addresses.
        AddressExtension addrEX = new AddressExtension();
        for (AllClassBeanSelect select : classBeanSelects) {
            PrinClassBean.ClassListBean classListBean = select.getClassListBean();
            if (classListBean == null || classListBean.getIpAudioList() == null || classListBean.getIpAudioList().isEmpty()) {
                continue;
            }
            for (PrinClassBean.ClassListBean.IpAudioListBean ipBean : classListBean.getIpAudioList()) {
                if (ipBean == null) continue;
                AddressExtension.address addr = new AddressExtension.address();
                addr.setType("to");
                addr.setJid(ipBean.getDeviceId());
                addr.setDesc(String.valueOf(ipBean.getClassid()));
                addrEX.addAddress(addr);
            }
        }
        return addrEX;
    }

    /**
     * unregister message listener
     */
    public boolean logout() {
        // Detaches the message listener, cancels the ping alarm and unregisters its receiver,
        // ignoring the exception thrown when it was never registered. It then disconnects on a
        // separate thread so the caller does not block on the network, and clears mService. Always
        // returns true.
        L.d("unRegisterCallback()");
        if (mPacketListener != null) {
            mXMPPConnection.removePacketListener(mPacketListener);
        }
        // unregister ping alarm
        AlarmManager am = (AlarmManager) mService
                .getSystemService(Context.ALARM_SERVICE);
        if (null != am) {
            am.cancel(mPingAlarmPendIntent);
        }
        try {
            mService.unregisterReceiver(mPingAlarmReceiver);
        } catch (Exception e) {
            // ignore it
            e.printStackTrace();
        }
        if (mXMPPConnection.isConnected()) {
            new Thread() {
                @Override
                public void run() {
                    L.d("shutDown thread started");
                    mXMPPConnection.disconnect();
                    L.d("shutDown thread finished");
                }
            }.start();
        }
        // With mService cleared, a later registerAllListener disconnects instead of reporting the
        // roster.
        mService = null;
        return true;
    }


}
