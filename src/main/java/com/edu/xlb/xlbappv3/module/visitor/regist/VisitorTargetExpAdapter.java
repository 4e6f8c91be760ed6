/*
 * Feeds an ExpandableListView with visitor targets grouped by string keys. It keeps the full
 * grouped data apart from a filtered copy that the views read. The constructor and setNewData
 * rebuild the group list and per-group copies from the full map. setFilter narrows each copy by
 * substring match on name or mobile, while the group and child getters and both view builders read
 * only those copies. The current target marks matching rows by name, and getDockingState reports a
 * docking state for the first visible group and child.
 */
package com.edu.xlb.xlbappv3.module.visitor.regist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.VisitorTargetBean;
import com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.controller.IDockingController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class VisitorTargetExpAdapter extends BaseExpandableListAdapter implements IDockingController{

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Source data for every rebuild and search; filtering only changes the copies in mShowData, so
     * these lists keep all entries.
     */
    private Map<String,List<VisitorTargetBean>> mTotalData;
    /**
     * Per-group copies that the views display; the LinkedHashMap keeps the same key order as
     * mGroupList.
     */
    private Map<String,List<VisitorTargetBean>> mShowData;
    /**
     * Group keys in the map's iteration order; a group position is an index into this list.
     */
    private List<String> mGroupList;
    private VisitorTargetBean mTarget;
    private ExpandableListView mExpandableListView;

    VisitorTargetExpAdapter(Context context,VisitorTargetBean target,
                            Map<String, List<VisitorTargetBean>> totalData,
                            ExpandableListView expandableListView){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mTotalData = totalData;
        mShowData = new LinkedHashMap<>();
        mGroupList = new ArrayList<>();
        // mShowData and mGroupList must already exist here, since setData fills them.
        setData();
        mTarget = target;
        mExpandableListView = expandableListView;
    }

    private void setData(){
        // Each group's list is copied, so clearing a shown list during a search never empties the
        // source list; a null list for a key would make addAll throw.
        mGroupList.addAll(mTotalData.keySet());
        for (String group : mGroupList){
            List<VisitorTargetBean> list = new ArrayList<>();
            list.addAll(mTotalData.get(group));
            mShowData.put(group,list);
        }
    }

    public void setNewData(Map<String, List<VisitorTargetBean>> totalData) {
        mTotalData = totalData;
        // Both are cleared before refilling; otherwise setData would append the groups a second
        // time.
        mShowData.clear();
        mGroupList.clear();
        setData();
        notifyDataSetChanged();
    }

    //过滤检索数据
    boolean setFilter(String target){

        // The result becomes true whenever at least one group exists, even when no child matched
        // the search.
        boolean result = false;
        if ( mTotalData != null && !mTotalData.values().isEmpty()){
            // An empty target restores every entry by rebuilding from mTotalData; a null target
            // would throw here.
            if (target.isEmpty()){
                setNewData(mTotalData);
            } else {
                // Groups stay in place even when no child matches, so the group count does not
                // change while filtering. For example, a search for "138" keeps a bean whose
                // mobile contains "138".
                for (String group : mGroupList){
                    List<VisitorTargetBean> show = mShowData.get(group);
                    //清空并且开始搜索
                    show.clear();
                    List <VisitorTargetBean> data = mTotalData.get(group);
                    for (VisitorTargetBean bean : data){
                        if (bean.getName().contains(target) ||
                                bean.getMobile().contains(target)){
                            show.add(bean);
                        }
                    }
                }
            }
            //检查数据并且更改
            if (!mShowData.values().isEmpty()){
                notifyDataSetChanged();
                result = true;
            }
        }
        return result;
    }

    public void setTarget(VisitorTargetBean target){
        mTarget = target;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<VisitorTargetBean> list = mShowData.get(mGroupList.get(groupPosition));
        // Guards against a group key that has no entry in mShowData.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<VisitorTargetBean> list = mShowData.get(mGroupList.get(groupPosition));
        // Returns an empty bean instead of throwing when the group has no list.
        return list == null ? new VisitorTargetBean() : list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused through convertView, so every field below is set again on each call.
            convertView = mInflater.inflate(R.layout.contact_buddy_list_group, null);
        }
        TextView groupName = (TextView)convertView.findViewById(R.id.group_name);
        String group = (String)getGroup(groupPosition);
        TextView groupCount = (TextView)convertView.findViewById(R.id.group_count);
        // Shows the filtered count, so a group with 10 entries shows 3 after a search that matches
        // 3 of them.
        groupCount.setText(String.valueOf(getChildrenCount(groupPosition)));
        groupName.setText(group);
        ImageView indicator = (ImageView)convertView.findViewById(R.id.group_indicator);

        if (isExpanded) {
            indicator.setImageResource(R.drawable.indicator_expanded);
        } else {
            indicator.setImageResource(R.drawable.indicator_unexpanded);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // 设置属性
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_visitor_target, null);
        }
        TextView name = (TextView)convertView.findViewById(R.id.target_name);
        ImageView selected = (ImageView) convertView.findViewById(R.id.target_selected);
        ImageView head = (ImageView)convertView.findViewById(R.id.target_head);
        TextView subject = (TextView)convertView.findViewById(R.id.target_subject);
        VisitorTargetBean item = (VisitorTargetBean)getChild(groupPosition, childPosition);
        //赋值
        name.setText(item.getName());
        subject.setText(item.getCourseName());
        //头像设置


        int placeholderRes;
        // The position "园长" selects the president placeholder, and any other position selects the
        // teacher one.
        if ( item.getPostion().equals("园长") ){
            placeholderRes = R.drawable.president;
        } else {
            placeholderRes = R.drawable.teacher;
        }

        // With no URL, the placeholder is loaded as the image itself; otherwise it is shown while
        // loading and again on failure.
        if (item.getHeadImgUrl().isEmpty()){
            Glide.with(mContext)
                    .load(placeholderRes)
                    .centerCrop()
                    .into(head);
        } else {
            Glide.with(mContext)
                    .load(item.getHeadImgUrl())
                    .centerCrop()
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .crossFade()
                    .into(head);
        }

        //标记当前选中的对象
        if (mTarget != null && item.getName().equals(mTarget.getName())){
            // Matching is by name only, so every row with the target's name is marked. The GONE
            // branch clears a mark that a recycled row may still carry.
            selected.setVisibility(View.VISIBLE);
        } else {
            selected.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getDockingState(int firstVisibleGroup, int firstVisibleChild) {
        // 1：分组未展开；2：可见的是分组的最后一个子项；3：其余情况
        int state;
        // A child index of -1 means a group header is at the top. For example, if group 0 has 4
        // children and the first visible child is 3, the state is 2.
        if (firstVisibleChild == -1 && !mExpandableListView.isGroupExpanded(firstVisibleGroup)) {
            state = 1;
        } else if (firstVisibleChild == getChildrenCount(firstVisibleGroup) - 1) {
            state = 2;
        } else {
            state = 3;
        }

        return state;
    }
}
