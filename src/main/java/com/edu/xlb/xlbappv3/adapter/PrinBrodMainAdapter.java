/*
 * Binds AllClassBean class-list entries to item_pri_brodca_grid rows through BaseQuickAdapter,
 * which inflates that layout for each row; convert leaves each row as inflated.
 */
package com.edu.xlb.xlbappv3.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.AllClassBean;

public class PrinBrodMainAdapter extends BaseQuickAdapter<AllClassBean.ClassListBean,BaseViewHolder>{

    public PrinBrodMainAdapter() {
        super(R.layout.item_pri_brodca_grid);
    }


    @Override
    protected void convert(BaseViewHolder helper, AllClassBean.ClassListBean item) {
    }
}
