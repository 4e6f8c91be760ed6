/*
 * Shows a RecyclerView of albums, each with a cover image and a name, and forwards item taps to a
 * listener set from outside. Album data comes either through the constructor or later through
 * setPhotosLists, which also refreshes the list. A cover is loaded by Glide from a fixed upload
 * path plus the album's school id and cover file name. Albums without a cover show a bundled
 * picture instead.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.AlbumBean;
import com.edu.xlb.xlbappv3.util.StringUtil;

import java.util.List;

/**
 * Description:选择相册
 */
public class SelectAlbumAdapter extends RecyclerView.Adapter<SelectAlbumAdapter.SelectAlbumHolder>
implements RecyclerViewItemClick {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Stays null when the one-argument constructor is used; getItemCount then reports no items
     * until setPhotosLists is called.
     */
    private List<AlbumBean> photosLists;
    /**
     * Receives item taps; while it is null, taps are ignored.
     */
    private RecyclerViewItemClick recyclerViewItemClick;


    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }


    /**
     * Replaces the whole list and redraws every item.
     */
    public void setPhotosLists(List<AlbumBean> photosLists) {
        this.photosLists = photosLists;
        notifyDataSetChanged();
    }

    public SelectAlbumAdapter(Context context, List<AlbumBean> photosLists) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.photosLists = photosLists;
    }

    public SelectAlbumAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public SelectAlbumAdapter.SelectAlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectAlbumAdapter.SelectAlbumHolder(layoutInflater.inflate(R.layout.item_select_album, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectAlbumHolder holder, final int position) {
        AlbumBean ab = photosLists.get(position);
        if (StringUtil.isEmpty(ab.getCoverImg())) {
            holder.albumIv.setImageResource(R.drawable.pic);
        } else {
            // The school id forms a folder under the upload path, and the cover file name is
            // appended after it.
            String url = "http://wx.campus.example:88/upload/Photos/" + ab.getSchoolID() + "/" + ab.getCoverImg();
            if (!StringUtil.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // The bundled picture serves as both placeholder and error image, so a slow or
                // failed load looks like an album without a cover.
                Glide.with(context)
                        .load(uri)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.pic)
                        .error(R.drawable.pic)
                        .into(holder.albumIv);
            }
        }

        if (!StringUtil.isEmpty(ab.getName())) {
            holder.albumName.setText(ab.getName());
        } else {
            // Cleared explicitly because the holder may still show a name from an earlier
            // position.
            holder.albumName.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerViewItemClick != null){
                    // Reports the position captured when this item was bound.
                    recyclerViewItemClick.rvOnItemClick(view,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero items.
        return photosLists != null && photosLists.size() > 0 ? photosLists.size() : 0;
    }

    @Override
    public void rvOnItemClick(View view, int postion) {

    }

    public static class SelectAlbumHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.albumIv)
        ImageView albumIv;
        @InjectView(R.id.albumName)
        TextView albumName;


        /**
         * ButterKnife fills albumIv and albumName from the item view through the matching view
         * injector.
         */
        public SelectAlbumHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
