/*
 * Robolectric tests that drive the album feature through the real screens against the shared
 * `backend`. Each test signs in, opens the album tab and then works the grid, album pages, photo
 * viewer, create and edit screens. It clicks views, follows the intents the app starts and checks
 * toasts, view state and the backend's tables. The helpers chain: `albumTab` yields the main
 * screen, `openAlbum` the album page and `openPhoto` the viewer, so tests go deeper by feeding one
 * helper's result into the next. `keep` and `restore` snapshot the written tables before each test
 * and put them back after, together with any routes a test replaced, so the tests do not depend on
 * their order.
 */
package com.edu.xlb.xlbappv3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.EditPhotoAlbumActivity;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.PhotoAlbumActvity;
import com.edu.xlb.xlbappv3.acitivity.ShareDetailActivity;
import com.edu.xlb.xlbappv3.acitivity.UploadPhoto;
import com.edu.xlb.xlbappv3.acitivity.UploadPictures;
import com.edu.xlb.xlbappv3.frags.AlbumAllFragment;
import com.edu.xlb.xlbappv3.frags.AlbumMyPhotoFrag;
import com.edu.xlb.xlbappv3.frags.AlbumRecentlyFrag;
import com.edu.xlb.xlbappv3.frags.Class_AlbumSelect;
import com.edu.xlb.xlbappv3.frags.CreateAlbum;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.Backend;

