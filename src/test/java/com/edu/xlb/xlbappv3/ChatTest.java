/*
 * Drives the app's chat screens under Robolectric the way a user taps them, against a local XMPP
 * server and HTTP backend reached through AppTestSupport. A Peer is a second XMPP client signed in
 * as a seeded user: it records every message it receives and answers each non-headline message
 * that has a body with a receipt, so tests can read what the app sent and see it marked delivered.
 * Helpers find contact and message rows, tap views and drain the main looper, and poll with
 * AppTestSupport.idleUntil until asynchronous work such as roster loading, sending or downloading
 * has finished. Delivery state is read straight from the chat content provider's "read" column.
 * Peers must be created through peer() so closePeers can disconnect them after each test; it also
 * restores any backend routes a test replaced.
 */
package com.edu.xlb.xlbappv3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.AddAlbumAct;
import com.edu.xlb.xlbappv3.acitivity.ChatActivity;
import com.edu.xlb.xlbappv3.acitivity.ChatTranspondAct;
import com.edu.xlb.xlbappv3.acitivity.GiveFlowerAct;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.NewRecoderViewActivity;
import com.edu.xlb.xlbappv3.acitivity.RecordWebViewAct;
import com.edu.xlb.xlbappv3.acitivity.SearchRosterActivity;
import com.edu.xlb.xlbappv3.acitivity.SelectAlbumAct;
import com.edu.xlb.xlbappv3.adapter.RosterAdapter;
import com.edu.xlb.xlbappv3.entity.FinalReceiptExtension;
import com.edu.xlb.xlbappv3.entity.VideoMessageBean;
import com.edu.xlb.xlbappv3.entity.dao.ChatMessage;
import com.edu.xlb.xlbappv3.entity.dao.XLBMessageType;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.util.PreferenceConstants;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J66 conversations and contacts, J67 search, J68 chatting (text, emoji, group, picture, voice, video, older
 * messages, resend, copy, delete), J69 forwarding, J70 the principal's view of a teacher's chats, J71 receiving,
 * J60 flowers on chat media, J53 a chat picture saved to an album. The other side of a chat is a second XMPP
 * client signed in as a seeded user, doing what the app does (no presence, a receipt for each chat message).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatTest.RecordingMediaRecorder.class)
public class ChatTest {

    /** The device's recorder: what it records is in the output file when it stops. */
    @Implements(MediaRecorder.class)
    public static class RecordingMediaRecorder extends ShadowMediaRecorder {
        /**
         * Runs the shadow's own stop first, then writes a fixed eight-byte header into the path
         * the app gave as its output file, so the file the app uploads after recording exists and
         * is not empty. An I/O failure is rethrown as an IllegalStateException, so the test fails
         * at the point of recording.
         */
        @Override
        @Implementation
        protected void stop() {
            super.stop();
            try {
                // Files.write with no options creates the file or truncates an existing one, so a
                // second recording to the same path ends with the same eight bytes.
                Files.write(new File(getOutputPath()).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The other side of a chat: a second XMPP client signed in as a seeded user. */
    static class Peer {
        /**
         * Owned by this peer and disconnected only by close().
         */
        final XMPPConnection conn;
        final String mobile;
        /**
         * Copy-on-write because Smack's listener thread appends while the test thread streams over
         * or clears the list.
         */
        final List<Message> received = new CopyOnWriteArrayList<>();

        /**
         * Connects without sending presence, registers the listener, and only then logs in, so
         * nothing delivered right after login arrives before the listener is in place. The user
         * name is the mobile, a comma and the role: mobile "13900000001" with role 2 logs in as
         * "13900000001,2". The password is the MD5 hex of the seeded password, and the resource is
         * "peer".
         */
        Peer(String mobile, int role) throws Exception {
            this.mobile = mobile;
            ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", AppTestSupport.prosody.port, "localhost");
            config.setSendPresence(false);
            conn = new XMPPConnection(config);
            conn.connect();
            // Every Message packet is recorded, receipts included. Only messages that are not
            // headlines and have a body get an acknowledgement. Because the acknowledgement is
            // itself a headline with no body, two peers never acknowledge each other's receipts in
            // a loop.
            conn.addPacketListener(packet -> {
                Message m = (Message) packet;
                received.add(m);
                if (m.getType() != Message.Type.headline && m.getBody() != null) {
                    Message ack = new Message(m.getFrom(), Message.Type.headline);
                    // The receipt carries the packet ID of the message it answers. The app matches
                    // that ID to its stored row and sets the row's state to 1, which the tests
                    // wait for.
                    ack.addExtension(new FinalReceiptExtension(m.getPacketID()));
                    conn.sendPacket(ack);
                }
            }, new PacketTypeFilter(Message.class));
            conn.login(mobile + "," + role, Backend.hex("MD5", "123456"), "peer");
        }

        /** The message whose body holds the text, once it arrives. */
        Message receivedMessage(String part) throws InterruptedException {
            // Waits until some received body contains the text, then scans from the newest message
            // back, so when the same text arrives twice the later one is returned.
            AppTestSupport.idleUntil(() -> received.stream().anyMatch(m -> m.getBody() != null && m.getBody().contains(part)));
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).getBody() != null && received.get(i).getBody().contains(part)) return received.get(i);
            }
            throw new AssertionError();
        }

        /**
         * Parses the body as a ChatMessage, the same JSON shape that send() builds.
         */
        ChatMessage receivedBody(String part) throws InterruptedException {
            return new Gson().fromJson(receivedMessage(part).getBody(), ChatMessage.class);
        }

        /** Sends what the app sends: a message whose body is the JSON of a ChatMessage. */
        void send(String toJid, Message.Type type, String name, String toName, String body, int msgType) {
            // The fields match the app's outgoing JSON: body, type code, sender and receiver
            // display names, and the sender's mobile as its JID.
            ChatMessage data = new ChatMessage();
            data.setBody(body);
            data.setMsgType(msgType);
            data.setMsgFrom(name);
            data.setMsgTo(toName);
            data.setMsgFromJid(mobile);
            // The role comes from the number alone: a mobile starting "139" is sent as role 2 and
            // any other as 1. So "13800000003" goes out as role 1, whatever role the peer logged
            // in with.
            data.setRole(mobile.startsWith("139") ? 2 : 1);
            data.setTick(System.currentTimeMillis());
            // A group send must pass the bare numeric group ID as toJid, for example "11", because
            // it is parsed with parseInt. A non-numeric JID would throw NumberFormatException
            // here.
            if (type == Message.Type.groupchat) data.setGroupID(Integer.parseInt(toJid));
            Message m = new Message(toJid, type);
            m.setBody(new Gson().toJson(data));
            // nanoTime keeps IDs distinct within this JVM, and the app's receipt echoes this ID
            // back.
            m.setPacketID(String.valueOf(System.nanoTime()));
            conn.sendPacket(m);
        }

        /**
         * One-to-one chat: the same message with type chat.
         */
        void send(String toJid, String name, String toName, String body, int msgType) {
            send(toJid, Message.Type.chat, name, toName, body, msgType);
        }

        void close() {
            conn.disconnect();
        }
    }

