/*
 * Turns each student attendance record into a teach_atten_item row for the teacher's screen, with
 * the student's name, a sex icon, an attendance label chosen by iType and a head photo loaded by
 * Glide. getView inflates a row only when the list offers no view to recycle, and keeps its child
 * views in a CourseHolder set as the view's tag. The adapter is built with the teacher attendance
 * activity, which serves as the context for inflation, color resources and Glide.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.AttenTeacherActivity;
import com.edu.xlb.xlbappv3.entity.SaveStudentAttenBean;
import com.edu.xlb.xlbappv3.entity.TeaAttenEntity;
import com.edu.xlb.xlbappv3.ui.RecImaView;

public class AttendTeacherAdapter extends DefaultAdapter<TeaAttenEntity> {
    /**
     * Activity used as the Context for inflating rows, reading colors and starting Glide loads.
     */
    private AttenTeacherActivity mContext;
    /**
     * Opaque ARGB text color for the signed-in label (iType 0 or 1).
     */
    private int lvse = 0xff5bdeb4;
    /**
     * Opaque ARGB text color for the absent label (iType -1).
     */
    private int hongse = 0xfff66a6d;
    /**
     * getView overwrites this on every call, so it holds the record of the row bound most
     * recently, not of any particular row.
     */
    private TeaAttenEntity item;
    private SaveStudentAttenBean saveStudentAttenBean = new SaveStudentAttenBean();

    public AttendTeacherAdapter(AttenTeacherActivity context) {
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        item = getItem(position);
        item.getID();
        CourseHolder mHolder = null;
        // A recycled view brings its holder through the tag, so findViewById runs only once per
        // inflated view.
        if (convertView == null) {
            mHolder = new CourseHolder();
            // With a null parent the root layout params from the XML are not applied to the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.teach_atten_item, null);
            mHolder.tv_stuName = (TextView) convertView.findViewById(R.id.tv_stuName);
            mHolder.tv_qianDao = (TextView) convertView.findViewById(R.id.tv_qianDao);
            mHolder.rl_tv_allograph = (RelativeLayout) convertView.findViewById(R.id.rl_tv_allograph);
            mHolder.riv_head = (RecImaView) convertView.findViewById(R.id.riv_head);
            mHolder.iv_head_s = (ImageView) convertView.findViewById(R.id.iv_head_s);
            convertView.setTag(mHolder);
        } else {
            mHolder = (CourseHolder) convertView.getTag();
        }
        // The sex check below accepts a null getSex(); anything but 男 shows the girl icon.
        String s = item.getName();
        mHolder.tv_stuName.setText(s);
        //判断学生是男女
        if ("男".equals(item.getSex())) {
            mHolder.iv_head_s.setImageResource(R.drawable.xlb_stu_head_boy);
        } else {
            mHolder.iv_head_s.setImageResource(R.drawable.xlb_stu_head_girl);
        }
        //如果itype为2是请假
        if (item.iType == 2) {
            mHolder.tv_qianDao.setText("已请假");
            mHolder.tv_qianDao.setTextColor(mContext.getResources().getColor(R.color.gray));
            mHolder.tv_qianDao.setBackgroundResource(R.drawable.icon_yiqiandao);
        }
        // -1 marks absence and gets red text on the not-signed-in background. Values outside -1,
        // 0, 1 and 2 change nothing, so a recycled label keeps its previous state.
        if (item.iType == -1) {
            mHolder.tv_qianDao.setText("缺勤");
            mHolder.tv_qianDao.setTextColor(hongse);
            mHolder.tv_qianDao.setBackgroundResource(R.drawable.icon_weiqiandao);
        }
        //如果itype为1或0是已签到
        if (item.iType == 1||item.iType == 0) {
            mHolder.tv_qianDao.setText("已签到");
            mHolder.tv_qianDao.setTextColor(lvse);
            mHolder.tv_qianDao.setBackgroundResource(R.drawable.icon_yiqiandao);
        }
        String url = item.getHeadImg();
        // Relative head paths are joined to the upload directory. A null path shows the student
        // drawable, and load errors fall back to the student drawable.
        if (url != null) {
            Glide.with(mContext).load("http://school.example:88/upload/UserImg/" + url)
                    .asBitmap().centerCrop().error(R.drawable.student)
                    .into(mHolder.riv_head);
        } else {
            // Clearing cancels any load still pending for this recycled view, which could
            // otherwise finish later and cover the default drawable.
            Glide.clear(mHolder.riv_head);
            mHolder.riv_head.setImageResource(R.drawable.student);
        }
        return convertView;
    }

    //缓存的控制类
    class CourseHolder {
        /**
         * Exactly the five views looked up in getView. The instance lives as the row view's tag
         * for as long as the view is recycled.
         */
        public TextView tv_stuName;
        public TextView tv_qianDao;
        public RelativeLayout rl_tv_allograph;
        public RecImaView riv_head;
        public ImageView iv_head_s;
    }
}
