/*
 * Binds each BlacklistBean to a swipeable row whose content is stretched to full screen width, so
 * the delete area beside it shows only when the row slides. The adapter records in mMenu which row
 * last reported its menu open, and it closes that menu when a touch starts on a different row.
 * Clicks go to the OnItemClickListener: the content area goes to onItemClick, the slide-revealed
 * delete text to onSlideDelete, and the delete image button to onItemDelete.
 * setOnItemClickListener must be called before rows can be clicked.
 */
package com.edu.xlb.xlbappv3.module.visitor.blacklist;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.BlacklistBean;
import com.edu.xlb.xlbappv3.ui.SlidingButtonView;

class BlackListAdapter extends BaseQuickAdapter<BlacklistBean, BaseViewHolder> implements SlidingButtonView.IonSlidingButtonListener {
    /**
     * The row whose slide menu was last reported open, or null once it has been closed through
     * closeMenu.
     */
    private SlidingButtonView mMenu;
    private OnItemClickListener listener;

    public BlackListAdapter() {
        super(R.layout.blacklist_item_del);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BlacklistBean item) {
        ImageView head = helper.getView(R.id.blacklist_head);
        TextView name = helper.getView(R.id.blacklist_name);
        TextView time = helper.getView(R.id.blacklist_time);
        TextView delete = helper.getView(R.id.tv_delete);
        TextView remark = helper.getView(R.id.blacklist_remark);
        ImageButton btn_delete = helper.getView(R.id.blacklist_delete);
        TextView mobile = helper.getView(R.id.blacklist_mobile);
        // Glide shows the patriarch drawable if the head image fails to load.
        Glide.with(mContext).load(item.getHeadImg()).asBitmap().centerCrop().error(R.drawable.patriarch).into(head);
        name.setText(item.getVisitName());
        time.setText(item.getDateCreated());
        remark.setText(item.getRemark());
        mobile.setText(item.getMobile());

        RelativeLayout layout_content = helper.getView(R.id.layout_content);
        // The content takes the whole screen width, which pushes the delete area past the right
        // edge until the row is slid.
        layout_content.getLayoutParams().width = getScreenWidth(mContext);

        ((SlidingButtonView) helper.convertView).setSlidingButtonListener(this);

        layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });

        helper.convertView.getLayoutParams().width = getScreenWidth(mContext);

        // One handler serves both delete controls and tells them apart by comparing the clicked
        // view's id with delete's id. This local shadows the field, so the field is reached as
        // BlackListAdapter.this.listener.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open menu is closed before the callback runs, but mMenu keeps its reference
                // here.
                if (mMenu != null) {
                    mMenu.closeMenu();
                }
                if (v.getId() == delete.getId()) {
                    BlackListAdapter.this.listener.onSlideDelete(item);
                } else {
                    BlackListAdapter.this.listener.onItemDelete(item);
                }
            }
        };

        btn_delete.setOnClickListener(listener);
        delete.setOnClickListener(listener);
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Called when a row's menu opens; that row becomes the one to close later.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A touch on a row other than the open one closes the open menu and clears mMenu; a touch
        // on the open row leaves it alone.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    /**
     * Open state is inferred only from mMenu being set.
     */
    private Boolean menuIsOpen() {
        return mMenu != null;
    }

    private void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * Reads widthPixels from the default display; without a WindowManager the fresh DisplayMetrics
     * is returned unfilled, so the width is 0.
     */
    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The hosting screen implements this to receive row clicks and the two kinds of delete
     * request.
     */
    public interface OnItemClickListener {
        void onItemDelete(BlacklistBean his);
        void onSlideDelete(BlacklistBean his);
        void onItemClick(BlacklistBean his);
    }
}
