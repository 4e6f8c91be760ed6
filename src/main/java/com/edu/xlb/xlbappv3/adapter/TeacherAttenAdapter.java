/*
 * Binds TeaAttenEntity rows for a teacher's attendance list and lets the teacher sign in a student
 * marked absent. getView recycles rows through a CourseHolder tag and sets the name, sex icon,
 * status label and Picasso photo. It attaches a click listener only to rows whose iType is -1. A
 * click opens dialog, whose confirm button restyles that row's label as signed in and passes the
 * student's ID and name to the owning TeacherAttenActivity through getBean.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.TeacherAttenActivity;
import com.edu.xlb.xlbappv3.entity.SaveStudentAttenBean;
import com.edu.xlb.xlbappv3.entity.TeaAttenEntity;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.squareup.picasso.Picasso;

public class TeacherAttenAdapter extends DefaultAdapter<TeaAttenEntity> {

	/**
	 * Typed as the activity rather than a plain Context because the confirm button calls its
	 * getBean; it also serves as the inflater, Picasso and dialog context.
	 */
	private TeacherAttenActivity mContext;

	private int lvse = -10756428;//绿色

	private int hongse = -628115;

	private TeaAttenEntity item;

	private SaveStudentAttenBean saveStudentAttenBean = new SaveStudentAttenBean();
	
	public TeacherAttenAdapter(TeacherAttenActivity mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CourseHolder mHolder;
		item = getItem(position);
		// Copied into a final local so the click listener keeps this row's ID even after the item
		// field is reassigned while binding another position.
		final int studentID = item.getID();
		if (convertView == null) {
			mHolder = new CourseHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.teach_atten_item, null);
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
		if(item.getSex().equals("男")) 
			mHolder.iv_head_s.setImageResource(R.drawable.xlb_stu_head_boy);
		else
			mHolder.iv_head_s.setImageResource(R.drawable.xlb_stu_head_girl);
		// Final copy so the anonymous listener can reach this row's label view.
		final CourseHolder holder = mHolder;
		// 复用的行不能保留上一个学生的点击签到
		mHolder.rl_tv_allograph.setOnClickListener(null);
		// Leave and signed-in rows stay unclickable because the listener was cleared above and
		// only the absent branch sets a new one.
		if (item.iType==2){
			mHolder.tv_qianDao.setText("已请假");
			mHolder.tv_qianDao.setTextColor(lvse);
			mHolder.tv_qianDao.setBackgroundResource(R.drawable.icon_yiqiandao);
		} 
		

        // 缺勤
		else if (item.iType==-1) {
            mHolder.tv_qianDao.setText("缺勤");
            mHolder.tv_qianDao.setTextColor(hongse);
            mHolder.tv_qianDao.setBackgroundResource(R.drawable.icon_weiqiandao);
            // The listener captures the name, label view, position and ID as they are now; when
            // the row is recycled, the next bind clears or replaces it.
            mHolder.rl_tv_allograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog(s,holder.tv_qianDao,position,studentID);
                }
            });
        }

		//已签到
		if (item.iType==1||item.iType==0) {
			mHolder.tv_qianDao.setText("已签到");
			mHolder.tv_qianDao.setTextColor(lvse);
			mHolder.tv_qianDao.setBackgroundResource(R.drawable.icon_yiqiandao);
		}
		//加载图片
		if(item.getHeadImg()!=null){	
			// When there is no image name, the pending request is cancelled so that a recycled row
			// shows the default drawable rather than an earlier student's photo.
			Picasso.with(mContext).load("http://files.example:88/upload/UserImg/"+item.getHeadImg()).error(R.drawable.student)
				.into(mHolder.riv_head);
		} else {
			Picasso.with(mContext).cancelRequest(mHolder.riv_head);
			mHolder.riv_head.setImageResource(R.drawable.student);
		}
		return convertView;
	}

	/**
	 * Builds a confirm/cancel prompt asking whether to sign in the named student. Confirm restyles
	 * the given label to the signed-in text, green colour and background, then reports studentID
	 * and stuName to the activity. Cancel only dismisses the dialog.
	 */
	protected void dialog(final String stuName, final TextView tv_qianDao, final int position,final int studentID) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("是否为"+stuName+"签到");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {		
				tv_qianDao.setText("已签到");
				tv_qianDao.setTextColor(lvse);
				tv_qianDao.setBackgroundResource(R.drawable.icon_yiqiandao);
				// Called after the label change, so the row already shows signed in before the
				// activity handles the student.
				mContext.getBean(studentID,stuName);
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}

	class CourseHolder {
		TextView tv_stuName;
		TextView tv_qianDao;
		RelativeLayout rl_tv_allograph;
		RecImaView riv_head;
		ImageView iv_head_s;
	}
}
