/*
 * Binds one attendance row per person, showing their name, a gender-based avatar badge, an
 * attendance label and a head image. The label text, colour and ring background are chosen from
 * the entity's iType code, and the head image is loaded from the user-image upload path with a
 * default student picture.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.TeaAttenEntity;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.edu.xlb.xlbappv3.util.StringUtil;

public class AttendAdapter extends BaseQuickAdapter<TeaAttenEntity, BaseViewHolder> {
    public AttendAdapter(){
        super(R.layout.item_teacher_and_pri);
    }
    @Override
    protected void convert(BaseViewHolder helper, TeaAttenEntity item) {
        TextView tv_stuName = helper.getView(R.id.tv_stuName);
        TextView tv_qianDao =  helper.getView(R.id.tv_qianDao);
        RecImaView riv_head =  helper.getView(R.id.riv_head);
        ImageView iv_head_s = helper.getView(R.id.iv_head_s);
        String s = item.getName();
        tv_stuName.setText(s);
        String sex =item.getSex();
        // "男" selects the boy avatar and any other non-empty value the girl avatar. An empty value
        // leaves whatever icon the recycled view already had.
        if (!StringUtil.isEmpty(sex)) {
            if (sex.equals("男")) {
                iv_head_s.setImageResource(R.drawable.icon_stu_avatar_boy);
            } else {
                iv_head_s.setImageResource(R.drawable.icon_stu_avatar_girl);
            }
        }
        // iType 2 means on leave, -1 absent, and 0 or 1 signed in. Any other value leaves the
        // label as it was last bound.
        if (item.iType == 2){
            tv_qianDao.setText("已请假");
            tv_qianDao.setTextColor(mContext.getResources().getColor(R.color.unattend_ringtv_gray_color));
            tv_qianDao.setBackgroundResource(R.drawable.icon_attend_ring_gray);
        }
        if (item.iType == -1){
            tv_qianDao.setText("缺勤");
            tv_qianDao.setTextColor(mContext.getResources().getColor(R.color.unattend_ringtv_color));
            tv_qianDao.setBackgroundResource(R.drawable.icon_attend_unattend);

        }
        if (item.iType == 1 || item.iType == 0){
            tv_qianDao.setText("已签到");
            tv_qianDao.setTextColor(mContext.getResources().getColor(R.color.attended_ringtv_color));
            tv_qianDao.setBackgroundResource(R.drawable.icon_attend_attend);

        }
        //个人头像加载

        Glide.with(mContext).load("http://media.campus-app.example:88/upload/UserImg/"+item.getHeadImg()).asBitmap().centerCrop().placeholder(R.drawable.student)
                .error(R.drawable.student).into(riv_head);
    }
}
