/*
 * Binds push-history entries to ph_item rows, each with a type icon, the message text, an optional
 * picture and the creation date. BaseQuickAdapter calls convert for each row, and every path
 * writes each of these views, so recycled rows carry nothing over from earlier items.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.PushHistoryAct;
import com.edu.xlb.xlbappv3.entity.PushHistoryBean;
import com.edu.xlb.xlbappv3.util.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class PushHistoryAdapter extends BaseQuickAdapter<PushHistoryBean,BaseViewHolder> {

    /**
     * The activity passed to the constructor, used as the Glide context for picture loads.
     */
    private Context context;

    /**
     * Takes a PushHistoryAct rather than any Context, so the adapter can only be built from that
     * screen.
     */
    public PushHistoryAdapter(PushHistoryAct pushHistoryAct) {
        super(R.layout.ph_item);
        this.context = pushHistoryAct;
    }

    @Override
    protected void convert(BaseViewHolder helper, PushHistoryBean item) {
        ImageView imageView = helper.getView(R.id.ph_item_pic);
        TextView date = helper.getView(R.id.ph_item_date);
        CircleImageView headpor = helper.getView(R.id.ph_item_head_portrait);
        // Types 10 to 16 each set an icon. Any other type clears the icon, so a reused row shows
        // no icon from an earlier item.
        int type = item.getType();
        if (type == 10) {
            headpor.setImageResource(R.drawable.main_news_icon);
        } else if (type == 11) {
            headpor.setImageResource(R.drawable.icon_tongzhi);
        } else if (type == 12) {
            headpor.setImageResource(R.drawable.main_attendance_icon);
        } else if (type == 13) {
            headpor.setImageResource(R.drawable.main_homework_icon);
        } else if (type == 14) {
            headpor.setImageResource(R.drawable.main_leave_icon);
        } else if (type == 15) {
            headpor.setImageResource(R.drawable.main_school_bus_icon);
        } else if (type == 16) {
            headpor.setImageResource(R.drawable.main_recipes_icon);
        } else {
            headpor.setImageDrawable(null);
        }
        helper.setText(R.id.ph_item_msg,item.getMsg());
        String img = item.getImg();
        // A non-empty url shows the picture center-cropped, with the student drawable if the load
        // fails. Otherwise the view is GONE so the row keeps no space for it; a text-only notice
        // row then shows just icon, message and date.
        if (!StringUtil.isEmpty(img)){
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(img)
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.student)
                    .into(imageView);
        }else {
            imageView.setVisibility(View.GONE);
        }

        // A null date clears the text, so a reused row shows no date from an earlier item.
        if (item.getDateCreated() != null){
            date.setText(item.getDateCreated());
        } else {
            date.setText("");
        }
    }


}
