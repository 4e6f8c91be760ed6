/*
 * Renders leave requests. Each row shows the start and end times, the reason type, the student's
 * avatar and gender icon, and a status icon and label taken from the approval comment. convert
 * slices the timestamps and matches the request's student ID against studentEntities to get the
 * avatar and sex. setColorView then picks the colors and drawables, which switch between two
 * themes depending on whether ex_setUI is 2. The student list and the theme are both fixed at
 * construction.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.LeaveList;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.edu.xlb.xlbappv3.util.StringUtil;

import java.util.List;

public class LeaveListAdpter extends BaseQuickAdapter<LeaveList, BaseViewHolder> {
    /**
     * This is a field, not a local, but it is reset at the start of each row. If no student matches
     * the row, no gender icon is shown.
     */
    private String sex;
    /**
     * The constructor overwrites this with its own argument, so rows are matched against the list
     * that was passed in.
     */
    private List<StudentEntity> studentEntities = DbHelper.getInstance().search(StudentEntity.class);
    /**
     * These three values only select a drawable in getDrawable. They are not compared with
     * anything in the data.
     */
    private final int AGREET = 0;
    private final int DISAGREET = 1;
    private final int AGREETING = 2;

    /**
     * Theme selector: 2 picks the pm colors and icons, and any other value picks the pre ones.
     */
    private int ex_setUI;

    public LeaveListAdpter(List<StudentEntity> studentEntities,int ex_setUI) {
        super(R.layout.item_ask_for_leave);
        this.studentEntities = studentEntities;
        this.ex_setUI = ex_setUI;
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaveList item) {

        TextView tv_leaTime = (TextView) helper.getView(R.id.tv_leaTime);
        TextView tv_Reson = (TextView) helper.getView(R.id.tv_Reson);
        TextView tv_timeEnd = (TextView) helper.getView(R.id.tv_timeEnd);
        ImageView leaveGenderIv = (ImageView) helper.getView(R.id.leave_gender_iv);
        RecImaView iv_headPic = (RecImaView) helper.getView(R.id.iv_headPic);


        // The fixed character offsets assume a "yyyy-MM-dd HH:mm..." layout: 5–7 is the month,
        // 8–10 the day, 11–13 the hour and 14–16 the minute. A string shorter than 16 characters
        // throws StringIndexOutOfBoundsException.
        String smonth = item.getDateStart().substring(5, 7);
        String sdate = item.getDateStart().substring(8, 10);
        String shour = item.getDateStart().substring(11, 13);
        String smin = item.getDateStart().substring(14, 16);

        String emonth = item.getDateEnd().substring(5, 7);
        String edate = item.getDateEnd().substring(8, 10);
        String ehour = item.getDateEnd().substring(11, 13);
        String emin = item.getDateEnd().substring(14, 16);

        tv_leaTime.setText(smonth + "月" + sdate + "日 " + shour + ":" + smin);
        tv_timeEnd.setText(emonth + "月" + edate + "日 " + ehour + ":" + emin);

        tv_Reson.setText(item.getCType());

        int studentID1 = item.getStudentID();
        // Resetting sex and clearing the avatar first keeps a recycled row from showing the
        // previous student's picture or gender when no student matches.
        sex = null;
        Glide.clear(iv_headPic);
        iv_headPic.setImageDrawable(null);
        //有学生信息
        if (studentEntities != null && studentEntities.size() > 0) {
            // The loop does not stop at the first match, so if an ID appears twice, the last
            // matching entry's picture and sex win.
            for (int i = 0; i < studentEntities.size(); i++) {
                int studentID = studentEntities.get(i).getID();
                if (studentID1 == studentID) {
                    //得到头像信息
                    String headPic = studentEntities.get(i).getHeadImg();
                    //分性别
                    sex = studentEntities.get(i).getSex();
                    //有头像
                    if (!StringUtil.isEmpty(headPic)) {
                        String url = "http://files.example:88/upload/UserImg/" + headPic;
                        // Failed network loads fall back to jc_error_normal. There is no
                        // placeholder, so the view stays cleared while the image loads.
                        Glide.with(mContext).
                                load(url)
                                .asBitmap()
                                .centerCrop()
                                .error(R.drawable.jc_error_normal)
                                .into(iv_headPic);
                    } else {
                        iv_headPic.setImageResource(R.drawable.student);
                    }
                }
            }
        }


        // "女" picks the girl icon and any other non-empty value picks the boy icon. A null or
        // empty value clears the view.
        if (!StringUtil.isEmpty(sex)) {
            if (sex.equals("女")) {
                Glide.with(mContext).load(R.drawable.icon_stu_avatar_girl)
                        .asBitmap().centerCrop()
                        .into(leaveGenderIv);
            } else {
                Glide.with(mContext).load(R.drawable.icon_stu_avatar_boy)
                        .asBitmap().centerCrop()
                        .into(leaveGenderIv);
            }
        } else {
            Glide.clear(leaveGenderIv);
            leaveGenderIv.setImageDrawable(null);
        }

        setColorView(helper, item);
    }


    /**
     * The name and the status text share one theme color. The comment string selects the icon and
     * label: empty means pending, "不同意" means refused and "同意" means agreed. Any other value
     * leaves the status icon and text as the recycled row last had them.
     */
    private void setColorView(BaseViewHolder helper, LeaveList item) {
        TextView tv_Name = (TextView) helper.getView(R.id.tv_Name);
        ImageView iv_status = (ImageView) helper.getView(R.id.iv_status);
        TextView tv_status = (TextView) helper.getView(R.id.tv_status);

        tv_Name.setTextColor(getColor());
        String comments = item.getComments();
        switch (comments) {
            case "":
                iv_status.setImageResource(getDrawable(AGREETING));
                tv_status.setTextColor(getColor());
                tv_status.setText("待审批");
                break;
            case "不同意":
                tv_status.setText("不同意");
                iv_status.setImageResource(getDrawable(DISAGREET));
                tv_status.setTextColor(getColor());
                break;
            case "同意":
                iv_status.setImageResource(getDrawable(AGREET));
                tv_status.setTextColor(getColor());
                tv_status.setText("已同意");
                break;
        }
        tv_Name.setText(item.getStudentName());
    }


    private boolean isPm() {
        // True only when ex_setUI is exactly 2.
        return ex_setUI == 2;
    }

    private int getColor() {
        if (isPm()) {
            return ContextCompat.getColor(mContext, R.color.tv_color_only_pm);
        } else {
            return ContextCompat.getColor(mContext, R.color.tv_color_only_pre);
        }
    }

    /**
     * Each case returns the pm or the pre variant of its icon depending on the theme. An unknown
     * selector falls back to the pending icon, the same as AGREETING.
     */
    private int getDrawable(int frag) {
        int i;
        switch (frag) {
            case AGREET:
                i = isPm() ? R.drawable.icon_leave_agreed_pm : R.drawable.icon_leave_agreed_pre;
                break;
            case DISAGREET:
                i = isPm() ? R.drawable.icon_leave_disagree_pm : R.drawable.icon_leave_disagree_pre;
                break;
            case AGREETING:
                i = isPm() ? R.drawable.icon_leave_agreeing_pm : R.drawable.icon_leave_agreeing_pre;
                break;
            default:
                i = isPm() ? R.drawable.icon_leave_agreeing_pm : R.drawable.icon_leave_agreeing_pre;
                break;
        }
        return i;
    }
}
