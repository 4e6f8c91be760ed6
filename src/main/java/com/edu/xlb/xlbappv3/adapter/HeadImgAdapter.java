/*
 * Shows student avatars with names in a RecyclerView and reports clicks with the clicked position
 * and the collected name TextViews. onCreateViewHolder inflates each row and registers the adapter
 * itself as the row's click listener. onBindViewHolder loads the avatar, colors the name, records
 * the TextView in mTextViewList and tags the row with its position. onClick reads that tag back
 * and passes the position and the list to the listener given to setOnItemClickListener.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HeadImgAdapter extends RecyclerView
        .Adapter<HeadImgAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The name TextView of each bound row is kept at its position and the list is never cleared here. The click
     * listener gets the whole list.
     */
    private List<TextView> mTextViewList = new ArrayList<>();
    private List<StudentEntity> mList;
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public HeadImgAdapter(Context context, List<StudentEntity> list) {
        mContext = context;
        mList = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView mFuncIcon;
        public TextView mFuncDesc;
        /**
         * The name's original colors are captured once, when the holder is created, so a holder
         * recycled after being bound at position 0 can be restored.
         */
        final ColorStateList mDefaultTextColors;

        public ViewHolder(View itemView) {
            super(itemView);
            mFuncIcon = (CircleImageView) itemView.findViewById(R.id.iv_head);
            mFuncDesc = (TextView) itemView.findViewById(R.id.tv_name);
            mDefaultTextColors = mFuncDesc.getTextColors();
        }
    }

    @Override
    public HeadImgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.school_func_item, null);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(HeadImgAdapter.ViewHolder holder, int position) {
        String headImg = mList.get(position).getHeadImg();
        String headUrl = "http://files.example:88/upload/UserImg/" + headImg;
        // An empty image name shows the bundled student drawable instead of loading the bare
        // folder URL.
        if (!TextUtils.isEmpty(headImg)) {
            Glide.with(mContext).load(headUrl).asBitmap().centerCrop().into(holder.mFuncIcon);
        } else {
            holder.mFuncIcon.setImageResource(R.drawable.student);
        }


        holder.mFuncDesc.setText(mList.get(position).getName());//设置名字


        // 设置文本颜色
        if (position == 0) {
            // Position 0 gets the c_text_delete color. Every other position resets to the saved
            // default colors, which matters because holders are recycled.
            holder.mFuncDesc
                    .setTextColor(mContext.getResources().getColor(R.color.c_text_delete));
        } else {
            holder.mFuncDesc.setTextColor(holder.mDefaultTextColors);
        }


        // The loop pads the list up to the position, filling the gaps with this TextView, and the
        // set then stores it at the exact index. Example: binding position 3 into an empty list
        // adds four entries, and index 3 holds this view.
        while (mTextViewList.size() <= position) {
            mTextViewList.add(holder.mFuncDesc);
        }
        mTextViewList.set(position, holder.mFuncDesc);

        // onClick casts this tag back to int as the position, so it has to be set on every bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set.
        if (mOnItemClickListener != null) {
            // tag 即被点击的 item 的 position
            mOnItemClickListener.onItemClick(v, (int) v.getTag(), mTextViewList);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        /**
         * position is the row's bound adapter position, and mTextViewList is the adapter's own
         * list of name views indexed by position.
         */
        void onItemClick(View view, int position, List<TextView> mTextViewList);
    }


}
