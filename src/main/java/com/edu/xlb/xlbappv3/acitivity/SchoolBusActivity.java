/*
 * Shows school bus lines on a Baidu map. It fetches the lines the user may see, draws a chosen
 * line as a driving route with numbered stop markers, and tracks each bus and its students from
 * broadcasts. The line list arrives through getBusRoleLineCallback into busRoleLines. A SHOWLINE
 * broadcast carrying a list index requests that line's bus state and queues the line for drawLine;
 * the route search answers asynchronously in the listener set up in initMap, which then calls
 * drawNextLine. GPS, student and bus-status broadcasts update maps keyed by line ID, and only
 * lines already in drivingRouteLineMap get bus markers or open the student view. onDestroy reports
 * leaving the page and unregisters the four receivers.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.BusLineListAdapter;
import com.edu.xlb.xlbappv3.adapter.BusStusListAdapter;
import com.edu.xlb.xlbappv3.entity.BusGPSInfo;
import com.edu.xlb.xlbappv3.entity.BusLineStatus;
import com.edu.xlb.xlbappv3.entity.BusRoleLine;
import com.edu.xlb.xlbappv3.entity.BusState;
import com.edu.xlb.xlbappv3.entity.BusStuStatus;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.LoginResult;
import com.edu.xlb.xlbappv3.entity.PointOverayTemp;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.EasingType;
import com.edu.xlb.xlbappv3.ui.view.ElasticInterpolator;
import com.edu.xlb.xlbappv3.ui.view.Panel;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.DrivingRouteOverlay;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.PushUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.util.LogUtil;

/**
 * The activity is itself the StringCallback.Callback for the status-record request, so its reply
 * arrives in onSuccess(String, int) under request code 10087; the panel listener methods do
 * nothing.
 */
public class SchoolBusActivity extends BaseActivity implements Panel.OnPanelListener, StringCallback.Callback {
    private static final String TAG = "SchoolBusActivity";
    private Panel bottomPanel;
    //地图
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    //视图
    private ImageButton back_iv;
    private ListView lv_busline, lv_stulist;
    private TextView tv_nodata, tv_busrole, tv_close, tv_currentline, tv_speed;
    private LinearLayout ll_before, ll_after;
    //适配器
    private BusLineListAdapter busLineAdapter;
    private BusStusListAdapter busStusAdapter;
    private List<BusRoleLine> busRoleLines;

    //百度地图相关
    private RoutePlanSearch mSearch;
    /**
     * Route overlays keyed by line ID. A key here means that line's route finished drawing, and
     * that gates both list clicks and GPS markers for the line.
     */
    private Map<Integer, DrivingRouteOverlay> drivingRouteLineMap;
    /**
     * Line IDs waiting to be drawn. The head is the line whose search is in flight, and
     * drawNextLine removes it once that route is on the map.
     */
    private List<Integer> drawLinesQueue;
    List<Overlay> polyLines;
    /**
     * True while a driving search is pending; drawLine starts no second search while it is set.
     */
    private boolean isDrawingLine;
    /**
     * Line whose route search is pending; the search result is stored under this ID in
     * drivingRouteLineMap and lineColorMap, so it must not change until the result arrives.
     */
    private int iDrawLineID;
    private ZProgressHUD mProgress;
    /**
     * Stop marker and label overlays per line ID, kept so deletePoints can remove all of them when
     * the line is hidden.
     */
    private Map<Integer, List<PointOverayTemp>> pointOverlayMap;
    /**
     * Current bus marker per line ID; each marker carries its last drawn position in its extra
     * info for GPSReceiver's jump check.
     */
    private Map<Integer, Overlay> busMarkerMap, busNameMap;
    /**
     * Latest BusState per line ID as returned by the bus-state request; setStuList and
     * StuStatusReceiver read the student lists from here.
     */
    private Map<Integer, BusState> busStateMap;

    //当前点击的线路数据和显示dialog
    private BusRoleLine currentLine;
    /**
     * List index of the last line shown or hidden through LinesReceiver; the bus-state callback
     * reads the line at this index.
     */
    private int currentPostion ;

    //请求API的Token
    private String token;

    //广播接收
    private LinesReceiver linesReceiver;//监听线路显示隐藏
    private GPSReceiver gpsReceiver;//监听公交GPS
    private StuStatusReceiver stuStatusReceiver;//接收学生上下车
    private BusStatusReceiver busStatusReceiver;//接收班级上下线
    //颜色表
    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;
    //图标表
    private int[] Icons = new int[31];
    /**
     * Route colors chosen by index in the route result handler; lineColorMap stores the chosen
     * index per line, not the color value.
     */
    private int[] Colors = new int[31];
    //保存线路图片和颜色的表
    private Map<Integer,Integer> lineColorMap;

