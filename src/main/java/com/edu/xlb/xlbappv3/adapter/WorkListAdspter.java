/*
 * Shows work entries, each backed by a map, in a recycled list row. getView builds a WorkHolder
 * for a new row, stores it as the tag and reuses it afterwards. On every call it copies the
 * "Title", "Notes", "Content" and "Time" map values into the matching TextViews. The adapter
 * registers itself as the click listener on each row's linear_work container.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;

import java.util.List;
import java.util.Map;

public class WorkListAdspter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, Object>> data;


    public WorkListAdspter(Context context, List<Map<String, Object>> _data) {
        this.context = context;
        data = _data;
        inflater = this.inflater.from(context);

    }

    @Override
    public int getCount() {
        // Requires a non-null list; its size is the row count.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WorkHolder mHolder;
        if (convertView == null) {
            mHolder = new WorkHolder();
            convertView = inflater.inflate(R.layout.works_listview, null);

            mHolder.Img = (ImageView) convertView.findViewById(R.id.img_works);
            mHolder.Notes = (TextView) convertView.findViewById(R.id.tv_time_work);
            mHolder.Title = (TextView) convertView.findViewById(R.id.tv_title_work);
            mHolder.linear_work = (LinearLayout) convertView.findViewById(R.id.linear_work);
            // The same adapter instance handles clicks for every row, so onClick receives the
            // clicked view but not its position.
            mHolder.linear_work.setOnClickListener(this);
            mHolder.Content = (TextView) convertView.findViewById(R.id.tv_work_content);
            mHolder.Time = (TextView) convertView.findViewById(R.id.tv_work_time);
            // Image and Img look up the same img_works id. Image_one is bound to img_works_two and
            // Image_two to img_works_one.
            mHolder.Image = (ImageView) convertView.findViewById(R.id.img_works);
            mHolder.Image_one = (ImageView) convertView.findViewById(R.id.img_works_two);
            mHolder.Image_two = (ImageView) convertView.findViewById(R.id.img_works_one);

            convertView.setTag(mHolder);
        } else {
            mHolder = (WorkHolder) convertView.getTag();
        }

        // Each value is cast to String: a missing key gives null text, and a value of another type
        // throws ClassCastException.
        mHolder.Title.setText((String) data.get(position).get("Title"));
        mHolder.Notes.setText((String) data.get(position).get("Notes"));
        mHolder.Content.setText((String) data.get(position).get("Content"));
        mHolder.Time.setText((String) data.get(position).get("Time"));


        return convertView;
    }

    class WorkHolder {
        private ImageView Img;
        private TextView Title;
        private TextView Notes;
        private ImageView Image;
        private ImageView Image_one;
        private ImageView Image_two;
        private LinearLayout linear_work;
        private TextView Content;
        private TextView Time;
    }


    @Override
    public void onClick(View v) {

    }


}
