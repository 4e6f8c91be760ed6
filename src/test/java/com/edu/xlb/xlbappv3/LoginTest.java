/*
 * Robolectric tests of manual sign-in through LoginActivity, using the AppTestSupport helpers that
 * type credentials and submit. They check the role each account stores under the ROLE preference
 * and that an unticked remember-password option stores an empty password. They also check the
 * local number check, the server's wrong-password message, and that a sign-in opens the XMPP
 * session and fills the roster provider with class contacts.
 */
package com.edu.xlb.xlbappv3;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.DB.RosterProvider;
import com.edu.xlb.xlbappv3.acitivity.LoginActivity;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J03 manual sign-in and its error paths, J12 the XMPP session it opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void eachRoleSignsInToTheMainScreen() throws Exception {
        // ROLE is set back to -1 between sign-ins so each check reads the value written by that
        // sign-in, not a leftover; the three accounts store 1, 2 and 3.
        assertEquals(1, PreferenceUtils.getPrefInt(AppTestSupport.signIn("13800000002", "123456"), "ROLE", -1));
        PreferenceUtils.setPrefInt(AppTestSupport.app(), "ROLE", -1);
        assertEquals(2, PreferenceUtils.getPrefInt(AppTestSupport.signIn("13900000001", "123456"), "ROLE", -1));
        PreferenceUtils.setPrefInt(AppTestSupport.app(), "ROLE", -1);
        assertEquals(3, PreferenceUtils.getPrefInt(AppTestSupport.signIn("13800000011", "123456"), "ROLE", -1));
    }

    @Test
    public void anUntickedRememberPasswordKeepsNoPassword() throws Exception {
        AppTestSupport.app();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This click toggles the remember-password option before the credentials are submitted.
        login.findViewById(R.id.login_remb_pwd_iv).performClick();
        ((EditText) login.findViewById(R.id.login_user)).setText("13800000002");
        ((EditText) login.findViewById(R.id.login_pswd)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        // Waiting for the next screen to start ensures the sign-in has finished writing its
        // preferences before they are read.
        AppTestSupport.nextStarted(login);
        assertEquals("", PreferenceUtils.getPrefString(login, "rembpassword", null));
    }

    @Test
    public void malformedNumberIsRefused() throws Exception {
        // A seven-digit number fails the local format check and is refused with a toast.
        AppTestSupport.typeLogin("1380000", "123456");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity login = AppTestSupport.typeLogin("13800000002", "654321");
        // The server's error text appears in the progress dialog's message view, not as a toast,
        // and the login screen stays open.
        AppTestSupport.idleUntil(() -> "账号或密码错误".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress_dialog_message)).getText().toString()));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void signInOpensTheXmppSessionWithTheClassContacts() throws Exception {
        MainActivity main = AppTestSupport.signIn("13800000002", "123456");
        // XlbService.ser is a static field; wait until it is set and authenticated before querying
        // the roster.
        AppTestSupport.idleUntil(() -> XlbService.ser != null && XlbService.ser.isAuthenticated());
        AppTestSupport.idleUntil(() -> {
            // The row is selected by the signed-in user and a contact jid. The projection puts
            // alias at index 0 and roster_group at index 1.
            Cursor c = main.getContentResolver().query(RosterProvider.CONTENT_URI, new String[]{"alias", "roster_group"},
                    "user = ? AND jid = ?", new String[]{"13800000002", "13900000001"}, null);
            boolean found = c.moveToFirst() && "大一班".equals(c.getString(1)) && "刘妈妈".equals(c.getString(0));
            // The cursor is closed on every poll because idleUntil may call this lambda many
            // times.
            c.close();
            return found;
        });
    }
}
