/*
 * Robolectric tests of the Me tab's rows. Each signs in with a seeded account, opens the row's
 * screen, fills its form, then checks toasts, the HUD text from hud() and the backend's JSON rows.
 * The stored helper returns the backend's row object itself, so a test can read a saved field from
 * it right after the app writes. Changed fields are put back, and added rows removed, in finally
 * blocks, and route overrides are undone with restoreRoutes. Several tests count registered
 * receivers before a screen opens and after it is destroyed, to prove the screen unregisters.
 */
package com.edu.xlb.xlbappv3;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.acitivity.AboutUsActivity;
import com.edu.xlb.xlbappv3.acitivity.CharacterActivity;
import com.edu.xlb.xlbappv3.acitivity.ChooseStudentsActivity;
import com.edu.xlb.xlbappv3.acitivity.CollectsActivity;
import com.edu.xlb.xlbappv3.acitivity.EditStudentInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.FeedbackActivity;
import com.edu.xlb.xlbappv3.acitivity.IntegralActivity;
import com.edu.xlb.xlbappv3.acitivity.InviteActivity;
import com.edu.xlb.xlbappv3.acitivity.LoginActivity;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.PasswordActivity;
import com.edu.xlb.xlbappv3.acitivity.RegistBusActivity;
import com.edu.xlb.xlbappv3.acitivity.RegistBusDetailsActivity;
import com.edu.xlb.xlbappv3.acitivity.UserSettingActivity;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

import stub.Backend;

