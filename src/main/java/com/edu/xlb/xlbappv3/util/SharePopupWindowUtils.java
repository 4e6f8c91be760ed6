/*
 * Shows a drop-down PopupWindow below the activity's title area that lets the user pick a class
 * from all grades, a class from one list, or a student. Each public method first returns without
 * showing anything when there is nothing to choose. Otherwise it inflates the list view, recolours
 * the title text and arrow through changePopNameColor, and forwards item clicks to the caller's
 * listener. It then writes the chosen name into the title and dismisses the window, and the
 * dismiss listener restores the default colour and arrow. The activity's layout must provide the
 * views pop, pop_name and pop_icon, which every method looks up.
 */
package com.edu.xlb.xlbappv3.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.XlbLeaBabySelectNewsAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.ui.CustomFrameLayout;

import java.util.List;

/**
 * 搞一个公共的popupWindow
 */
public class SharePopupWindowUtils {

    /**
     * False for no grades, or a single grade with at most one class: there is no class to switch
     * to.
     */
    public static boolean hasClassChoice(List<PrinClassBean> allClassBeen) {
        if (allClassBeen == null || allClassBeen.isEmpty())
            return false;
        // Two grades return true even if each has one class, and one grade holding three classes
        // returns true. One grade whose class list is null or holds a single class returns false.
        return allClassBeen.size() > 1 || (allClassBeen.get(0).getClassList() != null
                && allClassBeen.get(0).getClassList().size() > 1);
    }

