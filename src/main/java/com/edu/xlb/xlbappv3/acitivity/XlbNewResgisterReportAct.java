/*
 * Shows a school's student registration list, filtered by a status tab and a period, loaded from a
 * server call and reloaded on a broadcast. onCreate binds the views, reads the company ID from the
 * first stored user record, sets up the adapter and item clicks, then loads the "全部" tab. Each
 * filter path writes status and period into the shared request objPars, and getData serializes it
 * with Gson and sends it. The reply comes back to onSuccess, which fills the list and the title
 * count, or calls clearAdapter to show the no-data text when the reply is empty, fails or has no
 * rows. The fields statu and DateCreated carry the current filter between clicks, so changing the
 * period keeps the chosen tab and changing the tab keeps the period.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.XlbNewResgisterAdapter;
import com.edu.xlb.xlbappv3.entity.GetStudentRegisterList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.CustomListView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

//注册情况
public class XlbNewResgisterReportAct extends BaseActivity implements Callback.CommonCallback<String>, View.OnClickListener {

    /**
     * Period label sent as DateCreated; getAllStatus fills in "最近一个月" when it is still empty.
     */
    String DateCreated;
    /**
     * Set by getNowTime; month is 1-based.
     */
    int year, month, day;
    /**
     * Current rows, replaced by each successful reply; item clicks pass this whole list to the
     * next screen.
     */
    List<GetStudentRegisterList> getStudentRegisterListList;
    List<UserInfoEntity> userInfoEntities;
    XlbNewResgisterAdapter xlbNewResgisterAdapter;
    int pageNum;
    /**
     * Taken from the first stored user record and sent as SchoolID in every request.
     */
    int companyID;
    String sJson;
    /**
     * Status text sent with the request: "全部", "确认接收" or "新申请", depending on the tab.
     */
    String statu;
    InitColor initColor;

    @InjectView(R.id.back_iv)
    ImageButton back_iv;

    /**
     * Tapping this opens the period popup, handled in onClick.
     */
    @InjectView(R.id.rl_new_all)
    RelativeLayout rl_new_all;

    //全部
    @InjectView(R.id.rl_news_all)
    RelativeLayout rl_news_all;

    //未注册
    @InjectView(R.id.rl_news_unalr)
    RelativeLayout rl_news_unalr;

    //已注册
    @InjectView(R.id.rl_news_alr)
    RelativeLayout rl_news_alr;

    /**
     * Anchor view the period popup drops down below.
     */
    @InjectView(R.id.rl_select)
    RelativeLayout rl_select;

    @InjectView(R.id.tv_all)
    TextView tv_all;

    @InjectView(R.id.tv_unalr)
    TextView tv_unalr;

    @InjectView(R.id.tv_alr)
    TextView tv_alr;

    @InjectView(R.id.tv_sea) //搜索输入框
            EditText tv_sea;

    @InjectView(R.id.iv_sub_sea) //搜索按钮
            ImageView iv_sub_sea;

    @InjectView(R.id.pop_subject) //最近一个月
            TextView tv_subject;

    @InjectView(R.id.iv_newre_sea) //搜索
            TextView iv_newre_sea;

    /**
     * Arrow image swapped between the open and closed drawables as the popup shows and closes.
     */
    @InjectView(R.id.iv_sub_xiala)
    ImageView iv_sub_xiala;

    @InjectView(R.id.tv_next)
    TextView tv_next;

    @InjectView(R.id.iv_refresh) //刷新
    ImageView iv_refresh;

    @InjectView(R.id.iv_export) //导出
    ImageView iv_export;

    @InjectView(R.id.title_tv)
    TextView mNewRepNumTv; //统计人数

    @InjectView(R.id.lv_newreagist_list) //注册情况信息
            CustomListView lv_newreagist_list;

    @InjectView(R.id.list_content) //注册情况内容
            ScrollView sc_content;

    /**
     * Shown by clearAdapter in place of the list when there is nothing to display.
     */
    @InjectView(R.id.no_data)
    TextView tv_nodata;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlb_newresgister_report);
        // Must come after setContentView so the ids resolve, and before initView, which reads the
        // bound fields.
        ButterKnife.inject(this);

        initView(); //初始化视图
        initReceiver(); //广播监听
    }

    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initReceiver; both run once per activity instance.
        unregisterReceiver(broadcastReceiver);
    }

    //广播监听
    private void initReceiver() {
        // Any broadcast with this action reloads the list as "全部" with page 1, and shows that tab
        // as chosen. The chosen period is kept.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // InitColor holds no state, so a fresh instance recolors the tabs the same as the
                // stored one.
                new InitColor().initAllColor();
                getAllStatus(); //全部数据刷新
            }
        };
        IntentFilter intentFilter = new IntentFilter("xlb.SetStuRegisterST");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    //初始化视图
    private void initView() {
        mNewRepNumTv.setText("招生情况");
        //获取个人信息
        userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
        // When search returns null, no adapter is set up and no request is sent from here.
        if (userInfoEntities != null) {
            companyID = userInfoEntities.get(0).getCompanyID();
            getStudentRegisterListList = new ArrayList<>();
            xlbNewResgisterAdapter = new XlbNewResgisterAdapter(this);
            // The adapter starts on the empty list, so the screen shows no rows until the first
            // reply arrives.
            xlbNewResgisterAdapter.setAll(getStudentRegisterListList); //暂时设置为空
            lv_newreagist_list.setAdapter(xlbNewResgisterAdapter);
            lv_newreagist_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    // The detail screen gets the full current list plus the tapped index, not just
                    // the one row.
                    intent.putExtra("list", (Serializable) getStudentRegisterListList);
                    intent.setClass(XlbNewResgisterReportAct.this, XlbNewRegisterReceiveAct.class);
                    startActivity(intent);
                }
            });

            getNowTime(); //获取当前日期
            initColor = new InitColor();
            initColor.initAllColor(); //初始化颜色为"全部"
            getAllStatus();
        }
    }

    //获取当前日期
    private void getNowTime() {
        Calendar calendar = Calendar.getInstance();
        // Adding 0 days and 0 months leaves the current date unchanged.
        calendar.add(Calendar.DATE, 0);
        calendar.add(Calendar.MONTH, 0);
        year = calendar.get(Calendar.YEAR); //年
        // Calendar.MONTH counts from 0, so March reads 2 and is stored as 3.
        month = calendar.get(Calendar.MONTH) + 1; //月
        day = calendar.get(Calendar.DAY_OF_MONTH); //日
    }

    /**
     * One request object is shared by every load, so its fields persist; each path sets both
     * status and date before sending.
     */
    GetStudentRegisterList objPars = new GetStudentRegisterList();
    Gson objGson = new Gson();

    //发送数据
    private void getData() {
        objPars.setSchoolID(companyID);
        // Passing this as the callback sends the reply to onSuccess, or to onError when the
        // request fails.
        HttpApi.GetStudentRegisterList(this, objGson.toJson(objPars));
    }

    @OnClick({R.id.back_iv, R.id.iv_newre_sea, R.id.rl_new_all, R.id.rl_news_all, R.id.rl_news_alr, R.id.rl_news_unalr,
            R.id.tv_next, R.id.iv_refresh, R.id.iv_export})
    @Override
    public void onClick(View v) {
        // The three popup rows also arrive here, because showPopupWindowCourse sets this activity
        // as their click listener.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.rl_new_all:
                // Highlight colors shown while the popup is open; the popup's dismiss listener
                // restores the defaults.
                tv_subject.setTextColor(getResources().getColor(R.color.title_for_popupw_choose));
                iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                showPopupWindowCourse(); //对所有月份的选择框
                break;
            case R.id.rl_news_all: //全部新生
                initColor = new InitColor();
                initColor.initAllColor();
                getAllStatus();
                break;
            //已注册
            case R.id.rl_news_alr:
                initColor = new InitColor();
                initColor.initAttColor();
                // Only the status changes, so the period picked earlier stays in the request.
                statu = "确认接收";
                getStatuData();
                break;
            //未注册
            case R.id.rl_news_unalr:
                initColor = new InitColor();
                initColor.initUnColor();
                statu = "新申请";
                getStatuData();
                break;
            // A period choice keeps statu; for example, after the 已注册 tab, choosing this sends
            // Status "确认接收" with DateCreated "最近一个月".
            case R.id.rl_am_select: //最近一个月
                tv_subject.setText("最近一个月");
                tv_subject.setTextColor(Color.parseColor("#1a1a1a")); //字体颜色
                iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                DateCreated = "最近一个月";
                getTimeData(); //通过时间获取数据
                // The popup is closed after the request is sent, which triggers its dismiss
                // listener to reset the colors.
                mPopWindow.dismiss();
                break;
            case R.id.rl_pm_select: //最近三个月
                tv_subject.setText("最近三个月");
                tv_subject.setTextColor(Color.parseColor("#1a1a1a")); //字体颜色
                iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                DateCreated = year + "-" + (month - 2) + "-" + day;
                DateCreated = "最近三个月";
                getTimeData(); //通过时间获取数据
                mPopWindow.dismiss();
                break;
            case R.id.rl_data_select: //最近六个月
                tv_subject.setText("最近六个月");
                tv_subject.setTextColor(Color.parseColor("#1a1a1a")); //字体颜色
                iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                DateCreated = year + "-" + (month - 5) + "-" + day;
                DateCreated = "最近六个月";
                getTimeData(); //通过时间获取数据
                mPopWindow.dismiss();
                break;
        }
    }

    //获取时间数据
    private void getTimeData() {
        sJson = "{\"CompanyID\":" + companyID +
                ",\"page\":" + pageNum +
                ",\"Status\":" + statu +
                ",\"DateCreated\":" + DateCreated + "}";
        // Sets the period and status on the shared request; getData adds SchoolID and sends it.
        objPars.setDateCreated(DateCreated);
        objPars.setStatus(statu);
        getData();
    }

    //获取状态数据
    private void getStatuData() {
        sJson = "{\"CompanyID\":" + companyID +
                ",\"page\":" + pageNum +
                ",\"Status\":" + statu + "}";
        objPars.setStatus(statu);
        objPars.setDateCreated(DateCreated);
        getData();
    }

    //获取所有的分类数据
    private void getAllStatus() {
        // The tab resets to 全部, but a period chosen earlier survives because DateCreated is only
        // defaulted when empty (null or "").
        pageNum = 1;
        sJson = "{\"CompanyID\":" + companyID +
                ",\"page\":" + pageNum + "}";
        statu = "全部";
        objPars.setStatus(statu);
        if (TextUtils.isEmpty(DateCreated)) {
            DateCreated = "最近一个月";
        }
        objPars.setDateCreated(DateCreated);
        getData();
    }

    //设置初始化颜色
    private class InitColor {
        private void initAllColor() {
            tv_all.setTextColor(getResources().getColor(R.color.tv_color));
            tv_unalr.setTextColor(getResources().getColor(R.color.tv_color_default));
            tv_alr.setTextColor(getResources().getColor(R.color.tv_color_default));
        }

        private void initAttColor() {
            tv_alr.setTextColor(getResources().getColor(R.color.tv_color));
            tv_unalr.setTextColor(getResources().getColor(R.color.tv_color_default));
            tv_all.setTextColor(getResources().getColor(R.color.tv_color_default));
        }

        private void initUnColor() {
            tv_unalr.setTextColor(getResources().getColor(R.color.tv_color));
            tv_alr.setTextColor(getResources().getColor(R.color.tv_color_default));
            tv_all.setTextColor(getResources().getColor(R.color.tv_color_default));
        }
    }

    //清空适配器
    private void clearAdapter() {
        // Hides the list, shows the no-data text, then reloads the adapter from the current list
        // field and refreshes it.
        sc_content.setVisibility(View.GONE);
        tv_nodata.setVisibility(View.VISIBLE);
        xlbNewResgisterAdapter.clear();
        xlbNewResgisterAdapter.setAll(getStudentRegisterListList);
        xlbNewResgisterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e(result);
        // A null or empty result changes nothing on screen; the previous rows and title stay.
        if (!StringUtil.isEmpty(result)) {
            // The raw text passes through StringUtil.removeXML before JsonUtil parses it into the
            // ReturnBean type that ApiInt gives for this call.
            ReturnBean<List<GetStudentRegisterList>> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result),
                    ApiInt.getApiType(ApiInt.GetStudentRegisterList));
            if (returnBean != null) {
                // Code 1 is the only value treated as success; any other code empties the list.
                if (returnBean.getCode() == 1) {
                    getStudentRegisterListList = returnBean.getContent();
                    // Rows are shown only when the content is non-null and non-empty and the
                    // adapter exists; otherwise the no-data text is shown.
                    if (getStudentRegisterListList != null && getStudentRegisterListList.size() > 0
                            && xlbNewResgisterAdapter != null) {
                        //人数统计
                        String str = "新生接收(总共"+getStudentRegisterListList.size()+"人)";
                        Spannable wordtoSpan = new SpannableString(str);
                        // AbsoluteSizeSpan with dip=true sets sizes in dp: the first four
                        // characters at 20dp, and characters 4 to the end (4 to 11 in the example)
                        // at 15dp.
                        wordtoSpan.setSpan(new AbsoluteSizeSpan(20,true),0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        wordtoSpan.setSpan(new AbsoluteSizeSpan(15,true),4,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mNewRepNumTv.setText(wordtoSpan);
                        tv_nodata.setVisibility(View.GONE);
                        sc_content.setVisibility(View.VISIBLE);
                        // The field was already replaced above, so later item clicks pass these
                        // new rows.
                        xlbNewResgisterAdapter.setAll(getStudentRegisterListList);
                        xlbNewResgisterAdapter.notifyDataSetChanged();
                    }else {
                            clearAdapter();
                    }
                }else {
                    clearAdapter();
                }
            }else {
                clearAdapter();
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Any failed request shows the no-data text.
        clearAdapter();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    //弹出窗口
    private PopupWindow mPopWindow;

    //时间弹出框
    private void showPopupWindowCourse() {
        // A new popup view is inflated on every open, and mPopWindow is pointed at the latest one.
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_time_select, null);
        mPopWindow = new PopupWindow(contentView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout rl_am_select = (RelativeLayout) contentView.findViewById(R.id.rl_am_select);
        RelativeLayout rl_pm_select = (RelativeLayout) contentView.findViewById(R.id.rl_pm_select);
        RelativeLayout rl_data_select = (RelativeLayout) contentView.findViewById(R.id.rl_data_select);
        TextView tv_last_week = (TextView) contentView.findViewById(R.id.tv_am_select);
        TextView tv_next_week = (TextView) contentView.findViewById(R.id.tv_pm_select);
        // The third row is made visible here; its label comes from the layout.
        rl_data_select.setVisibility(View.VISIBLE);
        tv_last_week.setText("最近一个月");
        tv_next_week.setText("最近三个月");
        rl_am_select.setOnClickListener(this);
        rl_pm_select.setOnClickListener(this);
        rl_data_select.setOnClickListener(this);
        //弹出窗口外布局颜色变化
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_subject.setTextColor(getResources().getColor(R.color.title_for_popupw_default));
                iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        //透明
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Drops the popup directly below rl_select, full width.
        mPopWindow.showAsDropDown(rl_select);
    }
}
