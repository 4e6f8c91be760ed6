package com.edu.xlb.xlbappv3;

import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.SchoolBusActivity;
import com.edu.xlb.xlbappv3.service.XlbService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J74 the live school-bus map. */
@RunWith(RobolectricTestRunner.class)
public class BusTest {

    /** What the bus's device reports to the school-bus platform. */
    private static void device(String report, String query) throws Exception {
        URL url = new URL(backend.url() + "/busdevice/" + report + ".json?devId=bus001&" + query);
        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes()).contains("\"code\":1"));
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void aTeacherFollowsTheBusOnTheMap() throws Exception {
        MainActivity main = signIn("13800000002");
        idleUntil(() -> XlbService.ser != null && XlbService.ser.isAuthenticated());
        SchoolBusActivity bus = AppTestSupport.open(tile(main, "校车"));
        ListView lines = (ListView) bus.findViewById(R.id.bus_linelist);
        idleUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1 && lines.getChildCount() == 1);
        View line = lines.getChildAt(0);
        assertEquals("1号线", text(line, R.id.busline_name));
        assertEquals("阳光幼儿园", text(line, R.id.busline_title));
        assertEquals("离线", text(line, R.id.busline_status));
        ((CompoundButton) line.findViewById(R.id.busline_switch)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("HUD " + ShadowDialog.getLatestDialog());
        lines.performItemClick(line, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView students = (ListView) bus.findViewById(R.id.bus_stulist);
        idleUntil(() -> students.getChildCount() == 2);
        assertEquals("刘小明", text(students.getChildAt(0), R.id.tv_child_text));
        assertEquals("未上车", text(students.getChildAt(0), R.id.tv_onbus_text));

        device("depart", "time=20%E5%88%86%E9%92%9F");
        device("gps", "lat=30.5801&lng=104.0612&speed=30");
        MapView map = (MapView) bus.findViewById(R.id.bmapView);
        idleUntil(() -> "30.00km/h".equals(text(bus.findViewById(android.R.id.content), R.id.bus_speed)));
        assertEquals(30.5801, map.getMap().getMapStatus().target.latitude, 1e-9);
        device("card", "studentId=1001&iStatus=1");
        idleUntil(() -> "已上车".equals(text(students.getChildAt(0), R.id.tv_onbus_text)));
    }
}