    /**
     * 园长身份时候  显示的  全校的班级
     *
     * @param activity
     * @param allClassBeen
     * @param ex_setUI     用来设置颜色和样式
     * @param listener
     */
    public static void principalPop(final Activity activity, final List<PrinClassBean> allClassBeen, final int ex_setUI, int gradePosition, int classPosition, final OnPrincipalItemClickListener listener) {
        // With nothing to choose between no popup shows, so the title keeps its current text and
        // colour.
        if (!hasClassChoice(allClassBeen))
            return;
        // Inflated with a null parent, so the PopupWindow constructor below fixes the size: full
        // width, and as tall as its content.
        View customContentView = LayoutInflater.from(activity).inflate(R.layout.custom_frame_layout, null);
        // The window is focusable, so it takes key and touch focus while open.
        final PopupWindow window = new PopupWindow(customContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // All three are found in the activity, not in the popup; changePopNameColor and the
        // callbacks dereference popName and popIcon.
        RelativeLayout pop = (RelativeLayout) activity.findViewById(R.id.pop);
        final TextView popName = (TextView) activity.findViewById(R.id.pop_name);
        final ImageView popIcon = (ImageView) activity.findViewById(R.id.pop_icon);

        // The title stays highlighted only while the popup is open; the dismiss listener below
        // switches it back.
        changePopNameColor(activity, ex_setUI, popName, popIcon);

        CustomFrameLayout c = (CustomFrameLayout) customContentView.findViewById(R.id.master_pop);
        // With a null listener, class clicks do nothing and the window closes only from outside
        // the list.
        if (listener != null) {
            c.setGrade(allClassBeen, gradePosition, classPosition, new CustomFrameLayout.OnClassItemClickListener() {
                @Override
                public void onClassItemClick(int gradePosition, int classPosition) {
                    // The caller is notified before the title changes. gradePosition indexes
                    // allClassBeen and classPosition indexes that grade's class list.
                    listener.onPrincipalItemClick(gradePosition, classPosition);
                    String className = allClassBeen.get(gradePosition).getClassList().get(classPosition).getName();
                    // The "所有班级" entry is shown in the title as "全校".
                    if (className.equals("所有班级")) {
                        className = "全校";
                    }
                    popName.setText(className);
                    popIcon.setImageResource(R.drawable.xlb_lea_xialacaidan);
                    // Dismissing runs the OnDismissListener, which also resets the title colour.
                    window.dismiss();
                }
            });
        }
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popName.setTextColor(ContextCompat.getColor(activity, R.color.title_for_pop_default));
                popIcon.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        // A background drawable is set so the focusable window can be dismissed by outside touches
        // and the back key on older platform versions.
        window.setBackgroundDrawable(new BitmapDrawable());
        // Anchored directly under the pop view, the same anchor that the other two methods use.
        window.showAsDropDown(pop);
    }

    /**
     * gradePosition indexes the grade list given to principalPop, and classPosition indexes that
     * grade's class list.
     */
    public interface OnPrincipalItemClickListener {
        void onPrincipalItemClick(int gradePosition, int classPosition);
    }

    /**
     * 点击选择班级   显示的pop
     *
     * @param activity
     * @param listener
     */
    public static void classPop(final Activity activity, int ex_setUI, final List<ClassInfoEntity> classInfoEntities, final OnClassItemClickListener listener) {
        // A single class leaves nothing to switch to, so no popup is shown.
        if (classInfoEntities == null || classInfoEntities.size() <= 1)
            return;
        View customContentView = LayoutInflater.from(activity).inflate(R.layout.xlb_leababy_select, null);
        final PopupWindow window = new PopupWindow(customContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout pop = (RelativeLayout) activity.findViewById(R.id.pop);
        final TextView popName = (TextView) activity.findViewById(R.id.pop_name);
        final ImageView popIcon = (ImageView) activity.findViewById(R.id.pop_icon);
        changePopNameColor(activity, ex_setUI, popName, popIcon);
        ListView listView = (ListView) customContentView.findViewById(R.id.lv_babySelect);
        // The adapter also gets ex_setUI, so the list rows follow the same two styles as the
        // title.
        XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(activity, ex_setUI);
        xlbLeaClassSelectAdapter.setAll(classInfoEntities);
        listView.setAdapter(xlbLeaClassSelectAdapter);
        if (listener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position is passed straight through and also indexes
                    // classInfoEntities to get the title text.
                    listener.onClassItemClick(position);
                    String className = classInfoEntities.get(position).getName();
                    popName.setText(className);
                    popIcon.setImageResource(R.drawable.xlb_lea_xialacaidan);
                    window.dismiss();
                }
            });
        }
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popName.setTextColor(ContextCompat.getColor(activity, R.color.title_for_pop_default));
                popIcon.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAsDropDown(pop);
    }

    /**
     * classPosition is the index into the list that was passed to classPop.
     */
    public interface OnClassItemClickListener {
        void onClassItemClick(int classPosition);
    }

    /**
     * 点击选择学生  显示的pop
     *
     * @param studentEntities
     */
    public static void studentsPop(final Activity activity, final List<StudentEntity> studentEntities, final int ex_setUI, final OnStudentsItemClickListener listener) {
        // A single student leaves nothing to switch to, so no popup is shown.
        if (studentEntities == null || studentEntities.size() <= 1)
            return;
        View customContentView = LayoutInflater.from(activity).inflate(R.layout.xlb_leababy_select, null);
        final PopupWindow window = new PopupWindow(customContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout pop = (RelativeLayout) activity.findViewById(R.id.pop);
        final TextView popName = (TextView) activity.findViewById(R.id.pop_name);
        final ImageView popIcon = (ImageView) activity.findViewById(R.id.pop_icon);

        // These two views may be absent from the activity's layout; setPmUiTag skips any that are
        // null.
        final ImageView iv_back = (ImageView) activity.findViewById(R.id.back_iv);
        final ImageView ib_edit = (ImageView) activity.findViewById(R.id.edit_iv);

        changePopNameColor(activity, ex_setUI, popName, popIcon);
        ListView listView = (ListView) customContentView.findViewById(R.id.lv_babySelect);
        XlbLeaBabySelectNewsAdapter xlbLeaBabySelectAdapter = new XlbLeaBabySelectNewsAdapter(activity, ex_setUI);
        xlbLeaBabySelectAdapter.setAll(studentEntities);
        listView.setAdapter(xlbLeaBabySelectAdapter);
        if (listener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Unlike classPop, the title is updated before the listener runs, so the
                    // listener already sees the new name.
                    String studentName = studentEntities.get(position).getName();
                    popName.setText(studentName);
                    popIcon.setImageResource(R.drawable.xlb_lea_xialacaidan);
                    listener.onStudentsItemClick(position);
                    //点击切换家长端的ui（最新动态）
                    setPmUiTag(studentEntities.get(position).getEx_SetUI(),iv_back,ib_edit);
                    window.dismiss();
                }
            });
        }
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popName.setTextColor(ContextCompat.getColor(activity, R.color.title_for_pop_default));
                popIcon.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAsDropDown(pop);
    }

    /**
     * 根据ex_setUI设置弹窗标题的颜色和下拉图标
     *
     * @param activity
     * @param popName
     * @param popIcon
     */
    private static void changePopNameColor(Activity activity, int ex_setUI, TextView popName, ImageView popIcon) {
        // ex_setUI 2 selects the pm colour and arrow; any other value, such as 0 or 1, selects the
        // pre style.
        if (ex_setUI == 2) {
            popName.setTextColor(ContextCompat.getColor(activity, R.color.tv_color_only_pm));
            popIcon.setImageResource(R.drawable.xlb_lea_xialacaidaned_pm);
        } else {
            popName.setTextColor(ContextCompat.getColor(activity, R.color.tv_color_only_pre));
            popIcon.setImageResource(R.drawable.xlb_lea_xialacaidaned_pre);
        }
    }
    /**
     * 为最新动态界面 选择日历或者后退按钮设置图片
     * @param ex_setUI
     * @param iv_back
     * @param ib_edit
     */
    private static void setPmUiTag(int ex_setUI,ImageView iv_back,ImageView ib_edit) {
        // Each view is null-checked because studentsPop may find neither in the activity. ex_setUI
        // 2 picks the pm icons and any other value picks the pre icons.
        if (ib_edit != null) {
            if (ex_setUI == 2) {
                ib_edit.setImageResource(R.drawable.icon_calendar_pm);//选择日历的图片
            } else {
                ib_edit.setImageResource(R.drawable.icon_calendar_pre);//选择日历的图片
            }
        }
        if (iv_back != null) {
            if (ex_setUI == 2) {
                iv_back.setImageResource(R.drawable.icon_back_pm);//返回的图片
            } else {
                iv_back.setImageResource(R.drawable.icon_back_pre);//返回的图片
            }
        }
    }

    /**
     * studentPosition indexes the list passed to studentsPop, and it is called after the title
     * already shows that student's name.
     */
    public interface OnStudentsItemClickListener {
        void onStudentsItemClick(int studentPosition);
    }


}
