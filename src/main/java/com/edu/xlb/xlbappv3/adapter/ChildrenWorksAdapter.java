/*
 * Binds each children's-work entry into a list row: text fields, title picture, a line naming up
 * to two students with the first student's head picture, a like counter and an edit icon.
 * setNewInfo stores the colour scheme before it hands the list to the base adapter, so each row
 * bound after that uses the scheme. Clicking the title picture opens the details activity with the
 * work's id. Clicks on the like counter or the edit icon go to the registered OnItemClickLitener
 * together with the row's layout position.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ChildrenWorksDetailsActivity;
import com.edu.xlb.xlbappv3.entity.GetChildrenWorksListBean;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品列表适配器
 */
public class ChildrenWorksAdapter extends BaseQuickAdapter<GetChildrenWorksListBean, BaseViewHolder> {
    /**
     * Student name text built during convert. It is a field shared by every row, so convert clears
     * it before each use.
     */
    private String students = "";
    /**
     * Separator placed before a name: empty for the first student and 、 from the second on.
     */
    private String sb = "";
    /**
     * Class names the user may edit. A row shows its edit icon when this string contains the row's
     * class name; when it is null, the icon's visibility is left unchanged.
     */
    private String canedit;
    /**
     * Colour scheme set by setNewInfo. The value 2 picks the pm colours and edit icon, and any
     * other value picks the pre ones; it is 0 until setNewInfo runs.
     */
    private int ex_setUI;//颜色

