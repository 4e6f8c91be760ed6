/*
 * Shows a list of names as tiles, each drawn with its own precomputed background color. The
 * adapter itself handles clicks: the bound name is kept in the row view's tag, and the name and
 * view are passed to the registered listener.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.util.ValueInterpolator;

import java.util.ArrayList;

public class ColorItemsAdapter extends RecyclerView.Adapter<ColorItemsAdapter.TeachViewHolder> implements View.OnClickListener {

    private ArrayList<String> nameList;
    private boolean test = false;

    private int[] colors;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, String nameList);
    }

    public ColorItemsAdapter(Context context, ArrayList<String> nameList) {


        // One color per name, computed once here. Binding after the list grows would read past
        // this array.
        colors = new int[nameList.size()];
        this.nameList = nameList;

        int startColor = ContextCompat.getColor(context, R.color.emerald);
        int startR = Color.red(startColor);
        int startG = Color.green(startColor);
        int startB = Color.blue(startColor);


        int endColor = ContextCompat.getColor(context, R.color.emerald);
        int endR = Color.red(endColor);
        int endG = Color.green(endColor);
        int endB = Color.blue(endColor);

        // One interpolator per color channel over the indices 0 to size minus 1. Each result is
        // cast to int and combined with full alpha.
        ValueInterpolator rInterpolator = new ValueInterpolator(0, nameList.size() - 1, endR, startR);
        ValueInterpolator gInterpolator = new ValueInterpolator(0, nameList.size() - 1, endG, startG);
        ValueInterpolator bInterpolator = new ValueInterpolator(0, nameList.size() - 1, endB, startB);
        for (int i = 0; i < nameList.size(); i++) {
            colors[i] = Color.argb(255, (int) rInterpolator.map(i), (int) gInterpolator.map(i),  (int) bInterpolator.map(i));
        }

    }

    @Override
    public TeachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacheratten_item, parent, false);

        TeachViewHolder holder = new TeachViewHolder(v);
        // The adapter is the click listener for every row; onClick finds the row's data through
        // the tag set in onBindViewHolder.
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(TeachViewHolder holder, int position) {

        holder.getTvTitle().setText(nameList.get(position));

        holder.tvTitle.setText(nameList.get(position));
        // The name is stored as the tag so onClick can return it without knowing the position.
        holder.itemView.setTag(nameList.get(position));

        // The layout background must be a LayerDrawable holding a GradientDrawable layer with id
        // background_shape; otherwise the cast or lookup fails.
        final LayerDrawable bg = (LayerDrawable) holder.mainLayout.getBackground();
        final GradientDrawable shape = (GradientDrawable) bg.findDrawableByLayerId(R.id.background_shape);

        shape.setColor(colors[position]);

    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }


    @Override
    public void onClick(View v) {
        // Clicks before a listener is registered are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class TeachViewHolder extends RecyclerView.ViewHolder {
        public View mainLayout;
        public TextView tvTitle;

        public TeachViewHolder(View v) {
            super(v);

            mainLayout = v.findViewById(R.id.layout);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        }

        public TextView getTvTitle() {
            return tvTitle;
        }
    }


}
