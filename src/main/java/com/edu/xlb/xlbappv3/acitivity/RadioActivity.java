/*
 * Shows the school's radio schedule of up to two periods and stores an on/off choice in
 * preferences. onCreate requests the schedule for the user's school; onSuccess parses the reply,
 * fills the two rows through initText, and replaces the stored schedule entries with the new list.
 * getdata compares the server-supplied tick, read as clock time in GMT+8, against each period's
 * start and end to color the current period. The on/off radio group is checked from the saved
 * preference before its listener is attached.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.RadioTimeBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;

import java.util.Calendar;
import java.util.TimeZone;

public class RadioActivity extends BaseActivity implements Callback.CommonCallback<String> {

    @InjectView(R.id.rg_banban_video)
    RadioGroup rgBanbanVideo;
    private int mSchoolID;
    /**
     * Last schedule received from the server. It is null until onSuccess runs, and also when the
     * reply carried no content.
     */
    private RadioTimeBean timeBean;
    @InjectView(R.id.radio_shangwu)
    TextView radio_shangwu;
    @InjectView(R.id.radio_shangwutime)
    TextView radio_shangwutime;
    @InjectView(R.id.radio_xiawu)
    TextView radio_xiawu;
    @InjectView(R.id.radio_xiawutime)
    TextView radio_xiawutime;
    @InjectView(R.id.xiawu)
    RelativeLayout xiawu;
    @InjectView(R.id.shangwu)
    RelativeLayout shangwu;
    @InjectView(R.id.xiawufangxue)
    View xiawufangxue;
    @InjectView(R.id.shangwufangxue)
    View shangwufangxue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_radio);
        ButterKnife.inject(this);
        // initData calls finish() when no user is stored, but finish() does not end onCreate, so
        // initView and initEvent still run.
        initData();
        // initView checks the saved state before initEvent attaches the listener, so restoring the
        // state does not write the preference again.
        initView();
        initEvent();
    }

    private void initText(){
        // Only the first two list entries are shown. With one entry the second row and its view
        // are hidden, and an empty list leaves the layout unchanged.
        if(timeBean != null){
            if(timeBean.getList() != null && !timeBean.getList().isEmpty()){
                radio_shangwu.setText(timeBean.getList().get(0).getNodeName());
                radio_shangwutime.setText(timeBean.getList().get(0).getStartTime() + "-" + timeBean.getList().get(0).getEndTime());
                xiawu.setVisibility(View.GONE);
                shangwufangxue.setVisibility(View.VISIBLE);
                xiawufangxue.setVisibility(View.GONE);
                // Start and end times are split on ':' into hour and minute parts for getdata.
                String[] s = timeBean.getList().get(0).getStartTime().split(":");
                String[] s1 =timeBean.getList().get(0).getEndTime().split(":");
                Boolean B = getdata(s,s1,timeBean.getTick());
                if(B){
                    radio_shangwu.setTextColor(0xfff39938);
                    radio_shangwutime.setTextColor(0xfff39938);
                }
                if( timeBean.getList().size() > 1 ){
                    xiawu.setVisibility(View.VISIBLE);
                    xiawufangxue.setVisibility(View.VISIBLE);
                    radio_xiawu.setText(timeBean.getList().get(1).getNodeName());
                    radio_xiawutime.setText(timeBean.getList().get(1).getStartTime() + "-" + timeBean.getList().get(1).getEndTime());
                    String[] string = timeBean.getList().get(1).getStartTime().split(":");
                    String[] string1 =timeBean.getList().get(1).getEndTime().split(":");
                    Boolean B1 = getdata(string,string1,timeBean.getTick());
                    if(B1){
                        radio_xiawu.setTextColor(0xfff39938);
                        radio_xiawutime.setTextColor(0xfff39938);
                    }
                }
            }
        }else{
            // A null schedule hides the shangwufangxue view and leaves the rest as laid out.
            shangwufangxue.setVisibility(View.GONE);
        }
    }

    private void initData() {
        UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        if (userInfoEntity == null) {
            finish();
            return;
        }
        // The school id is taken from the first stored user record and sent with the schedule
        // request, and the reply arrives in onSuccess.
        mSchoolID = userInfoEntity.getCompanyID();
        HttpApi.getRadioTime(this, mSchoolID);
    }

    private void initView() {
        boolean isOn = PreferenceUtils.getPrefBoolean(this, "open_radio", false);
        if (isOn) {
            rgBanbanVideo.check(R.id.rg_banban_video_on);
        } else {
            rgBanbanVideo.check(R.id.rg_banban_video_off);
        }
    }

    private void initEvent() {
        rgBanbanVideo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rg_banban_video_on:
                        PreferenceUtils.setPrefBoolean(RadioActivity.this, "open_radio", true);
                        break;
                    case R.id.rg_banban_video_off:
                        PreferenceUtils.setPrefBoolean(RadioActivity.this, "open_radio", false);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.ib_banban_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onSuccess(String result) {
        if (result != null && !StringUtil.isEmpty(result)) {
            TypeToken<ReturnBean<RadioTimeBean>> typeToken = new TypeToken<ReturnBean<RadioTimeBean>>() {
            };
            ReturnBean<RadioTimeBean> returnBeen = new Gson().fromJson(result, typeToken.getType());
            // Only code 1 is used; other codes, a null parse and an empty body change nothing on
            // screen.
            if (returnBeen != null && returnBeen.getCode() == 1) {
                timeBean = returnBeen.getContent();
                initText();
                if (timeBean != null) {
                    // Dropping the table before saveAll replaces the stored entries with the new
                    // list instead of adding to them.
                    DbHelper.getInstance().drop(RadioTimeBean.ListBean.class);
                    DbHelper.getInstance().saveAll(timeBean.getList());
                }
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    /**
     * Returns true when the clock time of data, read in GMT+8, lies strictly between the start and
     * end times given as [hour, minute] strings. Both arrays need at least two numeric parts, or
     * the indexing and Integer.valueOf throw.
     */
    public Boolean getdata(String[] s,String[] s1,long data){

        int startHour = Integer.valueOf(s[0]);
        int startMinute = Integer.valueOf(s[1]);
        int endHour = Integer.valueOf(s1[0]);
        int endMinute = Integer.valueOf(s1[1]);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(data);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String hToHour;
        // The zero-padded strings parse back to the same numbers, so nowHour, nowMinute and
        // nowSecond equal hour, minute and second.
        if(String.valueOf(hour).length() == 1){
            hToHour = "0"+hour;
        }else{
            hToHour = String.valueOf(hour);
        }
        int minute = calendar.get(Calendar.MINUTE);
        String mToMinute;
        if(String.valueOf(minute).length() == 1){
            mToMinute = "0"+minute;
        }else{
            mToMinute = String.valueOf(minute);
        }
        int second = calendar.get(Calendar.SECOND);
        String sToSecond;
        if(String.valueOf(second).length() == 1){
            sToSecond = "0"+second;
        }else{
            sToSecond = String.valueOf(second);
        }

        int nowHour = Integer.valueOf(hToHour);
        int nowMinute = Integer.valueOf(mToMinute);
        int nowSecond = Integer.valueOf(sToSecond);
        long hour1 = startHour * 60 * 60 * 1000;
        long minute1 = startMinute * 60 * 1000;
        long hour2 = endHour * 60 * 60 * 1000;
        long minute2 = endMinute * 60 * 1000;
        long hour3 = nowHour * 60 * 60 * 1000;
        long minute3 = nowMinute * 60 * 1000;
        long second3 = nowSecond * 1000;
        // All three are milliseconds since midnight. Start 08:00 and end 11:30 give st 28,800,000
        // and et 41,400,000, and a tick at 09:15:20 gives nt 33,320,000, so the result is true.
        long st = hour1 + minute1;
        long et = hour2 + minute2;
        long nt = hour3 + minute3 + second3;
        boolean isfun ;
        // Both bounds are exclusive, so a time exactly equal to the start or end gives false.
        if(st < nt && nt < et){
            isfun = true;
        }else {
            isfun = false;
        }
        return isfun;
    }
}
