/*
 * Binds one course-adjustment record per row, showing source and destination course, teacher and
 * date, plus a status badge. The badge comes from the record's status code, and for pending
 * records also from whether the logged-in user is the source teacher. The context is used only to
 * resolve colours, and the user id is fixed at construction.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.AdjustCourse;

/**
 * @ classname AdjustCourseAdapter
 * @ package com.edu.xlb.xlbappv3.adapter
 * @ description 调课详情适配器
 **/
public class AdjustCourseAdapter extends BaseQuickAdapter<AdjustCourse.ContentBean,BaseViewHolder> {

    //上下文对象声明
    private Context context;
    /**
     * Id of the logged-in user. Pending records compare it with the source teacher id to choose
     * between the waiting view and the approve view.
     */
    private int userId;

    public AdjustCourseAdapter(Context context, int userId) {
        super(R.layout.item_adjust_course);
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected void convert(BaseViewHolder helper, AdjustCourse.ContentBean item) {
        helper.setText(R.id.start_course,item.getSrcCourseName());
        helper.setText(R.id.start_teacher,"("+item.getSrcTeacherName()+")");
        String SrcDate = item.getSrcDayDate();
        // Keeps only what follows the first hyphen, so a yyyy-MM-dd value loses its year and shows
        // as MM-dd. With no hyphen, indexOf gives -1 and the whole string is shown. The date must
        // not be null.
        helper.setText(R.id.start_date,SrcDate.substring(SrcDate.indexOf("-")+1));
        helper.setText(R.id.end_course,item.getDestCourseName());
        helper.setText(R.id.end_teacher,"("+item.getDestTeacherName()+")");
        String destDate = item.getDestDayDate();
        helper.setText(R.id.end_date,destDate.substring(destDate.indexOf("-")+1));
        ImageView adjust = helper.getView(R.id.middle);
        LinearLayout adjust_status_bg = helper.getView(R.id.statusbg);
        TextView adjust_status = helper.getView(R.id.status);
        ImageView adjust_approval = helper.getView(R.id.approval);
        // Rows are recycled, so the approval icon is hidden on every bind and only the approver
        // branch shows it again.
        adjust_approval.setVisibility(View.GONE);
        // Status 1 means agreed and 2 means refused; any other value, including 0, is treated as
        // pending.
        int status = item.getStatus();
        if(status==1){
            //已同意
            adjust.setImageResource(R.drawable.exchange_confirm);
            adjust_status_bg.setBackgroundResource(R.drawable.bg_adjust_agree);
            adjust_status.setText("已同意");
            adjust_status.setTextColor(ContextCompat.getColor(context,R.color.adjust_agree));
        }else if(status==2){
            //不同意
            adjust.setImageResource(R.drawable.exchange_denine);
            adjust_status_bg.setBackgroundResource(R.drawable.bg_adjust_disagree);
            adjust_status.setText("不同意");
            adjust_status.setTextColor(ContextCompat.getColor(context,R.color.adjust_disagree));
        }else {
            //待审批
            if(userId==item.getSrcTeacherId()){
                //发起人等待审批
                adjust.setImageResource(R.drawable.exchange_process);
                adjust_status_bg.setBackgroundResource(R.drawable.bg_adjust_checking);
                adjust_status.setText("待审批");
            }else {
                //去审批
                adjust.setImageResource(R.drawable.exchange_process);
                adjust_status_bg.setBackgroundResource(R.color.transparent);
                adjust_status.setText("去审批");
                adjust_approval.setVisibility(View.VISIBLE);
            }
            // Both pending branches share this text colour, so it is set once after them.
            adjust_status.setTextColor(ContextCompat.getColor(context,R.color.adjust_approval));
        }

    }
}
