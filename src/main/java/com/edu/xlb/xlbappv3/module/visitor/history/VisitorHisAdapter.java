/*
 * Renders one visit record per item_visit_his row: names, target, formatted start date, length in
 * minutes, remark and a colored status. The userType given at construction decides which of the
 * visitor name, target and menu button appear. Row clicks and menu-button clicks go to one
 * OnMenuClickListener, which HistoryListFrag uses to open the detail screen or to pass the item to
 * its activity.
 */
package com.edu.xlb.xlbappv3.module.visitor.history;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.VisitHistory;
import com.edu.xlb.xlbappv3.util.TimeUtil;

import java.text.ParseException;
import java.util.Date;

class VisitorHisAdapter extends BaseQuickAdapter<VisitHistory, BaseViewHolder> {

    private final int userType;
    private OnMenuClickListener listener;

    VisitorHisAdapter(int userType) {
        super(R.layout.item_visit_his);
        this.userType = userType;
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitHistory item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        TextView tv_name = helper.getView(R.id.visitor_his_name);
        TextView txt_target = helper.getView(R.id.txt_target);
        TextView tv_target = helper.getView(R.id.visitor_his_target);
        TextView tv_date = helper.getView(R.id.visitor_his_date);
        TextView tv_span = helper.getView(R.id.visitor_his_span);
        TextView tv_note = helper.getView(R.id.visitor_his_note);
        TextView tv_status = helper.getView(R.id.visitor_his_status);
        final ImageButton ibtn_menu = helper.getView(R.id.visitor_his_menu);
        RelativeLayout rl = helper.getView(R.id.visitor_his_rl);

        // Type 1 shows the visitor name without a target. Type 2 shows the target without a name
        // or menu button. Type 3 shows both names. Any other value sets no names.
        switch (userType) {
            case 1:
                txt_target.setVisibility(View.GONE);
                tv_target.setVisibility(View.GONE);
                tv_name.setText(item.getVisitName());
                break;
            case 2:
                ibtn_menu.setVisibility(View.GONE);
                txt_name.setVisibility(View.GONE);
                tv_name.setVisibility(View.GONE);
                tv_target.setText(item.getTargetName());
                break;
            case 3:
                tv_name.setText(item.getVisitName());
                tv_target.setText(item.getTargetName());
                break;
        }

        // Overwrites the item's own start date with the formatted text, so the change stays on the
        // VisitHistory object. On ParseException the unformatted value stays and is displayed.
        try {
            long startTicker = TimeUtil.getStamp2(item.getStartDate());
            item.setStartDate(TimeUtil.getTimeWithWeek(new Date(startTicker)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tv_date.setText(item.getStartDate());
        tv_note.setText(item.getRemark());
        tv_span.setText(item.getVisitLen() + "分钟");
        tv_status.setText(item.getStatus());
        setStatusColor(tv_status, item.getStatus());

        // The listeners are set on every bind, so a recycled row reports its current item; with a
        // null listener, clicks do nothing.
        ibtn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(item);
                }
            }
        });

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });
    }

    private void setStatusColor(TextView tv_status, String status) {
        // Blue is the default for any status not listed below, such as the pending ones. 已同意 and
        // 进行中 share one color, 已拒绝 is red and 已结束 is gray. All of these are resource ids, resolved
        // to colors with ContextCompat.
        int color = R.color.prinbroad_blue;
        switch (status) {
            case "已同意":
                color = R.color.tv_color_only_pm;
                break;
            case "已拒绝":
                color = R.color.red_primary_color;
                break;
            case "进行中":
                color = R.color.tv_color_only_pm;
                break;
            case "已结束":
                color = R.color.prinbroad_gray;
                break;
        }
        tv_status.setTextColor(ContextCompat.getColor(mContext, color));
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * onClick comes from the row body and onMenuClick from the menu button.
     */
    public interface OnMenuClickListener {
        void onClick(VisitHistory item);

        void onMenuClick(VisitHistory item);
    }
}
