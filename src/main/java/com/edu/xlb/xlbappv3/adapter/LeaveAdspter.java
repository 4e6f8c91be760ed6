/*
 * Builds the rows of a leave-request list from LeaveList items. Each row shows the student's name,
 * the start and end times cut out of fixed positions in the date strings, and the leave type from
 * getCType. The student's photo is found by matching the item's student ID against StudentEntity
 * records. These records are read from DbHelper once, when the adapter is created. The comments
 * value picks which of three pairs of action layouts is visible, one of each pair being the normal
 * version and the other its "hui" version.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.entity.LeaveList;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.edu.xlb.xlbappv3.util.StringUtil;

import java.util.List;

public class LeaveAdspter extends DefaultAdapter<LeaveList> {
    private static final String TAG = "LeaveAdspter";
    private Context mContext;
    private String headPic;
    /**
     * Runs as a field initializer, so the database read happens once per adapter. Students added
     * later are not seen until a new adapter is built.
     */
    List<StudentEntity> studentEntities = DbHelper.getInstance().search(StudentEntity.class);

    /**
     * StudentID holds the current item's student ID and studentID holds the candidate from the
     * loop; both are scratch values that getView overwrites on each call.
     */
    private int StudentID;
    private int studentID;


    public LeaveAdspter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Zujian zujian = new Zujian();
        LeaveList getDataList = getItem(position);

        convertView = LayoutInflater.from(mContext).inflate(R.layout.record_main, null);
        zujian.tv_Name = (TextView) convertView.findViewById(R.id.tv_Name);
        zujian.tv_leaTime = (TextView) convertView.findViewById(R.id.tv_leaTime);
        zujian.tv_Reson = (TextView) convertView.findViewById(R.id.tv_Reson);
        zujian.tv_timeEnd = (TextView) convertView.findViewById(R.id.tv_timeEnd);

        zujian.rl_agree = (RelativeLayout) convertView.findViewById(R.id.rl_agree);
        zujian.rl_hui_agree = (RelativeLayout) convertView.findViewById(R.id.rl_hui_agree);
        zujian.rl_agreed = (RelativeLayout) convertView.findViewById(R.id.rl_agreed);
        zujian.rl_hui_agreed = (RelativeLayout) convertView.findViewById(R.id.rl_hui_agreed);
        zujian.rl_disagree = (RelativeLayout) convertView.findViewById(R.id.rl_disagree);
        zujian.rl_hui_disagree = (RelativeLayout) convertView.findViewById(R.id.rl_hui_disagree);

        zujian.iv_headPic = (RecImaView) convertView.findViewById(R.id.iv_headPic);


        zujian.tv_Name.setText(getDataList.getStudentName());
        // Assumes a date string of at least 13 characters shaped like "yyyy-MM-dd HH...". In that
        // shape, characters 5–7 are the month, 8–10 the day and 11–13 the hour, and a shorter
        // string makes substring throw.
        String smonth = getDataList.getDateStart().substring(5, 7);
        String sdate = getDataList.getDateStart().substring(8, 10);
        String shour = getDataList.getDateStart().substring(11, 13);

        String emonth = getDataList.getDateEnd().substring(5, 7);
        String edate = getDataList.getDateEnd().substring(8, 10);
        String ehour = getDataList.getDateEnd().substring(11, 13);
        zujian.tv_leaTime.setText(smonth + "月" + sdate + "日" + shour + "时");
        zujian.tv_timeEnd.setText(emonth + "月" + edate + "日" + ehour + "时");
        zujian.tv_Reson.setText(getDataList.getCType());
        String comments = getDataList.getComments();

        StudentID = getDataList.getStudentID();
        // The loop has no break, so if several students share the ID, the last match sets the
        // photo. With no match, the image view keeps whatever the layout gives it.
        if (studentEntities != null && studentEntities.size() > 0) {
            for (int i = 0; i < studentEntities.size(); i++) {
                studentID = studentEntities.get(i).getID();
                if (StudentID == studentID) {
                    headPic = studentEntities.get(i).getHeadImg();
                    // A non-empty file name is appended to the upload base path and loaded by
                    // Glide with centre-crop and an error drawable; an empty one falls back to the
                    // local student drawable.
                    if (!StringUtil.isEmpty(headPic)) {
                        String url = "http://xlb.example:88/upload/UserImg/" + headPic;
                        Glide.with(mContext).load(url).asBitmap().centerCrop().error(R.drawable.jc_error_normal).into(zujian.iv_headPic);
                    } else {
                        zujian.iv_headPic.setImageResource(R.drawable.student);
                    }

                }
            }

        }
        // The three checks are exclusive and cover three states. An empty value shows all three
        // normal layouts, the first literal switches agree and agreed to their "hui" versions, and
        // the second literal switches agree and disagree. Any other value leaves the layout's own
        // visibility unchanged.
        if (comments.equals("")) {
            zujian.rl_agree.setVisibility(View.VISIBLE);
            zujian.rl_hui_agree.setVisibility(View.GONE);
            zujian.rl_agreed.setVisibility(View.VISIBLE);
            zujian.rl_hui_agreed.setVisibility(View.GONE);
            zujian.rl_disagree.setVisibility(View.VISIBLE);
            zujian.rl_hui_disagree.setVisibility(View.GONE);
        }
        if (comments.equals("同意")) {
            zujian.rl_agree.setVisibility(View.GONE);
            zujian.rl_hui_agree.setVisibility(View.VISIBLE);
            zujian.rl_agreed.setVisibility(View.GONE);
            zujian.rl_hui_agreed.setVisibility(View.VISIBLE);
            zujian.rl_disagree.setVisibility(View.VISIBLE);
            zujian.rl_hui_disagree.setVisibility(View.GONE);
        }
        if (comments.equals("不同意")) {
            zujian.rl_agree.setVisibility(View.GONE);
            zujian.rl_hui_agree.setVisibility(View.VISIBLE);
            zujian.rl_agreed.setVisibility(View.VISIBLE);
            zujian.rl_hui_agreed.setVisibility(View.GONE);
            zujian.rl_disagree.setVisibility(View.GONE);
            zujian.rl_hui_disagree.setVisibility(View.VISIBLE);

        }


        return convertView;
    }


    /**
     * Holds the row's views for one getView call; it is not kept across calls.
     */
    public final class Zujian {
        public RelativeLayout rl_agree, rl_hui_agree, rl_agreed, rl_hui_agreed, rl_disagree, rl_hui_disagree;


        public TextView tv_Name;
        public TextView tv_leaTime;
        public TextView tv_Reson;
        public TextView tv_timeEnd;
        private RecImaView iv_headPic;


    }
}
