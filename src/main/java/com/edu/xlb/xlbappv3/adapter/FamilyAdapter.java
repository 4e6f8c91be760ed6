/*
 * Fills a photo grid from string items: each item is a local file path loaded with Glide, except
 * the marker "addImage", which shows the add-picture icon. A new view and holder are inflated on
 * every getView call.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;

public class FamilyAdapter extends DefaultAdapter<String> {
	private Context mContext;
	
	public FamilyAdapter(Context context){
		this.mContext=context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = getItem(position);
		View view = LayoutInflater.from(mContext).inflate(R.layout.griditem_photo, null);
		ViewHolder mHolder = new ViewHolder();
		mHolder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
		view.setTag(mHolder);
		if(!item.equals("addImage")){
			Glide.with(mContext).load("file://"+item).asBitmap().centerCrop().into(mHolder.iv_photo);
		}else{
			mHolder.iv_photo.setImageResource(R.drawable.icon_addpic_focused);
		}
		
		return view;
	}
	
	class ViewHolder{
		private ImageView iv_photo;
		
	}
}
