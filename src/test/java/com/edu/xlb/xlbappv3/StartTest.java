/*
 * Drives the launch screen under Robolectric and checks which screen it starts next. launch()
 * builds the start activity and lets the main looper run until the update check has answered. The
 * tests differ in what they set up before launch, through AppTestSupport.app(), saved preferences
 * and the connectivity shadow. Each test then reads the activity's next started intent, and two of
 * them also read the requests the backend recorded.
 */
package com.edu.xlb.xlbappv3;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.StartPagerActivity;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J01 launch and update check, J02 sign-in with the saved account. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launches and waits for the update check's answer: the guide pages, or the countdown to sign-in. */
    private StartPagerActivity launch() throws Exception {
        // setup() runs create, start and resume in one call, so the update request has already
        // been sent when this returns and only its answer is awaited.
        StartPagerActivity start = Robolectric.buildActivity(StartPagerActivity.class).setup().get();
        TextView skip = (TextView) start.findViewById(R.id.skip);
        // Either state ends the wait: the guide pager showing, or the skip label at its first
        // countdown value. A launch settles into only one of them, so polling for both covers
        // every saved-preference case without the caller saying which to expect.
        AppTestSupport.idleUntil(() -> start.findViewById(R.id.guildpager).getVisibility() == View.VISIBLE
                || skip.getText().toString().equals("3 跳过"));
        return start;
    }

    @Test
    public void firstLaunchChecksForUpdateShowsGuideAndOpensLogin() throws Exception {
        AppTestSupport.app();
        StartPagerActivity start = launch();
        Map<String, String> check = AppTestSupport.backend.lastRequest("CheckXLBAppUpdate");
        // The check must carry the version the activity itself reports, compared as a string
        // because request parameters are kept as strings.
        assertEquals(String.valueOf(start.getVer()), check.get("ver"));

        ViewGroup guide = (ViewGroup) start.findViewById(R.id.guildpager);
        assertEquals(View.VISIBLE, guide.getVisibility());
        ViewPager pages = (ViewPager) guide.getChildAt(0);
        // Goes straight to the page at index 2 with no scroll animation, so no looper time is
        // needed before the tap.
        pages.setCurrentItem(2, false);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a swipe. The tap
        // is sent to the pager's parent, not to the pager itself.
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Five seconds of looper time let any delayed step between the tap and the next activity
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.edu.xlb.xlbappv3.acitivity.LoginActivity", next.getComponent().getClassName());
        start.onBackPressed();
    }

    @Test
    public void skipOnTheGuidePagesOpensLogin() throws Exception {
        AppTestSupport.app();
        StartPagerActivity start = launch();
        assertEquals(View.VISIBLE, start.findViewById(R.id.guildpager).getVisibility());
        start.findViewById(R.id.skip).performClick();
        assertEquals("com.edu.xlb.xlbappv3.acitivity.LoginActivity", AppTestSupport.nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheLoginScreenOpens() throws Exception {
        Application app = AppTestSupport.app();
        // The network must be removed before the activity is built, because the toast is already
        // there as soon as setup() returns.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartPagerActivity start = Robolectric.buildActivity(StartPagerActivity.class).setup().get();
        assertEquals("当前没有可用网络", ShadowToast.getTextOfLatestToast());
        assertEquals("com.edu.xlb.xlbappv3.acitivity.LoginActivity",
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedAccountSignsInByItself() throws Exception {
        Application app = AppTestSupport.app();
        // These four preferences are what the auto sign-in reads: not a first start, the saved
        // account, the remembered password and the role.
        PreferenceUtils.setPrefBoolean(app, "is_first_start", false);
        PreferenceUtils.setPrefString(app, "account", "13900000001,2");
        PreferenceUtils.setPrefString(app, "rembpassword", "123456");
        PreferenceUtils.setPrefInt(app, "ROLE", 2);
        // The request count before launch lets sentSince look only at what this launch sent, not
        // at requests left from earlier tests.
        int sent = AppTestSupport.backend.requests.size();
        StartPagerActivity start = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = AppTestSupport.nextStarted(start);
        assertEquals("com.edu.xlb.xlbappv3.acitivity.MainActivity", next.getComponent().getClassName());
        // Signing in on its own must leave the saved role as it was.
        assertEquals(2, PreferenceUtils.getPrefInt(app, "ROLE", -1));
        // The status request is sent after the main screen opens, so it is awaited rather than
        // read at once.
        AppTestSupport.idleUntil(() -> AttendanceTest.sentSince(sent, "status.json") != null);
        Map<String, String> status = AttendanceTest.sentSince(sent, "status.json");
        assertEquals("1", status.get("iActive"));
        assertEquals("13900000001", status.get("mobile"));
    }
}
