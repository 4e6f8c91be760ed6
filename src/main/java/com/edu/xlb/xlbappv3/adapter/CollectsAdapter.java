/*
 * Binds saved news and notice entries to rows showing a picture, a title, a category and a date.
 * In edit mode, each row also shows a selection CheckBox. The tag map records each position's
 * checked state and is read back on every bind. Leaving edit mode clears it.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.GetCollectsListBean;

import java.util.HashMap;

/**
 * 我的收藏的适配器
 */
public class CollectsAdapter extends BaseQuickAdapter<GetCollectsListBean, BaseViewHolder> {

    //存放选中的CheckBox
    private HashMap<Integer, Boolean> tag = new HashMap<>();
    /**
     * Edit mode flag read in convert; setting it does not rebind rows by itself.
     */
    private boolean isOpen;

    public CollectsAdapter() {
        super(R.layout.item_collects);
    }


    @Override
    protected void convert(BaseViewHolder helper, GetCollectsListBean item) {

        final ImageView mCollectsPicIv = helper.getView(R.id.item_collects_pic_iv);
        TextView mCollectsTitleTv = helper.getView(R.id.item_collects_pubtitle_tv);
        TextView mCollectsTargetTv = helper.getView(R.id.item_collects_target_tv);
        TextView mCollectsDateTv = helper.getView(R.id.item_collects_date_tv);
        final RelativeLayout mLeft = helper.getView(R.id.left);
        final CheckBox mLeftIv = helper.getView(R.id.item_collects_left_iv);

        Glide.with(mContext).load(item.getPubTitlePic())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.icon_news_default)
                .error(R.drawable.icon_news_default)
                .into(mCollectsPicIv);
        mCollectsTitleTv.setText(item.getPubTitle());
        // Target 7 is labelled as a notice; every other value is labelled as news.
        if (item.getTarget() == 7) {
            mCollectsTargetTv.setText("分类：公告");
        } else {
            mCollectsTargetTv.setText("分类：新闻");
        }
        if (item.getPubDate() != null) {
            // Keeps only the text before the first space.
            String[] collectsDate = item.getPubDate().split(" ");
            mCollectsDateTv.setText(collectsDate[0]);
        }

        //监听 CheckBox 的状态
        mLeftIv.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mLeftIv.setButtonDrawable(R.drawable.collects_pressed);
                    tag.put(helper.getLayoutPosition(), true);

                } else {
                    mLeftIv.setButtonDrawable(R.drawable.collects_normal);
                    tag.put(helper.getLayoutPosition(), false);
                }
            }
        });
        if (tag.get(helper.getLayoutPosition()) == null) {
            tag.put(helper.getLayoutPosition(), false);
        }
        // Restores the checked state and drawable from tag, because a recycled CheckBox may still
        // show another row's state.
        if (tag.get(helper.getLayoutPosition())) {
            mLeftIv.setChecked(true);
            mLeftIv.setButtonDrawable(R.drawable.collects_pressed);
        } else {
            mLeftIv.setChecked(false);
            mLeftIv.setButtonDrawable(R.drawable.collects_normal);
        }
        if (isOpen) {
            mLeft.setVisibility(View.VISIBLE);
        } else {
            // Outside edit mode every bind empties the map, so all selections are lost.
            // setChecked(false) then puts a false entry back for this row through the listener.
            tag.clear();
            mLeftIv.setChecked(false);
            mLeftIv.setButtonDrawable(R.drawable.collects_normal);
            mLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Does not refresh rows; the caller must notify the adapter for the mode change to show.
     */
    public void isOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Returns the live map. Positions whose value is true are the selected rows.
     */
    public HashMap<Integer, Boolean> getMap() {
        return tag;
    }
}
