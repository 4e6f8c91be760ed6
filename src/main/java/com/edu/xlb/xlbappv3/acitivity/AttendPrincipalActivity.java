/*
 * Shows today's student attendance to a school-level user, either summed over the whole school or
 * listed per student for one chosen class. On create it reads the school ID from the first stored
 * user record and asks the server whether attendance is split into morning and afternoon. That
 * reply sets the time label and triggers the whole-school request. Every server reply arrives in
 * onSuccess and is routed by the code passed to its StringCallback: 100101 for the range, 60200
 * for school totals and 40001 for one class's student list. Two drop-down popups share the single
 * mPopWindow field and let the user switch half-day and class; each choice re-sends the matching
 * request, using the current time label as the flag.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.AttendAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbMasterSelectAdapter;
import com.edu.xlb.xlbappv3.entity.DataPriClaDatils;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.TeaAttTemp;
import com.edu.xlb.xlbappv3.entity.TeaAttenEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.RingPercentView;
import com.edu.xlb.xlbappv3.ui.xlistview.XListView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class AttendPrincipalActivity extends BaseActivity implements StringCallback.Callback, View.OnClickListener,
        XListView.IXListViewListener {
    @InjectView(R.id.back_iv)
    ImageButton tv_back;
    @InjectView(R.id.tv_time)
    TextView tv_time;
    @InjectView(R.id.pop_name)
    TextView tv_class;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.student_list)
    RecyclerView attend_recycler;
    @InjectView(R.id.rela_time_select)
    RelativeLayout rela_time_select;
    @InjectView(R.id.pop)
    RelativeLayout rela_class_select;
    @InjectView(R.id.iv_time_xiala)
    ImageView iv_time_xiala;
    @InjectView(R.id.pop_icon)
    ImageView iv_class_xiala;
    @InjectView(R.id.attent_nodata)
    TextView attentNodata;


    private String name;
    /**
     * Holds the server's answer to the range request; only "yes" enables the half-day popup. It
     * starts empty, so the time selector does nothing before that answer arrives.
     */
    private String content = "";
    private int schoolID;
    /**
     * Calendar.AM_PM value taken at the range request: 0 before noon, 1 after. It is used only to
     * preselect the morning or afternoon label.
     */
    private int apm;
    private TextView tv_total,tv_unatt,tv_atted;
    /**
     * Holds whichever popup was shown last; the half-day and class click handlers dismiss it
     * through this field.
     */
    private PopupWindow mPopWindow;
    /**
     * Class rows from the school totals reply, with a whole-school entry inserted at index 0. It
     * stays null or empty until then, which keeps the class popup closed.
     */
    private List<DataPriClaDatils> dataPriClaDatilses;
    /**
     * -1 means the whole school; any other value is the class sent with the per-student request.
     */
    private int ClassID = -1;
    /**
     * Time label text last sent to the server as the half-day filter.
     */
    private String Flag = "";
    private AttendAdapter attendAdapter;
    private RingPercentView percentView;
    private TextView unattendedPercentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atten_activity_others);
        // Injection must come before any use of the view fields. initView then runs before the
        // range request, so the header views exist when replies fill them.
        ButterKnife.inject(this);
        titleTv.setText("考勤");
        initView();
        // The school ID must be read before getAttRange builds its JSON; with no stored user it
        // stays 0.
        getSchoolID();
        getAttRange();
    }

    private void getSchoolID() {
        UserInfoEntity user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        if (user!=null){
            schoolID = user.getCompanyID();
        }
    }

    //判断是上午还是下午/全天
    private void getAttRange() {
        // Uses the local clock: AM_PM is 0 in the morning and 1 in the afternoon. The value
        // matters only when the range reply is "yes".
        long time = System.currentTimeMillis();
        Calendar mCalendar= Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        apm = mCalendar.get(Calendar.AM_PM);
        // The request body is a one-field JSON object, e.g. {"SchoolID":12}; the reply comes back
        // to onSuccess under code 100101.
        String sJson = "{\"SchoolID\":"+schoolID+"}";
        HttpApi.GetAttRange(new StringCallback(this, 100101), sJson);
    }

    @SuppressLint("StringFormatInvalid")
    private void initView() {
        // The header holding the totals and the percentage ring is inflated once and added to the
        // adapter, so it sits above the student rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.attend_activity_headerview, null);
        tv_unatt = (TextView) headerView.findViewById(R.id.tv_unatt);
        tv_atted = (TextView) headerView.findViewById(R.id.tv_atted);
        tv_total = (TextView) headerView.findViewById(R.id.tv_attend_total);
        unattendedPercentTv = (TextView) headerView.findViewById(R.id.unattended_percent_tv);
        percentView = (RingPercentView) headerView.findViewById(R.id.percent_view);
        // Shows 100 percent unattended until a reply gives real counts; "%" is appended after
        // formatting.
        unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent),100)+"%");
        tv_back.setOnClickListener(this);
        rela_time_select.setOnClickListener(this);
        rela_class_select.setOnClickListener(this);
        attendAdapter = new AttendAdapter();
        attendAdapter.addHeaderView(headerView);
        RecyclerViewHelper.initRecyclerViewV(this,attend_recycler, true,attendAdapter);
    }

    private void GetTotalData() {
        // The visible time label (morning, afternoon or all day) doubles as the filter sent to the
        // server, so the label must be set before this call.
        Flag = tv_time.getText().toString();
        HttpApi.GetHeadAttToday(new StringCallback(this, 60200),String.valueOf(schoolID),Flag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                this.finish();
                break;
            // Morning and afternoon rows exist only in the half-day popup, so mPopWindow here is
            // that popup. The new label is set first because the request reads it, and the class
            // label decides between school totals and one class.
            case R.id.rl_am_select:
                tv_time.setText("上午");
                String className = tv_class.getText().toString();
                iv_time_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                if (!className.equals("全校学生"))
                {
                    GetData();
                }
                else {
                    GetTotalData();
                }
                mPopWindow.dismiss();
                break;
            case R.id.rl_pm_select:
                className = tv_class.getText().toString();
                tv_time.setText("下午");
                iv_time_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                if (!className.equals("全校学生")){
                    GetData();
                }else {
                    GetTotalData();
                }

                mPopWindow.dismiss();
                break;
            case R.id.rela_time_select:
                // Only a "yes" range reply opens the half-day popup. With "no", or before the
                // reply, tapping does nothing.
                if (content!=null){
                    if (content.equals("yes")){
                        tv_time.setTextColor(ContextCompat.getColor(this,R.color.title_for_popupw_choose));
                        iv_time_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                        showPopupWindow();
                    }
                }
                break;
            case R.id.pop:
                // The class popup opens only after the school totals reply has filled the class
                // list.
                if (dataPriClaDatilses!=null&&dataPriClaDatilses.size()!=0){
                    tv_class.setTextColor(ContextCompat.getColor(this,R.color.title_for_popupw_choose));
                    iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    showPopupWindows();
                }
                break;
            default:
                break;
        }
    }

    private void GetData() {
        // Builds the class request from ClassID plus the time label, serialized from TeaAttTemp;
        // the reply returns under code 40001.
        Flag = tv_time.getText().toString();
        TeaAttTemp teaAttTemp = new TeaAttTemp();
        teaAttTemp.setClassID(ClassID);
        teaAttTemp.setFlag(Flag);
        HttpApi.GetTeaAttToday(new StringCallback(this, 40001), JsonUtil.toJson(teaAttTemp).toString());
    }

    //上下午弹框
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_time_select, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height; true
        // makes the popup focusable.
        mPopWindow = new PopupWindow(contentView, -1,-2,true);
        RelativeLayout tv_am_select = (RelativeLayout) contentView.findViewById(R.id.rl_am_select);
        RelativeLayout tv_pm_select = (RelativeLayout) contentView.findViewById(R.id.rl_pm_select);
        tv_am_select.setOnClickListener(this);
        tv_pm_select.setOnClickListener(this);
        //关闭事件
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_time.setTextColor(ContextCompat.getColor(AttendPrincipalActivity.this,R.color.title_for_popupw_default));
                iv_time_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable()); //响应返回键必须的语句。
        mPopWindow.showAsDropDown(rela_time_select);
    }

    //班级弹框
    private void showPopupWindows() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        mPopWindow = new PopupWindow(contentView, -1, -2, true);
        ListView list = (ListView) contentView.findViewById(R.id.lv_babySelect);
        XlbMasterSelectAdapter xlbMasterSelectAdapter = new XlbMasterSelectAdapter(this);
        // Adapter rows mirror dataPriClaDatilses, so position 0 is the inserted whole-school
        // entry.
        xlbMasterSelectAdapter.addAll(dataPriClaDatilses);
        list.setAdapter(xlbMasterSelectAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataPriClaDatils item = (DataPriClaDatils) parent.getAdapter().getItem(position);
                // Choosing the whole-school row resets ClassID to -1 and requests school totals.
                // Any other row stores its class and blanks the header counts before asking for
                // that class's students, so old figures are not shown while the reply is pending.
                if (position == 0) {
                    ClassID = -1;
                    tv_class.setText(item.getClassName());
                    GetTotalData();
                }else{
                    ClassID = item.getClassID();
                    name = item.getClassName();
                    tv_class.setText(name);
                    iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                    tv_total.setText("");
                    tv_unatt.setText("");
                    tv_atted.setText("");
                    GetData();
                }
                mPopWindow.dismiss();
            }
        });
        //关闭事件
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_class.setTextColor(ContextCompat.getColor(AttendPrincipalActivity.this,R.color.title_for_pop_default));
                iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);

            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable()); //响应返回键必须的语句。
        mPopWindow.showAsDropDown(rela_class_select);
    }

    /**
     * The list interface's refresh and load-more callbacks perform no work here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onSuccess(String result, int apiInt) {
        LogUtil.e(result);
        // Counters start at zero on every reply and are filled by whichever branch matches the
        // request code.
        int NONECnt = 0; //未签到
        int leaveCnt = 0;
        int attCnt = 0; //已签到
        int totalCnt = 0; //班级人数
        if (apiInt == 60200) {
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<List<DataPriClaDatils>> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result),
                        ApiInt.getApiType(ApiInt.GetHeadAttToday));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1){
                        // Student rows are cleared, because the school view shows only summed
                        // figures.
                        clearAttenList();
                        DataPriClaDatils dataPriClaDatils = new DataPriClaDatils();
                        dataPriClaDatils.setClassName("全校学生");
                        dataPriClaDatilses = returnBean.getContent();
                        if(dataPriClaDatilses!=null && dataPriClaDatilses.size()>0){
                            // A whole-school entry carrying only a name is placed at index 0 for
                            // the class popup. The summing loop below also passes over it.
                            dataPriClaDatilses.add(0,dataPriClaDatils);
                            for (int i=0; i<dataPriClaDatilses.size(); i++){
                                totalCnt += dataPriClaDatilses.get(i).AllCnt;
                                attCnt += dataPriClaDatilses.get(i).AtCnt;
                                leaveCnt += dataPriClaDatilses.get(i).RLCnt;
                                NONECnt += dataPriClaDatilses.get(i).NONECnt;
                            }
                            tv_total.setText(totalCnt+" 人");
                            // The header's unattended figure counts both students not signed in
                            // (NONECnt) and those on leave (RLCnt).
                            tv_unatt.setText((NONECnt+leaveCnt)+" 人");
                            tv_atted.setText(attCnt+" 人");
                            // Example: 30 attended of 40 gives (float)30/40*100 = 75, so the ring
                            // shows 75 and the unattended label 25. The float cast avoids integer
                            // division, which would give 0. If both counts are 0, the float result
                            // is NaN and the int cast yields 0.
                            int percent = (int) ((float)attCnt/totalCnt*100);
                            percentView.setPercent(percent);
                            unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent),100-percent)+"%");
                        }else {
                            T.show(this, "无学校考勤信息", 2000);
                        }
                    }
                } else {
                    // A null parse result is reported as a connection failure; a reply whose code
                    // is not 1 changes nothing.
                    T.show(this, "无法连接服务器", 2000);
                }
            }
        }else if (apiInt == 40001) {
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<List<TeaAttenEntity>> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result),
                        ApiInt.getApiType(ApiInt.Get_TeaAttToday));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1){
                        List<TeaAttenEntity> teaAttenEntityList = returnBean.getContent();
                        if (teaAttenEntityList!=null&&teaAttenEntityList.size()>0){
                            attentNodata.setVisibility(View.GONE);
                            // The adapter gets the raw list, and the header counts come from
                            // iType: -1 not signed in, 2 on leave, 0 or 1 attended. Any other
                            // value counts only toward the total.
                            attendAdapter.setNewData(teaAttenEntityList);
                            for(int i=0; i< teaAttenEntityList.size(); i++){
                                // Assigned the list size on every pass, so after the loop the
                                // total is simply the number of students.
                                totalCnt = teaAttenEntityList.size();
                                if(teaAttenEntityList.get(i).iType==-1)
                                    NONECnt++;
                                if(teaAttenEntityList.get(i).iType==2)
                                    leaveCnt++;
                                if(teaAttenEntityList.get(i).iType==0 || teaAttenEntityList.get(i).iType==1)
                                    attCnt++;
                            }
                            tv_total.setText(totalCnt+" 人");
                            tv_unatt.setText((NONECnt+leaveCnt)+" 人");
                            tv_atted.setText(attCnt+" 人");
                            int percent = (int) ((float)attCnt/totalCnt*100);
                            percentView.setPercent(percent);
                            unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent),100-percent)+"%");
                        }else {
                            // An empty class list, a code other than 1 or a null parse result all
                            // reset the header to zeros and show the no-data text.
                            noData();
                        }
                    }else {
                        noData();
                        T.show(this, "无法连接服务器", 2000);
                    }

                } else {
                    noData();
                    T.show(this, "无法连接服务器", 2000);
                }
            }

        }else if (apiInt == 100101){
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<String> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result),
                        ApiInt.getApiType(ApiInt.GetAttRange));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1){
                        content = returnBean.getContent();
                        // "no" means whole-day attendance, so the label reads 全天 and the half-day
                        // arrow is hidden. "yes" preselects morning or afternoon from apm. Any
                        // other text hides the arrow and shows a toast.
                        switch (content){
                            case "no":
                                tv_time.setText("全天");
                                    iv_time_xiala.setVisibility(View.GONE);
                                break;
                            case "yes":
                                if (apm ==0) {
                                    tv_time.setText("上午");
                                }else if (apm ==1) {
                                    tv_time.setText("下午");
                                }
                                iv_time_xiala.setVisibility(View.VISIBLE);
                                break;
                            default:
                                Toast.makeText(this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                                iv_time_xiala.setVisibility(View.GONE);
                                break;
                        }
                        // Whatever the answer, the class label starts at the whole-school entry,
                        // and school totals are requested using the time label just set.
                        tv_class.setText("全校学生");
                        GetTotalData();
                    }
                }
            }
        }
    }
    /**
     * Zeros the header counts, sets the ring to 0 and unattended to 100 percent, and empties the
     * list while showing the no-data text.
     */
    private void noData(){
        tv_total.setText("0 人");
        tv_unatt.setText("0 人");
        tv_atted.setText("0 人");
        percentView.setPercent(0);
        unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent),100)+"%");
        attentNodata.setVisibility(View.VISIBLE);
        clearAttenList();
    }

    /**
     * Replaces the adapter's data with a new empty list, removing the student rows.
     */
    private void clearAttenList(){
        List<TeaAttenEntity> teaAttenEntityList = new ArrayList<TeaAttenEntity>();
        attendAdapter.setNewData(teaAttenEntityList);
    }

    /**
     * Errors, cancellations and completion change nothing on screen, so a failed request leaves
     * the previously shown figures in place.
     */
    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {

    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int apiInt) {

    }
}
