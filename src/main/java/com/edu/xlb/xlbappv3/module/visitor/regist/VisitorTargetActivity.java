/*
 * Shows the visitor targets for a school and student in two groups and returns the chosen one to
 * the caller. onCreate reads the preselected target. If the school, student and school-type ids
 * are all present, getTargets posts them as JSON through HttpApi. onSuccess splits the reply into
 * two named groups for a VisitorTargetExpAdapter and flattens them into mList. The search bar
 * opens SearchTargetActivity with mList. Tapping a child, or getting a pick back from that screen,
 * sets mTarget and calls selectComplete, which cancels any pending request and finishes with
 * result code 1 and the extra "target".
 */
package com.edu.xlb.xlbappv3.module.visitor.regist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.VisitorTargetBean;
import com.edu.xlb.xlbappv3.entity.VisitorTargetList;
import com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.controller.IDockingHeaderUpdateListener;
import com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.view.DockingExpandableListView;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VisitorTargetActivity extends BaseActivity implements XHttpCallback.Callback {

    @InjectView(R.id.title_tv)
    TextView tv_title;
    @InjectView(R.id.visitor_search_target)
    DockingExpandableListView elv_target;
    @InjectView(R.id.tv_empty)
    TextView tv_empty;
    @InjectView(R.id.ll_search)
    LinearLayout ll_search;
    @InjectView(R.id.tv_search)
    TextView tv_search;

    /**
     * These ids come from the intent; 0 means the extra was missing.
     */
    private int mSchoolID;
    private int mStudentID;
    private int mSchoolType;

    private VisitorTargetExpAdapter mAdapter;
    private VisitorTargetBean mTarget;
    /**
     * Handle of the contacts request in flight, cancelled before a new one starts and when the
     * screen closes.
     */
    private org.xutils.common.Callback.Cancelable mCancelable;
    private ArrayList<VisitorTargetBean> mList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_visitor_tar);
        ButterKnife.inject(this);

        mTarget = (VisitorTargetBean) getIntent().getSerializableExtra("target");

        initViews();

        initData();

    }

    private void initData() {

        mSchoolID = getIntent().getIntExtra("schoolID", 0);
        mStudentID = getIntent().getIntExtra("studentID", 0);
        mSchoolType = getIntent().getIntExtra("schoolType", 0);

        // An absent extra reads as 0. In that case no request is sent, mList stays null and the
        // search screen later receives no list.
        if (mSchoolID == 0 || mStudentID == 0 || mSchoolType == 0) {
            return;
        }

        getTargets();

    }

    private void getTargets() {

        if (mCancelable != null) {
            mCancelable.cancel();
        }

        // Built by concatenation, which needs no escaping because all three values are ints; ids
        // 12, 34 and 2 give {"SchoolID":12,"StudentID":34,"SchoolType":2}.
        String sJson = "{\"SchoolID\":" + mSchoolID
                + ",\"StudentID\":" + mStudentID
                + ",\"SchoolType\":" + mSchoolType + "}";

        mCancelable = HttpApi.getVisitorContracts(new XHttpCallback(100146, this), sJson);
    }

    private void initViews() {

        tv_title.setText("待选老师");

        // Darkens the search text while pressed and restores grey on release; returning false lets
        // the click still reach onViewClicked.
        ll_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tv_search.setTextColor(ContextCompat.getColor(VisitorTargetActivity.this, R.color.black));
                        break;
                    case MotionEvent.ACTION_UP:
                        tv_search.setTextColor(ContextCompat.getColor(VisitorTargetActivity.this, R.color.prinbroad_gray));
                        break;
                }

                return false;
            }
        });

        initExpanableListView();

    }

    private void initExpanableListView() {

        elv_target.setOverScrollMode(View.OVER_SCROLL_NEVER);

        elv_target.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int grouPption, int childPosition, long l) {

                // mAdapter is set by this point, because children exist only after onSuccess has
                // attached it.
                mTarget = (VisitorTargetBean) mAdapter.getChild(grouPption, childPosition);
                mAdapter.setTarget(mTarget);
                mAdapter.notifyDataSetChanged();

                selectComplete();

                return false;
            }
        });

        // Inflated against elv_target for its layout params but not attached, since the list uses
        // it as the docking header.
        final View headerView = getLayoutInflater().inflate(
                R.layout.contact_buddy_list_group, elv_target, false);

        elv_target.setDockingHeader(headerView, new IDockingHeaderUpdateListener() {
            @Override
            public void onUpdate(View headerView, int groupPosition, boolean isExpanded) {

                // Fills the docking header for groupPosition with the group title and child count;
                // the indicator is set to expanded whatever isExpanded says.
                TextView groupName = (TextView) headerView.findViewById(R.id.group_name);
                String searchString = (String) mAdapter.getGroup(groupPosition);

                TextView groupCount = (TextView) headerView.findViewById(R.id.group_count);
                groupCount.setText(String.valueOf(mAdapter.getChildrenCount(groupPosition)));

                groupName.setText(searchString);

                ImageView groupIndicator = (ImageView) headerView
                        .findViewById(R.id.group_indicator);

                groupIndicator.setImageResource(R.drawable.indicator_expanded);

            }
        });

    }

    private void hideElv() {
        elv_target.setVisibility(View.GONE);
        tv_empty.setVisibility(View.VISIBLE);
    }

    private void showElv() {
        elv_target.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // selectComplete sets the result and finishes before the default back handling runs.
        selectComplete();
        super.onBackPressed();
    }

    @Override
    public void onFail(int apiInt, ReturnBean result) {
        // A failed request shows the empty view in place of the list.
        hideElv();

    }

    @Override
    public void onSuccess(int apiInt, ReturnBean result) {

        VisitorTargetList targetList = (VisitorTargetList) result.getContent();

        List<VisitorTargetBean> myList;
        List<VisitorTargetBean> otherList;

        // Missing lists become empty ones, so the merging and the emptiness check below need no
        // null tests.
        if (targetList.getMyList() == null) {
            myList = new ArrayList<>();
        } else {
            myList = targetList.getMyList();
        }

        if (targetList.getOtherList() == null) {
            otherList = new ArrayList<>();
        } else {
            otherList = targetList.getOtherList();
        }

        totalList(myList, otherList);

        // LinkedHashMap keeps insertion order, so the "任教老师" group always comes before "其他老师". A
        // group with no rows is still added.
        Map<String, List<VisitorTargetBean>> data = new LinkedHashMap<>();
        data.put("任教老师", myList);
        data.put("其他老师", otherList);

        if (myList.isEmpty() && otherList.isEmpty()) {
            hideElv();
        } else {

            // The adapter is created only on the first non-empty reply; later replies replace its
            // data through setNewData.
            if (mAdapter == null) {
                mAdapter = new VisitorTargetExpAdapter(this, mTarget, data, elv_target);
                elv_target.setAdapter(mAdapter);
            }

            mAdapter.setNewData(data);

            showElv();

        }

    }

    /**
     * Rebuilds mList in place as the first list followed by the second. For example, 3 and 5 rows
     * give 8 in that order, and that is the list the search screen filters.
     */
    private void totalList(List<VisitorTargetBean> myList, List<VisitorTargetBean> otherList) {

        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }

        mList.addAll(myList);
        mList.addAll(otherList);

    }

    @OnClick({R.id.ll_search, R.id.back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search:

                Intent intent = new Intent(this, SearchTargetActivity.class);
                intent.putExtra("target", mTarget);
                intent.putExtra("targetList", mList);

                // Request code 0 is not checked in onActivityResult; only the result code matters
                // there.
                startActivityForResult(intent, 0);
                break;
            case R.id.back_iv:
                selectComplete();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 carries the chosen target; any other code leaves this screen open.
        if (resultCode == 1) {
            mTarget = (VisitorTargetBean) data.getSerializableExtra("target");
            selectComplete();
        }
    }

    private void selectComplete() {

        if (mCancelable != null) {
            mCancelable.cancel();
        }

        // Without a target no result is set, so the caller gets the default cancelled code.
        if (mTarget != null) {

            Intent intent = new Intent();
            intent.putExtra("target", mTarget);
            setResult(1, intent);
        }

        finish();

    }

}
