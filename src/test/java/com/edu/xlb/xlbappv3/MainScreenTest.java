/*
 * A single Robolectric test signs in a teacher, clicks each bottom tab and checks which fragment
 * is visible. It then uses the school tab's tiles: the album tile starts no activity but makes the
 * main screen show its album view, and back hides that view again.
 */
package com.edu.xlb.xlbappv3;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.frags.AlbumAllFragment;
import com.edu.xlb.xlbappv3.frags.MainSchoolFrag;
import com.edu.xlb.xlbappv3.frags.Main_Chat;
import com.edu.xlb.xlbappv3.frags.Main_Dynamic;
import com.edu.xlb.xlbappv3.frags.Main_Me;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen hosts the four tabs and opens the album page on the home tile's broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Returns the first fragment that reports itself visible, in the manager's list order, or null
     * if none is visible.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    @Test
    public void tabsOpenAndTheAlbumBroadcastShowsTheAlbumPage() throws Exception {
        MainActivity main = AppTestSupport.signIn("13800000002", "123456");
        assertTrue(shown(main) instanceof MainSchoolFrag);
        main.findViewById(R.id.main_tab_dynamic).performClick();
        // The tab click's fragment change runs on the main looper, so idle before asking which
        // fragment is visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Main_Dynamic);
        main.findViewById(R.id.main_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Main_Chat);
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Main_Me);

        main.findViewById(R.id.main_tab_school).performClick();
        // The album tile starts no activity, so tile returns null; its effect shows up only after
        // the looper idles below.
        assertEquals(null, AppTestSupport.tile(main, "相册"));
        assertEquals("com.edu.xlb.xlbappv3.module.visitor.history.VisitorHisActivity",
                AppTestSupport.tile(main, "预约访问").getComponent().getClassName());
        // Idling lets the album tile's effect run, which shows the main_album container and adds
        // an AlbumAllFragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_album).getVisibility());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AlbumAllFragment));
        // Back first hides the album container instead of leaving the main screen.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.main_album).getVisibility());
    }
}
