/*
 * Turns each attendance record into a list row showing the student's name, a sex icon, an
 * attendance label and a head photo. getView inflates three_level_view only when the list has no
 * view to recycle, and keeps the row's child views in a CourseHolder stored as the view's tag, so
 * later calls only rebind data. The label's text, color and background follow iType, and Glide
 * loads the photo from the upload directory.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.TeaAttenEntity;
import com.edu.xlb.xlbappv3.ui.RecImaView;

/**
 *点击考勤显示的adapter
 */
public class AttendPrincipalAdapter extends DefaultAdapter<TeaAttenEntity>
{
	/**
	 * Context used to inflate rows, read the gray color resource and start Glide loads.
	 */
	private Context mContext;
	/**
	 * Opaque ARGB text color for the signed-in label (iType 0 or 1).
	 */
	private int lvse = 0xff5bdeb4;
	/**
	 * Opaque ARGB text color for the absent label (iType -1).
	 */
	private int hongse = 0xfff66a6d;
	public AttendPrincipalAdapter(Context context)
	{
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final TeaAttenEntity item = getItem(position);
		CourseHolder mHolder = null;
		// A recycled view already carries its holder in the tag, so the child lookups run once per
		// view rather than once per bind.
		if (convertView == null)
		{
			mHolder = new CourseHolder();
			// Inflating with a null parent means the root layout params from the XML are not
			// applied to the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.three_level_view, null);
			mHolder.tv_stuName = (TextView) convertView.findViewById(R.id.tv_stuName);
			mHolder.tv_qianDao = (TextView) convertView.findViewById(R.id.tv_qianDao);
			mHolder.rl_tv_allograph = (RelativeLayout) convertView.findViewById(R.id.rl_tv_allograph);
			mHolder.riv_head = (RecImaView) convertView.findViewById(R.id.riv_head);
			mHolder.iv_head_s = (ImageView) convertView.findViewById(R.id.iv_head_s);
			convertView.setTag(mHolder);
		}else {
			mHolder = (CourseHolder) convertView.getTag();
		}
		// A null getSex() is tolerated by the equals check below; every value other than 男
		// gets the girl icon.
		mHolder.tv_stuName.setText(item.getName());
		//通过学生的性别显示不同的图标
		if ("男".equals(item.getSex())){
			mHolder.iv_head_s.setImageResource(R.drawable.xlb_stu_head_boy);
		}else{
			mHolder.iv_head_s.setImageResource(R.drawable.xlb_stu_head_girl);
		}
		//如果itype为2是请假
		if (item.iType == 2){
			mHolder.tv_qianDao.setText("已请假");
			mHolder.tv_qianDao.setTextColor(mContext.getResources().getColor(R.color.gray));
			mHolder.tv_qianDao.setBackgroundResource(R.drawable.icon_yiqiandao);
		}
		// -1 marks absence. Values outside -1, 0, 1 and 2 set nothing, so the label keeps whatever
		// a recycled view last showed.
		if (item.iType == -1){
			mHolder.tv_qianDao.setText("缺勤");
			mHolder.tv_qianDao.setTextColor(hongse);
			mHolder.tv_qianDao.setBackgroundResource(R.drawable.icon_weiqiandao);
		}
		//如果itype为1或0是已签到
		if (item.iType == 1 || item.iType == 0) {
			mHolder.tv_qianDao.setText("已签到");
			mHolder.tv_qianDao.setTextColor(lvse);
			mHolder.tv_qianDao.setBackgroundResource(R.drawable.icon_yiqiandao);
		}
		String url = item.getHeadImg();
		// A null head image path clears the row's image and shows the student drawable. Otherwise the path is appended to the upload
		// directory, and a failed load shows the student drawable.
		if (url != null){
			Glide.with(mContext).load("http://school.example:88/upload/UserImg/"+url)
					.asBitmap().centerCrop().error(R.drawable.student).into(mHolder.riv_head);
		}else{
			// Clearing cancels a load still pending for this recycled view, which could otherwise
			// finish later and replace the default drawable.
			Glide.clear(mHolder.riv_head);
			mHolder.riv_head.setImageResource(R.drawable.student);
		}

		return convertView;
	}

	/**
	 * Holder kept as a row view's tag so getView can rebind without searching the view tree again.
	 */
	class CourseHolder {
		public TextView tv_stuName;
		public ImageView iv_status;
		public TextView tv_className;
		public TextView tv_att_status;
		public TextView tv_qianDao;
		public RelativeLayout rl_tv_allograph;
		public RecImaView riv_head;
		public ImageView iv_head_s;
	}
}
