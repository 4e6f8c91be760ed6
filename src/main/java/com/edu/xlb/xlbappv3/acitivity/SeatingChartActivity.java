/*
 * Shows a classroom seating chart for one class. The class comes from the local database, either
 * directly as a class (userType 1) or as a child's class (userType 2). onCreate binds the views,
 * picks the starting class id and label, requests the seat list for that id and sets up a list
 * that does not scroll. onSuccess lays the returned seats out as a grid of rows keyed by y index,
 * fills gaps with empty seat objects and hands the map to the adapter; a failed or empty reply
 * shows the no-seats view instead. Tapping the selector opens a picker, and choosing an entry
 * updates classId and requests the list again.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.SeatingCartAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.SeatListBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 类描述：座位表 <br/>
 */

public class SeatingChartActivity extends BaseActivity implements StringCallback.Callback {

    @InjectView(R.id.class_star_title)
    TextView seatingChartTitle;
    @InjectView(R.id.class_star_back)
    ImageButton seatingChartrBack;
    @InjectView(R.id.seating_chart_none)
    TextView seatingChartNone;
    @InjectView(R.id.seating_chart_recycler)
    RecyclerView seatingChartRecycler;
    @InjectView(R.id.seating_chart_platform)
    TextView seatingChartPlatform;
    @InjectView(R.id.seating_chart_num)
    TextView tv_num;
    /**
     * Row being built in onSuccess; it is reassigned to a fresh list for each row, so each map
     * entry owns its own list.
     */
    private List<SeatListBean.SeatsBean> seats;
    /**
     * Keys are row (y) indexes from 0 to YaxisCnt-1, and TreeMap hands them to the adapter in
     * ascending row order.
     */
    private SortedMap<Integer, List<SeatListBean.SeatsBean>> seatsMap = new TreeMap<>(); //集合子集合，子集合中存放学生或者为空

    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;
    private SeatingCartAdapter seatingCartAdapter;
    private List<StudentEntity> studentEntities;
    private List<ClassInfoEntity> classInfoEntities;
    /**
     * Name of the selected child; it is set only for userType 2 and passed to the adapter through
     * setChildName.
     */
    private String mStudentName;
    /**
     * Id of the class whose seats are requested; it stays 0 if no entities were loaded from the
     * database.
     */
    private int classId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seating_chart);
        ButterKnife.inject(this);
        seatingChartTitle.setText(getString(R.string.seating_chart));
        // Must run before initData, because initData sends the classId set here.
        initUserType();
        initData();
        initRecycleView();

    }


    /**
     * Picks the starting entry from the local database and sets classId and the selector label
     * from it. For classes the position comes from getClassPosition; for children it comes from
     * the saved changestudents_position preference. A position past the end falls back to 0, so a
     * saved 3 with two children uses index 0. With fewer than two entries the selector is hidden,
     * because there is nothing to switch to.
     */
    private void initUserType() {
        switch (userType) {
            case 1:
                classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
                if (classInfoEntities != null) {
                    int position = getClassPosition(classInfoEntities.size());
                    if (position > classInfoEntities.size() - 1) {
                        position = 0;
                    }
                    classId = classInfoEntities.get(position).getID();

                    mPopName.setText(classInfoEntities.get(position).getName());

                    if (classInfoEntities.size()<2){
                        mPop.setVisibility(View.GONE);
                    }
                }


                break;
            case 2:
                studentEntities = DbHelper.getInstance().search(StudentEntity.class);
                if (studentEntities != null) {
                    int position = PreferenceUtils.getPrefInt(this, "changestudents_position", 0);
                    if (position > studentEntities.size() - 1) {
                        position = 0;
                    }
                    classId = studentEntities.get(position).getClassID();
                    mStudentName = studentEntities.get(position).getName();
                    mPopName.setText(mStudentName);

                    if (studentEntities.size()<2){
                        mPop.setVisibility(View.GONE);
                    }

                }

                break;

        }


    }

    /**
     * Sends the seat list request for the current classId; the reply is delivered to this
     * activity's Callback methods.
     */
    private void initData() {
        // Request id 10119 must match the ApiInt.getApiType(ApiInt.SeatList) used to parse the reply in
        // onSuccess.
        HttpApi.getSeatList(new StringCallback(this, 10119), classId);
    }


    /**
     * Returning false from canScrollVertically stops the RecyclerView from scrolling vertically,
     * however many rows it holds.
     */
    private void initRecycleView() {
        seatingChartRecycler.setLayoutManager(new LinearLayoutManager(SeatingChartActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

    }


    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {

    }

    /**
     * Sets the selector's visibility after each request: it is shown only when the current user
     * type has two or more entries. userType 2 reads the children; any other value reads the
     * classes.
     */
    @Override
    public void onFinished(int apiInt) {
        List<?> entities = userType == 2 ? studentEntities : classInfoEntities;
        if (entities == null || entities.size()<2){
            mPop.setVisibility(View.GONE);
        }else {
            mPop.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Parses the reply as the seat list type and builds the grid. Only code 1 with non-null
     * content counts as data; a null bean, any other code or null content shows the no-seats view.
     */
    @Override
    public void onSuccess(String result, int apiInt) {

        ReturnBean<SeatListBean> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.SeatList));
        if (returnBean != null) {

            if (returnBean.getCode() == 1) {
                SeatListBean setList = returnBean.getContent();
                if (setList != null) {
                    List<SeatListBean.SeatsBean> seatsL = setList.getSeats();
                    if (seatsL.isEmpty()) {  //如果没有座位，显示暂无座位布局
                        isData(false);
                    } else {
                        isData(true);
                        // The count shown is the number of seat entries returned, not the number
                        // of grid cells.
                        tv_num.setText("共" + seatsL.size() + "人");


                        SeatListBean.SeatsBean seatsBean = null;

                        // Cleared before rebuilding so that rows from a previously selected class
                        // do not remain when the new grid has fewer rows.
                        if (seatsMap != null) {
                            seatsMap.clear();
                        }

                        // Builds YaxisCnt rows of XaxisCnt cells. For each cell it scans every
                        // returned seat for a matching y and x, and the seatsBean == null test
                        // keeps the first match when two seats share a cell. Example: with
                        // YaxisCnt 2, XaxisCnt 3 and seats at (y0,x1) and (y1,x2), row 0 is
                        // [empty, seat, empty] and row 1 is [empty, empty, seat]. A seat whose
                        // coordinates fall outside these counts is never placed.
                        for (int i = 0; i < setList.getYaxisCnt(); i++) {
                            //第一层循环，产生多个子集合
                            seats = new ArrayList<>();

                            //第二层循环，在seatsL中查找Y轴和X轴都相等的座位
                            for (int j = 0; j < setList.getXaxisCnt(); j++) {
                                for (int k = 0; k < seatsL.size(); k++) {
                                    if (i == seatsL.get(k).getYaxis() && j == seatsL.get(k).getXaxis() && seatsBean == null) {
                                        seatsBean = seatsL.get(k);
                                    }
                                }
                                //如果集合没有相等，则创建空对象
                                if (seatsBean == null) {
                                    // An empty bean marks a gap, so every row has exactly XaxisCnt
                                    // cells.
                                    seatsBean = new SeatListBean.SeatsBean();
                                }
                                seats.add(seatsBean);
                                // Reset so the next cell starts its search with no match carried
                                // over.
                                seatsBean = null;


                            }
                            //将子集合放到Map中
                            seatsMap.put(i, seats);

                        }


                        // A new adapter is created for each reply, so switching class replaces the
                        // whole chart.
                        seatingCartAdapter = new SeatingCartAdapter(SeatingChartActivity.this, seatsMap);

                        // For a child user the adapter also gets the child's name, which was set
                        // in initUserType or by the picker.
                        if (userType == 2){
                            seatingCartAdapter.setChildName(mStudentName);
                        }

                        seatingChartRecycler.setAdapter(seatingCartAdapter);


                    }
                } else {
                    isData(false);
                }

            } else {
                isData(false);
            }
        } else {
            isData(false);
        }
    }

    /**
     * Switches between the chart (count, grid and platform label) and the no-seats text; the two
     * groups are always opposite in visibility.
     */
    public void isData(boolean isdata) {
        if (isdata) {
            tv_num.setVisibility(View.VISIBLE);
            seatingChartRecycler.setVisibility(View.VISIBLE);
            seatingChartPlatform.setVisibility(View.VISIBLE);
            seatingChartNone.setVisibility(View.GONE);

        } else {
            tv_num.setVisibility(View.GONE);
            seatingChartRecycler.setVisibility(View.GONE);
            seatingChartPlatform.setVisibility(View.GONE);
            seatingChartNone.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Back finishes the screen. The selector opens the picker for the current user type, but only
     * when there is more than one entry; any other user type does nothing.
     */
    @OnClick({R.id.class_star_back, R.id.pop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_star_back:
                finish();
                break;
            case R.id.pop:
                switch (userType) {
                    case 1:
                        if (classInfoEntities.size()>1){
                            showClassPop();
                        }

                        break;
                    case 2:
                        if (studentEntities.size()>1){
                            showStudentsPop();
                        }
                        break;

                }
                break;

        }
    }

    //展示儿童popupwindow
    private void showStudentsPop() {
        // Picking a child switches to that child's class and name, then requests the seats again.
        SharePopupWindowUtils.studentsPop(this, studentEntities, getEx_setUI(), new SharePopupWindowUtils.OnStudentsItemClickListener() {
            @Override
            public void onStudentsItemClick(int position) {
                classId = studentEntities.get(position).getClassID();
                mStudentName = studentEntities.get(position).getName();
                initData();
            }
        });
    }

    //展示班级popupwindow
    private void showClassPop() {
        // Picking a class replaces classId and requests that class's seat list; mStudentName is
        // left as it was.
        SharePopupWindowUtils.classPop(this, getEx_setUI(), classInfoEntities, new SharePopupWindowUtils.OnClassItemClickListener() {
            @Override
            public void onClassItemClick(int position) {
                classId = classInfoEntities.get(position).getID();
                initData();
            }
        });
    }


}