import static com.edu.xlb.xlbappv3.VisitorTest.collect;
import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.tapRow;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Albums: the album tab's grid, recent and marked photos, making, editing and deleting albums, uploads, the viewer. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Base of the photo URLs that album pages put into the viewer's `img_url` extra: album id, a
     * slash, then the file name. For example, `PHOTOS + "1/album1.jpg"` is the seeded photo of
     * album 1.
     */
    private static final String PHOTOS = "http://media.example:88/upload/Photos/";
    /** The stand-in's tables the tests write (put back after each test). */
    private static final String[] TABLES = {"albums", "photos", "likes", "marks", "courses", "unread"};
    /**
     * Deep copies of each table named in `TABLES`, keyed by table name, taken in `keep`. `restore`
     * reads every name back, so each entry of `TABLES` must be stored here first.
     */
    private final Map<String, JsonArray> kept = new HashMap<>();

    @Before
    public void keep() throws Exception {
        // Runs before any table is read, so the `backend` arrays exist when they are snapshotted.
        AppTestSupport.app();
        // The copy must be deep: the test and the app then change the live array and its row
        // objects, and a shallow copy would share those rows.
        for (String t : TABLES) kept.put(t, backend.array(t).deepCopy());
    }

    @After
    public void restore() {
        // The live array is emptied and refilled in place, not replaced, because the app and the
        // tests hold the very object that `backend.array` returns.
        for (String t : TABLES) {
            JsonArray rows = backend.array(t);
            while (rows.size() > 0) rows.remove(0);
            // This adds the snapshot's own rows; the next test's `keep` deep-copies them again, so
            // later edits never reach `kept` across tests.
            rows.addAll(kept.get(t));
        }
        // Undoes any `backend.route` a test installed, such as the failing `SaveAlbum` or upload
        // handlers, so later tests get normal answers.
        backend.restoreRoutes();
    }

    /** Signs in and opens the album tab from the home tile. */
    private static MainActivity albumTab(String mobile) throws Exception {
        MainActivity main = signIn(mobile);
        // `tile` is handed the home tile's label, and this expects it to return null, as other
        // tests here do.
        assertNull(tile(main, "相册"));
        // Runs the main looper's queued work so the album tab's fragments are attached before
        // callers look up their views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static RecyclerView grid(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.recycler_album_all);
    }

    /** The names of the shown cells of the album grid (the create cell's is empty). */
    private static List<String> names(RecyclerView grid) {
        // Only attached children are read: `getChildCount` counts laid-out cells, not adapter
        // items, so albums scrolled out of view would be missing.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = (TextView) grid.getChildAt(i).findViewById(R.id.txt_album_name);
            // Cells without a name view are skipped. A teacher's grid yields `["", "全园活动",
            // "大一班的日常"]`, the empty first entry being the create cell.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static View cell(RecyclerView grid, String name) {
        // Returns the cell whose album name matches, or null when it is not laid out yet; the
        // `idleUntil` conditions rely on that null.
        return AttendanceTest.row(grid, R.id.txt_album_name, name);
    }

    /** Taps an album of the grid and opens its page as the app starts it. */
    private static UploadPictures openAlbum(MainActivity main, String name) throws Exception {
        RecyclerView grid = grid(main);
        // The grid fills after an answer from the backend, so the cell may not exist right after
        // the tab opens.
        idleUntil(() -> cell(grid, name) != null);
        tapRow(grid, cell(grid, name));
        // The tap does not launch anything by itself under Robolectric; the started intent is
        // taken from the shadow and opened here as a separate activity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadPictures.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.open(intent);
    }

    private static void find(View view, int id, List<View> into) {
        // A matching view counts only while it and all its ancestors are visible, so cells in
        // hidden sections are not collected.
        if (view.getId() == id && view.isShown()) into.add(view);
        if (view instanceof ViewGroup) {
            // Children are searched even below a match, so nested views with the same id are found
            // too; the order is depth-first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, into);
        }
    }

    /** The photo cells an album's page shows. */
    private static List<View> photoCells(UploadPictures album) {
        List<View> cells = new ArrayList<>();
        // Searches the whole `grid_photo` subtree because the photos sit in per-month groups, not
        // directly in one list.
        find(album.findViewById(R.id.grid_photo), R.id.iv_photo, cells);
        return cells;
    }

    /** The texts shown in a view (the shown ones), joined by "|". */
    private static String texts(View v) {
        // A hidden view returns "" for its whole subtree, so text on gone views never appears in
        // assertions.
        if (!v.isShown()) return "";
        // A view's own text comes before its children's. Buttons are TextViews, so their labels
        // count: the delete dialog yields `"注意|是否确认删除?|取消|确定|"`.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Taps the n-th photo of an album's page and opens the viewer it starts. */
    private static ShareDetailActivity openPhoto(UploadPictures album, int n) throws Exception {
        // `n` is zero-based, so the wait needs more than `n` cells; `openPhoto(album, 0)` waits
        // for at least one.
        idleUntil(() -> photoCells(album).size() > n);
        photoCells(album).get(n).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The request log's size is taken before the viewer opens, so `answered` waits only for
        // the likes request this viewer sends.
        int sent = backend.requests.size();
        ShareDetailActivity viewer = AppTestSupport.open(intent);
        // The method returns only after the likes lookup is answered and taken in, so callers see
        // the loaded like state, not the initial one.
        answered(sent, "/score/getlikes.json");
        return viewer;
    }

    /** Waits for a request to the path since the log had this size, and for its answer to be taken. */
    static void answered(int since, String path) throws Exception {
        // `since` is a log size taken by the caller; only a request to `path` after that point
        // satisfies the wait.
        idleUntil(() -> AttendanceTest.sentSince(since, path) != null);
        // Lets the app finish handling the answer before the caller asserts on the screen.
        AppTestSupport.settle();
    }

    /** The picture menu of the viewer (保存图片, 删除 for who may delete, 取消). */
    private static View pictureMenu(ShareDetailActivity viewer) {
        // Each call opens a new popup, so a test that has used one menu button calls `pictureMenu`
        // again for the next.
        viewer.findViewById(R.id.save_to_local).performClick();
        // The popup is read from the application's shadow as the latest shown, not from the
        // viewer.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** A tap, and the main thread runs on (ButterKnife's listeners take one tap per turn of it). */
    private static void tap(View view) {
        view.performClick();
        // Running the looper after each tap lets the next tap register; back-to-back
        // `performClick` calls could otherwise be swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void selectTab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.main_album_tabs)).getTabAt(index).select();
        // The tab indexes used here: 0 is the album grid, 1 recent photos
        // (`recycler_album_recently`) and 2 my photos (`recycler_album_myphoto`).
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a page of the album tab down to reload it. */
    private static <T extends Fragment & SwipeRefreshLayout.OnRefreshListener> T pullToRefresh(MainActivity main, Class<T> page) {
        // Takes the first attached fragment of the class; `get()` throws if none is attached. The
        // intersection type guarantees `onRefresh` exists.
        T frag = page.cast(main.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get());
        ((SwipeRefreshLayout) frag.getView().findViewById(R.id.swipeLayout)).setRefreshing(true);
        // No swipe gesture is performed: the spinner is set by hand and the listener is called
        // directly, as a real pull would do.
        frag.onRefresh();
        return frag;
    }

    /** Waits for a toast (the sign-out notice of an older session may come after it). */
    private static void waitToast(String text) throws InterruptedException {
        // It checks whether the toast was shown at any point, not only the latest, because a later
        // toast may cover it.
        idleUntil(() -> ShadowToast.showedToast(text));
    }

    private static JsonObject album(String name) {
        // Null when no album has that name, which the refused-create test relies on.
        return backend.first("albums", "Name", name);
    }

    /** A picture file the stand-in serves for the seeded photo of 大一班的日常. */
    private static void seededPicture() throws Exception {
        File png = File.createTempFile("album", ".png");
        // A black 40×30 RGB image written as PNG; the bytes are PNG even though it is saved under
        // a `.jpg` name.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // Stored under the seeded photo's file name so the viewer's save-to-device download gets
        // non-empty bytes.
        backend.save("album1.jpg", Files.readAllBytes(png.toPath()));
    }

    /** The album tab left while its reload is on the way: the failure that follows finds the tab gone and is dropped. */
    @Test
    public void aReloadFailingAfterTheAlbumTabHasClosedIsDropped() throws Exception {
        // The activity is built directly from the login's started intent, not through `signIn`, so
        // the test keeps the controller needed to destroy the screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                AppTestSupport.nextStarted(AppTestSupport.typeLogin("13800000002", "123456"))).setup();
        MainActivity main = screen.get();
        assertNull(tile(main, "相册"));
        // The first load must have finished, so the later request is the refresh and not the first
        // fetch.
        idleUntil(() -> names(grid(main)).contains("大一班的日常"));
        backend.route("/Webservice/BabyCareWebServiceV2.asmx/GetAlbumListByID", p -> {
            try {
                // The one-second delay keeps the reload open long enough for the screen to be
                // destroyed before the failure comes back.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt is rethrown as an unchecked `IllegalStateException` so the route
                // lambda needs no checked exception.
                throw new IllegalStateException(e);
            }
            return Backend.fail("服务器错误");
        });
        // Log size before the refresh, so `answered` waits for this reload's request.
        int sent = backend.requests.size();
        pullToRefresh(main, AlbumAllFragment.class);
        // Pauses, stops and destroys the screen while the delayed request is still open.
        screen.pause().stop().destroy();
        // There is no assertion after this: the test passes if the late failure is taken in
        // without an exception once the screen is gone.
        answered(sent, "GetAlbumListByID");
    }

    @Test
    public void theAlbumTabShowsTheTeachersClassAlbumsAfterTheCreateCellAndOpensOne() throws Exception {
        MainActivity main = albumTab("13800000002");
        RecyclerView grid = grid(main);
        idleUntil(() -> names(grid).contains("大一班的日常"));
        // the create cell first, then the albums of his classes and of the whole school, newest first
        assertEquals(Arrays.asList("", "全园活动", "大一班的日常"), names(grid));
        // The grid's count text lives in a view with id `aboutus_mobile`; the assertions below
        // read it under that id.
        View album = cell(grid, "大一班的日常");
        assertEquals("大一班", text(album, R.id.album_class_name));
        assertEquals("共1张", text(album, R.id.aboutus_mobile));
        // School-wide albums show `校内` where class albums show their class name.
        assertEquals("校内", text(cell(grid, "全园活动"), R.id.album_class_name));

        tapRow(grid, album);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadPictures.class.getName(), open.getComponent().getClassName());
        // The album id and school id go out as strings but the class id as an int; the extra keys
        // must match those `UploadPictures` reads.
        assertEquals("1", open.getStringExtra("ALBUM_ID"));
        assertEquals(11, open.getIntExtra("CLASSID", 0));
        assertEquals("1", open.getStringExtra("SCHOOLDID"));
    }

    @Test
    public void parentsSeeTheirChildrensClassAlbumsWithoutTheCreateCellAndAPrincipalWithoutClassesMayNotCreate() throws Exception {
        RecyclerView parents = grid(albumTab("13900000001"));
        // one child in 大一班, the other at the primary school
        idleUntil(() -> names(parents).contains("一年级1班风采"));
        // A parent's grid starts directly with an album, with no empty create cell, and mixes
        // albums of both children's classes.
        assertEquals(Arrays.asList("一年级1班风采", "全园活动", "大一班的日常"), names(parents));

        MainActivity principal = albumTab("13800000001");
        RecyclerView grid = grid(principal);
        idleUntil(() -> names(grid).contains("大二班的日常"));
        assertEquals(Arrays.asList("", "全园活动", "大二班的日常", "大一班的日常"), names(grid));
        // Child 0 of the principal's grid is the create cell (its name is empty).
        tapRow(grid, grid.getChildAt(0));
        assertEquals("暂无班级，不能创建", ShadowToast.getTextOfLatestToast());
        // Without a class the create cell only toasts; no activity is started.
        assertNull(shadowOf(principal).getNextStartedActivity());
    }

    @Test
    public void recentPhotosListTheNewestDaysOfTheAlbumsAndOpenTheViewer() throws Exception {
        MainActivity main = signIn("13800000002");
        // without a network the page warns, and still asks
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both Wi-Fi and mobile are marked disconnected, so the app finds no usable network of
        // either type.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                    true, NetworkInfo.State.DISCONNECTED));
        }
        assertNull(tile(main, "相册"));
        shadowOf(Looper.getMainLooper()).idle();
        // The warning appears, yet the list below still loads, so the page asks the backend even
        // when offline.
        assertTrue(ShadowToast.showedToast("当前没有可用网络！"));
        selectTab(main, 1);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_album_recently);
        idleUntil(() -> AttendanceTest.row(list, R.id.album_name, "大一班的日常") != null);
        View day = AttendanceTest.row(list, R.id.album_name, "大一班的日常");
        assertEquals("共1张", text(day, R.id.tv_num_photo));
        // A day row shows the month as a word (`十一月`) and the day number apart, here for a photo
        // dated 2 November.
        assertEquals("十一月", text(day, R.id.album_month));
        assertEquals("2", text(day, R.id.album_day));
        day.findViewById(R.id.ll_fourpicture).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), viewer.getComponent().getClassName());
        // This row's URL uses its own host, not `PHOTOS`, as the recent-photos list builds it.
        assertEquals(Arrays.asList("http://media.campus-app.example:88/upload/Photos/1/album1.jpg"),
                viewer.getStringArrayListExtra("img_url"));
        assertEquals(Arrays.asList("1"), viewer.getStringArrayListExtra("pubIds"));
        // `target` is `"2"` here, the same value the likes rows of album photos carry in the
        // `likes` table.
        assertEquals("2", viewer.getStringExtra("target"));
    }

    @Test
    public void aParentMarksTheChildOnAPhotoAndFindsItInMyPhotosUntilUnmarked() throws Exception {
        MainActivity main = albumTab("13900000001");
        ShareDetailActivity viewer = openPhoto(openAlbum(main, "大一班的日常"), 0);
        TextView mark = (TextView) viewer.findViewById(R.id.album_mark);
        // The mark button is visible for this parent; for a teacher it is gone (see the like
        // test).
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("标记", mark.getText().toString());
        tap(mark);
        // Tapping mark opens a dialog listing the parent's children; the row tapped picks the
        // child to mark.
        Dialog children = ShadowDialog.getLatestDialog();
        RecyclerView picker = (RecyclerView) children.findViewById(R.id.main_school_dialog_recyclerview);
        View child = AttendanceTest.row(picker, R.id.item_stu_dialog_name_tv, "刘小明");
        child.findViewById(R.id.item_stu_dialog_pic_rv).performClick();
        // Waits because the mark is sent to the backend and the toast only follows its answer.
        waitToast("标记成功");
        assertEquals("已标记", mark.getText().toString());
        // The stored mark ties photo 1 to both the signed-in user's id and the chosen child's id.
        JsonObject stored = backend.first("marks", "pubId", 1);
        assertEquals(101, stored.get("userId").getAsInt());
        assertEquals(1001, stored.get("studentId").getAsInt());
        // The viewer is closed so the later `getNextStartedActivity` on `main` returns the
        // my-photos launch.
        viewer.finish();

        selectTab(main, 2);
        RecyclerView mine = (RecyclerView) main.findViewById(R.id.recycler_album_myphoto);
        // The my-photos list is filled from the marks table, so the new mark must reach the
        // backend before this row appears.
        idleUntil(() -> AttendanceTest.row(mine, R.id.myphoto_album_name, "大一班的日常") != null);
        View marked = AttendanceTest.row(mine, R.id.myphoto_album_name, "大一班的日常");
        assertEquals("共1张", text(marked, R.id.myphoto_tv_num_photo));
        marked.findViewById(R.id.myphoto_ll_fourpicture).performClick();
        ShareDetailActivity again = AppTestSupport.open(shadowOf(main).getNextStartedActivity());
        TextView markAgain = (TextView) again.findViewById(R.id.album_mark);
        // The reopened viewer starts without the mark and shows `已标记` only after its lookup
        // returns.
        idleUntil(() -> "已标记".equals(markAgain.getText().toString()));
        Thread.sleep(600); // taps half a second apart count as one
        markAgain.performClick();
        waitToast("取消标记");
        // The second tap removed the mark row on the backend, not only the button label.
        assertNull(backend.first("marks", "pubId", 1));

        AlbumMyPhotoFrag frag = pullToRefresh(main, AlbumMyPhotoFrag.class);
        // After a refresh with no marks left, the page shows its empty-state view instead of rows.
        idleUntil(() -> frag.getView().findViewById(R.id.no_info_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTeacherCreatesAnAlbumForAClassOfHisAndItShowsInTheGrid() throws Exception {
        MainActivity main = albumTab("13800000002");
        RecyclerView grid = grid(main);
        idleUntil(() -> names(grid).contains("大一班的日常"));
        // Index 0 is the create cell for a teacher with classes.
        tapRow(grid, grid.getChildAt(0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateAlbum.class.getName(), intent.getComponent().getClassName());
        CreateAlbum create = AppTestSupport.open(intent);
        TextView toClass = (TextView) create.findViewById(R.id.tv_album_name);
        // The class field is filled in before the user picks, here with the teacher's first class.
        assertEquals("大一班", toClass.getText().toString());

        create.findViewById(R.id.btn_save).performClick();
        // The name is checked before the description: with both empty, only the name warning
        // shows.
        assertEquals("新建相册名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edt_content)).setText("中一班的春游");
        // `edt_content` holds the album name and `edt_head` the description, as the stored `Name`
        // and `Descri` fields show further down.
        create.findViewById(R.id.btn_save).performClick();
        assertEquals("相册描述不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edt_head)).setText("春游的照片");

        toClass.performClick();
        // The class picker is started for a result, so the launch is read with
        // `getNextStartedActivityForResult`.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(Class_AlbumSelect.class.getName(), pick.intent.getComponent().getClassName());
        Class_AlbumSelect classes = AppTestSupport.open(pick.intent);
        assertEquals("选择班级", text(classes, R.id.tv_title));
        ListView list = (ListView) classes.findViewById(R.id.lv_class);
        assertEquals("大一班|中一班|", texts(list));
        // Position 1 of `大一班|中一班|` picks the second class.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Robolectric does not hand the result back by itself, so the picker's result code and
        // intent are delivered to `create` here.
        shadowOf(create).receiveResult(pick.intent, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        assertEquals("中一班", toClass.getText().toString());

        create.findViewById(R.id.btn_save).performClick();
        waitToast("创建成功");
        assertTrue(create.isFinishing());
        JsonObject made = album("中一班的春游");
        // The class id stored is the picked class's (13), not the default class.
        assertEquals(13, made.get("ClassID").getAsInt());
        assertEquals("中一班", made.get("ClassName").getAsString());
        assertEquals("春游的照片", made.get("Descri").getAsString());
        assertEquals(1, made.get("SchoolID").getAsInt());
        // `CreatedBy` is the signed-in teacher's display name, taken from the session rather than
        // from the form.
        assertEquals("李老师", made.get("CreatedBy").getAsString());
        // the grid reloads on the broadcast
        idleUntil(() -> cell(grid, "中一班的春游") != null);
        // A new album counts zero photos.
        assertEquals("共0张", text(cell(grid, "中一班的春游"), R.id.aboutus_mobile));
    }

    @Test
    public void aPrincipalCreatesASchoolWideAlbumChoosingTheKind() throws Exception {
        // the principal teaches a course in 大一班, so he has a class and may create albums
        backend.array("courses").add(new JsonParser().parse("{\"ID\":91,\"SchoolID\":1,\"ClassID\":11,\"TeacherId\":1,"
                + "\"WeekDay\":\"星期一\",\"TimeNodeId\":9,\"CourseName\":\"音乐\"}"));
        // Because of the course row added above, this principal now has a class, so tapping the
        // create cell opens the form instead of toasting.
        MainActivity main = albumTab("13800000001");
        RecyclerView grid = grid(main);
        idleUntil(() -> names(grid).contains("大一班的日常"));
        tapRow(grid, grid.getChildAt(0));
        CreateAlbum create = AppTestSupport.open(shadowOf(main).getNextStartedActivity());
        TextView toClass = (TextView) create.findViewById(R.id.tv_album_name);
        // The default kind arrives after a load, so it is awaited rather than read at once.
        idleUntil(() -> "校内".equals(toClass.getText().toString()));
        ((EditText) create.findViewById(R.id.edt_content)).setText("秋季运动会");
        ((EditText) create.findViewById(R.id.edt_head)).setText("运动会的照片");
        toClass.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        Class_AlbumSelect kinds = AppTestSupport.open(pick.intent);
        assertEquals("选择类型", text(kinds, R.id.tv_title));
        ListView list = (ListView) kinds.findViewById(R.id.lv_class);
        // For this user the picker lists the two school-wide kinds first, then every class in the
        // school.
        assertEquals("校内|校外|大一班|中一班|大二班|", texts(list));
        // Position 1 is `校外`.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(create).receiveResult(pick.intent, shadowOf(kinds).getResultCode(), shadowOf(kinds).getResultIntent());
        create.findViewById(R.id.btn_save).performClick();
        waitToast("创建成功");
        JsonObject made = album("秋季运动会");
        // Choosing `校外` stores `ClassID` -2, and the grid below labels such an album `校外`.
        assertEquals(-2, made.get("ClassID").getAsInt());
        assertEquals("王园长", made.get("CreatedBy").getAsString());
        idleUntil(() -> cell(grid, "秋季运动会") != null);
        assertEquals("校外", text(cell(grid, "秋季运动会"), R.id.album_class_name));
    }

    @Test
    public void anAlbumPageShowsItsPhotosByMonthAndOpensOneInTheViewer() throws Exception {
        UploadPictures album = openAlbum(albumTab("13800000002"), "大一班的日常");
        // Exactly one photo is expected: the seeded one.
        idleUntil(() -> photoCells(album).size() == 1);
        assertEquals("大一班的日常", text(album, R.id.title_tv));
        // Photos are grouped under month headers written as `—— month/year ——`, after the
        // description and the upload button.
        assertTrue(texts(album.findViewById(R.id.lv_photo)).contains("班级活动照片|上传照片|—— 11/2026 ——|"));
        // The edit button shows for a teacher of the album's own class.
        assertEquals(View.VISIBLE, album.findViewById(R.id.edit_iv).getVisibility());

        photoCells(album).get(0).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(Arrays.asList(PHOTOS + "1/album1.jpg"), intent.getStringArrayListExtra("img_url"));
        assertEquals(Arrays.asList("秋游"), intent.getStringArrayListExtra("descrs"));
        assertEquals(Arrays.asList("1"), intent.getStringArrayListExtra("pubIds"));
        // The viewer gets parallel lists of URLs, descriptions and photo ids, in the page's order,
        // plus the likes target and the album's class id.
        assertEquals("2", intent.getStringExtra("target"));
        assertEquals(11, intent.getIntExtra("albumClassId", 0));
        ShareDetailActivity viewer = AppTestSupport.open(intent);
        // The counter reads position over total, one-based.
        assertEquals("1/1", text(viewer, R.id.activity_share_detail_new_tv));
        assertEquals("秋游", text(viewer, R.id.album_title));
    }

    @Test
    public void parentsMayNotUploadOrEditAndTeachersMayNotEditTheSchoolWideAlbums() throws Exception {
        UploadPictures parents = openAlbum(albumTab("13900000001"), "大一班的日常");
        // Parents neither upload nor edit: both buttons are gone.
        assertEquals(View.GONE, parents.findViewById(R.id.bt_upload).getVisibility());
        assertEquals(View.GONE, parents.findViewById(R.id.edit_iv).getVisibility());
        ShareDetailActivity viewer = openPhoto(parents, 0);
        // In the picture menu the delete button is gone for a parent.
        assertEquals(View.GONE, pictureMenu(viewer).findViewById(R.id.popupwindow_delete_pic_btn).getVisibility());

        // Teachers may upload to the school-wide album but not edit it.
        UploadPictures school = openAlbum(albumTab("13800000002"), "全园活动");
        assertEquals(View.VISIBLE, school.findViewById(R.id.bt_upload).getVisibility());
        assertEquals(View.GONE, school.findViewById(R.id.edit_iv).getVisibility());
    }

    @Test
    public void aTeacherUploadsAPhotoWithTextAndItShowsInTheAlbumAndRecentPhotos() throws Exception {
        MainActivity main = albumTab("13800000002");
        UploadPictures album = openAlbum(main, "大一班的日常");
        idleUntil(() -> photoCells(album).size() == 1);
        // The upload page is started by the album page, so its intent is read from `album`'s
        // shadow.
        album.findViewById(R.id.bt_upload).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(UploadPhoto.class.getName(), intent.getComponent().getClassName());
        UploadPhoto upload = AppTestSupport.open(intent);
        assertEquals("大一班的日常", text(upload, R.id.tv_album_name));

        // Empty text is checked before a missing photo.
        upload.findViewById(R.id.btn_send).performClick();
        assertEquals("请填写需要发布的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.et_content)).setText("冬至包饺子");
        upload.findViewById(R.id.btn_send).performClick();
        assertEquals("请添加照片", ShadowToast.getTextOfLatestToast());
        // `pickPhoto` attaches a picked picture to the `gv_photo` grid and returns the original
        // file, used below to find its compressed copy.
        File photo = HomeworkTest.pickPhoto(upload, R.id.gv_photo);
        upload.findViewById(R.id.btn_send).performClick();
        waitToast("上传成功");
        assertTrue(upload.isFinishing());

        // The seeded photo plus the upload: two rows in album 1, with the new one second.
        JsonArray photos = backend.where("photos", "AlbumID", 1);
        assertEquals(2, photos.size());
        JsonObject sent = photos.get(1).getAsJsonObject();
        assertEquals("冬至包饺子", sent.get("Descr").getAsString());
        // The compressed copy is named `thumb_` + the hex hash of the original path + `_` + the
        // original file name, in the public Pictures folder.
        File compressed = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
                + "/thumb_" + Integer.toHexString(photo.getPath().hashCode()) + "_" + FileUtils.getFileName(photo.getPath()));
        // The bytes served under the stored `Large` name equal the compressed copy's bytes, so the
        // upload sent the compressed file, not the original.
        assertArrayEquals(Files.readAllBytes(compressed.toPath()), HomeworkTest.fetch(PHOTOS + "1/" + sent.get("Large").getAsString()));

        // the album page and the grid reload on the broadcast; the new day leads the recent photos
        idleUntil(() -> photoCells(album).size() == 2);
        // The new photo is dated December, so a new month header appears.
        assertTrue(texts(album.findViewById(R.id.lv_photo)).contains("—— 12/2026 ——|"));
        idleUntil(() -> "共2张".equals(text(cell(grid(main), "大一班的日常"), R.id.aboutus_mobile)));
        selectTab(main, 1);
        RecyclerView recent = (RecyclerView) main.findViewById(R.id.recycler_album_recently);
        // The recent list is refreshed by hand before it is checked.
        pullToRefresh(main, AlbumRecentlyFrag.class);
        // The wait stops once more than two rows are laid out, so the whole list is shown by then.
        idleUntil(() -> recent.getChildCount() > 2);
        // Row 0 is the newest day, now the December upload.
        assertEquals("十二月", text(recent.getChildAt(0), R.id.album_month));
        assertEquals("大一班的日常", text(recent.getChildAt(0), R.id.album_name));
    }

    @Test
    public void aRefusedAlbumOrUploadSaysSoAndKeepsTheScreen() throws Exception {
        MainActivity main = albumTab("13800000002");
        RecyclerView grid = grid(main);
        idleUntil(() -> names(grid).contains("大一班的日常"));
        tapRow(grid, grid.getChildAt(0));
        CreateAlbum create = AppTestSupport.open(shadowOf(main).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.edt_content)).setText("毕业照");
        ((EditText) create.findViewById(R.id.edt_head)).setText("大班毕业");
        // Every `SaveAlbum` call fails from here on; `restore` puts the normal route back after
        // the test.
        backend.route("/Webservice/BabyCareWebService.asmx/SaveAlbum", p -> Backend.fail("保存失败"));
        create.findViewById(R.id.btn_save).performClick();
        waitToast("创建失败,请重新提交.");
        // On a refused save the form stays open so the user can resubmit, and no album row is
        // written.
        assertFalse(create.isFinishing());
        assertNull(album("毕业照"));

        UploadPictures album = openAlbum(main, "大一班的日常");
        album.findViewById(R.id.bt_upload).performClick();
        UploadPhoto upload = AppTestSupport.open(shadowOf(album).getNextStartedActivity());
        HomeworkTest.pickPhoto(upload, R.id.gv_photo);
        // The upload handler fails the same way; the page stays and the album keeps its single
        // photo.
        backend.route("/UpHandler/UploadPhotosXfj.ashx", p -> Backend.fail("相册不存在"));
        upload.findViewById(R.id.btn_send).performClick();
        waitToast("上传失败,请重新提交...");
        assertFalse(upload.isFinishing());
        assertEquals(1, backend.where("photos", "AlbumID", 1).size());
    }

    @Test
    public void aTeacherRenamesAnAlbumMovesItToAnotherClassChoosesItsCoverAndThenDeletesIt() throws Exception {
        // A second photo dated 1 December, newer than the seeded one, so it leads the cover
        // choices.
        backend.array("photos").add(new JsonParser().parse("{\"ID\":90,\"AlbumID\":1,\"SchoolID\":1,\"Large\":\"snow.jpg\","
                + "\"Thumb\":\"\",\"Descr\":\"堆雪人\",\"CreatedByID\":2,\"DateCreated\":\"2026-12-01 10:00:00\"}"));
        MainActivity main = albumTab("13800000002");
        UploadPictures album = openAlbum(main, "大一班的日常");
        // The edit page is opened from the album page's edit button.
        album.findViewById(R.id.edit_iv).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(EditPhotoAlbumActivity.class.getName(), intent.getComponent().getClassName());
        EditPhotoAlbumActivity edit = AppTestSupport.open(intent);
        EditText name = (EditText) edit.findViewById(R.id.edit_photo_album_name_et);
        assertEquals("大一班的日常", name.getText().toString());
        assertEquals("大一班", text(edit, R.id.edit_photo_album_class_name_tv));

        // A name of only a space is refused like an empty one, so the check trims.
        name.setText(" ");
        tap(edit.findViewById(R.id.edit_photo_album_save));
        assertEquals("相册名称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("大一班的冬天");
        ((EditText) edit.findViewById(R.id.edit_photo_album_descri_et)).setText("下雪了");

        // The class row opens a dialog with a `NumberPicker` of classes instead of a separate
        // picker screen.
        tap(edit.findViewById(R.id.edit_photo_album_class_rl));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<View> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        ((NumberPicker) wheels.get(0)).setValue(1); // 中一班
        // The choice takes effect only on the positive button.
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("中一班", text(edit, R.id.edit_photo_album_class_name_tv));

        tap(edit.findViewById(R.id.edit_photo_album_change_rl));
        ShadowActivity.IntentForResult cover = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumActvity.class.getName(), cover.intent.getComponent().getClassName());
        // Cover choices come from the album's photos, newest first.
        PhotoAlbumActvity covers = AppTestSupport.open(cover.intent);
        RecyclerView choices = (RecyclerView) covers.findViewById(R.id.recycler_chage_photo_cover);
        idleUntil(() -> choices.getChildCount() >= 2);
        tapRow(choices, choices.getChildAt(0)); // the newest: the snow
        // As with the class picker, the chosen cover is delivered to the edit page by hand.
        shadowOf(edit).receiveResult(cover.intent, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());

        tap(edit.findViewById(R.id.edit_photo_album_save));
        idleUntil(edit::isFinishing);
        // One save writes name, description, class and cover to the same album row.
        JsonObject saved = backend.first("albums", "ID", 1);
        assertEquals("大一班的冬天", saved.get("Name").getAsString());
        assertEquals("下雪了", saved.get("Descri").getAsString());
        assertEquals(13, saved.get("ClassID").getAsInt());
        assertEquals("中一班", saved.get("ClassName").getAsString());
        // The cover is stored as the photo's `Large` file name.
        assertEquals("snow.jpg", saved.get("CoverImg").getAsString());
        // the album page takes the new name; the grid reloads
        assertEquals("大一班的冬天", text(album, R.id.title_tv));
        // The renamed album's cell appears only after the grid reloads.
        idleUntil(() -> cell(grid(main), "大一班的冬天") != null);
        assertEquals("中一班", text(cell(grid(main), "大一班的冬天"), R.id.album_class_name));

        album.findViewById(R.id.edit_iv).performClick();
        EditPhotoAlbumActivity again = AppTestSupport.open(shadowOf(album).getNextStartedActivity());
        // Lets the second edit page finish loading so its requests come before `sent` and are not
        // counted.
        AppTestSupport.settle();
        int sent = backend.requests.size();
        // Delete asks first; nothing is removed until the dialog is confirmed.
        tap(again.findViewById(R.id.edit_photo_album_delete));
        // This confirm is the support-library `AlertDialog`, unlike the class wheel's framework
        // one.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("注意|是否确认删除?|取消|确定|", texts(confirm.getWindow().getDecorView()));
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        idleUntil(again::isFinishing);
        // Deleting the album also removes its photos.
        assertNull(backend.first("albums", "ID", 1));
        assertEquals(0, backend.where("photos", "AlbumID", 1).size());
        // The album page closes with its deleted album.
        assertTrue(album.isFinishing());
        // The grid has reloaded once the deleted album is gone and another album is shown.
        idleUntil(() -> cell(grid(main), "大一班的冬天") == null && names(grid(main)).contains("全园活动"));
        AppTestSupport.settle(); // each change reloads the grid once
        // Only `GetAlbumListByID` requests made after `sent` are counted, so the count covers the
        // reloads the delete causes.
        assertEquals(1, backend.requests.subList(sent, backend.requests.size()).stream()
                .filter(r -> r.get("path").endsWith("GetAlbumListByID")).count());
    }

    @Test
    public void aLikeCountsOnceAPhotoSavesToTheDeviceAndTheTeacherDeletesIt() throws Exception {
        // Must come before the viewer saves the picture, so the download finds bytes.
        seededPicture();
        MainActivity main = albumTab("13800000002");
        UploadPictures album = openAlbum(main, "大一班的日常");
        ShareDetailActivity viewer = openPhoto(album, 0);
        TextView like = (TextView) viewer.findViewById(R.id.album_favour);
        TextView count = (TextView) viewer.findViewById(R.id.album_favour_count);
        // Marking is only for parents: a teacher's viewer hides the mark button.
        assertEquals(View.GONE, viewer.findViewById(R.id.album_mark).getVisibility());
        assertEquals("赞", like.getText().toString());
        assertEquals("0", count.getText().toString());
        // Log size before the like, so `answered` waits for this like's request.
        int sent = backend.requests.size();
        like.performClick();
        // The button and count change at once, before the backend answers.
        assertEquals("已赞", like.getText().toString());
        assertEquals("1", count.getText().toString());
        answered(sent, "/score/likes.json");
        // One like row is stored, under target 2.
        assertEquals(1, backend.where("likes", "target", 2).size());
        // A second tap sends nothing: it only toasts, and the count stays at 1.
        like.performClick();
        assertEquals("已点过赞了哦", ShadowToast.getTextOfLatestToast());
        assertEquals("1", count.getText().toString());
        viewer.finish();

        // A new viewer loads the like from the backend, so the liked state survives closing the
        // viewer.
        ShareDetailActivity again = openPhoto(album, 0);
        TextView countAgain = (TextView) again.findViewById(R.id.album_favour_count);
        // The count starts from its initial value and reaches 1 only when the likes lookup is
        // applied.
        idleUntil(() -> "1".equals(countAgain.getText().toString()));
        assertEquals("已赞", text(again, R.id.album_favour));

        pictureMenu(again).findViewById(R.id.popupwindow_save_pic_btn).performClick();
        // `String.valueOf` turns a missing toast into "null" so the check cannot throw while
        // waiting.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片下载至:"));
        // The toast ends with the saved file's path after the `图片下载至:` prefix.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片下载至:".length()));
        assertTrue(saved.length() > 0);

        // A fresh popup, since the save closed the last one.
        View menu = pictureMenu(again);
        // Delete shows for a teacher of the photo's own class album.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.popupwindow_delete_pic_btn).getVisibility());
        menu.findViewById(R.id.popupwindow_delete_pic_btn).performClick();
        waitToast("删除图片成功");
        assertTrue(again.isFinishing());
        // Deleting a photo removes its row and its likes.
        assertNull(backend.first("photos", "ID", 1));
        assertEquals(0, backend.where("likes", "target", 2).size());
        // the album page and the grid reload without it
        idleUntil(() -> photoCells(album).isEmpty());
        // The grid's count drops to zero after the reload.
        idleUntil(() -> "共0张".equals(text(cell(grid(main), "大一班的日常"), R.id.aboutus_mobile)));
    }

    @Test
    public void aLikeTheServerRefusesIsTakenBackAndSchoolWidePhotosCannotBeDeletedByTeachers() throws Exception {
        MainActivity main = albumTab("13800000002");
        // The viewer has already loaded its likes here, so the row added below is unknown to it.
        ShareDetailActivity viewer = openPhoto(openAlbum(main, "大一班的日常"), 0);
        // liked meanwhile on his other device
        backend.array("likes").add(new JsonParser().parse("{\"ID\":1,\"pubId\":1,\"target\":2,\"userId\":2,\"userType\":1}"));
        TextView like = (TextView) viewer.findViewById(R.id.album_favour);
        // The like is shown at once and then sent; the backend refuses it because this user's like
        // already exists.
        like.performClick();
        waitToast("操作失败");
        // On refusal the button and count go back to unliked, and the backend still holds just the
        // earlier row.
        assertEquals("赞", like.getText().toString());
        assertEquals("0", text(viewer, R.id.album_favour_count));
        assertEquals(1, backend.where("likes", "target", 2).size());

        // Puts a photo into album 3 so the `全园活动` page has a photo to open.
        backend.array("photos").add(new JsonParser().parse("{\"ID\":91,\"AlbumID\":3,\"SchoolID\":1,\"Large\":\"party.jpg\","
                + "\"Thumb\":\"\",\"Descr\":\"元旦联欢\",\"CreatedByID\":1,\"DateCreated\":\"2026-12-01 10:00:00\"}"));
        ShareDetailActivity school = openPhoto(openAlbum(main, "全园活动"), 0);
        // Teachers cannot delete photos of the school-wide album, so the delete button is gone in
        // its menu.
        assertEquals(View.GONE, pictureMenu(school).findViewById(R.id.popupwindow_delete_pic_btn).getVisibility());
    }
}