    /**
     * Every peer made through peer() is disconnected after the test. A test that closes a peer
     * early removes it here itself, as the resend test does before reopening the same user.
     */
    private final List<Peer> peers = new ArrayList<>();

    private Peer peer(String mobile, int role) throws Exception {
        Peer p = new Peer(mobile, role);
        peers.add(p);
        return p;
    }

    /**
     * Runs before each test so the shadows' static media state matches a freshly started device.
     */
    @Before
    public void devices() {
        // The app's media database is released so this test reads its media records from a fresh
        // open.
        com.cysatix.xlb.xlbgeneric.db.MediaDB.release(); // a new app process: its media records are opened anew
        // the device's media engine knows every file's length (3 s) and the microphone hears something
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Leaves the buffer untouched but reports every requested short as read, so the app's
        // recording loop never sees a short read or an error code.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                return sizeInShorts;
            }
        });
    }

    /**
     * restoreRoutes undoes overrides such as the failing flower route installed by a test, so
     * later tests see the normal backend.
     */
    @After
    public void closePeers() {
        for (Peer p : peers) p.close();
        AppTestSupport.backend.restoreRoutes();
    }

    // ---- the screens, as a user taps them ----

    private static MainActivity chatTab(String mobile) throws Exception {
        // Sending needs the XMPP login, so the wait continues until the service's static instance
        // exists and reports itself authenticated. Only then is the chat tab opened and the looper
        // drained.
        MainActivity main = AppTestSupport.signIn(mobile, "123456");
        AppTestSupport.idleUntil(() -> XlbService.ser != null && XlbService.ser.isAuthenticated());
        main.findViewById(R.id.main_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The row of a contact in a contacts list, its group expanded (the contacts tab first, on the main screen). */
    private static View contactRow(Activity activity, String name) throws Exception {
        // Only the main screen needs its contacts tab selected first, because the forward screen
        // shows the list directly.
        if (activity instanceof MainActivity) activity.findViewById(R.id.rbtn_contact).performClick();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_list_view);
        // A one-element array because the lambda needs an effectively final holder it can write
        // into. The value -1 means "not found yet".
        long[] packed = {-1}; // the roster fills in row by row
        // The roster arrives asynchronously, so the adapter is rescanned on each poll. If an alias
        // appears in several groups, the last match wins.
        AppTestSupport.idleUntil(() -> {
            RosterAdapter adapter = (RosterAdapter) list.getExpandableListAdapter();
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    if (name.equals(adapter.getChild(g, c).getAlias())) packed[0] = ExpandableListView.getPackedPositionForChild(g, c);
                }
            }
            return packed[0] != -1;
        });
        // The group is expanded and the looper drained so its children are laid out before they
        // are looked up.
        list.expandGroup(ExpandableListView.getPackedPositionGroup(packed[0]));
        shadowOf(Looper.getMainLooper()).idle();
        // The packed group-and-child position becomes a position in the flat list. When group 0 is
        // the only expanded group, its child 1 is flat position 2: the header is 0, child 0 is 1,
        // child 1 is 2.
        int flat = list.getFlatListPosition(packed[0]);
        // getChildAt only indexes views currently laid out, so the position is made relative to
        // the first visible one. The row must be on screen.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** Taps a contact and returns what the screen started (null if nothing). */
    private static Intent tapContact(Activity activity, String name) throws Exception {
        // Clicking the item, rather than the row view, goes through the list's item-click
        // listener, where the adapter decides whether to start a chat.
        View row = contactRow(activity, name);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_list_view);
        // The position passed is the row's own position in the flat list, as the listener expects
        // it.
        list.performItemClick(row, list.getPositionForView(row), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the screen started nothing, which is how a refused chat with yourself
        // shows up.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Opens the started ChatActivity and waits for the main screen's static instance and its bound
     * service, which the chat screen sends through.
     */
    private static ChatActivity openChat(MainActivity main, String name) throws Exception {
        Intent intent = tapContact(main, name);
        ChatActivity chat = AppTestSupport.open(intent);
        AppTestSupport.idleUntil(() -> MainActivity.act != null && MainActivity.act.mXlbService != null);
        return chat;
    }

    /**
     * Sets the input box, clicks send, then drains the looper so the send handler runs before the
     * test continues.
     */
    private static void say(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.input)).setText(text);
        chat.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView messages(ChatActivity chat) {
        return (ListView) chat.findViewById(R.id.msg_listView);
    }

    /** The message row (of the chat list) that shows the text or, with a null text, the last one. */
    private static View messageRow(ChatActivity chat, String text) {
        ListView list = messages(chat);
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.textView2) == null) continue;
            // A null text returns the bottom-most message row.
            if (text == null || texts(row).contains(text)) return row;
        }
        // The failure message lists every visible text in the list, to show what was there
        // instead.
        throw new AssertionError("no message " + text + " in " + texts(list));
    }

    /** The visible texts under a view, '|' separated. */
    private static String texts(View root) {
        // Each visible TextView's text is followed by '|'. A row showing "A" then "B" gives
        // "A|B|", so a test can anchor an exact text by matching "A|".
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE stops the descent, so anything inside a GONE or INVISIBLE
        // parent is left out too.
        if (v.getVisibility() != View.VISIBLE) return;
        // TextView subclasses such as EditText and Button are included, and a view that is both a
        // TextView and a group contributes its text and then its children's.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /**
     * Depth-first search in child order for a TextView whose whole text equals the given one. It
     * returns the first match, or null when none matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The intent of the last screen of this class the app started. */
    private static Intent started(Activity activity, Class<?> cls) {
        // Drains the queue of activities started for a result and discards entries for other
        // classes. Intents taken off the queue are gone, so a later call cannot see them again.
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent().getClassName().equals(cls.getName())) return next.intent;
        }
        // Reached when the queue empties without a match.
        throw new AssertionError("not started: " + cls);
    }

    /** A tap, and the main thread runs on (ButterKnife's listeners take one tap per turn of it). */
    private static void tap(View view) {
        // Draining the looper after each click lets the next click through, because the listeners
        // accept one tap per turn of the looper.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list item a view is in. */
    private static View itemOf(ViewGroup list, View view) {
        while (view.getParent() != list) view = (View) view.getParent();
        // The climb stops at the direct child of the list, which is the item to click as a whole
        // row. The view must lie inside the list, or the climb would pass the root.
        return view;
    }

    /** Long-presses a view and returns the chat's pop-up menu. */
    private static View longPressMenu(View view) {
        // The menu is found as the most recent pop-up window shown anywhere in the application,
        // and it must already be showing when the long-press returns.
        view.performLongClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * Polls until the newest toast has exactly this text. An older toast with the same text that
     * is still the latest also satisfies it.
     */
    private static void waitToast(String text) throws InterruptedException {
        AppTestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The delivery state of the stored message with this text ("read" column: 4 sending, 1 acknowledged, 5 failed). */
    private static int state(Context context, String text) {
        // Finds stored rows whose message text equals the given text exactly and takes the newest
        // by _id. The result is -1 when no row exists, as after a delete. Besides the states in
        // the method's comment, a received message reads 0 and one typed while signed out reads 3
        // in these tests.
        try (android.database.Cursor c = context.getContentResolver().query(com.edu.xlb.xlbappv3.DB.ChatProvider.CONTENT_URI,
                new String[]{"read"}, "message = ?", new String[]{text}, "_id DESC")) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /**
     * Counts every such broadcast since the application started, so a caller compares the count
     * before and after an event.
     */
    private static long newMessageBroadcasts(Context context) {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.edu.xlb.xlbappv3.NEWMESSAGE".equals(i.getAction())).count();
    }

    /** A photo in the device's gallery. */
    private static File galleryPhoto(String name) throws Exception {
        // Writes a 1600x1200 bitmap as a JPEG at quality 90 into the public DCIM folder. An
        // existing file with the same name is overwritten, so repeated calls stay consistent.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** GET through the proxy the app uses (the stand-in), as the receiving side loads a file. */
    private static byte[] fetch(String url) throws Exception {
        // A response other than 200 fails at once. Otherwise the whole body is read, and tests
        // assert only that it is not empty.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The parent's side uploads a picture the way its app does (10016) and sends it to the teacher. */
    private static String parentSendsPicture(Peer parent) throws Exception {
        // The upload goes through the app's own HttpApi with school "1" and user "101", the same
        // form the app sends. The URL is collected from the callback thread into a thread-safe
        // list.
        File photo = galleryPhoto("spring.jpg");
        List<String> url = new CopyOnWriteArrayList<>();
        HttpApi.uploadVideo(new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The upload reply's "content" array holds the stored file; its first entry gives
                // the Path and Name.
                JsonObject file = new com.google.gson.JsonParser().parse(result).getAsJsonObject()
                        .getAsJsonArray("content").get(0).getAsJsonObject();
                // The '~' in the path is removed and the name appended to the media host's prefix.
                // A path "~/upload/Chat/" and name "a.jpg" become the prefix plus
                // "/upload/Chat/a.jpg".
                url.add("http://media.school.example:88" + file.get("Path").getAsString().replace("~", "")
                        + file.get("Name").getAsString());
            }

            // The error callbacks do nothing, so a failed upload leaves the list empty and the
            // wait below never succeeds.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        }, "1", "101", new File[]{photo});
        // Blocks until onSuccess has added the address.
        AppTestSupport.idleUntil(() -> !url.isEmpty());
        // Sent from the parent to the teacher as a picture message whose body is the served
        // address.
        parent.send("13800000002", "刘妈妈", "李老师", url.get(0), PreferenceConstants.PICTURE_TYPE);
        return url.get(0);
    }

    /** The newest message row, once it is the picture with this address, downloaded and shown. */
    private static View pictureRow(ChatActivity chat, String url) throws InterruptedException {
        // Polls until the last data row holds this address, its media record exists in the chat's
        // media database (the download is done), and its image view is visible.
        ListView list = messages(chat);
        AppTestSupport.idleUntil(() -> {
            // Footers are excluded from the last position. With 12 items and one footer, last is
            // 10.
            int last = list.getCount() - 1 - list.getFooterViewsCount();
            // The row must be past any headers and laid out on screen, or there is no view to
            // inspect.
            if (last < list.getHeaderViewsCount() || last > list.getLastVisiblePosition()) return false;
            android.database.Cursor item = (android.database.Cursor) list.getItemAtPosition(last);
            String pid = item.getString(item.getColumnIndex("pid"));
            return url.equals(item.getString(item.getColumnIndex("message"))) && chat.mAudioDb.getMediaByPacket(pid) != null
                    && list.getChildAt(last - list.getFirstVisiblePosition())
                    .findViewById(R.id.ChatItem_InImageOrVideo).getVisibility() == View.VISIBLE;
        });
        // Uses the same position arithmetic as the poll to return the row's view.
        return list.getChildAt(list.getCount() - 1 - list.getFooterViewsCount() - list.getFirstVisiblePosition());
    }

    // ---- the jobs ----

    /** J66, J68 (text, emoji), J71: a teacher opens a parent from the contacts, they talk, the recent list shows it. */
    @Test
    public void teacherAndParentChatFromTheContactsAndTheRecentList() throws Exception {
        // The teacher is signed in first and the parent peer connects after that.
        MainActivity main = chatTab("13800000002");
        Peer parent = peer("13900000001", 2);
        // The intent alone is checked first: the chat target is passed as the JID and the display
        // name.
        Intent intent = tapContact(main, "刘妈妈");
        assertEquals("13900000001", intent.getStringExtra("ToJid"));
        assertEquals("刘妈妈", intent.getStringExtra("ToName"));
        ChatActivity chat = openChat(main, "刘妈妈");
        assertEquals("刘妈妈", ((TextView) chat.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.edit_iv).getVisibility()); // the record button is the principal's

        // Opens the emoji panel, whose first child is the grid of emojis.
        chat.findViewById(R.id.face_switch_btn).performClick();
        GridView emojis = (GridView) ((ViewGroup) chat.findViewById(R.id.face_ll)).getChildAt(0);
        ((EditText) chat.findViewById(R.id.input)).setText("明天带水彩笔");
        ((EditText) chat.findViewById(R.id.input)).setSelection(6);
        // The cursor was put after the six typed characters, so the first emoji is inserted at the
        // end and the body sent is the text followed by that emoji.
        emojis.performItemClick(null, 0, 0);
        chat.findViewById(R.id.send).performClick();
        // The peer waits for the text without the emoji, then the whole body and the sender fields
        // are checked.
        ChatMessage sent = parent.receivedBody("明天带水彩笔");
        assertEquals("明天带水彩笔😀", sent.getBody());
        assertEquals("13800000002", sent.getMsgFromJid());
        assertEquals("李老师", sent.getMsgFrom());
        assertEquals(PreferenceConstants.MESSAGE_TYPE, sent.getMsgType());
        AppTestSupport.idleUntil(() -> state(chat, "明天带水彩笔😀") == 1); // the parent's receipt

        // A reply from the parent must appear in the open chat's list beside the teacher's own
        // message.
        parent.send("13800000002", "刘妈妈", "李老师", "好的，谢谢老师", PreferenceConstants.MESSAGE_TYPE);
        AppTestSupport.idleUntil(() -> texts(messages(chat)).contains("好的，谢谢老师"));
        assertTrue(texts(messages(chat)).contains("明天带水彩笔😀"));

        // After leaving the chat, the recent tab must list the conversation with its last message.
        // The trailing '|' matches the name as a whole TextView.
        chat.finish();
        main.findViewById(R.id.rbtn_recent).performClick();
        RecyclerView recent = (RecyclerView) main.findViewById(R.id.lv_recentChat);
        AppTestSupport.idleUntil(() -> texts(recent).contains("刘妈妈|") && texts(recent).contains("好的，谢谢老师"));
        // Clicking the whole recent item, not only its title, reopens the chat with the same
        // contact.
        itemOf(recent, withText(recent, "刘妈妈")).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals("13900000001", again.getStringExtra("ToJid"));
    }

    /** J66: yourself among the contacts; calling a contact asks for the phone permission first. */
    @Test
    public void contactsRefuseAChatWithYourselfAndCallAfterThePermission() throws Exception {
        MainActivity main = chatTab("13800000002");
        // Tapping your own contact starts nothing and shows the refusal toast.
        assertNull(tapContact(main, "李老师"));
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());

        // The call icon first asks for confirmation, and only the positive button leads to the
        // permission request.
        contactRow(main, "刘妈妈").findViewById(R.id.icon_mobile).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认拨打电话给刘妈妈吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(RosterAdapter.CALL_PHONE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // A denial delivered to the activity ends in a toast and no call.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("CALL_PHONE Denied", ShadowToast.getTextOfLatestToast());

        contactRow(main, "刘妈妈").findViewById(R.id.icon_mobile).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission is granted on the application before the second result arrives, so the
        // call is made with the permission actually held.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(RosterAdapter.CALL_PHONE, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The call intent dials the contact's number directly with ACTION_CALL.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    /** J67: the search finds contacts by name or number and opens the chat; yourself is refused. */
    @Test
    public void searchFindsAContactAndOpensTheChat() throws Exception {
        MainActivity main = chatTab("13800000002");
        main.findViewById(R.id.rbtn_contact).performClick();
        // The search box is on the contacts tab and opens its own screen.
        main.findViewById(R.id.ll_search).performClick();
        SearchRosterActivity search = AppTestSupport.open(shadowOf(main).getNextStartedActivity());
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box); // the user taps into the box
        // A one-character name fragment matches exactly one contact, shown as a single row.
        box.setText("刘");
        ListView results = (ListView) search.findViewById(R.id.rlv_roster);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("刘妈妈|", texts(results));
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals("13900000001", chat.getStringExtra("ToJid"));
        assertEquals("刘妈妈", chat.getStringExtra("ToName"));

        // Searching your own number finds your own entry, but opening it is refused with the same
        // toast and nothing is started.
        box.setText("13800000002");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李老师|", texts(results));
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** J68: the class is a group chat: a teacher's message reaches the class's parents, theirs come back named. */
    @Test
    public void classGroupChat() throws Exception {
        // The class appears among the contacts like a person, and opening it starts a group chat.
        MainActivity main = chatTab("13800000002");
        Peer parent = peer("13900000001", 2);
        ChatActivity chat = openChat(main, "大一班");
        say(chat, "明天春游，请准时到校");
        Message sent = parent.receivedMessage("明天春游");
        assertEquals(Message.Type.groupchat, sent.getType());
        // The message reaches the parent from the room named by the group ID.
        assertTrue(sent.getFrom().startsWith("11@"));
        ChatMessage body = new Gson().fromJson(sent.getBody(), ChatMessage.class);
        assertEquals(PreferenceConstants.GROUP_MESSAGE_TYPE, body.getMsgType());
        assertEquals(11, body.getGroupID());
        AppTestSupport.idleUntil(() -> state(chat, "明天春游，请准时到校") == 1); // the server's receipt

        // The parent sends to the bare group ID, which send() also parses into the body's group
        // ID.
        parent.send("11", Message.Type.groupchat, "刘妈妈", "大一班", "收到", PreferenceConstants.GROUP_MESSAGE_TYPE);
        AppTestSupport.idleUntil(() -> texts(messages(chat)).contains("收到"));
        assertTrue(texts(messageRow(chat, "收到")).contains("刘妈妈|收到|")); // the sender's name over the message
        // The parent's own group message is not delivered back to the parent's client.
        assertFalse(parent.received.stream().anyMatch(m -> m.getBody() != null && m.getBody().contains("收到")));
    }

    /** J68: a parent sends a picture: compressed, uploaded (10016), and its served address sent to the teacher. */
    @Test
    public void parentSendsAPicture() throws Exception {
        // The roles are reversed here: the app is signed in as the parent and the peer is the
        // teacher.
        MainActivity main = chatTab("13900000001");
        Peer teacher = peer("13800000002", 1);
        assertEquals(View.GONE, contactRow(main, "李老师").findViewById(R.id.icon_mobile).getVisibility()); // parents do not call
        ChatActivity chat = openChat(main, "李老师");
        // The "more" panel must be open before its picture button is clicked. The button starts a
        // picker for a result that allows one image.
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_send_img).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(1, picker.intent.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(galleryPhoto("child.jpg").getPath());
        // The picker's result is the list of chosen paths under "select_result".
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        // The app sends after uploading, so the peer waits for a body containing the upload path.
        ChatMessage sent = teacher.receivedBody("upload");
        assertEquals(PreferenceConstants.PICTURE_TYPE, sent.getMsgType());
        assertTrue(sent.getBody(), sent.getBody().matches("http://media\\.school\\.example:88/upload/Chat/\\w+\\.jpg"));
        assertTrue(fetch(sent.getBody()).length > 0);
        // The upload request to the backend carried the signed-in school and user IDs.
        java.util.Map<String, String> upload = AppTestSupport.backend.lastRequest("UpFileAndroid.ashx");
        assertEquals("1", upload.get("schoolID"));
        assertEquals("101", upload.get("userID"));
        // The stored row is keyed by the sent address, and it turns to state 1 when the teacher's
        // receipt arrives.
        AppTestSupport.idleUntil(() -> state(chat, sent.getBody()) == 1);
    }

    /** J68: a voice message, held for three seconds; a press under a second is refused. */
    @Test
    public void parentSendsAVoiceMessage() throws Exception {
        MainActivity main = chatTab("13900000001");
        // Granted before the chat opens, so recording starts on the first press.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Peer teacher = peer("13800000002", 1);
        ChatActivity chat = openChat(main, "李老师");
        // Switches the input area from the text box to the press-to-talk button.
        chat.findViewById(R.id.Chat_SwitchBtn).performClick();
        View hold = chat.findViewById(R.id.PressSendVoiceBtn);
        assertEquals(View.VISIBLE, hold.getVisibility());

        // Down and up with no looper time in between make a press shorter than the minimum, so it
        // is refused with a toast.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(chat.getString(R.string.tip_voice_too_short), ShadowToast.getTextOfLatestToast());

        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The looper's clock is advanced by 3.1 s while the button is held, so the recorded length
        // rounds to the 3 s checked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // The voice file is uploaded first; the peer waits for the address ending in the audio
        // extension.
        ChatMessage sent = teacher.receivedBody(".aac");
        assertEquals(PreferenceConstants.AUDIO_TYPE, sent.getMsgType());
        assertEquals(3, sent.getAudioTime());
        assertTrue(fetch(sent.getBody()).length > 0);
    }

    /** J68: a short video recorded on the recorder screen goes with its thumbnail; too little room is refused. */
    @Test
    public void parentSendsAVideo() throws Exception {
        // Video needs the microphone too, so RECORD_AUDIO is granted first.
        MainActivity main = chatTab("13900000001");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Peer teacher = peer("13800000002", 1);
        ChatActivity chat = openChat(main, "李老师");
        File storage = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(storage, 1000, 100, 100); // 100 blocks of 4 KB free
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_send_video).performClick();
        // The free-space check runs before the recorder screen starts, and fails with the toast.
        assertEquals("剩余空间不够充足，请清理一下再试一次", ShadowToast.getTextOfLatestToast());

        // With 10000 free blocks the check passes and the recorder screen is started for a result.
        ShadowStatFs.registerStats(storage, 100000, 10000, 10000);
        chat.findViewById(R.id.btn_send_video).performClick();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(NewRecoderViewActivity.class.getName(), started.intent.getComponent().getClassName());
        // A back camera and a 480p profile are registered before the recorder screen is built,
        // because it picks the camera and the profile when it opens.
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_480P,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, android.media.CamcorderProfile.QUALITY_480P,
                        MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30, 720, 480,
                        MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        NewRecoderViewActivity recorder = AppTestSupport.open(started.intent);
        SurfaceView preview = (SurfaceView) recorder.findViewById(R.id.camera_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        // The callbacks are copied first so that callbacks added or removed during dispatch do not
        // disturb the loop. The surface is reported created and then sized 640x480, as a real
        // preview would be.
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, 640, 480);
        }
        View button = recorder.findViewById(R.id.recoder_btn);
        // Holding for 2.1 s on the looper clock makes the timer label show whole seconds: 2.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("2秒", ((TextView) recorder.findViewById(R.id.recoder_time_tv)).getText().toString());
        // Releasing stops recording. The screen finishes with the recorded file's path as its
        // result.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(recorder.isFinishing());
        String video = shadowOf(recorder).getResultIntent().getStringExtra("filePath");
        // what the device's decoder reads from the recorded file: size, length and the middle frame
        ShadowMediaMetadataRetriever.addMetadata(video, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // The recorder's result is delivered to the chat by hand, as the system would on return.
        shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());

        // Uploading both files precedes the send, so the peer waits for the video extension.
        ChatMessage sent = teacher.receivedBody(".mp4");
        assertEquals(PreferenceConstants.VIDEO_TYPE, sent.getMsgType());
        // A video message's body is itself JSON holding the video's and the thumbnail's addresses,
        // and both must be served.
        VideoMessageBean bean = new Gson().fromJson(sent.getBody(), VideoMessageBean.class);
        assertTrue(bean.getVideo().endsWith(".mp4"));
        assertTrue(bean.getImage().endsWith(".jpg"));
        assertTrue(fetch(bean.getVideo()).length > 0);
        assertTrue(fetch(bean.getImage()).length > 0);
    }

    /** J68: older messages by pulling, copy and delete from the long-press menu, resend after a failure. */
    @Test
    public void olderMessagesCopyDeleteAndResend() throws Exception {
        // A different teacher and parent are used here, so the 25 messages are stored in a
        // conversation of their own.
        MainActivity main = chatTab("13800000003");
        Peer parent = peer("13900000002", 2);
        // All 25 messages arrive before the chat is opened, so the first page must come from
        // storage.
        for (int i = 1; i <= 25; i++) {
            parent.send("13800000003", "周爸爸", "张老师", "消息" + i, PreferenceConstants.MESSAGE_TYPE);
        }
        // The last message has a stored row, and since they are sent in order the earlier ones are
        // taken to be stored too.
        AppTestSupport.idleUntil(() -> state(main, "消息25") >= 0);
        ChatActivity chat = openChat(main, "周爸爸");
        ListView list = messages(chat);
        // The first page holds 20 rows, the newest, so messages 6 to 25 show and message 5 is
        // absent.
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertFalse(texts(list).contains("消息5|"));
        // Pulling down loads the remaining 5.
        chat.onRefresh(); // pulled down
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // The long-press menu's first item reads "copy" for a text message and puts the text on
        // the clipboard.
        View menu = longPressMenu(messageRow(chat, "消息10").findViewById(R.id.textView2));
        assertEquals("复制", ((TextView) menu.findViewById(R.id.tv_add)).getText().toString());
        menu.findViewById(R.id.tv_add).performClick();
        assertEquals("消息10", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // The menu closed after the copy, so it is opened again to delete. Deleting removes both
        // the visible row and the stored row.
        menu = longPressMenu(messageRow(chat, "消息10").findViewById(R.id.textView2));
        menu.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(list).contains("消息10|"));
        assertEquals(-1, state(chat, "消息10"));

        // The parent goes offline. It is removed from the list because it is already closed.
        parent.close();
        peers.remove(parent);
        say(chat, "请回电话");
        // 11 s pass on the looper clock with no receipt, and the wait below then expects the row
        // to be marked failed (5).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // no receipt in time
        AppTestSupport.idleUntil(() -> state(chat, "请回电话") == 5);
        // The database change is announced for this contact so the list rereads and shows the
        // resend icon on the failed row.
        chat.onChatDBChange(new com.edu.xlb.xlbappv3.entity.eventbus.ChatDbChange("13900000002"));
        shadowOf(Looper.getMainLooper()).idle();
        View resend = messageRow(chat, "请回电话").findViewById(R.id.ChatItem_resend);
        assertEquals(View.VISIBLE, resend.getVisibility());
        // The same parent signs in again before the resend, so the resent message can be delivered
        // and acknowledged.
        Peer back = peer("13900000002", 2);
        resend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The resend icon opens a confirmation, whose button has the resend text.
        withText(chat.getWindow().getDecorView(), "重新发送").performClick();
        assertEquals("请回电话", back.receivedBody("请回电话").getBody());
        // The row keeps its stored text and returns to state 1 once the receipt arrives.
        AppTestSupport.idleUntil(() -> state(chat, "请回电话") == 1);
    }

    /** J69: a message forwarded from the long-press menu to another contact. */
    @Test
    public void forwardAMessageToAnotherContact() throws Exception {
        MainActivity main = chatTab("13800000002");
        Peer parent = peer("13900000001", 2);
        // The principal is a third peer, the forwarding target.
        Peer principal = peer("13800000001", 3);
        ChatActivity chat = openChat(main, "刘妈妈");
        parent.send("13800000002", "刘妈妈", "李老师", "孩子今天发烧请假", PreferenceConstants.MESSAGE_TYPE);
        AppTestSupport.idleUntil(() -> texts(messages(chat)).contains("孩子今天发烧请假"));
        View menu = longPressMenu(messageRow(chat, "孩子今天发烧请假").findViewById(R.id.textView2));
        // The long-press menu's chat_save_img item is the forward action: it starts the forward
        // screen with the message text as an extra.
        menu.findViewById(R.id.chat_save_img).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatTranspondAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("孩子今天发烧请假", intent.getStringExtra("message"));
        ChatTranspondAct forward = AppTestSupport.open(intent);
        assertEquals("转发给", ((TextView) forward.findViewById(R.id.title_tv)).getText().toString());
        // On the forward screen, tapping a contact sends at once and closes the screen.
        tapContact(forward, "王园长");
        assertTrue(forward.isFinishing());
        ChatMessage got = principal.receivedBody("孩子今天发烧请假");
        assertEquals(PreferenceConstants.MESSAGE_TYPE, got.getMsgType());
        assertEquals("13800000002", got.getMsgFromJid());

        // again, to the principal's conversation in the recent list
        principal.received.clear();
        // The principal's list was cleared just above, so the wait below succeeds only on this
        // second delivery.
        menu = longPressMenu(messageRow(chat, "孩子今天发烧请假").findViewById(R.id.textView2));
        menu.findViewById(R.id.chat_save_img).performClick();
        forward = AppTestSupport.open(shadowOf(chat).getNextStartedActivity());
        // The forward screen also lists recent conversations, and the principal's is there after
        // the first forward.
        RecyclerView recent = (RecyclerView) forward.findViewById(R.id.recy);
        AppTestSupport.idleUntil(() -> texts(recent).contains("王园长|"));
        itemOf(recent, withText(recent, "王园长")).performClick();
        assertTrue(forward.isFinishing());
        assertEquals("孩子今天发烧请假", principal.receivedBody("孩子今天发烧请假").getBody());
    }

    /** J70: the principal's chat with a teacher has the record button, which opens the teacher's chat history. */
    @Test
    public void principalOpensATeachersChatHistory() throws Exception {
        // Signed in as the principal, who chats with a teacher.
        MainActivity main = chatTab("13800000001");
        ChatActivity chat = openChat(main, "李老师");
        View record = chat.findViewById(R.id.edit_iv);
        assertEquals(View.VISIBLE, record.getVisibility());
        // The record button starts the history screen with the school ID and the teacher's mobile.
        record.performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(RecordWebViewAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("schoolId"));
        assertEquals("13800000002", intent.getStringExtra("mobile"));
        RecordWebViewAct history = AppTestSupport.open(intent);
        assertEquals("聊天记录", ((TextView) history.findViewById(R.id.title_tv)).getText().toString());
        // The history is shown in a WebView with JavaScript enabled.
        assertTrue(((android.webkit.WebView) history.findViewById(R.id.record_wb)).getSettings().getJavaScriptEnabled());
    }

    /** J68 signed out of the chat server (its client gone): a message typed is kept as unsent. */
    @Test
    public void aMessageTypedWhileSignedOutIsKeptUnsent() throws Exception {
        MainActivity main = chatTab("13800000002");
        ChatActivity chat = openChat(main, "刘妈妈");
        // Logging out drops the XMPP client while the chat screen stays open.
        main.mXlbService.logout(false);
        say(chat, "稍后再聊");
        // The typed message is stored with state 3 rather than sent.
        assertEquals(3, state(chat, "稍后再聊"));
    }

    /** Every kind of chat message reads back from the code it is stored and sent under. */
    @Test
    public void everyMessageTypeReadsBackFromItsCode() {
        // Each constant's int code maps back to the same constant through valueOf.
        for (XLBMessageType type : XLBMessageType.values()) {
            assertEquals(type, XLBMessageType.valueOf(type.getInt()));
        }
        // The code 10 reads as normal.
        assertEquals(XLBMessageType.normal, XLBMessageType.valueOf(10));
    }

    /** J60 on a video not yet on the device: one download and one listener however often the screen comes back. */
    @Test
    public void aVideoNotYetOnTheDeviceIsFetchedOnce() throws Exception {
        chatTab("13800000002");
        // nanoTime makes the file name new, so it is not already on the device and must be
        // downloaded.
        String name = "v" + System.nanoTime() + ".mp4";
        // Type -1 with a backend path opens the flower screen on a remote video.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiveFlowerAct.class).putExtra("type", -1)
                .putExtra("path", AppTestSupport.backend.url() + "/upload/Video/" + name).putExtra("fromName", "刘妈妈");
        // The screen listens for the name plus ".success" to learn that the download finished.
        Intent done = new Intent(name + ".success");
        ActivityController<GiveFlowerAct> screen = Robolectric.buildActivity(GiveFlowerAct.class, intent).setup();
        // Pausing and resuming while downloading must not start a second download or register a
        // second listener.
        screen.pause().resume(); // back from another app while it downloads
        AppTestSupport.settle();
        // Exactly one receiver for the completion action is registered.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).size());
        screen.pause().stop().destroy();
        // Destroying the screen unregisters it.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(done));
    }

    /** J71: a message while the app is in the background is stored and notified; the notification opens the chat. */
    @Test
    public void messageInTheBackgroundIsNotified() throws Exception {
        MainActivity main = chatTab("13800000002");
        Peer parent = peer("13900000001", 2);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.ActivityManager am = (android.app.ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
        top.topActivity = new android.content.ComponentName(main, MainActivity.class);
        shadowOf(am).setTasks(java.util.Collections.singletonList(top)); // in the foreground: stored, not notified
        // Both counts are taken as baselines, because earlier events in the test may already have
        // produced notifications and broadcasts.
        int before = shadowOf(nm).getAllNotifications().size();
        long handled = newMessageBroadcasts(main);
        parent.send("13800000002", "刘妈妈", "李老师", "在吗", PreferenceConstants.MESSAGE_TYPE);
        AppTestSupport.idleUntil(() -> newMessageBroadcasts(main) > handled); // stored and announced to the screens
        // While in the foreground the message is stored with state 0 and no notification is added.
        assertEquals(0, state(main, "在吗"));
        assertEquals(before, shadowOf(nm).getAllNotifications().size());

        shadowOf(am).setTasks(java.util.Collections.emptyList()); // another app on top
        parent.send("13800000002", "刘妈妈", "李老师", "老师您好", PreferenceConstants.MESSAGE_TYPE);
        AppTestSupport.idleUntil(() -> shadowOf(nm).getAllNotifications().size() > before);
        // The newest notification names the sender as its title and shows the message text.
        Notification n = shadowOf(nm).getAllNotifications().get(shadowOf(nm).getAllNotifications().size() - 1);
        assertEquals("刘妈妈", shadowOf(n).getContentTitle().toString());
        assertEquals("老师您好", shadowOf(n).getContentText().toString());
        // The notification's pending intent opens the chat with that sender, and the chat shows
        // the message.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("13900000001", open.getStringExtra("ToJid"));
        ChatActivity chat = AppTestSupport.open(open);
        AppTestSupport.idleUntil(() -> texts(messages(chat)).contains("老师您好"));
    }

    /** J60: flowers on a picture a parent sent: the day's quota shown and lowered, the FLOWER message sent. */
    @Test
    public void teacherGivesFlowersOnAParentsPicture() throws Exception {
        MainActivity main = chatTab("13800000002");
        Peer parent = peer("13900000001", 2);
        ChatActivity chat = openChat(main, "刘妈妈");
        // The parent uploads and sends a picture, and the row appears once downloaded.
        String url = parentSendsPicture(parent);
        View row = pictureRow(chat, url);
        // Tapping the picture opens the flower screen with the picture's address. The bottom bar
        // for giving flowers is shown.
        row.findViewById(R.id.ChatItem_InImage).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(GiveFlowerAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        try {
            GiveFlowerAct flowers = AppTestSupport.open(intent);
            assertEquals(View.VISIBLE, flowers.findViewById(R.id.bottomView).getVisibility());
            EditText count = (EditText) flowers.findViewById(R.id.edNumber);
            // More than the daily maximum of 100 is cut to 100 with a toast.
            count.setText("150");
            assertEquals("每天最多只能赠送100朵", ShadowToast.getTextOfLatestToast());
            assertEquals("100", count.getText().toString());
            count.setText("");
            // until the day's flowers are counted a send is held back (正在查询可赠送小红花数量)
            AppTestSupport.idleUntil(() -> {
                tap(flowers.findViewById(R.id.gvBtnSend));
                return "请输入赠送的朵数".equals(ShadowToast.getTextOfLatestToast());
            });
            // 30 of 100 are sent, leaving 70, as the success toast reports.
            count.setText("30");
            tap(flowers.findViewById(R.id.gvBtnSend));
            waitToast("赠送成功,今日剩余70朵可赠送");
            // The flower message is found by its type code in the JSON, and its body is the count.
            ChatMessage sent = parent.receivedBody("\"MsgType\":" + PreferenceConstants.FLOWER_TYPE);
            assertEquals("30", sent.getBody());
            // 80 is more than the 70 left, so it is refused with the remaining count.
            count.setText("80");
            tap(flowers.findViewById(R.id.gvBtnSend));
            assertEquals("您今日剩余70朵红花可赠送", ShadowToast.getTextOfLatestToast());

            // The flower endpoint is made to fail, so the next send shows the failure toast. The
            // route is restored after the test.
            AppTestSupport.backend.route("/api/xlb/score/sentflowers.json", p -> Backend.fail("服务器错误"));
            count.setText("5");
            tap(flowers.findViewById(R.id.gvBtnSend));
            waitToast("赠送失败，请稍后重试");
        } finally {
            // The teacher's score rows are removed so the next test starts with the full daily
            // quota.
            for (JsonElement e : AppTestSupport.backend.where("scores", "userId", 2)) {
                AppTestSupport.backend.array("scores").remove(e);
            }
        }
    }

    /** J53: a teacher saves a picture from a chat into an album, choosing the album first. */
    @Test
    public void teacherSavesAChatPictureToAnAlbum() throws Exception {
        MainActivity main = chatTab("13800000002");
        Peer parent = peer("13900000001", 2);
        ChatActivity chat = openChat(main, "刘妈妈");
        String url = parentSendsPicture(parent);
        // Long-pressing a picture offers "add to album" as its first menu item, which starts the
        // add-album screen for a result.
        View menu = longPressMenu(pictureRow(chat, url).findViewById(R.id.ChatItem_InImage));
        assertEquals("添加到相册", ((TextView) menu.findViewById(R.id.tv_add)).getText().toString());
        menu.findViewById(R.id.tv_add).performClick();
        Intent intent = started(chat, AddAlbumAct.class);
        // The screen receives the picture's address as its file path.
        assertEquals(url, intent.getStringExtra("filePath"));
        AddAlbumAct add = AppTestSupport.open(intent);
        // Sending before choosing an album is refused with a toast.
        tap(add.findViewById(R.id.btn_send));
        assertEquals("请选择相册", ShadowToast.getTextOfLatestToast());

        // Choosing opens the album list: the teacher's class album and the school-wide album are
        // listed, another class's is not.
        tap(add.findViewById(R.id.selectLL));
        Intent pick = started(add, SelectAlbumAct.class);
        SelectAlbumAct select = AppTestSupport.open(pick);
        RecyclerView albums = (RecyclerView) select.findViewById(R.id.selectAlbumRV);
        AppTestSupport.idleUntil(() -> texts(albums).contains("大一班的日常"));
        assertTrue(texts(albums).contains("全园活动"));
        assertFalse(texts(albums).contains("大二班的日常"));
        // Picking an album finishes the list, and its result is delivered to the add screen by
        // hand, which then shows the album's name.
        tap(itemOf(albums, withText(albums, "大一班的日常")));
        assertTrue(select.isFinishing());
        shadowOf(add).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("大一班的日常", ((TextView) add.findViewById(R.id.tv_album_name)).getText().toString());
        // With an album but no text the send is refused again.
        tap(add.findViewById(R.id.btn_send));
        assertEquals("请填写需要发布的内容", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_content)).setText("春游合影");
        // With text the upload succeeds, the toast appears and the screen closes.
        tap(add.findViewById(R.id.btn_send));
        waitToast("上传成功");
        assertTrue(add.isFinishing());
        // The stored photo is looked up by the file name, the part of the address after the last
        // '/'.
        String name = url.substring(url.lastIndexOf('/') + 1);
        // The row must record album 1, creator 2 and the typed description.
        JsonObject photo = AppTestSupport.backend.first("photos", "Large", name);
        try {
            assertNotNull(photo);
            assertEquals(1, photo.get("AlbumID").getAsInt());
            assertEquals(2, photo.get("CreatedByID").getAsInt());
            assertEquals("春游合影", photo.get("Descr").getAsString());
        } finally {
            // The photo row is removed even when an assertion fails, so later tests start without
            // it.
            AppTestSupport.backend.array("photos").remove(photo);
        }
    }
}
