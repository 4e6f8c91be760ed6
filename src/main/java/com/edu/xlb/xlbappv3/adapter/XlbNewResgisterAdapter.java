/*
 * Lists student registration entries and lets the user accept one by posting it to the server,
 * then reports the result; it also offers a confirmed phone call to each row's contact. getView
 * binds each row. A tap on the accept label stores that label and its item in pendingAlr and
 * pendingItem, then sends the item as JSON through HttpApi with this adapter as the callback.
 * onSuccess parses the reply and, on code 1, broadcasts, shows a toast and relabels the stored
 * label. Only one request is tracked: a second tap before the reply arrives overwrites the stored
 * pair.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.GetStudentRegisterList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class XlbNewResgisterAdapter extends DefaultAdapter<GetStudentRegisterList> implements Callback.CommonCallback<String> {
    private Activity mContext;
    private ViewHolder viewHolder;
    /**
     * Label tapped for the latest accept request; onSuccess reads it, and each new tap replaces
     * it.
     */
    private TextView pendingAlr;
    /**
     * Item sent with that request, compared by identity with the label's tag to tell whether the
     * row was rebound to another item meanwhile.
     */
    private GetStudentRegisterList pendingItem;

    public XlbNewResgisterAdapter(Activity context){
        mContext = context;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e(result);
        // An empty reply ends here with no toast and no UI change.
        if(!StringUtil.isEmpty(result)) {
            // The reply passes through StringUtil.removeXML before JSON parsing into a ReturnBean
            // whose type ApiInt supplies for SetStuRegisterST.
            ReturnBean<List<GetStudentRegisterList>> studentRegisterLists = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.SetStuRegisterST));
            // A reply that does not parse yields null and is reported as a connection failure, the
            // same as onError.
            if (studentRegisterLists != null){
                // Only code 1 counts as accepted; any other code shows the failure toast and
                // leaves the row as it was.
                if (studentRegisterLists.getCode() == 1) {
                    // The broadcast carries no extras and is sent before the toast and the row
                    // update.
                    mContext.sendBroadcast(new Intent("xlb.SetStuRegisterST"));
                    T.showShort(mContext, "接收成功");
                    // Updates the tapped row if it still shows the item that was sent.
                    if (pendingAlr != null && pendingAlr.getTag() == pendingItem) {
                        pendingAlr.setText("已接收");
                    }
                }else {
                    T.showShort(mContext, "接收失败");
                }
            }else {
                T.showShort(mContext, "无法连接服务器");
            }
        }
    }

    /**
     * Errors are logged and shown as a connection failure. Cancellation and finish are no-ops.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtil.e(ex.getMessage(), ex);
        T.showShort(mContext, "无法连接服务器");

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is final so the click listener below captures the item for this bind, not for a
        // later one.
        final GetStudentRegisterList getStudentRegisterList = getItem(position);
        if(convertView == null){
            // The holder is kept in a field as well as in the row tag.
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xlb_newresgister_item,null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
            viewHolder.tv_phoName = (TextView) convertView.findViewById(R.id.tv_phoName);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_alr = (TextView) convertView.findViewById(R.id.tv_alr);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Bound on every call so a recycled row submits its current item
        viewHolder.tv_alr.setTag(getStudentRegisterList);
        // A new listener replaces the old one on every bind, so the request always carries the
        // item currently on the row.
        viewHolder.tv_alr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and item are recorded before the request goes out, so onSuccess can
                // find them whenever the reply arrives.
                if(getStudentRegisterList != null){
                    pendingAlr = (TextView) v;
                    pendingItem = getStudentRegisterList;
                    // The whole item is serialized with Gson and sent as the request body.
                    String sJson = new Gson().toJson(getStudentRegisterList);
                    HttpApi.SetStuRegisterST(XlbNewResgisterAdapter.this,sJson);
                }
            }
        });
       // Name and number are captured here for the call dialog opened from the phone field.
       final String name = getStudentRegisterList.getName();
        final String num = getStudentRegisterList.getMobile();
       viewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
                showCallDialog(name,num);
           }
       });
        viewHolder.tv_name.setText(name);

        viewHolder.tv_sex.setText(getStudentRegisterList.getSex());
        viewHolder.tv_phoName.setText(getStudentRegisterList.getContacts());
        viewHolder.tv_phone.setText(num);
        // A status equal to "确认接收" shows "已接收" and turns off clicks. Any other status shows
        // "快速接收".
        if(getStudentRegisterList.getStatus().equals("确认接收")){
            viewHolder.tv_alr.setText("已接收");
            viewHolder.tv_alr.setClickable(false);
        }else {
            viewHolder.tv_alr.setText("快速接收");
        }
        return convertView;
    }

    class ViewHolder{
        TextView tv_name,tv_sex,tv_phoName,tv_alr,tv_phone;
    }

    /**
     * Asks for confirmation first; only after OK does it request CALL_PHONE through RxPermissions.
     * If granted, it places the call straight away with ACTION_CALL on "tel:" plus the number and
     * closes the dialog. If denied, a toast is shown and the dialog stays open.
     */
    private void showCallDialog(String name,final String num) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("注意");
        builder.setMessage("确认拨打电话给" + name + "吗？")
                .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        RxPermissions mRxPermissions = new RxPermissions(mContext);
                        mRxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
                                    mContext.startActivity(intent);
                                    dialog.dismiss();
                                } else {
                                    T.showShort(mContext, "无拨打电话权限！");
                                }
                            }
                        });
                    }
                });
        builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // A tap outside the dialog cancels it, the same as the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
