/*
 * Robolectric tests of the news and notice screens, the publishing screen, the dynamics feed, push
 * history and the timeline. Each test signs in as a parent, teacher or principal through
 * AppTestSupport and drives the screens by clicks, taps and reflective script calls. It then
 * checks what the screens show, or which activity they start and with which extras, against the
 * JSON tables the test backend serves. Those tables are live and shared by every test, so a test
 * that adds rows first records the table size or the added row and removes it in a finally block;
 * a test that replaces a backend route restores the routes there too. Screens load asynchronously,
 * so each check waits with AppTestSupport.idleUntil before asserting.
 */
package com.edu.xlb.xlbappv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.entity.PushHistoryBean;
import com.edu.xlb.xlbappv3.acitivity.ChildrenWorksDetailsActivity;
import com.edu.xlb.xlbappv3.acitivity.ClassStarActivity;
import com.edu.xlb.xlbappv3.acitivity.CollectsActivity;
import com.edu.xlb.xlbappv3.acitivity.FamilyDetailActivity;
import com.edu.xlb.xlbappv3.acitivity.FoodInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.HomeWorkParentActivity;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.NewsActivity;
import com.edu.xlb.xlbappv3.acitivity.NewsWebViewActivity;
import com.edu.xlb.xlbappv3.acitivity.NoticeCheckActivity;
import com.edu.xlb.xlbappv3.acitivity.PushHistoryAct;
import com.edu.xlb.xlbappv3.acitivity.ShareDetailActivity;
import com.edu.xlb.xlbappv3.acitivity.TimelineActivity;
import com.edu.xlb.xlbappv3.acitivity.UploadPictures;
import com.edu.xlb.xlbappv3.acitivity.XlbNewsReleaseAct;
import com.edu.xlb.xlbappv3.entity.DynamicBean;
import com.edu.xlb.xlbappv3.entity.MultipleItemDynamic;
import com.edu.xlb.xlbappv3.entity.Notice;
import com.edu.xlb.xlbappv3.frags.Main_Dynamic;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.module.course.view.CourseTabActivity;
import com.edu.xlb.xlbappv3.module.notification.view.NotificationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stub.Backend;

