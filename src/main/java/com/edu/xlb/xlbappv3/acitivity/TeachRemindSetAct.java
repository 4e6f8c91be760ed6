/*
 * Lets the user turn class reminders on or off with one switch and keeps the choice under the
 * preference key "switch", which reads as false when unset. Each toggle saves the new value and
 * sends an implicit broadcast, "set_alarm_clock" or "close_alarm_clock". While its receiver is
 * registered, TeachRemindAct answers that broadcast by reloading the schedule and then scheduling
 * or cancelling the alarms.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

/**
 * 教学提醒设置
 */
public class TeachRemindSetAct extends BaseActivity {

   @InjectView(R.id.back_iv)
   ImageButton back;
   @InjectView(R.id.set_switch)
   Switch setSwitch;

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_teach_alter_set);
      ButterKnife.inject(this);
      back.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            finish();
         }
      });

      //获取缓存里开关
      boolean isSwitch = PreferenceUtils
            .getPrefBoolean(this, "switch", false);
      // The saved state is applied before the listener is attached below, so restoring it sends no
      // broadcast.
      if (isSwitch == true) {
         setSwitch.setChecked(true);
      } else {
         setSwitch.setChecked(false);
      }

      setSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked == false) {
               //清除闹钟
               PreferenceUtils
                     .setPrefBoolean(TeachRemindSetAct.this, "switch", false);
               // The action string must match one of the two actions in TeachRemindAct's filter,
               // or no receiver there hears it.
               Intent intent = new Intent("close_alarm_clock");
               sendBroadcast(intent);
            } else {
               //开启闹钟
               PreferenceUtils
                     .setPrefBoolean(TeachRemindSetAct.this, "switch", true);
               Intent intent = new Intent("set_alarm_clock");
               sendBroadcast(intent);
            }
         }
      });

   }
}
