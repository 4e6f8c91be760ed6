/*
 * Shows one group of photos as grid cells and opens a detail screen when a photo is tapped. The
 * constructor builds four parallel string lists from the photo list it is given: full-size URL,
 * description, ID and school ID. getView loads each cell's image through Glide, reusing views
 * through a ViewHolder stored as the view's tag. Each click sends all four lists plus the tapped
 * position, so the position must index the same list the constructor read.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ShareDetailActivity;
import com.edu.xlb.xlbappv3.entity.NewAlbumBean;
import com.edu.xlb.xlbappv3.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadAdapter extends DefaultAdapter<NewAlbumBean.PhotoListBean> {

    private Context mContext;
    private List<NewAlbumBean.PhotoListBean> mLi;
    /**
     * urls, descrs, pubIds and schools are parallel: entry i of each comes from photo i of the
     * constructor's list. They are filled only in the constructor, so later changes to that list
     * are not reflected.
     */
    private ArrayList<String> urls=new ArrayList<>();
    private ArrayList<String> descrs=new ArrayList<>();
    private ArrayList<String> pubIds=new ArrayList<>();
    private ArrayList<String> schools=new ArrayList<>();
    private int albumClassID;

    public UploadAdapter(Context mContext,List<NewAlbumBean.PhotoListBean> li,int albumClassID){
        this.mContext=mContext;
        this.mLi=li;
        this.albumClassID=albumClassID;
        // A null or empty list leaves all four lists empty; the size check and the isEmpty check
        // test the same thing.
        if(mLi!=null&&mLi.size()!=0&&!mLi.isEmpty()){
            for (int i=0;i<mLi.size();i++){
                // The full-size path is school ID, then the large file name: school 12 with large
                // "a.jpg" gives .../upload/Photos/12/a.jpg.
                String url="http://media.example:88/upload/Photos/"+mLi.get(i).getSchoolID()+"/"+mLi.get(i).getLarge();
                urls.add(url);
                String descr=mLi.get(i).getDescr();
                descrs.add(descr);
                // IDs are stored as strings because they travel as string array list extras.
                String pubId=String.valueOf(mLi.get(i).getID());
                pubIds.add(pubId);
                String school=String.valueOf(mLi.get(i).getSchoolID());
                schools.add(school);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewAlbumBean.PhotoListBean item = getItem(position);
        ViewHolder mHolder;
        if (convertView == null) {
            // Inflating with a null parent means the item root's layout params are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_photo, null);
            mHolder = new ViewHolder();
            mHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        String thumb = item.getThumb();
        String large = item.getLarge();
        // The image source is chosen in order: the thumb if present; else "T" prefixed to the
        // large name (large "a.jpg" at school 12 gives .../12/Ta.jpg); else the failure drawable
        // with no request.
        if (StringUtil.isEmpty(thumb)){
            if(!StringUtil.isEmpty(large)){
                String url="http://media.example:88/upload/Photos/"+item.getSchoolID()+"/T"+large;
                Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loadfail).into(mHolder.iv_photo);
            }else{
                mHolder.iv_photo.setImageResource(R.drawable.pic_loadfail);
            }
        }else{
            String url="http://media.example:88/upload/Photos/"+item.getSchoolID()+"/"+item.getThumb();
            Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loadfail).into(mHolder.iv_photo);
        }
        // The listener is set again on every bind, so a recycled view always carries the position
        // it is currently showing.
        mHolder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShareDetailActivity.class);
                // positionInList indexes the four lists. The target "2" and the album class ID are
                // passed through unchanged.
                intent.putExtra("positionInList", position);
                intent.putStringArrayListExtra("img_url",urls);
                intent.putStringArrayListExtra("descrs",descrs);
                intent.putStringArrayListExtra("pubIds",pubIds);
                intent.putStringArrayListExtra("schools",schools);
                intent.putExtra("target","2");
                intent.putExtra("albumClassId",albumClassID);
                mContext.startActivity(intent);
            }
        });
        return convertView;

    }

    class ViewHolder {
        private ImageView iv_photo;
    }

}