import static com.edu.xlb.xlbappv3.HomeworkTest.hud;
import static com.edu.xlb.xlbappv3.HomeworkTest.find;
import static com.edu.xlb.xlbappv3.WorksTest.click;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab: J06 switch role, J13 profile, J14 password, J15 feedback, J16 about us, J17 child info, J18 invite,
 * J19 bus subscription, J20 favourites, J21 points.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Signs in and switches to the Me tab, idling so the tab's fragment is attached before any of
     * its rows is clicked.
     */
    private static MainActivity meTab(String mobile) throws Exception {
        MainActivity main = AppTestSupport.signIn(mobile, "123456");
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a row of the Me tab and opens the screen it starts. */
    static <T extends Activity> T row(MainActivity main, int id) throws Exception {
        // T is inferred from the caller's variable, so a row that opens a different screen fails
        // with a ClassCastException at the call site.
        main.findViewById(id).performClick();
        return AppTestSupport.open(shadowOf(main).getNextStartedActivity());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A row of the stand-in's store. */
    private static JsonObject stored(String table, String field, Object value) throws Exception {
        // Some tests read a row before any sign-in, so app() is called first to make the backend
        // available.
        AppTestSupport.app();
        return AppTestSupport.backend.first(table, field, value);
    }

    @Test
    public void switchingToTheParentRoleSignsInToXmppAgainAndShowsTheChildsHome() throws Exception {
        MainActivity main = meTab("13800000011");
        // This account's role screen shows the master row, hides the teacher row and names the
        // child.
        CharacterActivity character = row(main, R.id.rl_character);
        assertEquals(View.VISIBLE, character.findViewById(R.id.character_rl_master).getVisibility());
        assertEquals(View.GONE, character.findViewById(R.id.character_rl_tea).getVisibility());
        assertEquals("赵小雨", text(character, R.id.tv_student_name));
        // Choosing the family role closes the screen and stores ROLE 2 at once; the success HUD
        // comes only later, after the XMPP sign-in.
        click(character, R.id.character_rl_fam);
        assertTrue(character.isFinishing());
        assertEquals(2, PreferenceUtils.getPrefInt(main, "ROLE", -1));
        // only a sign-in to XMPP as "13800000011,2" ends the switch with success
        AppTestSupport.idleUntil(() -> "切换身份成功".equals(hud()));
        assertEquals("家长", text(main, R.id.tv_Type));
        main.findViewById(R.id.main_tab_school).performClick();
        // The home tiles reload for the parent role, so wait for a tile from the parent's set
        // before reading the school title.
        AppTestSupport.idleUntil(() -> HomeTest.labels(main).contains("小孩座位"));
        assertEquals("实验小学", text(main, R.id.school_main_title_tv));
    }

    @Test
    public void aParentEditsNameNicknameAndHeadImage() throws Exception {
        JsonObject me = stored("families", "Mobile", "13900000011");
        // A copy is taken before any change, so finally can restore Name, alName and cImg, or
        // remove a key that was absent.
        JsonObject before = me.deepCopy();
        try {
            MainActivity main = meTab("13900000011");
            UserSettingActivity setting = row(main, R.id.rl_title_user);
            assertEquals("孙妈妈", text(setting, R.id.et_name));
            // editTextChange puts the screen into edit mode before the fields are changed.
            click(setting, R.id.editTextChange);
            // An empty name fails the minimum length check. A name with a space fails the
            // character check, each with its own toast.
            type(setting, R.id.et_name, "");
            click(setting, R.id.usersetting_submit);
            assertEquals("至少输入2个字符", ShadowToast.getTextOfLatestToast());
            type(setting, R.id.et_name, "孙 丽");
            click(setting, R.id.usersetting_submit);
            assertEquals("姓名含非法字符或超过10个字符", ShadowToast.getTextOfLatestToast());

            type(setting, R.id.et_name, "孙丽");
            type(setting, R.id.et_nickname, "母亲");
            click(setting, R.id.usersetting_submit);
            AppTestSupport.idleUntil(() -> "个人信息修改成功".equals(hud()));
            // The backend updated the same object that stored returned, so the saved values are
            // read straight from me.
            assertEquals("孙丽", me.get("Name").getAsString());
            assertEquals("母亲", me.get("alName").getAsString());

            // the avatar: picked in the image selector, uploaded and stored as the parent's cImg
            click(setting, R.id.editTextChange);
            click(setting, R.id.usersetting_headimg);
            // The head image tap starts an activity for a result; its intent is needed to deliver
            // that result back.
            Intent picker = shadowOf(setting).getNextStartedActivityForResult().intent;
            File photo = File.createTempFile("photo", ".png");
            // A real 40x30 PNG is written so the upload has an actual image file to read.
            ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
            ArrayList<String> picked = new ArrayList<>();
            picked.add(photo.getPath());
            // The result lists picked paths under "select_result"; one path is enough to trigger
            // the upload.
            shadowOf(setting).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
            AppTestSupport.idleUntil(() -> "头像上传成功".equals(hud()));
            assertTrue(me.has("cImg"));
        } finally {
            for (String key : new String[]{"Name", "alName", "cImg"}) {
                if (before.has(key)) me.add(key, before.get(key)); else me.remove(key);
            }
        }
    }

    @Test
    public void aChangedPasswordSignsIn() throws Exception {
        MainActivity main = meTab("13800000003");
        PasswordActivity password = row(main, R.id.rl_password);
        // Checks run in order: missing old password, new password format ("abc" fails), mismatched
        // repeat, then new equal to old. Each is refused with a toast before any request.
        click(password, R.id.pswd_submit);
        assertEquals("请输入原始密码", ShadowToast.getTextOfLatestToast());
        type(password, R.id.pswd_old, "123456");
        type(password, R.id.pswd_new, "abc");
        click(password, R.id.pswd_submit);
        assertEquals("密码格式错误", ShadowToast.getTextOfLatestToast());
        type(password, R.id.pswd_new, "abc12345");
        type(password, R.id.pswd_renew, "abc12346");
        click(password, R.id.pswd_submit);
        assertEquals("两次密码不匹配", ShadowToast.getTextOfLatestToast());
        type(password, R.id.pswd_new, "123456");
        type(password, R.id.pswd_renew, "123456");
        click(password, R.id.pswd_submit);
        assertEquals("新密码与旧密码相同", ShadowToast.getTextOfLatestToast());

        // A wrong old password passes every local check, so it is the server that refuses it,
        // shown in the HUD.
        type(password, R.id.pswd_old, "654321");
        type(password, R.id.pswd_new, "abc12345");
        type(password, R.id.pswd_renew, "abc12345");
        click(password, R.id.pswd_submit);
        AppTestSupport.idleUntil(() -> "原始密码错误".equals(hud()));

        type(password, R.id.pswd_old, "123456");
        click(password, R.id.pswd_submit);
        AppTestSupport.idleUntil(() -> "修改成功".equals(hud()));
        try {
            // Logging out and signing in with the new password proves the server stored it.
            main.findViewById(R.id.mine_log_out).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            AppTestSupport.signIn("13800000003", "abc12345");
        } finally {
            JsonObject teacher = stored("users", "Mobile", "13800000003");
            // Drops the pwMd5 field the change wrote and hands the row to the backend's
            // onPasswordChange callback.
            teacher.remove("pwMd5");
            AppTestSupport.backend.onPasswordChange.accept(teacher);
        }
    }

    @Test
    public void feedbackIsStoredAndAboutUsOpens() throws Exception {
        MainActivity main = meTab("13800000012");
        // Ids and labels do not match by name: rl_feedback carries the about-us label and opens
        // AboutUsActivity, while rl_aboutus opens FeedbackActivity.
        assertEquals("关于我们", ((TextView) ((android.view.ViewGroup) main.findViewById(R.id.rl_feedback)).getChildAt(1)).getText().toString());
        AboutUsActivity about = row(main, R.id.rl_feedback);
        assertEquals("关于我们", text(about, R.id.title_tv));

        FeedbackActivity feedback = row(main, R.id.rl_aboutus);
        // An empty comment is refused locally with a toast.
        click(feedback, R.id.feedback_submit);
        assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_content, "希望增加作业提醒");
        click(feedback, R.id.feedback_submit);
        AppTestSupport.idleUntil(() -> "感谢您的反馈".equals(hud()));
        // After a successful send the input is cleared.
        assertEquals("", text(feedback, R.id.feedback_content));
        // The new row has no known id, so every feedback row is scanned; |= keeps true once a row
        // matches both the comment and the mobile.
        boolean stored = false;
        for (JsonElement e : AppTestSupport.backend.array("feedback")) {
            JsonObject f = e.getAsJsonObject();
            stored |= f.get("Comment").getAsString().equals("希望增加作业提醒") && f.get("Mobile").getAsString().equals("13800000012");
        }
        assertTrue(stored);
    }

    /** Taps the view until its option picker opens (the options come from the stand-in). */
    private static void openPicker(Activity activity, int id) throws InterruptedException {
        // The options load asynchronously, so a click made before they arrive opens no picker.
        // Each poll clicks again and succeeds once a showing dialog holds a NumberPicker.
        AppTestSupport.idleUntil(() -> {
            click(activity, id);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), NumberPicker.class) != null;
        });
    }

    /** Picks a value in the option picker the screen shows and confirms it. */
    private static void pick(String value) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        // The wheel is set to the index of the label among its displayed values; a label not among
        // them gives indexOf -1.
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(value));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the confirm handler write the choice into the screen's field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aParentEditsAChildsNicknameAndRelation() throws Exception {
        JsonObject child = stored("students", "ID", 1001);
        JsonObject link = AppTestSupport.backend.where("familyStudents", "StudentID", 1001).get(0).getAsJsonObject();
        JsonObject other = AppTestSupport.backend.where("familyStudents", "StudentID", 1004).get(0).getAsJsonObject();
        // Removing the family link of student 1004 leaves that child without a relation, which the
        // second-row tap below relies on.
        AppTestSupport.backend.array("familyStudents").remove(other);
        // born five years ago tomorrow: four until then
        child.addProperty("BirthDate", java.time.LocalDate.now().minusYears(5).plusDays(1).toString());
        try {
            MainActivity main = meTab("13900000001");
            Intent updated = new Intent("action_updateUI");
            // The receiver count for "action_updateUI" is taken before the choose screen opens, to
            // compare after it is destroyed.
            int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(updated).size();
            main.findViewById(R.id.main_me_student).performClick();
            ActivityController<ChooseStudentsActivity> screen = Robolectric.buildActivity(ChooseStudentsActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
            ChooseStudentsActivity choose = screen.get();
            RecyclerView students = (RecyclerView) choose.findViewById(R.id.activity_choose_students_recyclerview);
            assertEquals(2, students.getChildCount());
            // the relations come from the stand-in after the list shows: a tap before they arrive opens the
            // child without one, so tap until the screen passes it on
            Intent[] started = new Intent[1];
            // Each poll taps the first child and reads the started intent; the loop ends when the
            // intent carries the loaded relation.
            AppTestSupport.idleUntil(() -> {
                students.getChildAt(0).findViewById(R.id.choose_item_students).performClick();
                started[0] = shadowOf(choose).getNextStartedActivity();
                return "妈妈".equals(started[0].getStringExtra("alName"));
            });
            // The started intent also carries familyInfoID 101 next to the relation.
            assertEquals(101, started[0].getIntExtra("familyInfoID", 0));
            // a child the relations do not name is opened without the last child's relation
            students.getChildAt(1).findViewById(R.id.choose_item_students).performClick();
            assertNull(shadowOf(choose).getNextStartedActivity().getStringExtra("alName"));
            // Destroying the choose screen must leave the receiver count as it was before the
            // screen opened.
            screen.pause().stop().destroy();
            assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(updated).size());
            EditStudentInfoActivity edit = AppTestSupport.open(started[0]);
            assertEquals("刘小明", text(edit, R.id.edit_student_info_name_tv));
            assertEquals("妈妈", text(edit, R.id.edit_student_info_alname_tv));
            assertEquals("4", text(edit, R.id.edit_student_info_age_tv));

            click(edit, R.id.editTextChange);
            type(edit, R.id.edit_student_info_nickname_et, "小明明");
            openPicker(edit, R.id.edit_student_info_alname);
            pick("其他");
            assertEquals("其他", text(edit, R.id.edit_student_info_alname_tv));
            // Saving writes the nickname to the student row and the relation to the family link
            // row, both checked through the held objects.
            click(edit, R.id.edit_student_info_save);
            AppTestSupport.idleUntil(() -> "上传成功".equals(hud()));
            assertEquals("小明明", child.get("NickName").getAsString());
            assertEquals("其他", link.get("AlName").getAsString());
        } finally {
            // Restores the seeded nickname, birth date and relation, and puts back the removed
            // link.
            child.addProperty("NickName", "明明");
            child.addProperty("BirthDate", "2020-03-12");
            link.addProperty("AlName", "妈妈");
            AppTestSupport.backend.array("familyStudents").add(other);
        }
    }

    @Test
    public void aParentInvitesAFamilyMember() throws Exception {
        MainActivity main = meTab("13900000001");
        InviteActivity invite = row(main, R.id.rl_invite);
        type(invite, R.id.invite_name, "刘爸爸");
        openPicker(invite, R.id.invite_nickname);
        pick("爸爸");
        // Ten digits fail the phone format check. With eleven digits the form then asks for a
        // child to be chosen.
        type(invite, R.id.invite_phone, "1390000009");
        click(invite, R.id.invite_submit);
        assertEquals("手机号码格式有误", ShadowToast.getTextOfLatestToast());
        type(invite, R.id.invite_phone, "13900000099");
        click(invite, R.id.invite_submit);
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());
        invite.findViewById(R.id.invite_selector).performClick();
        // clickOnItem(0) picks the first child in the list dialog, and its positive button
        // confirms the choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        try {
            click(invite, R.id.invite_submit);
            AppTestSupport.idleUntil(() -> "邀请成功".equals(hud()));
            JsonObject member = stored("families", "Mobile", "13900000099");
            assertEquals("刘爸爸", member.get("Name").getAsString());
            // the new member's family list holds the child, with the relation chosen
            JsonElement link = AppTestSupport.backend.where("familyStudents", "FamilyID", member.get("ID").getAsInt()).get(0);
            assertEquals(1001, link.getAsJsonObject().get("StudentID").getAsInt());
            assertEquals("爸爸", link.getAsJsonObject().get("AlName").getAsString());

            // Sending the same number again is refused by the server, because that mobile now
            // exists.
            click(invite, R.id.invite_submit);
            AppTestSupport.idleUntil(() -> "该手机已存在".equals(hud()));
        } finally {
            // The member may not exist if the invite failed, so only an existing member and its
            // links are removed.
            JsonObject member = stored("families", "Mobile", "13900000099");
            if (member != null) {
                AppTestSupport.backend.array("families").remove(member);
                for (JsonElement l : AppTestSupport.backend.where("familyStudents", "FamilyID", member.get("ID").getAsInt())) {
                    AppTestSupport.backend.array("familyStudents").remove(l);
                }
            }
        }
    }

    @Test
    public void aParentSeesTheChildrensBusLinesAndAStop() throws Exception {
        MainActivity main = meTab("13900000001");
        RegistBusActivity bus = row(main, R.id.rl_registbus);
        ListView lines = (ListView) bus.findViewById(R.id.lv_schoolbus);
        // The adapter is set only once the data arrives, so wait for it before counting rows.
        AppTestSupport.idleUntil(() -> lines.getAdapter() != null);
        assertEquals(2, lines.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so its texts can be read without
        // scrolling the list.
        View first = lines.getAdapter().getView(0, null, lines);
        assertEquals("刘小明", text(first, R.id.tv_student_name11));
        assertEquals("1号线", text(first, R.id.tv_school_line1));
        // Tapping the row's info area opens the details screen, which shows the same child and
        // line plus the stop.
        first.findViewById(R.id.ll_xinxi).performClick();
        RegistBusDetailsActivity details = AppTestSupport.open(shadowOf(bus).getNextStartedActivity());
        assertEquals("刘小明", text(details, R.id.tv_student_name));
        assertEquals("1号线", text(details, R.id.tv_school_line1));
        assertEquals("阳光小区", text(details, R.id.tv_school_line2));

        // With the student-line endpoint failing, a new screen shows the error text and hides the
        // list.
        AppTestSupport.backend.route("/api/xlb/stuline.json", p -> Backend.fail("error"));
        try {
            RegistBusActivity failed = row(main, R.id.rl_registbus);
            AppTestSupport.idleUntil(() -> "获取数据失败...请联系管理员.".equals(text(failed, R.id.tv_no)));
            assertEquals(View.GONE, failed.findViewById(R.id.lv_schoolbus).getVisibility());
        } finally {
            AppTestSupport.backend.restoreRoutes();
        }
    }

    /** Five favourites fill a page: a second page that fails is asked again on a tap, an empty one ends the list. */
    @Test
    public void theFavouritesPageOnToTheirEnd() throws Exception {
        MainActivity main = meTab("13900000001");
        JsonArray all = AppTestSupport.backend.array("collects");
        List<JsonObject> added = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // Three copies of favourite 1, IDs 901 to 903, are added so the first page fills. The
            // count of 6 waited for below includes the row at position 5, the footer that is read
            // and tapped.
            JsonObject c = stored("collects", "id", 1).deepCopy();
            c.addProperty("id", 900 + i);
            added.add(c);
            all.add(c);
        }
        // The original handler is kept so the override can pass every page but page 2 to it.
        Function<Map<String, String>, Object> collectsOf = AppTestSupport.backend.handler("/api/xlb/score/getcollectslist.json");
        try {
            main.findViewById(R.id.rl_collects).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            Intent changed = new Intent("collection");
            int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(changed).size();
            AppTestSupport.backend.route("/api/xlb/score/getcollectslist.json", p -> {
                // Page 2 throws, so loading more fails and the footer offers a retry.
                if ("2".equals(p.get("pageNumber"))) throw new IllegalStateException("服务器错误");
                return collectsOf.apply(p);
            });
            ActivityController<CollectsActivity> screen = Robolectric.buildActivity(CollectsActivity.class, intent).setup();
            RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.recycler_collects);
            AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 6);
            list.scrollToPosition(5); // the user scrolls to the end
            AppTestSupport.idleUntil(() -> "加载失败，点击重试".equals(CourseTest.footer(list)));
            // Routes are restored before the tap, so the retry reaches the original handler, whose
            // page 2 is empty and ends the list.
            AppTestSupport.backend.restoreRoutes();
            list.getLayoutManager().findViewByPosition(5).performClick();
            AppTestSupport.idleUntil(() -> "没有更多数据了".equals(CourseTest.footer(list)));

            // closed, the list no longer listens for favourites changed
            screen.pause().stop().destroy();
            // Once destroyed, the screen must no longer be registered for the "collection"
            // broadcast.
            assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(changed).size());
        } finally {
            AppTestSupport.backend.restoreRoutes();
            for (JsonObject c : added) all.remove(c);
        }
    }

    @Test
    public void aCancelledFavouriteLeavesTheListAndAnItemOpens() throws Exception {
        // The row with id 2 is kept so finally can add it back if the delete below succeeded.
        JsonObject removed = stored("collects", "id", 2);
        try {
            MainActivity main = meTab("13900000001");
            // a list the server answers without content is edited and left again
            AppTestSupport.backend.route("/api/xlb/score/getcollectslist.json", p -> Backend.ok(null));
            CollectsActivity none = row(main, R.id.rl_collects);
            AppTestSupport.idleUntil(() -> none.findViewById(R.id.collects_none_tv).getVisibility() == View.VISIBLE);
            click(none, R.id.collects_edit_tv);
            click(none, R.id.collects_edit_tv);
            assertEquals("编辑", text(none, R.id.collects_edit_tv));
            AppTestSupport.backend.restoreRoutes();

            CollectsActivity collects = row(main, R.id.rl_collects);
            RecyclerView list = (RecyclerView) collects.findViewById(R.id.recycler_collects);
            BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
            // Wait until the adapter holds both favourites before reading or tapping rows.
            AppTestSupport.idleUntil(() -> adapter.getData().size() == 2);
            assertEquals("幼儿园开展消防演练", text(list.getChildAt(0), R.id.item_collects_pubtitle_tv));
            HomeTest.tapRow(list, 1);
            Intent web = shadowOf(collects).getNextStartedActivity();
            assertEquals("com.edu.xlb.xlbappv3.acitivity.NewsWebViewActivity", web.getComponent().getClassName());
            // Tapping row 1 opens the web view at a news URL that contains "/news/3/".
            assertTrue(web.getStringExtra("url").contains("/news/3/"));

            click(collects, R.id.collects_edit_tv);
            // a delete the server refuses is told, and the rows picked after it are the ones deleted
            CheckBox first = (CheckBox) list.getChildAt(1).findViewById(R.id.item_collects_left_iv);
            // The box on row 1 is ticked while the delete endpoint fails. After the failure toast
            // it is unticked and row 0 is ticked, so only row 0's favourite is deleted.
            first.setChecked(true);
            AppTestSupport.backend.route("/api/xlb/score/collectscancel.json", p -> Backend.fail("error"));
            click(collects, R.id.collects_delete);
            AppTestSupport.idleUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
            AppTestSupport.backend.restoreRoutes();
            first.setChecked(false);
            ((CheckBox) list.getChildAt(0).findViewById(R.id.item_collects_left_iv)).setChecked(true);
            click(collects, R.id.collects_delete);
            AppTestSupport.idleUntil(() -> adapter.getData().size() == 1
                    && "元旦放假通知".equals(text(list.getChildAt(0), R.id.item_collects_pubtitle_tv)));
            // The successful delete removes the row with id 2 from the backend.
            assertNull(stored("collects", "id", 2));

            AppTestSupport.backend.route("/api/xlb/score/getcollectslist.json", p -> Backend.fail("error"));
            ((SwipeRefreshLayout) collects.findViewById(R.id.swipeLayout)).setRefreshing(true);
            collects.onRefresh();
            AppTestSupport.idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppTestSupport.backend.restoreRoutes();
            // The removed row is added back only if the delete took it out, so the row is never
            // duplicated.
            if (stored("collects", "id", 2) == null) AppTestSupport.backend.array("collects").add(removed);
        }
    }

    @Test
    public void pointsShow() throws Exception {
        MainActivity main = meTab("13900000001");
        IntegralActivity points = row(main, R.id.rl_integral);
        // The points value arrives asynchronously, so wait until the screen shows 120.
        AppTestSupport.idleUntil(() -> "120".equals(text(points, R.id.activity_integral_tv)));
    }
}
