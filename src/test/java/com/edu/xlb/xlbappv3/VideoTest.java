/*
 * Tests the live video list and the full-screen player. Each test signs in, opens the video tile,
 * waits for the camera adapter to hold the expected count, then taps rows and waits with
 * playUntil, which moves both the looper clock and the wall clock because the player's views
 * change on timers. The app drops a camera open that comes within 2 s of the last one, so tests
 * sleep 2100 ms between opens. Start requests are found with sentSince, using the request count
 * taken just before the tap.
 */
package com.edu.xlb.xlbappv3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.PlayerActivity;
import com.edu.xlb.xlbappv3.acitivity.VideoListActivity;
import com.edu.xlb.xlbappv3.entity.VideoBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalTime;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.edu.xlb.xlbappv3.VisitorTest.shown;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.sentSince;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live video: J75 watch a live camera (the three players by BRTSP, time windows), J76 full-screen playback. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Path of the request that starts a camera's stream; sentSince matches recorded requests
     * against it.
     */
    private static final String START = "easydarwin/start/v2.json";

    @SuppressWarnings("unchecked")
    private static List<VideoBean.CameraListBean> cameras(VideoListActivity list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.swipe_recycle_list_rlv);
        return rv.getAdapter() == null ? Collections.emptyList() : ((BaseQuickAdapter) rv.getAdapter()).getData();
    }

    /** The camera list of the tile "视频", once loaded. */
    private static VideoListActivity videoList(String mobile, int cameras) throws Exception {
        MainActivity main = signIn(mobile);
        VideoListActivity list = AppTestSupport.open(tile(main, "视频"));
        // Waits for the exact count, so a partly loaded list does not count as loaded.
        idleUntil(() -> cameras(list).size() == cameras);
        // an open within 2 s of the last one is dropped
        Thread.sleep(2100);
        return list;
    }

    /** Taps the camera with this title in the list, a while after the last tap (not a double tap). */
    private static void tap(VideoListActivity list, String title) {
        // The second of looper time that passes first is what keeps this tap from pairing with the
        // previous one as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.swipe_recycle_list_rlv);
        // Only rows laid out as children of the RecyclerView are searched, so the camera must be
        // on screen.
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Titles carry the camera's state in parentheses after the name, so "大一班教室(在线)" is
            // found by the prefix "大一班教室(". Matching up to the parenthesis keeps a name from
            // matching a longer name that starts with it.
            if (((TextView) rv.getChildAt(i).findViewById(R.id.txt_title)).getText().toString().startsWith(title + "(")) {
                HomeTest.tapRow(rv, i);
                return;
            }
        }
        throw new AssertionError("no camera " + title);
    }

    /** Like idleUntil, with the clock going on meanwhile (the player's menu slides in and out). */
    static void playUntil(BooleanSupplier condition) throws InterruptedException {
        // The budget is 20 s of real time, counted from the first call.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each round gives 50 ms of looper time and then sleeps 20 ms of real time, so both
            // handler-timed view changes and checks made against the real clock move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void aParentWatchesTheClassCameraThroughTheTgClient() throws Exception {
        VideoListActivity list = videoList("13900000001", 4); // the class's two, the school's two public ones
        assertEquals("大一班教室(在线)", ((TextView) ((RecyclerView) list.findViewById(R.id.swipe_recycle_list_rlv))
                .getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals("请选择视频播放", text(list, R.id.video_notice));
        // Request count before the tap; sentSince reads only the requests sent after it.
        int before = backend.requests.size();
        tap(list, "大一班教室");
        // logged in to the TG platform with the school's account, the stream started, then played by node id
        playUntil(() -> !shown(list, R.id.video_notice) && shown(list, R.id.video_headbar));
        // The start request names this camera's device and carries bRTSP 2, the kind played in the
        // TG view checked below.
        assertEquals("tg001", sentSince(before, START).get("device"));
        assertEquals("2", sentSince(before, START).get("bRTSP"));
        assertTrue(shown(list, R.id.tg_vdview));
        assertEquals("大一班教室", text(list, R.id.video_title));
        // The tapped camera's bean is marked selected in the adapter's data, which is the first
        // row shown.
        assertTrue(cameras(list).get(0).isSelected());
    }

    @Test
    public void eachKindOfCameraPlaysInItsPlayer() throws Exception {
        // a teacher sees all the school's cameras, and a class camera of his without time windows
        VideoListActivity list = videoList("13800000002", 4);
        tap(list, "操场"); // BRTSP 0: its own HLS address in the system's player
        VideoView hls = (VideoView) list.findViewById(R.id.m3u8_vdview);
        playUntil(() -> hls.getVisibility() == View.VISIBLE);
        // The path given to the system player is the camera's own HLS address; no start request is
        // needed for this kind.
        assertEquals("http://live.example/hls/ygyey_playground.m3u8", shadowOf(hls).getVideoPath());
        // Robolectric's VideoView never prepares media itself, so the prepared listener is called
        // by hand; after an idle the notice and the progress spinner are expected hidden.
        shadowOf(hls).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!shown(list, R.id.video_notice) && !shown(list, R.id.progress1));

        // Sleeps past the 2 s between opens, or the next tap would be dropped.
        Thread.sleep(2100);
        int before = backend.requests.size();
        tap(list, "午睡室"); // BRTSP 1: the RTSP address the server started, in ijkplayer
        playUntil(() -> shown(list, R.id.surface_view) && !shown(list, R.id.progress1));
        assertEquals("dev006", sentSince(before, START).get("device"));
        // Opening the RTSP camera leaves the HLS view hidden, so only one player shows at a time.
        assertTrue(!shown(list, R.id.m3u8_vdview));

        Thread.sleep(2100);
        tap(list, "大一班教室"); // BRTSP 2: the TG client
        playUntil(() -> shown(list, R.id.tg_vdview) && !shown(list, R.id.progress1) && !shown(list, R.id.video_notice));
    }

    @Test
    public void aCameraTappedOnTheHomeGridPlaysAtOnceAndIsMarked() throws Exception {
        MainActivity main = signIn("13900000011");
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.main_pm_video_recyclerview);
        // The home grid for this account holds three cameras; the row at index 0 is the one whose
        // title is checked next.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        Thread.sleep(2100);
        HomeTest.tapRow(grid, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The camera tapped on the grid travels to the list as a serializable extra under
        // "cameraFromMain".
        assertEquals("操场", ((VideoBean.CameraListBean) open.getSerializableExtra("cameraFromMain")).getTitle());
        int before = backend.requests.size();
        VideoListActivity list = AppTestSupport.open(open);
        idleUntil(() -> cameras(list).size() == 3);
        // No tap follows: the list starts the camera it was given by itself, so a start request
        // after opening and the surface view showing are enough.
        playUntil(() -> sentSince(before, START) != null && shown(list, R.id.surface_view));
        assertEquals("dev001", sentSince(before, START).get("device"));
        assertTrue(cameras(list).get(0).isSelected());
    }

    @Test
    public void offlineCamerasClosedWindowsRepeatsAndFailedStartsAreRefused() throws Exception {
        AppTestSupport.app();
        // The camera records the backend keeps are edited in place below to change its later
        // answers, and the finally block puts back the time window and the status.
        JsonObject nap = backend.first("cameras", "id", 6), playground = backend.first("cameras", "id", 5);
        String window = nap.get("timeLimit").getAsString();
        try {
            VideoListActivity list = videoList("13900000001", 4);
            int before = backend.requests.size();
            // An offline camera is refused on the device with a toast, and no start request is
            // sent.
            tap(list, "大门");
            assertEquals("该设备已离线", ShadowToast.getTextOfLatestToast());
            assertNull(sentSince(before, START));

            // a window that ended an hour ago (one past midnight never holds)
            LocalTime now = LocalTime.now();
            // %tR gives 24-hour HH:mm, so at 10:30 the window becomes "08:30,09:30", which has
            // already ended.
            nap.addProperty("timeLimit", String.format("%tR,%tR", now.minusHours(2), now.minusHours(1)));
            tap(list, "午睡室");
            // The refusal comes after the tap has been handled, so its toast is awaited.
            idleUntil(() -> "直播时间段外，无法观看直播！".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("直播时间段外，无法观看直播！", text(list, R.id.video_notice));

            // within 2 s of the last open: dropped
            before = backend.requests.size();
            tap(list, "操场");
            // idle() runs what is queued without moving the clock; the tap came within 2 s of the
            // last open, so no start request may appear.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(sentSince(before, START));

            // the camera went off the media server since the list was loaded
            Thread.sleep(2100);
            // Only the backend's record goes offline; the list still holds the earlier status, so
            // the tap gets as far as the start request, which then fails.
            playground.addProperty("status", "offline");
            tap(list, "操场");
            idleUntil(() -> "开启直播失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("开启直播失败，请重试！", text(list, R.id.video_notice));
        } finally {
            nap.addProperty("timeLimit", window);
            playground.addProperty("status", "online");
        }
    }

    @Test
    public void fullScreenPlaysUntilTheTimeWindowEnds() throws Exception {
        // assumeTrue skips the test instead of failing it when too little of the day's window is
        // left to play and then reach its end.
        assumeTrue(LocalTime.now().isBefore(LocalTime.of(23, 58))); // the class camera's window: 00:00 to 23:59
        VideoListActivity list = videoList("13900000001", 4);
        tap(list, "大一班教室");
        playUntil(() -> shown(list, R.id.video_headbar));
        Thread.sleep(2100); // past the 2 s between opens
        list.findViewById(R.id.fullscreen_video).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the switch opens 1 s after the notice
        Intent full = AppTestSupport.nextStarted(list);
        assertEquals(PlayerActivity.class.getName(), full.getComponent().getClassName());
        Bundle data = full.getBundleExtra("data");
        assertEquals("大一班教室", ((VideoBean.CameraListBean) data.getSerializable("object")).getTitle());
        // tick2 minus tick is how many milliseconds the window has left. It must be positive,
        // because the looper is later moved by exactly that much.
        long left = data.getLong("tick2") - data.getLong("tick");
        assertTrue(left > 0);

        PlayerActivity player = AppTestSupport.open(full);
        assertEquals("大一班教室", text(player, R.id.video_title));
        playUntil(() -> !shown(player, R.id.progress1) && shown(player, R.id.video_headbar));
        assertTrue(shown(player, R.id.tg_vdview));

        // Moving the looper by the time left reaches the end of the window. The player must then
        // finish and the list must show the out-of-window notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left));
        assertTrue(player.isFinishing());
        assertEquals("不在播放时间段内", text(list, R.id.video_notice));
    }
}
