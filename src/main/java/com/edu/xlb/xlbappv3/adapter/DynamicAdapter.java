/*
 * Binds a feed of update entries into three row layouts chosen by item type: one image, two
 * images, or a grid of images. convert fills the shared header (name, time, avatar, action text
 * from the target code, title) and then branches on the view type. The grid branch hands its
 * images to a DynamicGridViewAdapter and relays that adapter's clicks. Clicks go to the listener
 * given to setOnItemClickLitener, which should be set before rows are bound because convert
 * attaches click listeners only when it is non-null. setEx_setUI chooses the name colour for later
 * binds.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.DynamicBean;
import com.edu.xlb.xlbappv3.entity.MultipleItemDynamic;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;

import java.util.List;

public class DynamicAdapter extends BaseMultiItemQuickAdapter<MultipleItemDynamic, BaseViewHolder> {

    /**
     * When true, user names are drawn in tv_color_only_pm, otherwise in tv_color_only_pre; read on
     * every bind.
     */
    private boolean isEx_setUI;
    /**
     * These view fields are reassigned from the holder at the start of every convert call, so they
     * always point at the row most recently bound, not at a particular row.
     */
    RecImaView itemDynamicPicIv;//动态头像
    TextView itemDynamicNameTv;//昵称
    TextView itemDynamicPicTv;//动态描述
    TextView itemDynamicContentTv;//动态标题
    TextView itemDynamicTimeTv;//动态时间
    ImageView itemImgOne;//第一张动态图片--item 1
    ImageView itemImgTwo;//第二张动态图片--item 2
    RecyclerView itemDynamicGridview;//动态图片组
    /**
     * Registers item types 1, 2 and 3; the type each MultipleItemDynamic reports selects the
     * layout, and convert switches on the same numbers.
     */
    public DynamicAdapter(List<MultipleItemDynamic> data) {
        super(data);
        addItemType(1,R.layout.item_dynamic_one_img);
        addItemType(2,R.layout.item_dynamic_two_img);
        addItemType(3,R.layout.item_dynamic_more_img);
    }
    /**
     * Returns the value just assigned; rows already on screen keep their colour until they are
     * bound again.
     */
    public boolean setEx_setUI(boolean s){
        return this.isEx_setUI=s;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemDynamic item) {
        itemDynamicPicIv= (RecImaView) helper.getView(R.id.item_dynamic_pic_iv);
        itemDynamicNameTv= (TextView) helper.getView(R.id.item_dynamic_name_tv);
        itemDynamicPicTv= (TextView) helper.getView(R.id.item_dynamic_pic_tv);
        itemDynamicContentTv= (TextView) helper.getView(R.id.item_dynamic_content_tv);
        itemDynamicTimeTv= (TextView) helper.getView(R.id.item_dynamic_time_tv);
        itemImgOne= (ImageView) helper.getView(R.id.item_img_one);
        itemImgTwo= (ImageView) helper.getView(R.id.item_img_two);
        itemDynamicGridview= (RecyclerView) helper.getView(R.id.item_dynamic_gridview);

        DynamicBean dynamicBean = item.getDynamicBean();
        // Kept final so the click listeners created below report this row's layout position as it
        // was at bind time.
        final int position=helper.getLayoutPosition();
        int target=dynamicBean.getTarget();
        List<DynamicBean.FileListBean> fileBeanList = dynamicBean.getFileList();
        if(!StringUtil.isEmpty(dynamicBean.getUserName())){
            if(isEx_setUI){
                itemDynamicNameTv.setTextColor(mContext.getResources().getColor(R.color.tv_color_only_pm));
            }else {
                itemDynamicNameTv.setTextColor(mContext.getResources().getColor(R.color.tv_color_only_pre));
            }
            itemDynamicNameTv.setText(dynamicBean.getUserName());
        }
        if(!StringUtil.isEmpty(dynamicBean.getDateCreated())){
            itemDynamicTimeTv.setText(dynamicBean.getDateCreated());
        }
        String headImg = dynamicBean.getHeadImgUrl();
        String headurl = "http://files.example:88/upload/UserImg/"+headImg;
        // The avatar is loaded only when a file name is present, appended to the fixed upload
        // path; the teacher drawable serves as placeholder, error image and fallback.
        if(!TextUtils.isEmpty(headImg)){
            Glide.with(mContext).load(headurl)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.teacher)
                    .error(R.drawable.teacher)
                    .into(itemDynamicPicIv);
        }else{
            // Clearing cancels any earlier Glide request on this reused view, so a late load
            // cannot replace the default avatar set next.
            Glide.clear(itemDynamicPicIv);
            itemDynamicPicIv.setImageResource(R.drawable.teacher);
        }

        // Maps the target code to the action line, e.g. target 4 gives "更新了食谱"; any code other
        // than 2 to 8 or 10 leaves the text unchanged.
        if (target==2){//相册
            itemDynamicPicTv.setText("更新了相册");
        }else if(target==3){//新闻
            itemDynamicPicTv.setText("更新了新闻");
        }else if(target==4){//食谱
            itemDynamicPicTv.setText("更新了食谱");
        }else if(target==5){//作业
            itemDynamicPicTv.setText("更新了作业");
        }else if(target==6){//课程
            itemDynamicPicTv.setText("更新了课程");
        }else if(target==7){//公告
            itemDynamicPicTv.setText("更新了公告");
        }
        else if(target==8){//少儿作品
            itemDynamicPicTv.setText("更新了少儿作品");
        }
        else if(target==10){//班级之星
            itemDynamicPicTv.setText("更新了班级之星");
        }
        itemDynamicContentTv.setText(dynamicBean.getPubTitle());
        switch (helper.getItemViewType()) {
            case 1:
                // For news, notices and children's works (targets 3, 7, 8) the single image is the
                // title picture; for other targets it is the first file of the list, and the view
                // is hidden when there is no source.
                if (target==3||target==7||target==8){//新闻、公告、少儿作品图片展示
                    if (StringUtil.isEmpty(dynamicBean.getPubTitlePic())){
                        itemImgOne.setVisibility(View.GONE);
                    }else {
                        itemImgOne.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(dynamicBean.getPubTitlePic())
                                .asBitmap().centerCrop()
                                .placeholder(R.drawable.pic_loading).error(R.drawable.pic_loadfail)
                                .into(itemImgOne);
                    }
                }else {
                    if (fileBeanList==null){
                        itemImgOne.setVisibility(View.GONE);
                    }else {
                        if (!fileBeanList.isEmpty()){
                            itemImgOne.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(fileBeanList.get(0).getFileName())
                                    .asBitmap().centerCrop()
                                    .placeholder(R.drawable.pic_loading).error(R.drawable.pic_loadfail)
                                    .into(itemImgOne);
                        }else {
                            itemImgOne.setVisibility(View.GONE);
                        }
                    }
                 }
                break;
            case 2:
                // The two-image container is registered as a nested view with the holder; image
                // taps report the row position plus image index 0 or 1.
                helper.setNestView(R.id.two_img_ll);
                if (mOnItemClickLitener!=null){
                    itemImgOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnItemClickLitener.onItemImgClick(view,position,0);
                        }
                    });
                    itemImgTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnItemClickLitener.onItemImgClick(view,position,1);
                        }
                    });
                }
                // Two-image rows read files 0 and 1 of the list.
                Glide.with(mContext).load(fileBeanList.get(0).getFileName())
                        .asBitmap().centerCrop()
                        .placeholder(R.drawable.pic_loading).error(R.drawable.pic_loadfail)
                        .into(itemImgOne);
                Glide.with(mContext).load(fileBeanList.get(1).getFileName())
                        .asBitmap().centerCrop()
                        .placeholder(R.drawable.pic_loading).error(R.drawable.pic_loadfail)
                        .into(itemImgTwo);
                break;
            case 3:
                helper.setNestView(R.id.recycler_rl);
                itemDynamicGridview.setVisibility(View.VISIBLE);
                // At most nine files reach the grid, and the count left over is passed on for the
                // last cell's overlay. For example, 12 files give moreNumber 3 and a sublist of
                // files 0 to 8. subList is a view backed by the bean's own list.
                int moreNumber=0;
                if(fileBeanList.size()>9) {
                    moreNumber=fileBeanList.size()-9;
                    fileBeanList=fileBeanList.subList(0, 9);
                }
                // A new grid adapter is built on every bind and attached to the nested
                // RecyclerView through RecyclerViewHelper.
                final  DynamicGridViewAdapter dynamicGridViewAdapter = new DynamicGridViewAdapter(moreNumber,fileBeanList);
                RecyclerViewHelper.initRecyclerViewG(mContext,itemDynamicGridview,dynamicGridViewAdapter,3);
                if (mOnItemClickLitener!=null){
                    // Grid cell taps are relayed as onItemClick with the outer row position and
                    // the cell index.
                    dynamicGridViewAdapter.setOnItemClickLitener(new DynamicGridViewAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int gridviewPostion) {
                            mOnItemClickLitener.onItemClick(itemDynamicGridview,position,gridviewPostion);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * One listener serves all rows; it is read during convert, not when a click happens.
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * onItemClick reports grid cell taps (row position, cell index); onItemImgClick reports taps
     * in the two-image layout (row position, image 0 or 1).
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int postion, int gridviewItemPostion);
        void onItemImgClick(View view, int postion, int imgPostion);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }

}
