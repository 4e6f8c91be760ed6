/*
 * Shows a course timetable whose layout and selector depend on the stored role: role 2 lists
 * students from the local database, and any other role lists classes. init takes the first record
 * as the default, fills ClassID and SchoolID, and startFragment puts a new CourseTable holding
 * those two ids into the fl_view container. Tapping the selector row opens a drop-down list, and
 * picking an item updates the ids and label and rebuilds the fragment. The date button opens a
 * week menu whose entries send a broadcast with a "flag" extra; all three popups share mPopWindow,
 * which holds whichever was opened last.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.XlbLeaBabySelectAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.frags.CourseTable;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.T;

import java.util.List;

/**
 * 类的功能模块：课程表
 */
public class Course_Tab extends BaseActivity implements View.OnClickListener {
    public final static String CLASS_NAME = "CLASS_NAME";
    public final static String CLASS_ID = "CLASS_ID";
    public final static String SCHOOL_ID = "SCHOOL_ID";
    public final static String SELECT_POSITION = "SELECT_POSITION";
    private static final int REQUEST_CLASS = 1;
    private ImageButton back_iv;//返回
    private ImageButton edit_iv;//周次选择
    private TextView title_tv;
    private RelativeLayout rela_baby_select;
    /**
     * Read once in onCreate; a missing preference gives -1, which takes the teacher path like any
     * role other than 2.
     */
    private int role;
    private XlbLeaBabySelectAdapter xlbLeaBabySelectAdapter;
    private XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter;
    /**
     * Filled only for role 2; showPopupWindow indexes it by list position.
     */
    private List<StudentEntity> listStu;
    /**
     * Filled only for roles other than 2; showPopupWindows indexes it by list position.
     */
    private List<ClassInfoEntity> list;
    private String name = "";
    private String ClassName = "";
    /**
     * Both ids stay null until a record is picked, which keeps startFragment from doing anything
     * when the database is empty.
     */
    private String ClassID = null;
    private String SchoolID = null;
    TextView tv_mine;
    ImageView iv_xiala;
    /**
     * Reassigned by each show method, so the week-menu handlers in onClick dismiss the popup
     * opened most recently.
     */
    private PopupWindow mPopWindow;
    private TextView tv_course_teacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        role = PreferenceUtils.getPrefInt(this, "ROLE", -1);
        // init has to run after setContentView, because every findViewById call in it reads from
        // the layout chosen here.
        if (role == 2) {//家长
            setContentView(R.layout.course_activity);
        } else {
            setContentView(R.layout.teacher_course_class);
        }
        init();
    }

    public void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("课程表");
        back_iv = (ImageButton) findViewById(R.id.back_iv);//返回按钮
        edit_iv = (ImageButton) findViewById(R.id.edit_iv);//周次选择
        // The date icon goes on the edit button, and its clicks are sent to onClick, which opens
        // the week menu.
        edit_iv.setVisibility(View.VISIBLE);
        edit_iv.setImageResource(R.drawable.xlb_date_tag);
        back_iv.setOnClickListener(this);
        edit_iv.setOnClickListener(this);
        if (role == 2) {
            tv_mine = (TextView) findViewById(R.id.tv_mine);
            iv_xiala = (ImageView) findViewById(R.id.iv_xiala);
            rela_baby_select = (RelativeLayout) findViewById(R.id.rela_baby_select);
            rela_baby_select.setOnClickListener(this);
            // With no rows, a toast shows for 2000 and the selector row is hidden, so its popup
            // can't open on a null or empty list and no fragment is started.
            listStu = DbHelper.getInstance().search(StudentEntity.class);//数据库
            if (listStu == null || listStu.isEmpty()) {
                T.show(Course_Tab.this, "暂无相关班级课程信息", 2000);
                rela_baby_select.setVisibility(View.GONE);
            } else {

                tv_mine.setText(listStu.get(0).getName());
                // The ids are stored as decimal strings, so a class id of 12 becomes "12", which
                // is what startFragment passes on.
                ClassID = Integer.toString(listStu.get(0).getClassID());//默认第一条记录
                SchoolID = Integer.toString(listStu.get(0).getSchoolID());
                startFragment();
            }
        } else {//老师
            tv_course_teacher = (TextView) findViewById(R.id.tv_course_teacher);
            tv_mine = (TextView) findViewById(R.id.tv_mine);
            iv_xiala = (ImageView) findViewById(R.id.iv_xiala);
            rela_baby_select = (RelativeLayout) findViewById(R.id.rela_baby_select);
            rela_baby_select.setOnClickListener(this);
            // In this path the class id comes from the entity's getID, not from a getClassID
            // field.
            list = DbHelper.getInstance().search(ClassInfoEntity.class);
            if (list == null || list.isEmpty()) {
                T.show(Course_Tab.this, "暂无相关班级课程信息", 2000);
                rela_baby_select.setVisibility(View.GONE);
            } else {

                tv_mine.setText(list.get(0).getName());
                ClassID = Integer.toString(list.get(0).getID());//默认第一条记录
                SchoolID = Integer.toString(list.get(0).getSchoolID());
                startFragment();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A new Intent is made on every click, but only the three week cases use it.
        final Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rela_baby_select:
                // Highlights the selector while its list is open; the popup's dismiss listener
                // sets it back to grey.
                tv_mine.setTextColor(Color.parseColor("#f39938"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                if (role == 2) {
                    showPopupWindow();
                } else {
                    showPopupWindows();
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_iv:
                showPopupWindowCourse();
                break;
            // These three views exist only inside the week popup and share this listener; each
            // sends its own action string with a matching "flag" label, then closes the popup.
            case R.id.tv_last_week:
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
            default:
                break;
        }
    }

    private void showPopupWindowCourse() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_week_select, null);
        // The last argument, true, makes the popup focusable; together with the empty
        // BitmapDrawable background, this lets a touch outside it close it.
        mPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        TextView tv_last_week = (TextView) contentView.findViewById(R.id.tv_last_week);
        TextView tv_this_week = (TextView) contentView.findViewById(R.id.tv_this_week);
        TextView tv_next_week = (TextView) contentView.findViewById(R.id.tv_next_week);
        tv_last_week.setOnClickListener(this);
        tv_this_week.setOnClickListener(this);
        tv_next_week.setOnClickListener(this);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Drops the menu below the date button, shifted 50 px to the right.
        mPopWindow.showAsDropDown(edit_iv, 50, 0);
    }

    private void showPopupWindow() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        mPopWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        // A new adapter is built each time the list opens and is loaded from listStu as it
        // currently stands.
        xlbLeaBabySelectAdapter = new XlbLeaBabySelectAdapter(this, getEx_setUI());
        xlbLeaBabySelectAdapter.setAll(listStu);
        listView.setAdapter(xlbLeaBabySelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into listStu, so the adapter's rows must
                // be in the same order as the list given to setAll.
                ClassID = listStu.get(position).getClassID() + "";
                SchoolID = listStu.get(position).getSchoolID() + "";
                name = listStu.get(position).getName() + "";
                // ClassName is set only on this student path; the class path leaves it unchanged.
                ClassName = listStu.get(position).getClassName();
                tv_mine.setText(name);
                // The dark colour lasts only a moment: dismiss() below fires onDismiss, which
                // turns the label grey again.
                tv_mine.setTextColor(Color.parseColor("#1a1a1a"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                startFragment();
                mPopWindow.dismiss();
            }
        });

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from an item pick, an outside touch or back, so
                // the label always ends up grey with the collapsed arrow.
                tv_mine.setTextColor(Color.parseColor("#999999"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_baby_select);

    }

    private void showPopupWindows() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        mPopWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(this, getEx_setUI());
        xlbLeaClassSelectAdapter.setAll(list);
        listView.setAdapter(xlbLeaClassSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the student list, but the ids come from ClassInfoEntity and
                // ClassName is not touched.
                ClassID = list.get(position).getID() + "";
                SchoolID = list.get(position).getSchoolID() + "";
                name = list.get(position).getName() + "";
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
                tv_mine.setTextColor(Color.parseColor("#999999"));
                iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_baby_select);
    }

    /**
     * Each call builds a new CourseTable with the current ids and replaces whatever fragment
     * fl_view held; setmContext is called before the transaction, so the context is set before the
     * fragment is attached.
     */
    public void startFragment() {
        if (ClassID != null && SchoolID != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ClassID", ClassID);
            bundle.putSerializable("SchoolID", SchoolID);
            CourseTable courseTable = new CourseTable();
            courseTable.setmContext(this);
            courseTable.setArguments(bundle);
            // commit() schedules the replacement instead of running it at once, so the new
            // fragment appears on a later pass of the main thread.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_view, courseTable).commit();
        }
    }
}
