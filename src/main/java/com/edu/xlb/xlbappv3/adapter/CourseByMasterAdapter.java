/*
 * Shows one row per grade, each holding a nested list of that grade's class data. The constructor
 * copies the map into two parallel lists, so index i of grade names the entries at index i of
 * _class. Each bind gives the row's inner RecyclerView a new _CourseByMasterAdapter for that
 * position's list.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.AttendancePrincipalAct;
import com.edu.xlb.xlbappv3.entity.CourseByMasterBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseByMasterAdapter extends RecyclerView.Adapter<CourseByMasterAdapter.CourseByMasterViewHolder> {
    private List<String> grade = new ArrayList<>();
    private List<List<CourseByMasterBean.ClassAttDataBean>> _class = new ArrayList<>();
    private Map<String, List<CourseByMasterBean.ClassAttDataBean>> map;
    private Context context;

    public CourseByMasterAdapter(AttendancePrincipalAct attendancePrincipalAct, Map<String, List<CourseByMasterBean.ClassAttDataBean>> map) {
        context= attendancePrincipalAct;
        // Row order follows the map's iteration order. Keys and values are added together, which
        // keeps the two lists aligned.
        for (String key : map.keySet()) {
            grade.add(key);
            List<CourseByMasterBean.ClassAttDataBean> value = map.get(key);
            _class.add(value);
        }
    }

    @Override
    public CourseByMasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         CourseByMasterViewHolder holder = new CourseByMasterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_class, parent, false));
        // Turns off vertical scrolling in the nested list, so it does not scroll on its own inside
        // the outer list.
        LinearLayoutManager layoutManager= new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return  false;
            }
        };
        holder.recy.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseByMasterViewHolder holder, int position) {
        holder.courseClass.setText(grade.get(position));

        // A new inner adapter is made on every bind, so a recycled row never shows another grade's
        // classes.
        _CourseByMasterAdapter courseByMasterAdapter = new _CourseByMasterAdapter(context, _class.get(position));
        holder.recy.setAdapter(courseByMasterAdapter);
    }

    @Override
    public int getItemCount() {
        return grade==null?0:grade.size();
    }

    class CourseByMasterViewHolder extends RecyclerView.ViewHolder {
        TextView courseClass;
        RecyclerView recy;
        public CourseByMasterViewHolder(View itemView) {
            super(itemView);
            courseClass = (TextView) itemView.findViewById(R.id.course_class);
            recy = (RecyclerView) itemView.findViewById(R.id.recy);
        }
    }
}
