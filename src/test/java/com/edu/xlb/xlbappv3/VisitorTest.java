package com.edu.xlb.xlbappv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.entity.VisitHistory;
import com.edu.xlb.xlbappv3.module.visitor.detail.VisitorDetActivity;
import com.edu.xlb.xlbappv3.module.visitor.history.VisitorHisActivity;
import com.edu.xlb.xlbappv3.module.visitor.regist.VisitorRegActivity;
import com.edu.xlb.xlbappv3.module.visitor.regist.VisitorTargetActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.row;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visitors: booking a visit, the histories and approval, a visit's detail and actions, the name lists. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickers(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) into.add((NumberPicker) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pickers(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** Taps 到访时间 and picks the time (the wheels: month, day, hour, minute). */
    private static void pickTime(Activity reg, Calendar at) {
        click(reg, R.id.visitor_info_date);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        pickers(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(at.get(Calendar.MONTH) + 1);
        wheels.get(1).setValue(at.get(Calendar.DATE));
        wheels.get(2).setValue(at.get(Calendar.HOUR_OF_DAY));
        wheels.get(3).setValue(at.get(Calendar.MINUTE));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the option picker's wheel to an option and confirms. */
    private static void pickOption(int index) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        pickers(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(index);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The parent's booking form, once the name-list check has answered. */
    private static VisitorRegActivity bookingForm(String mobile) throws Exception {
        MainActivity main = signIn(mobile);
        Intent intent = tile(main, "预约访问");
        assertEquals(VisitorRegActivity.class.getName(), intent.getComponent().getClassName());
        VisitorRegActivity reg = AppTestSupport.open(intent);
        idleUntil(() -> reg.findViewById(R.id.visitor_reg_info_sv).getVisibility() == View.VISIBLE
                || text(reg, R.id.visitor_reg_name_txt).length() > 0);
        return reg;
    }

    @Test
    public void parentBooksAVisitAndTheTeacherAndPrincipalSeeIt() throws Exception {
        AppTestSupport.app();
        int visits = backend.array("visits").size();
        try {
            VisitorRegActivity reg = bookingForm("13900000001");
            assertEquals(View.VISIBLE, reg.findViewById(R.id.visitor_reg_info_sv).getVisibility());

            // the person to visit: the child's teachers first
            click(reg, R.id.visitor_info_target);
            Intent pick = shadowOf(reg).getNextStartedActivity();
            VisitorTargetActivity targets = AppTestSupport.open(pick);
            ExpandableListView list = (ExpandableListView) targets.findViewById(R.id.visitor_search_target);
            idleUntil(() -> list.getAdapter() != null && list.getCount() > 0);
            list.expandGroup(0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("任教老师", ((TextView) list.getChildAt(0).findViewById(R.id.group_name)).getText().toString());
            View teacher = list.getChildAt(1);
            assertEquals("李老师", ((TextView) teacher.findViewById(R.id.target_name)).getText().toString());
            assertEquals("班主任", ((TextView) teacher.findViewById(R.id.target_subject)).getText().toString());
            list.performItemClick(teacher, 1, list.getItemIdAtPosition(1));
            assertTrue(targets.isFinishing());
            shadowOf(reg).receiveResult(pick, shadowOf(targets).getResultCode(), shadowOf(targets).getResultIntent());
            assertEquals("李老师", text(reg, R.id.visitor_info_target));

            // a time later today, 90 minutes (over the kindergarten's 60: shown red), a reason and a selfie
            Calendar at = Calendar.getInstance();
            at.add(Calendar.MINUTE, 5);
            pickTime(reg, at);
            click(reg, R.id.visitor_info_span);
            pickOption(2); // 90分钟
            assertEquals("90分钟", text(reg, R.id.visitor_info_span));
            assertEquals(reg.getResources().getColor(R.color.red_primary_color), ((TextView) reg.findViewById(R.id.visitor_info_span)).getCurrentTextColor());
            ((android.widget.EditText) reg.findViewById(R.id.visitor_info_reason)).setText("给孩子送药");
            click(reg, R.id.visitor_info_img);
            Intent picker = shadowOf(reg).getNextStartedActivity();
            File photo = File.createTempFile("selfie", ".png");
            ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
            ArrayList<String> picked = new ArrayList<>();
            picked.add(photo.getPath());
            shadowOf(reg).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

            click(reg, R.id.submit);
            Intent detail = AppTestSupport.nextStarted(reg);
            assertEquals(VisitorDetActivity.class.getName(), detail.getComponent().getClassName());
            VisitHistory booked = (VisitHistory) detail.getSerializableExtra("history");
            JsonObject stored = backend.first("visits", "ID", booked.getID());
            assertEquals("13800000002", stored.get("TargetMobile").getAsString());
            assertEquals(90, stored.get("VisitLen").getAsInt());
            assertEquals("给孩子送药", stored.get("Reason").getAsString());
            assertEquals(1001, stored.get("StudentID").getAsInt());
            assertEquals(String.format("%tY/%<tm/%<td %<tH:%<tM:00", at), stored.get("StartDate").getAsString());
            assertTrue(stored.get("HeadImg").getAsString().contains("/upload/"));

            // the parent's detail: waiting, with the QR code for the guard
            VisitorDetActivity det = AppTestSupport.open(detail);
            idleUntil(() -> "待审批".equals(text(det, R.id.visitor_det_status)));
            assertEquals("访问时请向保安出示以下二维码", text(det, R.id.visitor_info_img_msg));
            assertEquals("李老师", text(det, R.id.visitor_info_target));

            // the teacher visited and the principal see it among today's visits
            for (String staff : new String[]{"13800000002", "13800000001"}) {
                VisitorHisActivity his = AppTestSupport.open(tile(signIn(staff), "预约访问"));
                RecyclerView rows = (RecyclerView) his.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.swipe_recycle_list_rlv);
                idleUntil(() -> row(rows, R.id.visitor_his_name, "刘妈妈") != null);
                assertEquals("待审批", AttendanceTest.text(row(rows, R.id.visitor_his_name, "刘妈妈"), R.id.visitor_his_status));
            }
        } finally {
            while (backend.array("visits").size() > visits) backend.array("visits").remove(visits);
        }
    }
}
