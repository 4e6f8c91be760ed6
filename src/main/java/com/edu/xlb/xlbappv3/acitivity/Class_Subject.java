/*
 * Lets the user pick a subject. The list first shows the SourceBean rows stored locally, then
 * replaces them with the list the server returns. The activity is its own HTTP callback:
 * getSubjectlist sends the request, and onSuccess parses the reply and refreshes the adapter.
 * Tapping a row hands that subject's dic_value1 and ID back to the caller with RESULT_OK and
 * closes the screen.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.SubjectAdapter;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.SourceBean;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 选择课程
 */
public class Class_Subject extends BaseActivity implements Callback.CommonCallback<String> {
	private ListView mListview;
	private SubjectAdapter mAdapter;
	private List<SourceBean> mSubjectlist;
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_subject);
		initListview();
		// initListview must run first so that mAdapter exists by the time onSuccess uses it.
		getSubjectlist();
	}

	private void initListview() {
		mListview = (ListView) findViewById(R.id.lv_subject);
		mAdapter = new SubjectAdapter(this, getEx_setUI());
		// May be null if the local query fails; the adapter is given that value unchanged.
		mSubjectlist = DbHelper.getInstance().search(SourceBean.class);
		mAdapter.setAll(mSubjectlist);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SourceBean mSourceBean = (SourceBean) parent.getAdapter().getItem(position);
				mIntent = new Intent(Class_Subject.this, HomeWorkAddActivity.class);
				mIntent.putExtra("CLASS_SUBJECT", mSourceBean.getDic_value1());
				mIntent.putExtra("CLASS_SUBJECTID", mSourceBean.getID());
				// The result is set before finish so the calling screen receives both extras.
				setResult(Activity.RESULT_OK, mIntent);
				finish();
			}
		});

	}
	public void getSubjectlist(){
		// Passes this activity as the callback, so the reply arrives in onSuccess.
		HttpApi.GetSubjectList(Class_Subject.this,"{\"MainKind\":\"01\",\"SeedKind\":\"0002\"}");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch the activity receives directly closes it without setResult, so the caller sees a
		// cancelled result.
		finish();
		return true;
	}

	@Override
	public void onSuccess(String result) {
		LogUtil.e(result);
		if (!StringUtil.isEmpty(result)) {
			// Strips the XML wrapper from the reply, then parses the JSON into the type that
			// ApiInt registers for Subjec_List.
			ReturnBean<List<SourceBean>> returnBean = (ReturnBean<List<SourceBean>>) JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Subjec_List));
			if (returnBean != null) {
				// Code 1 means success. Any other code shows the cannot-connect toast and leaves
				// the local list in place.
				if (returnBean.getCode() == 1) {
					mSubjectlist = returnBean.getContent();
					// An empty or missing server list keeps the locally loaded items and only
					// shows a toast.
					if(mSubjectlist != null && mSubjectlist.size() > 0){
						mAdapter.setAll(mSubjectlist);
						mAdapter.notifyDataSetChanged();
					}else{
					T.show(Class_Subject.this,"没有获得课程信息", 3000);
					}
				} else {
					T.show(Class_Subject.this,"无法连接服务器", 2000);
				}
			}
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

	}
}
