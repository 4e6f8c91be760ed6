package com.edu.xlb.xlbappv3;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.SchoolBusActivity;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static com.edu.xlb.xlbappv3.HomeworkTest.hud;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J74 the live school-bus map: lines, route, riders, and the bus's position and states as they are pushed. */
@RunWith(RobolectricTestRunner.class)
public class BusTest {

    /** What the bus of line 1 (device bus001) reports to the school-bus platform. */
    private static void device(String report, String query) throws Exception {
        // report picks the device endpoint and query carries its fields, always for devId bus001;
        // stop passes an empty query.
        URL url = new URL(backend.url() + "/busdevice/" + report + ".json?devId=bus001&" + query);
        // Proxy.NO_PROXY sends the call straight to the local backend.
        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream()) {
            // The reply must contain "code":1, so a rejected report fails here rather than in a
            // later wait.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":1"));
        }
    }

    private static MainActivity online(String mobile) throws Exception {
        MainActivity main = signIn(mobile);
        // Waits for XlbService to be authenticated, since the pushes and notifications depend on
        // the running service.
        idleUntil(() -> XlbService.ser != null && XlbService.ser.isAuthenticated());
        return main;
    }

    /** The bus screen from its tile, once the lines are listed (or none). */
    private static ActivityController<SchoolBusActivity> busScreen(MainActivity main, String label) throws Exception {
        // The intent behind the labelled tile starts the screen; the controller is returned so a
        // test can end its lifecycle.
        ActivityController<SchoolBusActivity> c = Robolectric.buildActivity(SchoolBusActivity.class, tile(main, label)).setup();
        SchoolBusActivity bus = c.get();
        ListView lines = (ListView) bus.findViewById(R.id.bus_linelist);
        // Waits for at least one line row or the no-data text, whichever this user gets.
        idleUntil(() -> lines.getChildCount() > 0 || bus.findViewById(R.id.busline_nodata).getVisibility() == View.VISIBLE);
        return c;
    }

    private static View line(SchoolBusActivity bus) {
        // The first line row; each test here has one line only.
        return ((ListView) bus.findViewById(R.id.bus_linelist)).getChildAt(0);
    }

    private static String iBus(String mobile) {
        return backend.first("appStatus", "mobile", mobile).get("iBus").getAsString();
    }

    private static int notifications() {
        // Counts through XlbService.ser's notification manager, so the service must be running.
        return shadowOf((NotificationManager) XlbService.ser.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    private static Notification lastNotification() {
        List<Notification> all = shadowOf((NotificationManager) XlbService.ser.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification is the last in the list.
        return all.get(all.size() - 1);
    }

    /** The bus back in the yard and its riders at home, as in the seed. */
    private static void putAway() {
        JsonObject line = backend.first("busLines", "LineId", 1);
        line.addProperty("BeginTime", "");
        line.addProperty("EndTime", "");
        for (JsonElement r : backend.where("busRiders", "LineId", 1)) r.getAsJsonObject().addProperty("iStatus", 0);
    }

    @Test
    public void aParentFollowsTheBusOnTheMap() throws Exception {
        try {
            ActivityController<SchoolBusActivity> screen = busScreen(online("13900000001"), "校车");
            SchoolBusActivity bus = screen.get();
            // Opening the screen marks this parent as following the bus.
            idleUntil(() -> "1".equals(iBus("13900000001")));
            assertEquals("刘妈妈 家长", text(bus, R.id.bus_role));
            assertEquals("1号线", text(line(bus), R.id.busline_name));
            assertEquals("阳光幼儿园", text(line(bus), R.id.busline_title));
            // The line starts 离线, as seeded.
            assertEquals("离线", text(line(bus), R.id.busline_status));

            // the line's switch draws its route from the school round its stops, then a tap shows the riders
            int sent = backend.requests.size();
            ((CompoundButton) line(bus).findViewById(R.id.busline_switch)).setChecked(true);
            // Turning the switch on draws the route, after which the hud asks for the line to be
            // tapped.
            idleUntil(() -> "点击线路追踪校车".equals(hud()));
            AlbumTest.answered(sent, "busstate.json"); // the riders' states are in before the line is tapped
            // a card read before the line is tapped (吴小华, not on board) is taken without the riders' list
            device("card", "studentId=1003&iStatus=0");
            // The card is handed on as a broadcast with action com.edu.xlb.xlbappv3.BUSSTU; once
            // it has been sent, an idle lets receivers run.
            idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(i -> "com.edu.xlb.xlbappv3.BUSSTU".equals(i.getAction())));
            shadowOf(Looper.getMainLooper()).idle();
            ListView lines = (ListView) bus.findViewById(R.id.bus_linelist);
            // Tapping the line lists its two riders.
            lines.performItemClick(line(bus), 0, 0);
            ListView riders = (ListView) bus.findViewById(R.id.bus_stulist);
            idleUntil(() -> riders.getChildCount() == 2);
            assertEquals("1号线", text(bus, R.id.bus_currentline));
            assertEquals("刘小明", text(riders.getChildAt(0), R.id.tv_child_text));
            assertEquals("未上车", text(riders.getChildAt(0), R.id.tv_onbus_text));
            assertEquals("吴小华", text(riders.getChildAt(1), R.id.tv_child_text));

            // the bus sets off, drives, a child gets on
            int before = notifications();
            // A departure adds a notification, and its content view is inflated to read its text.
            device("depart", "time=20%E5%88%86%E9%92%9F");
            idleUntil(() -> notifications() > before);
            View note = lastNotification().contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(bus));
            assertEquals("1号线校车已发车,预计20分钟后回到学校", text(note, R.id.content_tv));
            device("gps", "lat=30.5801&lng=104.0612&speed=30");
            // Speed is shown with two decimals: 30 becomes 30.00km/h and 32.5 becomes 32.50km/h.
            idleUntil(() -> "30.00km/h".equals(text(bus, R.id.bus_speed)));
            device("gps", "lat=30.5805&lng=104.0615&speed=32.5");
            idleUntil(() -> "32.50km/h".equals(text(bus, R.id.bus_speed)));
            // The map centres on the last accepted fix.
            MapStatus moved = ((MapView) bus.findViewById(R.id.bmapView)).getMap().getMapStatus();
            assertEquals(30.5805, moved.target.latitude, 1e-9);
            assertEquals(104.0615, moved.target.longitude, 1e-9);
            // a position too far from the last is taken for a wrong fix and left out
            device("gps", "lat=30.6805&lng=104.0615&speed=80");
            // Waiting on this later card read gives the dropped fix time to be handled before it
            // is checked.
            device("card", "studentId=1001&iStatus=1");
            idleUntil(() -> "已上车".equals(text(riders.getChildAt(0), R.id.tv_onbus_text)));
            assertEquals("32.50km/h", text(bus, R.id.bus_speed));
            assertEquals(30.5805, ((MapView) bus.findViewById(R.id.bmapView)).getMap().getMapStatus().target.latitude, 1e-9);
            assertEquals("未上车", text(riders.getChildAt(1), R.id.tv_onbus_text));
            // a bus that has really gone that far is followed again from its next report
            device("gps", "lat=30.6807&lng=104.0616&speed=40");
            idleUntil(() -> "40.00km/h".equals(text(bus, R.id.bus_speed)));
            assertEquals(30.6807, ((MapView) bus.findViewById(R.id.bmapView)).getMap().getMapStatus().target.latitude, 1e-9);

            // back to the lines: this one runs; put away, it is offline
            bus.findViewById(R.id.bus_close).performClick();
            idleUntil(() -> "在线".equals(text(line(bus), R.id.busline_status)));
            device("stop", "");
            idleUntil(() -> "离线".equals(text(line(bus), R.id.busline_status)));
            // leaving the screen ends the position pushes
            bus.findViewById(R.id.back_iv).performClick();
            // The back button finishes the screen; the controller then ends its lifecycle, and
            // iBus returns to 0.
            assertTrue(bus.isFinishing());
            screen.pause().stop().destroy();
            idleUntil(() -> "0".equals(iBus("13900000001")));
        } finally {
            putAway();
        }
    }

    @Test
    public void aTeacherIsToldTheBusSetOffAndSeesItRunning() throws Exception {
        try {
            MainActivity main = online("13800000002");
            int before = notifications();
            // The departure reaches a teacher who is only on the main screen, as a notification.
            device("depart", "time=15%E5%88%86%E9%92%9F");
            idleUntil(() -> notifications() > before);
            View note = lastNotification().contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(main));
            assertEquals("您有一条新的校车信息", text(note, R.id.title_tv));
            assertEquals("1号线校车已发车,预计15分钟后回到学校", text(note, R.id.content_tv));
            // The line is 在线 because of that departure.
            SchoolBusActivity bus = busScreen(main, "校车").get();
            assertEquals("李老师 老师", text(bus, R.id.bus_role));
            assertEquals("1号线", text(line(bus), R.id.busline_name));
            assertEquals("在线", text(line(bus), R.id.busline_status));
        } finally {
            putAway();
        }
    }

    @Test
    public void aSchoolWithoutALocationAndATeacherWithoutALineAreTold() throws Exception {
        // the primary school has no location set
        SchoolBusActivity bus = busScreen(signIn("13900000011"), "校车在线").get();
        // This user reaches the bus screen through the tile 校车在线, for a school without a location,
        // so switching the line on only toasts.
        assertEquals("2号线", text(line(bus), R.id.busline_name));
        ((CompoundButton) line(bus).findViewById(R.id.busline_switch)).setChecked(true);
        idleUntil(() -> "请联系管理员设置学校位置".equals(ShadowToast.getTextOfLatestToast()));

        // no child of this class master's rides a bus
        SchoolBusActivity none = busScreen(signIn("13800000003"), "校车").get();
        // No line rows, and the no-data text says this user has no permission to view the bus.
        assertEquals(0, ((ListView) none.findViewById(R.id.bus_linelist)).getChildCount());
        assertEquals("您没有查看校车的权限", text(none, R.id.busline_nodata));
    }
}
