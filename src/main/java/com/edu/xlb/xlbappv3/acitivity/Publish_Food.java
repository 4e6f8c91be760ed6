/*
 * Screen for composing and publishing a menu entry: a name, a description, start and end times, a
 * meal time slot and up to nine photos. onCreate binds the views and seeds the photo grid, then
 * initData fills the shared HomeworkList bean from the launching intent, initUsers sets up the
 * class picker by user type, and initFoodTimeNode fetches time slots asynchronously and prefills
 * the times from the first one. On send, checkInput copies and checks the form into bean,
 * publishFoodPic compresses each selected photo into a file, and uploadfood posts bean as JSON
 * together with those files. photoUrls is shared by the grid adapter, the image selector result
 * and MyReceiver, and ends with an "addImage" placeholder tile while fewer than nine photos are
 * chosen.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.FamilyAdapter;
import com.edu.xlb.xlbappv3.adapter.TimeFrameSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.HomeworkList;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.PrinClassResult;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.ReturnBeans;
import com.edu.xlb.xlbappv3.entity.TimeNodeBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.CustomGridView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.edu.xlb.xlbappv3.util.ImageTool;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.NetworkUtil;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class Publish_Food extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the image selector; onActivityResult only handles results carrying this
     * code.
     */
    private static final int REQUEST_IMAGE = 1;
    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.edit_foodname)
    EditText edit_foodname;
    @InjectView(R.id.tv_starttime)
    TextView tv_starttime;
    @InjectView(R.id.tv_endtime)
    TextView tv_endtime;
    @InjectView(R.id.edt_content)
    EditText edt_content;
    @InjectView(R.id.gv_photo)
    CustomGridView gv_photo;

    @InjectView(R.id.publish_food_time_frame_tv)
    TextView mpublishFoodTimeFrameTv;

    private FamilyAdapter mAdapter;

    private List<ClassInfoEntity> classInfoEntities;
    private List<PrinClassBean> allClassBeen;
    /**
     * gradePosition and classPosition remember the principal's last pick and are passed back into
     * the next principal popup; photoPosition -1 means a broadcast named no photo.
     */
    private int gradePosition, classPosition, photoPosition = -1;
    TimePickerView pvStartTime;
    TimePickerView pvEndTime;

    /**
     * Photo paths shown in the grid; a list of size 1 usually holds only the "addImage" tile, that
     * is, no photo.
     */
    private ArrayList<String> photoUrls;
    private MyReceiver receiver;
    private ZProgressHUD mDialog;
    /**
     * Compressed thumbnail files sent with the upload, cleared and rebuilt on each send that has
     * photos.
     */
    private List<File> photos = new ArrayList<>();

    private int userid, classID, schoolID;
    private String className;
    /**
     * Payload sent by uploadfood; initData creates it, and class pickers, checkInput and
     * initMaster fill in its fields.
     */
    private HomeworkList bean;

    private String schoolName;
    private UserInfoEntity userInfoEntity;

    String starttime, endtime;

    Date startDate, endDate;
    /**
     * Scratch strings assembled by the time picker callbacks; YMD is today's date as yyyy-MM-dd
     * and prefixes the time slot times.
     */
    private String ensureStartTime,ensureEndTime,ensureS,ensureE,YMD;
    String foodName,shareRemark,type = "Food";


    // 时间点

    private List<TimeNodeBean> mTimeFrameList;
    /**
     * Kept so that a time slot response arriving after the popup was built can refresh the list
     * shown.
     */
    private TimeFrameSelectAdapter timeFrameSelectAdapter;
    private PopupWindow mPopWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.publish_food);

        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.inject(this);

        // Stops the scrolling parent from taking touches while the finger is on the description
        // box, so the box can scroll its own text; lifting the finger hands interception back.
        edt_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edt_content) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event to the EditText for cursor placement and
                // scrolling.
                return false;
            }
        });
        title_tv.setText("编辑食谱");
        mDialog = new ZProgressHUD(Publish_Food.this);
        // Registered here and unregistered in onDestroy; it removes a photo when another screen
        // broadcasts updateFamily.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.updateFamily");
        registerReceiver(receiver, filter);
        photoUrls = getIntent().getStringArrayListExtra("photoUrls");
        // Both branches end with a placeholder tile when fewer than nine photos exist; for an
        // empty or missing extra the new list is always empty, so the tile is its only entry.
        if (photoUrls != null && photoUrls.size() > 0) {
            if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                photoUrls.add("addImage");
            }
            initView();
        } else {
            photoUrls = new ArrayList<String>();
            if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                photoUrls.add("addImage");
            }
            initView();
        }

        // Order matters: initData creates bean and loads userInfoEntity, which initUsers relies
        // on, and sets YMD, which the time slot response uses.
        initData();
        initUsers();
        initFoodTimeNode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; skipping it would leak the receiver past the
        // activity.
        unregisterReceiver(receiver);
    }


    private void initUsers() {
        // userType 1 is a teacher and 3 a principal; any other value leaves the class picker as
        // laid out, and the results of the two init methods are ignored.
        switch (userType) {
            // 老师
            case 1:
                if (!initTeacher()) {
                }
                break;
            // 校长
            case 3:
                if (!initMaster()) {
                }
                break;
        }
    }

    // 初始化老师
    private boolean initTeacher() {
        boolean isInit = false;
        // Classes come from the local database; with fewer than two there is nothing to choose, so
        // the picker is hidden, and it is also hidden when none are stored.
        classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
        mPop.setVisibility(View.VISIBLE);
        if (classInfoEntities != null && classInfoEntities.size() > 0) {
            if (classInfoEntities.size() < 2) {
                mPop.setVisibility(View.GONE);
            }

            isInit = true;
        } else {
            mPop.setVisibility(View.GONE);
        }
        return isInit;
    }

    // 初始化校长
    private boolean initMaster() {
        // Requires userInfoEntity from initData; without it the picker is hidden and false is
        // returned.
        boolean isInit = false;
        mPop.setVisibility(View.VISIBLE);
        if (userInfoEntity != null) {
            if (getEx_setUI() == 2) {

                // In this mode classes come from a stored grade-and-class tree; a missing tree, no
                // grades, or an empty first grade returns false before schoolID is set.
                PrinClassResult principalResult = DbHelper.getInstance().searchFirst(PrinClassResult.class);
                if (principalResult == null) {
                    allClassBeen = new ArrayList<>();
                    return false;
                }
                allClassBeen = principalResult.getAllClassList();
                if (allClassBeen.isEmpty() || allClassBeen.get(0).getClassList().isEmpty()) {
                    return false;
                }
                // The first class of the first grade is the default target, while the label reads
                // as whole school.
                PrinClassBean.ClassListBean classbean = allClassBeen.get(0).getClassList().get(0);
                //给出一个默认的班级
                classID = classbean.getId();
                className = classbean.getName();

                // This new HomeworkList replaces the one from initData, so it carries only the
                // fields set on it from here on.
                bean = new HomeworkList();
                bean.setClassID(classID);
                bean.setClassName(className);
                mPopName.setText("全校");
            } else {
                // Otherwise the picker starts on a whole-school entry and is filled from the
                // server.
                getSchoolClassList();
            }
            // The school is taken from the logged-in user's company ID, overriding the schoolID
            // from the intent.
            schoolID = userInfoEntity.getCompanyID();

            bean.setSchoolID(schoolID);
            bean.setClassID(classID);
            isInit = true;

        } else {
            mPop.setVisibility(View.GONE);
        }
        return isInit;
    }

    private void getSchoolClassList() {
        // A pseudo-class with ID 0 stands for the whole school; it is added first and chosen at
        // once, so bean has a target even if the request fails.
        ClassInfoEntity e = new ClassInfoEntity();
        e.setID(0);
        e.setName("全校");
        if (classInfoEntities == null) {
            classInfoEntities = new ArrayList<>();
        }
        classInfoEntities.add(e);
        classID = classInfoEntities.get(0).getID();
        className = classInfoEntities.get(0).getName() + "";
        bean.setClassID(classID);
        bean.setClassName(className);
        mPopName.setText(className);
        // Request body, e.g. schoolID 12 gives {"SchoolID":12}.
        String sJson = "{\"SchoolID\":" + schoolID + "}";
        HttpApi.GetClassList(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<ClassInfoEntity> list = JsonUtil.fromJson(
                        StringUtil.removeXML(result),
                        ApiInt.getApiType(ApiInt.Class_List));
                if (list != null) {
                    // Server classes are appended after the whole-school entry, so index 0 stays
                    // that entry.
                    classInfoEntities.addAll(list);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or failure: if only the whole-school entry is present (size
                // 1) the picker is hidden.
                if (classInfoEntities.size() < 2) {
                    mPop.setVisibility(View.GONE);
                } else {
                    mPop.setVisibility(View.VISIBLE);
                }
            }
        }, sJson);
    }

    private void initFoodTimeNode() {
        // Loads the meal time slots for the school; success with at least one slot prefills start,
        // end and slot name from the first slot, and every other outcome goes to loadFail.
        HttpApi.getFoodTimeNode(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String json = StringUtil.removeXML(result);
                ReturnBeans returnBean = JsonUtil.fromJson(json, ReturnBeans.class);
                // The response is parsed twice: once into ReturnBeans for the code, and again as a
                // raw tree to reach content.list.
                if (returnBean != null && returnBean.getCode().equals("1")) {
                    JsonObject obj = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("content");
                    if (obj == null) {
                        loadFail();
                        return;
                    }
                    JsonArray listArray = obj.get("list").getAsJsonArray();
                    if (listArray == null || listArray.size() == 0) {
                        loadFail();
                        return;
                    }
                    Gson gson = new Gson();
                    mTimeFrameList = gson.fromJson(listArray, new TypeToken<List<TimeNodeBean>>() {
                    }.getType());
                    if (mTimeFrameList == null || mTimeFrameList.isEmpty()) {
                        loadFail();
                        return;
                    }
                    // Times become today's date plus the slot's times, e.g. YMD plus a start time
                    // of 07:30:00 gives that date followed by 07:30:00.
                    tv_starttime.setText(YMD + " " + mTimeFrameList.get(0).getStartTime());
                    tv_endtime.setText(YMD + " " + mTimeFrameList.get(0).getEndTime());
                    mpublishFoodTimeFrameTv.setText(mTimeFrameList.get(0).getNodeName());
                    if (timeFrameSelectAdapter != null) {
                        timeFrameSelectAdapter.notifyDataSetChanged();
                    }
                } else {
                    loadFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadFail();
            }

            // Disables the slot selector and shows a no-slot text; onClick would not open the
            // popup anyway unless more than one slot exists.
            private void loadFail() {
                mpublishFoodTimeFrameTv.setClickable(false);
                mpublishFoodTimeFrameTv.setText("暂无时段");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }, getSchoolId());
    }

    public void initData() {
        // Today's date, used as the date part whenever a time slot fills the start and end fields.
        SimpleDateFormat YMDDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        YMD = YMDDateFormat.format(new Date());
        mTimeFrameList = new ArrayList<>();
        Intent intent = getIntent();
        // The current field value is the fallback, so missing extras keep classID and schoolID at
        // their earlier values (zero at first start).
        classID = intent.getIntExtra("classID", classID);
        schoolID = intent.getIntExtra("schoolID", schoolID);
        schoolName = intent.getStringExtra("schoolName");
        className = intent.getStringExtra("className");
        userid = intent.getIntExtra("userid", 0);
        bean = new HomeworkList();
        bean.setCreatedByID(userid);
        bean.setSchoolName(schoolName);
        bean.setClassID(classID);
        bean.setClassName(className);
        bean.setSchoolID(schoolID);
        mPopName.setText(className);
        // First stored user record; initMaster depends on it.
        userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);

    }

    @OnClick({R.id.back_iv, R.id.tv_starttime, R.id.tv_endtime, R.id.btn_send, R.id.pop
            ,R.id.publish_food_time_frame_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_starttime:
                setStartTime();
                break;
            case R.id.tv_endtime:
                setEndTime();
                break;
            case R.id.btn_send:
                // A second network check runs inside publishFoodPic; this one stops before any
                // input checks or image work.
                if (!NetworkUtil.isNetworkConnected(this)) {
                    Toast.makeText(getApplicationContext(), R.string.hintNetwork,
                            Toast.LENGTH_LONG).show();
                    break;
                }
                publishFoodPic();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.pop:
                switch (userType) {
                    case 1:
                        // Teachers only get the popup when there is more than one class to choose
                        // from.
                        if (classInfoEntities.size() > 1) {
                            showClassPop();
                        }
                        break;
                    case 3:
                        if (getEx_setUI() == 2) {
                            showMasterPop();
                        }
                        else if (classInfoEntities.size() > 1) {
                            showClassPop();
                        }
                        break;

                }
                break;
            // 时间段选择
            case R.id.publish_food_time_frame_tv:
                // With one slot it is already applied, and with none loadFail has disabled the
                // view, so the popup opens only for two or more.
                if (mTimeFrameList.size() > 1) {
                    showPopupWindows();
                }
                break;
        }
    }

    private void showMasterPop() {
        SharePopupWindowUtils.principalPop(Publish_Food.this, allClassBeen, getEx_setUI(),
                gradePosition, classPosition, new SharePopupWindowUtils.OnPrincipalItemClickListener() {
                    @Override
                    public void onPrincipalItemClick(int grade, int childPosition) {
                        // The chosen positions are saved for the next popup, and the class ID and
                        // name are read from the same tree that was shown.
                        gradePosition = grade;
                        classPosition = childPosition;
                        classID = allClassBeen.get(grade).getClassList().get(childPosition).getId();
                        className = allClassBeen.get(grade).getClassList().get(childPosition).getName();
                        bean.setClassID(classID);
                        bean.setClassName(className);
                    }
                });
    }

    private void showClassPop() {
        SharePopupWindowUtils.classPop(Publish_Food.this, getEx_setUI(), classInfoEntities,
                new SharePopupWindowUtils.OnClassItemClickListener() {
                    @Override
                    public void onClassItemClick(int position) {
                        // Applies the chosen class to both the fields and bean; for a principal,
                        // index 0 is the whole-school entry with ID 0.
                        classID = classInfoEntities.get(position).getID();
                        className = classInfoEntities.get(position).getName();
                        bean.setClassID(classID);
                        bean.setClassName(className);
                    }
                });
    }

    private void showPopupWindows() {
        // Builds a fresh popup and adapter each time over the shared slot list; picking a slot
        // rewrites start and end to today's date plus that slot's times and closes the popup.
        View v = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        mPopWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) v.findViewById(R.id.lv_babySelect);
        timeFrameSelectAdapter = new TimeFrameSelectAdapter(this);
        timeFrameSelectAdapter.setAll(mTimeFrameList);
        listView.setAdapter(timeFrameSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_starttime.setText(YMD + " " + mTimeFrameList.get(position).getStartTime());
                tv_endtime.setText(YMD + " " + mTimeFrameList.get(position).getEndTime());
                mpublishFoodTimeFrameTv.setText(mTimeFrameList.get(position).getNodeName());
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(mpublishFoodTimeFrameTv);
    }

    private void setEndTime() {
        pvEndTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvEndTime.setCyclic(false);
        pvEndTime.setCancelable(true);

        // Opens the picker at the time already shown when it parses as yyyy-MM-dd HH:mm:ss;
        // otherwise the picker keeps its default time.
        String time = tv_endtime.getText().toString().trim();
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date;
            try {
                date = sdf.parse(time);
                pvEndTime.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //时间选择后回调
        pvEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                endDate = date;
                endtime = getTime(date);

                // If the start field has no date and time parts, only the end is set; otherwise
                // the start takes the end's date but keeps its own time.
                String[] startFristTime = tv_starttime.getText().toString().trim().split(" ");
                if (startFristTime.length < 2) {
                    tv_endtime.setText(endtime);
                    return;
                }
                String[] startThird = startFristTime[0].split("-");
                String[] lastFristTime = endtime.split(" ");
                String[] lastThird = lastFristTime[0].split("-");


                // Rebuilds both strings part by part: start "D1 08:00:00" with end picked as "D2
                // 09:30:00" yields start "D2 08:00:00" and end "D2 09:30:00".
                for (int i = 0; i < startThird.length; i++) {
                    if (startThird[i] != lastThird[i]) {
                        startThird[i] = lastThird[i];
                    }
                    if (i == 0) {
                        ensureE = lastThird[i];
                        ensureS = startThird[i];
                    }
                    else {
                        ensureE += "-" + lastThird[i];
                        ensureS += "-" +startThird[i];
                    }
                }
                // The time-of-day parts are appended after the date parts unchanged.
                ensureE += " " + lastFristTime[1];
                ensureS += " " + startFristTime[1];

                tv_endtime.setText(ensureE);
                tv_starttime.setText(ensureS);
            }
        });
        // A time picked earlier takes precedence over the one parsed from the field.
        if (endDate != null) {
            pvEndTime.setTime(endDate);
        }
        pvEndTime.show();
    }

    @SuppressWarnings("deprecation")
    private void setStartTime() {
        pvStartTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvStartTime.setCyclic(false);

        pvStartTime.setCancelable(true);

        String time = tv_starttime.getText().toString().trim();

        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date;
            try {
                date = sdf.parse(time);
                pvStartTime.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //时间选择后回调
        pvStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                startDate = date;
                starttime = getTime(date);

                // Mirror of setEndTime: the end takes the start's date and keeps its own time, and
                // an end field without date and time parts leaves the end alone.
                String[] startFristTime = starttime.split(" ");
                String[] startThird = startFristTime[0].split("-");
                String[] lastFristTime = tv_endtime.getText().toString().trim().split(" ");
                if (lastFristTime.length < 2) {
                    tv_starttime.setText(starttime);
                    return;
                }
                String[] lastThird = lastFristTime[0].split("-");

                for (int i = 0; i < startThird.length; i++) {
                    // Stops early if the end's date has fewer parts than the start's, so indexing
                    // lastThird cannot run past its end.
                    if (lastThird.length-1 < i) {
                        break;
                    }
                    if (startThird[i] != lastThird[i]) {
                        lastThird[i] = startThird[i];
                    }

                    if (i == 0) {
                        ensureEndTime = lastThird[i];
                        ensureStartTime = startThird[i];
                    }
                    else {
                        ensureEndTime += "-" + lastThird[i];
                        ensureStartTime += "-" +startThird[i];
                    }
                }

                ensureEndTime += " " + lastFristTime[1];
                ensureStartTime += " " + startFristTime[1];

                tv_endtime.setText(ensureEndTime);
                tv_starttime.setText(ensureStartTime);
            }
        });

        if (startDate != null) {
            pvStartTime.setTime(startDate);
        }

        pvStartTime.show();
    }

    /**
     * Gives the yyyy-MM-dd HH:mm:ss form that the pickers parse back and checkInput compares.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    public void uploadfood() {
        // Sends bean as JSON with type "Food" and the compressed files; the outcome reaches the
        // two callbacks below.
        String sJson = JsonUtil.toJson(bean);

        HttpApi.publishFood(sJson, type, photos,
                new XHttpCallback(20001, new XHttpCallback.Callback() {
                    @Override
                    public void onFail(int apiInt, ReturnBean result) {
                        // Puts the placeholder tile back, since publishFoodPic removed it before
                        // compressing, so the user can retry or add photos.
                        if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                            photoUrls.add("addImage");
                        }
                        if (mDialog.isShowing()) {
                            mDialog.dismissWithFailure("发布失败");
                        }
                    }

                    @Override
                    public void onSuccess(int apiInt, ReturnBean result) {
                        // Tells listeners of action.UploadPic that a new entry exists, then closes
                        // the screen.
                        if (mDialog.isShowing()) {
                            mDialog.dismissWithSuccess("发布成功");
                        }
                        Intent intent = new Intent();
                        intent.setAction("action.UploadPic");
                        sendBroadcast(intent);
                        finish();
                    }
                }));
    }

    public void initView() {
        mAdapter = new FamilyAdapter(Publish_Food.this);
        // The grid shows photoUrls, including the trailing placeholder tile.
        mAdapter.setAll(photoUrls);
        gv_photo.setAdapter(mAdapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tells a photo from the placeholder by its text; a photo opens the viewer at its
                // position, and the placeholder opens the multi-image selector.
                String itemData = (String) parent.getAdapter().getItem(position);

                if (!itemData.equals("addImage")) {
                    ArrayList<String> clickUrls = photoUrls;
                    Intent intent = new Intent(Publish_Food.this, FamilyDetailActivity.class);
                    intent.putStringArrayListExtra("img_url", clickUrls);
                    intent.putExtra("positionInList", position);
                    startActivity(intent);
                } else if (photoUrls.contains("addImage")) {
                    // The tile is removed first so the selector's default selection holds only
                    // real paths; onActivityResult puts it back.
                    photoUrls.remove("addImage");
                    Intent mIntent = new Intent(Publish_Food.this, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    mIntent.putExtra("show_camera", true);
                    // 最大图片选择张数
                    mIntent.putExtra("max_select_count", 9);
                    // 设置选择模式
                    mIntent.putExtra("select_count_mode", 1);
                    // 默认选择
                    if (photoUrls != null && photoUrls.size() > 0) {
                        mIntent.putExtra("default_list", photoUrls);
                    }
                    startActivityForResult(mIntent, REQUEST_IMAGE);
                }

            }
        });
    }

    private void publishFoodPic() {

        if (checkInput()) {
            //上传
            if (NetworkUtil.isNetworkConnected(this)) {
                // More than one entry means at least one real photo besides the tile, e.g. two
                // photos plus the tile is size 3.
                if (photoUrls.size() > 1) {
                    // Cleared so a repeated send does not upload the previous attempt's files
                    // twice.
                    photos.clear();
                    if (photoUrls.contains("addImage")) {
                        photoUrls.remove("addImage");
                    }

                    for (int i = 0; i < photoUrls.size(); i++) {
                        try {
                            // Each photo gets a thumbnail path under the public Pictures
                            // directory, and the compressed copy written there is what gets
                            // uploaded.
                            String temp = getSaveCompressPhotoPath(photoUrls.get(i));
                            ImageTool.createImageThumbnail(Publish_Food.this, photoUrls.get(i), temp, 700,
                                    80);

                            LogUtil.e(FileUtils.getFileSize(FileUtils.getFileSize(temp)));
                            photos.add(new File(temp));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // One failed photo aborts the whole send with the tile restored and
                            // nothing uploaded.
                            if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                                photoUrls.add("addImage");
                            }
                            T.showShort(this, "图片处理失败,请重新提交");
                            return;
                        }
                    }
                }
                // The request is issued before the progress dialog is shown; both callbacks only
                // dismiss the dialog if it is still showing.
                uploadfood();
                startupload();
            } else {
                T.showShort(this, R.string.hintNetwork);
            }
        }
    }

    private boolean checkInput() {
        String timeFrame = mpublishFoodTimeFrameTv.getText().toString().trim();
        // The slot name goes into bean before any checks, even if validation then fails.
        bean.setTimeSpan(timeFrame);

        foodName = edit_foodname.getText().toString().trim();
        shareRemark = edt_content.getText().toString().trim();

        foodName = StringUtil.filterEmoji(foodName);
        shareRemark = StringUtil.filterEmoji(shareRemark);

        // Only a missing name together with no photo is rejected; a name with no photos, or photos
        // with no name, passes.
        if (StringUtil.isEmpty(foodName) && photoUrls.size() == 1) {
            T.showShort(this, "请填写食谱名称和选择图片");
            return false;
        }
        bean.setTitle(foodName);

        starttime = tv_starttime.getText().toString().trim();
        if (StringUtil.isEmpty(starttime)) {
            T.showShort(this, "开始时间不能为空");
            return false;
        }
        bean.setStartDT(starttime);
        bean.setContents(shareRemark);

        endtime = tv_endtime.getText().toString().trim();

        if (StringUtil.isEmpty(endtime)) {
            T.showShort(this, "结束时间不能为空");
            return false;
        }

        // Parsing without seconds reads only the leading yyyy-MM-dd HH:mm, so 08:00:10 and
        // 08:00:50 compare as equal and are rejected as the same time.
        @SuppressLint("SimpleDateFormat") DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(format.parse(starttime));
            c2.setTime(format.parse(endtime));
        } catch (ParseException e) {
        }
        // Only a start strictly earlier than the end, to the minute, passes; equal and later
        // starts each show their own message.
        int result = c1.compareTo(c2);
        if (result == 0) {

            T.showShort(this, "结束时间不能和开始时间相同");
            return false;
        } else if (result < 0) {

        } else {
            T.showShort(this, "结束时间不能晚于开始时间");
            return false;
        }
        // The end time is stored only after the comparison passes, while the title, start and
        // contents were already written above.
        bean.setEndDT(endtime);
        return true;
    }

    public void startupload() {
        mDialog.setMessage("正在上传,请稍候");
        // Reuses the dialog if it is already up, so repeated sends do not stack dialogs.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * The thumbnail path is "<public Pictures>/thumb_<hash of the source path>_<source file name>",
     * so sources with the same file name in different folders map to different thumbnails.
     */
    private String getSaveCompressPhotoPath(String photoPath) throws IOException {
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String savePath = storageDir.getAbsolutePath();
        String photoName = FileUtils.getFileName(photoPath);

        return savePath + "/thumb_" + Integer.toHexString(photoPath.hashCode()) + "_" + photoName;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The selection replaces the list, which then gets the placeholder tile if under
                // nine; the adapter is refilled from the new list.
                photoUrls = data.getStringArrayListExtra("select_result");
                if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
                mAdapter.clear();
                mAdapter.setAll(photoUrls);
                mAdapter.notifyDataSetChanged();
            } else if (resultCode == RESULT_CANCELED) {
                // Cancelling restores the tile removed before the selector opened, so the grid can
                // still offer adding.
                if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
            }
        }
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast gives a photo index to remove; after removal the tile is restored if
            // needed and the grid is refreshed.
            photoPosition = intent.getIntExtra("photoPosition", -1);
            if (photoPosition != -1) {
                photoUrls.remove(photoPosition);
                if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
                mAdapter.notifyDataSetChanged();
            }
        }

    }


}
