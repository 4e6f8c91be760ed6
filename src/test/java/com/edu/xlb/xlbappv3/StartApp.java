/*
 * Launches the start screen as the launcher would, waits for its update check, follows the started
 * activity to login, fills in the account and submits, then opens the main screen and clicks
 * through four tabs, printing the visible texts of every screen reached. Each next screen is built
 * by hand from the intent the previous activity started, as Robolectric does not start it.
 */
package com.edu.xlb.xlbappv3;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.StartPagerActivity;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app from its launcher in Robolectric with the backend stand-in and
 * prosody up, signs in as a seeded user (-Dxlb.account, default the teacher 13800000002, password 123456) and
 * prints each screen it reaches, up to the main screen's tabs. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Marked as not a first start, so the start screen runs as for a returning user.
        PreferenceUtils.setPrefBoolean(AppTestSupport.app(), "is_first_start", false);
        Activity screen = Robolectric.buildActivity(StartPagerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        print(screen);
        // After the update check request, five seconds of main-looper time let delayed moves to
        // the next screen fire.
        AppTestSupport.idleUntil(() -> AppTestSupport.backend.lastRequest("CheckXLBAppUpdate") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only the class name of the started intent is used; this screen is built without that
        // intent, unlike the main screen below.
        screen = Robolectric.buildActivity(Class.forName(AppTestSupport.nextStarted(screen).getComponent().getClassName())
                .asSubclass(Activity.class)).setup().get();
        print(screen);
        ((EditText) screen.findViewById(R.id.login_user)).setText(System.getProperty("xlb.account", "13800000002"));
        ((EditText) screen.findViewById(R.id.login_pswd)).setText(System.getProperty("xlb.password", "123456"));
        screen.findViewById(R.id.login_submit).performClick();
        // The intent started by submitting the login, carried into the main screen's build so its
        // extras reach it.
        Intent main = AppTestSupport.nextStarted(screen);
        screen = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main)
                .setup().get();
        for (int tab : new int[]{R.id.main_tab_school, R.id.main_tab_dynamic, R.id.main_tab_chat, R.id.main_tab_me}) {
            screen.findViewById(tab).performClick();
            AppTestSupport.idleUntil(() -> true);
            // Two seconds of looper time let the tab's delayed loads fill its views before
            // printing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            print(screen);
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out; a TextView reading OK adds " [OK]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
