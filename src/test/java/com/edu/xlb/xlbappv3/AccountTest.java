/*
 * Robolectric tests of account flows: activating a new account, resetting a forgotten password by
 * SMS code, logging out, being forced out when the same account signs in from a second XMPP
 * client, and checking for updates. Each test clicks through real activities and waits with
 * AppTestSupport.idleUntil for asynchronous results. The shared AppTestSupport.backend records SMS
 * and requests, and the update test restores its changed data and routes in finally.
 */
package com.edu.xlb.xlbappv3;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.ActivateActivity;
import com.edu.xlb.xlbappv3.acitivity.ForgetActivity;
import com.edu.xlb.xlbappv3.acitivity.LoginActivity;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.util.BroadcastType;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04 activation, J05 forgot password, J09 logout, J10 forced logout, J11 update check from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Replaces the text of the EditText with the given id; a view of any other type makes the cast
     * throw.
     */
    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a code, then submits the code the stand-in sent with the new password twice. */
    private static void setPassword(Activity form, String mobile, String password) throws Exception {
        // Counting the SMS already recorded lets the wait detect exactly the new message, and
        // get(sent) then reads that one, not an earlier one.
        int sent = AppTestSupport.backend.sms.size();
        set(form, R.id.forget_phonenum, mobile);
        form.findViewById(R.id.forget_sendvft).performClick();
        AppTestSupport.idleUntil(() -> AppTestSupport.backend.sms.size() > sent);
        // Each recorded SMS holds the mobile and the text; stripping every non-digit from the text
        // leaves the code, e.g. a text whose only digits are 482913 yields 482913.
        String[] sms = AppTestSupport.backend.sms.get(sent);
        assertEquals(mobile, sms[0]);
        set(form, R.id.forget_verification, sms[1].replaceAll("\\D", ""));
        set(form, R.id.forget_password, password);
        set(form, R.id.forget_repswd, password);
        form.findViewById(R.id.forget_submit).performClick();
    }

    private static MainActivity meTab(String mobile) throws Exception {
        // Every meTab caller uses password 123456; main-looper work is drained after the tab click
        // so the Me views exist before the next click.
        MainActivity main = AppTestSupport.signIn(mobile, "123456");
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void activationSetsThePasswordClosesLoginAndLetsTheUserSignIn() throws Exception {
        LoginActivity login = AppTestSupport.typeLogin("13900000003", "abc123");
        // An unactivated account reports through the progress dialog, not a toast, so the wait
        // reads the dialog's message view.
        AppTestSupport.idleUntil(() -> "该账号未激活".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_progress_dialog_message)).getText().toString()));
        login.findViewById(R.id.tv_activate).performClick();
        // The activate link must pass the mobile as the mobile extra, and the activation screen
        // must prefill it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals("13900000003", intent.getStringExtra("mobile"));
        ActivateActivity activate = Robolectric.buildActivity(ActivateActivity.class, intent).setup().get();
        assertEquals("13900000003", ((EditText) activate.findViewById(R.id.forget_phonenum)).getText().toString());

        // Activation uses the same view ids as the reset form, so setPassword drives it unchanged.
        setPassword(activate, "13900000003", "abc123");
        AppTestSupport.idleUntil(activate::isFinishing);
        // Activation must broadcast ACTIVATE, leave the earlier login screen finishing and start a
        // fresh LoginActivity; signing in with the new password is the final check.
        assertTrue(shadowOf(login.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> BroadcastType.ACTIVATE.equals(i.getAction())));
        assertTrue(login.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activate).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.signIn("13900000003", "abc123");
    }

    @Test
    public void forgottenPasswordIsReplacedWithTheSmsCode() throws Exception {
        AppTestSupport.app();
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        // Three validation failures are asserted at once by toast: empty mobile on submit, a
        // seven-digit mobile on send-code, then mismatched passwords.
        forget.findViewById(R.id.forget_submit).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        set(forget, R.id.forget_phonenum, "1390000");
        forget.findViewById(R.id.forget_sendvft).performClick();
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        set(forget, R.id.forget_phonenum, "13900000002");
        set(forget, R.id.forget_verification, "123456");
        set(forget, R.id.forget_password, "abc123");
        set(forget, R.id.forget_repswd, "abc124");
        forget.findViewById(R.id.forget_submit).performClick();
        assertEquals("两次密码不匹配", ShadowToast.getTextOfLatestToast());

        int sent = AppTestSupport.backend.sms.size();
        forget.findViewById(R.id.forget_sendvft).performClick();
        AppTestSupport.idleUntil(() -> AppTestSupport.backend.sms.size() > sent);
        // The wrong code is whichever of 000000 and 111111 differs from the real one, so it can
        // never match by chance.
        String code = AppTestSupport.backend.sms.get(sent)[1].replaceAll("\\D", "");
        set(forget, R.id.forget_verification, code.equals("000000") ? "111111" : "000000");
        set(forget, R.id.forget_repswd, "abc123");
        forget.findViewById(R.id.forget_submit).performClick();
        // Unlike the validation toasts above, the wrong-code toast is awaited rather than asserted
        // at once.
        AppTestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        set(forget, R.id.forget_verification, code);
        forget.findViewById(R.id.forget_submit).performClick();
        // With the real code the form must finish and toast success; the sign-in afterwards proves
        // the new password.
        AppTestSupport.idleUntil(forget::isFinishing);
        assertEquals("密码设置成功，请登录", ShadowToast.getTextOfLatestToast());
        AppTestSupport.signIn("13900000002", "abc123");
    }

    @Test
    public void logoutRecordsItClearsTheSavedSignInAndOpensLogin() throws Exception {
        MainActivity main = meTab("13800000002");
        main.findViewById(R.id.mine_log_out).performClick();
        // Waiting for the latest status.json request to carry iActive 2 confirms the logout was
        // reported before local state is checked.
        AppTestSupport.idleUntil(() -> "2".equals(AppTestSupport.backend.lastRequest("status.json").get("iActive")));
        // ROLE reads -1, not the default 0, and the remembered password reads empty, not the
        // default null, so both were overwritten rather than left absent.
        assertEquals(-1, PreferenceUtils.getPrefInt(main, "ROLE", 0));
        assertEquals("", PreferenceUtils.getPrefString(main, "rembpassword", null));
        assertTrue(main.isFinishing());
        LoginActivity login = AppTestSupport.open(shadowOf(main).getNextStartedActivity());
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.login_user)).getText().toString());
        set(login, R.id.login_pswd, "123456");
        login.findViewById(R.id.login_submit).performClick();
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void signingInElsewhereForcesThisSessionOut() throws Exception {
        MainActivity main = AppTestSupport.signIn("13800000002", "123456");
        Application app = main.getApplication();
        // A second XMPP connection to the local test server signs in as the same user under a
        // different resource, sending the MD5 hex digest of the password.
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", AppTestSupport.prosody.port, "localhost");
        XMPPConnection elsewhere = new XMPPConnection(config);
        elsewhere.connect();
        elsewhere.login("13800000002,1", Backend.hex("MD5", "123456"), "elsewhere");
        // The second connection is closed in finally even if the wait or an assertion fails, so it
        // cannot leak into later tests.
        try {
            AppTestSupport.idleUntil(() -> "该账号在其他地方登录，请确认账号安全".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            elsewhere.disconnect();
        }
    }

    @Test
    public void updateCheckShowsUpdateNoUpdateOrTheError() throws Exception {
        MainActivity main = meTab("13800000002");
        // With the stored version the dialog has update_yes but no update_content, which is the
        // no-update case.
        main.findViewById(R.id.rl_update).performClick();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_content) == null
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_yes) != null);

        // Raising versionCode to 2 in the shared data makes an update available, so the dialog
        // must show the release notes text.
        JsonObject latest = AppTestSupport.backend.db.getAsJsonObject("appVersion");
        latest.addProperty("versionCode", 2);
        try {
            main.findViewById(R.id.rl_update).performClick();
            AppTestSupport.idleUntil(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d.findViewById(R.id.update_content) != null
                        && "修复已知问题".equals(((TextView) d.findViewById(R.id.update_content)).getText().toString());
            });
            // Rerouting the update endpoint to throw must surface as the update-failed toast.
            AppTestSupport.backend.route("/Webservice/BabyCareWebServiceV2.asmx/CheckXLBAppUpdate", p -> {
                throw new IllegalStateException("server error");
            });
            main.findViewById(R.id.rl_update).performClick();
            AppTestSupport.idleUntil(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Resets versionCode to 1 and restores the routes even on failure, since this backend
            // is shared across tests.
            latest.addProperty("versionCode", 1);
            AppTestSupport.backend.restoreRoutes();
        }
    }
}
