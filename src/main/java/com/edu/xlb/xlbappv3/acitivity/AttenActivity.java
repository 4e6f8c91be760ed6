/*
 * Shows one student's attendance calendar. It loads the stored students, picks one (the first
 * stored, or the one named by the intent extras "studentID" or "CreatedBy") and sends two
 * requests: the current month's attendance and one day's records. Each request carries an integer
 * tag through StringCallback, and onSuccess branches on it: 40002 fills the month totals and day
 * marks on MonthDateView, 40003 fills the day list, and 80303 opens the image viewer. The request
 * body is the shared attenListTemp field, serialized when sent, so callers fill it before
 * GetAttenData, while GetAttenByDayData rebuilds it itself from schoolID, userID and shortDate.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.TodayStudentAttenAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaBabySelectAdapter;
import com.edu.xlb.xlbappv3.entity.AttenListTemp;
import com.edu.xlb.xlbappv3.entity.AttenPicsTemp;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.ReturnBeans;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.acitivity.ShareDetailActivity;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.edu.xlb.xlbappv3.ui.CustomListView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.datepicker.MonthDateView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class AttenActivity extends BaseActivity implements StringCallback.Callback,View.OnClickListener {

@InjectView(R.id.date_text)
TextView tv_date;
	@InjectView(R.id.week_text)
	TextView tv_week;
	@InjectView(R.id.tv_today)
	TextView tv_today;
	@InjectView(R.id.attenCount)
	TextView tv_attenCount;
	@InjectView(R.id.leaveCount)
	TextView tv_leaveCount;
	@InjectView(R.id.lateCount)
	TextView lateCount;
	@InjectView(R.id.iv_left)
	ImageView iv_left;
	@InjectView(R.id.iv_right)
	ImageView iv_right;
	@InjectView(R.id.back_iv)
	ImageButton tv_back;
	@InjectView(R.id.LineaListAtten)
	LinearLayout LineaListAtten;
	@InjectView(R.id.monthDateView)
	MonthDateView monthDateView;
	@InjectView(R.id.StudentAttenListview)
	CustomListView xListView;
	@InjectView(R.id.rela_baby_select)
	RelativeLayout rela_baby_select;
	@InjectView(R.id.tv_mine)
	TextView tv_mine;
	@InjectView(R.id.iv_xiala)
	ImageView iv_xiala;
	@InjectView(R.id.rela_time)
	RelativeLayout rela_time;
	@InjectView(R.id.linea_data)
	LinearLayout linea_data;
	@InjectView(R.id.rela_total)
	RelativeLayout rela_total;
	@InjectView(R.id.RelaLayout)
	RelativeLayout RelaLayout;
	@InjectView(R.id.linlayout)
	LinearLayout linlayout;
	@InjectView(R.id.title_tv)
	TextView titleTv;
	@InjectView(R.id.edit_iv)
	ImageButton editIv;

	/**
	 * Today's date as year-month-day with unpadded month and day, so March 5 ends in "-3-5"; the
	 * first requests use it, as do the today button and a student pick.
	 */
	String selectDate;
	/**
	 * Shared request body; it is replaced before nearly every request, and GetAttenData sends
	 * whatever it holds at that moment.
	 */
	AttenListTemp attenListTemp;
	private List<AttenListTemp> attenListTempList;
     private List<AttenPicsTemp> attenPicsTempList;
	private TodayStudentAttenAdapter todayStudentAttenAdapter;
	/**
	 * Rows of the day list; getData hands them to the adapter, and the row-click handler builds
	 * image URLs from them.
	 */
	private List<AttenListTemp> attenListTemps =new ArrayList<AttenListTemp> ();
     /**
      * Intent extra "ID"; when present, onCreate also requests the pictures for it.
      */
     String ID=null;
	String Token="";
	private PopupWindow mPopWindow;
	SimpleDateFormat dateFormat;
	Calendar calendar;
	String shortDate;

	/**
	 * Students read from the local database; it is checked only for null before use.
	 */
	List<StudentEntity> studentEntitie;
	int schoolID,userID;
	String name;
	int cDate,cYear,cMonth;
	String systemTime;
	private XlbLeaBabySelectAdapter xlbLeaBabySelectAdapter;
	/**
	 * True when the intent carried a positive studentID; the shown name is then looked up by id
	 * rather than taken from the first student or CreatedBy.
	 */
	private boolean isMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atten_activity);
		// Injection must come before initView, which sets listeners on the injected views.
		ButterKnife.inject(this);
		titleTv.setText("考勤");
		initView();
		studentEntitie= DbHelper.getInstance().search(StudentEntity.class);
		// With no student table, only the date, calendar and totals areas are hidden, and no
		// request is sent.
		if(studentEntitie==null){
			T.show(AttenActivity.this,"无学生信息，请联系学校添加",2000);
			rela_time.setVisibility(View.GONE);
			linea_data.setVisibility(View.GONE);
			rela_total.setVisibility(View.GONE);
		}else {
			RelaLayout.setVisibility(View.VISIBLE);
			linlayout.setVisibility(View.VISIBLE);
           attenListTemp=new AttenListTemp();
            // Defaults to the first student; with fewer than two, the dropdown arrow is hidden,
            // matching onClick, which opens the picker only for more than one.
            if (studentEntitie!=null&&studentEntitie.size()>0){
				if(studentEntitie.size()<2){
					iv_xiala.setVisibility(View.GONE);
				}
				name=studentEntitie.get(0).getName();
                 schoolID=studentEntitie.get(0).getSchoolID();
				  userID=studentEntitie.get(0).getID();
			}

			// The picture request goes out before the month and day requests, so its viewer may
			// open first.
			if(ID!=null){
				GetAtten_Pics();
			}

			String createdBy=getIntent().getStringExtra("CreatedBy");
			int studentID=getIntent().getIntExtra("studentID",-1);

			// The default of -1, like 0, leaves the first student's id in place.
			if(studentID>0){
				userID=studentID;
				isMain=true;
			}

			// The last stored student whose name equals CreatedBy supplies userID; if none
			// matches, userID keeps its previous value while the label still shows CreatedBy,
			// unless isMain applies.
			if(createdBy!=null&&!createdBy.equals("")){
				name=createdBy;
				for (int i=0;i<studentEntitie.size();i++){
					if(name.equals(studentEntitie.get(i).getName())){
						userID=studentEntitie.get(i).getID();
					}

				}
			}
			// If no stored student has this id, tv_mine keeps its layout text.
			if(isMain){
				for (int i=0;i<studentEntitie.size();i++){
						if(userID==studentEntitie.get(i).getID()){
							String na=studentEntitie.get(i).getName();
							tv_mine.setText(na);
						}
					}
			}else {
					tv_mine.setText(name);
				}

			attenListTemp.setSchoolID(schoolID);
			attenListTemp.setUserID(userID);
			attenListTemp.setSelectDate(selectDate);
			attenListTemp.setStudentID(userID);

			GetAttenData();//获取该学校该孩子当月考勤日期
			// GetAttenByDayData reads shortDate, so it must be set before that call.
			shortDate=selectDate;
			GetAttenByDayData();// 根据日期获取考勤记录和图片
		}
	}
	/**
	 * Calendar.MONTH is zero-based, hence the +1; systemTime and selectDate use the same unpadded
	 * format.
	 */
	private void initView(){
		ID=getIntent().getStringExtra("ID");//传送过来的ID
		Token= PreferenceUtils.getPrefString(AttenActivity.this, "token", "");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		calendar=Calendar.getInstance();
		cDate=calendar.get(Calendar.DATE);
		cYear=calendar.get(Calendar.YEAR);
		cMonth=calendar.get(Calendar.MONTH)+1;
		systemTime=cYear+"-"+cMonth+"-"+cDate;
		monthDateView.setTextView(tv_date, tv_week);
		tv_back.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		tv_today.setOnClickListener(this);

		rela_baby_select.setOnClickListener(this);
		Calendar c = Calendar.getInstance();
		int date=c.get(Calendar.DATE);
		int year=c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH)+1;

		selectDate=year+"-"+month+"-"+date;


	}
	// 当月迟到、出勤、请假记录
	private void GetAttenData() {
		// Sends whatever attenListTemp holds, so every caller fills it first; the reply comes back
		// as tag 40002.
		HttpApi.GetAttenHistoryCurMonth(new StringCallback(this, 40002),
                    JsonUtil.toJson(attenListTemp).toString());
		}

	//  根据日期获取图片
	private void GetAttenByDayData() {
		// Builds a fresh body from schoolID, userID and shortDate, replacing the shared field; a
		// month body must therefore be sent before this call, or it is lost.
		attenListTemp=new AttenListTemp();
		attenListTemp.setSchoolID(schoolID);
		attenListTemp.setUserID(userID);
		attenListTemp.setStudentID(userID);
		attenListTemp.setSelectDate(shortDate);
		HttpApi.GetAttenHistoryByDay(new StringCallback(this, 40003),
                JsonUtil.toJson(attenListTemp).toString());
	}
	//  消息中考勤的图片展示
	private void GetAtten_Pics(){
		// Uses the stored token and the intent's ID; the reply comes back as tag 80303.
		HttpApi.getAtten_Pics(new StringCallback(this, 80303),Token,ID);
	}

	/**
	 * Each call builds a new adapter over the current rows and installs it on the list.
	 */
	private void getData() {
		todayStudentAttenAdapter = new TodayStudentAttenAdapter(this);
		todayStudentAttenAdapter.addAll(attenListTemps);
		todayStudentAttenAdapter.notifyDataSetChanged();
		xListView.setAdapter(todayStudentAttenAdapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// URLs are built in attenListTemps order, and the clicked position goes in
				// "positionInList" so the viewer can start at that image.
				ArrayList<String> lUrl = new ArrayList<String>();
				for (int i = 0; i < attenListTemps.size(); i++) {
					String url="http://images.example:88/upload/AttenImg/"+ attenListTemps.get(i).getDeviceId()+"/"+attenListTemps.get(i).getImgPath();
					lUrl.add(url);
				}
				Intent intent = new Intent(AttenActivity.this, ShareDetailActivity.class);
				intent.putExtra("positionInList", position);
				// The viewer starts only when at least one URL was built.
				if(lUrl!=null&&lUrl.size()>0){
					intent.putStringArrayListExtra("img_url", lUrl);
					startActivity(intent);
				}

			}
		});

	}

	private List<AttenListTemp> temp = new ArrayList<AttenListTemp>();

	/**
	 * leftIndex counts months stepped back from the starting month, and rightIndex counts forward
	 * steps still allowed. Two left clicks give 2 and 2 and hide iv_left; one right click then
	 * gives 1 and 1 and shows iv_left again. Both are reset to 0 by the today button and by a
	 * student pick.
	 */
	private int rightIndex = 0;
	private int leftIndex = 0;
	/**
	 * The calendar can go back at most two months and never past the starting month.
	 */
	private static final int maxIndex = 2;
	/**
	 * Used when a month reply has no records: zeroes the three totals and clears every day mark on
	 * the calendar.
	 */
	private void setTextData(){
		temp.clear();
		tv_attenCount.setText("0 天");
		tv_leaveCount.setText("0 天");
		lateCount.setText("0 天");
		monthDateView.setTextView(tv_date, tv_week);
		monthDateView.setDaysHasThingList(null);
		monthDateView.setDaysHasLeaveList(null);
		monthDateView.setDaysHasLateList(null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rela_baby_select:
				// While the picker is open, the label turns orange and the arrow icon changes; the
				// dismiss listener restores them.
				if(studentEntitie.size()>1){
					tv_mine.setTextColor(Color.parseColor("#f39938"));
					iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
					showPopupWindow();
				}
				break;
			case R.id.back_iv:
				finish();
				break;
			case R.id.iv_left:
				// At the limit the calendar does not move, but the month request is still sent
				// again for the month shown.
				if(leftIndex!=maxIndex){

					monthDateView.onLeftClick();
					iv_right.setVisibility(View.VISIBLE);
					leftIndex++;
					if(leftIndex == maxIndex){
						iv_left.setVisibility(View.GONE);
					}
					rightIndex ++;
				}
				// getmSelMonth is treated as zero-based, like Calendar, hence the +1.
				String lMonth=monthDateView.getmSelYear()+"-"+(monthDateView.getmSelMonth()+1)+"-"+monthDateView.getmSelDay();
				attenListTemp=new AttenListTemp();
				attenListTemp.setSchoolID(schoolID);
				attenListTemp.setUserID(userID);
				attenListTemp.setID(userID);
				attenListTemp.setStudentID(userID);
				attenListTemp.setSelectDate(lMonth);
				GetAttenData();

				// A left step hides the day list and requests no day records, unlike a right step,
				// which requests records for the selected date.
				LineaListAtten.setVisibility(View.GONE);
				break;
			case R.id.iv_right:
				// With no forward steps left the calendar stays put, but both requests still go
				// out for the shown date.
				if(rightIndex!=0){

					monthDateView.onRightClick();

					iv_left.setVisibility(View.VISIBLE);
					leftIndex --;
					rightIndex --;
					if(rightIndex == 0){
						iv_right.setVisibility(View.GONE);
					}
				}
				String rMonth=monthDateView.getmSelYear()+"-"+(monthDateView.getmSelMonth()+1)+"-"+monthDateView.getmSelDay();
				attenListTemp=new AttenListTemp();
				attenListTemp.setSchoolID(schoolID);
				attenListTemp.setUserID(userID);
				attenListTemp.setID(userID);
				attenListTemp.setStudentID(userID);
				attenListTemp.setSelectDate(rMonth);
				GetAttenData();

				shortDate=rMonth;
				GetAttenByDayData();
				break;
			case R.id.tv_today:
				// Returns to the starting month: both counters go to zero, only the left arrow is
				// shown, and today's records are requested.
				rightIndex = 0;
				leftIndex = 0;
				monthDateView.setTodayToView();
				iv_left.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.GONE);
				LineaListAtten.setVisibility(View.GONE);
				attenListTemp=new AttenListTemp();
				attenListTemp.setSchoolID(schoolID);
				attenListTemp.setUserID(userID);
				attenListTemp.setID(userID);
				attenListTemp.setStudentID(userID);
				shortDate=selectDate;
				attenListTemp.setSelectDate(shortDate);
				// The month request goes first; GetAttenByDayData then swaps attenListTemp for a
				// day request built from shortDate, now today's date.
				GetAttenData();
				GetAttenByDayData();
				break;
		}
	}

	/**
	 * 创建PopupWindow
	 */
	private void showPopupWindow() {
		// 创建一个view，并将它放置PopupWindow上。
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.xlb_leababy_select, null);
		// 设置PopupWindow的宽高，也可以动态设置大小
		mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
			ListView listView= (ListView) contentView.findViewById(R.id.lv_babySelect);

		// List positions map directly onto studentEntitie indexes, which the click handler below
		// relies on.
		xlbLeaBabySelectAdapter=new XlbLeaBabySelectAdapter(this, getEx_setUI());
		xlbLeaBabySelectAdapter.setAll(studentEntitie);
		listView.setAdapter(xlbLeaBabySelectAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a student resets the view to today: the month and day requests go out
				// for selectDate, the calendar returns to today, and the step counters clear.
				schoolID=studentEntitie.get(position).getSchoolID();
				userID=studentEntitie.get(position).getID();
				name=studentEntitie.get(position).getName();
				tv_mine.setText(name);
				tv_mine.setTextColor(Color.parseColor("#1a1a1a"));
				iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);

				attenListTemp=new AttenListTemp();
				attenListTemp.setSchoolID(schoolID);
				attenListTemp.setUserID(userID);
				attenListTemp.setID(userID);
				attenListTemp.setSelectDate(selectDate);
				attenListTemp.setStudentID(userID);
				GetAttenData();
				shortDate=selectDate;
				GetAttenByDayData();

				monthDateView.setTodayToView();
				LineaListAtten.setVisibility(View.GONE);
				rightIndex = 0;
				leftIndex = 0;
				iv_left.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.GONE);

				// Dismissing runs the listener below, which sets the label grey again.
				mPopWindow.dismiss();
			}
		});
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				tv_mine.setTextColor(Color.parseColor("#999999"));
				iv_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);

			}
		});
		// A background drawable lets the window close on outside touches on platform versions that
		// need one for this.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.showAsDropDown(rela_baby_select);
	}
	@Override
	public void onSuccess(String result, int apiInt) {
		if(apiInt==40002) {//获取当月有考勤天数
			LogUtil.e(result);
			if (!StringUtil.isEmpty(result)) {
				ReturnBean<List<AttenListTemp>> returnBean = (ReturnBean) com.edu.xlb.xlbappv3.util.JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(apiInt));
				// The month branch reads code as a number and acts only on 1; other codes and
				// empty replies change nothing.
				if (returnBean != null && returnBean.getCode() == 1) {
					attenListTempList = returnBean.getContent();
					if (attenListTempList != null && attenListTempList.size() > 0) {
						List<Integer> aList = new ArrayList<>();
						List<Integer> lList = new ArrayList<>();
						List<Integer> laList = new ArrayList<Integer>();
						Map<String, String> all = new HashMap<>();
						for(int i=0;i<attenListTempList.size();i++){
							String data=attenListTempList.get(i).shortDate;
							// Takes the day from index 8 of shortDate, which requires a yyyy-MM-dd
							// value: a date ending in "-03-05" gives 5.
							Integer subdata=Integer.valueOf(data.substring(8));
							int type=attenListTempList.get(i).iType;
							// Type 2 marks a leave day, and types 0, 1, 15, 16, 25 and 26 mark an
							// attended day; other types are ignored, and contains keeps each day
							// once per list.
							if(type == 2){
								if(!lList.contains(subdata))
									lList.add(subdata);
							}else if(attenListTempList.get(i).iType == 0||attenListTempList.get(i).iType == 15||attenListTempList.get(i).iType == 25||attenListTempList.get(i).iType == 16||attenListTempList.get(i).iType == 26||attenListTempList.get(i).iType == 1){
								if(!aList.contains(subdata))
									aList.add(subdata);
							}
						}

						// Calendar taps are wired only once a month with records has loaded; each
						// tap requests that day's records.
						monthDateView.setDateClick(new MonthDateView.DateClick() {
							@Override
							public void onClickOnDate() {
								Integer tDay = monthDateView.getmSelDay();
								shortDate = monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + tDay;
								GetAttenByDayData();
							}
						});

						// A day with both leave and attendance counts only as attended: leave
						// {3,4} and attendance {4,5} show 2 attended and 1 leave.
						lList.removeAll(aList);
						tv_attenCount.setText(aList.size() + " 天");
						tv_leaveCount.setText(lList.size() + " 天");
						monthDateView.setTextView(tv_date, tv_week);
						monthDateView.setDaysHasLeaveList(lList);
						monthDateView.setDaysHasThingList(aList);
						monthDateView.setDaysHasLateList(laList);
					} else {
						setTextData();
						LineaListAtten.setVisibility(View.GONE);
					}
				}

			}
		}else if(apiInt==40003){//通过日期获取考勤时间和Img

			LogUtil.e(result);
			if(!StringUtil.isEmpty(result)) {
				ReturnBean<List<AttenListTemp>> returnBean = (ReturnBean) com.edu.xlb.xlbappv3.util.JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(apiInt));
				if (returnBean != null ) {
					if(returnBean.getCode() == 1){
						attenListTempList=returnBean.getContent();
						if (attenListTempList!=null&&attenListTempList.size()>0) {
                             // Old rows are replaced only when content arrives; an empty reply
                             // just hides the list.
                             attenListTemps.clear();
							for (int i=0;i<attenListTempList.size();i++){
								  // Copies only the five fields used by the list rows and the
								  // image URLs.
								  AttenListTemp bean=new AttenListTemp();
								  bean.setDeviceId(attenListTempList.get(i).DeviceId);
								  bean.setImgPath(attenListTempList.get(i).ImgPath);
								  bean.setClassName(attenListTempList.get(i).ClassName);
								  bean.setsType(attenListTempList.get(i).sType);
								  bean.setDatetimeAttened(attenListTempList.get(i).DatetimeAttened);
								  attenListTemps.add(bean);
								LineaListAtten.setVisibility(View.VISIBLE);
								getData();
							}

						} else {
							LineaListAtten.setVisibility(View.GONE);
						}

					}else{
						T.show(this, "无法连接服务器", 2000);
					}
				}else{
					T.show(this, "无法连接服务器", 2000);
				}
			}
		}else if(apiInt == 80303){//考勤图片预览

			LogUtil.e(result);
			if (!StringUtil.isEmpty(result)) {
				ReturnBeans<List<AttenPicsTemp>> returnBean = (ReturnBeans) com.edu.xlb.xlbappv3.util.JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(apiInt));
				if (returnBean != null) {
					// This reply type carries its code as a string, so it is compared with equals
					// rather than ==.
					if (returnBean.getCode().equals("1")) {
						attenPicsTempList = returnBean.getContent();

						if (attenPicsTempList != null && attenPicsTempList.size() > 0) {
							// Builds one URL per picture and opens the viewer without a start
							// position.
							ArrayList<String> lUrl = new ArrayList<String>();
							for (int i = 0; i < attenPicsTempList.size(); i++) {
								String url = "http://images.example:88/upload/AttenImg/" + attenPicsTempList.get(i).getDeviceId() + "/" + attenPicsTempList.get(i).getImgPath();
								lUrl.add(url);
							}
							Intent intent = new Intent(this, ShareDetailActivity.class);
							if (lUrl != null && lUrl.size() > 0) {
								intent.putStringArrayListExtra("img_url", lUrl);
								startActivity(intent);
							}

						}
					} else {
						T.show(this, "无法连接服务器", 2000);
					}
				} else {
					T.show(this, "无法连接服务器", 2000);
				}
			}

		}



	}

	/**
	 * Nothing happens on finish, error or cancel, so a failed request leaves the screen as it was.
	 */
	@Override
	public void onFinished(int apiInt) {}

	@Override
	public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {


	}

	@Override
	public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {}

}
