/*
 * Binds each broadcast task record into a swipe-to-delete row that shows its name, repeat days,
 * time and an enable switch. Delete, row tap and switch changes all go to the single
 * OnItemClickListener set by the hosting screen. The repeat text is built in two steps: the
 * record's weekday bit mask is decoded into a day list held in the week field, then that list is
 * turned into a label. Rows report back to this adapter when their menu opens or is touched, and
 * mMenu tracks the open row so that touching another row closes it first.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.BroadcastHistory;
import com.edu.xlb.xlbappv3.ui.SlidingButtonView;

import java.util.ArrayList;

class BroadcastAdapter extends BaseQuickAdapter<BroadcastHistory, BaseViewHolder> implements SlidingButtonView.IonSlidingButtonListener{

    /**
     * Row whose delete menu is currently open, or null; set by onMenuIsOpen and cleared by
     * closeMenu.
     */
    private SlidingButtonView mMenu;
    private OnItemClickListener listener;
    /**
     * Day numbers 1 to 7 decoded by the latest handleWeek call; replaced on every bind, so it only
     * holds meaning between handleWeek and getRepeatStr.
     */
    private ArrayList<Integer> week;
    /**
     * While true, switch changes are not forwarded to the listener; used while a switch is set
     * from code rather than by the user.
     */
    private boolean isCheckChangeForbidden;

    public BroadcastAdapter() {
        super(R.layout.broadhis_item_del);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BroadcastHistory item) {
        TextView title = helper.getView(R.id.taskhis_title);
        TextView loopdate = helper.getView(R.id.taskhis_repeat);
        TextView time = helper.getView(R.id.taskhis_time);
        TextView delete = helper.getView(R.id.tv_delete);
        Switch activate = helper.getView(R.id.taskhis_switch);
        title.setText(item.getTaskName());
        loopdate.setText(getLoopRepeat(item.getTweek()));
        time.setText(item.getHourNode());
        // A recycled row still carries the listener from its previous bind, so setChecked would
        // report the old item; raising the flag first silences that call.
        isCheckChangeForbidden = true;
        activate.setChecked(item.getIsEnable() == 1);


        activate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isCheckChangeForbidden) {
                    // setOnItemClickListener must have been called before the user can toggle, tap
                    // or delete a row.
                    listener.onCheckChanged(buttonView, isChecked, item);
                }
            }
        });
        //关闭拦截
        isCheckChangeForbidden = false;
        //获取内容布局

        RelativeLayout layout_content = helper.getView(R.id.layout_content);
        //设置内容布局的宽为屏幕宽度
        layout_content.getLayoutParams().width = getScreenWidth(mContext);
        //由于item条目被一个自定义的布局包裹着，所以强转为自定义类型
        SlidingButtonView slidingButtonView = (SlidingButtonView) helper.convertView;
        // Registering this adapter on every row lets onMenuIsOpen and onDownOrMove track the open
        // menu across the whole list.
        slidingButtonView.setSlidingButtonListener(this);
        layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });

        //设置条目的宽为屏幕的宽
        helper.convertView.getLayoutParams().width = getScreenWidth(mContext);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All rows are rebound and any open menu is closed before the delete is passed on,
                // so no row stays slid open.
                notifyDataSetChanged();
                //关闭已打开的菜单
                if (mMenu != null)
                    mMenu.closeMenu();
                listener.onItemDelete(item);
            }
        });
    }

    /**
     * Decodes the mask into week and then builds the label, e.g. 96 (32 + 64) gives [6, 7] and the
     * weekend label.
     */
    private String getLoopRepeat(int week) {
        handleWeek(week);
        return getRepeatStr();
    }

    /**
     * The every-day label needs 7 days, the weekend label exactly days 6 and 7, and the weekday
     * label five days without 6 or 7. Any other set lists each day's name separated by spaces,
     * e.g. [1, 3] gives "周一 周三", and an empty set gives the never-repeat label.
     */
    private String getRepeatStr() {
        StringBuilder repeat = new StringBuilder();
        boolean isSet = false;
        if (week.size() == 7) {
            repeat = new StringBuilder("每天");
            isSet = true;
        } else if (week.size() == 2) {
            if (week.contains(6) && week.contains(7)) {
                repeat = new StringBuilder("周末");
                isSet = true;
            }
        } else if (week.size() == 5) {
            if (!week.contains(6) && !week.contains(7)) {
                repeat = new StringBuilder("工作日");
                isSet = true;
            }
        }
        if (!isSet && !week.isEmpty()) {
            for (int i = 0; i < week.size(); i++) {
                int day = week.get(i);
                if (day == 1) {
                    repeat.append("周一");
                } else if (day == 2) {
                    repeat.append("周二");
                } else if (day == 3) {
                    repeat.append("周三");
                } else if (day == 4) {
                    repeat.append("周四");
                } else if (day == 5) {
                    repeat.append("周五");
                } else if (day == 6) {
                    repeat.append("周六");
                } else if (day == 7) {
                    repeat.append("周日");
                }
                // A space follows every day but the last, so the label has no trailing space.
                if (repeat.length() > 0 && i != week.size() - 1) {
                    repeat.append(" ");
                }
            }
        }
        return repeat.length() == 0 ? "永不重复" : repeat.toString();
    }

    //根据获取的数据。进行处理
    private void handleWeek(int week) {
        // Bit value 1 maps to day 1, up to bit value 64 for day 7, added in ascending order;
        // higher bits are ignored and 0 yields an empty list. Example: 31 sets the five lowest
        // bits and gives [1, 2, 3, 4, 5], the weekday label.
        this.week = new ArrayList<>();
        if ((week & 1) == 1) {
            this.week.add(1);
        }
        if ((week & 2) == 2) {
            this.week.add(2);
        }
        if ((week & 4) == 4) {
            this.week.add(3);
        }
        if ((week & 8) == 8) {
            this.week.add(4);
        }
        if ((week & 16) == 16) {
            this.week.add(5);
        }
        if ((week & 32) == 32) {
            this.week.add(6);
        }
        if ((week & 64) == 64) {
            this.week.add(7);
        }
    }

    //条目的删除、点击及开关事件
    public interface OnItemClickListener {
        /**
         * Called from the row's delete button after the list is rebound and any open menu is
         * closed.
         */
        void onItemDelete(BroadcastHistory his);

        void onItemClick(BroadcastHistory his);

        /**
         * Reached only for changes made while isCheckChangeForbidden is false, so switch states
         * set from code are not reported.
         */
        void onCheckChanged(CompoundButton buttonView, boolean isChecked, BroadcastHistory history);
    }

    //侧滑的点击的事件
    @Override
    public void onMenuIsOpen(View view) {
        // The reporting view is the row's SlidingButtonView, kept so a later touch on another row
        // can close it.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A down or move on any row other than the open one closes the open menu; touching the
        // open row itself leaves it alone.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    //删除菜单打开信息接收
    private Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    //关闭菜单
    private void closeMenu() {
        // Clearing mMenu after closing keeps menuIsOpen false until another row reports an open
        // menu.
        mMenu.closeMenu();
        mMenu = null;
    }

    //获取屏幕的宽度
    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Width in pixels of the default display, applied to each row and its content part so the
        // content spans the full screen.
        return outMetrics.widthPixels;
    }

    /**
     * Lets the host set a switch from code without the change reaching the listener; call with
     * true before the change and false after it.
     */
    public void isForbiddenCheckChange(boolean isForbidden) {
        this.isCheckChangeForbidden = isForbidden;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
