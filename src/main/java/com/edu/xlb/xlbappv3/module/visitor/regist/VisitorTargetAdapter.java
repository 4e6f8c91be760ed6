/*
 * Renders visitor targets as rows for the search screen and filters them by text. convert fills
 * each row with the name, course and head image. The image is loaded with Glide and falls back to
 * a picture chosen by the bean's position field. convert also marks the row whose name matches
 * mTarget. setNewData adds every row it receives to totalData, and setFilter rebuilds the shown
 * rows from it.
 */
package com.edu.xlb.xlbappv3.module.visitor.regist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.VisitorTargetBean;

import java.util.ArrayList;
import java.util.List;

class VisitorTargetAdapter extends BaseQuickAdapter<VisitorTargetBean, BaseViewHolder> {

    private VisitorTargetBean mTarget;
    /**
     * Unfiltered rows that setFilter draws from; mData holds only the rows currently shown.
     */
    private List<VisitorTargetBean> totalData = new ArrayList<>();

    VisitorTargetAdapter(VisitorTargetBean target) {
        super(R.layout.item_visitor_target);

        mTarget = target;

    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorTargetBean item) {

        TextView name = helper.getView(R.id.target_name);
        ImageView selected = helper.getView(R.id.target_selected);
        ImageView head = helper.getView(R.id.target_head);
        TextView subject = helper.getView(R.id.target_subject);

        name.setText(item.getName());
        subject.setText(item.getCourseName());

        int errorImage;
        // A position equal to "园长" gets the president picture and all others get the teacher
        // picture, used as placeholder and as error image.
        if (item.getPostion().equals("园长")) {
            errorImage = R.drawable.president;
        } else {
            errorImage = R.drawable.teacher;
        }

        if (item.getHeadImgUrl() == null || item.getHeadImgUrl().isEmpty()) {
            Glide.with(mContext)
                    .load(errorImage)
                    .into(head);
        } else {
            Glide.with(mContext)
                    .load(item.getHeadImgUrl())
                    .asBitmap()
                    .centerCrop()
                    .error(errorImage)
                    .into(head);
        }

        // Selection is compared by name rather than by instance.
        if (mTarget != null && item.getName().equals(mTarget.getName())) {
            selected.setVisibility(View.VISIBLE);
        } else {
            selected.setVisibility(View.GONE);
        }

    }

    @Override
    public void setNewData(List<VisitorTargetBean> data) {
        super.setNewData(data);
        if (data != null) {
            totalData.addAll(data);
        }
    }

    /**
     * Returns true when at least one row remains. An empty filter restores all of totalData. The
     * list is redrawn after every filter.
     */
    boolean setFilter(String filter) {

        boolean found = false;

        if (mData == null || totalData == null) {
            return found;
        }

        mData.clear();

        if (filter.isEmpty()) {
            mData.addAll(totalData);
        } else {
            doFilter(filter);
        }

        notifyDataSetChanged();

        if (!mData.isEmpty()) {
            found = true;
        }

        return found;

    }

    private void doFilter(String filter) {

        // Case-sensitive substring match on name, then on mobile. The else-if adds a bean that
        // matches both only once, and rows keep totalData order. For example, filter "138" keeps a
        // bean whose mobile is "13800001111".
        for (VisitorTargetBean bean : totalData) {
            if (bean.getName().contains(filter)) {
                mData.add(bean);
            } else if (bean.getMobile().contains(filter)) {
                mData.add(bean);
            }
        }

    }

    /**
     * Only stores the target; callers must call notifyDataSetChanged for the mark to move, as
     * SearchTargetActivity does.
     */
    public void setTarget(VisitorTargetBean target) {
        mTarget = target;
    }

}
