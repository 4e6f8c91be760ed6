/*
 * Lists video files from the app's video cache directory by name, with a thumbnail taken from each
 * file, and forwards item taps to an optional listener. Names are supplied through setNames, which
 * does not refresh the view, so the caller must notify after changing them. A thumbnail is created
 * with ThumbnailUtils the first time a position is bound. It is then kept in a map keyed by
 * position and read back on later binds.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.VideoInfoBean;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.app.XlbAppV3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectVideoAdapter extends RecyclerView.Adapter<SelectVideoAdapter.SelectVideoHolder>
        implements RecyclerViewItemClick {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<VideoInfoBean> vecFile;
    /**
     * Thumbnail store keyed by adapter position; its entries last as long as the adapter.
     */
    private Map<Integer,Bitmap> map;

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    private RecyclerViewItemClick recyclerViewItemClick;

    public SelectVideoAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        map = new HashMap<>();
    }

    /**
     * Stores the list only; no notify is sent here.
     */
    public void setNames(List<VideoInfoBean> vecFile){
        this.vecFile = vecFile;
    }

    @Override
    public SelectVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectVideoHolder(layoutInflater.inflate(R.layout.item_select_album, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectVideoHolder holder,  final int position) {

        VideoInfoBean videoInfoBean = vecFile.get(position);
        // Items with an empty name skip both the text and the thumbnail.
        if (!StringUtil.isEmpty(videoInfoBean.name)) {
            holder.albumName.setText(videoInfoBean.name);
            //取视频缩略图
            Bitmap bitmap = map.get(position);
            // createVideoThumbnail decodes the file at the cache directory plus the name during
            // the bind, and MINI_KIND asks for a small frame. It returns null when the file can't
            // be decoded, and a stored null reads back as null, so the next bind of that position
            // tries again.
            if (bitmap==null){
                bitmap = ThumbnailUtils.createVideoThumbnail(XlbAppV3.getVideoCaheDir() + "/" + videoInfoBean.name, MediaStore.Images.Thumbnails.MINI_KIND);
                map.put(position,bitmap);
            }
            holder.albumIv.setImageBitmap(bitmap);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerViewItemClick != null){
                    // Passes the position captured when this item was bound.
                    recyclerViewItemClick.rvOnItemClick(view,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero items.
        return vecFile != null && vecFile.size() > 0 ? vecFile.size() : 0;
    }

    @Override
    public void rvOnItemClick(View view, int postion) {

    }

    public static class SelectVideoHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.albumIv)
        ImageView albumIv;
        @InjectView(R.id.albumName)
        TextView albumName;


        /**
         * ButterKnife fills the fields from the album item layout, which this adapter also
         * inflates.
         */
        public SelectVideoHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
