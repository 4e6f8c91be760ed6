/*
 * Lists grades and highlights one of them. The highlighted index is stored in the adapter and
 * changed by setSelectItem, which redraws the list. Highlight colours depend on a stored
 * preference: value 2 selects the pm text colour and arrow, and any other value, including the
 * default -1, selects the standard ones.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

public class GradeAdapter extends DefaultAdapter<PrinClassBean>{

	private Context context;
	/**
	 * Index of the highlighted row; it starts at 0, so the first grade is highlighted until
	 * setSelectItem is called.
	 */
	private int position;

	public GradeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrinClassBean bean = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_prin_brod_grade, null);
			holder = new ViewHolder();
			holder.grade = (TextView) convertView
					.findViewById(R.id.textView);
			holder.selected=(ImageView) convertView.findViewById(R.id.iv_grade_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.grade.setText(bean.getGradeName());

		// Both branches set text colour and arrow, and each sets a background, so a reused row
		// loses the previous row's highlight.
		if (this.position == position) {
			holder.grade.setBackgroundColor(context.getResources().getColor(R.color.white));
			// The preference is read on every bind, so a change shows on the next redraw.
			if(PreferenceUtils.getPrefInt(context,"userinfoex_setui",-1)!=2){
				holder.grade.setTextColor(context.getResources().getColor(R.color.xlbcolor));
				holder.selected.setImageResource(R.drawable.icon_chose_arrow_sel);
			}else{
				holder.grade.setTextColor(context.getResources().getColor(R.color.tv_color_only_pm));
				holder.selected.setImageResource(R.drawable.icon_chose_arrow_sel_pm);
			}
		} else {
			holder.grade.setTextColor(context.getResources().getColor(R.color.black));
			holder.selected.setImageResource(R.drawable.icon_chose_arrow_nor);
			holder.grade.setBackgroundColor(context.getResources().getColor(R.color.prinbroad_white));
		}

		return convertView;
	}

	public void setSelectItem(int position) {
		this.position = position;
		// Rebinding all visible rows updates both the old and the new selection at once.
		this.notifyDataSetChanged();
	}

	public int getSelectItem() {
		return position;
	}

	class ViewHolder {
		TextView grade;
		ImageView selected;

	}
}
