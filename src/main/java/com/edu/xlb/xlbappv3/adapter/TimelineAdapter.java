/*
 * Builds a timeline of TimelineBean entries, each in a card. A card shows day/month and
 * hour:minute cut from the publish date, a title and icon chosen by target code, a note, and a
 * nested picture grid for all targets except classtar. Tapping a grid picture opens
 * ShareDetailActivity with the thumbnail URLs of that entry and the tapped position.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ShareDetailActivity;
import com.edu.xlb.xlbappv3.entity.TimelineBean;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter extends BaseQuickAdapter<TimelineBean, BaseViewHolder> {
    /**
     * Target codes compared with getTarget(). They decide the title, icon and note text, and
     * classtar alone also hides the picture grid.
     */
    private int classtar=10;
    private int childrenworks=8;
    private int album=2;


    public TimelineAdapter() {
        super(R.layout.item_timeline);

    }

    @Override
    protected void convert(BaseViewHolder helper, TimelineBean item) {
        CardView cardview = (CardView) helper.getView(R.id.cardview);
        TextView itemTimelineDateTv = (TextView) helper.getView(R.id.item_timeline_date_tv);
        TextView itemTimelineTiemTv = (TextView) helper.getView(R.id.item_timeline_tiem_tv);
        ImageView itemTimelineIconIv = (ImageView) helper.getView(R.id.item_timeline_icon_iv);
        TextView itemTimelineTitleTv = (TextView) helper.getView(R.id.item_timeline_title_tv);
        TextView itemTimelineFulltimeTv = (TextView) helper.getView(R.id.item_timeline_fulltime_tv);
        TextView itemTimelineNoteTv = (TextView) helper.getView(R.id.item_timeline_note_tv);
        RecyclerView itemTimelineGridview = (RecyclerView) helper.getView(R.id.item_timeline_gridview);
        cardview.setRadius(8);
        cardview.setCardElevation(8);
        cardview.setContentPadding(5, 5, 5, 5);
        // Expects a date part and a time part separated by a space, with the date as
        // year-month-day. The date parts [yyyy, MM, dd] become "dd/MM", and the time keeps only
        // hour and minute. A string without the space, or with too few parts, throws
        // ArrayIndexOutOfBoundsException.
        String pubDate = item.getPubDate();//yyyy-MM-dd HH:mm
        String[] split = pubDate.split(" ");//yyyy-MM-dd,HH:mm
        String[] date = split[0].split("-");//yyyy,MM,dd
        String d = date[2]+"/"+date[1];
        itemTimelineDateTv.setText(d);
        String[] time = split[1].split(":");//HH,mm
        String t = time[0]+":"+time[1];
        itemTimelineTiemTv.setText(t);
        if(item.getTarget()==classtar){
            itemTimelineTitleTv.setText("收集小红花");
            itemTimelineIconIv.setImageResource(R.drawable.class_star);
            // For classtar entries, the note text is built from the entry's title and its note
            // count rather than showing the note alone.
            itemTimelineNoteTv.setText("在"+item.getTitle()+"评比中,共获得"+item.getNote()+"朵小红花");
        }else if (item.getTarget()==album){
            itemTimelineTitleTv.setText("可爱萌照");
            itemTimelineIconIv.setImageResource(R.drawable.icon_xiangce_yuan);
            itemTimelineNoteTv.setText(item.getNote());
        }else if (item.getTarget()==childrenworks){
            itemTimelineTitleTv.setText("小小作品");
            itemTimelineIconIv.setImageResource(R.drawable.children_works);
            itemTimelineNoteTv.setText(item.getNote());
        }

        if(item.getTarget()!=classtar){
            itemTimelineGridview.setVisibility(View.VISIBLE);
            final List<TimelineBean.PicListBean> picList = item.getPicList();
            // The grid is shown only for 1 to 9 pictures. No pictures, or more than nine, hides
            // it.
            if(picList!=null && picList.size()!=0&&picList.size()<=9){
                final TimelineGridAdapter mAdapter = new TimelineGridAdapter(picList);
                RecyclerViewHelper.initRecyclerViewG(mContext,itemTimelineGridview,mAdapter,3);

                mAdapter.setOnItemClickLitener(new TimelineGridAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The URL list is rebuilt at tap time from the picList captured for this
                        // entry, so the detail screen gets every thumbnail in the entry's order.
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < picList.size(); i++) {
                            list.add(picList.get(i).getThumbnail());
                        }
                        Intent intent =new Intent(mContext, ShareDetailActivity.class);
                        intent.putExtra("positionInList",position);
                        intent.putStringArrayListExtra("img_url", list);
                        mContext.startActivity(intent);
                    }
                });
            }else{
                itemTimelineGridview.setVisibility(View.GONE);
            }
        }else{
            itemTimelineGridview.setVisibility(View.GONE);
        }
        // The full publish date string is shown unchanged next to the shortened forms above.
        itemTimelineFulltimeTv.setText(item.getPubDate());

    }
}
