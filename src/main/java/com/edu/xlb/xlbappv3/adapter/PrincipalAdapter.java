/*
 * Binds each TeaAttenEntity in the list to a read-only row showing the student's name, a small
 * sex-based head icon, an attendance label chosen from iType, and a profile photo loaded with
 * Picasso. getView inflates a row only when there is none to recycle, caching its child views in a
 * CourseHolder stored as the view's tag, so recycled rows just rebind data. No click handling is
 * attached to these rows.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.TeaAttenEntity;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.squareup.picasso.Picasso;

public class PrincipalAdapter extends DefaultAdapter<TeaAttenEntity> {

	/**
	 * Used both to inflate rows and to get the Picasso instance.
	 */
	private Context mContext;

	private int lvse = -10756428;//绿色

	private int hongse = -628115;
	
	public PrincipalAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CourseHolder mHolder;
		TeaAttenEntity item = getItem(position);
		// A null convertView means there is no row to recycle, so one is inflated and its children
		// are looked up once; otherwise the holder saved in the tag on that earlier inflation is
		// reused.
		if (convertView == null) {
			mHolder = new CourseHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.three_level_view, null);
			mHolder.tv_stuName = (TextView) convertView.findViewById(R.id.tv_stuName);
			mHolder.tv_qianDao = (TextView) convertView.findViewById(R.id.tv_qianDao);
			mHolder.rl_tv_allograph = (RelativeLayout) convertView.findViewById(R.id.rl_tv_allograph);
			mHolder.riv_head = (RecImaView) convertView.findViewById(R.id.riv_head);
			mHolder.iv_head_s = (ImageView) convertView.findViewById(R.id.iv_head_s);
			convertView.setTag(mHolder);
		} else {
			mHolder = (CourseHolder) convertView.getTag();
		}
		
		
		final String s = item.getName();
		mHolder.tv_stuName.setText(s);
		// Any sex value other than the male string, including an empty one, gets the girl icon.
		if(item.getSex().equals("男")) 
			mHolder.iv_head_s.setImageResource(R.drawable.xlb_stu_head_boy);
		else
			mHolder.iv_head_s.setImageResource(R.drawable.xlb_stu_head_girl);
		// iType 2 shows leave, -1 absence, and 0 or 1 signed in; leave and signed-in share the
		// green text colour and the same background.
		if (item.iType==2){
			mHolder.tv_qianDao.setText("已请假");
			mHolder.tv_qianDao.setTextColor(lvse);
			mHolder.tv_qianDao.setBackgroundResource(R.drawable.icon_yiqiandao);
		} 
		

        // 缺勤
		if (item.iType==-1) {
            mHolder.tv_qianDao.setText("缺勤");
            mHolder.tv_qianDao.setTextColor(hongse);
            mHolder.tv_qianDao.setBackgroundResource(R.drawable.icon_weiqiandao);
        }

		//已签到
		if (item.iType==1||item.iType==0) {
			mHolder.tv_qianDao.setText("已签到");
			mHolder.tv_qianDao.setTextColor(lvse);
			mHolder.tv_qianDao.setBackgroundResource(R.drawable.icon_yiqiandao);
		}
		//加载图片
		if(item.getHeadImg()!=null){	
			Picasso.with(mContext).load("http://files.example:88/upload/UserImg/"+item.getHeadImg()).error(R.drawable.student)
				.into(mHolder.riv_head);
		} else {
			Picasso.with(mContext).cancelRequest(mHolder.riv_head);
			mHolder.riv_head.setImageResource(R.drawable.student);
		}
		return convertView;
	}

	/**
	 * Child views of one row, cached so getView skips findViewById on recycled rows.
	 */
	class CourseHolder {
		TextView tv_stuName;
		TextView tv_className;
		ImageView iv_status;
		TextView tv_qianDao,tv_att_status;
		RelativeLayout rl_tv_allograph;
		RecImaView riv_head;
		ImageView iv_head_s;
	}
}
