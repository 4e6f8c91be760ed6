/*
 * Form screen for a timed broadcast task: each field the user edits (title, time, repeat days,
 * loop, classes) is shown in its TextView and also pushed into the presenter. Title and repeat
 * days come back from two child activities through onActivityResult, time and loop come from
 * dialogs, and classes come from a panel the presenter fills through showAllClass, setDataFrag,
 * addAllClass and notifyAdpt. When a task is sent, taskCountDown locks clicks with canTouch and
 * arms a timeout; dismissProgress unlocks, and taskSuccess closes the screen. The clicks go
 * through onClick; back is handled in onBackPressed.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.view;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.PrinBrodGradeAdapter;
import com.edu.xlb.xlbappv3.entity.BroadcastDetail;
import com.edu.xlb.xlbappv3.entity.BroadcastHistory;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.frags.PrinBroadPopFragment;
import com.edu.xlb.xlbappv3.module.base.BaseMVPActivity;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.TaskRepeatActivity;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.TaskTitleActivity;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.frag.BroadTaskRecoder;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.frag.BroadcastEditor;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.presenter.BroadcastTaskPresenterImpl;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.presenter.IBroadcastTaskPresenter;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.AndroidUtil;
import com.edu.xlb.xlbappv3.util.T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 新建（无 "history"）或编辑（"history" 为 BroadcastHistory）校长定时广播：标题、时间、重复、播放次数或时长、
 * 班级，内容为文字（BroadcastEditor）或录音（BroadTaskRecoder），内容发送后经 XMPP 建任务
 */
