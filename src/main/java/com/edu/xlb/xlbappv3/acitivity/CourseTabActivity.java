/*
 * Shows a class timetable. The stored ROLE chooses the mode: role 2 gets the parent layout and
 * picks among stored students, and any other value gets the teacher layout and picks among stored
 * classes. Choosing an entry sets ClassID and SchoolID, and startFragment then puts a new
 * CourseTable into fl_view with those values as arguments. The edit button opens a week menu; each
 * of its three choices sends a broadcast with its own action and a "flag" extra. The week menu and
 * both selection popups all share mPopWindow, so a dismiss acts on whichever popup was created
 * last.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.XlbLeaBabySelectAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.frags.CourseTable;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.T;

import java.util.List;

@SuppressWarnings("ALL")
/**
 *
 * 课程表信息界面
 */
public class CourseTabActivity extends BaseActivity implements View.OnClickListener {
    public static final String CLASS_ID = "CLASS_ID";
    public static final String SCHOOL_ID = "SCHOOL_ID";
    public static final String SELECT_POSITION = "SELECT_POSITION";
    public static final String CLASS_NAME = "CLASS_NAME";
    /**
     * edit_week is the edit_iv header button, reused here to open the week menu.
     */
    private ImageButton back_iv,edit_week;
    private static final int REQUEST_CLASS = 1;
    private TextView tv_course_teacher, tv_mine;
    private List<StudentEntity> studentEnties;
    private List<ClassInfoEntity> classInfoEnties;
    ImageView iv_xiala;
    /**
     * Reassigned each time a popup is built. The week handlers in onClick dismiss the popup that
     * was created most recently.
     */
    private PopupWindow mPopWindow;
    private XlbLeaBabySelectAdapter xlbLeaBabySelectAdapter; // 学生选择适配器
    private XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter; // 班级选择适配器
    /**
     * Read from preferences in onCreate. It decides both the layout and the data source for every
     * later click.
     */
    private int role;
    private TextView title_tv;
    private RelativeLayout rela_baby_select;
    private String name = "", ClassName = "";
    /**
     * Stays null until an entry is chosen. startFragment does nothing while ClassID or SchoolID is
     * null.
     */
    private String ClassID = null;
    private String SchoolID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing preference yields -1, which falls through to the teacher layout.
        role = PreferenceUtils.getPrefInt(CourseTabActivity.this, "ROLE", -1);
        if (role == 2) {
            setContentView(R.layout.parent_course_activity);
        } else {
            setContentView(R.layout.teacher_course_activity);
        }
        init();
    }

    public void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("课程表");
        back_iv = (ImageButton) findViewById(R.id.back_iv);
        edit_week = (ImageButton) findViewById(R.id.edit_iv);
        // The edit button is hidden by default in the layout, so it is shown here and given the
        // date icon.
        edit_week.setVisibility(View.VISIBLE);
        edit_week.setImageResource(R.drawable.xlb_date_tag);
        back_iv.setOnClickListener(this);
        edit_week.setOnClickListener(this);

        if (role == 2) {
            tv_mine = (TextView) findViewById(R.id.tv_mine);
            iv_xiala = (ImageView) findViewById(R.id.iv_xiala);
            rela_baby_select = (RelativeLayout) findViewById(R.id.rela_baby_select);
            rela_baby_select.setOnClickListener(CourseTabActivity.this);
            // A null or empty result takes the else branch, so no fragment is loaded.
            studentEnties = DbHelper.getInstance().search(StudentEntity.class);
            if (studentEnties != null && !studentEnties.isEmpty()) {
                // With a single student there is nothing to choose, so the arrow is hidden.
                // onClick also opens the popup only when there are more than 1.
                if (studentEnties.size() < 2) {
                    iv_xiala.setVisibility(View.GONE);
                }
                tv_mine.setText(studentEnties.get(0).getName()); // 默认第一个学生
                // The IDs are ints in the entity, but the fragment arguments take Strings.
                ClassID = Integer.toString(studentEnties.get(0).getClassID());// 默认第一个学生对应的班级ID
                SchoolID = Integer.toString(studentEnties.get(0).getSchoolID());// 默认第一个学生对应的学校ID
                startFragment();
            } else {
                T.show(CourseTabActivity.this, "暂无相关班级课程信息", 2000);
                // Hiding the selector means its click cannot reach onClick, where studentEnties
                // would be read while null or empty.
                rela_baby_select.setVisibility(View.GONE);
            }

        } else {
            tv_course_teacher = (TextView) findViewById(R.id.tv_course_teacher);
            tv_mine = (TextView) findViewById(R.id.tv_mine);
            iv_xiala = (ImageView) findViewById(R.id.iv_xiala);
            rela_baby_select = (RelativeLayout) findViewById(R.id.rela_baby_select);
            rela_baby_select.setOnClickListener(CourseTabActivity.this);
            // Teacher path: the same default-first-entry logic as the parent path, applied to the
            // stored classes.
            classInfoEnties = DbHelper.getInstance().search(ClassInfoEntity.class);
            if (classInfoEnties != null && !classInfoEnties.isEmpty()) {
                if (classInfoEnties.size() < 2) {
                    iv_xiala.setVisibility(View.GONE);
                }
                tv_mine.setText(classInfoEnties.get(0).getName()); // 默认第一个班级
                // For a class the ID is the class's own ID, whereas the parent path uses the
                // student's ClassID.
                ClassID = Integer.toString(classInfoEnties.get(0).getID());// 默认第一个班级的ID
                SchoolID = Integer.toString(classInfoEnties.get(0).getSchoolID());// 默认第一个班级对应的学校ID
                startFragment();
            } else {
                T.show(CourseTabActivity.this, "暂无相关班级课程信息", 2000);
                rela_baby_select.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Used only by the three week cases below.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.rela_baby_select:
                if (role == 2) {
//                    1.家长
                    if (studentEnties.size() > 1) {
                        showPopupWindow();
                        tv_mine.setTextColor(Color.parseColor("#f39938"));
                        iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    }
                } else {
//                    2.老师
                    if (classInfoEnties.size() > 1) {
                        showPopupWindows();
                        tv_mine.setTextColor(Color.parseColor("#f39938"));
                        iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    }
                }
                break;
            case R.id.tv_last_week:
                // Each week choice sends a broadcast with its own action and a "flag" extra, then
                // closes the week popup, which is the current mPopWindow.
                intent.setAction("shangzhou");
                intent.putExtra("flag", "上周");
                sendBroadcast(intent);
                mPopWindow.dismiss();
                break;
            case R.id.tv_this_week:
                intent.setAction("benzhou");
                intent.putExtra("flag", "本周");
                sendBroadcast(intent);
                mPopWindow.dismiss();
                break;
            case R.id.tv_next_week:
                intent.setAction("xiazhou");
                intent.putExtra("flag", "下周");
                sendBroadcast(intent);
                mPopWindow.dismiss();
                break;
            case R.id.edit_iv:
                showPopupWindowCourse();
                break;
        }
    }

    // 课表选择
    private void showPopupWindowCourse()
    {
        // Inflated with no parent, because the PopupWindow supplies the container.
        View contentView = LayoutInflater.from(CourseTabActivity.this).inflate(
                R.layout.xlb_week_select, null);
        // A focusable popup takes key and touch input away from the activity until it is
        // dismissed.
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv_last_week = (TextView) contentView.findViewById(R.id.tv_last_week); //上周
        TextView tv_this_week = (TextView) contentView.findViewById(R.id.tv_this_week); //这周
        TextView tv_next_week = (TextView) contentView.findViewById(R.id.tv_next_week); //下周
        tv_last_week.setOnClickListener(this);
        tv_this_week.setOnClickListener(this);
        tv_next_week.setOnClickListener(this);
        // A background is set so that touching outside the focusable popup dismisses it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Drops below the edit button, shifted 50 px to the right.
        mPopWindow.showAsDropDown(edit_week, 50, 0);
    }

    /**
     * 家长选择学生
     */
    private void showPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final ListView listView = (ListView) view.findViewById(R.id.lv_babySelect);
        xlbLeaBabySelectAdapter = new XlbLeaBabySelectAdapter(CourseTabActivity.this);
        xlbLeaBabySelectAdapter.setAll(studentEnties);
        listView.setAdapter(xlbLeaBabySelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes studentEnties directly, because the adapter was filled from
                // this same list.
                ClassID = studentEnties.get(position).getClassID() + "";
                SchoolID = studentEnties.get(position).getSchoolID() + "";
                name = studentEnties.get(position).getName() + "";
                ClassName = studentEnties.get(position).getClassName();
                tv_mine.setText(name);
                // This dark colour is short-lived: dismiss below fires onDismiss, which resets the
                // label to #999999.
                tv_mine.setTextColor(Color.parseColor("#1a1a1a"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                // Reloads the timetable for the chosen student's class before the popup closes.
                startFragment();
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, after an item tap as well as after an outside touch, so
                // the label always ends up grey with the closed arrow.
                tv_mine.setTextColor(Color.parseColor("#999999"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_baby_select);
    }

    /**
     * 老师选择班级
     */
    private void showPopupWindows() {
        View view = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        // Same layout as the parent popup, but filled with classes instead of students.
        mPopWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final ListView listView = (ListView) view.findViewById(R.id.lv_babySelect);
        xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(CourseTabActivity.this);
        xlbLeaClassSelectAdapter.setAll(classInfoEnties);
        listView.setAdapter(xlbLeaClassSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a class, its own ID becomes ClassID.
                ClassID = classInfoEnties.get(position).getID() + "";
                SchoolID = classInfoEnties.get(position).getSchoolID() + "";
                name = classInfoEnties.get(position).getName() + "";
                tv_mine.setText(name);
                tv_mine.setTextColor(Color.parseColor("#1a1a1a"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                startFragment();
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // As in the parent popup, this fires after a selection too, so the final label
                // colour is #999999.
                tv_mine.setTextColor(Color.parseColor("#999999"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_baby_select);
    }

    //刷新课程表fragment
    public void startFragment() {
        // 创建bundle
        if (ClassID != null && SchoolID != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ClassID", ClassID);
            bundle.putSerializable("SchoolID", SchoolID);
            // A new CourseTable is built on every call, and replace removes the previous one from
            // fl_view.
            CourseTable frag = new CourseTable();
            // The context is set on the fragment before it is attached, so it is already present
            // when the transaction runs.
            frag.setmContext(CourseTabActivity.this);
            frag.setArguments(bundle);
            // commit schedules the transaction, so the new fragment is attached asynchronously
            // rather than on return.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_view, frag).commit();
        }
    }
}