    public ChildrenWorksAdapter(String canedit) {
        super(R.layout.item_childrenworks);
        this.canedit = canedit;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GetChildrenWorksListBean item) {
        // The picture count is the size of the work's picture list. The creation date keeps only
        // the text before its first space, so a date followed by a time shows just the date.
        helper.setText(R.id.item_childrenworks_picnum_tv, "共" + item.getStuWorkPics().size() + "张").
                setText(R.id.item_childrenworks_class_tv, item.getClassName()).
                setText(R.id.item_childrenworks_course_tv, item.getWorkTypeDesc()).
                setText(R.id.item_childrenworks_title_tv, item.getTitle()).
                setText(R.id.item_childrenworks_date_tv, item.getDateCreated().split(" ")[0]).
                setText(R.id.item_childrenworks_teacher_tv, "来自" + item.getCounselor() + "老师的推荐");

        final ImageView itemChildrenworksIv = helper.getView(R.id.item_childrenworks_iv);
        final TextView itemChildrenworksFavourTv = helper.getView(R.id.item_childrenworks_favour_tv);
        final CircleImageView childrenworksPicIv = helper.getView(R.id.item_childrenworks_pic_iv);
        final TextView childrenworksStudentTv = helper.getView(R.id.item_childrenworks_student_tv);
        ImageView childrenworksEditIv = helper.getView(R.id.item_childrenworks_edit_iv);

        if (ex_setUI == 2) {
            helper.setTextColor(R.id.item_childrenworks_course_tv, mContext.getResources().getColor(R.color.tv_color_only_pm))
                    .setBackgroundColor(R.id.divider, mContext.getResources().getColor(R.color.tv_color_only_pm))
                    .setImageResource(R.id.item_childrenworks_edit_iv, R.drawable.xlb_bianji_pm);
        } else {
            helper.setTextColor(R.id.item_childrenworks_course_tv, mContext.getResources().getColor(R.color.tv_color_only_pre))
                    .setBackgroundColor(R.id.divider, mContext.getResources().getColor(R.color.tv_color_only_pre))
                    .setImageResource(R.id.item_childrenworks_edit_iv, R.drawable.xlb_bianji_pre);
        }
        // The title picture is cropped to fill the view, and the pic_title drawable is shown if
        // loading fails.
        Glide.with(mContext).load(item.getTitlePic()).asBitmap()
                .centerCrop().error(R.drawable.pic_title).into(itemChildrenworksIv);

        // Reset for each row; otherwise names from the previously bound row would be carried into
        // this one.
        students = "";
        sb = "";

        //遍历学生列表，显示学生名
        ArrayList<GetChildrenWorksListBean.StuListBean> stuList = (ArrayList<GetChildrenWorksListBean.StuListBean>) item.getStuList();
        if (!stuList.isEmpty()) {
            for (int i = 0; i < stuList.size(); i++) {
                // Only the first student's head picture is shown. A value containing http is
                // loaded as a full URL, and anything else is appended to the upload folder path.
                if (i == 0) {
                    //第一个学生头像显示
                    String headImg = stuList.get(i).getHeadImg();
                    if (headImg.contains("http")) {
                        Glide.with(mContext).load(headImg).asBitmap().centerCrop().error(R.drawable.student).into(childrenworksPicIv);
                    } else {
                        Glide.with(mContext).load("http://uploads.example:88/upload/UserImg/" + headImg).asBitmap().centerCrop().error(R.drawable.student).into(childrenworksPicIv);
                    }
                }
                if (i == 1) {
                    sb = "、";
                }
                // Both branches append only for the first two students, so at most two names are
                // joined, e.g. 小明 then 、小红 gives 小明、小红.
                if (stuList.size() > 2 && i < 2) {
                    students += sb + stuList.get(i).getName();
                } else if (stuList.size() < 3 && i < 2) {
                    students += sb + stuList.get(i).getName();
                }
            }
        }
        // With more than two students the names are followed by the count, e.g. 小明、小红 with 3
        // students gives 小明、小红等3位小朋友的作品 (13 characters, kept whole). Text longer than 16
        // characters is cut to 16 and ends with two dots.
        if (stuList.size() > 2) {
            childrenworksStudentTv.setVisibility(View.VISIBLE);
            childrenworksPicIv.setVisibility(View.VISIBLE);
            String title = students + "等" + stuList.size() + "位小朋友的作品";
            if (title.length() > 16) {
                title = title.substring(0, 16);
                title = title + "..";
            }
            childrenworksStudentTv.setText(title);
        } else if (stuList.size() == 2 || stuList.size() == 1) {
            childrenworksStudentTv.setVisibility(View.VISIBLE);
            childrenworksPicIv.setVisibility(View.VISIBLE);
            childrenworksStudentTv.setText(students + "小朋友的作品");
        } else {
            // With no students both the name line and the head picture are hidden, which also
            // clears them on a recycled row that had shown them.
            childrenworksStudentTv.setVisibility(View.GONE);
            childrenworksPicIv.setVisibility(View.GONE);
        }

        // 点击打开作品详情活动
        itemChildrenworksIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChildrenWorksDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Only the work's id is passed on, under the key id.
                bundle.putInt("id", item.getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        //点赞
        boolean isFavour; //点赞未点赞标志
        int ifdo = item.getIfdo();
        int totalCount = item.getTotalCount();
        // ifdo equal to 1 shows the pressed icon and highlight colour with the count in
        // parentheses. Any other value shows the normal icon, with 赞 in place of a zero count.
        if (ifdo == 1) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_favor_press);
            // setCompoundDrawables draws the drawable within its bounds, so the bounds are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemChildrenworksFavourTv.setCompoundDrawables(drawable, null, null, null);
            itemChildrenworksFavourTv.setTextColor(mContext.getResources().getColor(R.color.tv_color));
            itemChildrenworksFavourTv.setText("(" + totalCount + ")");
            isFavour = true;
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.favour_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemChildrenworksFavourTv.setCompoundDrawables(drawable, null, null, null);
            itemChildrenworksFavourTv.setTextColor(mContext.getResources().getColor(R.color.tv_color_default));
            if (totalCount == 0) {
                itemChildrenworksFavourTv.setText("赞");
            } else {
                itemChildrenworksFavourTv.setText("(" + totalCount + ")");
            }
            isFavour = false;
        }
        // Listeners are attached only if a listener is registered when the row binds, so
        // setOnItemClickLitener must be called before rows are bound. The like state passed on is
        // the one captured at this bind; the position is read at click time.
        if (mOnItemClickLitener != null) {
            final boolean finalIsFavour = isFavour;
            itemChildrenworksFavourTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(itemChildrenworksFavourTv, helper.getLayoutPosition(), finalIsFavour);
                }
            });
        }

        //判断用户权限，显示或隐藏编辑图标
        if (canedit != null) {
            // This is a substring test, so a class name found anywhere inside canedit shows the
            // icon.
            if (canedit.contains(item.getClassName())) {
                childrenworksEditIv.setVisibility(View.VISIBLE);
            } else {
                childrenworksEditIv.setVisibility(View.GONE);
            }
        }

        if (mOnItemClickLitener != null) {
            childrenworksEditIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, helper.getLayoutPosition());
                }
            });
        }
    }


    public void setNewInfo(List<GetChildrenWorksListBean> newInfo, int ex_setUI) {
        // The scheme is assigned before setNewData because that call refreshes the list and each
        // row reads the scheme while binding.
        this.ex_setUI = ex_setUI;
        setNewData(newInfo);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The two-argument form reports edit-icon clicks. The three-argument form reports like clicks,
     * with the like state from the last bind.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemClick(View view, int position, boolean isFavour);
    }
}