public class BroadcastTaskActivity extends BaseMVPActivity<IBroadcastTaskPresenter> implements IBroadcastTaskView,
        View.OnClickListener {

    /**
     * Request codes for the two child activities; onActivityResult uses them to tell the results
     * apart.
     */
    private static final int REQUEST_TITLE = 1;
    private static final int REQUEST_REPEAT = 2;
    /**
     * 发出任务后等待服务器回执的时间
     */
    private static final int TASK_TIMEOUT = 5000;
    /**
     * Loop choices for the dialog. The chosen label itself, e.g. "5分钟", goes to the presenter, and
     * setView builds labels of the same form from frequency or TimeLength.
     */
    private static final String[] LOOPS = {"1次", "2次", "3次", "5分钟", "10分钟", "20分钟", "30分钟"};

    private TextView tv_title;
    private TextView tv_taskTitle;
    private TextView tv_time;
    private TextView tv_repeat;
    private TextView tv_loop;
    private TextView tv_class;
    private View mClassPanel;
    private ListView lv_grade;

    private BroadcastHistory mHistory;
    private BroadcastEditor mEditor;
    private BroadTaskRecoder mRecoder;
    private PrinBroadPopFragment mFrag;
    private PrinBrodGradeAdapter mGradeAdapter;
    private ZProgressHUD mProgress;
    /**
     * Repeat days as numbers 1 (Monday) to 7 (Sunday), as setView decodes them; replaced whole by
     * setView or by the repeat activity's result.
     */
    private ArrayList<Integer> mWeek = new ArrayList<Integer>();
    /**
     * 任务发出后到有结果前，界面不响应操作
     */
    private boolean canTouch = true;
    /**
     * The pending timeout from taskCountDown, kept so a newer countdown, taskSuccess or onDestroy
     * can remove it.
     */
    private Runnable mTimeoutRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because initPresenter and initViews use it.
        mHistory = getIntent().getParcelableExtra("history");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.act_broadcasttask;
    }

    @Override
    protected IBroadcastTaskPresenter initPresenter() {
        // Passes the history on, null for a new task.
        return new BroadcastTaskPresenterImpl(this, mHistory);
    }

    @Override
    protected void initViews() {
        tv_title = (TextView) findViewById(R.id.title_tv);
        tv_taskTitle = (TextView) findViewById(R.id.task_title_tv);
        tv_time = (TextView) findViewById(R.id.task_time_tv);
        tv_repeat = (TextView) findViewById(R.id.task_repeat_tv);
        tv_loop = (TextView) findViewById(R.id.task_loop_tv);
        tv_class = (TextView) findViewById(R.id.task_class_tv);
        mClassPanel = findViewById(R.id.task_class_panel);
        lv_grade = (ListView) findViewById(R.id.task_grade_lv);
        tv_title.setText(mHistory == null ? "新建广播" : "编辑广播");
        mProgress = new ZProgressHUD(this);
        // The back arrow, each setting row and task_class_space (which closes the class panel) all
        // go through onClick, so the canTouch check covers every one of them.
        int[] ids = {R.id.back_iv, R.id.task_title_rl, R.id.task_time_rl, R.id.task_repeat_rl, R.id.task_loop_rl,
                R.id.task_class_rl, R.id.task_class_space};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // 文字和录音两种内容，同时只显示一种; a screen rebuilt after a rotation keeps the restored two
        mEditor = (BroadcastEditor) getSupportFragmentManager().findFragmentByTag("editor");
        mRecoder = (BroadTaskRecoder) getSupportFragmentManager().findFragmentByTag("recoder");
        // If either fragment is missing, both are created again; commitNow adds them at once, so
        // they exist as soon as initViews returns, and the recorder starts hidden so text is the
        // default.
        if (mEditor == null || mRecoder == null) {
            mEditor = new BroadcastEditor();
            mRecoder = new BroadTaskRecoder();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.task_content_fl, mEditor, "editor")
                    .add(R.id.task_content_fl, mRecoder, "recoder")
                    .hide(mRecoder)
                    .commitNow();
        }
        RadioGroup rg_content = (RadioGroup) findViewById(R.id.task_content_rg);
        rg_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked button other than the text one shows the recorder.
                showContent(checkedId == R.id.task_text_rb);
            }
        });
    }

    /**
     * commit is asynchronous, so the swap takes effect after this call returns.
     */
    private void showContent(boolean text) {
        FragmentManager fm = getSupportFragmentManager();
        if (text) {
            fm.beginTransaction().show(mEditor).hide(mRecoder).commit();
        } else {
            fm.beginTransaction().show(mRecoder).hide(mEditor).commit();
        }
    }

    /**
     * Public so code outside this activity can read the click lock.
     */
    public boolean isCanTouch() {
        return canTouch;
    }

    @Override
    public void onClick(View v) {
        // While a task is pending every click here is dropped.
        if (!canTouch) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.task_title_rl:
                Intent title = new Intent(this, TaskTitleActivity.class);
                // The current title is sent so the title screen starts from it.
                title.putExtra("title", tv_taskTitle.getText().toString());
                startActivityForResult(title, REQUEST_TITLE);
                break;
            case R.id.task_time_rl:
                pickTime();
                break;
            case R.id.task_repeat_rl:
                Intent repeat = new Intent(this, TaskRepeatActivity.class);
                // A copy of mWeek is sent; the edited list comes back through onActivityResult.
                repeat.putIntegerArrayListExtra("week", new ArrayList<Integer>(mWeek));
                startActivityForResult(repeat, REQUEST_REPEAT);
                break;
            case R.id.task_loop_rl:
                AndroidUtil.getListDialogBuilder(this, LOOPS, "播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into LOOPS, e.g. 3 gives "5分钟", shown and passed on
                        // unchanged.
                        tv_loop.setText(LOOPS[which]);
                        mPresenter.setLoop(LOOPS[which]);
                    }
                }).show();
                break;
            case R.id.task_class_rl:
                // The panel itself is opened by showAllClass, not here.
                mPresenter.showAllClass();
                break;
            case R.id.task_class_space:
                closeClassPanel();
                break;
        }
    }

    private void pickTime() {
        Calendar c = Calendar.getInstance();
        // Opens at the current hour and minute in 24-hour mode.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-padded 24-hour text, e.g. 7:05 becomes "07:05"; the same string goes to the
                // view and the presenter.
                String time = String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute);
                tv_time.setText(time);
                mPresenter.setTime(time);
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed without a result gives null data, which leaves every field unchanged;
        // resultCode itself is not checked.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_TITLE) {
            String title = data.getStringExtra("title");
            tv_taskTitle.setText(title);
            // A missing title shows as empty and reaches the presenter as "".
            mPresenter.setName(title == null ? "" : title);
        } else if (requestCode == REQUEST_REPEAT) {
            ArrayList<Integer> week = data.getIntegerArrayListExtra("week");
            // A null list keeps the previous days.
            if (week != null) {
                mWeek = week;
                mPresenter.setWeek(week);
            }
        }
    }

    /**
     * Each close, whether by the space or by back, makes the presenter look up the chosen classes.
     */
    private void closeClassPanel() {
        mClassPanel.setVisibility(View.GONE);
        mPresenter.findSelectedClasses();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open class panel, the same as tapping the space, and leaves the
        // screen only when the panel is hidden.
        if (mClassPanel.getVisibility() == View.VISIBLE) {
            closeClassPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // A pending timeout is removed so it can't run after the screen is gone; the presenter is
        // told to cancelAll as well.
        if (mTimeoutRunnable != null) {
            tv_title.removeCallbacks(mTimeoutRunnable);
        }
        if (mPresenter != null) {
            mPresenter.cancelAll();
        }
        super.onDestroy();
    }

    @Override
    public void setDataFrag(List<PrinClassBean.ClassListBean> allClassBean) {
        // Ignored until showAllClass has built the class page.
        if (mFrag != null) {
            mFrag.setData(allClassBean);
        }
    }

    @Override
    public void setTvRepeat(String repeat) {
        tv_repeat.setText(repeat);
    }

    /**
     * 编辑时回显任务：Tweek 按位表示周一（1）到周日（64），frequency 大于 0 为按次数播放，否则按 TimeLength 分钟，
     * ConType 为 "text" 时 Url 是文字内容，否则是录音地址
     */
    @Override
    public void setView(BroadcastDetail task) {
        // A null name becomes "" in both the view and the presenter.
        String name = task.getTaskName() == null ? "" : task.getTaskName();
        tv_taskTitle.setText(name);
        mPresenter.setName(name);
        // A missing hour keeps whatever time is already shown.
        if (task.getHourNode() != null) {
            tv_time.setText(task.getHourNode());
            mPresenter.setTime(task.getHourNode());
        }
        // Bit (day - 1) marks day, e.g. Tweek 5 (binary 101) gives days 1 and 3, Monday and
        // Wednesday.
        mWeek = new ArrayList<Integer>();
        for (int day = 1; day <= 7; day++) {
            if ((task.getTweek() & (1 << (day - 1))) != 0) {
                mWeek.add(day);
            }
        }
        mPresenter.setWeek(mWeek);
        // e.g. frequency 2 gives "2次"; frequency 0 with TimeLength 10 gives "10分钟", matching the
        // LOOPS labels.
        String loop = task.getFrequency() > 0 ? task.getFrequency() + "次" : task.getTimeLength() + "分钟";
        tv_loop.setText(loop);
        mPresenter.setLoop(loop);
        // Checking a radio button fires the change listener, so the matching fragment is shown
        // before its data is set; with no Url the content stays as it was.
        if (task.getUrl() != null) {
            if ("text".equalsIgnoreCase(task.getConType())) {
                ((RadioGroup) findViewById(R.id.task_content_rg)).check(R.id.task_text_rb);
                mEditor.setData(task.getUrl());
            } else {
                ((RadioGroup) findViewById(R.id.task_content_rg)).check(R.id.task_audio_rb);
                mRecoder.setData(task.getUrl());
            }
        }
    }

    /**
     * 任务已发出，超时未收到回执则提示失败
     */
    @Override
    public void taskCountDown(final String msg) {
        // Locks clicks until dismissProgress runs, on timeout or on failure. Only the latest
        // timeout is kept: an earlier one is removed first.
        canTouch = false;
        showProgress("正在" + msg);
        if (mTimeoutRunnable != null) {
            tv_title.removeCallbacks(mTimeoutRunnable);
        }
        mTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                dismissProgress(false, msg + "失败");
            }
        };
        // Runs on the main thread after TASK_TIMEOUT ms and fails through dismissProgress, e.g.
        // msg "修改" ends as "修改失败".
        tv_title.postDelayed(mTimeoutRunnable, TASK_TIMEOUT);
    }

    @Override
    public void dismissProgress(final boolean sccuess, final String msg) {
        // Wrapped in runOnUiThread so it can be called from any thread; canTouch is reset here, so
        // every path through this method unlocks clicks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                canTouch = true;
                if (sccuess) {
                    mProgress.dismissWithSuccess(msg);
                } else {
                    mProgress.dismissWithFailure(msg);
                }
            }
        });
    }

    @Override
    public void showProgress(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setMessage(msg);
                mProgress.show();
            }
        });
    }

    @Override
    public void taskSuccess(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The timeout is removed first so it can't show a failure over the success.
                if (mTimeoutRunnable != null) {
                    tv_title.removeCallbacks(mTimeoutRunnable);
                }
                mProgress.dismissWithSuccess(msg + "成功");
                // Finishes one second later so the success message stays visible; clicks stay
                // locked in the meantime.
                tv_title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void classSelected(final int pos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pos is one of the presenter's constants; any other value shows "未选择".
                switch (pos) {
                    case BroadcastTaskPresenterImpl.CLASS_NOT_EXIST:
                        tv_class.setText("暂无班级");
                        break;
                    case BroadcastTaskPresenterImpl.CLASS_ALL_SELECTED:
                        tv_class.setText("全部班级");
                        break;
                    case BroadcastTaskPresenterImpl.CLASS_SELECTED:
                        tv_class.setText("部分班级");
                        break;
                    default:
                        tv_class.setText("未选择");
                        break;
                }
            }
        });
    }

    @Override
    public void ToastShow(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showShort(BroadcastTaskActivity.this, msg);
            }
        });
    }

    @Override
    public void showAllClass(List<PrinClassBean> allClassBean, int sPosition) {
        // An empty or null list only shows a toast; the panel stays closed.
        if (allClassBean == null || allClassBean.isEmpty()) {
            T.showShort(this, "暂无班级");
            return;
        }
        // 年级列表和班级页只建一次，之后由 presenter 通过 setDataFrag/notifyAdpt 更新
        if (mGradeAdapter == null) {
            // The class page starts on grade sPosition. Later calls skip this block and only
            // reopen the panel, so sPosition matters only on the first call.
            mFrag = PrinBroadPopFragment.newInstance(allClassBean.get(sPosition).getClassList());
            getSupportFragmentManager().beginTransaction().replace(R.id.task_class_content, mFrag).commit();
            mGradeAdapter = new PrinBrodGradeAdapter(this);
            mGradeAdapter.setAll(allClassBean);
            lv_grade.setAdapter(mGradeAdapter);
            lv_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the position goes to the presenter; the lists are not changed here.
                    mPresenter.setGradePosition(position);
                }
            });
        }
        mClassPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void addAllClass(List<PrinClassBean> allClassBean, boolean showall, int position) {
        // Dropped before the panel is built; position picks the grade whose classes fill the class
        // page.
        if (mFrag != null && mGradeAdapter != null) {
            mGradeAdapter.setAll(allClassBean);
            mFrag.setData(allClassBean.get(position).getClassList());
        }
    }

    @Override
    public void notifyAdpt(List<PrinClassBean> allClassBean) {
        // A null list just redraws the current one.
        if (mGradeAdapter == null) {
            return;
        }
        if (allClassBean != null) {
            mGradeAdapter.setAll(allClassBean);
        }
        mGradeAdapter.notifyDataSetChanged();
    }

    /**
     * 编辑后的任务已作为新任务建好，删掉原任务；删除回执到达后 presenter 报告修改成功
     */
    @Override
    public void deleteTask(BroadcastHistory history) {
        // Without XlbService.ser the delete can't be sent, so the edit is reported failed at once,
        // which also unlocks clicks.
        if (XlbService.ser != null) {
            XlbService.ser.changeTaskStatus(history, "delete");
        } else {
            dismissProgress(false, "修改失败");
        }
    }
}
