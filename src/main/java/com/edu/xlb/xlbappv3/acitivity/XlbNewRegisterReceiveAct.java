/*
 * Shows one new-student registration from a list passed in the Intent, steps forward through that
 * list and submits acceptance of the entry on screen. onCreate reads the "list" and "position"
 * extras, then initStuInfo fills the text views from stuList.get(position) and sets the accept
 * button from that entry's status. onClick moves position forward, or serialises the current entry
 * with Gson and hands it to HttpApi.SetStuRegisterST with this activity. onSuccess parses the
 * reply; on code 1 it broadcasts "xlb.SetStuRegisterST" so the list screen reloads, then it
 * closes. position and stuList are the state that these methods share.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.GetStudentRegisterList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * Acts both as the click target wired by its view injector and as the string callback passed to
 * HttpApi.
 */
public class XlbNewRegisterReceiveAct extends BaseActivity implements Callback.CommonCallback<String>,
        View.OnClickListener {
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.tv_agree)
    TextView tv_agree;
    @InjectView(R.id.tv_stuName)
    TextView tv_stuName;
    @InjectView(R.id.tv_stuSex)
    TextView tv_stuSex;
    @InjectView(R.id.tv_stuage)
    TextView tv_stuage;
    @InjectView(R.id.tv_stuWeight)
    TextView tv_stuWeight;
    @InjectView(R.id.tv_stuHeight)
    TextView tv_stuHeight;
    @InjectView(R.id.tv_stuPar)
    TextView tv_stuPar;
    @InjectView(R.id.tv_next)
    TextView tv_next;
    @InjectView(R.id.tv_stuPho)
    TextView tv_stuPho;
    @InjectView(R.id.tv_stuAddress)
    TextView tv_stuAddress;
    @InjectView(R.id.rl_agree)
    RelativeLayout rl_agree;
    /**
     * Index into stuList of the entry on screen; tv_next raises it without an upper bound, so it
     * can pass the last index.
     */
    private  int position;
    List<GetStudentRegisterList> stuList;
    /**
     * Holds the status of the entry last shown by initStuInfo.
     */
    private String Status;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlb_newregister_receive);
        // Must run before initStuInfo, because initStuInfo writes to the injected fields.
        ButterKnife.inject(this);
        stuList = (List<GetStudentRegisterList>) getIntent()
                .getSerializableExtra("list");
        // The current value of position, 0 at this point, is the default, so a missing extra
        // starts at the first entry.
        position=getIntent().getIntExtra("position",position);
        title_tv.setText("接收审核");
        initStuInfo();
    }
    @OnClick({ R.id.back_iv, R.id.tv_next,R.id.tv_agree, })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_next:
                // Example with 3 entries at position 2: position becomes 3, initStuInfo finds 3 <
                // 3 false and the second entry stays on screen; tv_agree then fails its size check
                // and sends nothing.
                position++;
                initStuInfo();
             break;
            case  R.id.tv_agree:
                // Guards both a null list and a position that tv_next has pushed past the end.
                if(stuList!=null&&stuList.size()>position){
                    Gson objGson = new Gson();
                    // The whole entry, including its fields as received, is the request body sent
                    // to SetStuRegisterST.
                    String sJson = objGson.toJson(stuList.get(position));
                    // Passes this activity, whose onSuccess parses the reply with the
                    // SetStuRegisterST type.
                    HttpApi.SetStuRegisterST(XlbNewRegisterReceiveAct.this,sJson);
                }
                break;

        }
    }
    /**
     * Redraws every field from stuList.get(position), so values from the previous entry never
     * remain.
     */
    private  void initStuInfo(){
        if(position<stuList.size()){
            // An empty value clears the text of the previously shown entry.
            tv_stuName.setText(StringUtil.isEmpty(stuList.get(position).getName()) ? "" : stuList.get(position).getName());
            tv_stuSex.setText(StringUtil.isEmpty(stuList.get(position).getSex()) ? "" : stuList.get(position).getSex());
            // Age, weight and height go through String.valueOf and skip the empty check used for
            // the text fields.
            String age=String.valueOf(stuList.get(position).getAge());
            tv_stuage.setText(age);
            String weight=String.valueOf(stuList.get(position).getWeight());
            tv_stuWeight.setText(weight);
            String height=String.valueOf(stuList.get(position).getHeight());
            tv_stuHeight.setText(height);
            tv_stuPar.setText(StringUtil.isEmpty(stuList.get(position).getContacts()) ? "" : stuList.get(position).getContacts());
            tv_stuPho.setText(StringUtil.isEmpty(stuList.get(position).getMobile()) ? "" : stuList.get(position).getMobile());
            tv_stuAddress.setText(StringUtil.isEmpty(stuList.get(position).getAddr()) ? "" : stuList.get(position).getAddr());
            // Status always follows the shown entry, so the button state below matches it.
            Status=stuList.get(position).getStatus();
            // Putting the literal first means a null status falls to the else branch instead of
            // throwing.
            if("确认接收".equals(Status)){
                tv_agree.setText("已接收");
                // Turning off clicks on tv_agree stops a second submit for an entry already marked
                // with that status.
                tv_agree.setClickable(false);
                rl_agree.setBackgroundResource(R.drawable.shape_disbtn_already);


            }else{
                // This branch restores the background, the clickability and the label, because the
                // previous entry may have disabled them.
                rl_agree.setBackgroundResource(R.drawable.shape_btn);
                tv_agree.setClickable(true);
                tv_agree.setText("同意接收");
            }

        }else{
            // Runs once position has reached stuList.size(); the views keep the last entry that
            // was shown.
            T.showShort(this,"没有更多小朋友信息");
        }
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e(result);
        // An empty reply causes no message and no change.
        if (!StringUtil.isEmpty(result)) {
            ReturnBean<List<GetStudentRegisterList>> returnBean = JsonUtil
                    .fromJson(
                            StringUtil.removeXML(result),
                            ApiInt.getApiType(ApiInt.SetStuRegisterST));
            if (returnBean != null) {
                // Only code 1 counts as success; any other code keeps the screen open for another
                // try.
                if (returnBean.getCode() == 1) {
                    // The action string must match the filter that XlbNewResgisterActivity
                    // registers, because that filter is what triggers its reload.
                    sendBroadcast(new Intent("xlb.SetStuRegisterST"));
                    T.showShort(this,"接收成功");
                    finish();
                } else {
                    T.showShort(this,"接收失败");
                }
            } else {
                // A null parse result gets the same message as onError.
                T.show(this, "无法连接服务器", 2000);
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        T.show(this, "无法连接服务器", 2000);
    }

    /**
     * Cancelling and finishing need no handling here.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
