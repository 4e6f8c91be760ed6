/*
 * Shows one leave request passed in through Intent extras and lets the user approve or reject it.
 * onCreate binds the views, reads the extras, looks up the class's master ID in the local database
 * and fills the screen, hiding the buttons when a decision is already recorded. Each button posts
 * a JSON body through HttpApi and passes this activity, which is the CommonCallback. onSuccess
 * reads the reply's code and, when it is 1, broadcasts UPDATE_LEAVE and closes the screen.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

public class LeaDetailActivity extends BaseActivity implements View.OnClickListener, Callback.CommonCallback<String> {
	@InjectView(R.id.tv_back)
	TextView tv_back;
	@InjectView(R.id.tv_student_name)
	TextView tv_student_name;
	@InjectView(R.id.tv_leaStuName)
	TextView tv_leaStuName;
	@InjectView(R.id.tv_leaSon)
	TextView tv_leaSon;
	@InjectView(R.id.tv_leaStaTime)
	TextView tv_leaStaTime;
	@InjectView(R.id.tv_leaEnd)
	TextView tv_leaEnd;
	@InjectView(R.id.ll_processed)
	LinearLayout ll_processed;
	@InjectView(R.id.linear_btn)
	LinearLayout linear_btn;
	@InjectView(R.id.BtnPost)
	TextView BtnPost;
	@InjectView(R.id.dis_BtnPost)
	TextView dis_BtnPost;
	@InjectView(R.id.iv_head)
	RecImaView mHeadPic;
	String reson, startTime, endTime, name, comment;
	private String url;
	int Id;
	private int studentID;
	double total;
	/**
	 * This list is loaded when the activity is constructed, and onCreate reads element 0, so the
	 * table must hold at least one user row.
	 */
	private List<UserInfoEntity> userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
	private int userID;
	private static final String TAG = "LeaDetailActivity";
	private int classID  = -1;
	private ClassInfoEntity classInfoEntities;
	private int masterID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lea_detail);
		ButterKnife.inject(this);
		initView();
		userID = userInfoEntities.get(0).getID();
		Intent intent = getIntent();
		// A missing extra falls back to the field's current value, which is still 0 at this point;
		// total below works the same way.
		Id = intent.getIntExtra("Id", Id);
		url = intent.getStringExtra("url");
		studentID = intent.getIntExtra("studentID", 0);
		name = intent.getStringExtra("name");
		reson = intent.getStringExtra("reson");
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");
		total = intent.getDoubleExtra("total", total);
		comment = intent.getStringExtra("commons");
		classID = intent.getIntExtra("classID",-1);

		// classID stays -1 when the extra is absent, and then no lookup runs; a lookup that finds
		// no row or throws DbException also leaves masterID at 0.
		if(classID !=-1){
			try {
				classInfoEntities =   DbHelper.getInstance().getmDBClient().selector(ClassInfoEntity.class).where("id","=",classID).findFirst();
				if(classInfoEntities!=null){
					masterID =  classInfoEntities.getMasterID();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		if(!TextUtils.isEmpty(url)){
			Glide.with(this)
					.load(url)
					.asBitmap()
					.centerCrop()
					.placeholder(R.drawable.student)
					.error(R.drawable.student)
					.into(mHeadPic);
		}else{
			mHeadPic.setImageResource(R.drawable.student);
		}
		tv_student_name.setText(name);
		tv_leaStuName.setText(name);
		tv_leaSon.setFocusable(false);
		tv_leaSon.setText(reson);
		// substring(5, 13) keeps characters 5 through 12 and throws unless the text has at least
		// 13 characters; the same holds for endTime.
		tv_leaStaTime.setText(startTime.substring(5, 13) + "时");
		tv_leaEnd.setText(endTime.substring(5, 13) + "时");
		// comment must be non-null because equals is called on it; either value the two buttons
		// send hides the buttons and shows the processed panel, and any other value leaves the
		// layout as inflated.
		if (comment.equals("不同意")) {
			linear_btn.setVisibility(View.GONE);
			ll_processed.setVisibility(View.VISIBLE);
			tv_leaSon.setFocusable(false);
		}
		if (comment.equals("同意")) {
			linear_btn.setVisibility(View.GONE);
			ll_processed.setVisibility(View.VISIBLE);
			tv_leaSon.setFocusable(false);
		}


	}

	private void initView() {
		tv_back.setOnClickListener(this);
		BtnPost.setOnClickListener(this);
		dis_BtnPost.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.dis_BtnPost:
				// The ids go in as quoted strings, so Id 7 and studentID 42 give
				// {"RequestID":"7",...,"EX_StudentID":"42"}; this body differs from the approve
				// body only in its Comments value.
				String json = "{\"RequestID\":\"" + Id + "\",\"Comments\":\"不同意\",\"EX_StudentID\":\"" + studentID + "\"}";
				HttpApi.SaveRequestComments(this, json);
				break;
			case R.id.BtnPost:
				String json2 = "{\"RequestID\":\"" + Id + "\",\"Comments\":\"同意\",\"EX_StudentID\":\"" + studentID + "\"}";
				HttpApi.SaveRequestComments(this, json2);
				break;
		}
	}

	@Override
	public void onSuccess(String result) {
		LogUtil.e(result);
		if (!StringUtil.isEmpty(result)){
			// Any non-empty reply sets RESULT_OK before parsing, so the caller sees OK even when
			// the code is not 1.
			setResult(RESULT_OK);
			String r = StringUtil.removeXML(result);
			try {
				JSONObject jsonObject = new JSONObject(r);
				int code = jsonObject.getInt("code");
				// Only code 1 counts as success; the broadcast carries only the UPDATE_LEAVE
				// action with no extras, and the screen then closes.
				if(code == 1){
					setResult(RESULT_OK);
					Intent intent = new Intent();
					intent.setAction(UPDATE_LEAVE);
					sendBroadcast(intent);
					finish();
				}else{
					T.show(this,"请假审批失败",2000);
				}

			} catch (JSONException e) {
				// A reply that cannot be parsed leaves the screen open with a toast, and the
				// result already set to OK.
				e.printStackTrace();
				T.show(this,"请假审批失败",2000);
			}
		}
	}

	/**
	 * Network errors, cancellation and completion are all ignored, so a failed request shows
	 * nothing and the buttons stay usable.
	 */
	@Override
	public void onError(Throwable ex, boolean isOnCallback) {

	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onFinished() {

	}
	public static String UPDATE_LEAVE = "update_leave";
}