import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * News and notices: J24 notice list, J25 news list, J26 reading one (favourite, confirmation, who read it), J27
 * publishing; the dynamics tab: J28 feed, J29 push history; J30 timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Returns the items the adapter holds, which can be more than the rows laid out on screen; the
     * raw cast means any RecyclerView whose adapter is not a BaseQuickAdapter fails here with a
     * ClassCastException.
     */
    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    /** The titles of a news or notice list. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Every item is cast to Notice, so this works for the notice and news lists but would
        // throw on the feed or timeline adapters.
        for (Object o : data(list)) titles.add(((Notice) o).getTitle());
        return titles;
    }

    /** The list row (header and footer skipped) whose view shows this text. */
    private static View row(RecyclerView list, int id, String text) {
        // Only laid-out children are scanned, so an item scrolled out of view is not found. Header
        // and footer children have no view with this id, so findViewById gives null and they fail
        // the instanceof test.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // The match is exact on the whole text, so callers pass any prefix the row shows, such
            // as "[校园公告] " before a title. The first matching child wins, and the whole row is
            // returned rather than the matched view.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return list.getChildAt(i);
        }
        // No laid-out row shows the text; callers that wait on this use the null as "not there
        // yet".
        return null;
    }

    /** A finger tap on the list row whose view shows this text. */
    private static void tap(RecyclerView list, int id, String text) {
        View row = row(list, id, text);
        // The index passed on is the child's position among the laid-out views, not its adapter
        // position.
        HomeTest.tapRow(list, list.indexOfChild(row));
    }

    private static NotificationActivity notices(MainActivity main, int count) throws Exception {
        // The home tile labelled "通知" gives the intent; the class check fails early if the tile
        // leads elsewhere.
        Intent intent = AppTestSupport.tile(main, "通知");
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        NotificationActivity notices = AppTestSupport.open(intent);
        // Waits for the exact item count: 2 for the seeded notices, 3 after a test has published
        // one. Asserting right after opening would see an empty adapter, because the list arrives
        // asynchronously.
        AppTestSupport.idleUntil(() -> data(list(notices)).size() == count);
        return notices;
    }

    private static RecyclerView list(Activity screen) {
        // The notice screen and the news screen both use this list id, so one helper serves both.
        return (RecyclerView) screen.findViewById(R.id.recycler_news_nofi);
    }

    private static RecyclerView feed(MainActivity main) throws Exception {
        // Switching to the dynamics tab and idling the main looper lets the tab's fragment attach
        // before its list is looked up.
        main.findViewById(R.id.main_tab_dynamic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recycler_dynamic);
        // The feed loads asynchronously; the wait ends once the adapter reports more than one
        // item.
        AppTestSupport.idleUntil(() -> feed.getAdapter().getItemCount() > 1);
        return feed;
    }

    /** The names the shown tab of the notice check lists. */
    private static List<String> names(Activity check) {
        RecyclerView list = (RecyclerView) check.findViewById(R.id.notice_check_rv);
        List<String> names = new ArrayList<>();
        // Reads only laid-out rows of the tab currently shown, so the result changes when another
        // radio button is checked.
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.recy_name));
        return names;
    }

    private static JsonArray table(String name) throws Exception {
        // The app is brought up first so that AppTestSupport.backend exists before a table is
        // read.
        AppTestSupport.app();
        // The array returned is the one the backend serves from. Tests add and remove elements on
        // it directly, and the screens see those changes on their next request.
        return AppTestSupport.backend.array(name);
    }

    /** Removes the rows a test added to a table. */
    private static void truncate(String name, int size) throws Exception {
        while (table(name).size() > size) table(name).remove(size);
    }

    /** The intent as another activity gets it from the system: its extras copied, not shared. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back gives the receiving screen extras of its own.
        // A change the receiver makes to them cannot reach objects still held by the starting
        // screen.
        intent.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end; without rewinding to 0,
        // createFromParcel would read past the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Recycled only after the copy is built, since the copy is read from this parcel.
        parcel.recycle();
        return copy;
    }

    /** Calls what a page's script calls on an object the screen gave the WebView. */
    private static void script(WebView web, String object, String method, Object... args) throws Exception {
        // The object is the one the screen registered with addJavascriptInterface under this name;
        // the shadow keeps it because no real page script runs here.
        Object target = shadowOf(web).getJavascriptInterface(object);
        // Every public method with the name is invoked with the same arguments, so overloads would
        // all be called; arguments that do not fit a method's parameters make invoke throw.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                // A public method on a class that is not public cannot be invoked reflectively
                // from this package unless access is forced.
                m.setAccessible(true);
                m.invoke(target, args);
            }
        }
    }

    private static void pullToRefresh(Activity screen, int swipeId, Runnable refresh) {
        ((SwipeRefreshLayout) screen.findViewById(swipeId)).setRefreshing(true);
        refresh.run();
    }

    /**
     * A parent with two children sees the notices of the first child's class and school. Picking
     * the second child reloads the list, and tapping a notice opens the web page with the notice
     * passed along.
     */
    @Test
    public void aParentSeesTheNoticesOfTheChildsClassAndSchoolNewestFirst() throws Exception {
        MainActivity main = AppTestSupport.signIn("13900000001", "123456");
        NotificationActivity notices = notices(main, 2);
        RecyclerView list = list(notices);
        // Newest first: the 大一班 notice is dated 2026-12-08, which is later than the New Year
        // notice listed second.
        assertEquals(Arrays.asList("大一班亲子活动通知", "元旦放假通知"), titles(list));
        View first = row(list, R.id.TitleTag, "[校园公告] 大一班亲子活动通知");
        assertEquals("未确认", text(first, R.id.notice_affirm));
        // The expected text keeps a trailing space after the date, as the row shows it.
        assertEquals("2026-12-08 ", text(first, R.id.NewsTime));
        assertEquals(View.VISIBLE, first.findViewById(R.id.notice_label).getVisibility()); // not read yet
        // The publish button stays hidden for a parent.
        assertEquals(View.GONE, notices.findViewById(R.id.edit_iv).getVisibility());
        assertEquals("刘小明", text(notices, R.id.pop_name));

        // the second child is at the primary school
        notices.findViewById(R.id.pop).performClick();
        // The child picker is the latest popup window the application opened; its list holds one
        // entry per child.
        ListView children = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_babySelect);
        // Position 1 is the second child; the view is null because the list's click handling does
        // not need it here.
        children.performItemClick(null, 1, 1);
        // The titles change only once the second child's notices have loaded, so the wait is on
        // the whole list rather than on the name.
        AppTestSupport.idleUntil(() -> titles(list).equals(Arrays.asList("一年级1班家长会通知", "关于期末考试安排的通知")));
        assertEquals("刘小丽", text(notices, R.id.pop_name));
        // Taken before the tap, so the extra can be compared with the item shown first.
        Notice tapped = (Notice) data(list).get(0);
        tap(list, R.id.TitleTag, "[校园公告] 一年级1班家长会通知");
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://server.example:8081/portal/api/app/news/2/v2.jhtml?userid=101&usertype=2", page.getStringExtra("url"));
        // Compared by ID because the extra is a Serializable that need not be the same object as
        // the list's item.
        assertEquals(tapped.getID(), ((Notice) page.getSerializableExtra("NewsLineTemp")).getID());
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, page.getIntExtra("affirm", -1));
    }

    /**
     * A parent reads the school news: one pinned item is both the list's only row and the banner's
     * only page. Opening it shows the news variant of the web page with the seeded favourite
     * count.
     */
    @Test
    public void aParentReadsTheSchoolNewsAlreadyKept() throws Exception {
        MainActivity main = AppTestSupport.signIn("13900000001", "123456");
        Intent intent = AppTestSupport.tile(main, "新闻");
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        NewsActivity news = AppTestSupport.open(intent);
        RecyclerView list = list(news);
        AppTestSupport.idleUntil(() -> titles(list).equals(Arrays.asList("幼儿园开展消防演练")));
        // News rows hide the confirmation state that notice rows show.
        assertEquals(View.GONE, row(list, R.id.TitleTag, "[校园新闻] 幼儿园开展消防演练").findViewById(R.id.notice_affirm).getVisibility());
        // pinned, it is also the banner's page
        ViewPager banner = (ViewPager) ((ViewGroup) news.findViewById(R.id.viewPager)).getChildAt(0);
        assertEquals(1, banner.getAdapter().getCount());
        // The banner click starts an activity and getNextStartedActivity consumes that intent. The
        // row tap below must therefore take the following intent, so these two steps must stay in
        // this order.
        banner.getChildAt(0).performClick();
        assertEquals("http://server.example:8081/api/news/5/v2.jhtml?userid=101&usertype=2",
                shadowOf(news).getNextStartedActivity().getStringExtra("url"));
        tap(list, R.id.TitleTag, "[校园新闻] 幼儿园开展消防演练");

        NewsWebViewActivity page = AppTestSupport.open(shadowOf(news).getNextStartedActivity());
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The WebView receives the same URL the banner produced for this news item.
        assertEquals("http://server.example:8081/api/news/5/v2.jhtml?userid=101&usertype=2", shadowOf(web).getLastLoadedUrl());
        assertEquals("新闻详情", text(page, R.id.title_tv));
        // Neither the confirmation button nor the readers button is shown for news.
        assertEquals(View.GONE, page.findViewById(R.id.rightTv).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.check).getVisibility());
        AppTestSupport.idleUntil(() -> "收藏(1)".equals(text(page, R.id.collection_tv))); // a favourite of the seed
    }

    /**
     * A parent keeps a notice as a favourite, lets the page finish, opens a picture from it and
     * confirms reading. The confirmation is stored, the list reloads as confirmed, and the notice
     * appears among the favourites.
     */
    @Test
    public void aParentKeepsAndConfirmsANoticeAndFindsItAmongTheFavourites() throws Exception {
        // Recorded so the finally block can cut the favourites table back to its size before the
        // test.
        int collects = table("collects").size();
        try {
            MainActivity main = AppTestSupport.signIn("13900000001", "123456");
            NotificationActivity notices = notices(main, 2);
            RecyclerView list = list(notices);
            tap(list, R.id.TitleTag, "[校园公告] 大一班亲子活动通知");
            NewsWebViewActivity page = AppTestSupport.open(shadowOf(notices).getNextStartedActivity());
            WebView web = (WebView) page.findViewById(R.id.webview);
            assertEquals("http://server.example:8081/portal/api/app/news/6/v2.jhtml?userid=101&usertype=2", shadowOf(web).getLastLoadedUrl());
            assertEquals("公告详情", text(page, R.id.title_tv));
            // The readers button is shown to staff only; a parent does not get it.
            assertEquals(View.GONE, page.findViewById(R.id.check).getVisibility()); // for staff only

            // the favourite count has come: the icon is the app's, no longer the layout's
            AppTestSupport.idleUntil(() -> shadowOf(((android.widget.ImageView) page.findViewById(R.id.collection_iv)).getDrawable())
                    .getCreatedFromResId() == R.drawable.collection_normal);
            // Once the count has arrived it reads 0 for this notice, so the click below is the
            // first favourite.
            assertEquals("收藏(0)", text(page, R.id.collection_tv));
            page.findViewById(R.id.collection_rl).performClick();
            // The count rises to 1 only after the success toast, which comes with the backend's
            // reply.
            AppTestSupport.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("收藏(1)", text(page, R.id.collection_tv));

            assertEquals("确认阅读", text(page, R.id.rightTv));
            // This click is checked again below, and it has an effect only after onPageFinished.
            page.findViewById(R.id.rightTv).performClick(); // the page has not loaded yet: nothing happens
            // No page really loads in the test WebView, so the client's finish callback is called
            // by hand with the URL that was loaded.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            // the page's script hands over its source, and a tapped picture opens the viewer
            String picture = "http://server.example:8081/upload/news/outing.jpg";
            // The page source holds exactly one img element, with the picture's URL.
            script(web, "local_obj", "showSource", "<head></head><body><p>亲子活动</p><img src=\"" + picture + "\"></body>");
            // The tapped picture's URL and its index 0 in that source are passed, as the page's
            // own script would pass them.
            script(web, "imageListener", "openImage", picture, 0);
            Intent viewer = shadowOf(page).getNextStartedActivity();
            assertEquals(ShareDetailActivity.class.getName(), viewer.getComponent().getClassName());
            // The viewer gets the list of picture URLs, here the single one from the source handed
            // over above.
            assertEquals(Arrays.asList(picture), viewer.getStringArrayListExtra("img_url"));
            page.findViewById(R.id.rightTv).performClick();
            // The page closes once the confirmation has been sent.
            AppTestSupport.idleUntil(page::isFinishing);
            // Exactly one confirmation row for notice 6 exists, the one just written; the finally
            // block removes it again.
            assertEquals(1, AppTestSupport.backend.where("newsConfirms", "NewsID", 6).size());
            // the list reloads and shows the notice confirmed
            AppTestSupport.idleUntil(() -> "已确认".equals(text(row(list, R.id.TitleTag, "[校园公告] 大一班亲子活动通知"), R.id.notice_affirm)));

            // The favourites entry lives on the Me tab, which needs a looper idle to attach before
            // its view is clicked.
            main.findViewById(R.id.main_tab_me).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.rl_collects).performClick();
            CollectsActivity kept = AppTestSupport.open(shadowOf(main).getNextStartedActivity());
            RecyclerView keptList = (RecyclerView) kept.findViewById(R.id.recycler_collects);
            // Three favourites in all: the one just kept and those already in the seed.
            AppTestSupport.idleUntil(() -> data(keptList).size() == 3);
            // The notice just kept is laid out first in the favourites list.
            assertEquals("大一班亲子活动通知", text(keptList.getChildAt(0), R.id.item_collects_pubtitle_tv));
        } finally {
            // Undoes the added favourite whether or not an assertion failed, so later tests see
            // the seeded count.
            truncate("collects", collects);
            // Removes every confirmation of notice 6, the one the confirm click wrote included.
            for (JsonElement e : AppTestSupport.backend.where("newsConfirms", "NewsID", 6)) table("newsConfirms").remove(e);
        }
    }

    /**
     * The teacher's readers screen splits the parents into read, confirmed and unread. A
     * confirmation counts as reading, and so does opening the page.
     */
    @Test
    public void theTeacherSeesWhichParentsReadConfirmedOrDidNotRead() throws Exception {
        // A confirmation by user 101 for notice 6 is put in before the teacher signs in, so it is
        // already counted when the readers screen loads.
        table("newsConfirms").add(new JsonParser().parse("{\"NewsID\":6,\"userId\":101,\"userType\":2,\"DateCreated\":\"2026-12-09 08:00:00\"}"));
        try {
            MainActivity main = AppTestSupport.signIn("13800000002", "123456");
            NotificationActivity notices = notices(main, 2);
            tap(list(notices), R.id.TitleTag, "[校园公告] 大一班亲子活动通知");
            NewsWebViewActivity page = AppTestSupport.open(shadowOf(notices).getNextStartedActivity());
            // Visible for the teacher, unlike for the parent.
            assertEquals(View.VISIBLE, page.findViewById(R.id.check).getVisibility());
            page.findViewById(R.id.check).performClick();
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(NoticeCheckActivity.class.getName(), intent.getComponent().getClassName());
            NoticeCheckActivity check = AppTestSupport.open(intent);
            // Two readers, one of whom confirmed; the unread tab's label uses a full-width opening
            // parenthesis, matched exactly as the screen shows it.
            AppTestSupport.idleUntil(() -> "已读(2)".equals(text(check, R.id.check_rb_read)));
            assertEquals("已确认(1)", text(check, R.id.check_rb_check));
            assertEquals("未读（0)", text(check, R.id.check_rb_unread));
            assertEquals(Arrays.asList("刘妈妈", "吴妈妈"), names(check));
            // The second laid-out row is 吴妈妈's, with the time she read the notice.
            assertEquals("2026-12-08 18:20:00", text(((RecyclerView) check.findViewById(R.id.notice_check_rv)).getChildAt(1), R.id.recy_date));

            ((RadioButton) check.findViewById(R.id.check_rb_check)).setChecked(true);
            // Checking the confirmed tab reloads the list to the one parent who confirmed.
            AppTestSupport.idleUntil(() -> names(check).equals(Arrays.asList("刘妈妈")));
            // The date shown here is the confirmation's DateCreated from the row added above.
            assertEquals("2026-12-09 08:00:00", text(((RecyclerView) check.findViewById(R.id.notice_check_rv)).getChildAt(0), R.id.recy_date));
            ((RadioButton) check.findViewById(R.id.check_rb_unread)).setChecked(true);
            // With no unread parents, the empty view shows instead of rows.
            AppTestSupport.idleUntil(() -> check.findViewById(R.id.notice_check_empty).getVisibility() == View.VISIBLE);
            assertEquals("暂无人员", text(check, R.id.notice_check_empty));

            // without the confirmation 刘妈妈 has not read it
            table("newsConfirms").remove(table("newsConfirms").size() - 1);
            ((RadioButton) check.findViewById(R.id.check_rb_read)).setChecked(true);
            // Checking the read tab again reloads the counts. With the confirmation gone, 刘妈妈 now
            // counts as unread: read would be 1 and unread 1.
            AppTestSupport.idleUntil(() -> "未读（1)".equals(text(check, R.id.check_rb_unread)));
            assertEquals(Arrays.asList("吴妈妈"), names(check));

            // 刘妈妈 opens it: the page her screen loads (fetched here as its WebView would) counts her as a reader
            NotificationActivity hers = notices(AppTestSupport.signIn("13900000001", "123456"), 2);
            // Signing in as the parent gives a second MainActivity, while the teacher's readers
            // screen stays open and is checked again below.
            tap(list(hers), R.id.TitleTag, "[校园公告] 大一班亲子活动通知");
            WebView web = (WebView) AppTestSupport.open(shadowOf(hers).getNextStartedActivity()).findViewById(R.id.webview);
            // The test WebView fetches nothing, so the URL it was given is opened here. The
            // backend serves the notice page and records the read as a side effect.
            try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
                // The page is read fully so the request completes before the readers screen
                // reloads.
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>大一班亲子活动通知</h3>"));
            }
            ((RadioButton) check.findViewById(R.id.check_rb_unread)).setChecked(true);
            // Moving to the unread tab reloads the counts; the read count is back to 2 once the
            // page fetch has been recorded.
            AppTestSupport.idleUntil(() -> "已读(2)".equals(text(check, R.id.check_rb_read)));
            ((RadioButton) check.findViewById(R.id.check_rb_read)).setChecked(true);
            // Checking the read tab again lists both readers.
            AppTestSupport.idleUntil(() -> names(check).equals(Arrays.asList("刘妈妈", "吴妈妈")));
        } finally {
            // Cleared whether or not an assertion failed, so later tests see no confirmation of
            // notice 6.
            for (JsonElement e : AppTestSupport.backend.where("newsConfirms", "NewsID", 6)) table("newsConfirms").remove(e);
            // The read recorded by the page fetch is removed as well, along with any other reads
            // by user 101.
            for (JsonElement e : AppTestSupport.backend.where("newsReads", "userId", 101)) table("newsReads").remove(e);
        }
    }

    /**
     * A teacher publishes a notice for the class. Empty fields and a missing network are refused
     * first, and a picked photo is previewed, kept across a screen rotation and deleted. The
     * stored row, the reloaded list, the feed and the parent's list all show the published notice.
     */
    @Test
    public void aTeacherPublishesANoticeWithAPhotoForTheClass() throws Exception {
        // The new notice is appended, so its index is this old size, which is also what the
        // finally block truncates back to.
        int news = table("news").size();
        try {
            MainActivity main = AppTestSupport.signIn("13800000002", "123456");
            NotificationActivity notices = notices(main, 2);
            notices.findViewById(R.id.edit_iv).performClick();
            Intent intent = shadowOf(notices).getNextStartedActivity();
            assertEquals(XlbNewsReleaseAct.class.getName(), intent.getComponent().getClassName());
            XlbNewsReleaseAct release = AppTestSupport.open(intent);
            // Opened from the notice list, the publishing screen is in notice mode.
            assertEquals("发布公告", text(release, R.id.title_tv));
            // The target is the teacher's class, which is stored below as ClassID 11.
            assertEquals("大一班", text(release, R.id.pop_name));

            release.findViewById(R.id.btn_news_release).performClick();
            // Submitting with no title, short title, expiry date or content is refused with this
            // toast before any request.
            assertEquals("标题、摘要、失效日期或内容不能为空", ShadowToast.getTextOfLatestToast());
            ((EditText) release.findViewById(R.id.edit_title)).setText("大一班春游通知");
            ((EditText) release.findViewById(R.id.edit_shorttitle)).setText("春游");
            ((EditText) release.findViewById(R.id.edit_content)).setText("本周五去植物园春游，请准备好午餐。");
            // The expiry field opens a date picker dialog; its positive button accepts the date it
            // offers, whatever day the test runs.
            release.findViewById(R.id.edit_expiryDate).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String expiry = text(release, R.id.edit_expiryDate);
            // Only the format is checked, since the date depends on when the test runs; the value
            // is kept to compare with the stored row.
            assertTrue(expiry, expiry.matches("\\d{4}-\\d{2}-\\d{2}"));

            // a photo picked, looked at and deleted, then another one picked
            HomeworkTest.pickPhoto(release, R.id.gv_photo);
            GridView grid = (GridView) release.findViewById(R.id.gv_photo);
            // The first grid cell is the photo just picked; the view comes from the adapter
            // because the grid has no laid-out children to click.
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            // The preview intent is copied as the system would deliver it, so the preview works on
            // its own extras.
            Intent look = parcelled(shadowOf(release).getNextStartedActivity());
            ActivityController<FamilyDetailActivity> turned = Robolectric.buildActivity(FamilyDetailActivity.class, look).setup();
            // Recreating the activity, as a rotation does, must keep the preview showing photo 1
            // of 1.
            turned.recreate(); // the phone turned while looking: the photo page comes back
            assertEquals("1/1", text(turned.get(), R.id.tv_title));
            // A second, normal start of the same intent is the one whose delete is checked.
            FamilyDetailActivity preview = AppTestSupport.open(look);
            assertEquals("1/1", text(preview, R.id.tv_title));
            preview.findViewById(R.id.btn_delete).performClick();
            // Deleting asks for confirmation; only the confirm button removes the photo.
            preview.findViewById(R.id.btn_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The preview closes after the delete.
            assertTrue(preview.isFinishing());
            // Back on the publishing screen the grid is down to a single cell.
            assertEquals(1, grid.getAdapter().getCount());
            // A fresh photo is picked so that the notice is published with a picture.
            HomeworkTest.pickPhoto(release, R.id.gv_photo);

            Context app = RuntimeEnvironment.getApplication();
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network is kept so it can be restored after the offline check.
            android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            release.findViewById(R.id.btn_news_release).performClick();
            // With no active network the submit stops at the hint toast, and nothing is stored.
            assertEquals(app.getString(R.string.hintNetwork), ShadowToast.getTextOfLatestToast());
            shadowOf(connectivity).setActiveNetworkInfo(network);

            release.findViewById(R.id.btn_news_release).performClick();
            AppTestSupport.idleUntil(release::isFinishing);
            // The row at the old size is the one this submit appended.
            JsonObject stored = table("news").get(news).getAsJsonObject();
            assertEquals("大一班春游通知", stored.get("Title").getAsString());
            assertEquals("校园公告", stored.get("Type").getAsString());
            // ClassID 11 is the class shown as 大一班 on the publishing screen.
            assertEquals(11, stored.get("ClassID").getAsInt());
            assertEquals("李老师", stored.get("Author").getAsString());
            // The stored expiry is the date the picker put in the field.
            assertEquals(expiry, stored.get("ExpiryDate").getAsString());
            // The photo was uploaded, and the stored picture URL serves a non-empty file.
            assertTrue(HomeworkTest.fetch(stored.get("TitlePic").getAsString()).length > 0);

            // the list reloads with it first, and it is in the dynamics feed
            AppTestSupport.idleUntil(() -> titles(list(notices)).size() == 3);
            // The list reloads after the screen closes, with the new notice first.
            assertEquals("大一班春游通知", titles(list(notices)).get(0));
            RecyclerView feed = feed(main);
            // The new notice also appears in the dynamics feed; the wait covers its asynchronous
            // load.
            AppTestSupport.idleUntil(() -> row(feed, R.id.item_dynamic_content_tv, "大一班春游通知") != null);
            assertEquals("更新了公告", text(row(feed, R.id.item_dynamic_content_tv, "大一班春游通知"), R.id.item_dynamic_pic_tv));

            // a parent of the class gets it
            PreferenceUtils.setPrefInt(main, "ROLE", -1);
            MainActivity parent = AppTestSupport.signIn("13900000001", "123456");
            // The parent's child is in class 11, so her list now has three notices, with the new
            // one first.
            assertEquals("大一班春游通知", titles(list(notices(parent, 3))).get(0));
        } finally {
            // Removes the published notice even if an assertion failed, leaving two notices for
            // the other tests.
            truncate("news", news);
        }
    }

    /**
     * The principal publishes news: by default for the whole school, stored with ClassID 0, or for
     * one class picked from the school's classes.
     */
    @Test
    public void thePrincipalPublishesNewsForTheWholeSchoolOrOneClass() throws Exception {
        int news = table("news").size();
        try {
            MainActivity main = AppTestSupport.signIn("13800000001", "123456");
            Intent intent = AppTestSupport.tile(main, "发布新闻");
            NewsActivity list = AppTestSupport.open(intent);
            // The list must have loaded before the edit button is used, so the reload after
            // publishing can be told apart.
            AppTestSupport.idleUntil(() -> titles(list(list)).size() == 1);
            list.findViewById(R.id.edit_iv).performClick();
            XlbNewsReleaseAct release = AppTestSupport.open(shadowOf(list).getNextStartedActivity());
            assertEquals("发布新闻", text(release, R.id.title_tv));
            // News has no expiry date, so that field is hidden.
            assertEquals(View.GONE, release.findViewById(R.id.edit_expiryDate).getVisibility());
            assertEquals("全校", text(release, R.id.pop_name));
            ((EditText) release.findViewById(R.id.edit_title)).setText("全园开展安全教育周");
            ((EditText) release.findViewById(R.id.edit_shorttitle)).setText("安全教育");
            ((EditText) release.findViewById(R.id.edit_content)).setText("本周全园开展安全教育活动。");
            release.findViewById(R.id.btn_news_release).performClick();
            AppTestSupport.idleUntil(release::isFinishing);
            JsonObject stored = table("news").get(news).getAsJsonObject();
            assertEquals("校园新闻", stored.get("Type").getAsString());
            // 全校 is stored as ClassID 0.
            assertEquals(0, stored.get("ClassID").getAsInt());
            // The reloaded list puts the new news before the older one.
            AppTestSupport.idleUntil(() -> titles(list(list)).equals(Arrays.asList("全园开展安全教育周", "幼儿园开展消防演练")));

            // then one for a class, picked from the school's classes
            list.findViewById(R.id.edit_iv).performClick();
            XlbNewsReleaseAct second = AppTestSupport.open(shadowOf(list).getNextStartedActivity());
            // The class picker shows only after the school's classes have loaded.
            AppTestSupport.idleUntil(() -> second.findViewById(R.id.pop).getVisibility() == View.VISIBLE);
            ListView classes = PrincipalTest.popup(second.findViewById(R.id.pop), 4); // 全校 and the three classes
            // Position 3 of 全校 and the three classes is the last class, 大二班.
            classes.performItemClick(null, 3, 3);
            assertEquals("大二班", text(second, R.id.pop_name));
            ((EditText) second.findViewById(R.id.edit_title)).setText("大二班种植角");
            ((EditText) second.findViewById(R.id.edit_shorttitle)).setText("种植角");
            ((EditText) second.findViewById(R.id.edit_content)).setText("大二班的种植角发芽了。");
            second.findViewById(R.id.btn_news_release).performClick();
            AppTestSupport.idleUntil(second::isFinishing);
            // 大二班 is stored as ClassID 12, in the row after the first publish.
            assertEquals(12, table("news").get(news + 1).getAsJsonObject().get("ClassID").getAsInt());
        } finally {
            // Cuts both published rows off again.
            truncate("news", news);
        }
    }

    /** Scrolls the feed (loading its later pages) until the item with this title shows, and taps it. */
    private static void tapItem(MainActivity main, RecyclerView feed, String title) throws Exception {
        // A tap within half a second of the previous one would be ignored, so the helper waits
        // first.
        Thread.sleep(600); // the feed takes one tap in half a second
        // Each poll looks for the item among the loaded data and scrolls. Once the row is laid out
        // the poll returns true; until then the next poll repeats the search over any newly loaded
        // page.
        AppTestSupport.idleUntil(() -> {
            List<?> items = data(feed);
            int i = 0;
            while (i < items.size() && !title.equals(((MultipleItemDynamic) items.get(i)).getDynamicBean().getPubTitle())) i++;
            // If the title is not yet loaded, i equals the data size and min clamps it to the last
            // adapter position. With 10 items and an item count of 11, the list scrolls to
            // position 10, and reaching the end loads the next page.
            feed.scrollToPosition(Math.min(i, feed.getAdapter().getItemCount() - 1));
            shadowOf(Looper.getMainLooper()).idle();
            // The loaded item is not enough; its row must be on screen for the tap to hit it.
            return row(feed, R.id.item_dynamic_content_tv, title) != null;
        });
        tap(feed, R.id.item_dynamic_content_tv, title);
    }

    /**
     * The feed merges both children's classes and schools newest first. Each kind of item opens
     * its own screen with the data that screen needs, and an album that no longer exists gives a
     * toast instead.
     */
    @Test
    public void theFeedOpensEachItemByItsTarget() throws Exception {
        // A course swap for class 21 is added for the test so the feed has an item for it; the
        // finally block removes this same object.
        JsonObject swap = new JsonParser().parse("{\"id\":90,\"status\":1,\"schoolId\":2,\"classId\":21,\"userId\":12,"
                + "\"srcCourseName\":\"语文\",\"destCourseName\":\"数学\",\"dateCreated\":\"2026-12-14 09:00:00\"}").getAsJsonObject();
        AppTestSupport.app();
        table("courseAdjusts").add(swap);
        try {
            MainActivity main = AppTestSupport.signIn("13900000001", "123456");
            RecyclerView feed = feed(main);
            // both children's classes and schools, newest first
            List<String> dates = new ArrayList<>();
            for (Object item : data(feed)) dates.add(((MultipleItemDynamic) item).getDynamicBean().getDateCreated());
            List<String> sorted = new ArrayList<>(dates);
            sorted.sort(Comparator.reverseOrder());
            // Dates in "yyyy-MM-dd HH:mm:ss" form sort as strings in time order, so reverse string
            // order is newest first: "2026-12-14 09:00:00" comes before "2026-12-12 16:30:00".
            assertEquals(sorted, dates);

            tapItem(main, feed, "一年级1班家长会通知");
            // Read after tapItem, which has already scrolled the row into view.
            View notice = row(feed, R.id.item_dynamic_content_tv, "一年级1班家长会通知");
            assertEquals("陈老师", text(notice, R.id.item_dynamic_name_tv));
            assertEquals("更新了公告", text(notice, R.id.item_dynamic_pic_tv));
            assertEquals("2026-12-12 16:30:00", text(notice, R.id.item_dynamic_time_tv));
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(NewsWebViewActivity.class.getName(), page.getComponent().getClassName());
            // The notice opens the same web page as from the notice list, reached here from the
            // feed.
            assertEquals("http://server.example:8081/loippi/api/app/news/2/v2.jhtml?userid=101&usertype=2", page.getStringExtra("url"));
            // The page title is passed as the details extra.
            assertEquals("公告详情", page.getStringExtra("details"));

            tapItem(main, feed, "第15周班级之星");
            Intent star = shadowOf(main).getNextStartedActivity();
            assertEquals(ClassStarActivity.class.getName(), star.getComponent().getClassName());
            DynamicBean sheet = (DynamicBean) star.getSerializableExtra("Dynamic");
            // The class star item passes the feed's own item; its publication id and class come
            // through unchanged.
            assertEquals(1, sheet.getPubId());
            assertEquals(21, sheet.getClassId());

            // a menu opens its class's menus of its week, homework the class's homework, a swap the timetable
            tapItem(main, feed, "小米粥、鸡蛋饼");
            Intent menu = shadowOf(main).getNextStartedActivity();
            assertEquals(FoodInfoActivity.class.getName(), menu.getComponent().getClassName());
            assertEquals(11, menu.getIntExtra("classId", 0));
            // The menu screen gets the start date of the week's activity row with ID 11, read from
            // the backend table, rather than the feed item's own date.
            assertEquals(AppTestSupport.backend.first("activities", "ID", 11).get("StartDT").getAsString(), menu.getStringExtra("DateCreated"));
            // This item comes from the swap added above, titled from its two course names, and
            // opens the timetable.
            tapItem(main, feed, "语文与数学调课");
            assertEquals(CourseTabActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            tapItem(main, feed, "我的一家人");
            Intent work = shadowOf(main).getNextStartedActivity();
            assertEquals(ChildrenWorksDetailsActivity.class.getName(), work.getComponent().getClassName());
            // The children's work opens by its id.
            assertEquals(3, work.getIntExtra("id", 0));
            assertEquals("更新了少儿作品", text(row(feed, R.id.item_dynamic_content_tv, "我的一家人"), R.id.item_dynamic_pic_tv));
            tapItem(main, feed, "语言");
            Intent homework = shadowOf(main).getNextStartedActivity();
            assertEquals(HomeWorkParentActivity.class.getName(), homework.getComponent().getClassName());
            // The homework titled 语言 opens the homework of the first child's class.
            assertEquals(11, homework.getIntExtra("classId", 0));

            // an album is looked up first
            tapItem(main, feed, "大一班的日常");
            // The album is looked up before the screen starts, so the intent is taken through
            // AppTestSupport.nextStarted.
            Intent album = AppTestSupport.nextStarted(main);
            assertEquals(UploadPictures.class.getName(), album.getComponent().getClassName());
            // The album id is passed as a string, and the dynamic flag tells the album screen it
            // was opened from the feed.
            assertEquals("1", album.getStringExtra("ALBUM_ID"));
            assertTrue(album.getBooleanExtra("dynamic", false));
            UploadPictures photos = AppTestSupport.open(album);
            // The album screen loads its title from the backend.
            AppTestSupport.idleUntil(() -> "大一班的日常".equals(text(photos, R.id.title_tv)));

            // Kept so that the finally block can put the same row back.
            JsonObject gone = AppTestSupport.backend.first("albums", "ID", 1);
            table("albums").remove(gone);
            try {
                // The tap throttle again; the row is still on screen, so a plain tap is enough.
                Thread.sleep(600);
                tap(feed, R.id.item_dynamic_content_tv, "大一班的日常");
                // With the album gone from the table, the lookup fails and the screen shows this
                // toast instead of starting.
                AppTestSupport.idleUntil(() -> "这个相册内容已经删除了哦！".equals(ShadowToast.getTextOfLatestToast()));
            } finally {
                // Put back even if the wait fails; it goes to the end of the table.
                table("albums").add(gone);
            }
        } finally {
            // The swap is removed by identity, as the same object that was added.
            table("courseAdjusts").remove(swap);
        }
    }

    /**
     * The push history lists every push the signed-in number got, newest first.
     */
    @Test
    public void pushHistoryListsThePushesTheNumberGot() throws Exception {
        MainActivity main = AppTestSupport.signIn("13900000001", "123456");
        // The push history button is on the dynamics tab, so the tab is opened first.
        feed(main);
        main.findViewById(R.id.push_history).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PushHistoryAct.class.getName(), intent.getComponent().getClassName());
        PushHistoryAct pushes = AppTestSupport.open(intent);
        RecyclerView list = (RecyclerView) pushes.findViewById(R.id.ph_recy);
        // the seeded pushes, and those other tests' writes sent the number since (newest first)
        int stored = AppTestSupport.backend.where("pushes", "mobile", "13900000001").size();
        // Waits until the screen has loaded all of them.
        AppTestSupport.idleUntil(() -> data(list).size() == stored);
        List<String> msgs = new ArrayList<>();
        for (Object bean : data(list)) msgs.add(((PushHistoryBean) bean).getMsg());
        int notice = msgs.indexOf("您有一条新公告：元旦放假通知");
        assertEquals("2026-12-01 09:00:05", ((PushHistoryBean) data(list).get(notice)).getDateCreated());
        // The New Year notice push is newer than the homework push for 美术, so it is listed before
        // it.
        assertTrue(notice < msgs.indexOf("大一班布置了新作业：美术"));
        // With pushes present, the empty view stays hidden.
        assertEquals(View.GONE, pushes.findViewById(R.id.pu_none).getVisibility());
    }

    /**
     * The timeline shows the first child's album with its photos. After switching to the second
     * child, it shows her flower from the class star with no photo grid.
     */
    @Test
    public void theTimelineShowsEachChildsPhotosAndFlowers() throws Exception {
        MainActivity main = AppTestSupport.signIn("13900000001", "123456");
        Intent intent = AppTestSupport.tile(main, "时光轴");
        assertEquals(TimelineActivity.class.getName(), intent.getComponent().getClassName());
        TimelineActivity timeline = AppTestSupport.open(intent);
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.recycler_timeline);
        // The first child has a single timeline entry.
        AppTestSupport.idleUntil(() -> data(list).size() == 1);
        assertEquals("刘小明", text(timeline, R.id.activity_timelin_stu_name_tv));
        View album = list.getChildAt(0);
        assertEquals("可爱萌照", text(album, R.id.item_timeline_title_tv));
        assertEquals("大一班的日常", text(album, R.id.item_timeline_note_tv));
        // The date is shown as month and day only.
        assertEquals("02/11", text(album, R.id.item_timeline_date_tv));
        RecyclerView pictures = (RecyclerView) album.findViewById(R.id.item_timeline_gridview);
        pictures.getChildAt(0).findViewById(R.id.timeline_pic).performClick();
        Intent photo = shadowOf(timeline).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), photo.getComponent().getClassName());
        // Only the end of the URL is checked, since the host part comes from the app's settings.
        assertTrue(photo.getStringArrayListExtra("img_url").get(0).endsWith("/upload/Photos/1/album1.jpg"));

        // The child switch opens a dialog listing the children; the main looper is idled so the
        // dialog exists before it is searched.
        timeline.findViewById(R.id.class_star_student).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView children = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.main_school_dialog_recyclerview);
        // The picture in 刘小丽's row is the click target for choosing her.
        row(children, R.id.item_stu_dialog_name_tv, "刘小丽").findViewById(R.id.item_stu_dialog_pic_rv).performClick();
        // All three conditions are waited on together, because the name changes before the list
        // reloads and the old first child's row may still be laid out.
        AppTestSupport.idleUntil(() -> "刘小丽".equals(text(timeline, R.id.activity_timelin_stu_name_tv))
                && data(list).size() == 1 && list.getChildAt(0) != null
                && "收集小红花".equals(text(list.getChildAt(0), R.id.item_timeline_title_tv)));
        // The note is built from the class star's week and flower count.
        assertEquals("在第15周班级之星评比中,共获得1朵小红花", text(list.getChildAt(0), R.id.item_timeline_note_tv));
        // An entry without photos hides its grid.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_timeline_gridview).getVisibility());
    }

    /**
     * Each list or page shows its failure: a toast for an error reply or a failed request, the
     * empty view for an empty list, and an unchanged favourite count when the count cannot be had.
     */
    @Test
    public void listsAndPagesThatFailToLoadSaySo() throws Exception {
        MainActivity main = AppTestSupport.signIn("13900000001", "123456");
        try {
            // notices: an error reply, no answer, then an empty list
            NotificationActivity notices = notices(main, 2);
            // An error reply from the backend for the notice and news list.
            AppTestSupport.backend.route("/api/xlb/news/list.json", p -> Backend.fail("error"));
            pullToRefresh(notices, R.id.swipeLayout, notices::onRefresh);
            AppTestSupport.idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            // The toast is cleared so the next wait sees a new toast and not the identical one
            // already shown.
            ShadowToast.reset();
            // A handler that throws makes the request fail with no usable answer; the screen shows
            // the same toast as for an error reply.
            AppTestSupport.backend.route("/api/xlb/news/list.json", p -> {
                throw new IllegalStateException("down");
            });
            pullToRefresh(notices, R.id.swipeLayout, notices::onRefresh);
            AppTestSupport.idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            // An empty list is not a failure: the screen shows its empty view instead of a toast.
            AppTestSupport.backend.route("/api/xlb/news/list.json", p -> Backend.ok(new JsonArray()));
            pullToRefresh(notices, R.id.swipeLayout, notices::onRefresh);
            AppTestSupport.idleUntil(() -> notices.findViewById(R.id.no_info_tv).getVisibility() == View.VISIBLE);
            // The seeded notices come back for the rest of the test.
            AppTestSupport.backend.restoreRoutes();

            NewsActivity news = AppTestSupport.open(AppTestSupport.tile(main, "新闻"));
            AppTestSupport.idleUntil(() -> titles(list(news)).size() == 1);
            ShadowToast.reset();
            // The news screen shares the list route with the notice screen, so the same route is
            // replaced.
            AppTestSupport.backend.route("/api/xlb/news/list.json", p -> Backend.fail("error"));
            pullToRefresh(news, R.id.swipeLayout, news::onRefresh);
            AppTestSupport.idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            AppTestSupport.backend.restoreRoutes();

            // the favourite count of a page that cannot be had
            AppTestSupport.backend.route("/api/xlb/score/getcollects.json", p -> {
                // Only the favourite count fails; the page itself still opens.
                throw new IllegalStateException("down");
            });
            tap(list(news), R.id.TitleTag, "[校园新闻] 幼儿园开展消防演练");
            NewsWebViewActivity page = AppTestSupport.open(shadowOf(news).getNextStartedActivity());
            // The failed count gives this toast.
            AppTestSupport.idleUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
            // The count keeps its initial text of 0.
            assertEquals("收藏(0)", text(page, R.id.collection_tv));
            AppTestSupport.backend.restoreRoutes();

            TimelineActivity timeline = AppTestSupport.open(AppTestSupport.tile(main, "时光轴"));
            AppTestSupport.idleUntil(() -> data((RecyclerView) timeline.findViewById(R.id.recycler_timeline)).size() == 1);
            ShadowToast.reset();
            // An error reply for the timeline list.
            AppTestSupport.backend.route("/api/xlb/timeline/list.json", p -> Backend.fail("error"));
            pullToRefresh(timeline, R.id.swipeLayout, timeline::onRefresh);
            AppTestSupport.idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));

            // Opening the dynamics tab attaches its fragment, which the lookup below needs.
            RecyclerView feed = feed(main);
            ShadowToast.reset();
            // The feed is loaded from this web service path rather than from the JSON API.
            AppTestSupport.backend.route("/Webservice/babycareWebserviceV2.asmx/getWhatsUpV2", p -> {
                throw new IllegalStateException("down");
            });
            // The dynamics tab's fragment is found by type; findFirst().get() would throw if the
            // tab had not been attached.
            Main_Dynamic tab = (Main_Dynamic) main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof Main_Dynamic).findFirst().get();
            ((SwipeRefreshLayout) tab.getView().findViewById(R.id.swipeLayout)).setRefreshing(true);
            // The fragment is its own refresh handler, so it is called by hand as pullToRefresh
            // does for activities.
            tab.onRefresh();
            AppTestSupport.idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));

            main.findViewById(R.id.push_history).performClick();
            PushHistoryAct pushes = AppTestSupport.open(shadowOf(main).getNextStartedActivity());
            ShadowToast.reset();
            AppTestSupport.backend.route("/api/xlb/pushmsg/list.json", p -> Backend.fail("error"));
            // The push history uses its own swipe layout id.
            pullToRefresh(pushes, R.id.ph_swipe, pushes::onRefresh);
            AppTestSupport.idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restores every route even when an assertion failed, so later tests get the normal
            // backend.
            AppTestSupport.backend.restoreRoutes();
        }
    }
}
