/*
 * Binds each Roster item from the inherited DefaultAdapter list to a contact row that shows the
 * alias, an avatar chosen by user type, and a call button. Rows are recycled per presence mode:
 * each holder is stored on its view under a tag key made of a fixed base plus the parsed status
 * mode, so a recycled view with no holder for the current mode is inflated again. Tapping the call
 * button opens showCallDialog. That dialog either places a call through ACTION_CALL or, when
 * CALL_PHONE is missing on API 23 and above, broadcasts the number inside this package and asks
 * for the permission.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.Roster;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;

public class SearchRosterAdapter extends DefaultAdapter<Roster> {

	private LayoutInflater mInflater;

	/**
	 * Held as an Activity rather than a plain Context because ActivityCompat.requestPermissions
	 * needs one; it also serves the dialogs, Glide and preference reads.
	 */
	private Activity mContext;

    /**
     * Request code passed to requestPermissions; Android hands it back with the permission result.
     */
    public static final int CALL_PHONE = 123;
    /**
     * Action of the package-restricted broadcast that carries the number in the extra "number"
     * when the permission still has to be granted.
     */
    public static final String PHONE_ACTION = "com.xlb.edu.call.action";

	public SearchRosterAdapter(Activity ctx) {
		this.mContext = ctx;
		this.mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        final Roster roster = getItem(position);

        // The status mode must be a numeric string; a null or non-numeric value makes parseInt
        // throw before the row is built.
        int presenceMode = Integer.parseInt(roster.getStatusMode());

		ViewHolder holder;

		// 每种在线状态使用单独的tag key保存holder
		if (convertView == null || convertView.getTag(2130903042 + presenceMode) == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.contact_list_item_for_buddy, parent, false);
			holder.headView = (ImageView) convertView.findViewById(R.id.icon);
			holder.nickView = (TextView) convertView.findViewById(R.id.contact_list_item_name);
            holder.callView = (LinearLayout) convertView.findViewById(R.id.icon_mobile);
            convertView.setTag(2130903042 + presenceMode, holder);
            // Also records on the view which key its holder uses, with the app_name string id as
            // the tag key.
            convertView.setTag(R.string.app_name, 2130903042 + presenceMode);
		} else {
            holder = (ViewHolder) convertView.getTag(2130903042 + presenceMode);
		}


        holder.nickView.setText(roster.getAlias());

        String headImg = roster.getHeadImg();

        // A missing user type is treated as 9, which matches none of the branches below and so
        // gets the default images.
        int userType = Integer.parseInt(roster.getUserType()==null?String.valueOf(9):roster.getUserType());

        // Without a picture URL a local drawable is shown: teacher for types 2 and 8, patriarch
        // for 1 and 4, and the generic error image for any other type.
        if (StringUtil.isEmpty(headImg)) {
            if (userType == 2 || userType == 8) {
                holder.headView.setImageResource(R.drawable.teacher);
            } else {
                if (userType == 1) {
                    holder.headView.setImageResource(R.drawable.patriarch);
                     } else if (userType == 4) {
                    holder.headView.setImageResource(R.drawable.patriarch);
                }else{
                    holder.headView.setImageResource(R.drawable.error_img_class);
                }
            }
        }else{
            Uri headurl = Uri.parse(headImg);
            // With a URL, Glide loads it centre-cropped, and the placeholder and error image
            // follow the type: teacher for 2 and 8, president for 1, patriarch for 4, otherwise
            // the patriarch placeholder with the generic error image.
            if (userType == 2|| userType == 8) {
                Glide.with(this.mContext).load(headurl).asBitmap().centerCrop().placeholder(R.drawable.teacher).error(R.drawable.teacher).into(holder.headView);
            }else{
                if (userType == 1) {
                    Glide.with(this.mContext).load(headurl).asBitmap().centerCrop().placeholder(R.drawable.president).error(R.drawable.president).into(holder.headView);
                } else if (userType == 4) {
                    Glide.with(this.mContext).load(headurl).asBitmap().centerCrop().placeholder(R.drawable.patriarch).error(R.drawable.patriarch).into(holder.headView);

                }else{
                    Glide.with(this.mContext).load(headurl).asBitmap().centerCrop().placeholder(R.drawable.patriarch).error(R.drawable.error_img_class).into(holder.headView);
                }
            }
        }



        //不是手机号或ROLE为2时 不显示电话标志
        if (!StringUtil.isMobile(roster.getJid()) || PreferenceUtils.getPrefInt(mContext,"ROLE",-1) == 2) {
            holder.callView.setVisibility(View.GONE);
        }else{
            holder.callView.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so the closure refers to the roster of the
            // current position and not to one from an earlier use of this view.
            holder.callView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String num = roster.getJid();
                    String name = roster.getAlias();

                    //判断是否6.0系统，向系统请求打电话权限
                    if (Build.VERSION.SDK_INT < 23) {
                       showCallDialog(name,num,false);
                    } else {
                        int check = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE);
                        //判断这个权限是否已经授权过
                        if (check != PackageManager.PERMISSION_GRANTED) {
                          showCallDialog(name,num,true);
                        } else {//已经授权
                           showCallDialog(name,num,false);
                        }
                    }

                }
            });

        }

		return convertView;
	}

    /**
     * 显示拨打电话的dialog
     * @param name 联系人名字
     * @param num  电话号码
     * @param flag 是否需要申请打电话权限
     */
    private void showCallDialog(String name,final String num,final boolean flag){
        // The positive button branches on flag, and the negative button only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("注意");
        builder.setMessage("确认拨打电话给"+name+"吗？")
                .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (flag){
                            // This branch places no call itself: it passes the number on through a
                            // broadcast that setPackage limits to this app, then starts the
                            // permission request.
                            Intent intentPhone = new Intent(PHONE_ACTION);
                            intentPhone.putExtra("number", num);
                            intentPhone.setPackage(mContext.getPackageName());
                            mContext.sendBroadcast(intentPhone);
                            ActivityCompat.requestPermissions(mContext, new String[]{android.Manifest.permission.CALL_PHONE}, CALL_PHONE);//申请电话功能权限
                        }else{
                            // ACTION_CALL dials without the dialer's own confirm step, which is
                            // why this path is taken only when CALL_PHONE is held or not needed.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }

                    }
                });
        builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog noticeDialog = builder.create();
        // Tapping outside the dialog cancels it, and no call is made.
        noticeDialog.setCanceledOnTouchOutside(true);
        noticeDialog.show();
    }

	/**
	 * Per-row view cache; one instance is stored under each presence-mode tag of an inflated row.
	 */
	static class ViewHolder {
		ImageView headView;
		TextView nickView;
		LinearLayout callView;
	}

}
