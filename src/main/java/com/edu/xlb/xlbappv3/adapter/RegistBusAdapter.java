/*
 * Builds one list row per student in the search list for RegistBusActivity. Each row shows the
 * student's name, the head image, and up to two bus lines taken from the matching inner list of
 * content. getView stores the row's line list in the shared field list, sets which second-line
 * widgets are visible from that list's size, and attaches click handlers. Those handlers open
 * RegistBusDetailsActivity with the student and the chosen line's name and DpName.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.RegistBusActivity;
import com.edu.xlb.xlbappv3.acitivity.RegistBusDetailsActivity;
import com.edu.xlb.xlbappv3.entity.ContentBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

import java.util.List;

public class RegistBusAdapter extends BaseAdapter {

    /**
     * The outer index matches the student's position in search, and each inner list holds that
     * student's lines. The outer list may be shorter than search.
     */
    private List<List<ContentBean>> content;
    private RegistBusActivity mActivity;

    /**
     * Holds the line list of whichever row getView built most recently, and is shared across all
     * rows.
     */
    private List<ContentBean> list;
    private List<StudentEntity> search;

    public RegistBusAdapter(RegistBusActivity activity, List<List<ContentBean>> content,List<StudentEntity> search) {
        this.mActivity = activity;
        this.content = content;

        this.search = search;
    }

    @Override
    public int getCount() {

        // The row count comes from search, not content, so students with no entry in content still
        // get a row.
        return search.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId expose no per-row data: every position yields null and id 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Guards against content being shorter than search. For example, with 3 students and 2
        // content entries, position 2 gives 2 < 3, so list becomes null and the row shows no
        // lines.
        if (content.size() < position+1){
            list = null;
        }else {
            list = content.get(position);
        }

        // A fresh row is inflated and bound on every call, and convertView is ignored, so each row
        // gets its own ViewHolder.
        View view = View.inflate(mActivity, R.layout.item_schoolbus, null);

        ViewHolder holder = new ViewHolder(view);

        // Every second-line widget starts hidden. For a list of size 1 the code shows only
        // imageView3 and ivDottedline2. For larger lists it also shows llXinxi2, ivNet and
        // ivDottedline3 and fills in the second line's name.
        holder.imageView3.setVisibility(View.GONE);
        holder.ivDottedline2.setVisibility(View.GONE);
        holder.llXinxi2.setVisibility(View.GONE);
        holder.ivNet.setVisibility(View.GONE);
        holder.ivDottedline3.setVisibility(View.GONE);

        if (list != null && list.size() > 0){
            if (list.size() == 1){
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.ivDottedline2.setVisibility(View.VISIBLE);
                holder.llXinxi2.setVisibility(View.GONE);
                holder.ivNet.setVisibility(View.GONE);
                holder.ivDottedline3.setVisibility(View.GONE);
            }else if (list.size() > 1){
                holder.llXinxi1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.ivDottedline2.setVisibility(View.VISIBLE);
                holder.llXinxi2.setVisibility(View.VISIBLE);
                holder.ivNet.setVisibility(View.VISIBLE);
                holder.ivDottedline3.setVisibility(View.VISIBLE);
                holder.tvSchoolLine2.setText(list.get(1).getLineName());
            }
        }
        holder.tvStudentName11.setText(search.get(position).getName());

        // Glide loads the student's headImg from the upload path into the circular view,
        // center-cropped. It falls back to the student drawable if loading fails.
        Glide.with(mActivity).load("http://school-images.example:88/upload/UserImg/" + search.get(position).getHeadImg()).asBitmap().centerCrop().error(R.drawable.student).into(holder.ivStudentHead);

        // The first line's name is set only when it is non-null, so the layout's default text
        // stays otherwise.
        if (list != null && list.size() > 0 && list.get(0).getLineName()!=null){
            holder.tvSchoolLine1.setText(list.get(0).getLineName());
        }

        if (list != null){
            if (list.size() > 0){
                holder.llXinxi1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads this row's list from content, because by click time the shared
                        // list field may hold another row's lines.
                        list = content.get(position);
                        Intent intent = new Intent();
                        intent.setClass(mActivity, RegistBusDetailsActivity.class);
                        intent.putExtra("studentName",search.get(position).getName());
                        intent.putExtra("headImg",search.get(position).getHeadImg());
                        intent.putExtra("LineName", list.get(0).getLineName());
                        intent.putExtra("DpName", list.get(0).getDpName());

                        mActivity.startActivity(intent);
                    }
                });
            }
            // list is non-null inside this branch. Only rows with at least two lines get a handler
            // on the second block.
            if (list.size() > 1) {
                holder.llXinxi2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list = content.get(position);
                        Intent intent = new Intent();
                        intent.setClass(mActivity, RegistBusDetailsActivity.class);
                        intent.putExtra("studentName",search.get(position).getName());
                        intent.putExtra("headImg",search.get(position).getHeadImg());
                        intent.putExtra("LineName", list.get(1).getLineName());
                        intent.putExtra("DpName", list.get(1).getDpName());

                        mActivity.startActivity(intent);
                    }
                });
            }
        }

        return view;
    }

    /**
     * ButterKnife fills these fields through the matching ViewInjector. The field types must match
     * the views in item_schoolbus.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_student_head)
        CircleImageView ivStudentHead;
        @InjectView(R.id.iv_dottedline1)
        ImageView ivDottedline1;
        @InjectView(R.id.tv_school_line1)
        TextView tvSchoolLine1;
        @InjectView(R.id.iv_dottedline2)
        ImageView ivDottedline2;
        @InjectView(R.id.iv_dottedline3)
        ImageView ivDottedline3;
        @InjectView(R.id.imageView3)
        ImageView imageView3;
        @InjectView(R.id.iv_net)
        ImageView ivNet;
        @InjectView(R.id.tv_school_line2)
        TextView tvSchoolLine2;
        @InjectView(R.id.ll_xinxi2)
        LinearLayout llXinxi2;
        @InjectView(R.id.ll_xinxi)
        LinearLayout llXinxi1;
        @InjectView(R.id.tv_student_name11)
        TextView tvStudentName11;

        /**
         * All fields are bound as soon as the holder is constructed, so getView can use them
         * straight away.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
