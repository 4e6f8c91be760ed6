/*
 * Binds course photo entries into a grid that shows at most three thumbnails, while getUrls still
 * returns a full URL for every entry. getView builds each cell's image URL from the entry's path
 * with "~" removed, its school ID, the adapter's classID and its file name, then loads it with
 * Glide. getUrls builds the same URLs for all entries in mList. classID is part of every URL, so
 * setClassID has to be called before cells are bound or getUrls is read.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.CourseInfoEntity;
import com.edu.xlb.xlbappv3.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends DefaultAdapter<CourseInfoEntity.UFInfoEntity> {

    private Context context;

    private List<String> urls = new ArrayList<>();

    private String classID;


    public GridViewAdapter(Context context) {
            this.context =  context;
    }

    //这个控制当列表数量小于等于0的时候不显示，大于0的时候至少显示一个图
    //最多显示3个
    @Override
    public int getCount() {
        // Example: 5 entries give 3, 2 entries give 2 and 0 entries give 0. The "< 4" test in the
        // middle clause always holds once the first test has failed.
        return mList.size() >= 4 ? 3 : mList.size() > 0 && mList.size() < 4 ? mList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseInfoEntity.UFInfoEntity item = getItem(position);
        // A new cell is inflated on every call and convertView is never reused, so the ViewHolder
        // is only a local wrapper.
        View view = LayoutInflater.from(context).inflate(R.layout.griditem_photo, null);
        ViewHolder mHolder = new ViewHolder();
        mHolder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        if (item == null || StringUtil.isEmpty(item.getName())) {
            //没图显示默认图
            mHolder.iv_photo.setImageResource(R.drawable.icon_image_loadfail);
        } else {
            // classID is concatenated as it stands, so its current value ends up in the folder
            // part of the path.
            String url = "http://files.example:88" + item.getPath().replace("~", "") + item.getSchoolID() + "/" + classID + "/" + item.getName();
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.icon_image_loading)
                    .error(R.drawable.icon_image_loadfail)
                    .into(mHolder.iv_photo);
        }


        return view;
    }

    class ViewHolder {
        private ImageView iv_photo;
    }

    /**
     * 返回 url集合
     */
    public List<String> getUrls() {
        // The same list instance is cleared and refilled on each call, so a list returned earlier
        // changes too. Unlike getCount, this covers every entry, not only the first three.
        urls.clear();
        if (!mList.isEmpty()) {
            for (int i = 0; i < mList.size(); i++) {
                //从索引List中取数据拼接URL
                String url = "http://files.example:88" + mList.get(i).getPath().replace("~", "") + mList.get(i).getSchoolID() + "/" + classID + "/" + mList.get(i).getName();
                urls.add(url);
            }
        }
        return urls;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }
}
