/*
 * Lists the new-student registrations for the school of the stored user and opens the review
 * screen for an entry the user taps. getData reads the first UserInfoEntity from DbHelper and,
 * when its CompanyID is nonzero, sends it as SchoolID to HttpApi.GetStudentRegisterList with this
 * activity. onSuccess either replaces the list, the adapter data and the counted title, or shows
 * the no-data view instead of the scroll content. getData runs from onCreate, again from every
 * onResume, and whenever the "xlb.SetStuRegisterST" broadcast arrives after
 * XlbNewRegisterReceiveAct accepts an entry. An item tap passes the whole current list and the
 * tapped index to that screen.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * Serves as the click listener for back_iv and as the string callback that
 * HttpApi.GetStudentRegisterList reports to.
 */
public class XlbNewResgisterActivity extends BaseActivity implements Callback.CommonCallback<String>,
        View.OnClickListener {

    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.lv_newreagist_list)
    CustomListView lv_newreagist_list;
    /**
     * Replaced by the content of each successful reply; the item-click handler reads it at tap
     * time, so it always sends the latest list.
     */
    List<GetStudentRegisterList>getStudentRegisterListList;
    @InjectView(R.id.new_register_content)
    ScrollView sv_content;
    @InjectView(R.id.no_data)
    TextView tv_nodata;
    XlbNewResgisterAdapter xlbNewResgisterAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlb_newresgister_main);
        ButterKnife.inject(this);
        initView();
        // Requires initView to have created the adapter first, because onSuccess writes into it.
        getData();
        initReceiver();

    }
    /**
     * The receiver reloads the list when the receive screen reports a successful accept.
     */
    private  void initReceiver(){
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getData();

            }
        };
        // This action must equal the one sent by XlbNewRegisterReceiveAct.onSuccess.
        registerReceiver(receiver, new IntentFilter("xlb.SetStuRegisterST"));
    }
    private void initView() {
        title_tv.setText("新生接收");
        back_iv.setOnClickListener(this);
        // An empty list gives the adapter valid data before the first reply arrives.
        getStudentRegisterListList= new ArrayList<>();
        xlbNewResgisterAdapter =new XlbNewResgisterAdapter(this);
        xlbNewResgisterAdapter.setAll(getStudentRegisterListList);
        lv_newreagist_list.setAdapter(xlbNewResgisterAdapter);
        lv_newreagist_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // The tapped position becomes the index the receive screen starts at within the
                // same list.
                intent.putExtra("position",position);
                // Cast to Serializable for the extra; the receive screen casts it back to
                // List<GetStudentRegisterList>.
                intent.putExtra("list",(Serializable) getStudentRegisterListList);
                intent.setClass(XlbNewResgisterActivity.this,XlbNewRegisterReceiveAct.class);
                XlbNewResgisterActivity.this.startActivity(intent);

            }
        });

    }

    private void getData() {
        // The request body is a GetStudentRegisterList with only SchoolID set.
        GetStudentRegisterList objData = new GetStudentRegisterList();
        Gson objGson = new Gson();
        UserInfoEntity user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        // With no stored user, or a CompanyID of 0, no request is sent and the screen keeps its
        // current state.
        if (null != user) {
            int CompanyID = user.getCompanyID();
            if(CompanyID!=0){
                objData.setSchoolID(CompanyID);
                String sJson = objGson.toJson(objData);
                HttpApi.GetStudentRegisterList(XlbNewResgisterActivity.this,sJson);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

        }
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e(result);
        if (!StringUtil.isEmpty(result)) {
            ReturnBean<List<GetStudentRegisterList>> returnBean = JsonUtil
                    .fromJson(
                            StringUtil.removeXML(result),
                            ApiInt.getApiType(ApiInt.GetStudentRegisterList));
            if (returnBean != null) {
                if (returnBean.getCode() == 1) {
                    // Replaces the field before the null and size check, so an empty reply also
                    // empties the list the next tap would send.
                    getStudentRegisterListList=returnBean.getContent();
                    if(getStudentRegisterListList!=null&&getStudentRegisterListList.size()>0){
                        // Example with 3 entries: the title is the four-character label followed
                        // by the bracketed count 3.
                        String titleText="新生接收"+"(总共"+ getStudentRegisterListList.size()+"人)";
                        Spannable wordtoSpan = new SpannableString(titleText);
                        // Indices 0 to 4 cover the four-character label at 20dp, because the true
                        // flag selects dp units; the rest, from 4 to the length, is shown at 15dp.
                        wordtoSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        wordtoSpan.setSpan(new AbsoluteSizeSpan(15, true), 4, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        title_tv.setText(wordtoSpan);
                        sv_content.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                        // setAll hands over the new list and notifyDataSetChanged makes the list
                        // view redraw from it.
                        xlbNewResgisterAdapter.setAll(getStudentRegisterListList);
                        xlbNewResgisterAdapter.notifyDataSetChanged();
                    }else{
                        // An empty or null content list shows the no-data view and leaves the
                        // adapter and the title unchanged.
                        sv_content.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any code other than 1 is shown the same way as an empty list.
                    sv_content.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.VISIBLE);
                }
            }else{
                // A reply that parses to null also shows the no-data view.
                sv_content.setVisibility(View.GONE);
                tv_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A failed request hides the list content and shows the no-data view.
        sv_content.setVisibility(View.GONE);
        tv_nodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    protected void onResume() {
        // Refreshes on every return to this screen, including coming back from the receive screen.
        super.onResume();
        getData();
    }

    @Override
    public void onFinished() {

    }
}
