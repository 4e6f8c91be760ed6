/*
 * Shows a notice's read, checked and unread lists as three tabs inside a window sized to part of
 * the screen. onCreate sizes the window, binds the views and registers a receiver that writes
 * counts into the tab labels. It then reads the notice id and school id from the intent, shows the
 * read tab and wires the clicks. Each tab change swaps one of three lazily created fragments into
 * the frame and calls setDiv to colour the chosen tab. The fragment fields persist, so revisiting
 * a tab reuses the same instance.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.frags.NoticeCheckFragment;
import com.edu.xlb.xlbappv3.frags.NoticeReadFragment;
import com.edu.xlb.xlbappv3.frags.NoticeUnReadFragment;

public class NoticeCheckActivity extends BaseActivity {
    @InjectView(R.id.check_rb_read)
    RadioButton checkRbRead;
    @InjectView(R.id.check_rb_check)
    RadioButton checkRbCheck;
    @InjectView(R.id.check_rb_unread)
    RadioButton checkRbUnread;
    @InjectView(R.id.check_rg)
    RadioGroup checkRg;
    @InjectView(R.id.check_fl)
    FrameLayout checkFl;
    @InjectView(R.id.check_close)
    TextView checkClose;

    @InjectView(R.id.check_read_div)
    View checkReadDiv;

    @InjectView(R.id.check_check_div)
    View checkCheckDiv;

    @InjectView(R.id.check_unread_div)
    View checkUnreadDiv;
    private String id;
    private int schoolId;

    private NoticeReadFragment readFg;
    private NoticeCheckFragment checkFg;
    private NoticeUnReadFragment unReadFg;

    // "count" holds the read, checked and unread counts separated by commas
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra needs at least three comma-separated parts. For "3,1,5" the read button
            // shows the read label followed by "(3)", the check button "(1)" and the unread button
            // 5.
            String[] counts = intent.getStringExtra("count").split(",");
            checkRbRead.setText(getString(R.string.read) + "(" + counts[0] + ")");
            checkRbCheck.setText(getString(R.string.check) + "(" + counts[1] + ")");
            checkRbUnread.setText(getString(R.string.unread) + "（" + counts[2] + ")");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_check_dialog);
        WindowManager manager = this.getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // For a 1080 by 1920 display this gives a height of 1536 and a width of 972 pixels; the
        // cast drops any fraction.
        params.height = (int) (display.getHeight() * 0.8);// 高度设置为屏幕的0.8
        params.width = (int) (display.getWidth() * 0.9);// 宽度设置为屏幕0.9
        this.getWindow().setAttributes(params);

        // This must follow setContentView, because injection looks the views up in the layout just
        // set.
        ButterKnife.inject(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("read_check");
        // The receiver is registered only after injection, so the tab buttons it writes to are
        // already bound when a broadcast arrives.
        this.registerReceiver(receiver, filter);

        id = getIntent().getStringExtra("id");
        String _schoolId = getIntent().getStringExtra("schoolId");
        // The school id arrives as a string extra. A null or non-numeric value makes parseInt
        // throw NumberFormatException, and onCreate stops before the tabs are set up.
        schoolId = Integer.parseInt(_schoolId);
        setDefaultFragment();
        initClick();
    }

    private void setDefaultFragment() {
        // Highlights tab 0 and places a new read fragment in the frame. The field keeps that
        // fragment so the tab listener can reuse it later.
        setDiv(0);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        readFg = new NoticeReadFragment();
        transaction.replace(R.id.check_fl, readFg);
        transaction.commit();
    }

    private void initClick() {
        checkClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        checkRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change opens a new transaction. replace swaps the frame's current fragment
                // for the chosen one, which is created only on first use.
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();

                switch (checkedId) {
                    case R.id.check_rb_read:
                        setDiv(0);
                        if (null == readFg)
                            readFg = new NoticeReadFragment();
                        transaction.replace(R.id.check_fl, readFg);
                        break;
                    case R.id.check_rb_check:
                        setDiv(1);
                        if (null == checkFg)
                            checkFg = new NoticeCheckFragment();
                        transaction.replace(R.id.check_fl, checkFg);
                        break;
                    case R.id.check_rb_unread:
                        setDiv(2);
                        if (null == unReadFg)
                            unReadFg = new NoticeUnReadFragment();
                        transaction.replace(R.id.check_fl, unReadFg);
                        break;
                    default:
                        // An unknown id still commits, but the transaction is empty, so the frame
                        // is unchanged.
                        break;
                }
                transaction.commit();
            }
        });
    }

    /**
     * Colours the selected tab's label and indicator with the maps colour, and greys the other two
     * labels while clearing their indicators. 0 is read, 1 is checked and 2 is unread; any other
     * value leaves everything as it was.
     */
    public void setDiv(int postition) {
        if (postition == 0) {
            checkReadDiv.setBackgroundColor(getResources().getColor(R.color.maps));
            checkRbRead.setTextColor(getResources().getColor(R.color.maps));
            checkCheckDiv.setBackground(null);
            checkRbCheck.setTextColor(getResources().getColor(R.color.android_gray));
            checkUnreadDiv.setBackground(null);
            checkRbUnread.setTextColor(getResources().getColor(R.color.android_gray));
        } else if (postition == 1) {
            checkReadDiv.setBackground(null);
            checkRbRead.setTextColor(getResources().getColor(R.color.android_gray));
            checkCheckDiv.setBackgroundColor(getResources().getColor(R.color.maps));
            checkRbCheck.setTextColor(getResources().getColor(R.color.maps));
            checkUnreadDiv.setBackground(null);
            checkRbUnread.setTextColor(getResources().getColor(R.color.android_gray));
        } else if (postition == 2) {
            checkReadDiv.setBackground(null);
            checkRbRead.setTextColor(getResources().getColor(R.color.android_gray));
            checkCheckDiv.setBackground(null);
            checkRbCheck.setTextColor(getResources().getColor(R.color.android_gray));
            checkUnreadDiv.setBackgroundColor(getResources().getColor(R.color.maps));
            checkRbUnread.setTextColor(getResources().getColor(R.color.maps));
        }
    }

    /**
     * Returns the notice id taken from the launching intent, or null if that extra was absent.
     */
    public String getId() {
        return id;
    }

    /**
     * Overrides the base activity's accessor with the school id parsed in onCreate.
     */
    @Override
    public int getSchoolId() {
        return schoolId;
    }
}
