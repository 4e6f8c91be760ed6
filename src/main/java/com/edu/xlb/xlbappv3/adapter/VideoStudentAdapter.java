/*
 * Shows students as head image plus name in a RecyclerView, with the first name in blue, and
 * reports taps through OnRecyclerViewItemClickListener. The adapter is itself the click listener
 * of every item view. onBindViewHolder stores the position as the view's tag, and onClick reads it
 * back. Every bind also appends the name TextView to mTextViewList, which is handed to the
 * listener with each tap.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.StudentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频监控功能界面之学生列表
 */
public class VideoStudentAdapter extends RecyclerView.Adapter<VideoStudentAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Appended on every bind and not cleared here, so a recycled TextView can appear more than
     * once.
     */
    private List<TextView> mTextViewList = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called; taps before that are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private List<StudentEntity> mList;

    //自定义接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, List<TextView> textViewList);
    }

    public VideoStudentAdapter(Context context,List<StudentEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root does not apply the item root's layout params.
        View view = View.inflate(parent.getContext(), R.layout.school_func_item, null);
        ViewHolder holder = new ViewHolder(view);
        //给ItemView设置监听器
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty head image shows the default student drawable directly; otherwise Glide loads
        // it with that drawable as placeholder and error image.
        String headImg=mList.get(position).getHeadImg();
        String headUrl="http://media.example:88/upload/UserImg/"+headImg;
        if(!TextUtils.isEmpty(headImg)){
            Glide.with(mContext).load(headUrl).asBitmap().centerCrop().placeholder(R.drawable.student).error(R.drawable.student).into(holder.mFuncIcon);
        }else{
            holder.mFuncIcon.setImageResource(R.drawable.student);
        }
        holder.mFuncDesc.setText(mList.get(position).getName());
        // Position 0 is blue, and every other row restores the colours captured at creation, which
        // a recycled holder needs if it was blue before.
        if(position == 0){
            holder.mFuncDesc.setTextColor(mContext.getResources().getColor(R.color.blue));
        }else{
            holder.mFuncDesc.setTextColor(holder.mDefaultDescColors);
        }
        mTextViewList.add(holder.mFuncDesc);

        // The tag holds the bind-time position as an Integer; onClick casts it back.
        holder.itemView.setTag(position);//设置position
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //内部类，绑定布局中的ui控件
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView mFuncIcon;
        public TextView mFuncDesc;
        private final ColorStateList mDefaultDescColors;
        public ViewHolder(View itemView) {
            super(itemView);
            mFuncIcon = (ImageView) itemView.findViewById(R.id.iv_head);
            mFuncDesc = (TextView) itemView.findViewById(R.id.tv_name);
            // Captured at creation, before any bind recolours the text.
            mDefaultDescColors = mFuncDesc.getTextColors();
        }
    }

    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null){
            // The tag is always set in bind, so the cast works for any view that has been shown.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag(), mTextViewList);//用tag拿到被点击的position
        }
    }

    //设置点击事件
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
}
