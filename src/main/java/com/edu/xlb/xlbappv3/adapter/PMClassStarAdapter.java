/*
 * Binds class-star ranking entries: student name, class name, total score and avatar. An avatar
 * value containing "http" is loaded as given. Any other non-empty value is appended to the user
 * image folder, and an empty value shows the student drawable.
 */
package com.edu.xlb.xlbappv3.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassStarListBean;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

public class PMClassStarAdapter extends BaseQuickAdapter<ClassStarListBean.ListBean, BaseViewHolder> {
    public PMClassStarAdapter() {
        super(R.layout.pm_classstar_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassStarListBean.ListBean item) {

        helper.setText(R.id.main_pm_recy_item_name,item.getStudentName())
                .setText(R.id.main_pm_recy_item_class,item.getClassName())
                .setText(R.id.main_pm_recy_item_grade,String.valueOf(item.getTotal()));
        CircleImageView itemClassStarPicIv = (CircleImageView) helper.getView(R.id.main_pm_recy_item_icon);

        String headImg = item.getHeadImg();

        if (!StringUtil.isEmpty(headImg)) {
            // The test matches "http" anywhere in the string, so both full URLs and bare file
            // names are accepted.
            if (headImg.contains("http")){
                Glide.with(mContext)
                        .load(headImg)
                        .asBitmap()
                        .centerCrop()
                        .error(R.drawable.student)
                        .into(itemClassStarPicIv);
            }else {
            Glide.with(mContext)
                    .load("http://files.example:88/upload/UserImg/" + headImg)
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.student)
                    .into(itemClassStarPicIv);

        }
        } else {
            // Glide.clear cancels any load still pending on the recycled view, so it cannot later
            // replace the default drawable.
            Glide.clear(itemClassStarPicIv);
            itemClassStarPicIv.setImageResource(R.drawable.student);
        }
    }
}
