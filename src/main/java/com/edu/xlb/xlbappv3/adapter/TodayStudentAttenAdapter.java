/*
 * Shows a student's attendance records as rows with a capture photo, record type and time. The
 * photo URL is either the stored path as given or one built from the device id and file name. Rows
 * of two specific record types hide the photo entirely.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.AttenListTemp;
import com.edu.xlb.xlbappv3.util.StringUtil;

public class TodayStudentAttenAdapter extends DefaultAdapter<AttenListTemp> {
    private Context mContext;

    public TodayStudentAttenAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable across changes to the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        AttenListTemp attenListTemp = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.student_attent_item, null);
            holder.ImaAdress = (ImageView) convertView.findViewById(R.id.ImaAdress);
            holder.TvAdress = (TextView) convertView.findViewById(R.id.TvAdress);
            holder.TvStudentState = (TextView) convertView.findViewById(R.id.TvStudentState);
            holder.TvTime = (TextView) convertView.findViewById(R.id.TvTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!StringUtil.isEmpty(attenListTemp.getImgPath())) {

            // A path that contains "http" anywhere is used as a full URL. Otherwise it becomes
            // base/deviceId/path. An empty path sets the load-failure drawable instead.
            String imgUrl = attenListTemp.getImgPath().contains("http") ?attenListTemp.getImgPath()
                    : "http://cloud.example:88/upload/AttenImg/" + attenListTemp.getDeviceId() + "/" + attenListTemp.getImgPath();
            Glide.with(mContext)
                    .load(imgUrl)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.icon_image_loading)
                    .error(R.drawable.icon_image_loadfail)
                    .into(holder.ImaAdress);
        } else {
            holder.ImaAdress.setImageResource(R.drawable.icon_image_loadfail);
        }
        // Records of these two types hide the image view and all others show it. getsType must not
        // return null, or equals throws.
        if (attenListTemp.getsType().equals("请假") || attenListTemp.getsType().equals("老师代签")) {
            holder.ImaAdress.setVisibility(View.GONE);
        } else {
            holder.ImaAdress.setVisibility(View.VISIBLE);
        }
        holder.TvAdress.setText(attenListTemp.getsType());
        // Keeps the first 16 characters, which is up to the minutes for a value shaped yyyy-MM-dd
        // HH:mm:ss. A shorter string throws StringIndexOutOfBoundsException.
        String time = attenListTemp.getDatetimeAttened().substring(0, 16);
        holder.TvTime.setText(time);
        return convertView;
    }

    public final class ViewHolder {
        public ImageView ImaAdress;
        public TextView TvAdress, TvStudentState, TvTime;
    }

}
