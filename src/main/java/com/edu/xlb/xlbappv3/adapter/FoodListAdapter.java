/*
 * Shows menu entries in a list where each row has a morning column and an afternoon column. Each
 * entry fills one column according to its time span and blanks the other. Rows are reused through
 * convertView, with a FoodHolder stored as the view's tag.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.CourseInfoEntity;

public class FoodListAdapter extends DefaultAdapter<CourseInfoEntity> {
	private Context context;

	public FoodListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseInfoEntity item = getItem(position);
		FoodHolder mHolder;
		// The first use of a row inflates it and caches its views in the holder; reused rows fetch
		// the holder from the tag instead of looking views up again.
		if (convertView == null) {
			mHolder = new FoodHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.food_list, null);
			mHolder.content_am = (TextView) convertView
					.findViewById(R.id.content_am);
			mHolder.content_pm = (TextView) convertView
					.findViewById(R.id.content_pm);
			mHolder.tv_food_am = (TextView) convertView
					.findViewById(R.id.tv_food_am);
			mHolder.tv_food_pm = (TextView) convertView
					.findViewById(R.id.tv_food_pm);
			mHolder.img_down = (ImageView) convertView
					.findViewById(R.id.img_down);
			convertView.setTag(mHolder);
		}else{
			mHolder = (FoodHolder) convertView.getTag();
		}

		// Only the exact time span "早餐" goes to the morning column; any other value fills the
		// afternoon column. The other column is cleared because a reused row may still show the
		// previous entry's text.
		if (item.getTimeSpan().equals("早餐")) {
			mHolder.content_am.setText(item.getTitle());
			mHolder.tv_food_am.setText(item.getTimeSpan());
			mHolder.content_pm.setText("");
			mHolder.tv_food_pm.setText("");
		} else {
			mHolder.content_pm.setText(item.getTitle());
			mHolder.tv_food_pm.setText(item.getTimeSpan());
			mHolder.content_am.setText("");
			mHolder.tv_food_am.setText("");
		}

		return convertView;
	}

	class FoodHolder {
		private ImageView img_food_am;
		private ImageView img_food_pm;
		private ImageView img_down;
		private TextView content_am;
		private TextView content_pm;
		private TextView tv_food_am;
		private TextView tv_food_pm;
	}
}