    //格式化时间类型
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    //更新Listview
    private final int NOTIFY_LINE_LIST = 1;
    //更新buslinelistview
    private Handler notifyListViewHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The Handler was built without a Looper argument during construction, so it runs on
            // the activity's thread. updateBusRoleLines and BusStatusReceiver send
            // NOTIFY_LINE_LIST here after changing busRoleLines in place, which opens the panel
            // and refreshes the list.
            if (msg.what == NOTIFY_LINE_LIST) {
                bottomPanel.setOpen(true, true);
                if (busLineAdapter != null)
                    busLineAdapter.notifyDataSetChanged();
            }
            return true;
        }
    });
    //api 请求回调
    private org.xutils.common.Callback.CommonCallback<String> getBusRoleLineCallback = new org.xutils.common.Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            // A code of 1 means success. Any other code, or a reply that fails to parse, empties
            // the list and shows the no-data view. An empty reply string changes nothing, though
            // onFinished still opens the panel.
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<List<BusRoleLine>> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Get_Bus_Role_Line));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1)
                        updateBusRoleLines(returnBean.getContent());
                    else
                        showEmptyView();
                } else
                    showEmptyView();
            }
        }

        // Goes through updateBusRoleLines(null) so an adapter exists even with no lines, then sets
        // the no-data text as the list's empty view; when isClassTutor(0) holds, that text becomes
        // the no-permission message.
        private void showEmptyView() {
            updateBusRoleLines(null);
            if (isClassTutor(0))
                tv_nodata.setText(R.string.no_bus_permission);
            lv_busline.setEmptyView(tv_nodata);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            updateBusRoleLines(null);
            lv_busline.setEmptyView(tv_nodata);
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

        }

        // Runs after success, error or cancel alike, so the bottom panel opens whatever the
        // outcome.
        @Override
        public void onFinished() {
            bottomPanel.setOpen(true, true);
        }
    };
    private org.xutils.common.Callback.CommonCallback<String> getBusStateCallback = new org.xutils.common.Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            LogUtil.e(result);
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<BusState> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Get_Bus_State));
                if (returnBean != null) {
                    // Stores the state under its own line ID, so a reply for one line never
                    // overwrites another line's entry. The shown line is then reset to the entry
                    // at currentPostion, which LinesReceiver set before sending this request.
                    if (returnBean.getCode() == 1) {
                        //保存学生状态表，存放在map中，线路ID唯一
                        if (busStateMap != null) {
                            BusState busState = returnBean.getContent();
                            busStateMap.put(busState.getLineId(), busState);
                            currentLine =busRoleLines.get(currentPostion);
                        }
                    } else
                        if (currentLine != null)
                            lv_stulist.setEmptyView(tv_nodata);
                } else if (currentLine != null)
                    lv_stulist.setEmptyView(tv_nodata);
            }
        }

        // A failed request leaves busStateMap unchanged; the empty student view is set only while
        // a line is open in the detail view.
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (currentLine != null)
                lv_stulist.setEmptyView(tv_nodata);
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    };

    /**
     * The adapter is built on the busRoleLines list object, so after the first call the list is
     * refilled in place with clear and addAll and the refresh goes through the handler. Example: a
     * first reply of null creates an empty list and its adapter; a later reply of three lines
     * fills that same list and posts NOTIFY_LINE_LIST.
     */
    private void updateBusRoleLines(List<BusRoleLine> content) {
        if (content == null)
            content = new ArrayList<>();
        if (busRoleLines == null || busLineAdapter == null) {
            busRoleLines = content;
            busLineAdapter = new BusLineListAdapter(this, busRoleLines);
            lv_busline.setAdapter(busLineAdapter);
        } else {
            busRoleLines.clear();
            busRoleLines.addAll(content);
            notifyListViewHandler.sendEmptyMessage(NOTIFY_LINE_LIST);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
        //获取地图控件引用
        setContentView(R.layout.activity_schoolbus);
        // An attenId extra names a push notification to clear; -1 is the default when the intent
        // has none.
        int attendID = getIntent().getIntExtra("attenId",-1);
        if(-1 != attendID){
            PushUtil.clearNotification(this,attendID);
        }
        //状态提交
        statusRecord(1, 1);
        init();
    }

    /**
     * 提交状态记录。
     * @param iActive 活动状态
     * @param iBus  1=进入校车页面，0=离开校车页面
     */
    private void statusRecord(int iActive, int iBus) {
        UserInfoEntity userTemp;
        FamilyInfoEntity family;
        int userId, schoolId;
        String userIdentity;
        // userType 2 reads the first stored family profile for school, ID and mobile. Every other
        // type reads the first stored user profile and uses its company ID as the school.
        if (userType == 2) {
            family = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            schoolId = family.getSchoolID();
            userId = family.getID();
            userIdentity = family.getMobile();
        } else {
            userTemp = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            schoolId = userTemp.getCompanyID();
            userId = userTemp.getID();
            userIdentity = userTemp.getMobile();
        }

        // Request code 10087 routes the reply to onSuccess(String, int). The iBus argument records
        // entering the page (1, from onCreate) or leaving it (0, from onDestroy).
        HttpApi.GetStatusRecord(new StringCallback(SchoolBusActivity.this, 10087),
                String.valueOf(schoolId), String.valueOf(userId), String.valueOf(userType), null,
                String.valueOf(iActive), userIdentity, String.valueOf(0), String.valueOf(iBus), "2.0.0.2");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    /**
     * Reports leaving, then releases the route search, clears the map and destroys the MapView.
     * mBaiduMap is nulled, and the route result handler checks it for null, so a search answered
     * after this point stops drawing instead of adding overlays.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        statusRecord(1, 0);
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.clear();
            mBaiduMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (gpsReceiver != null)
            unregisterReceiver(gpsReceiver);
        if (stuStatusReceiver != null)
            unregisterReceiver(stuStatusReceiver);
        if (linesReceiver != null)
            unregisterReceiver(linesReceiver);
        if (busStatusReceiver != null)
            unregisterReceiver(busStatusReceiver);
    }//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
    /**
     * Back first closes an open panel and leaves the key unconsumed (result stays false); only
     * with the panel already closed does it finish the activity and consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomPanel.isOpen()) {
                bottomPanel.setOpen(!bottomPanel.isOpen(), true);
            } else {
                finish();
                result = true;
            }
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    public void onPanelClosed(Panel panel) {
    }

    @Override
    public void onPanelOpened(Panel panel) {
    }

    //初始化
    private void init() {
        // initData allocates the maps that the receivers and route handler use and starts the line
        // request. initEvent attaches listeners to the views initView looks up. Receivers are
        // registered last, so a broadcast that calls drawLine or deleteLine finds mSearch and the
        // maps already created.
        initData();
        initView();
        initEvent();
        initMap();
        initReceiver();
    }

    private void initData() {
        initIcons();
        initColors();
        drawLinesQueue = new ArrayList<Integer>();
        drivingRouteLineMap = new HashMap<Integer, DrivingRouteOverlay>();
        pointOverlayMap = new HashMap<>();
        busMarkerMap = new HashMap<>();
        busNameMap = new HashMap<>();
        busStateMap = new HashMap<>();
        lineColorMap = new HashMap<>();
        // The token defaults to an empty string and is passed on every bus API request in this
        // class.
        token = PreferenceUtils.getPrefString(this,"token","");
        HttpApi.GetBusRoleLine(getBusRoleLineCallback, getUserId(), getSchoolId(), userType,token);
    }
    private void initView() {
        mProgress = new ZProgressHUD(this);
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText("校车");
        lv_busline = (ListView) findViewById(R.id.bus_linelist);
        lv_stulist = (ListView) findViewById(R.id.bus_stulist);
        tv_busrole = (TextView) findViewById(R.id.bus_role);
        setBusRole();
        tv_close = (TextView) findViewById(R.id.bus_close);
        ll_before = (LinearLayout) findViewById(R.id.bus_before);
        ll_after = (LinearLayout) findViewById(R.id.bus_after);
        tv_currentline = (TextView) findViewById(R.id.bus_currentline);
        tv_speed = (TextView) findViewById(R.id.bus_speed);
        tv_nodata = (TextView) findViewById(R.id.busline_nodata);
        back_iv = (ImageButton) findViewById(R.id.back_iv);
        bottomPanel = (Panel) findViewById(R.id.bottomPanel);
        bottomPanel.setOnPanelListener(this);
        bottomPanel.setInterpolator(new ElasticInterpolator(EasingType.Type.OUT, 1f, 0.3f));
    }
    private void initEvent() {
        initProgress();
        initTv_busback();
        initBusList();
        initClose();
    }
    private void initMap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        //获取地图控制器
        mBaiduMap = mMapView.getMap();
        //初始化路线搜索模块，注册事件回调
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
            }

            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            // Answers the search that drawLine started for iDrawLineID. If the result, the map or
            // the line list is missing, the whole drawing session stops and the queue is cleared.
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                if (result==null || mBaiduMap == null || busRoleLines==null){
                    stopDrawing("绘制失败，请重试");
                    return;
                }
                switch (result.error) {
                    case NO_ERROR:
                        // Only the first route line returned is drawn.
                        DrivingRouteLine route = result.getRouteLines().get(0);
                        int index = 0;
                        int color = Colors[index];
                        /*循环判断集合中的颜色是否存在，如果存在index取下一个；或者此时index超过Colors数组大小*/
                        while (lineColorMap.size() != Colors.length && lineColorMap.containsValue(index) ){
                            color = Colors[++index];
                        }
                        DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                        overlay.setLineColor(color);
                        overlay.setData(route);
                        overlay.addToMap();
                        overlay.zoomToSpan();
                        // Recording the index before drawNextLine makes it count as taken when the
                        // next queued line picks its color.
                        lineColorMap.put(iDrawLineID,index);
                        drivingRouteLineMap.put(iDrawLineID, overlay);
                        drawNextLine();
                        break;
                    // 起终点或途经点地址有歧义
                    case AMBIGUOUS_ROURE_ADDR:
                    default:
                        stopDrawing("绘制失败，请重试");
                        break;
                    // Clearing the flag lets drawLine issue the same search again; the ID is still
                    // in the queue, so it is not added twice.
                    case PERMISSION_UNFINISHED:
                        isDrawingLine = false;
                        drawLine(iDrawLineID);
                        break;
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
        mBaiduMap.setTrafficEnabled(true);
    }
    private void initReceiver() {
        registerLineReceiver();
        registerGPSReceiver();
        registerStuStatusReceiver();
        registerBusStatusReceiver();
    }
    /**
     * Each receiver listens for app-defined actions; LinesReceiver takes both SHOWLINE and
     * HIDELINE and branches on the action.
     */
    private void registerBusStatusReceiver() {
        busStatusReceiver = new BusStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.edu.xlb.xlbappv3.BUSSTATUS");
        registerReceiver(busStatusReceiver, intentFilter);
    }

    private void registerStuStatusReceiver() {
        stuStatusReceiver = new StuStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.edu.xlb.xlbappv3.BUSSTU");
        registerReceiver(stuStatusReceiver, intentFilter);
    }

    private void registerLineReceiver() {
        linesReceiver = new LinesReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.edu.xlb.xlbappv3.SHOWLINE");
        intentFilter.addAction("com.edu.xlb.xlbappv3.HIDELINE");
        registerReceiver(linesReceiver, intentFilter);
    }
    private void registerGPSReceiver() {
        gpsReceiver = new GPSReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.edu.xlb.xlbappv3.BUSGPS");
        registerReceiver(gpsReceiver, intentFilter);
    }


    private void initLocation() {
        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        //自定义定位图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_geo);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                locationMode, true, mCurrentMarker, accuracyCircleFillColor,
                accuracyCircleStrokeColor));

        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                locationMode, true, mCurrentMarker));
    }

    private void initProgress() {
        // Dismissal releases the drawing flag only when nothing is queued. A "busy" failure shown
        // while a search is pending therefore leaves that search owning the flag.
        mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (drawLinesQueue.isEmpty())
                    isDrawingLine = false;
            }
        });
    }
    private void initClose() {
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBefore();
            }
        });
    }
    private void initBusList() {
        lv_busline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the position against the list first. A line opens the student view only
                // once its route is in drivingRouteLineMap, so a click on an undrawn line does
                // nothing.
                if ( busRoleLines != null && busRoleLines.size()>=position+1 ) {
                    currentLine = busRoleLines.get(position);
                    int lineID = currentLine.getLineId();
                    if (drivingRouteLineMap.containsKey(lineID)) {
                        tv_currentline.setText(currentLine.getLineName());
                        showAfter();
                        setStuList(lineID);
                    }
                }
            }
        });
    }
    /**
     * Shows the stored students for the line, creating the adapter on first use and updating it
     * afterwards. A line with no stored state, or with a null or empty student list, shows the
     * no-data view instead.
     */
    private void setStuList(int lineID) {
        if (busStateMap!=null && busStateMap.containsKey(lineID)){
            List<BusState.StuListBean> stulist = busStateMap.get(lineID).getStuList();
            if (stulist!=null && stulist.size()!= 0){
                if (busStusAdapter == null){
                    busStusAdapter = new BusStusListAdapter(this,stulist);
                    lv_stulist.setAdapter(busStusAdapter);
                }else{
                    busStusAdapter.updateStusListData(stulist);
                }
            }else
                lv_stulist.setEmptyView(tv_nodata);
        }else
            lv_stulist.setEmptyView(tv_nodata);
    }
    private void initTv_busback() {
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Marker drawables by position in the point sequence: 0 is the school and 1 to 30 are stops in
     * list order. getMarkerOverlayOption falls back to icon_marka past index 30.
     */
    private void initIcons() {
        Icons[0] = R.drawable.icon_marka;
        Icons[1] = R.drawable.icon_gcoding1;
        Icons[2] = R.drawable.icon_gcoding2;
        Icons[3] = R.drawable.icon_gcoding3;
        Icons[4] = R.drawable.icon_gcoding4;
        Icons[5] = R.drawable.icon_gcoding5;
        Icons[6] = R.drawable.icon_gcoding6;
        Icons[7] = R.drawable.icon_gcoding7;
        Icons[8] = R.drawable.icon_gcoding8;
        Icons[9] = R.drawable.icon_gcoding9;
        Icons[10] = R.drawable.icon_gcoding10;
        Icons[11] = R.drawable.icon_gcoding11;
        Icons[12] = R.drawable.icon_gcoding12;
        Icons[13] = R.drawable.icon_gcoding13;
        Icons[14] = R.drawable.icon_gcoding14;
        Icons[15] = R.drawable.icon_gcoding15;
        Icons[16] = R.drawable.icon_gcoding16;
        Icons[17] = R.drawable.icon_gcoding17;
        Icons[18] = R.drawable.icon_gcoding18;
        Icons[19] = R.drawable.icon_gcoding19;
        Icons[20] = R.drawable.icon_gcoding20;
        Icons[21] = R.drawable.icon_gcoding21;
        Icons[22] = R.drawable.icon_gcoding22;
        Icons[23] = R.drawable.icon_gcoding23;
        Icons[24] = R.drawable.icon_gcoding24;
        Icons[25] = R.drawable.icon_gcoding25;
        Icons[26] = R.drawable.icon_gcoding26;
        Icons[27] = R.drawable.icon_gcoding27;
        Icons[28] = R.drawable.icon_gcoding28;
        Icons[29] = R.drawable.icon_gcoding29;
        Icons[30] = R.drawable.icon_gcoding30;
    }
    /**
     * Alpha 178 makes every route color about 70% opaque. Indices 3 and 6 hold the same yellow,
     * and 9 to 30 all share one blue, so lines past the ninth color look alike.
     */
    private void initColors() {
        Colors[0] = Color.argb(178, 0xff, 0, 0);
        Colors[1] = Color.argb(178, 0, 0xff, 0);
        Colors[2] = Color.argb(178, 0, 0, 0xff);
        Colors[3] = Color.argb(178, 0xff, 0xff, 0);
        Colors[4] = Color.argb(178, 0xff, 0, 0xff);
        Colors[5] = Color.argb(178, 0, 0xff, 0xff);
        Colors[6] = Color.argb(178, 0xff, 0xff, 0);
        Colors[7] = Color.argb(178, 0, 0, 0);
        Colors[8] = Color.argb(178, 0xff, 0xff, 0xff);
        for (int i = 9; i < Colors.length; i++) {
            Colors[i] = Color.argb(178, 0, 78,255);
        }
    }


    //画单独的单条线路
    private void drawLine(int lineID) {
        // With no lines known, the request fails at once and the drawing flag is reset.
        if (busRoleLines ==null || busRoleLines.size()==0) {
            isDrawingLine = false;
            mProgress.dismissWithFailure("无线路信息");
            return;
        }
        //添加到绘线队列中
        if (!drawLinesQueue.contains(lineID))
            drawLinesQueue.add(lineID);
        // A line requested while another search is pending stays queued and is drawn by
        // drawNextLine after the current one; only the progress shows a failure now.
        if (isDrawingLine)
            mProgress.dismissWithFailure("正在绘制另一条线路");
        else {
            isDrawingLine = true;
            iDrawLineID = lineID;

            List<BusRoleLine.DpListBean> dpList = null;
            BusRoleLine.SchoolBean school = null;
            // Finds the line by ID; the first match supplies its stops and school.
            for (BusRoleLine roleLine : busRoleLines) {
                if (roleLine.getLineId() == lineID) {
                    dpList = roleLine.getDpList();
                    school = roleLine.getSchool();
                    break;
                }
            }
            if (dpList == null || school == null) {
                stopDrawing("无线路信息");
                return;
            }
            // Coordinates arrive as strings. A school at (0, 0) is treated as unset and ends the
            // session through stopDrawing.
            double sLat = Double.parseDouble(school.getSLatitude()), sLog = Double.parseDouble(school.getSLongitude());
            if (sLat == 0 && sLog == 0) {
                T.showShort(this, "请联系管理员设置学校位置");
                stopDrawing("绘制失败，请重试");
                return;
            }
            LatLng startLL = new LatLng(sLat, sLog);
            DrivingRoutePlanOption wp = new DrivingRoutePlanOption();
            PlanNode startNode = PlanNode.withLocation(startLL);
            // The route starts and ends at the school and passes each stop in dpList order, giving
            // a round trip.
            wp.from(startNode).to(startNode);
            //途经点
            List<PlanNode> plan = new ArrayList<PlanNode>();
            for (BusRoleLine.DpListBean dp : dpList) {
                plan.add(PlanNode.withLocation(new LatLng(Double.parseDouble(dp.getDpLatitude()), Double.parseDouble(dp.getDpLongitude()))));
            }
            wp.passBy(plan);
            // The search answers asynchronously, so the stop markers are drawn right away, before
            // the route itself arrives.
            mSearch.drivingSearch(wp);
            drawPoints(dpList, school, lineID);
        }
    }


    //删除单独的单条线路
    private void deleteLine(int lineID) {
        // Only drawn lines are removed. The line's color index is freed for reuse and its stop
        // overlays are removed; the bus marker is removed separately by LinesReceiver's HIDELINE
        // branch.
        if (drivingRouteLineMap == null || drivingRouteLineMap.size() == 0 || !drivingRouteLineMap.containsKey(lineID))
            return;
        drivingRouteLineMap.get(lineID).removeFromMap();
        drivingRouteLineMap.remove(lineID);
        lineColorMap.remove(lineID);
        deletePoints(lineID);
    }


    private void drawPoints(List<BusRoleLine.DpListBean> dpList, BusRoleLine.SchoolBean school, int lineID) {
        // Draws size + 1 points: index 0 is the school and index i is stop i - 1. Example: three
        // stops give four markers, using icons 0 to 3, labelled with the school name and the three
        // stop names.
        if (dpList != null && dpList.size() != 0) {
            List<PointOverayTemp> tempPointOverlayList = new ArrayList<>();
            for (int i = 0; i <= dpList.size(); i++) {
                LatLng point = getLinePoint(dpList, school, i);
                OverlayOptions markerOptions = getMarkerOverlayOption(i, point);
                OverlayOptions textOptions = getTextOverlayOption(dpList, school, i, point);
                PointOverayTemp overayTemp = addPointToMap(markerOptions, textOptions);
                tempPointOverlayList.add(overayTemp);
            }
            pointOverlayMap.put(lineID, tempPointOverlayList);
        }
    }



    //删除站点
    private void deletePoints(int lineID) {
        if (pointOverlayMap != null && pointOverlayMap.containsKey(lineID)) {
            for (PointOverayTemp overayTemp : pointOverlayMap.get(lineID)) {
                overayTemp.getMarker().remove();
                overayTemp.getText().remove();
            }
            pointOverlayMap.remove(lineID);
        }
    }

    /**
     * Stores the position as "lt" and "lg" in the marker's extra info, which GPSReceiver compares
     * with the next report for this line.
     */
    private void drawBusState(LatLng bus, int lineID) {
        BitmapDescriptor bitmap = busMarkerToDraw(lineID);
        MarkerOptions markerOptions = new MarkerOptions().position(bus).icon(bitmap);
        markerOptions.position(bus);
        Overlay busMarker =  mBaiduMap.addOverlay(markerOptions);
        Bundle bundle = new Bundle();
        bundle.putDouble("lt",bus.latitude);
        bundle.putDouble("lg",bus.longitude);
        busMarker.setExtraInfo(bundle);
        busMarkerMap.put(lineID,busMarker);
    }
    /**
     * Writes the line name in red 22 px text onto the bus icon, centered horizontally with its
     * baseline at y = 50. Example: a bitmap 120 px wide and text 40 px wide give x = (120 - 40) /
     * 2 = 40. A line ID not found in busRoleLines draws an empty name.
     */
    private BitmapDescriptor busMarkerToDraw(int lineID){
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.bus_icon);
        Canvas canvas = new Canvas(bitmap.getBitmap());
        String lineName = "";
        for (BusRoleLine line: busRoleLines){
            if (line.getLineId() == lineID){
                lineName = line.getLineName();
                break;
            }

        }
        Paint p = new Paint();// 初始化并设置画笔对象
        p.setColor(Color.RED);// 字体颜色
        p.setTextSize(22);// 字体大小
        //绘制文字区域参数  
        Rect rect = new Rect();
        p.getTextBounds(lineName, 0, lineName.length(), rect);

        int w_text = rect.width();
        int _w = bitmap.getBitmap().getWidth();
        int w_shift = (_w - w_text)/2;
        canvas.drawText(lineName,w_shift, 50, p);
        return bitmap;
    }

    /**
     * Removes the overlays from the map, but the map entries stay until drawBusState puts a new
     * marker for the line.
     */
    private void deleteOldBus(int lineID) {
        if (busMarkerMap != null && busMarkerMap.containsKey(lineID)) {
            Overlay busMarker = busMarkerMap.get(lineID);
            busMarker.remove();
           }
        if (busNameMap != null && busNameMap.containsKey(lineID)) {
            Overlay overayTemp = busNameMap.get(lineID);
            overayTemp.remove();
        }
    }

    /**
     * Sends the current local time as yyyy-MM-dd HH:mm:ss together with the line's device ID and
     * line ID; getBusStateCallback stores the answer in busStateMap.
     */
    private void getBusState(BusRoleLine line) {
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        int lineID = line.getLineId();
        String devID = line.getDevId();
        HttpApi.GetBusState(getBusStateCallback, devID, lineID, getUserId(), userType, time,token);
    }

    /**
     * Switches the panel from the line list to the student view; runOnUiThread lets this be called
     * from any thread.
     */
    private void showAfter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_nodata.setVisibility(View.GONE);
                ll_before.setVisibility(View.GONE);
                ll_after.setVisibility(View.VISIBLE);
                tv_close.setVisibility(View.VISIBLE);
                lv_busline.setVisibility(View.GONE);
                lv_stulist.setVisibility(View.VISIBLE);
            }
        });
    }
    private void showBefore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing currentLine stops GPSReceiver from recentering the map and updating
                // speed, and stops StuStatusReceiver from refreshing the student adapter.
                currentLine = null;
                // The no-data text is hidden only when lines exist.
                if (busRoleLines != null && busRoleLines.size() != 0 )
                tv_nodata.setVisibility(View.GONE);
                if (polyLines != null && polyLines.size()>0){
                    for (Overlay poly:polyLines)
                        poly.remove();
                    polyLines.clear();
                }
                ll_before.setVisibility(View.VISIBLE);
                ll_after.setVisibility(View.GONE);
                tv_close.setVisibility(View.GONE);
                lv_busline.setVisibility(View.VISIBLE);
                lv_stulist.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds the role label from the first stored profile: userType 2 is a parent, 1 a teacher,
     * and any other value a principal. Without a profile only the role word is shown.
     */
    private void setBusRole() {
        String busrole = "";

        if (userType == 2) {
            FamilyInfoEntity temp = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (temp != null)
                busrole = temp.getName()+" 家长";
            else
                busrole = "家长";
        } else {
            UserInfoEntity temp = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userType == 1) {
                if (temp != null)
                    busrole = temp.getName()+" 老师";
                else
                    busrole = "老师";
            } else {
                if (temp != null)
                    busrole = temp.getName()+" 校长";
                else
                    busrole = "校长";
            }
        }

        tv_busrole.setText(busrole);
    }

    /**
     * Index 0 maps to the school and every later index to the stop before it. Example: i = 2 reads
     * dpList.get(1), the second stop.
     */
    private LatLng getLinePoint(List<BusRoleLine.DpListBean> dpList, BusRoleLine.SchoolBean school, int i) {
        if (i == 0)
            return new LatLng(Double.parseDouble(school.getSLatitude()), Double.parseDouble(school.getSLongitude()));
        else
            return new LatLng(Double.parseDouble(dpList.get(i - 1).getDpLatitude()),
                    Double.parseDouble(dpList.get(i - 1).getDpLongitude()));
    }

     /**
      * Icons holds 31 entries, so points past index 30 keep the default icon_marka.
      */
     private OverlayOptions getMarkerOverlayOption(int i, LatLng point) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_marka);
        if (i < Icons.length)
            bitmap = BitmapDescriptorFactory
                    .fromResource(Icons[i]);
        return new MarkerOptions().position(point).icon(bitmap);
    }

    private OverlayOptions getTextOverlayOption(List<BusRoleLine.DpListBean> dpList, BusRoleLine.SchoolBean school, int i, LatLng point) {
        String dpName;
        if (i == 0)
            dpName = school.getName();
        else
            dpName = dpList.get(i - 1).getDpName();
        return new TextOptions().bgColor(0xAAFFFF00).fontSize(25).fontColor(0xFFFF00FF).text(dpName).rotate(0).position(point);
    }

    /**
     * Adds the marker, then the label, and pairs them so deletePoints can remove both together.
     */
    private PointOverayTemp addPointToMap(OverlayOptions markerOptions, OverlayOptions textOption) {
        Overlay marker = mBaiduMap.addOverlay(markerOptions);
        Overlay text = mBaiduMap.addOverlay(textOption);
        PointOverayTemp overayTemp = new PointOverayTemp();
        overayTemp.setMarker(marker);
        overayTemp.setText(text);
        return overayTemp;
    }

    //结束本次绘制并清空队列
    private void stopDrawing(String msg) {
        // Ends the whole session: the flag and the queue are both cleared, so lines queued behind
        // the failed one are dropped too.
        isDrawingLine = false;
        drawLinesQueue.clear();
        mProgress.dismissWithFailure(msg);
    }

    //绘制下一条
    private void drawNextLine() {
        // Called only after a successful draw, when the head of the queue is the line just drawn;
        // removing index 0 moves the next request to the head.
        isDrawingLine = false;
        if (drawLinesQueue == null){
            mProgress.dismissWithFailure("无线路队列");
            return;
        }
        //移除已绘制完成的队首线路
        drawLinesQueue.remove(0);
        if (drawLinesQueue.size() > 0)
            drawLine(drawLinesQueue.get(0));
        else
            mProgress.dismissWithSuccess("点击线路追踪校车");
    }

    /**
     * Animates the camera to center on the point at zoom level 18.
     */
    private void changeMapStatus(LatLng cenpt) {
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(18)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {

    }

    @Override
    public void onFinished(int apiInt) {
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // Only the status-record reply (10087) is handled. It is parsed with the login API's type,
        // and only its code is logged.
        if (apiInt == 10087) {
            String s = StringUtil.removeXML(result);
            if (!StringUtil.isEmpty(s)) {
                ReturnBean<LoginResult> returnBean = JsonUtil.fromJson(s, ApiInt.getApiType(ApiInt.Login));
                if (returnBean != null)
                    Log.d(TAG, String.valueOf(returnBean.getCode()));
            }
        }
    }
    private class BusStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // iType 7 clears the line's begin time and removes its bus markers; any other type
            // marks the line online ("在线") and clears its end time. Only the first line with a
            // matching ID changes, and the list is then refreshed through the handler.
            BusLineStatus lineStatus = (BusLineStatus) intent.getSerializableExtra("busStatus");
            if (lineStatus != null && busRoleLines != null && busRoleLines.size() != 0){
                int lineID = lineStatus.getLineID();
                int iType = lineStatus.getIType();
                for (int i = 0; i < busRoleLines.size(); i++) {
                    if (busRoleLines.get(i).getLineId() == lineID) {
                        if (iType==7){
                            //重置状态时间
                            busRoleLines.get(i).setBeginTime("");
                            deleteOldBus(lineID);
                        }else{
                            busRoleLines.get(i).setBeginTime("在线");
                            busRoleLines.get(i).setEndTime("");
                        }
                        notifyListViewHandler.sendEmptyMessage(NOTIFY_LINE_LIST);
                        break;
                    }
                }
            }
        }
    }

    private class StuStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets the new status on every student in the stored list whose ID matches. The open
            // adapter is refreshed only when the update belongs to the line shown in the detail
            // view.
            BusStuStatus stuStatus = (BusStuStatus) intent.getSerializableExtra("stuStatus");
            if (stuStatus != null) {
                int lineID = stuStatus.getLineID();
                if (busStateMap != null && busStateMap.containsKey(lineID)) {
                    List<BusState.StuListBean> busStateList = busStateMap.get(lineID).getStuList();
                    if (busStateList != null && busStateList.size() != 0) {
                        for (int i = 0; i < busStateList.size(); i++) {
                            if (busStateList.get(i).getId() == stuStatus.getStudentID()) {
                                busStateList.get(i).setIStatus(stuStatus.getIStatus());
                            }
                        }
                        if (currentLine != null && currentLine.getLineId() == lineID && busStusAdapter != null)
                            busStusAdapter.updateStusListData(busStateList);
                    }
                }
            }
        }
    }

    private class GPSReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reports for lines without a drawn route are ignored. Example: the last marker sits
            // at latitude 30.0000 and a report arrives at 30.0015; the difference of 0.0015 is
            // over 0.001, so nothing is drawn. A next report at 30.0017 is only 0.0002 from the
            // stored value and is drawn. The first report for a line has no marker to compare with
            // and is drawn directly.
            BusGPSInfo gpsInfo = (BusGPSInfo) intent.getSerializableExtra("gpsInfo");
            if (gpsInfo != null) {
                int lineID = gpsInfo.getLineID();
                if (drivingRouteLineMap.containsKey(lineID)) {
                    //与上次位置偏差过大时忽略本次GPS
                    if (busMarkerMap != null && busMarkerMap.containsKey(lineID)){
                        Bundle bundle = busMarkerMap.get(lineID).getExtraInfo();
                        double lt = bundle.getDouble("lt");
                        double lg = bundle.getDouble("lg");
                        if (Math.abs(gpsInfo.getBusLatitude()- lt) >0.001 || Math.abs(gpsInfo.getBusLongitude() -lg) >0.001) {
                            // The left-out position is the next one's reference, so a bus that has
                            // really moved is drawn again from its next report.
                            bundle.putDouble("lt", gpsInfo.getBusLatitude());
                            bundle.putDouble("lg", gpsInfo.getBusLongitude());
                            return;
                        }
                    }
                    LatLng bus = new LatLng(gpsInfo.getBusLatitude(), gpsInfo.getBusLongitude());
                    deleteOldBus(lineID);
                    drawBusState(bus, lineID);
                    // Only the line open in the detail view moves the camera and shows its speed,
                    // with two decimals, in km/h.
                    if (currentLine != null && currentLine.getLineId() == lineID) {
                        changeMapStatus(bus);
                        tv_speed.setText(String.format("%.2f",gpsInfo.getBusSpeed())+"km/h");
                    }
                }
            }
        }
    }

    private class LinesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An index that is missing (-1) or outside busRoleLines is ignored. SHOWLINE remembers
            // the index, requests the bus state, shows progress and queues the line for drawing.
            // HIDELINE removes the line's route, stops and bus marker.
            int index = intent.getIntExtra("index", -1);
            if (index >= 0 && busRoleLines != null && index < busRoleLines.size()) {
                currentPostion = index;
                int lineID = busRoleLines.get(index).getLineId();
                if (intent.getAction().equals("com.edu.xlb.xlbappv3.SHOWLINE")) {
                    getBusState(busRoleLines.get(currentPostion));
                    mProgress.setMessage("正在绘制路线");
                    mProgress.show();
                    drawLine(lineID);
                } else if (intent.getAction().equals("com.edu.xlb.xlbappv3.HIDELINE")) {
                    deleteLine(lineID);
                    deleteOldBus(lineID);
                }
            }
        }
    }

}
