/*
 * Shows today's attendance, either for the whole school or for one class. On create it reads the
 * stored user, asks the server whether attendance is split by half-day, and then loads the
 * school-wide totals. Every server reply arrives in onSuccess and is routed by the request code
 * its StringCallback was built with: 100101 for the range, 60200 for per-class totals, 40001 for
 * one class's list. Two drop-down popups share mPopWindow and let the user pick a class or a
 * half-day. Each pick sends a new request whose reply rewrites the count labels, the arc chart and
 * the list.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.PrincipalAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbMasterSelectAdapter;
import com.edu.xlb.xlbappv3.entity.DataPriClaDatils;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.TeaAttTemp;
import com.edu.xlb.xlbappv3.entity.TeaAttenEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.edu.xlb.xlbappv3.ui.CustomListView;
import com.edu.xlb.xlbappv3.ui.xlistview.XListView;
import com.edu.xlb.xlbappv3.util.ArcTongJiTea;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class PrincipalActivity extends BaseActivity implements StringCallback.Callback, View.OnClickListener, XListView.IXListViewListener {

    @InjectView(R.id.back_iv)
    ImageButton tv_back;
    @InjectView(R.id.tv_time)
    TextView tv_time;
    @InjectView(R.id.tv_class)
    TextView tv_class;
    @InjectView(R.id.tv_zongcount)
    TextView tv_zongcount;
    @InjectView(R.id.tv_atted)
    TextView tv_atted;
    @InjectView(R.id.tv_unatt)
    TextView tv_unatt;
    @InjectView(R.id.tv_weiqiandao)
    TextView tv_weiqiandao;
    @InjectView(R.id.tv_leave_num)
    TextView mLeaveNumTv;
    @InjectView(R.id.student_list)
    CustomListView student_list;
    @InjectView(R.id.rela_time_select)
    RelativeLayout rela_time_select;
    @InjectView(R.id.rela_class_select)
    RelativeLayout rela_class_select;
    @InjectView(R.id.iv_time_xiala)
    ImageView iv_time_xiala;
    @InjectView(R.id.iv_class_xiala)
    ImageView iv_class_xiala;
    @InjectView(R.id.teach_atten)
    LinearLayout teach_atten;
    @InjectView(R.id.title_tv)
    TextView titleTv;

    /**
     * Created once in initList. Each 40001 reply clears it and, if the reply has rows, refills it.
     */
    private PrincipalAdapter princiAdspter;
    private List<TeaAttenEntity> teaAttenEntityList;
    private PopupWindow mPopWindow;
    /**
     * Per-class rows from the 60200 reply, with a whole-school row inserted at index 0. The class
     * popup shows this list, and its item handler treats position 0 as that whole-school row.
     */
    private List<DataPriClaDatils> dataPriClaDatilses;
    /**
     * Content of the range reply. Only "yes" lets the time popup open.
     */
    private String content;
    private XlbMasterSelectAdapter xlbMasterSelectAdapter;

    /**
     * Counters shared by the 60200 and 40001 branches. Each branch zeroes them before recounting,
     * so a reply never adds to the counts of the previous one.
     */
    int TotalCnt = 0;
    int AttCnt = 0;
    int leaveCnt = 0;
    int NONECnt = 0;

    /**
     * Stays 0 when no user is stored. In that case no request is ever sent.
     */
    int schoolID = 0;
    UserInfoEntity user;
    String ClassName = "";

    /**
     * Holds -1 until a class row is picked. GetData sends whatever value it holds.
     */
    int ClassID = -1;
    String name;
    TeaAttTemp teaAttTemp;

    String Flag = "";

    /**
     * ButterKnife.inject must run before titleTv and initView touch the bound fields. initList
     * must run before any reply can reach princiAdspter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principal_atten);
        ButterKnife.inject(this);
        titleTv.setText("考勤");
        initView();
        initList();
        user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        // Without a stored user, the screen keeps its initial values and nothing is loaded.
        if (user != null) {
            schoolID = user.getCompanyID();
            getAttRange();
        }
    }

    /**
     * Builds the JSON by concatenation: a schoolID of 12 gives {"SchoolID":12}. The reply comes
     * back under code 100101.
     */
    private void getAttRange() {
        String sJson = "{\"SchoolID\":" + schoolID + "}";
        HttpApi.GetAttRange(
                new StringCallback(this, 100101), sJson);
    }

    private void initView() {
        tv_back.setOnClickListener(this);
        rela_time_select.setOnClickListener(this);
        rela_class_select.setOnClickListener(this);
        // AttCnt is still 0 here, so the arc starts at 0 and the label next to it reads "100%".
        teach_atten.addView(new ArcTongJiTea(this, AttCnt));
        tv_weiqiandao.setText(100 - AttCnt + "%");

    }

    private void initList() {
        teaAttenEntityList = new ArrayList<>();
        princiAdspter = new PrincipalAdapter(this);
        princiAdspter.setAll(teaAttenEntityList);
        student_list.setAdapter(princiAdspter);
    }

    /**
     * Requests the per-class totals for the whole school. The reply returns under code 60200,
     * where it also refills the class popup's list.
     */
    private void GetTotalData() {
        HttpApi.GetHeadAttToday(
                new StringCallback(this, 60200),
                String.valueOf(schoolID), "");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            // The class popup has nothing to show until a 60200 reply has filled
            // dataPriClaDatilses.
            case R.id.rela_class_select:
                if (dataPriClaDatilses == null
                        || dataPriClaDatilses.size() == 0)
                    return;
                tv_class.setTextColor(Color.parseColor("#f39938"));
                iv_class_xiala
                        .setImageResource(R.drawable.xlb_lea_xialacaidaned);
                showPopupWindows();
                break;
            case R.id.rela_time_select:
                // The time popup opens only after a range reply of "yes". With "no", or before
                // that reply arrives, the tap does nothing.
                if ("yes".equals(content)) {
                    tv_time.setTextColor(Color.parseColor("#f39938"));
                    iv_time_xiala
                            .setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    showPopupWindow();
                }
                break;
            // The morning and afternoon rows live inside the time popup. They reach this switch
            // because showPopupWindow registers this activity as their click listener. If the
            // class label is the whole-school entry, the school totals are reloaded; otherwise the
            // list for ClassID is loaded.
            case R.id.rl_am_select:
                tv_time.setText("上午");
                ClassName = tv_class.getText().toString();
                tv_time.setTextColor(Color.parseColor("#1a1a1a"));
                iv_time_xiala
                        .setImageResource(R.drawable.xlb_lea_xialacaidan);
                if (!ClassName.equals("全校学生")) {
                    GetData();
                } else {
                    GetTotalData();
                }
                // Dismissing runs the popup's onDismiss listener, which turns the time label and
                // arrow back to their grey, closed look.
                mPopWindow.dismiss();
                break;
            case R.id.rl_pm_select:
                ClassName = tv_class.getText().toString();
                tv_time.setText("下午");
                tv_time.setTextColor(Color.parseColor("#1a1a1a"));
                iv_time_xiala
                        .setImageResource(R.drawable.xlb_lea_xialacaidan);
                if (!ClassName.equals("全校学生")) {
                    GetData();
                } else {
                    GetTotalData();
                }
                mPopWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Flag is read from the time label, so it is "上午", "下午" or "全天", whichever the label currently
     * shows. The class and flag are serialized together, and the reply returns under code 40001.
     */
    private void GetData() {
        Flag = tv_time.getText().toString();
        teaAttTemp = new TeaAttTemp();
        teaAttTemp.setClassID(ClassID);
        teaAttTemp.setFlag(Flag);
        HttpApi.GetTeaAttToday(new StringCallback(this, 40001), JsonUtil.toJson(teaAttTemp).toString());
    }

    /**
     * A new popup is built on every open and replaces mPopWindow, so the am/pm handlers dismiss
     * whichever popup was opened last.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(PrincipalActivity.this).inflate(
                R.layout.xlb_time_select, null);
        mPopWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout tv_am_select = (RelativeLayout) contentView
                .findViewById(R.id.rl_am_select);
        RelativeLayout tv_pm_select = (RelativeLayout) contentView
                .findViewById(R.id.rl_pm_select);
        tv_am_select.setOnClickListener(this);
        tv_pm_select.setOnClickListener(this);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv_time.setTextColor(Color.parseColor("#999999"));
                iv_time_xiala
                        .setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        // Gives the popup a background, which PopupWindow needs in order to close when the user
        // touches outside it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_time_select);
    }

    /**
     * Builds the class popup from the same list that row 0 was inserted into. The list position
     * therefore matches the index in dataPriClaDatilses.
     */
    private void showPopupWindows() {
        View contentView = LayoutInflater.from(PrincipalActivity.this).inflate(
                R.layout.xlb_leababy_select, null);
        mPopWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView
                .findViewById(R.id.lv_babySelect);
        xlbMasterSelectAdapter = new XlbMasterSelectAdapter(this);
        xlbMasterSelectAdapter.addAll(dataPriClaDatilses);
        listView.setAdapter(xlbMasterSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                DataPriClaDatils item = (DataPriClaDatils) parent.getAdapter().getItem(
                        position);
                // Position 0 is the whole-school row added in onSuccess. Choosing it reloads the
                // school totals and hides the per-student list.
                if (position == 0) {
                    GetTotalData();
                    tv_class.setText(item.getClassName());
                    if (princiAdspter != null) {
                        student_list.setVisibility(View.GONE);
                    }
                } else {
                    student_list.setVisibility(View.VISIBLE);
                    ClassID = item.getClassID();
                    name = item.getClassName();
                    tv_class.setText(name);
                    tv_class.setTextColor(Color
                            .parseColor("#1a1a1a"));
                    iv_class_xiala
                            .setImageResource(R.drawable.xlb_lea_xialacaidan);
                    // Blanks the counts so the previous selection's numbers are not shown while
                    // the class request is pending.
                    tv_zongcount.setText("");
                    tv_unatt.setText("");
                    tv_atted.setText("");
                    mLeaveNumTv.setText("");

                    GetData();
                }
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv_class.setTextColor(Color.parseColor("#999999"));
                iv_class_xiala
                        .setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_class_select);
    }

    /**
     * Left empty, like onLoadMore below, so pull-to-refresh and load-more gestures do nothing on
     * this screen.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Dispatches on the code each request was sent with. An empty result is ignored in every
     * branch, with no message to the user.
     */
    @Override
    public void onSuccess(String result, int apiInt) {
        LogUtil.e(result);
        if (apiInt == 60200) {
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<List<DataPriClaDatils>> returnBean = (ReturnBean<List<DataPriClaDatils>>)
                        com.edu.xlb.xlbappv3.util.JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.GetHeadAttToday));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        dataPriClaDatilses = returnBean.getContent();
                        // 添加一个筛选“全校学生”
                        DataPriClaDatils dataPriClaDatils = new DataPriClaDatils();
                        dataPriClaDatils.setClassName("全校学生");
                        // The whole-school row is added only when the server list is non-empty. So
                        // whenever the class popup can open, index 0 is that row.
                        if (dataPriClaDatilses != null && dataPriClaDatilses.size() > 0)
                            dataPriClaDatilses.add(0, dataPriClaDatils);
                        TotalCnt = 0;
                        NONECnt = 0;
                        AttCnt = 0;
                        leaveCnt=0;
                        if (dataPriClaDatilses != null
                                && dataPriClaDatilses.size() > 0) {
                            // The sums run over every row, including the inserted whole-school
                            // row.
                            for (int i = 0; i < dataPriClaDatilses.size(); i++) {
                                TotalCnt += dataPriClaDatilses.get(i).AllCnt;
                                AttCnt += dataPriClaDatilses.get(i).AtCnt;
                                leaveCnt+=dataPriClaDatilses.get(i).RLCnt;
                                NONECnt += dataPriClaDatilses.get(i).NONECnt;
                            }

                            mLeaveNumTv.setText(leaveCnt + " 人");
                            tv_zongcount.setText(TotalCnt + " 人");
                            tv_unatt.setText(NONECnt + " 人");
                            tv_atted.setText(AttCnt + " 人");
                            teach_atten.removeAllViews();
                            // Percentage attended, truncated to an int. For example, AttCnt 45 and
                            // TotalCnt 60 give 75, and the label shows "25%". If TotalCnt is 0,
                            // the float division yields NaN, the cast gives 0, and the label shows
                            // "100%".
                            int f = (int) ((float) AttCnt / (float) TotalCnt * 100);
                            teach_atten.addView(new ArcTongJiTea(this, f));
                            tv_weiqiandao.setText(100 - f + "%");
                        } else {
                            T.show(this, "无学校考勤信息", 2000);
                        }
                    } else {
                        T.show(this, "无法连接服务器", 2000);
                    }

                } else {
                    T.show(this, "无法连接服务器", 2000);
                }
            }
        } else if (apiInt == 40001) {
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<List<TeaAttenEntity>> returnBean = (ReturnBean<List<TeaAttenEntity>>)
                        com.edu.xlb.xlbappv3.util.JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Get_TeaAttToday));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        // The adapter is cleared before the size check. An empty reply therefore
                        // leaves an empty list, and the count labels keep whatever they held.
                        teaAttenEntityList = returnBean.getContent();
                        princiAdspter.clear();
                        if (teaAttenEntityList != null
                                && teaAttenEntityList.size() > 0) {
                            princiAdspter.setAll(teaAttenEntityList);
                            student_list.setAdapter(princiAdspter);
                            TotalCnt = 0;
                            NONECnt = 0;
                            AttCnt = 0;
                            leaveCnt=0;
                            // TotalCnt is simply the list size. iType -1 counts toward NONECnt, 2
                            // toward leaveCnt, and 0 or 1 toward AttCnt; any other value is
                            // counted only in the total. For example, types [0,1,-1,2] give total
                            // 4, attended 2, none 1 and leave 1, so f is 50.
                            for (int i = 0; i < teaAttenEntityList.size(); i++) {
                                TotalCnt = teaAttenEntityList.size();
                                if (teaAttenEntityList.get(i).iType == -1) {
                                    NONECnt++;
                                }
                                if (teaAttenEntityList.get(i).iType == 2) {
                                    leaveCnt++;
                                }
                                if (teaAttenEntityList.get(i).iType == 0
                                        || teaAttenEntityList.get(i).iType == 1) {
                                    AttCnt++;
                                }
                            }

                            mLeaveNumTv.setText(leaveCnt + " 人");
                            tv_zongcount.setText(TotalCnt + " 人");
                            tv_unatt.setText(NONECnt + " 人");
                            tv_atted.setText(AttCnt + " 人");
                            teach_atten.removeAllViews();
                            int f = (int) ((float) AttCnt / (float) TotalCnt * 100);
                            teach_atten.addView(new ArcTongJiTea(this, f));
                            tv_weiqiandao.setText(100 - f + "%");
                        }
                    } else {
                        T.show(this, "无法连接服务器", 2000);
                    }
                } else {
                    T.show(this, "无法连接服务器", 2000);
                }
            }
        } else if (apiInt == 100101) {
            // "no" means a single all-day value with the arrow hidden, and "yes" starts on the
            // morning. Any other content shows a toast. Every successful reply then selects the
            // whole-school entry and loads its totals.
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<String> returnBean = (ReturnBean<String>) com.edu.xlb.xlbappv3.util.JsonUtil.toBean(StringUtil.removeXML(result),
                        ApiInt.getApiType(ApiInt.GetAttRange));
                if (returnBean != null && returnBean.getCode() == 1) {
                    content = returnBean.getContent();
                    if (content.equals("no")) {//设置默认为全天
                        tv_time.setText("全天");
                        iv_time_xiala.setVisibility(View.GONE);
                    } else if (content.equals("yes")) {
                        tv_time.setText("上午");
                        iv_time_xiala.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                        iv_time_xiala.setVisibility(View.GONE);
                    }
                    tv_class.setText("全校学生");
                    GetTotalData();
                }
            }
        }
    }

    /**
     * Left empty, like onCancelled and onFinished below, so a failed request leaves the screen
     * unchanged with no message.
     */
    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int apiInt) {

    }
}
